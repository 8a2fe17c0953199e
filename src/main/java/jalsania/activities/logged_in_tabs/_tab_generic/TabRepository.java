/*
 * Keeps the user's tab order in a shared singleton and publishes it as three LiveData lists: every
 * tab, the first four for the bottom bar, and the remaining overflow tabs. Tabs are read from
 * shared preferences, and each update renumbers them, saves them back and splits them at index
 * four.
 */
package jalsania.activities.logged_in_tabs._tab_generic;

import jalsania.database.PreferenceTabItem;
import jalsania.webservice._old_services.util.SharedPrefManager;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class TabRepository {
    /**
     * Creates the single instance lazily on first call, so all view models share the same
     * LiveData.
     */
    public static TabRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TabRepository();
        }
        return INSTANCE;
    }

    private static TabRepository INSTANCE;

    MutableLiveData<ArrayList<PreferenceTabItem>> getTopFourTabs() {
        return INSTANCE.mTopFourTabs;
    }

    MutableLiveData<ArrayList<PreferenceTabItem>> getOverflowTabs() {
        return INSTANCE.mOverflowTabs;
    }
    MutableLiveData<ArrayList<PreferenceTabItem>> getAllTabs() {
        return INSTANCE.mPreferenceTabs;
    }

    //All preference tabs
    private MutableLiveData<ArrayList<PreferenceTabItem>> mPreferenceTabs = new MutableLiveData<>();
    private MutableLiveData<ArrayList<PreferenceTabItem>> mTopFourTabs = new MutableLiveData<>();
    private MutableLiveData<ArrayList<PreferenceTabItem>> mOverflowTabs = new MutableLiveData<>();

    void loadTabsFromPreferences(Application application) {

        ArrayList<PreferenceTabItem> prefTabs = new SharedPrefManager(application).loadAllTabsFromPreferences(application);

        // Before the first update mPreferenceTabs holds no value, so the comparison returns false
        // and the tabs are always published on the first load.
        Boolean orderChanged = !isOrderTheSame(INSTANCE.mPreferenceTabs.getValue(), prefTabs);
        if (orderChanged) {
            INSTANCE.updateTabs(application, prefTabs);
        }
    }

    private Boolean isOrderTheSame(ArrayList<PreferenceTabItem> currentTabs, ArrayList<PreferenceTabItem> prefTabs) {
        // A null list on either side counts as a change, which forces updateTabs to run.
        if (currentTabs == null || prefTabs == null ) {
            return false;
        }

        if (currentTabs.size() != prefTabs.size()) {
            return false;
        }

        // Compares keys position by position. For example, keys A,B,C against A,C,B differ at
        // index 1, so the order has changed.
        for (int i = 0; i < currentTabs.size(); i++) {
            if (currentTabs.get(i).key != prefTabs.get(i).key) {
                return false;
            }
        }
        return true;
    }

    /**
     * setValue requires the main thread, so this must be called from it.
     */
    void updateTabs(Context context, ArrayList<PreferenceTabItem> preferenceTabItems) {

        preferenceTabItems = updateOrderIndex(preferenceTabItems);

        INSTANCE.mPreferenceTabs.setValue(preferenceTabItems);
        this.save(context, preferenceTabItems);

        ArrayList<PreferenceTabItem> topFourTabs = new ArrayList<>();
        ArrayList<PreferenceTabItem> overflowTabs = new ArrayList<>();
        // For example, six tabs put indices 0 to 3 in the top list and 4 to 5 in overflow; with
        // four or fewer tabs, the overflow list is empty.
        for (int i = 0; i < preferenceTabItems.size(); i++) {
            if (i < 4) {
                topFourTabs.add(preferenceTabItems.get(i));
            } else {
                overflowTabs.add(preferenceTabItems.get(i));
            }
        }
        INSTANCE.mTopFourTabs.setValue(topFourTabs);
        INSTANCE.mOverflowTabs.setValue(overflowTabs);
    }

    /**
     * Renumbers the items in place and returns the same list.
     */
    private ArrayList<PreferenceTabItem> updateOrderIndex(ArrayList<PreferenceTabItem> preferenceTabItems) {
        for (int i = 0; i < preferenceTabItems.size(); i++) {
            preferenceTabItems.get(i).orderIndex = i;
        }
        return preferenceTabItems;
    }


    public void save(Context context, ArrayList<PreferenceTabItem> tabItems) {
        if (tabItems == null) {
            return;
        }

        // Reset the ordinal in case anything got changed. Although it shouldn't happen
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).orderIndex = i;
        }

        new SharedPrefManager(context).saveTabOrderToPreferences(tabItems);
    }

}
