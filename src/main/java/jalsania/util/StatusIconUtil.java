/*
 * Maps an alert code string to a drawable resource id. Null and unknown codes get the generic
 * icon.
 */
package jalsania.util;

import com.agilissystems.R;

/**
 * Icons of alerts by their code.
 */
public class StatusIconUtil {

    public static int getResourceVectorWithAlertCode(String alertCode) {
        // Needed because a switch on a null String throws NullPointerException.
        if (alertCode == null) {
            return R.drawable.ic_alert_generic;
        }
        switch (alertCode) {
            case "SPEEDING":
                return R.drawable.ic_alert_speeding;
            case "HARD_BRAKE":
                return R.drawable.ic_alert_hard_brake;
            case "QUICK_ACCELERATION":
                return R.drawable.ic_alert_quick_acceleration;
            default:
                return R.drawable.ic_alert_generic;
        }
    }
}
