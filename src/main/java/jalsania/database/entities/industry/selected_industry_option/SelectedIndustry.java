package jalsania.database.entities.industry.selected_industry_option;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The industry chosen for the account; one row.
 */
@Entity(tableName = "selected_industry")
public class SelectedIndustry {

    @PrimaryKey
    public int id = 0;
}
