package jalsania.database.entities.map_tool_settings;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface MapToolSettingsDao {

    @Query("SELECT * FROM map_tool_settings WHERE id = 0")
    LiveData<MapToolSettings> getSettings();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MapToolSettings settings);
}
