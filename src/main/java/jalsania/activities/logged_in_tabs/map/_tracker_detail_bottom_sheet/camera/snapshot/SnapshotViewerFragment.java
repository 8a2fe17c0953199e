/*
 * Shows camera snapshots held by the activity-scoped SnapshotLiveViewModel, lets the user pick the
 * inside or outside camera, and shares the current image as a PNG. Picking a radio button requests
 * a snapshot, then disables the camera choices and sharing and shows a loading indicator. The
 * snapshot observer decodes the Base64 data into a bitmap, shows it under a timestamped title, and
 * re-enables those controls. Tapping the image toggles an overlay of controls; its state lives in
 * controlsVisible and is reapplied on resume. The back button and onDestroy both disconnect the
 * camera, which clears the shared snapshot.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot;

import jalsania.webservice.authorized.camera.owl_snapshot.SnapshotWebServiceHandler;
import jalsania.webservice.authorized.camera.owl_snapshot.model.Snapshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.agilissystems.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SnapshotViewerFragment extends DialogFragment {

    static final String CAMERA_SERIAL_NUMBER_BUNDLE_KEY = "CAM_SERIAL_NUMBER";

    /**
     * Scoped to the hosting activity, so it is the same instance that
     * SnapshotConnectionDialogFragment looks up when given that activity as its context.
     */
    private SnapshotLiveViewModel vm;

    // Ui
    private RadioGroup insideOutsideCameraRadioGroup;
    private ImageView snapshotView;
    private ConstraintLayout mControlsView;
    private ImageButton backButton;

    /**
     * Starts true. Only toggle changes it. onPause shows the controls without changing the flag,
     * and onResume reapplies the flag.
     */
    private boolean controlsVisible = true;

    public static SnapshotViewerFragment newInstance() {
        return new SnapshotViewerFragment();
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.snapshot_activity, container, false);

        // Bind SnapshotLiveViewModel
        vm = ViewModelProviders.of(requireActivity()).get(SnapshotLiveViewModel.class);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View root,
                              Bundle savedInstanceState) {

        super.onViewCreated(root, savedInstanceState);

        // Bind sharing button
        ImageButton shareButton = root.findViewById(R.id.share_button);

        // Controls overlay, toggled by tapping the snapshot
        mControlsView = root.findViewById(R.id.fullscreen_content_controls);
        snapshotView = root.findViewById(R.id.snapshot_image_view);
        snapshotView.setOnClickListener((value) -> {
            toggle();
        });

        // Back Button
        backButton = root.findViewById(R.id.back_button);
        backButton.setOnClickListener((click) -> {
            // Disconnecting sets the view model's snapshot to null, which the observer below
            // answers by disabling sharing.
            vm.disconnectCamera();
            // The viewer was added with a back-stack entry, which goes with it.
            getParentFragmentManager().popBackStack();
        });

        // Radio Group
        insideOutsideCameraRadioGroup = root.findViewById(R.id.inside_or_outside_radio_group);
        RadioButton insideRadioButton = root.findViewById(R.id.inside_radio_button);
        RadioButton outsideRadioButton = root.findViewById(R.id.outside_radio_button);
        ProgressBar loadingIndicator = root.findViewById(R.id.loading_indicator);

        // RadioGroup calls this only when the checked button changes, so tapping the
        // already-checked camera sends no new request.
        insideOutsideCameraRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.outside_radio_button)
                vm.requestSnapshot(SnapshotWebServiceHandler.CAMERA_POSITION.OUTSIDE);
            else if (checkedId == R.id.inside_radio_button)
                vm.requestSnapshot(SnapshotWebServiceHandler.CAMERA_POSITION.INSIDE);

            // These stay disabled until the observer receives a snapshot with non-null data. A
            // null snapshot only disables sharing and leaves the radio buttons disabled.
            insideRadioButton.setEnabled(false);
            outsideRadioButton.setEnabled(false);
            loadingIndicator.setVisibility(View.VISIBLE);
            shareButton.setEnabled(false);
            // Snapshot Observer will re-enable the buttons when the new snapshot is received
        });

        // Sharing stays disabled until a snapshot is received
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(click -> {
            // Reads the plain field rather than the LiveData, so the click handler gets the latest
            // snapshot synchronously.
            Snapshot snapshot = vm.getLatestSnapshotNotLiveData();
            if(snapshot != null) {
                byte[] snapshotFile = Base64.decode(snapshot.getData(), Base64.DEFAULT);
                Bitmap bitmapSnapshot = BitmapFactory.decodeByteArray(snapshotFile, 0, snapshotFile.length);
                shareBitmap(bitmapSnapshot);
            }
        });

        // Find the textview
        TextView title = root.findViewById(R.id.title_textview);
        // Pattern: 12-hour time with an AM/PM marker, then month without a leading zero, two-digit
        // day and two-digit year, in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a M/dd/yy");

        // Create snapshot observer
        Observer<Snapshot> observer = (snapshot) -> {
            if(snapshot != null && snapshot.getData() != null) {

                byte[] imageData = Base64.decode(snapshot.getData(), Base64.DEFAULT);
                Bitmap decodedSnapshot = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                snapshotView.setImageBitmap(decodedSnapshot);
                // The timestamp is passed to Date(long), so it is treated as milliseconds since
                // the epoch.
                String titleString = "Snapshot (" + simpleDateFormat.format(new Date(snapshot.getTimestamp())) + ")";
                title.setText(titleString);

                // Re-enable the controls now that a snapshot is shown
                insideRadioButton.setEnabled(true);
                outsideRadioButton.setEnabled(true);
                shareButton.setEnabled(true);
                loadingIndicator.setVisibility(View.GONE);
            } else {
                shareButton.setEnabled(false);
            }
        };

        // Register snapshot observer to view model
        vm.getLatestSnapshot().observe(this, observer);
    }

    /**
     * Writes the bitmap as a PNG to the external cache, wraps it in a FileProvider content URI,
     * and opens a chooser to send it.
     */
    private void shareBitmap(Bitmap bitmap){

        //---Save bitmap to external cache directory---//
        //get cache directory
        File cachePath = new File(getActivity().getExternalCacheDir(), "my_images/");
        // mkdirs creates the folder when it is absent. Its result is ignored, so an existing
        // folder is fine.
        cachePath.mkdirs();

        //create png file
        File file = new File(cachePath, "dashcam_snapshot.png");
        // A failed write shares nothing; an exception's stack trace is logged.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // compress returns false when encoding fails. The method then returns before any
            // intent is built.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) return;
            // the stream is closed after compression, on failure as well
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // wrap file object into a content uri
        Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName()+".provider", file);

        //create a sharing intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/png");
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    // MARK: Ui Methods
    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved visibility, undoing the forced show from onPause when the flag says
        // hidden.
        hideOrShowControls();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Controls are made visible while paused, but controlsVisible keeps its value.
        show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mControlsView = null;
        // This also runs after the back button has already disconnected, so one viewer may call
        // disconnectCamera twice.
        vm.disconnectCamera();
    }

    /**
     * Acts on the current flag first and then flips it, so the flag always records the state just
     * applied.
     */
    private void toggle() {
        if (controlsVisible) hide();
        else show();
        controlsVisible = !controlsVisible;
    }

    private void hideOrShowControls() {
        if (controlsVisible) show();
        else hide();
    }

    private void hide(){
        mControlsView.setVisibility(View.GONE);
    }

    private void show(){
        mControlsView.setVisibility(View.VISIBLE);
    }
}
