package jalsania.database.entities.global_filter_preset.fields.service_type_filter;

/**
 * A kind of maintenance service that reminders can be filtered by.
 */
public class ServiceType {
    /**
     * ServiceType has no equals, so list lookups match the same object, not the same id.
     */
    public Integer id;
    public String name;

    public ServiceType(Integer id, String name) {
        this.id = id;
        this.name = name;
    }
}
