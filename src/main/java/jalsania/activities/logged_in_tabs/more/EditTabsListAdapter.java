/*
 * Shows every tab as a row of title and icon in the drag-to-reorder list of the More screen. The
 * adapter keeps the list it was given rather than a copy, so the caller's reordering of that list
 * shows up after a notify call. The tint of each icon depends only on its row position.
 */
package jalsania.activities.logged_in_tabs.more;

import jalsania.database.PreferenceTabItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder must cast each holder back to
 * MyViewHolder.
 */
public class EditTabsListAdapter extends RecyclerView.Adapter
{
    /**
     * Keeps the inflated row root so that binding can look up its title and icon views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ConstraintLayout constraintLayout;

        public MyViewHolder(ConstraintLayout v)
        {
            super(v);
            constraintLayout = v;
        }
    }

    /**
     * This is the caller's own list instance; swaps made on it elsewhere change what each position
     * binds.
     */
    private List<PreferenceTabItem> tabs;
    private Context context;

    public EditTabsListAdapter(Context context, List<PreferenceTabItem> tabs)
    {
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The inflated layout's root must be a ConstraintLayout, or this cast throws.
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_editable_tabs_list_layout, parent, false);

        return new MyViewHolder(constraintLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MyViewHolder myHolder = (MyViewHolder) holder;

        TextView title = myHolder.constraintLayout.findViewById(R.id.tv_editable_tab);
        ImageView icon = myHolder.constraintLayout.findViewById(R.id.ic_tab_item);

        // The position must be below tabs.size(), which getItemCount reports.
        PreferenceTabItem tab = tabs.get(position);

        title.setText(tab.title);

        icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), tab.iconRes, null));
        // Rows 0 to 3 are tinted selected_blue and every later row unselected_gray. For example,
        // position 3 is blue and position 4 is gray.
        if(position < 4)
            icon.setColorFilter(ContextCompat.getColor(context, R.color.selected_blue));
        else
            icon.setColorFilter(ContextCompat.getColor(context, R.color.unselected_gray));
    }

    @Override
    public int getItemCount()
    {
        return tabs.size();
    }
}
