/*
 * Shows cameras as checkbox rows labelled by serial number and keeps at most one camera selected.
 * Checking a row makes its camera the selection, and unchecking clears it. Each change to the
 * selection or the list rebinds every row, so the checkboxes always match the selection. Callers
 * fill the list with setAllCameras and read the choice with getSelectedCamera.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.tracker_detail;

import jalsania.database.entities.cameras.Camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

public class CamerasListAdapter extends RecyclerView.Adapter<CamerasListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemTextView;
        CheckBox checkboxView;
        /**
         * The camera bound to this row, so the checkbox listener acts on the row's current camera
         * even after the row is recycled.
         */
        Camera camera;

        public ViewHolder(View itemView) {
            super(itemView);

            itemTextView = itemView.findViewById(R.id.option_title_text_view);
            checkboxView = itemView.findViewById(R.id.checkbox_row_detail_option);
        }
    }

    private List<Camera> allCameras = new ArrayList<>();
    /**
     * Null means nothing is selected.
     */
    private Camera selectedCamera = null;

    public void setSelectedCamera(Camera camera) {
        selectedCamera = camera;
        // The full rebind unchecks the previously selected row when another row is checked.
        notifyDataSetChanged();
    }

    public void setAllCameras(List<Camera> allCameras) {
        this.allCameras = allCameras;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.camera = allCameras.get(position);

        holder.itemTextView.setText(holder.camera.getSerialNumber());
        // Detach the old listener so restoring the checked state of a recycled row doesn't change the selection
        holder.checkboxView.setOnCheckedChangeListener(null);
        // Rows are matched by serial number rather than object identity, so a camera in a new list
        // with the selected serial stays checked.
        holder.checkboxView.setChecked(selectedCamera != null && selectedCamera.getSerialNumber().equals(holder.camera.getSerialNumber()));
        holder.checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                setSelectedCamera(holder.camera);
            }
            else {
                // Unchecking the selected row leaves no camera selected.
                setSelectedCamera(null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allCameras.size();
    }

    public Camera getSelectedCamera() {
        return selectedCamera;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a camera when the list changes.
        return position;
    }
}
