/*
 * Binds a trip report's legs into rows, leaving subclasses to say how to read a leg: its start and
 * end times, its detail line and what a tap does. Each row shows the start as month, day and time
 * and the end as time only, both in US format.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report;

import jalsania.activities.logged_in_tabs.reports.trip_report.stops.StopLeg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The list of a trip report's legs: a row each with its time and details; a tap selects the leg.
 */
public abstract class TripLegAdapter<T> extends RecyclerView.Adapter<TripLegAdapter.LegHolder> {

    /**
     * Kept as given, not copied, so later changes to the list appear only after a notify call.
     */
    private final List<? extends T> legs;

    protected TripLegAdapter(List<? extends T> legs) {
        this.legs = legs;
    }

    protected abstract String detail(T leg);

    protected abstract long startMillis(T leg);

    protected abstract long endMillis(T leg);

    protected abstract void onLegSelected(T leg);

    @NonNull
    @Override
    public LegHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LegHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LegHolder holder, int position) {
        T leg = legs.get(position);
        // The start gets month, day and time and the end only its time, e.g. "..., 9:05 AM - 10:40
        // AM". The end's day is left out even if the leg ends on a later day.
        holder.title.setText(new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(new Date(startMillis(leg)))
                + " - " + new SimpleDateFormat("h:mm a", Locale.US).format(new Date(endMillis(leg))));
        holder.detail.setText(detail(leg));
        holder.itemView.setOnClickListener(v -> onLegSelected(leg));
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }

    /** Where a stop-like leg was and how long it lasted. */
    protected static String place(StopLeg leg) {
        // A duration of 12 reads "12 min - " followed by the address.
        return leg.duration + " min - " + leg.address;
    }

    public static class LegHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        LegHolder(View view) {
            super(view);
            title = view.findViewById(R.id.trip_item_title);
            detail = view.findViewById(R.id.trip_item_detail);
        }
    }
}
