package jalsania.database.entities.industry.options;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface IndustryDao {

    @Query("SELECT * FROM industries ORDER BY title COLLATE NOCASE")
    LiveData<List<Industry>> getAllIndustries();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Industry> industries);
}
