/*
 * Immutable value object: every field is public and final and is set once by the constructor, with
 * the climate range held in a nested ClimateInfo built the same way.
 */
package com.ixrotec.dcsapi.offerapi.data;

/**
 * Which remote controls the vehicle supports, and its climate control range.
 */
public class RemoteControlInfo {
    public final boolean engineOn;
    public final boolean engineOff;
    public final boolean temper;
    public final boolean defrost;
    public final boolean doorLock;
    public final boolean doorUnlock;
    public final boolean hazard;
    public final boolean horn;
    public final ClimateInfo climateInfo;

    /**
     * The eight booleans are taken by position, so callers must keep this order; climateInfo is
     * stored as given, null included.
     */
    public RemoteControlInfo(boolean engineOn, boolean engineOff, boolean temper, boolean defrost,
                             boolean doorLock, boolean doorUnlock, boolean hazard, boolean horn,
                             ClimateInfo climateInfo) {
        this.engineOn = engineOn;
        this.engineOff = engineOff;
        this.temper = temper;
        this.defrost = defrost;
        this.doorLock = doorLock;
        this.doorUnlock = doorUnlock;
        this.hazard = hazard;
        this.horn = horn;
        this.climateInfo = climateInfo;
    }

    public static class ClimateInfo {
        public final boolean isDBEnable;
        public final boolean hasHighTemp;
        public final boolean hasLowTemp;
        public final float maxTemp;
        public final float minTemp;

        /**
         * Takes maxTemp before minTemp and stores both without checking their order.
         */
        public ClimateInfo(boolean isDBEnable, boolean hasHighTemp, boolean hasLowTemp, float maxTemp, float minTemp) {
            this.isDBEnable = isDBEnable;
            this.hasHighTemp = hasHighTemp;
            this.hasLowTemp = hasLowTemp;
            this.maxTemp = maxTemp;
            this.minTemp = minTemp;
        }
    }
}
