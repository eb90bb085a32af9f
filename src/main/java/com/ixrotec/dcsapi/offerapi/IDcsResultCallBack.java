package com.ixrotec.dcsapi.offerapi;

/**
 * The app's receiver of DcsAPI results: the request (or event) name, its data and the result text.
 */
public interface IDcsResultCallBack {
    void onDcsResultUpdate(String reqComm, Object obj, String result);
}
