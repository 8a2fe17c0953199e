package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.camera.snapshot;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

class SnapshotConnectionDialogFragment extends ProgressDialog {

    SnapshotLiveViewModel vm;
    Context context;

    public SnapshotConnectionDialogFragment(@NonNull Context context, String cameraSerialNumber) {

        super(context);
        this.context = context;
        // The view model is looked up from the activity given as context (no owner activity is set
        // yet here), so it is shared with other screens of that activity instead of being private
        // to this dialog.
        vm = ViewModelProviders.of((FragmentActivity) context).get(SnapshotLiveViewModel.class);
    }
}
