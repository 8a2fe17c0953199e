/*
 * Tracker part of a global filter, holding all trackers and the selected subset, and embedded in
 * the preset row. The title methods compare list sizes. The remaining methods turn the selection
 * into driver ids, app driver ids, or ids split by tracker type, each in selection order.
 */
package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;
import jalsania.database.entities.trackers.Tracker;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

public class TrackerFilter extends GlobalFilter {

    @NonNull
    private List<Tracker> allTrackers = new ArrayList<>();

    @NonNull
    private List<Tracker> selectedTrackers = new ArrayList<>();

    // No Arg Constructor
    public TrackerFilter() { super(); }

    public void clear() {
        // Empties the selected list object in place rather than replacing it, so any list passed
        // to setSelectedTrackers or returned by getSelectedTrackers becomes empty too.
        selectedTrackers.clear();
    }

    public String getCurrentlySelectedItemTitle() {
        String title;

        if(selectedTrackers.size() == 0) {
            title = "None";
        } else if(selectedTrackers.size() == 1) {
            title = selectedTrackers.get(0).getDriverFirstName() + " " + selectedTrackers.get(0).getDriverLastName();
        } else if(selectedTrackers.size() == allTrackers.size()){
            title = "All";
        } else {
            title = String.valueOf(selectedTrackers.size()) + " Selected";
        }

        return title;
    }

    public String getQuickFilterTitle() {
        String title;
        // There is no name case here: with 20 trackers, 1 selected gives 1.
        if(selectedTrackers.size() == 0){
            title = "None";
        } else if(selectedTrackers.size() == allTrackers.size()){
            title = "All";
        } else {
            title = String.valueOf(selectedTrackers.size());
        }

        return title;
    }

    @Ignore
    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.TRACKERS;
    }

    // Getters and Setters
    public void setSelectedTrackers(List<Tracker> trackers) {
        selectedTrackers = trackers;
    }

    public List<Tracker> getSelectedTrackers() {
        return selectedTrackers;
    }

    public List<Tracker> getSelectedAppDrivers() {
        List<Tracker> result = new ArrayList<>();

        for(Tracker device: selectedTrackers) {
            // The null check must come first, since comparing a null Long with 0 unboxes it and
            // throws NullPointerException. Trackers whose id is 0 are left out as well.
            if(device.getAppDriverId() != null) {
                if(device.getAppDriverId() != 0) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    public List<Long> getSelectedAppDriverIds() {
        List<Long> result = new ArrayList<>();

        for(Tracker device: selectedTrackers) {
            // Applies the same filter as getSelectedAppDrivers but returns the ids instead of the
            // trackers.
            if(device.getAppDriverId() != null) {
                if(device.getAppDriverId() != 0) {
                    result.add(device.getAppDriverId());
                }
            }
        }

        return result;
    }

    public List<Long> getSelectedTrackersDriverIds() {
        List<Long> result = new ArrayList<>();

        for(Tracker device: selectedTrackers) {
            // Every selected tracker adds its driver id, with no null filtering.
            result.add(device.getDriverId());
        }

        return result;
    }

    public List<Long> getSelectedTrackersDriverLongIds() {
        List<Long> result = new ArrayList<>();

        for(Tracker filterDevice: selectedTrackers) {
            result.add(filterDevice.getDriverId());
        }

        return result;
    }

    public List<Long> getSelectedTrackersLongIds() {
        List<Long> result = new ArrayList<>();

        for(Tracker filterDevice: selectedTrackers) {
            // Returns driver ids, the same values as getSelectedTrackersDriverIds.
            result.add(filterDevice.getDriverId());
        }

        return result;
    }

    public List<Long> getSelectedVehicleTrackers() {
        List<Long> result = new ArrayList<>();

        for(Tracker device: selectedTrackers) {
            // The type strings Vehicle and Mini go into this list, and Asset goes to
            // getSelectedAssetTrackers. Any other type lands in neither list, and the result holds
            // driver ids.
            if(device.getType().equals("Vehicle") || device.getType().equals("Mini")) {
                result.add(device.getDriverId());
            }
        }
        return result;
    }

    public List<Long> getSelectedAssetTrackers() {
        List<Long> result = new ArrayList<>();

        for(Tracker device: selectedTrackers) {
            if(device.getType().equals("Asset")) {
                result.add(device.getDriverId());
            }
        }
        return result;
    }


    public void setAllTrackers(List<Tracker> trackers) {
        allTrackers = trackers;
    }

    public List<Tracker> getAllTrackers() {
        return allTrackers;
    }
}
