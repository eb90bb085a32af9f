package com.ixrotec.dcsapi.offerapi.type;

/**
 * Dongle product line, from the module type number the dongle reports.
 */
public enum ModuleType {
    BASIC_ARTERY,
    BASIC,
    PREMIUM,
    BASICPLUS,
    BASICPLUSPREMIUM
}
