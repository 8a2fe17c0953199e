package jalsania.database.entities.map_tool_settings;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The map's display settings; one row.
 */
@Entity(tableName = "map_tool_settings")
public class MapToolSettings {

    @PrimaryKey
    public int id = 0;
}
