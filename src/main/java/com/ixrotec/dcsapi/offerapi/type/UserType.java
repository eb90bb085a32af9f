package com.ixrotec.dcsapi.offerapi.type;

/**
 * Who uses the library: a vehicle owner (DEFAULT) or one of the installation services, which
 * route remote control through RemoteModel.
 */
public enum UserType {
    DEFAULT,
    INSTALLATION_DEFAULT,
    INSTALLATION_FLEET,
    INSTALLATION_WIBBLE
}
