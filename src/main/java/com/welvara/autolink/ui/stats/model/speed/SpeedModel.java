/*
 * Carries one period's speed figures from a speed statistics reply: sixteen numbered values,
 * speed0 to speed15, plus max, avg, maxrpm and avgrpm. Every field is an optional element kept as
 * unparsed text. A missing element leaves null, so callers must check for null and convert before
 * using a value. Element names come straight from the field names, so renaming a field changes
 * which element is read.
 */
package com.welvara.autolink.ui.stats.model.speed;

import org.simpleframework.xml.Element;

public class SpeedModel {
    /**
     * These are sixteen separate fields rather than a list. A caller that walks them must call
     * each getter from getSpeed0 to getSpeed15, and adding one more means a new field, getter and
     * setter here.
     */
    @Element(required=false)
    private String speed0;
    @Element(required=false)
    private String speed1;
    @Element(required=false)
    private String speed2;
    @Element(required=false)
    private String speed3;
    @Element(required=false)
    private String speed4;
    @Element(required=false)
    private String speed5;
    @Element(required=false)
    private String speed6;
    @Element(required=false)
    private String speed7;
    @Element(required=false)
    private String speed8;
    @Element(required=false)
    private String speed9;
    @Element(required=false)
    private String speed10;
    @Element(required=false)
    private String speed11;
    @Element(required=false)
    private String speed12;
    @Element(required=false)
    private String speed13;
    @Element(required=false)
    private String speed14;
    @Element(required=false)
    private String speed15;
    /**
     * max, avg, maxrpm and avgrpm are separate elements read from the reply. Nothing here computes
     * them from the numbered values, and each stays null if the reply omits it.
     */
    @Element(required=false)
    private String max;
    @Element(required=false)
    private String avg;
    @Element(required=false)
    private String maxrpm;
    @Element(required=false)
    private String avgrpm;


    /**
     * Every getter returns the stored text unchanged, including null. No trimming or number
     * parsing happens in this class.
     */
    public String getSpeed0() {
        return speed0;
    }

    public void setSpeed0(String speed0) {
        this.speed0 = speed0;
    }

    public String getSpeed1() {
        return speed1;
    }

    public void setSpeed1(String speed1) {
        this.speed1 = speed1;
    }

    public String getSpeed2() {
        return speed2;
    }

    public void setSpeed2(String speed2) {
        this.speed2 = speed2;
    }

    public String getSpeed3() {
        return speed3;
    }

    public void setSpeed3(String speed3) {
        this.speed3 = speed3;
    }

    public String getSpeed4() {
        return speed4;
    }

    public void setSpeed4(String speed4) {
        this.speed4 = speed4;
    }

    public String getSpeed5() {
        return speed5;
    }

    public void setSpeed5(String speed5) {
        this.speed5 = speed5;
    }

    public String getSpeed6() {
        return speed6;
    }

    public void setSpeed6(String speed6) {
        this.speed6 = speed6;
    }

    public String getSpeed7() {
        return speed7;
    }

    public void setSpeed7(String speed7) {
        this.speed7 = speed7;
    }

    public String getSpeed8() {
        return speed8;
    }

    public void setSpeed8(String speed8) {
        this.speed8 = speed8;
    }

    public String getSpeed9() {
        return speed9;
    }

    public void setSpeed9(String speed9) {
        this.speed9 = speed9;
    }

    public String getSpeed10() {
        return speed10;
    }

    public void setSpeed10(String speed10) {
        this.speed10 = speed10;
    }

    public String getSpeed11() {
        return speed11;
    }

    public void setSpeed11(String speed11) {
        this.speed11 = speed11;
    }

    public String getSpeed12() {
        return speed12;
    }

    public void setSpeed12(String speed12) {
        this.speed12 = speed12;
    }

    public String getSpeed13() {
        return speed13;
    }

    public void setSpeed13(String speed13) {
        this.speed13 = speed13;
    }

    public String getSpeed14() {
        return speed14;
    }

    public void setSpeed14(String speed14) {
        this.speed14 = speed14;
    }

    public String getSpeed15() {
        return speed15;
    }

    public void setSpeed15(String speed15) {
        this.speed15 = speed15;
    }

    /**
     * Returns the max element's text exactly as received. Comparing it with the numbered values
     * needs numeric parsing first, because as strings "100" sorts before "20".
     */
    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getMaxrpm() {
        return maxrpm;
    }

    public void setMaxrpm(String maxrpm) {
        this.maxrpm = maxrpm;
    }

    public String getAvgrpm() {
        return avgrpm;
    }

    public void setAvgrpm(String avgrpm) {
        this.avgrpm = avgrpm;
    }
}
