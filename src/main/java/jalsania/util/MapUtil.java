package jalsania.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map helpers shared by the map tab and its drawers.
 */
public class MapUtil {

    /**
     * Keeps the map's controls and centre clear of the top bar and, while the tracker sheet is
     * shown, of the sheet over the lower half of the screen. Called again after rotation, when the
     * screen's height changes.
     */
    public static void updateMapPadding(FragmentActivity activity, GoogleMap map, boolean isDrawerShown) {
        // The map may not be ready yet; a later call applies the padding.
        if (map == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // 60 dp in pixels, e.g. 180 px at a density of 3.0.
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        // Half of the current screen height, e.g. 1000 px on a 2000 px screen.
        int bottom = isDrawerShown ? metrics.heightPixels / 2 : 0;
        map.setPadding(0, top, 0, bottom);
    }
}
