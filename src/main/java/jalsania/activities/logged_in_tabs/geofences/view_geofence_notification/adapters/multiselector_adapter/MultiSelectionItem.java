package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter;

/**
 * One row of a MultiSelectorAdapter: the shown title and the id a selection keeps.
 */
public class MultiSelectionItem {
    private final String title;
    /**
     * Boxed and may be null; compare with equals, not ==.
     */
    private final Long id;

    public MultiSelectionItem(String title, Long id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Long getId() {
        return id;
    }
}
