/*
 * Holds the full list of service types and the chosen ones. The full list starts with five fixed
 * types and can be replaced as a whole; the selection starts empty and is cleared by swapping in a
 * new list.
 */
package jalsania.database.entities.global_filter_preset.fields.service_type_filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maintenance service type selection. Both lists are stored, as JSON columns of the preset.
 */
public class ServiceTypeFilter {

    /**
     * Each id is paired with its name here; setAllServiceTypeOptions replaces the whole list and
     * keeps the caller's list itself.
     */
    private List<ServiceType> allServiceTypeOptions = new ArrayList<>(Arrays.asList(
            new ServiceType(1, "Oil Change"),
            new ServiceType(2, "Tire Rotation"),
            new ServiceType(3, "Brakes"),
            new ServiceType(4, "Inspection"),
            new ServiceType(5, "Other")
    ));

    private List<ServiceType> selectedServiceTypeOptions = new ArrayList<>();

    public ServiceTypeFilter() {
    }

    public void clearAllSelectedOptions() {
        // A new list, so a selection list handed out earlier by the getter stays unchanged.
        selectedServiceTypeOptions = new ArrayList<>();
    }

    public List<ServiceType> getAllServiceTypeOptions() {
        return allServiceTypeOptions;
    }

    public void setAllServiceTypeOptions(List<ServiceType> allServiceTypeOptions) {
        this.allServiceTypeOptions = allServiceTypeOptions;
    }

    public List<ServiceType> getSelectedServiceTypeOptions() {
        return selectedServiceTypeOptions;
    }

    /**
     * Passing null throws a NullPointerException from the ArrayList constructor.
     */
    public void setSelectedServiceTypeOptions(List<ServiceType> selectedServiceTypeOptions) {
        // A copy, so the selection never shares the list of all options.
        this.selectedServiceTypeOptions = new ArrayList<>(selectedServiceTypeOptions);
    }
}
