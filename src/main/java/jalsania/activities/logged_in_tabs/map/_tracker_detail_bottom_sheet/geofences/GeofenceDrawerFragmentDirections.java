/*
 * Builds the navigation action from the geofence drawer to the selected-geofence drawer, carrying
 * the chosen GeofenceActivity and the tracker name. The static factory rejects nulls and stores
 * both values in a map under fixed names. The setters replace them under the same checks. When
 * NavController navigates, getArguments copies them into a Bundle, choosing Parcelable or
 * Serializable storage by GeofenceActivity's type. equals and hashCode compare the two arguments
 * and the action id, so actions built with equal arguments are interchangeable.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.agilissystems.R;

import java.io.Serializable;
import java.util.HashMap;

public class GeofenceDrawerFragmentDirections {
  /**
   * The private constructor leaves the static factory as the only way to get an action.
   */
  private GeofenceDrawerFragmentDirections() {
  }

  public static ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment actionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment(
      @NonNull GeofenceActivity selectedGeofenceActivity, @NonNull String trackerName) {
    return new ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment(selectedGeofenceActivity, trackerName);
  }

  public static class ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment implements NavDirections {
    /**
     * Raw map keyed by argument name. These names must match the ones the destination reads from
     * its Bundle.
     */
    private final HashMap arguments = new HashMap();

    private ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment(
        @NonNull GeofenceActivity selectedGeofenceActivity, @NonNull String trackerName) {
      // @NonNull is not enforced at runtime, so nulls are rejected here explicitly. Both keys are
      // therefore always present after construction.
      if (selectedGeofenceActivity == null) {
        throw new IllegalArgumentException("Argument \"selectedGeofenceActivity\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedGeofenceActivity", selectedGeofenceActivity);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
    }

    @NonNull
    public ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment setSelectedGeofenceActivity(
        @NonNull GeofenceActivity selectedGeofenceActivity) {
      if (selectedGeofenceActivity == null) {
        throw new IllegalArgumentException("Argument \"selectedGeofenceActivity\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedGeofenceActivity", selectedGeofenceActivity);
      return this;
    }

    @NonNull
    public ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment setTrackerName(
        @NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("selectedGeofenceActivity")) {
        GeofenceActivity selectedGeofenceActivity = (GeofenceActivity) arguments.get("selectedGeofenceActivity");
        // The test is on the declared class, so the same branch is taken for every value. If
        // GeofenceActivity implements Parcelable, it is stored as a parcelable.
        if (Parcelable.class.isAssignableFrom(GeofenceActivity.class) || selectedGeofenceActivity == null) {
          __outArguments.putParcelable("selectedGeofenceActivity", Parcelable.class.cast(selectedGeofenceActivity));
        } else if (Serializable.class.isAssignableFrom(GeofenceActivity.class)) {
          __outArguments.putSerializable("selectedGeofenceActivity", Serializable.class.cast(selectedGeofenceActivity));
        } else {
          // Thrown at navigation time, when the Bundle is built, if GeofenceActivity implements
          // neither interface.
          throw new UnsupportedOperationException(GeofenceActivity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __outArguments.putString("trackerName", trackerName);
      }
      return __outArguments;
    }

    @NonNull
    public GeofenceActivity getSelectedGeofenceActivity() {
      // The constructor and setters reject null, so this returns a non-null value.
      return (GeofenceActivity) arguments.get("selectedGeofenceActivity");
    }

    @NonNull
    public String getTrackerName() {
      return (String) arguments.get("trackerName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment that = (ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment) object;
      // Both keys are always set by the constructor, so for two instances of this class these
      // presence checks match.
      if (arguments.containsKey("selectedGeofenceActivity") != that.arguments.containsKey("selectedGeofenceActivity")) {
        return false;
      }
      if (getSelectedGeofenceActivity() != null ? !getSelectedGeofenceActivity().equals(that.getSelectedGeofenceActivity()) : that.getSelectedGeofenceActivity() != null) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      // The action id is a fixed resource, so this check differs only in principle.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Standard 31-multiplier combination. Starting from 1 with hashes a, b and id, the result is
      // 31*(31*(31+a)+b)+id, with int overflow wrapping silently.
      result = 31 * result + (getSelectedGeofenceActivity() != null ? getSelectedGeofenceActivity().hashCode() : 0);
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment(actionId=" + getActionId() + "){"
          + "selectedGeofenceActivity=" + getSelectedGeofenceActivity()
          + ", trackerName=" + getTrackerName()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph. NavController uses it to find the
      // destination.
      return R.id.action_geofenceDrawerFragment_to_selectedGeofenceDrawerFragment;
    }
  }
}
