/*
 * Room data-access interface for the MapToolSettings row; it declares no queries.
 */
package jalsania.database.entities.map_tool_settings;

import androidx.room.Dao;

@Dao
public interface MapToolSettingsDao {
}
