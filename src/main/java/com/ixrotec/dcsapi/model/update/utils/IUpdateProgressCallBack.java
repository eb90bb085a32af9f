package com.ixrotec.dcsapi.model.update.utils;

/**
 * Receives the progress of an update as a percent string such as "35%".
 */
public interface IUpdateProgressCallBack {
    void onUpdateProgress(String updateProgress);
}
