package jalsania.webservice._old_services.models.reports;

/**
 * One trip of the miles report: times in epoch millis, durations in minutes, distance in miles.
 */
public class AdvancedTripReport {

    public long startDateTime;
    public long endDateTime;
    public String startAddress;
    public String endAddress;
    public double distance;
    /**
     * Whole minutes, e.g. 90 for a trip of 1h 30m.
     */
    public int travelDuration;
}
