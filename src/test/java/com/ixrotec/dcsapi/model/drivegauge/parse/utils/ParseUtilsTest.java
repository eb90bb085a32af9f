/*
 * Checks that the ParseUtils singleton's fuel average equals the first reading and stays unchanged
 * after a zero reading.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseUtilsTest {

    @Test
    public void fuelAverageStartsFromTheFirstReadingAndIgnoresZero() {
        ParseUtils utils = ParseUtils.getInstance();
        utils.addFuelRaw(40);
        assertEquals(40, utils.getFuelAvg());
        utils.addFuelRaw(0);
        assertEquals(40, utils.getFuelAvg());
    }
}
