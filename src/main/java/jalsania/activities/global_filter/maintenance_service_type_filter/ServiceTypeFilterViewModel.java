/*
 * Holds the service type choice of the repository's selected preset. An observeForever observer
 * copies the preset's ServiceTypeFilter into currentFilter. Each change redraws the adapter and
 * republishes whether all types are selected. toggle and selectAll build the new selection, store
 * it in currentFilter, then send a copy to the repository. The observer is removed in onCleared.
 */
package jalsania.activities.global_filter.maintenance_service_type_filter;

import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceType;
import jalsania.database.entities.global_filter_preset.fields.service_type_filter.ServiceTypeFilter;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the service type choice of the selected preset for the service type screen: the adapter
 * shows it, and each change is written back to the preset.
 */
public class ServiceTypeFilterViewModel extends AndroidViewModel {

    /**
     * Set from outside; refresh skips the notify while it is null.
     */
    public ServiceTypeAdapter adapter;

    private final LinxupRepo jalsaniaRepository;
    private final LiveData<GlobalFilterPreset> selectedFilter;
    /**
     * Updated to areAllSelected on every refresh.
     */
    private final MutableLiveData<Boolean> isAllCheckmarkVisible = new MutableLiveData<>();
    // The defaults until the selected preset has been read.
    private ServiceTypeFilter currentFilter = new ServiceTypeFilter();

    private final Observer<GlobalFilterPreset> selectedFilterObserver = preset -> {
        if (preset != null) {
            // Takes the preset's own filter object, so setSelectedServiceTypeOptions in
            // updateSelected also changes that preset's field in memory.
            currentFilter = preset.serviceTypeFilter;
            refresh();
        }
    };

    public ServiceTypeFilterViewModel(Application application) {
        super(application);
        jalsaniaRepository = LinxupRepo.getInstance(application);
        selectedFilter = jalsaniaRepository.getSelectedFilter();
        // observeForever is needed because a ViewModel has no lifecycle owner; this is why
        // onCleared must remove the observer.
        selectedFilter.observeForever(selectedFilterObserver);
    }

    @Override
    protected void onCleared() {
        selectedFilter.removeObserver(selectedFilterObserver);
    }

    /**
     * The service type filter last read from the selected preset; also redraws the list with it.
     */
    public ServiceTypeFilter getCurrentFilterNoLiveData() {
        refresh();
        return currentFilter;
    }

    public LiveData<Boolean> getIsAllCheckmarkVisible() {
        return isAllCheckmarkVisible;
    }

    List<ServiceType> getAllServiceTypes() {
        return currentFilter.getAllServiceTypeOptions();
    }

    boolean isSelected(ServiceType serviceType) {
        for (ServiceType selected : currentFilter.getSelectedServiceTypeOptions()) {
            // Matched by id, not by object, so entries from separate lists still compare equal.
            if (selected.id.equals(serviceType.id)) {
                return true;
            }
        }
        return false;
    }

    boolean areAllSelected() {
        // Compares sizes only; for example, 3 of 3 selected counts as all.
        return currentFilter.getSelectedServiceTypeOptions().size() == getAllServiceTypes().size();
    }

    public void selectAll() {
        updateSelected(getAllServiceTypes());
    }

    /**
     * Adds or removes one service type; removing the last one selects them all again.
     */
    void toggle(ServiceType serviceType) {
        List<ServiceType> selected = new ArrayList<>();
        for (ServiceType option : getAllServiceTypes()) {
            // Keeps every option whose selected state differs from "is the tapped one". With A and
            // B selected out of A, B, C, tapping B gives A, and tapping C gives A, B, C.
            if (isSelected(option) != option.id.equals(serviceType.id)) {
                selected.add(option);
            }
        }
        // With only A selected, tapping A leaves an empty list, which becomes all types again.
        updateSelected(selected.isEmpty() ? getAllServiceTypes() : selected);
    }

    private void updateSelected(List<ServiceType> selected) {
        // Updated in memory first so refresh shows the change before the repository write.
        currentFilter.setSelectedServiceTypeOptions(selected);
        refresh();
        jalsaniaRepository.updateServiceTypeSelectedOptions(new ArrayList<>(selected));
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // setValue must run on the main thread, so every caller of refresh must run there too.
        isAllCheckmarkVisible.setValue(areAllSelected());
    }
}
