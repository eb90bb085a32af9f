package com.welvara.autolink.common.network.model;

import android.content.Context;

import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

/**
 * Makes an API body with the encrypted VIN, user id and phone id set, as DrivingInfoSetGoalRequest
 * does for its own body.
 */
public class AutoLinkApiFactory {

    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    private AutoLinkApiFactory() {
    }

    public static <T extends AutoLinkApiRequest> T newInstance(Context context, Class<T> cls) throws Exception {
        T request = cls.newInstance();
        RbPreference pref = new RbPreference(context);
        request.setIdentity(AES256Cipher.AES_Encode(pref.getVinNumber(), AES_KEY),
                LoginManager.getInstance().getEncryptUserId(),
                AES256Cipher.AES_Encode(pref.getUUID(), AES_KEY));
        return request;
    }
}
