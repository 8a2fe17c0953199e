/*
 * Holds the labels that logNavigatedTo logs for navigation events.
 */
package jalsania.google_analytics;

/**
 * Names of the analytics events.
 */
public class JalsaniaGAValues {

    /**
     * logNavigatedTo logs these constants by name, so renaming one changes the logged label.
     */
    public enum EventLabelType {
        navBarMap,
        navBarAlerts,
        navBarGeofences,
        navBarReports,
        reportCard,
        navBarMaintenance,
        navBarSetup,
        navMore,
        navBarMessaging,
        navBarDispatch,
        navBarMyAccount,
        navDriverManagement,
        navVideos
    }
}
