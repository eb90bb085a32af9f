/*
 * Plain holder for one row of an accident list: an index, a VIN, a title string and a date string.
 * Values are set through the constructor, can be changed through the setters, and are not checked.
 */
package com.welvara.autolink.ui.rsa.type;

public class AccidentAssistRow {
    private int idx;
    private String vin;
    private String tit;
    private String date2;

    /**
     * The arguments go in the order idx, vin, tit, date2, and null strings are stored as given.
     */
    public AccidentAssistRow(int idx, String vin,String tit, String date2) {
        this.idx = idx;
        this.vin = vin ;
        this.tit = tit;
        this.date2 = date2;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }
}
