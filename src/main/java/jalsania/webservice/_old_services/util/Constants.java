package jalsania.webservice._old_services.util;

import java.util.HashMap;

/**
 * Values shared by the old services' models.
 */
public class Constants {

    /**
     * The names match the keys of hm, so hm.get(code) and trackerType.valueOf(code) agree for
     * these two codes.
     */
    public enum trackerType {
        MINI,
        ASSET
    }

    /**
     * The kind of tracker for each device report type code; other codes have no entry.
     */
    public static final HashMap<String, trackerType> hm = new HashMap<>();

    static {
        hm.put("MINI", trackerType.MINI);
        hm.put("ASSET", trackerType.ASSET);
    }
}
