package jalsania.webservice.authorized.rma_devices;

import java.util.List;

/**
 * Asks for return kits for the devices (by IMEI) to be sent to a postal address.
 */
public class RMA_SendDevicesToAddressBody {

    public List<Long> imeis;
    public String name;
    public String street;
    public String city;
    public String stateCode;
    public String postalCode;

    /**
     * The public field names become the JSON keys, so renaming one changes the request body. The
     * imeis list is stored as passed, not copied.
     */
    public RMA_SendDevicesToAddressBody(List<Long> imeis, String name, String street, String city,
                                        String stateCode, String postalCode) {
        this.imeis = imeis;
        this.name = name;
        this.street = street;
        this.city = city;
        this.stateCode = stateCode;
        this.postalCode = postalCode;
    }
}
