package jalsania.database.entities.industry.options;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An industry the account can choose.
 */
@Entity(tableName = "industries")
public class Industry {

    @PrimaryKey
    @NonNull
    public Long id = 0L;
}
