/*
 * Wraps a SharedPreferences store from PrefUtil.getOldSharedPreferences with typed get and set
 * helpers, JSON storage of objects through Gson, and persistence of the order of the app's tabs.
 * loadAllTabsFromPreferences filters the tab keys using UserCredentialRepo flags, reads each tab's
 * stored position, writes a position for any tab that has none, and returns the tabs sorted;
 * saveTabOrderToPreferences writes positions back. Tab positions live in the same store as every
 * other key, so clearPreferences also resets tab order.
 */
package jalsania.webservice._old_services.util;

import jalsania.database.PreferenceTabItem;
import jalsania.repositories.UserCredentialRepo;
import jalsania.util.PrefUtil;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class SharedPrefManager {

    private Context mContext;
    private SharedPreferences sharedpreferences;

    public SharedPrefManager(Context context) {
        mContext = context;
        // A NullPointerException from the lookup is swallowed, leaving sharedpreferences null for
        // every later call.
        try {
            // Handle null pointers
            sharedpreferences = PrefUtil.getOldSharedPreferences(context);
        } catch (NullPointerException e) {
        }
    }

    // Clears all of the preferences
    public void clearPreferences() {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        // apply writes to disk asynchronously, unlike the commit used by the boolean and string
        // setters.
        editor.clear();
        editor.apply();
    }

    public void setBooleanForKey(Boolean val, String key) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // val is unboxed here, so a null Boolean throws NullPointerException.
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void setStringForKey(String val, String key) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    private void setIntegerForKey(int val, String key) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public Boolean getBooleanByKey(String key) {
        if (sharedpreferences.contains(key)) {
            // Absent keys give false; a stored non-boolean value makes getBoolean throw
            // ClassCastException.
            return Boolean.valueOf(sharedpreferences.getBoolean(key, false));
        }
        return false;
    }

    public String getStringByKey(String key) {
        try {
            if (sharedpreferences.contains(key)) {
                // A stored non-string value throws ClassCastException, which the catch turns into
                // null, the same result as an absent key.
                return sharedpreferences.getString(key, "");
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /*****************************************************************************************
     *
     *
     * Manage the Order of the Tabs
     *
     *
     *****************************************************************************************/
    public ArrayList<PreferenceTabItem> loadAllTabsFromPreferences(Application app) {
        UserCredentialRepo ucInstance = UserCredentialRepo.getInstance(app);

        ArrayList<PreferenceTabItem.TAB_ORDER_KEYS> allTabs = new ArrayList<PreferenceTabItem.TAB_ORDER_KEYS>(Arrays.asList(PreferenceTabItem.TAB_ORDER_KEYS.values()));
        ArrayList<PreferenceTabItem> tabs = new ArrayList<>();

        // List.remove drops the first match and does nothing if the key is already gone, so
        // removing a tab twice, as the dispatch branch may, is harmless.
        allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.TRACKERS);

        if (ucInstance.getGeofencesDisabled()) {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.GEOFENCES);
        }

        if (ucInstance.isDriver()) {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.REPORTS);
        } else {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.REPORT_CARD);
        }

        if (ucInstance.isDriver()) {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.MANAGER_DRIVER_MANAGEMENT);
        } else {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.SELF_DRIVER_MANAGEMENT);
        }

        // Example: a driver without dispatch loses REPORTS, MANAGER_DRIVER_MANAGEMENT, MESSAGING,
        // DISPATCH and SELF_DRIVER_MANAGEMENT, plus the tabs that are always removed.
        if (!ucInstance.isDispatchEnabled()) {
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.MESSAGING);
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.DISPATCH);
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.SELF_DRIVER_MANAGEMENT);
            allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.MANAGER_DRIVER_MANAGEMENT);
        }

        allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.VIDEOS);

        allTabs.remove(PreferenceTabItem.TAB_ORDER_KEYS.SETUP);

        for (PreferenceTabItem.TAB_ORDER_KEYS key : allTabs) {
            // -1 is the sentinel from getOrderOfTab for a key with no stored position; a stored -1
            // is treated the same way.
            int orderIndex = getOrderOfTab(key);

            // No stored order yet: store the tab's default order
            if (orderIndex == -1) {
                PreferenceTabItem nextTab = new PreferenceTabItem(key);
                savePreferenceTabItem(nextTab);

                tabs.add(nextTab);
            } else {
                tabs.add(new PreferenceTabItem(key, orderIndex));
            }
        }

        // Sorts ascending by orderIndex; Collections.sort is stable, so tabs with equal positions,
        // say 0 for both DISPATCH and MESSAGING, keep enum declaration order.
        Collections.sort(tabs, (o1, o2) -> Integer.compare(o1.orderIndex, o2.orderIndex));

        return tabs;
    }

    public void saveTabOrderToPreferences(ArrayList<PreferenceTabItem> itemArrayList) {
        // Only the given items are written; tabs left out keep their previous stored positions.
        for (PreferenceTabItem nextTab : itemArrayList) {
            savePreferenceTabItem(nextTab);
        }
    }

    private void savePreferenceTabItem(PreferenceTabItem item) {
        setIntegerForKey(item.orderIndex, item.key.stringKey);
    }

    private int getOrderOfTab(PreferenceTabItem.TAB_ORDER_KEYS key) {
        return sharedpreferences.getInt(key.stringKey, -1);
    }

    public int getIntegerByKey(String key) {
        if (sharedpreferences.contains(key)) {
            // Absent keys give 0, which cannot be told apart from a stored 0.
            return sharedpreferences.getInt(key, 0);
        }
        return 0;
    }

    public void saveCollectionToSharedPref(Object mapItems, String key) {
        Gson gson = new Gson();

        String jsonString = gson.toJson(mapItems);
        setStringForKey(jsonString, key);
    }

    public Collection getCollectionFromSharedPref(String key) {
        String jsonString = getStringByKey(key);

        Gson gson = new GsonBuilder().create();
        // With raw Collection.class, Gson builds a list whose elements use its default Object
        // mapping, numbers as Double and JSON objects as maps, not the saved element types; an
        // absent key passes null and yields null.
        return gson.fromJson(jsonString, Collection.class);
    }

    public void saveObjectInSharedPref(Object object, String key) {

        Gson gson = new Gson();

        String jsonString = gson.toJson(object);
        setStringForKey(jsonString, key);
    }

    public Object getObjectFromSharedPref(String key, Class objectClass) {

        Gson gson = new Gson();
        String json = getStringByKey(key);

        // Absent or empty values give null; malformed JSON throws JsonSyntaxException from
        // fromJson.
        if (json != null && !json.equals("")) {
            return gson.fromJson(json, objectClass);
        }

        return null;
    }

}//class
