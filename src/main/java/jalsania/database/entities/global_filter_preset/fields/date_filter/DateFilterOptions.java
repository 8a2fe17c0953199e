package jalsania.database.entities.global_filter_preset.fields.date_filter;

/**
 * The date ranges a filter can select. Each fixed range runs from the start of the day daysBack
 * days ago to the end of the day daysEnd days ago; Custom takes the dates the user picked. The
 * constant names are stored in the database.
 */
public class DateFilterOptions {

    /**
     * Last_7_Days runs from the start of the day 7 days ago to the end of today, which is 8
     * calendar days. Yesterday, with 1 and 1, is one whole day.
     */
    public enum DATE_RANGE_OPTION {
        Today("Today", 0, 0),
        Yesterday("Yesterday", 1, 1),
        Last_7_Days("Last 7 Days", 7, 0),
        Last_30_Days("Last 30 Days", 30, 0),
        Last_90_Days("Last 90 Days", 90, 0),
        /**
         * DateFilter checks for Custom first, so these zeros are never used for it.
         */
        Custom("Custom", 0, 0);

        public final String menuTitle;
        public final int daysBack;
        public final int daysEnd;

        DATE_RANGE_OPTION(String menuTitle, int daysBack, int daysEnd) {
            this.menuTitle = menuTitle;
            this.daysBack = daysBack;
            this.daysEnd = daysEnd;
        }
    }
}
