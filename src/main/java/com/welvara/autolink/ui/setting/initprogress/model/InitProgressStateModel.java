package com.welvara.autolink.ui.setting.initprogress.model;

/**
 * Pairs the ids of one progress step's dot ImageView and its label TextView, so InitProgressView
 * can restyle both together.
 */
public class InitProgressStateModel {

    private int dotViewId;
    private int textViewId;

    public InitProgressStateModel(int dotViewId, int textViewId) {

        this.dotViewId = dotViewId;
        this.textViewId = textViewId;
    }

    public int getDotViewId() {
        return dotViewId;
    }

    public int getTextViewId() {
        return textViewId;
    }
}
