/*
 * Builds the navigation requests that leave the tracker detail screen: each static factory returns
 * either an action-only direction or a nested NavDirections object carrying the arguments that
 * destination takes. Argument objects keep their values in a private untyped HashMap keyed by
 * argument name; the constructor fills every key, setters overwrite one key and return the same
 * object for chaining, and getArguments copies the map into a new Bundle when navigation asks for
 * it. Required reference arguments are null-checked in both constructor and setter. Equality,
 * hashing and text form are computed from the argument values plus the action id, and every
 * constructor is private, so instances come only from the factories.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.tracker_detail;

import jalsania.database.entities.trackers.Tracker;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.agilissystems.R;

import java.io.Serializable;
import java.util.HashMap;

public class TrackerDetailFragmentDirections {
  /**
   * Private so the holder is never instantiated; callers use only the static factories.
   */
  private TrackerDetailFragmentDirections() {
  }

  /**
   * Carries nothing but the action id, so the route replay destination receives no arguments
   * through this direction.
   */
  public static NavDirections actionTrackerDetailToRouteReplayFragment() {
    return new ActionOnlyNavDirections(R.id.action_tracker_detail_to_routeReplayFragment);
  }

  /**
   * Passing a null trackerName throws IllegalArgumentException here, before any object is
   * returned; driverId and groupId are primitives, so any long value, including zero or negative,
   * is accepted unchecked.
   */
  public static ActionTrackerDetailToAlertsDrawerFragment actionTrackerDetailToAlertsDrawerFragment(
      long driverId, @NonNull String trackerName, long groupId) {
    return new ActionTrackerDetailToAlertsDrawerFragment(driverId, trackerName, groupId);
  }

  /**
   * Like the route replay factory, this direction carries only its action id and no arguments.
   */
  public static NavDirections actionTrackerDetailToGeofenceDrawerFragment() {
    return new ActionOnlyNavDirections(R.id.action_tracker_detail_to_geofenceDrawerFragment);
  }

  /**
   * The tracker must be non-null; the check lives in the nested constructor, so a null fails at
   * this call rather than at navigation time.
   */
  public static ActionTrackerDetailToVideosDrawerFragment actionTrackerDetailToVideosDrawerFragment(
      @NonNull Tracker tracker) {
    return new ActionTrackerDetailToVideosDrawerFragment(tracker);
  }

  /**
   * Same shape as the videos factory but bound to the maintenance drawer action id; a null tracker
   * throws IllegalArgumentException.
   */
  public static ActionTrackerDetailToMaintenanceFragmentDrawer actionTrackerDetailToMaintenanceFragmentDrawer(
      @NonNull Tracker tracker) {
    return new ActionTrackerDetailToMaintenanceFragmentDrawer(tracker);
  }

  /**
   * The four trip report factories take the same driverId and trackerName pair and differ only in
   * the action id their result reports.
   */
  public static ActionTrackerDetailToMilesTripReportDrawerFragment actionTrackerDetailToMilesTripReportDrawerFragment(
      long driverId, @NonNull String trackerName) {
    return new ActionTrackerDetailToMilesTripReportDrawerFragment(driverId, trackerName);
  }

  /**
   * Returns the idle report request; trackerName must be non-null or the constructor throws.
   */
  public static ActionTrackerDetailToIdleTripReportDrawerFragment actionTrackerDetailToIdleTripReportDrawerFragment(
      long driverId, @NonNull String trackerName) {
    return new ActionTrackerDetailToIdleTripReportDrawerFragment(driverId, trackerName);
  }

  /**
   * Returns the safety report request; trackerName must be non-null or the constructor throws.
   */
  public static ActionTrackerDetailToSafetyTripReportDrawerFragment actionTrackerDetailToSafetyTripReportDrawerFragment(
      long driverId, @NonNull String trackerName) {
    return new ActionTrackerDetailToSafetyTripReportDrawerFragment(driverId, trackerName);
  }

  /**
   * Returns the stop report request; trackerName must be non-null or the constructor throws.
   */
  public static ActionTrackerDetailToStopTripReportDrawerFragment actionTrackerDetailToStopTripReportDrawerFragment(
      long driverId, @NonNull String trackerName) {
    return new ActionTrackerDetailToStopTripReportDrawerFragment(driverId, trackerName);
  }

  /**
   * Request for the alerts drawer that carries three arguments: driverId, trackerName and groupId.
   */
  public static class ActionTrackerDetailToAlertsDrawerFragment implements NavDirections {
    /**
     * Raw map from argument name to value; the longs are autoboxed to Long on put and unboxed by
     * the getters, and the map holds the caller's String reference itself.
     */
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToAlertsDrawerFragment(long driverId, @NonNull String trackerName,
        long groupId) {
      // driverId is stored before the null check, but if the check throws, the half-filled object
      // is never handed out.
      this.arguments.put("driverId", driverId);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      this.arguments.put("groupId", groupId);
    }

    /**
     * Overwrites the stored value with no range check and returns this, so calls can be chained
     * onto the factory result.
     */
    public ActionTrackerDetailToAlertsDrawerFragment setDriverId(long driverId) {
      this.arguments.put("driverId", driverId);
      return this;
    }

    public ActionTrackerDetailToAlertsDrawerFragment setTrackerName(@NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    /**
     * Overwrites groupId with no validation and returns this for chaining.
     */
    public ActionTrackerDetailToAlertsDrawerFragment setGroupId(long groupId) {
      this.arguments.put("groupId", groupId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changes made through setters after an earlier
      // call show up in the next one. Because the constructor puts every key and nothing removes
      // one, each containsKey test is true for any instance built through the factory.
      Bundle __result = new Bundle();
      if (arguments.containsKey("driverId")) {
        // Casting the Object to long unboxes the stored Long; only the constructor and setDriverId
        // write this key, so the value is always a Long.
        long driverId = (long) arguments.get("driverId");
        __result.putLong("driverId", driverId);
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __result.putString("trackerName", trackerName);
      }
      if (arguments.containsKey("groupId")) {
        long groupId = (long) arguments.get("groupId");
        __result.putLong("groupId", groupId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant for the class; the navigation controller uses it to pick the destination.
      return R.id.action_tracker_detail_to_alertsDrawerFragment;
    }

    /**
     * Unboxes the stored Long; the key is always present, so no null unboxing occurs.
     */
    @SuppressWarnings("unchecked")
    public long getDriverId() {
      return (long) arguments.get("driverId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTrackerName() {
      return (String) arguments.get("trackerName");
    }

    /**
     * Unboxes the stored Long set by the constructor or setGroupId.
     */
    @SuppressWarnings("unchecked")
    public long getGroupId() {
      return (long) arguments.get("groupId");
    }

    /**
     * Two requests are equal when they are the same class and hold equal values for every key; for
     * example driverId 5, trackerName "T1", groupId 2 on both sides gives true, while changing
     * groupId to 3 on one side gives false. The action id comparison never fails between instances
     * of one class since it is a constant.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // getClass rather than instanceof, so requests of different nested classes are never equal
      // even with identical argument values.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTrackerDetailToAlertsDrawerFragment that = (ActionTrackerDetailToAlertsDrawerFragment) object;
      if (arguments.containsKey("driverId") != that.arguments.containsKey("driverId")) {
        return false;
      }
      if (getDriverId() != that.getDriverId()) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      // Compares names with String.equals, so separately built strings with the same characters
      // match.
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
        return false;
      }
      if (getGroupId() != that.getGroupId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the same fields that equals compares with the usual multiply-by-31 scheme,
      // keeping hashCode consistent with equals.
      int result = 1;
      // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for driverId 5 the
      // term is 5 and result becomes 31 * 1 + 5 = 36, while driverId -1 folds to 0 because both
      // halves are all ones.
      result = 31 * result + ((int) (getDriverId() ^ (getDriverId() >>> 32)));
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + ((int) (getGroupId() ^ (getGroupId() >>> 32)));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text such as ActionTrackerDetailToAlertsDrawerFragment(actionId=N){driverId=5,
      // trackerName=T1, groupId=2}, with N the numeric resource id.
      return "ActionTrackerDetailToAlertsDrawerFragment(actionId=" + getActionId() + "){"
          + "driverId=" + getDriverId()
          + ", trackerName=" + getTrackerName()
          + ", groupId=" + getGroupId()
          + "}";
    }
  }

  /**
   * Request for the videos drawer that carries a single Tracker object under the key "tracker".
   */
  public static class ActionTrackerDetailToVideosDrawerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToVideosDrawerFragment(@NonNull Tracker tracker) {
      if (tracker == null) {
        throw new IllegalArgumentException("Argument \"tracker\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tracker", tracker);
    }

    /**
     * Replaces the stored Tracker reference and returns this; a null throws
     * IllegalArgumentException and leaves the previous value in place.
     */
    public ActionTrackerDetailToVideosDrawerFragment setTracker(@NonNull Tracker tracker) {
      if (tracker == null) {
        throw new IllegalArgumentException("Argument \"tracker\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tracker", tracker);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Chooses how to pack the Tracker by checking which interface the Tracker class implements,
      // preferring Parcelable over Serializable. The choice depends only on the class, so every
      // call takes the same branch; if Tracker implements neither, the
      // UnsupportedOperationException surfaces when navigation reads the arguments, not when the
      // request is built.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tracker")) {
        Tracker tracker = (Tracker) arguments.get("tracker");
        // The tracker null test cannot be true for a factory-built instance, so in practice only
        // the class check decides the branch.
        if (Parcelable.class.isAssignableFrom(Tracker.class) || tracker == null) {
          __result.putParcelable("tracker", Parcelable.class.cast(tracker));
        } else if (Serializable.class.isAssignableFrom(Tracker.class)) {
          __result.putSerializable("tracker", Serializable.class.cast(tracker));
        } else {
          throw new UnsupportedOperationException(Tracker.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant action id that routes to the videos drawer.
      return R.id.action_tracker_detail_to_videosDrawerFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Tracker getTracker() {
      // Returns the stored reference itself, so changes made to that Tracker after the request is
      // built are visible here and in getArguments.
      return (Tracker) arguments.get("tracker");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTrackerDetailToVideosDrawerFragment that = (ActionTrackerDetailToVideosDrawerFragment) object;
      if (arguments.containsKey("tracker") != that.arguments.containsKey("tracker")) {
        return false;
      }
      // Delegates to Tracker.equals, so equality is only as fine as that method; if Tracker keeps
      // Object's default, only the very same instance matches.
      if (getTracker() != null ? !getTracker().equals(that.getTracker()) : that.getTracker() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses Tracker.hashCode, which keeps this hash consistent with the Tracker.equals test
      // above.
      result = 31 * result + (getTracker() != null ? getTracker().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the tracker through its own toString, so the output depends on how Tracker renders
      // itself.
      return "ActionTrackerDetailToVideosDrawerFragment(actionId=" + getActionId() + "){"
          + "tracker=" + getTracker()
          + "}";
    }
  }

  /**
   * Request for the maintenance drawer; it carries the Tracker exactly as the videos request does
   * and differs only in the action id returned.
   */
  public static class ActionTrackerDetailToMaintenanceFragmentDrawer implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects a null tracker with IllegalArgumentException so the stored value is always non-null.
     */
    private ActionTrackerDetailToMaintenanceFragmentDrawer(@NonNull Tracker tracker) {
      if (tracker == null) {
        throw new IllegalArgumentException("Argument \"tracker\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tracker", tracker);
    }

    /**
     * Replaces the Tracker and returns this; a null throws before the map is touched, leaving the
     * earlier value.
     */
    public ActionTrackerDetailToMaintenanceFragmentDrawer setTracker(@NonNull Tracker tracker) {
      if (tracker == null) {
        throw new IllegalArgumentException("Argument \"tracker\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tracker", tracker);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Same packing rule as the videos request: Parcelable first, then Serializable, otherwise
      // UnsupportedOperationException at the time the bundle is requested.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tracker")) {
        Tracker tracker = (Tracker) arguments.get("tracker");
        if (Parcelable.class.isAssignableFrom(Tracker.class) || tracker == null) {
          __result.putParcelable("tracker", Parcelable.class.cast(tracker));
        } else if (Serializable.class.isAssignableFrom(Tracker.class)) {
          __result.putSerializable("tracker", Serializable.class.cast(tracker));
        } else {
          throw new UnsupportedOperationException(Tracker.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_tracker_detail_to_maintenanceFragmentDrawer;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Tracker getTracker() {
      // Returns the caller's Tracker instance that was stored, not a copy.
      return (Tracker) arguments.get("tracker");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTrackerDetailToMaintenanceFragmentDrawer that = (ActionTrackerDetailToMaintenanceFragmentDrawer) object;
      if (arguments.containsKey("tracker") != that.arguments.containsKey("tracker")) {
        return false;
      }
      // Relies on Tracker.equals, so the result follows that class's notion of equality.
      if (getTracker() != null ? !getTracker().equals(that.getTracker()) : that.getTracker() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hash built from Tracker.hashCode and then the action id, matching the fields equals
      // compares.
      result = 31 * result + (getTracker() != null ? getTracker().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTrackerDetailToMaintenanceFragmentDrawer(actionId=" + getActionId() + "){"
          + "tracker=" + getTracker()
          + "}";
    }
  }

  /**
   * Request for the miles trip report drawer carrying driverId and trackerName, with no groupId
   * unlike the alerts request.
   */
  public static class ActionTrackerDetailToMilesTripReportDrawerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToMilesTripReportDrawerFragment(long driverId,
        @NonNull String trackerName) {
      // driverId is autoboxed into the map before trackerName is validated; a failed check
      // discards the whole object.
      this.arguments.put("driverId", driverId);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
    }

    /**
     * Overwrites driverId without checks and returns this for chaining.
     */
    public ActionTrackerDetailToMilesTripReportDrawerFragment setDriverId(long driverId) {
      this.arguments.put("driverId", driverId);
      return this;
    }

    public ActionTrackerDetailToMilesTripReportDrawerFragment setTrackerName(
        @NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies both keys into a new Bundle; driverId goes in as a long and trackerName as a
      // String.
      Bundle __result = new Bundle();
      if (arguments.containsKey("driverId")) {
        long driverId = (long) arguments.get("driverId");
        __result.putLong("driverId", driverId);
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __result.putString("trackerName", trackerName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_tracker_detail_to_milesTripReportDrawerFragment;
    }

    @SuppressWarnings("unchecked")
    public long getDriverId() {
      // Unboxes the Long stored by the constructor or setDriverId.
      return (long) arguments.get("driverId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTrackerName() {
      return (String) arguments.get("trackerName");
    }

    /**
     * Equal when both objects are this exact class with the same driverId and trackerName; the
     * action id check is constant within the class.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTrackerDetailToMilesTripReportDrawerFragment that = (ActionTrackerDetailToMilesTripReportDrawerFragment) object;
      if (arguments.containsKey("driverId") != that.arguments.containsKey("driverId")) {
        return false;
      }
      if (getDriverId() != that.getDriverId()) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For driverId 7 and trackerName "A" (hash 65), result becomes 31 + 7 = 38, then 31 * 38 +
      // 65 = 1243, then 31 * 1243 + actionId = 38533 + actionId.
      int result = 1;
      result = 31 * result + ((int) (getDriverId() ^ (getDriverId() >>> 32)));
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by driverId and trackerName, in the same order as the alerts
      // request minus groupId.
      return "ActionTrackerDetailToMilesTripReportDrawerFragment(actionId=" + getActionId() + "){"
          + "driverId=" + getDriverId()
          + ", trackerName=" + getTrackerName()
          + "}";
    }
  }

  /**
   * Request for the idle trip report drawer; its arguments, checks and packing match the miles
   * report request, and only the action id differs.
   */
  public static class ActionTrackerDetailToIdleTripReportDrawerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToIdleTripReportDrawerFragment(long driverId,
        @NonNull String trackerName) {
      // driverId is stored first; a null trackerName then throws and the object is never returned.
      this.arguments.put("driverId", driverId);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
    }

    public ActionTrackerDetailToIdleTripReportDrawerFragment setDriverId(long driverId) {
      this.arguments.put("driverId", driverId);
      return this;
    }

    /**
     * Keeps the non-null invariant on trackerName; a null leaves the old name untouched and
     * throws.
     */
    public ActionTrackerDetailToIdleTripReportDrawerFragment setTrackerName(
        @NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds a new Bundle per call with driverId as a long and trackerName as a String.
      Bundle __result = new Bundle();
      if (arguments.containsKey("driverId")) {
        long driverId = (long) arguments.get("driverId");
        __result.putLong("driverId", driverId);
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __result.putString("trackerName", trackerName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant action id that routes to the idle trip report drawer.
      return R.id.action_tracker_detail_to_idleTripReportDrawerFragment;
    }

    @SuppressWarnings("unchecked")
    public long getDriverId() {
      return (long) arguments.get("driverId");
    }

    @SuppressWarnings("unchecked")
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
      // Cast is safe because the getClass check above has already matched the exact class.
      ActionTrackerDetailToIdleTripReportDrawerFragment that = (ActionTrackerDetailToIdleTripReportDrawerFragment) object;
      if (arguments.containsKey("driverId") != that.arguments.containsKey("driverId")) {
        return false;
      }
      if (getDriverId() != that.getDriverId()) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit driverId by XOR of its halves before mixing in the name hash and action
      // id.
      result = 31 * result + ((int) (getDriverId() ^ (getDriverId() >>> 32)));
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTrackerDetailToIdleTripReportDrawerFragment(actionId=" + getActionId() + "){"
          + "driverId=" + getDriverId()
          + ", trackerName=" + getTrackerName()
          + "}";
    }
  }

  /**
   * Request for the safety trip report drawer with the same two arguments and rules as the other
   * trip report requests.
   */
  public static class ActionTrackerDetailToSafetyTripReportDrawerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToSafetyTripReportDrawerFragment(long driverId,
        @NonNull String trackerName) {
      // Autoboxes driverId into the map; any long value is accepted.
      this.arguments.put("driverId", driverId);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
    }

    public ActionTrackerDetailToSafetyTripReportDrawerFragment setDriverId(long driverId) {
      this.arguments.put("driverId", driverId);
      return this;
    }

    /**
     * Rejects null with IllegalArgumentException so getTrackerName never returns null.
     */
    public ActionTrackerDetailToSafetyTripReportDrawerFragment setTrackerName(
        @NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Both keys are always present, so the Bundle always holds exactly driverId and trackerName.
      Bundle __result = new Bundle();
      if (arguments.containsKey("driverId")) {
        long driverId = (long) arguments.get("driverId");
        __result.putLong("driverId", driverId);
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __result.putString("trackerName", trackerName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant action id that routes to the safety trip report drawer.
      return R.id.action_tracker_detail_to_safetyTripReportDrawerFragment;
    }

    @SuppressWarnings("unchecked")
    public long getDriverId() {
      return (long) arguments.get("driverId");
    }

    @SuppressWarnings("unchecked")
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
      ActionTrackerDetailToSafetyTripReportDrawerFragment that = (ActionTrackerDetailToSafetyTripReportDrawerFragment) object;
      if (arguments.containsKey("driverId") != that.arguments.containsKey("driverId")) {
        return false;
      }
      if (getDriverId() != that.getDriverId()) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      // String value comparison, so equal names built separately still compare equal.
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same hash recipe as the other trip report requests, so equal arguments in different
      // classes still differ in the final action id term.
      result = 31 * result + ((int) (getDriverId() ^ (getDriverId() >>> 32)));
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTrackerDetailToSafetyTripReportDrawerFragment(actionId=" + getActionId() + "){"
          + "driverId=" + getDriverId()
          + ", trackerName=" + getTrackerName()
          + "}";
    }
  }

  /**
   * Request for the stop trip report drawer with the same driverId and trackerName arguments as
   * the other trip report requests.
   */
  public static class ActionTrackerDetailToStopTripReportDrawerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionTrackerDetailToStopTripReportDrawerFragment(long driverId,
        @NonNull String trackerName) {
      // driverId is put before trackerName is checked; a thrown exception means the object never
      // escapes.
      this.arguments.put("driverId", driverId);
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
    }

    public ActionTrackerDetailToStopTripReportDrawerFragment setDriverId(long driverId) {
      this.arguments.put("driverId", driverId);
      return this;
    }

    /**
     * Validates and replaces trackerName, then returns this for chaining.
     */
    public ActionTrackerDetailToStopTripReportDrawerFragment setTrackerName(
        @NonNull String trackerName) {
      if (trackerName == null) {
        throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("trackerName", trackerName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Produces a new Bundle per call, copying driverId as a long and trackerName as a String.
      Bundle __result = new Bundle();
      if (arguments.containsKey("driverId")) {
        long driverId = (long) arguments.get("driverId");
        __result.putLong("driverId", driverId);
      }
      if (arguments.containsKey("trackerName")) {
        String trackerName = (String) arguments.get("trackerName");
        __result.putString("trackerName", trackerName);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant action id that routes to the stop trip report drawer.
      return R.id.action_tracker_detail_to_stopTripReportDrawerFragment;
    }

    @SuppressWarnings("unchecked")
    public long getDriverId() {
      return (long) arguments.get("driverId");
    }

    @SuppressWarnings("unchecked")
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
      // Cast follows the exact-class check, so it cannot fail.
      ActionTrackerDetailToStopTripReportDrawerFragment that = (ActionTrackerDetailToStopTripReportDrawerFragment) object;
      if (arguments.containsKey("driverId") != that.arguments.containsKey("driverId")) {
        return false;
      }
      if (getDriverId() != that.getDriverId()) {
        return false;
      }
      if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
        return false;
      }
      if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes driverId, trackerName and the action id with multiplier 31, matching the fields
      // equals compares.
      result = 31 * result + ((int) (getDriverId() ^ (getDriverId() >>> 32)));
      result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the class name and action id, then driverId and trackerName, for logging and
      // debugging.
      return "ActionTrackerDetailToStopTripReportDrawerFragment(actionId=" + getActionId() + "){"
          + "driverId=" + getDriverId()
          + ", trackerName=" + getTrackerName()
          + "}";
    }
  }
}
