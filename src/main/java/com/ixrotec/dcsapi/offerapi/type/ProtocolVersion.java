package com.ixrotec.dcsapi.offerapi.type;

/**
 * Application protocol versions that select the drive gauge parsers (1 to 3). The value is kept as
 * an int, which the parser factory takes.
 */
public class ProtocolVersion {
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int DEFAULT = VERSION_3;

    /**
     * A known version is kept; any other number gives DEFAULT.
     */
    public static int getVersion(int version) {
        if (version >= VERSION_1 && version <= VERSION_3) {
            return version;
        }
        return DEFAULT;
    }
}
