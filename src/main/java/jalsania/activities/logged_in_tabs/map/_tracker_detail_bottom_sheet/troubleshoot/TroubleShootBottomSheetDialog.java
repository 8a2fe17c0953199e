/*
 * Bottom sheet that gets a Tracker as a Serializable argument. When its view is created, it shows
 * the tracker's name and when its position was last reported, or "never" when there is no position
 * time.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.troubleshoot;

import jalsania.database.entities.trackers.Tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.agilissystems.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Troubleshooting sheet for one tracker: the tracker's name and when it last reported.
 */
public class TroubleShootBottomSheetDialog extends BottomSheetDialogFragment {
    private static final String TRACKER_KEY = "tracker";

    /**
     * The framework recreates fragments through this no-argument constructor and restores the
     * saved arguments, which is why the tracker travels in the bundle rather than in a field.
     */
    public TroubleShootBottomSheetDialog() {
    }

    public TroubleShootBottomSheetDialog(Tracker tracker) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(TRACKER_KEY, tracker);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_troubleshoot_bottom_sheet, container, false);
        // requireArguments throws IllegalStateException if the sheet was built with the empty
        // constructor and never given arguments.
        Tracker tracker = (Tracker) requireArguments().getSerializable(TRACKER_KEY);
        TextView trackerName = root.findViewById(R.id.troubleshoot_tracker_name);
        TextView lastUpdate = root.findViewById(R.id.troubleshoot_last_update);
        trackerName.setText(tracker.getTrackerName());
        Long positionDateTime = tracker.getPositionDateTime();
        lastUpdate.setText(positionDateTime == null ? "Last update: never"
                : "Last update: " + new SimpleDateFormat("h:mm a M/dd/yy").format(new Date(positionDateTime)));
        return root;
    }
}
