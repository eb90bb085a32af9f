package com.ixrotec.dcsapi.model.update.service;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.utils.FwType;
import com.ixrotec.dcsapi.model.update.utils.IUpdateProgressCallBack;
import com.ixrotec.dcsapi.model.update.utils.UpdateResult;
import com.ixrotec.dcsapi.model.update.utils.UpdateType;
import com.ixrotec.dcsapi.model.update.utils.data.FwVerData;

import java.io.Serializable;

/**
 * One module type's update service: reads and updates the module's DB, firmware, BT firmware and
 * CAN FD, and sets the firmware information that premium modules keep. Progress goes to the
 * listener set here.
 */
public abstract class AbstractUpdateService {

    protected IUpdateProgressCallBack iUpdateProgressCallBack = null;

    public void setUpdateProgressCallBack(IUpdateProgressCallBack iUpdateProgressCallBack) {
        this.iUpdateProgressCallBack = iUpdateProgressCallBack;
    }

    public abstract boolean initFwInfo(Context context);

    public abstract boolean setURL(Context context, String url);

    public abstract String getURL(Context context);

    public abstract boolean setSerialNumber(Context context, String serialCode);

    public abstract String getSerialNumber(Context context);

    public abstract boolean setFwVersion(Context context, FwType type, String ver);

    public abstract FwVerData getFwVersion(Context context);

    public abstract boolean setServiceType(Context context, String serviceType);

    public abstract boolean deleteVIN(Context context);

    public abstract Serializable getVersion(Context context, UpdateType type);

    public abstract UpdateResult update(Context context, UpdateType type);

    public abstract void reset();
}
