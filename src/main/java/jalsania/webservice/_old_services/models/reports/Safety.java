package jalsania.webservice._old_services.models.reports;

/**
 * One trip of the safety report with its counts of speeding, hard braking and quick acceleration.
 */
public class Safety {

    public long startDateTime;
    public long endDateTime;
    public int topSpeed;
    /**
     * Counts for this trip only; the tracker summary adds the three into one safety number.
     */
    public int speedingCount;
    public int brakeCount;
    public int accelerationCount;
}
