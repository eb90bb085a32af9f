/*
 * Resolves localized UI text from keys of the form "module/msgid" by querying an XML message tree
 * with XPath. getMultiLanguage parses the message file once into the static document and reuses it
 * and the static XPath until reload replaces both. The id-to-key switch methods only turn menu
 * identifiers into such keys and delegate. When the cached tree yields nothing, getEngLangage
 * parses the English file afresh and then tries an Android string resource named after the msgid.
 * Both file loaders look for MSG_B_EN_US.xml: first in the DCS database directory, then by bare
 * name through FilePathInfo, then among the app assets.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MultiLanguageUtil {
    /**
     * This holds the last path picked by getLocaleXmlPath; getStringXml reopens it as an asset, so
     * a lookup must have run first.
     */
    private static String path;
    /**
     * The parsed tree is shared by all lookups. A failed parse leaves it null, so initData tries
     * again on the next call.
     */
    private static Document document;
    private static XPath xPath;

    private static void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getLocaleLanguege(Context context) {

        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return lang;
    }

    /**
     * The default locale's layout direction picks the RTL or LTR heuristic, which BidiFormatter
     * uses to judge the string's direction before wrapping it in directional control characters.
     */
    public static String changeBidiFommatString(String str) {
        boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        String correctStr = BidiFormatter.getInstance()
                .unicodeWrap(str, isRTL ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);

        return correctStr;
    }

    /**
     * Resolution order is the file under the DCS root, then the bare name through FilePathInfo,
     * then the same name opened from the APK assets. It returns null when every step fails, and
     * getDocument then catches the parse error.
     */
    private static InputStream getLocaleXmlPath(Context context, String languageCode) {
        Log.e("MultiLanguageUtil", "langcode :  EN_US");
        // This assigns the shared path field as a side effect, and getStringXml depends on it.
        path = DcsConst.getDcsRootPath(context) + "/dvci/DB/systemdb/MSG_B_EN_US.xml";
        if(!FilePathInfo.isExistsFile(path)) {
            path = "MSG_B_EN_US.xml";
        }
        if(FilePathInfo.isExistsFile(path) == true) {
            try {
                return new FileInputStream(FilePathInfo.getFilePath(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            AssetManager am = context.getResources().getAssets();
            try {
                return am.open(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * The lookup matches getLocaleXmlPath, but it uses a local variable, so the shared path field
     * is left untouched.
     */
    private static InputStream getEngXmlPath(Context context, String languageCode) {
        String filePath = DcsConst.getDcsRootPath(context) + "/dvci/DB/systemdb/MSG_B_EN_US.xml";
        if (!FilePathInfo.isExistsFile(filePath)) {
            filePath = "MSG_B_EN_US.xml";
        }
        if (FilePathInfo.isExistsFile(filePath) == true) {
            try {
                return new FileInputStream(FilePathInfo.getFilePath(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            AssetManager am = context.getResources().getAssets();
            try {
                return am.open(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Numeric maintenance item ids map to message keys; an unknown id gives null, and a null id
     * throws NullPointerException from the string switch.
     */
    public static String getMultiLanguageFromReplaceMsgId(Context context, String id) {
        switch (id) {
            case "11":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_engine_oil");
            case "12":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_air_filter");
            case "13":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/mainte_fuel_filter");
            case "14":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_engine_cool");
            case "15":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_spark_plug");
            case "16":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_drive_belt");
            case "17":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/mainte_fuel_tank");
            case "18":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/mainte_climate_control");
            case "32":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_aircon_filter");
            case "21":
                return getMultiLanguage(context, "autolink_vehicle_maintenance/maite_break_oil");
            default:
                return null;
        }
    }

    /**
     * "Promotion" resolves to the concierge text and "Genesis" to the about_genesis text; other
     * ids give null.
     */
    public static String getMultiLanguageFromMainMsgId(Context context, String id){
        switch (id){
            case "DriveInfo":
                return getMultiLanguage(context, "autolink_main/drive_info");
            case "Service":
                return getMultiLanguage(context, "autolink_main/service");
            case "Maintenance":
                return getMultiLanguage(context, "autolink_main/maintenance");
            case "Promotion":
                return getMultiLanguage(context, "autolink_main/concierge");
            case "Genesis":
                return getMultiLanguage(context, "autolink_main/about_genesis");
            case "Virtual":
                return getMultiLanguage(context, "autolink_main/vr_guide");
            default:
                return null;
        }
    }

    public static String getMultiLanguageFromMainFromDB(Context context, String id)
    {
        return getMultiLanguage(context, id);
    }

    /**
     * index is zero-based and the key suffix is index + 1, so index 9 looks up
     * "autolink_config/config_menu_10". When that text comes back empty, the literal "UNIT
     * SETTINGS" is used; any other empty key returns "". The key is looked up twice.
     */
    public static String getMultiLanguageFromConfigMsgId(Context context, int index) {
        String config_menu = "autolink_config/config_menu_";
        String text = String.valueOf(index+1);
        config_menu = config_menu + text;
        if(getMultiLanguage(context, config_menu).length() <= 0){

            if("10".equals(text))
            {
                return "UNIT SETTINGS";
            }
        }
        return getMultiLanguage(context, config_menu);

    }

    /**
     * Unknown ids, "Ramadan" excluded, return null; the comments in the switch group ids by the
     * screen that uses them.
     */
    public static String getMultiLanguageFromSubMsgId(Context context, String id) {
        switch (id) {
            case "Driving":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_1");
            case "Tire":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_2");
            case "DrivingHist":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_3");
            case "Parking":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_4");
            case "Pattern":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_5");
            case "Speed":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_6");
            case "ParkingDriving":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_7");
            case "H2h":
                return getMultiLanguage(context, "autolink_all_menu/all_menu_8");
            case "Ramadan":
                return getMultiLanguage(context, "autolink_h2h/ramadan_title");
            //Health check screen menu ids
            case "HealthCheck":
                return getMultiLanguage(context,"autolink_vehicle_maintenance/mainte_check");
	        case "Maintenance":
                return getMultiLanguage(context,"autolink_vehicle_maintenance/mainte_main");
            case "Warranty":
                return getMultiLanguage(context,"autolink_vehicle_maintenance/mainte_warranty");
            //concierge menu drawer from main.
            case "Virtual":
                return getMultiLanguage(context,"autolink_main/vr_guide");
            case "Concierge":
                return getMultiLanguage(context,"autolink_concierge/concierge_service");
            case "MapCare":
                return getMultiLanguage(context,"autolink_concierge/concierge_care");
            case "Reservation":
                return getMultiLanguage(context,"autolink_all_menu/all_menu_18");
            //about genesis -->GBRAND
            case "Gbrand":
                return getMultiLanguage(context,"autolink_about_genesis/about_gbrand");
            case "Vehicle":
                return getMultiLanguage(context,"autolink_about_genesis/about_vehicle");
            default:
                return null;
        }
    }

    /**
     * The stream is closed in finally whether parsing succeeds or not. Any failure, including a
     * null stream from getLocaleXmlPath, is caught and gives null.
     */
    private static Document getDocument(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = getLocaleXmlPath(context, getLocaleLanguege(context));
            InputSource is = new InputSource(inputStream);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(is);
            return document;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
        }

        return null;
    }

    /**
     * Unlike getDocument, the result is not cached, so every English fallback parses the file
     * again.
     */
    private static Document getEngDocument(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = getEngXmlPath(context, getLocaleLanguege(context));
            InputSource is = new InputSource(inputStream);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(is);
            return document;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
        }

        return null;
    }

    /**
     * Each field is filled only when null, so repeated lookups reuse one parsed tree and one XPath
     * object.
     */
    private static void initData(Context context) {
        if (document == null) {
            document = getDocument(context);
        }

        if (xPath == null) {
            xPath = XPathFactory.newInstance().newXPath();
        }
    }

    /**
     * 当country code 改变时需重家载
     */
    public static void reload(Context context) {
        // Both cached objects are replaced unconditionally; if the new parse fails, document
        // becomes null and the next getMultiLanguage call retries through initData.
        document = getDocument(context);
        xPath = XPathFactory.newInstance().newXPath();
    }

    /**
     * 获取当前multi language
     * 
     * @param context
     * @param id
     * @return
     */
    public static String getMultiLanguage(Context context, String id) {
        String multi = "";
        try {

            initData(context);

            // id needs at least two "/"-separated tokens; "autolink_main/service" gives module
            // "autolink_main" and msgid "service", and extra tokens are ignored. With fewer tokens
            // nextToken throws, the catch below calls getEngLangage, which fails the same way and
            // returns "".
            StringTokenizer stringTokenizer = new StringTokenizer(id, "/");
            String module = stringTokenizer.nextToken();
            String messageModule = stringTokenizer.nextToken();

            // The tokens are spliced inside single quotes, so a token that contains a quote makes
            // compile throw and sends the lookup to the catch path.
            XPathExpression expression = xPath.compile("//messagetree/module[@desc='" + module + "']/message[@msgid='"
                    + messageModule
                    + "']/@desc");
            // A string evaluation gives the desc text of the first matching message, or "" when
            // nothing matches.
            multi = expression.evaluate(document).toString();

            if (multi.equals("")) {
                multi = getEngLangage(context, id);
            }
            // Message files store line breaks as the two characters backslash and n. Because this
            // runs after the fallback, text from either source is converted, but text returned
            // from the catch path is not.
            multi = multi.replace("\\n" , "\n");
        } catch (Exception e) {
            e.printStackTrace();
            multi = getEngLangage(context, id);
        }

        return multi;
    }

    /**
     * The fallback queries a freshly parsed English tree with the same module and msgid. If that
     * is still empty, it uses the app string resource named by the msgid, so
     * "autolink_main/service" tries R.string.service.
     */
    private static String getEngLangage(Context context, String id) {
        String multi = "";
        try {
            StringTokenizer stringTokenizer = new StringTokenizer(id, "/");
            String module = stringTokenizer.nextToken();
            String messageModule = stringTokenizer.nextToken();

            Document document = getEngDocument(context);
            XPath xPath = XPathFactory.newInstance().newXPath();

            XPathExpression expression = xPath.compile("//messagetree/module[@desc='" + module + "']/message[@msgid='"
                    + messageModule
                    + "']/@desc");

            multi = expression.evaluate(document).toString();

            if (TextUtils.isEmpty(multi)) {
                // fall back to the app's string resources
                String[] menuId = id.split("/");
                // getIdentifier returns 0 when no such resource exists; getString(0) then throws
                // Resources.NotFoundException, which is caught, and "" is returned.
                int resId = context.getResources().getIdentifier(menuId[1], "string", context.getPackageName());
                multi = context.getResources().getString(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multi;
    }

    private static String strSplit(String str) {
        String[] strList = str.split("\\.");
        // This returns the third dot-separated piece, so "a.b.c.d" gives "c"; input with fewer
        // than three pieces throws ArrayIndexOutOfBoundsException.
        return strList[2];
    }

    /**
     * null comes back when the asset at path cannot be opened or parsed. Otherwise the text comes
     * from getEngLangage with str as the key, so str must follow the module/msgid form.
     */
    public static String getStringXml(Context context, String str) {
            try {
                AssetManager am = context.getResources().getAssets();
                InputStream inSW=null;
                try {
                	// path must name an asset and must already be set by a getLocaleXmlPath call;
                	// an absolute file path cannot be opened this way and leads to the null
                	// return.
                	inSW = am.open(path);
                } catch (IOException e) {
                	e.printStackTrace();
                }
                if (inSW == null) {
                    return null;
                }
            	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db;

                Document doc;
                try {
                    db = dbf.newDocumentBuilder();
                    doc = db.parse(inSW);
                } finally {
                    closeStream(inSW);
                }

                XPathFactory factory = XPathFactory.newInstance();
                XPath path = factory.newXPath();
                path.compile("//string[@name='"+str+"']");
                return getEngLangage(context, str);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            }
        return null;
    }
}
