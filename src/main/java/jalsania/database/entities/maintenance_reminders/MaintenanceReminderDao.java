/*
 * Room data-access interface for MaintenanceReminder rows; it declares no queries.
 */
package jalsania.database.entities.maintenance_reminders;

import androidx.room.Dao;

@Dao
public interface MaintenanceReminderDao {
}
