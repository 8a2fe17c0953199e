/*
 * Room data-access interface for the Industry entity; it declares no queries.
 */
package jalsania.database.entities.industry.options;

import androidx.room.Dao;

@Dao
public interface IndustryDao {
}
