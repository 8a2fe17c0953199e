/*
 * Gives OptionListViewAdapter the fixed status options, with All first, and forwards each changed
 * selection to the tracker status listener. All the selection rules live in the base class.
 */
package jalsania.activities.global_filter.tracker_status_selection_fragment;

import jalsania.activities.global_filter.OptionListViewAdapter;
import jalsania.google_analytics.JalsaniaGAEventLogger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tracker statuses a preset can keep.
 */
public class TrackerStatusListViewAdapter extends OptionListViewAdapter {

    private final TrackerStatusFragment.OnTrackerStatusSelectedListener mListener;

    public TrackerStatusListViewAdapter(JalsaniaGAEventLogger logger, TrackerStatusFragment.OnTrackerStatusSelectedListener listener) {
        // Three statuses plus All. Because the base class compares against the option count minus
        // one, checking all three statuses turns the selection into just All.
        super(Arrays.asList(ALL, "Moving", "Idling", "Stopped"));
        mListener = listener;
    }

    @Override
    protected void onSelectedOptionsChanged(ArrayList<String> selectedOptions) {
        mListener.onTrackerStatusSelectedListener(selectedOptions);
    }
}
