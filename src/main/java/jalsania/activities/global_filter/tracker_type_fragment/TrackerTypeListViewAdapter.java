/*
 * Gives OptionListViewAdapter the tracker type options from Tracker's constants, with All first,
 * and forwards each changed selection to the tracker type listener.
 */
package jalsania.activities.global_filter.tracker_type_fragment;

import jalsania.activities.global_filter.OptionListViewAdapter;
import jalsania.database.entities.trackers.Tracker;
import jalsania.google_analytics.JalsaniaGAEventLogger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tracker types a preset can keep.
 */
public class TrackerTypeListViewAdapter extends OptionListViewAdapter {

    private final TrackerTypeFragment.OnTrackerTypeSelectedListener mListener;

    public TrackerTypeListViewAdapter(JalsaniaGAEventLogger logger, TrackerTypeFragment.OnTrackerTypeSelectedListener listener) {
        // Four entries in all, so in the base class selecting all three types collapses to All.
        super(Arrays.asList(ALL, Tracker.TYPE_VEHICLE, Tracker.TYPE_MINI, Tracker.TYPE_ASSET));
        mListener = listener;
    }

    @Override
    protected void onSelectedOptionsChanged(ArrayList<String> selectedOptions) {
        mListener.onTrackerTypeSelectedListener(selectedOptions);
    }
}
