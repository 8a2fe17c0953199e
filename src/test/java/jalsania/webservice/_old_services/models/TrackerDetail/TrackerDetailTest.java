/*
 * Checks that a TrackerDetail built from a JSON object reads driverId and decides mini or asset
 * tracker from deviceReportTypeCode alone.
 */
package jalsania.webservice._old_services.models.TrackerDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerDetailTest {

    private static TrackerDetail detail(String json) throws Exception {
        return new TrackerDetail(new JSONObject(json));
    }

    @Test
    public void trackerTypeComesFromTheDeviceReportTypeCode() throws Exception {
        // The assetTracker field set to true is expected not to count: the MINI code makes this a
        // mini tracker and not an asset tracker.
        TrackerDetail mini = detail("{\"driverId\": 1003, \"vehicleName\": \"Pickup 7\", \"deviceReportTypeCode\": \"MINI\", \"assetTracker\": true}");
        assertEquals(1003L, mini.getDriverId().longValue());
        assertTrue(mini.isMiniTracker());
        assertFalse(mini.isAssetTracker());

        // With no assetTracker field, the ASSET code alone is expected to give an asset tracker.
        TrackerDetail asset = detail("{\"driverId\": 1006, \"deviceReportTypeCode\": \"ASSET\"}");
        assertTrue(asset.isAssetTracker());
        assertFalse(asset.isMiniTracker());

        // An unknown or missing code is neither a mini nor an asset tracker.
        for (String json : new String[]{"{\"deviceReportTypeCode\": \"XYZ\"}", "{}"}) {
            TrackerDetail unknown = detail(json);
            assertFalse(unknown.isMiniTracker());
            assertFalse(unknown.isAssetTracker());
        }
    }
}
