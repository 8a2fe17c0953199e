/*
 * Driver part of a global filter, holding the list of all drivers and the selected subset, both as
 * Tracker objects set from outside. It is embedded in the preset row. The quick title and
 * areAllDriversSelected decide All by comparing list sizes only.
 */
package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;
import jalsania.database.entities.trackers.Tracker;

import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

public class DriverFilter extends GlobalFilter {

    private List<Tracker> allDrivers = new ArrayList<>();
    private List<Tracker> selectedDrivers = new ArrayList<>();


    public void clearSelectedOptions() {
        selectedDrivers = new ArrayList<>();
    }

    @Ignore
    public String getCurrentlySelectedItemTitle() {
        // Returns null for this filter, and getFilterType below returns null too.
        return null;
    }

    public String getQuickFilterTitle() {
        String quickSelectString;
        // With 10 drivers, none selected gives None, 10 selected gives All, and 3 selected gives
        // 3.
        if(selectedDrivers.size() == 0) {
            quickSelectString = "None";
        }
        else if(selectedDrivers.size() == allDrivers.size()){
            quickSelectString = "All";
        }
        else {
            quickSelectString = String.valueOf(selectedDrivers.size());
        }
        return quickSelectString;
    }

    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return null;
    }

    public List<Long> getSelectedAppDriverIds() {
        List<Long> result = new ArrayList<>();

        for(Tracker device: selectedDrivers) {
            // Takes each selected driver's app driver id as it is, so a null id is added as null.
            result.add(device.getAppDriverId());
        }

        return result;
    }

    // Getters and Setters
    public void setAllDrivers(List<Tracker> drivers) {
        allDrivers = drivers;
    }

    public List<Tracker> getAllDrivers() {
        return allDrivers;
    }

    public void setSelectedDrivers(List<Tracker> drivers) {
        selectedDrivers = drivers;
    }

    public List<Tracker> getSelectedDrivers() {
        return selectedDrivers;
    }

    public boolean areAllDriversSelected() {
        // Also true when both lists are empty.
        return allDrivers.size() == selectedDrivers.size();
    }
}
