/*
 * Row model for the trouble list: a display name, whether it is a child row under a system header,
 * and the position the adapter records at bind time.
 */
package com.welvara.autolink.ui.diagnosis.model;

public class DiagnosisItemModel {

    private String name;

    private boolean isSubmenu;

    private int position;

    public DiagnosisItemModel(String name) {
        this.name = name;
        // The one-argument form builds a header row; position stays 0 until the adapter binds the
        // row.
        this.isSubmenu = false;
    }

    public DiagnosisItemModel(String name, boolean isSubmenu) {
        this.name = name;
        this.isSubmenu = isSubmenu;
    }

    public String getName() {
        return name;
    }

    public boolean isSubmenu() {
        return isSubmenu;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }
}
