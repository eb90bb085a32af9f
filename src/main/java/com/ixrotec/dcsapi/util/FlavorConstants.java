package com.ixrotec.dcsapi.util;

/**
 * The product flavor the library is built for. Flavor "BL7m" reads its DB from the app's assets;
 * this app keeps its DB files in storage.
 */
public class FlavorConstants {
    public static final String FLAVOR_TYPE = "AutoLink";

    public static String getFlavorType() {
        return FLAVOR_TYPE;
    }
}
