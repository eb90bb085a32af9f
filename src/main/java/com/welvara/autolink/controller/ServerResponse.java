/*
 * Turns the server's text replies into DataRecord lists and sends one multipart upload. Each XML
 * list reader calls items, which walks the document with a pull parser and gives one map of child
 * texts per item element. The reader then copies chosen keys into a DataRecord, so a child that is
 * missing leaves that field null. Vehicle answers go through vehicle, which turns absent keys into
 * "" instead. The FOTA JSON readers decrypt fields with one fixed key, and the update list falls
 * back to a model code stored in preferences through the Context.
 */
package com.welvara.autolink.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.model.UpdateInfoData;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the server's answers into DataRecords (the XML lists of the data/*.aspx pages, the FOTA
 * JSON) and uploads the signed agreement.
 */
public class ServerResponse {

    /** The key the FOTA server encrypts its reply fields with (as UpdateInfoData reads them). */
    private static final String FOTA_KEY = "AES256_KEY_PLACEHOLDER";

    /**
     * Used only by addFile, to read the stored model code through RbPreference.
     */
    private final Context mContext;

    public ServerResponse(Context context) {
        mContext = context;
    }

    /** The consumable parts (goodslist/goods). */
    public ArrayList<DataRecord> goodsList(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        // items stores only the children that appear, so a key missing from a goods element makes
        // the matching setter receive null.
        for (Map<String, String> item : items(xml, "goods")) {
            DataRecord dr = new DataRecord();
            dr.setReplaceId(item.get("replaceId"));
            dr.setReplaceNm(item.get("replaceNm"));
            dr.setReplaceKm(item.get("replaceKm"));
            dr.setReplaceGigan(item.get("replaceGigan"));
            dr.setUseKm(item.get("useKm"));
            dr.setUseGigan(item.get("useGigan"));
            dr.setChangeDate(item.get("changeDate"));
            list.add(dr);
        }
        return list;
    }

    /** The maintenance checklist steps (checklist/check). */
    public ArrayList<DataRecord> maintenenceCheckList(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        // Same pattern on check elements: a check with no odo child gets a null odo, and every
        // other goods-style field stays unset.
        for (Map<String, String> item : items(xml, "check")) {
            DataRecord dr = new DataRecord();
            dr.setOdo(item.get("odo"));
            dr.setReplaceCheck(item.get("replaceCheck"));
            dr.setReplaceTerm(item.get("replaceTerm"));
            dr.setReplaceDate(item.get("replaceDate"));
            list.add(dr);
        }
        return list;
    }

    /** The parts due at one checklist distance (goodslist/goods). */
    public ArrayList<DataRecord> maintenenceDetailList(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        // Reads the same goods tag as goodsList, so the two differ only in which children they
        // copy, here replaceDist, replaceCheck and replaceDate.
        for (Map<String, String> item : items(xml, "goods")) {
            DataRecord dr = new DataRecord();
            dr.setReplaceId(item.get("replaceId"));
            dr.setReplaceNm(item.get("replaceNm"));
            dr.setReplaceKm(item.get("replaceKm"));
            dr.setReplaceDist(item.get("replaceDist"));
            dr.setReplaceCheck(item.get("replaceCheck"));
            dr.setReplaceDate(item.get("replaceDate"));
            list.add(dr);
        }
        return list;
    }

    /** The warranty terms (warrentylist/warrenty). */
    public ArrayList<DataRecord> goodsWarrenty(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        for (Map<String, String> item : items(xml, "warrenty")) {
            DataRecord dr = new DataRecord();
            dr.setTitle(item.get("title"));
            dr.setBasic(item.get("basic"));
            list.add(dr);
        }
        return list;
    }

    /** The dealers (shoplist/shop). */
    public ArrayList<DataRecord> shopList(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        for (Map<String, String> item : items(xml, "shop")) {
            DataRecord dr = new DataRecord();
            dr.setShopId(item.get("shopId"));
            dr.setShopNm(item.get("shopNm"));
            dr.setAddr(item.get("addr"));
            dr.setTel(item.get("tel"));
            dr.setPosX(item.get("posX"));
            dr.setPosY(item.get("posY"));
            dr.setCallCtTel(item.get("callCtTel"));
            dr.setCallCt(item.get("callCt"));
            dr.setCallCtNm(item.get("callCtNm"));
            dr.setRsaNm(item.get("rsaNm"));
            dr.setRsaTel(item.get("rsaTel"));
            dr.setConTel(item.get("conTel"));
            dr.setDist(item.get("dist"));
            // The working hours, one record as PlaceActivity reads them (getSubArrayList().get(0)).
            DataRecord hours = new DataRecord();
            hours.setSun(item.get("sun"));
            hours.setMon(item.get("mon"));
            hours.setTue(item.get("tue"));
            hours.setWed(item.get("wed"));
            hours.setThu(item.get("thu"));
            hours.setFri(item.get("fri"));
            hours.setSat(item.get("sat"));
            // Copying into an ArrayList gives a mutable one-element list, whereas a bare
            // singletonList would throw on add or remove.
            dr.setSubArrayList(new ArrayList<>(Collections.singletonList(hours)));
            list.add(dr);
        }
        return list;
    }

    /** The encrypted result of a getFullVehicleInfo SOAP answer, "" for any other answer. */
    public String vehicleData(String soap) {
        try {
            // Only the first matching element counts, because the loop returns on its first pass.
            // If that element has no result child, item.get returns null rather than "".
            for (Map<String, String> item : items(soap, "getFullVehicleInfoResponse")) {
                return item.get("getFullVehicleInfoResult");
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** The vehicles of a decrypted getFullVehicleInfo result: elements whose attributes are the fields. */
    public ArrayList<DataRecord> vehicleSoapInfo(String xml) throws Exception {
        ArrayList<DataRecord> list = new ArrayList<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Any start tag that carries a VIN or MSG attribute counts as one vehicle, whatever
            // its name or depth. Each of its attributes becomes a field, so an element with only
            // MSG yields a record whose other fields are "" through vehicle.
            if (event == XmlPullParser.START_TAG && (parser.getAttributeValue(null, "VIN") != null
                    || parser.getAttributeValue(null, "MSG") != null)) {
                Map<String, String> fields = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    fields.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                list.add(vehicle(fields));
            }
        }
        return list;
    }

    /** The vehicle of a FOTA vehicle info answer (RESULT, DATA with encrypted fields and a plain MSG); null when unreadable. */
    public DataRecord vehicleSoapInfo_newFOTA(String json) {
        try {
            // The call ends in null when the reply is not a JSON object, when it has no DATA
            // object, or when a field value cannot be read as a string.
            JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("DATA");
            Map<String, String> fields = new HashMap<>();
            for (String key : data.keySet()) {
                // MSG is kept as sent and every other field is decrypted. A field that fails to
                // decrypt becomes "" without losing the rest of the record.
                fields.put(key, key.equals("MSG") ? data.get(key).getAsString() : decode(data.get(key).getAsString()));
            }
            return vehicle(fields);
        } catch (Exception e) {
            return null;
        }
    }

    /** The files to download from a FOTA update info answer (DATA is an UpdateInfoData), one record each. */
    public ArrayList<DataRecord> updateDbList(String json) {
        // Unlike vehicleSoapInfo_newFOTA, this lets parse exceptions escape to the caller instead
        // of returning an empty result.
        UpdateInfoData info = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("DATA"), UpdateInfoData.class);
        ArrayList<DataRecord> list = new ArrayList<>();
        addFile(list, "common", info.getCommonFileName(), info.getCommonVer(), info);
        addFile(list, "source", info.getSourceFileName(), info.getSourceVer(), info);
        // The reply carries no version for the country file, so its record gets "".
        addFile(list, "country", info.getCountryFileName(), "", info);
        addFile(list, "master", info.getMasterFileName(), info.getMasterDbVer(), info);
        // The three diagnosis databases share diagnosisDbVer and the category name. The list order
        // follows these calls, and files with empty names are left out.
        addFile(list, "diagnosis", info.getScanDbFileName(), info.getDiagnosisDbVer(), info);
        addFile(list, "diagnosis", info.getFcsDbFileName(), info.getDiagnosisDbVer(), info);
        addFile(list, "diagnosis", info.getCtDbFileName(), info.getDiagnosisDbVer(), info);
        return list;
    }

    /**
     * Posts the agreement's fields and screenshot file as multipart form data; returns the HTTP
     * status, or 0 when the file is missing or the post fails. Blocks: call it off the main thread.
     */
    public int uploadFile(String url, String vin, String userName, String email, String phone, String date,
                          String sourceFileUri, String fileName, String uuid) {
        File file = new File(sourceFileUri);
        // A missing path or a directory returns 0 before any connection opens, so the caller
        // cannot tell this case from a failed post.
        if (!file.isFile()) {
            return 0;
        }
        // The header and every part delimiter below must use this same string. The time suffix
        // makes it unlikely to occur inside the field values or the image bytes.
        String boundary = "*****" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Each pair is a form name and its value. A null value is written as the text "null"
            // by the string concatenation.
            String[][] fields = {{"vin", vin}, {"un", userName}, {"em", email}, {"pum", phone}, {"dt", date}, {"uud", uuid}};
            for (String[] field : fields) {
                dos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
                        + field[1] + "\r\n").getBytes("UTF-8"));
            }
            // The file part is always labelled image/jpeg, whatever the file actually holds.
            dos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploaded_file\"; filename=\""
                    + fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time, so the file is never held in memory whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                dos.write(buffer, 0, n);
            }
            in.close();
            // The boundary followed by "--" marks the end of the multipart body; without it the
            // body has no terminating delimiter.
            dos.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            dos.flush();
            dos.close();
            // Waits for the status line and returns any status as is, error codes included, so
            // only exceptions map to 0.
            return conn.getResponseCode();
        } catch (Exception e) {
            return 0;
        } finally {
            // Runs on every exit once openConnection has returned, including the failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void addFile(ArrayList<DataRecord> list, String category, String fileName, String ver, UpdateInfoData info) {
        // Files the reply leaves empty are skipped, so only named files become records. fileName
        // must not be null, or isEmpty throws.
        if (fileName.isEmpty()) {
            return;
        }
        DataRecord dr = new DataRecord();
        dr.setCategory(category);
        dr.setFileName(fileName);
        dr.setVer(ver);
        // Every record carries the master version and country code of the whole reply, not values
        // tied to its own file.
        dr.setMasterVer(info.getMasterDbVer());
        dr.setCountryCode(info.getCountryCode());
        // The reply may leave the model out: the files are then those of the car that asked.
        dr.setModelCode(info.getModelCode().isEmpty() ? new RbPreference(mContext).getValue("MODELCODE", "") : info.getModelCode());
        list.add(dr);
    }

    /**
     * Keys missing from the map become "" through text, so none of these setters ever receives
     * null.
     */
    private static DataRecord vehicle(Map<String, String> fields) {
        DataRecord dr = new DataRecord();
        dr.setMsg(text(fields, "MSG"));
        dr.setVinNumber(text(fields, "VIN"));
        dr.setArea(text(fields, "AREA"));
        dr.setModelCode(text(fields, "MODEL_CODE"));
        dr.setModelDesc(text(fields, "MODEL_DESC"));
        dr.setYear(text(fields, "MODEL_YEAR"));
        dr.setEngineCode(text(fields, "ENGINE_CODE"));
        dr.setEngineDesc(text(fields, "ENGINE_DESC"));
        dr.setScanDb(text(fields, "SCANDB"));
        dr.setFcsDb(text(fields, "FCSDB"));
        dr.setVcCode(text(fields, "VC_CODE"));
        dr.setVcApp(text(fields, "VC_APP"));
        return dr;
    }

    private static String text(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    /**
     * Turning a decryption failure into "" keeps one bad field from discarding the whole vehicle
     * record.
     */
    private static String decode(String value) {
        try {
            return AES256Cipher.AES_Decode(value, FOTA_KEY);
        } catch (Exception e) {
            return "";
        }
    }

    /** Each itemTag element of the XML, as its child elements' texts ("" for an empty one). */
    private static ArrayList<Map<String, String>> items(String xml, String itemTag) throws Exception {
        ArrayList<Map<String, String>> items = new ArrayList<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // item is the map being filled while inside an itemTag element and null outside one, so
        // tags outside any item are ignored. tag is the element opened most recently.
        Map<String, String> item = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if (tag.equals(itemTag)) {
                    item = new HashMap<>();
                } else if (item != null) {
                    // An empty child produces no TEXT event, so this placeholder is the value it
                    // keeps.
                    item.put(tag, "");
                }
            } else if (event == XmlPullParser.TEXT && item != null && tag != null) {
                // Text replaces the placeholder. Whitespace right after the item's own start tag
                // is stored under the item tag's name, an extra key no reader asks for.
                item.put(tag, parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                // Only the closing item tag commits the map, so an item the document never closes
                // is dropped.
                if (parser.getName().equals(itemTag) && item != null) {
                    items.add(item);
                    item = null;
                }
                // Clearing tag on every end tag keeps the whitespace between sibling elements out
                // of the map.
                tag = null;
            }
        }
        return items;
    }
}
