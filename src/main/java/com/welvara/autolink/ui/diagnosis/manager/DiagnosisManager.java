/*
 * Loads diagnosis message text from the XML asset "TMS-<lang>.xml" for the current language code,
 * parses it with the Simple XML Persister into a Messagetree, and looks up descriptions by message
 * id. The tree lives in a static field shared by all instances: each constructor call reloads it,
 * and getMessage(Context, String) loads it only when none is held yet.
 */
package com.welvara.autolink.ui.diagnosis.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.welvara.autolink.ui.diagnosis.model.Message;
import com.welvara.autolink.ui.diagnosis.model.Messagetree;
import com.welvara.autolink.utils.LocaleUtil;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.InputStream;

public class DiagnosisManager {
    /**
     * Shared by every instance; a later constructor call replaces it, possibly with another
     * language.
     */
    private static Messagetree messagetree;

    public static String DEALER_PHONE_NUMBER_NOT_AVAILABLE = "Phone number of your preferred dealer is not available.";

    /**
     * Adds a line pointing the user to booking; DiagnosisTroubleFragment shows it when there is no
     * dealer number.
     */
    public static String DTC_DEALER_PHONE_NUMBER_NOT_AVAILABLE = DEALER_PHONE_NUMBER_NOT_AVAILABLE + "\nPlease book using 'Book a service'";

    public DiagnosisManager(Context context) {
        messagetree = getMessageList(context);
    }

    /**
     * Diagnosis Message xml parsing
     *
     * @param context asset을 읽을 Context
     * @return DTC Message List
     */
    private Messagetree getMessageList(Context context) {
        try {
            Serializer serializable = new Persister();
            AssetManager assetManager = context.getAssets();
            String lang = LocaleUtil.getLangCode(context);

            InputStream inputStream = assetManager.open("TMS-" + lang + ".xml");
            try {
                return serializable.read(Messagetree.class, inputStream);
            } finally {
                // Closing in finally releases the asset stream whether parsing succeeds or throws.
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing asset or a parse error, yields an empty Messagetree, so
        // lookups then return "".
        return new Messagetree();
    }

    public String getMessage(Context context, String ordering_code) {
        if (messagetree == null) {
            messagetree = getMessageList(context);
        }
        return getMessage(ordering_code);
    }

    /**
     * Scans linearly and the first id match wins, ignoring case. A null module or message list, or
     * a message with a null id, throws inside the try and results in "".
     */
    private String getMessage(String msgid) {
        try {
            for (Message message : messagetree.getModule().getMessage()) {
                if (message.getMsgid().equalsIgnoreCase(msgid)) {
                    return message.getDesc();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return "";
    }
}
