/*
 * Declares a model type that has no fields or methods.
 */
package com.welvara.autolink.model;

public class FleetRawData {
}
