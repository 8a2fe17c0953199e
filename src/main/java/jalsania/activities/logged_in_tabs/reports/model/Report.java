package jalsania.activities.logged_in_tabs.reports.model;

import java.util.Locale;

/**
 * One report of the summary: its type and the rows of all its trackers.
 */
public class Report {

    public enum ReportType {
        /**
         * Values are rounded half up, e.g. 2.5 stops shows "3 stops" and 12.46 miles shows "12.5
         * mi".
         */
        Miles("%.1f mi"), Stops("%.0f stops"), Idling("%.0f min"), Safety("%.0f events"), Usage_Hours("%.1f h");

        private final String valueFormat;

        ReportType(String valueFormat) {
            this.valueFormat = valueFormat;
        }

        /** A value of this report with its unit, e.g. "12.5 mi". */
        public String format(double value) {
            // Locale.US keeps the decimal point a dot whatever the device locale.
            return String.format(Locale.US, valueFormat, value);
        }
    }

    public ReportType type;
    public ExpandedInfo expandedInfo;

    public Report(ReportType type, ExpandedInfo expandedInfo) {
        this.type = type;
        this.expandedInfo = expandedInfo;
    }
}
