/*
 * Holds one survey choice. IDX and TYPE are mapped from JSON by Gson, while a title and a
 * selection flag are set locally through the constructor and setters.
 */
package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyItem {

    @Expose
    @SerializedName("IDX")
    private int IDX;

    @Expose
    @SerializedName("TYPE")
    private int TYPE;

    private boolean isSelected;

    private String title;

    public SurveyItem(int IDX, int TYPE, String title) {
        this.IDX = IDX;
        this.TYPE = TYPE;
        this.title = title;
    }

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
