/*
 * Group part of a global filter, storing the selected group ids, where id 0 stands for all groups.
 * Both title methods scan the whole list for 0 and otherwise report the list size.
 */
package jalsania.database.entities.global_filter_preset.fields;

import jalsania.activities.global_filter.GlobalFilterUtil;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

public class GroupFilter extends GlobalFilter {

    @NonNull
    public List<Long> selectedGroupIds = new ArrayList<>();

    @Ignore
    public String getCurrentlySelectedItemTitle() {
        boolean isAllSelected = false;
        String title;

        for(Long id : selectedGroupIds) {
            // The Long unboxes here. Ids [0, 5] give All, [3, 7] give 2 Selected, and an empty
            // list gives 0 Selected.
            if(id == 0) {
                isAllSelected = true;
            }
        }

        if(isAllSelected) {
            title = "All";
        } else {
            title = String.valueOf(selectedGroupIds.size()) + " Selected";
        }

        return title;
    }

    public String getQuickFilterTitle() {
        boolean isAllSelected = false;
        String title;

        for(Long id : selectedGroupIds) {
            if(id == 0) {
                isAllSelected = true;
            }
        }

        if(isAllSelected) {
            title = "All";
        } else {
            // The quick form drops the word Selected, so [3, 7] gives 2.
            title = String.valueOf(selectedGroupIds.size());
        }

        return title;
    }

    @Ignore
    @Override
    public GlobalFilterUtil.GLOBAL_FILTERS getFilterType() {
        return GlobalFilterUtil.GLOBAL_FILTERS.GROUPS;
    }

    // Constructor
    public GroupFilter() {
        super();
    }
}
