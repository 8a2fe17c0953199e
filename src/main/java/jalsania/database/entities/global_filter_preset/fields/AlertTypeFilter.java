/*
 * Holds the alert type part of a global filter: a fixed catalogue of alert types, sorted by label
 * at construction, and the subset currently selected. The title methods compare the selection size
 * with the catalogue size, and the code methods turn a selection into alert code strings. The
 * static helpers compare entries by alertCode, so objects rebuilt from stored JSON still match
 * catalogue entries. The converters persist only the selection, and each constructor call rebuilds
 * the catalogue.
 */
package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlertTypeFilter extends GlobalFilter {

    // List of all possible alert filter options
    private ArrayList<AlertType> alertTypes = new ArrayList<AlertType>(Arrays.asList(
            new AlertType("All","ALL"),
            new AlertType("Broken Glass","BROKEN_GLASS"),
            new AlertType("Collision","COLLISION"),
            new AlertType("Custom Video","CUSTOM_VIDEO"),
            new AlertType("Check Engine","DIAGNOSTIC_TROUBLE_CODE"),
            new AlertType("Check Engine (new)","DIAGNOSTIC_TROUBLE_CODE_NEW"),
            new AlertType("Check Engine-clear","DIAGNOSTIC_TROUBLE_CODE_CLEAR"),
            new AlertType("First Ignition","FIRST_IGNITION_OF_DAY"),
            new AlertType("Geofence","GEOFENCE"),
            new AlertType("Geofence Entered","GEOFENCE_ENTERED"),
            new AlertType("Geofence Exited","GEOFENCE_EXITED"),
            new AlertType("Harsh Braking","HARSH_BRAKING"),
            new AlertType("High Speed","HIGH_SPEED"),
            new AlertType("Video Request","HISTORY"),
            new AlertType("Idle","IDLE"),
            new AlertType("Idle End","IDLE_END"),
            new AlertType("Idle Start","IDLE_START"),
            new AlertType("Ignition On","IGNITION_ON"),
            new AlertType("Ignition Off","IGNITION_OFF"),
            new AlertType("Inactivity - Geofence","INACTIVITY_GEOFENCE"),
            new AlertType("Inactivity - Geofence Start","INACTIVITY_GEOFENCE_START"),
            new AlertType("Inactivity - Geofence End", "INACTIVITY_GEOFENCE_END"),
            new AlertType("Inactivity - Ignition", "INACTIVITY_IGNITION"),
            new AlertType("Inactivity - Ignition End", "INACTIVITY_IGNITION_END"),
            new AlertType("Movement", "MOVEMENT"),
            new AlertType("No GPS Signal", "NO_SIGNAL"),
            new AlertType("No Network Connectivity", "NO_SIGNAL_MODEM"),
            new AlertType("Tamper", "POWER_ON"),
            new AlertType("No Power", "POWER_OFF"),
            new AlertType("Rapid Acceleration", "RAPID_ACCELERATION"),
            new AlertType("Sensor 1 Low", "SENSOR_ONE_LOW"),
            new AlertType("Sensor 1 High", "SENSOR_ONE_HIGH"),
            new AlertType("Sensor 2 Low", "SENSOR_TWO_LOW"),
            new AlertType("Sensor 2 High", "SENSOR_TWO_HIGH"),
            new AlertType("Sensor Use Exceeds Limit", "SENSOR_USE_EXCEEDS_LIMIT"),
            new AlertType("Unauthorized Use","UNAUTHORIZED_USE"),
            new AlertType("Speeding","SPEEDING"),
            new AlertType("Unknown Video","UNKNOWN"),
            new AlertType("Vehicle Low Battery", "VEHICLE_LOW_BATTERY")
    ));

    /**
     * Set to the sorted catalogue in the constructor, so this field and alertTypes are the same
     * list.
     */
    private List<AlertType> allOptions = new ArrayList<>();
    /**
     * May be a list owned by the caller, or allOptions itself after a preset applies its defaults.
     * The setters and clearing replace this list rather than modify it.
     */
    private List<AlertType> selectedOptions = new ArrayList<>();

    /**
     * Returns the alertCode of each selected entry in selection order, the same result as
     * getSelectedAlertTypeCodes.
     */
    public List<String> getSelectedAlertTypes() {
        List<String> selectedAlertTypes = new ArrayList<>();
        for (AlertType item: selectedOptions) {
            selectedAlertTypes.add(item.alertCode);
        }

        return selectedAlertTypes;
    }

    // No Arg Constructor
    public AlertTypeFilter() {
        // Sort alertTypes with alphabet
        Collections.sort(alertTypes, (o1, o2) -> o1.displayText.compareTo(o2.displayText));
        // The sort is case-sensitive String order on displayText, so All comes first among the 39
        // entries.
        allOptions = alertTypes;
    }

    public String getCurrentlySelectedItemTitle() {
        String newTitle;
        if(selectedOptions.size() == 0) {
            newTitle = "None";
        } else if (selectedOptions.size() == allOptions.size()) {
            newTitle = "All";
        } else if(selectedOptions.size() == 1) {
            newTitle = selectedOptions.get(0).displayText;
        } else {
            newTitle = String.valueOf(selectedOptions.size()) + " Selected";
        }

        return newTitle;
    }

    public String getQuickFilterTitle() {
        String newTitle;
        if(selectedOptions.size() == 0) {
            newTitle = "None";
        } else if (selectedOptions.size() == allOptions.size()) {
            newTitle = "All";
        } else {
            newTitle = String.valueOf(selectedOptions.size());
        }

        return newTitle;
    }

    // Getters and Setters
    public List<AlertType> getAlertTypeOptions() {
        // Returns the live catalogue list, not a copy; presets pass it to
        // setSelectedAlertTypeOptions to select every type.
        return allOptions;
    }

    public List<AlertType> getAlertTypeSelectedOptions() {
        return selectedOptions;
    }

    @Ignore
    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.ALERT_TYPE;
    }

    public List<String> getSelectedAlertTypeCodes() {
        List<String> codes = new ArrayList<>();

        for(AlertType alert : selectedOptions) {
            codes.add(alert.alertCode);
        }

        return codes;
    }

    public List<String> getAllAlertTypeCodes() {
        List<String> codes = new ArrayList<>();

        for(AlertType alert : allOptions) {
            codes.add(alert.alertCode);
        }

        return codes;
    }

    public String getDisplayStringForAlertCode(String alertCode) {
        for(AlertType alert : allOptions) {
            // An exact, case-sensitive match on the code: IDLE gives Idle, and an unknown code
            // falls through to null.
            if(alert.alertCode.equals(alertCode)) {
                return alert.displayText;
            }
        }

        return null;
    }

    public void clearSelectedOptions() {
        // A new list, since selectedOptions may be the list of all options itself.
        selectedOptions = new ArrayList<>();
    }

    public void setSelectedAlertTypeOptions(List<AlertType> selectedAlertTypes) {
        // Keeps the given list itself, so any later change the caller makes to that list changes
        // the selection.
        selectedOptions = selectedAlertTypes;
    }

    /**
     * Matches by alertCode rather than by reference or equals, since selections loaded from JSON
     * are different objects from the catalogue entries.
     */
    public static boolean CollectionContains(List<AlertType> list, AlertType object) {
        for(AlertType item: list) {
            if(item.alertCode.equals(object.alertCode)) {
                return true;
            }
        }
        return false;
    }

    public static void CollectionRemove(List<AlertType> list, AlertType object) {
        // Only the first entry with the same code is removed. The break ends the loop right after
        // the removal, which keeps the for-each iterator from throwing
        // ConcurrentModificationException.
        for(AlertType item: list) {
            if(item.alertCode.equals(object.alertCode)) {
                list.remove(item);
                break;
            }
        }
    }

}
