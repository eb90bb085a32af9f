package com.ixrotec.dcsapi.model;

import android.content.Context;

import com.ixrotec.dcsapi.core.CmdArgs;

/**
 * A model that Controller creates by class name: it gets the context once, then each command.
 */
public interface BaseModel {
    void setContext(Context context);

    void action(CmdArgs cmdArgs);
}
