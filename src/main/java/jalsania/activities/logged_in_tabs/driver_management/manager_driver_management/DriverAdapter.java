/*
 * Binds each Drivers item to a row showing its name, fleet name and vehicle. update replaces the
 * shown list and redraws all rows. A row tap passes that row's Drivers object to the
 * DriverSelectionListener set at construction.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management;

import jalsania.webservice._old_services.models.DriverManagement.Drivers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists drivers with their group and assigned vehicle; a tapped row goes to the listener.
 */
public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.ViewHolder> {

    /**
     * Starts empty, so the adapter shows no rows before the first update.
     */
    private List<Drivers> drivers = new ArrayList<>();
    private final DriverSelectionListener listener;

    public DriverAdapter(DriverSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list itself, not a copy. The list must be non-null, because getItemCount
     * reads its size.
     */
    public void update(List<Drivers> drivers) {
        this.drivers = drivers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Drivers driver = drivers.get(position);
        holder.nameTextView.setText(driver.getName());
        holder.groupTextView.setText(driver.getFleetName());
        // Only a null vehicle name gives Unassigned; an empty name is shown as it is, blank.
        holder.vehicleTextView.setText(driver.getVehicleName() != null ? driver.getVehicleName() : "Unassigned");
        // Captures the bound driver, so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener(v -> listener.onDriverSelected(driver));
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView groupTextView;
        TextView vehicleTextView;

        ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.driver_name);
            groupTextView = view.findViewById(R.id.driver_group_name);
            vehicleTextView = view.findViewById(R.id.driver_vehicle_name);
        }
    }
}
