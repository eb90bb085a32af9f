/*
 * Pairs an EditText with a flag telling whether it must be filled in. The constructor sets both,
 * and nothing changes them afterwards.
 */
package com.welvara.autolink.ui.setting.model;

import android.widget.EditText;

public class EditTextCheckModel {

    private EditText editText;
    private boolean isRequired;

    public EditTextCheckModel(EditText editText, boolean isRequired) {
        this.editText = editText;
        this.isRequired = isRequired;
    }

    public EditText getEditText() {
        return editText;
    }

    public boolean isRequired() {
        return isRequired;
    }

}
