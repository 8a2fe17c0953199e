/*
 * Room entity for one maintenance reminder row. Every field is private, so Room reads and writes
 * the columns through the getter and setter pairs. The class is Serializable, so a whole reminder
 * can be written as a Java object.
 */
package jalsania.database.entities.maintenance_reminders;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A service due on a tracker, measured in usage hours (reminderUnits) or miles.
 */
@Entity(tableName = "maintenance_reminders")
public class MaintenanceReminder implements Serializable {

    @PrimaryKey
    @NonNull
    private Long reminderId = 0L;
    /**
     * The remaining fields are boxed, so each may be null and is then stored as SQL NULL.
     */
    private Long driverId;
    private String driverName;
    private String serviceName;
    private Integer reminderUnits;
    /**
     * Estimated usage hours are whole numbers, while estimated mileage may be fractional.
     */
    private Integer estimatedUsageHours;
    private Double estimatedMileage;
    /** "USAGE_HOURS" or "MILEAGE": what reminderUnits count. */
    private String reminderType;

    @NonNull
    public Long getReminderId() {
        return reminderId;
    }

    public void setReminderId(@NonNull Long reminderId) {
        this.reminderId = reminderId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getReminderUnits() {
        return reminderUnits;
    }

    public void setReminderUnits(Integer reminderUnits) {
        this.reminderUnits = reminderUnits;
    }

    public Integer getEstimatedUsageHours() {
        return estimatedUsageHours;
    }

    public void setEstimatedUsageHours(Integer estimatedUsageHours) {
        this.estimatedUsageHours = estimatedUsageHours;
    }

    public Double getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(Double estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }
}
