package jalsania.database.entities.industry.selected_industry_option;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface SelectedIndustryDao {

    @Query("SELECT * FROM selected_industry WHERE id = 0")
    LiveData<SelectedIndustry> getSelectedIndustry();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SelectedIndustry selectedIndustry);
}
