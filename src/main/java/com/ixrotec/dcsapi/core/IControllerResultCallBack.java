package com.ixrotec.dcsapi.core;

/**
 * Delegate of Controller: receives every result event that a model creates.
 */
public interface IControllerResultCallBack {
    void onControllerResultUpdate(CmdArgs cmdArgs);
}
