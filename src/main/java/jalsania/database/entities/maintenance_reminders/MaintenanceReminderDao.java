package jalsania.database.entities.maintenance_reminders;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MaintenanceReminderDao {

    @Query("SELECT * FROM maintenance_reminders WHERE driverId = :driverId ORDER BY serviceName COLLATE NOCASE")
    LiveData<List<MaintenanceReminder>> getReminders(Long driverId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MaintenanceReminder> reminders);
}
