/*
 * Reads and writes filter presets while keeping at most one marked selected. The NoLiveData
 * variants are blocking reads run on the calling thread, which by Room's default may not be the
 * main thread; the LiveData variants emit again on every change.
 */
package jalsania.database.entities.global_filter_preset;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

/**
 * The presets; the one row with isSelected = 1 is the filter in use.
 */
@Dao
public abstract class GlobalFilterPresetDAO {

    @Query("SELECT * FROM global_filter_presets WHERE isSelected = 1 LIMIT 1")
    public abstract LiveData<GlobalFilterPreset> getSelectedFilter();

    @Query("SELECT * FROM global_filter_presets WHERE isSelected = 1 LIMIT 1")
    public abstract GlobalFilterPreset getSelectedFilterNoLiveData();

    @Query("SELECT * FROM global_filter_presets ORDER BY id")
    public abstract LiveData<List<GlobalFilterPreset>> getAllFilters();

    @Query("SELECT * FROM global_filter_presets ORDER BY id")
    public abstract List<GlobalFilterPreset> getAllFiltersNoLiveData();

    /**
     * Returns the row id of the new preset.
     */
    @Insert
    public abstract long insert(GlobalFilterPreset preset);

    @Update
    public abstract void update(GlobalFilterPreset preset);

    @Update
    public abstract void updateAll(List<GlobalFilterPreset> presets);

    @Query("UPDATE global_filter_presets SET isSelected = 0")
    public abstract void deselectAll();

    /**
     * Changes no row when the id is unknown.
     */
    @Query("UPDATE global_filter_presets SET isSelected = 1 WHERE id = :id")
    public abstract void select(int id);

    /**
     * Inserts the preset as the only selected one.
     */
    @Transaction
    public void insertAsSelected(GlobalFilterPreset preset) {
        // Deselecting first leaves the new row as the only selected one; inside the transaction
        // observers never see two selected or none.
        deselectAll();
        preset.isSelected = true;
        insert(preset);
    }

    @Transaction
    public void selectPreset(int id) {
        // Example: with preset 2 selected, selectPreset(3) clears 2 and marks 3; an unknown id
        // leaves none selected, so getSelectedFilter emits null.
        deselectAll();
        select(id);
    }
}
