/*
 * Room DAO for the alerts table; it declares no queries.
 */
package jalsania.database.entities.alerts;

import androidx.room.Dao;

@Dao
public interface AlertDao {
}
