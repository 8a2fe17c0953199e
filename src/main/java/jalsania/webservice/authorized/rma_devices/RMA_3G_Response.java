package jalsania.webservice.authorized.rma_devices;

import java.util.List;

/**
 * The account's 3G devices that are to be returned (RMA), each with its IMEI and name.
 */
public class RMA_3G_Response {

    /**
     * Gson fills this public field. A missing devices key leaves null, not an empty list.
     */
    public List<RMA_Device> devices;

    public static class RMA_Device {
        public Long imei;
        public String name;
    }
}
