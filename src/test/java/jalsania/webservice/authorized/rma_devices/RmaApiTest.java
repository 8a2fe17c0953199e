/*
 * Calls the RMA Retrofit API against the in-memory backend as the manager: it lists the fleet's
 * devices, sends one to an address, and expects the next listing to lack it.
 */
package jalsania.webservice.authorized.rma_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalsania.testsupport.AppTestBase;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.util.EmptyBody;

import org.junit.Test;

import java.util.Collections;

import retrofit2.Response;

public class RmaApiTest extends AppTestBase {

    @Test
    public void listsTheFleetsDevicesAndSendsThemToAnAddress() throws Exception {
        signIn("manager");
        RMA_API api = ServiceGenerator.createService(RMA_API.class, application());

        // execute() runs each call on this thread; the expected two devices come from fleet.json,
        // loaded fresh for every test.
        RMA_3G_Response devices = api.getRMADevices().execute().body();
        assertEquals(2, devices.devices.size());
        assertEquals(352000000007001L, devices.devices.get(0).imei.longValue());
        assertEquals("Old Box 1 (3G)", devices.devices.get(0).name);

        Response<EmptyBody> sent = api.sendDevicesToAddress(new RMA_SendDevicesToAddressBody(
                Collections.singletonList(352000000007001L), "Maria Lopez", "1200 E 51st St", "Austin", "TX", "78723")).execute();
        assertTrue(sent.isSuccessful());

        // The backend keeps its state for the whole test, so this listing sees the send:
        // 352000000007001 is gone and 352000000007002 remains.
        RMA_3G_Response left = api.getRMADevices().execute().body();
        assertEquals(1, left.devices.size());
        assertEquals(352000000007002L, left.devices.get(0).imei.longValue());
    }
}
