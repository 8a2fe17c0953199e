/*
 * Room data-access interface for the single SelectedIndustry row; it declares no queries.
 */
package jalsania.database.entities.industry.selected_industry_option;

import androidx.room.Dao;

@Dao
public interface SelectedIndustryDao {
}
