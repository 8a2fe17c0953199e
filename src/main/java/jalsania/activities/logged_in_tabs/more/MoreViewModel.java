package jalsania.activities.logged_in_tabs.more;

import jalsania.google_analytics.JalsaniaGAEventLogger;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * State of the More tab: whether it lists the overflow tabs to open or every tab to reorder.
 */
public class MoreViewModel extends AndroidViewModel {

    public enum LIST_MODE {NAVIGATION, EDIT}

    public JalsaniaGAEventLogger logger;

    /**
     * Starts in NAVIGATION, so the first menu shows the edit label.
     */
    private final MutableLiveData<LIST_MODE> currentMode = new MutableLiveData<>(LIST_MODE.NAVIGATION);

    public MoreViewModel(@NonNull Application application) {
        super(application);
        logger = new JalsaniaGAEventLogger(application);
    }

    public LiveData<LIST_MODE> getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(LIST_MODE mode) {
        // As a LiveData setValue call, this must run on the main thread. Active observers get the
        // new mode at once.
        currentMode.setValue(mode);
    }
}
