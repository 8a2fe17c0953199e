/*
 * Draws service type rows straight from ServiceTypeFilterViewModel. The count, titles and
 * checkmarks are read from the model on every bind, and the adapter keeps no selection of its own.
 * A tap calls the model's toggle. The model's refresh then notifies whatever adapter is stored in
 * its adapter field.
 */
package jalsania.activities.global_filter.maintenance_service_type_filter;

import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

/**
 * One row per service type, with a checkmark when selected; a tap toggles it.
 */
public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ViewHolder> {

    private final ServiceTypeFilterViewModel model;

    public ServiceTypeAdapter(ServiceTypeFilterViewModel model) {
        this.model = model;
    }

    public boolean areAllItemsSelected() {
        return model.areAllSelected();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_type_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceType serviceType = model.getAllServiceTypes().get(position);
        holder.titleTextView.setText(serviceType.name);
        // INVISIBLE rather than GONE keeps the checkmark's space, so the row layout does not shift
        // when it toggles.
        holder.checkmarkView.setVisibility(model.isSelected(serviceType) ? View.VISIBLE : View.INVISIBLE);
        // Set again on each bind so a recycled row toggles the type it now shows.
        holder.itemView.setOnClickListener(v -> model.toggle(serviceType));
    }

    @Override
    public int getItemCount() {
        // Read from the model each time, so a new filter from the preset changes the count after
        // the next notify.
        return model.getAllServiceTypes().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView checkmarkView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.service_type_title);
            checkmarkView = view.findViewById(R.id.service_type_checkmark);
        }
    }
}
