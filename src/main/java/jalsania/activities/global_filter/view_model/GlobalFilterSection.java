package jalsania.activities.global_filter.view_model;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled section of the global filter screen and its rows; a blank cell is filler.
 */
public class GlobalFilterSection {

    public int id;
    public String title;
    public List<GlobalFilterRow> rows = new ArrayList<>();
    /**
     * When true the adapter skips rows and shows an empty title.
     */
    public boolean isBlankCell = false;

    public GlobalFilterSection(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
