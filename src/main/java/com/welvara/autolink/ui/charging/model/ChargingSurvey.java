/*
 * Builds a survey payload that reuses every field and JSON key of ChargingRequest but pre-fills
 * only the encrypted VIN, UUD and UID.
 */
package com.welvara.autolink.ui.charging.model;

import android.content.Context;

import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

//보내는 VIN 암호화 , 보내는 UUD 암호화 , 보내는 UID 암호화
public class ChargingSurvey extends ChargingRequest {

    /**
     * Hides the parent's static factory rather than overriding it, so a call must name
     * ChargingSurvey to get this type; IDX stays null, and an exception leaves the failed field
     * and every later one null.
     */
    public static ChargingSurvey newInstance( Context context ) {
        ChargingSurvey chargingSurvey = new ChargingSurvey();

        try {
            RbPreference preference = new RbPreference(context);

            chargingSurvey.setVIN(AES256Cipher.AES_Encode(preference.getVinNumber(), "YOUR_AES256_KEY_HERE"));

            chargingSurvey.setUUD(AES256Cipher.AES_Encode(preference.getUUID(), "YOUR_AES256_KEY_HERE"));

            chargingSurvey.setUID(LoginManager.getInstance().getEncryptUserId());

        } catch (Exception e) {
            e.getMessage();
        }

        return chargingSurvey;
    }
}
