/*
 * Lists route-replay trips as rows showing a start date and a time range with its duration, and
 * keeps one selected trip whose row is tinted a fixed blue. All other rows use the colour passed
 * to the constructor. A row tap first tells the listener, then records that trip as selected and
 * rebinds every row. setSelectedTrip makes the same selection from outside without calling the
 * listener, and setTrips and reset replace or empty the data and redraw.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.Trip;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;

public class RouteReplayTripsAdapter extends RecyclerView.Adapter<RouteReplayTripsAdapter.ViewHolder>
{
    /**
     * Holds whichever list setTrips last received, by reference, so reset's clear() empties that
     * same list object.
     */
    private ArrayList<Trip>    trips   = new ArrayList<>();
    /**
     * Matched with equals in onBindViewHolder, so a trip equal to this one is highlighted even if
     * it is a different object; null leaves every row in the normal colour.
     */
    private Trip               selectedTrip;
    private int                blue    = Color.parseColor("#297DC4");
    private OnTripSelectedListener onTripSelectedListener = null;
    
    private int foregroundTextColor;
    
    
    public RouteReplayTripsAdapter(OnTripSelectedListener onTripSelectedListener, int foregroundTextColor)
    {

        
        this.onTripSelectedListener = onTripSelectedListener;
        this.foregroundTextColor = foregroundTextColor;
        
       
    }
    
    public interface OnTripSelectedListener
    {
        void onTripSelectedListener(Trip trip);
    }

    public void setTrips(ArrayList<Trip> trips)
    {
        this.trips = trips;
        notifyDataSetChanged();
    }


    public void reset()
    {
        this.trips.clear();
        this.selectedTrip = null;
        
        notifyDataSetChanged();
    }


    public void setSelectedTrip(Trip selectedTrip)
    {
        this.selectedTrip = selectedTrip;
        
        notifyDataSetChanged();
    }


    @Override
    public RouteReplayTripsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.route_replay_trip_item_cell, parent, false);
        
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RouteReplayTripsAdapter.ViewHolder holder, int position)
    {
        Trip trip = trips.get(position);


        holder.tripTitleTextView.setText(trip.startDate);
        // For example, with startTimeOfDay "08:15", endTimeOfDay "09:00" and travelDuration "45m",
        // the detail line reads "08:15 - 09:00 (45m)".
        holder.tripDetailTextView.setText(trip.startTimeOfDay + " - " + trip.endTimeOfDay + " (" + trip.travelDuration + ")");
        
        // Notify the listener and mark this trip as selected
        holder.cellView.setOnClickListener(view ->
        {
            onTripSelectedListener.onTripSelectedListener(trip);
            selectedTrip = trip;
            // Rebinding every row moves the highlight from the previously selected row to this
            // one.
            notifyDataSetChanged();
        });
        
        
        // Colours are set on every bind, because recycled holders would otherwise keep the blue
        // from an earlier selected row.
        if(trip.equals(this.selectedTrip))
        {
            setSelectedViewState(holder);
        }
        else
        {
            setNormalViewState(holder);
        }
    }
    
    
    private void setSelectedViewState(ViewHolder holder)
    {
        holder.tripTitleTextView.setTextColor(blue);
        holder.tripDetailTextView.setTextColor(blue);
        holder.caretView.setColorFilter(blue);
    }
    
    private void setNormalViewState(ViewHolder holder)
    {
        holder.tripTitleTextView.setTextColor(foregroundTextColor);
        holder.tripDetailTextView.setTextColor(foregroundTextColor);
        holder.caretView.setColorFilter(foregroundTextColor);
    }


    @Override
    public int getItemCount()
    {
        return trips.size();
    }


    /**
     * The id is just the row position, so the third row gets 2 and ids follow positions when the
     * list changes.
     */
    @Override
    public long getItemId(int position)
    {
        return (long) position ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tripTitleTextView;
        TextView tripDetailTextView;
        ImageView caretView;
        ConstraintLayout cellView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            this.tripTitleTextView = itemView.findViewById(R.id.trip_date);
            this.tripDetailTextView = itemView.findViewById(R.id.trip_details);
            this.caretView = itemView.findViewById(R.id.caret);
            // The root view of the cell layout must be a ConstraintLayout, or this cast throws.
            this.cellView = (ConstraintLayout) itemView;
        }
    }
}
