/*
 * Keeps a list of chosen labels and turns it into the panel title; callers fill it with
 * clearSelectedOptions and addToSelectedOptions.
 */
package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

import java.util.ArrayList;

/**
 * Tracker type selection by label: "All", "Vehicle", "Mini" or "Asset".
 */
public class TrackerTypeFilter extends GlobalFilter {

    public static final String ALL = "All";

    /**
     * getSelectedOptions returns this list itself, so changes made through it change the filter.
     */
    private ArrayList<String> selectedOptions = new ArrayList<>();

    public TrackerTypeFilter() {
        super();
    }

    public void clearSelectedOptions() {
        // A new list, so a list handed out earlier by getSelectedOptions keeps its old entries.
        selectedOptions = new ArrayList<>();
    }

    public void addToSelectedOptions(String option) {
        selectedOptions.add(option);
    }

    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public String getCurrentlySelectedItemTitle() {
        // Checks run in order: empty gives "None", any "All" gives "All" even beside other labels,
        // one label is shown as is, and more give a count, so Vehicle and Mini give "2 Selected".
        if (selectedOptions.isEmpty()) {
            return "None";
        } else if (selectedOptions.contains(ALL)) {
            return ALL;
        } else if (selectedOptions.size() == 1) {
            return selectedOptions.get(0);
        }
        return selectedOptions.size() + " Selected";
    }

    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.TRACKER_TYPES;
    }
}
