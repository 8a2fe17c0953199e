package jalsania.database.entities.alerts;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AlertDao {

    @Query("SELECT * FROM alerts WHERE driverId = :driverId AND date BETWEEN :startMillis AND :endMillis ORDER BY date")
    List<Alert> getAlerts(Long driverId, Long startMillis, Long endMillis);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Alert> alerts);
}
