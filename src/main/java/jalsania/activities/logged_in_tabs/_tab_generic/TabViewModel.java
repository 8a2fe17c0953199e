/*
 * Exposes the shared TabRepository's tab lists and update calls to activities. The LiveData it
 * returns is the repository's own, so every TabViewModel sees the same values.
 */
package jalsania.activities.logged_in_tabs._tab_generic;

import jalsania.database.PreferenceTabItem;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class TabViewModel extends ViewModel {

    private TabRepository tabRepositoryInstance;

    public TabViewModel() {
        tabRepositoryInstance = TabRepository.getInstance();
    }

    public MutableLiveData<ArrayList<PreferenceTabItem>> getAllTabs() {
        return tabRepositoryInstance.getAllTabs();
    }

    public MutableLiveData<ArrayList<PreferenceTabItem>> getOverflowTabs() {
        return tabRepositoryInstance.getOverflowTabs();
    }
    MutableLiveData<ArrayList<PreferenceTabItem>> getTopFourTabs() {
        return tabRepositoryInstance.getTopFourTabs();
    }

    void loadFromPreferences(Application application) {
        tabRepositoryInstance.loadTabsFromPreferences(application);
    }

    /**
     * Changes are saved to preferences and pushed to all three lists, so any observer, such as
     * TabActivity's menu, updates at once.
     */
    public void updateTabs(Context context, ArrayList<PreferenceTabItem> preferenceTabItems) {

        tabRepositoryInstance.updateTabs(context, preferenceTabItems);
    }
}
