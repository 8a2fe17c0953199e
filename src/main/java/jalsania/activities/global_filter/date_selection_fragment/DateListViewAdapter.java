/*
 * Shows the date range options as a list of checkbox rows, one drawn checked as the selected
 * option. Each of the three setters replaces one piece of state (the options, the selected option
 * or the custom range text) and then redraws every row. Checking a fixed row records it as
 * selected, asks the custom listener to clear any custom value, and then passes the option to the
 * item listener. Checking the Custom row only asks the custom listener to start its own choice and
 * leaves the selected option unchanged here.
 */
package jalsania.activities.global_filter.date_selection_fragment;

import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions.DATE_RANGE_OPTION;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

public class DateListViewAdapter extends RecyclerView.Adapter<DateListViewAdapter.ViewHolder> {

    /**
     * Text shown under the Custom row; an empty string hides that text view.
     */
    private String customDateOption = "";
    /**
     * The option whose row is drawn checked; every row compares its own option with this one by
     * equals.
     */
    private DATE_RANGE_OPTION selectedOption;
    private List<DATE_RANGE_OPTION> allOptions = new ArrayList<>();

    private DateListViewFragment.OnDateListViewItemSelectedListener mListener;
    private OnCustomDateRangeSelectedListener mCustomDateListener;

    public DateListViewAdapter(DateListViewFragment.OnDateListViewItemSelectedListener listener,
                               OnCustomDateRangeSelectedListener customDateListener) {
        mListener = listener;
        mCustomDateListener = customDateListener;
    }

    public void setAllOptions(List<DATE_RANGE_OPTION> allDateOptions) {
        allOptions = allDateOptions;
        notifyDataSetChanged();
    }

    public void setSelectedOption(DATE_RANGE_OPTION dateRangeOption) {
        selectedOption = dateRangeOption;
        notifyDataSetChanged();
    }

    public void setCustomOption(String customOption) {
        customDateOption = customOption;
        notifyDataSetChanged();
    }

    @Override
    public DateListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_new_custom_date_cell, parent, false);
        return new DateListViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateListViewAdapter.ViewHolder holder, int position) {

        DATE_RANGE_OPTION option = allOptions.get(position);

        // The old listener is removed first so that the setChecked below, on a recycled holder,
        // does not fire the listener of the row it was last bound to.
        holder.checkboxView.setOnCheckedChangeListener(null);
        holder.checkboxView.setChecked(selectedOption.equals(option));
        // A checked row is made unclickable, so tapping it again cannot uncheck the selection; the
        // only way off it is to check another row.
        holder.checkboxView.setClickable(!holder.checkboxView.isChecked());

        if (option == DATE_RANGE_OPTION.Custom) {

            // Only the Custom row can show the chosen range under its title; every other row hides
            // that text view, which recycled holders may still have visible.
            if (customDateOption.isEmpty()) {
                holder.selectedValueTextView.setVisibility(View.GONE);
            } else {
                holder.selectedValueTextView.setVisibility(View.VISIBLE);
                holder.selectedValueTextView.setText(customDateOption);
            }

            holder.option = option;
            holder.titleTextView.setText(option.menuTitle);

        } else {

            holder.selectedValueTextView.setVisibility(View.GONE);
            holder.titleTextView.setText(option.menuTitle);
        }

        holder.checkboxView.setOnCheckedChangeListener((checkbox, isChecked) -> {
            if (isChecked) {

                if (option == DATE_RANGE_OPTION.Custom) {

                    // For Custom the selected option is not changed here. The box stays checked on
                    // screen until a redraw resets it from selectedOption, for example when the
                    // fragment calls notifyDataSetChanged after the picker is dismissed.
                    mCustomDateListener.onCustomDateRangeSelectedListener();

                } else {

                    holder.checkboxView.setClickable(false);
                    selectedOption = option;
                    // Redraws every row so the previously checked row is unchecked and made
                    // clickable again.
                    notifyDataSetChanged();

                    mCustomDateListener.onClearCustomDateValue();
                    mListener.onDateListViewItemSelectedListener(selectedOption);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever a new option list is set.
        return position;
    }

    /**
     * Holds the three views of one cell; option is assigned only when the row is Custom.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        DATE_RANGE_OPTION option;

        TextView titleTextView;
        CheckBox checkboxView;
        TextView selectedValueTextView;

        public ViewHolder(View view) {
            super(view);
            selectedValueTextView = view.findViewById(R.id.option_custom_date_text);
            checkboxView = view.findViewById(R.id.checkbox_row_detail_option);
            titleTextView = view.findViewById(R.id.custom_title);
        }
    }

    /**
     * Implemented by the fragment. The first call asks for a custom range to be picked; the second
     * drops a stored custom value when a fixed option is chosen.
     */
    public interface OnCustomDateRangeSelectedListener {
        void onCustomDateRangeSelectedListener();
        void onClearCustomDateValue();
    }
}
