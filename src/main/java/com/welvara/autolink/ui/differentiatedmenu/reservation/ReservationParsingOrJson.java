/*
 * Classifies reservation server replies, parses their XML bodies into state held by this object,
 * and builds JSON request bodies for creating and modifying reservations. Each parse method first
 * rejects the shared failure codes through isCommonResponseError. It then walks the document with
 * an XmlPullParser, remembers the most recent start tag name, and routes the text that follows it
 * to the matching field. The service list parse refills serviceInfoList and the two confirmation
 * parses replace confirmInfo, so callers read results through the getters after a parse returns
 * true. The JSON builders do not use the parsed state and return an empty string when any argument
 * is null.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReservationParsingOrJson {

    /**
     * Created once in the constructor and afterwards only cleared and refilled, so the list
     * returned by getServiceInfoList is the same object across parses and changes under any caller
     * that keeps it.
     */
    private ArrayList<ServiceInfo> serviceInfoList;
    /**
     * Null until a confirmation parse gets past the common-error check; each such parse replaces
     * it with a new ConfirmInfo before reading any tag.
     */
    private ConfirmInfo confirmInfo;

    /**
     * Reply codes compared, ignoring case, against the whole response string by the response-check
     * methods; these four are the only codes that count as success.
     */
    private final static String SUCCESS_POSSIBLE = "SUCCESS_POSSIBLE";
    private final static String SUCCESS_CREATE = "SUCCESS_CREATE";
    private final static String SUCCESS_CANCEL = "SUCCESS_CANCEL";
    private final static String SUCCESS_UPDATE = "SUCCESS_UPDATE";

    /**
     * Failure codes. FAIL_PARAMETERS, FAIL_WRONGVIN, FAIL_NOVIN and FAIL_WRONGUUID are shared by
     * every operation through isCommonResponseError, while the others are checked only by the
     * methods for specific operations.
     */
    private final static String ERROR_FAIL_PARAMETERS = "FAIL_PARAMETERS";
    private final static String ERROR_FAIL_WRONGVIN = "FAIL_WRONGVIN";
    private final static String ERROR_FAIL_CREATE = "FAIL_CREATE";
    private final static String ERROR_FAIL_CANCEL = "FAIL_CANCEL";
    private final static String ERROR_FAIL_UPDATE = "FAIL_UPDATE";
    private final static String ERROR_FAIL_IMPOSSIBLE = "FAIL_IMPOSSIBLE";
    private final static String ERROR_FAIL_NOVIN = "FAIL_NOVIN";
    private final static String ERROR_FAIL_WRONGUUID = "FAIL_WRONGUUID";

    public ReservationParsingOrJson() {
        serviceInfoList = new ArrayList<>();
        confirmInfo = null;
    }

    /**
     * Returns the live list rather than a copy, so a later call to doXmlFileParsingForServiceList
     * clears what an earlier caller is holding.
     */
    public ArrayList<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }

    public ConfirmInfo getConfirmInfo() {
        return confirmInfo;
    }

    /**
     * Returns true only when the whole response equals one of the four shared failure codes,
     * ignoring case, so "fail_novin" matches but "FAIL_NOVIN extra" does not. A null response
     * throws NullPointerException from toUpperCase, both here and in every method that calls this
     * one.
     */
    public boolean isCommonResponseError(String stringResponse) {

        if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_PARAMETERS)) {
            return true;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_WRONGVIN)) {
            return true;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_NOVIN)) {
            return true;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_WRONGUUID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only for SUCCESS_CREATE in any letter case. Every other string, including an
     * empty one or an XML body, counts as an error because the last branch rejects anything that
     * is not that code; the earlier branches give the same true result for their specific failure
     * codes.
     */
    public boolean isCreateResponseError(String stringResponse) {

        if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_CREATE)) {
            return true;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_IMPOSSIBLE)) {
            return true;
        } else if (isCommonResponseError(stringResponse)) {
            return true;
        } else if (!stringResponse.toUpperCase().equalsIgnoreCase(SUCCESS_CREATE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only for SUCCESS_CANCEL, ignoring case; FAIL_CANCEL, the shared failure codes
     * and any unrecognised text all return true.
     */
    public boolean isCancelResponseError(String stringResponse) {

        if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_CANCEL)) {
            return true;
        } else if (isCommonResponseError(stringResponse)) {
            return true;
        } else if (!stringResponse.toUpperCase().equalsIgnoreCase(SUCCESS_CANCEL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only for SUCCESS_UPDATE, ignoring case; FAIL_UPDATE, FAIL_IMPOSSIBLE, the
     * shared failure codes and any unrecognised text all return true.
     */
    public boolean isModifyResponseError(String stringResponse) {

        if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_UPDATE)) {
            return true;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_IMPOSSIBLE)) {
            return true;
        } else if (isCommonResponseError(stringResponse)) {
            return true;
        } else if (!stringResponse.toUpperCase().equalsIgnoreCase(SUCCESS_UPDATE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the other checks, this one returns false both for SUCCESS_POSSIBLE and for any string
     * it does not recognise, such as an empty reply. It returns true only for FAIL_IMPOSSIBLE or
     * one of the shared failure codes.
     */
    public boolean isEnableResponseError(String stringResponse) {
        if (stringResponse.toUpperCase().equalsIgnoreCase(SUCCESS_POSSIBLE)) {
            return false;
        } else if (stringResponse.toUpperCase().equalsIgnoreCase(ERROR_FAIL_IMPOSSIBLE)) {
            return true;
        } else if (isCommonResponseError(stringResponse)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds serviceInfoList from an XML reply, adding one ServiceInfo with a final argument of
     * false at each closing service tag. For a shared failure code it returns false without
     * touching the list. For a parse or I/O exception it logs the error and returns false, and the
     * list keeps the services added before the failure. A true result with an empty list means the
     * document held no service elements.
     */
    public boolean doXmlFileParsingForServiceList(String stringResponse) {

        if (isCommonResponseError(stringResponse)) {
            return false;
        }

        // Cleared only after the error check, so a rejected reply leaves the previous services in
        // place.
        serviceInfoList.clear();

        XmlPullParserFactory xmlpf;
        XmlPullParser parser;
        ByteArrayInputStream inputStream = null;

        try {
            xmlpf = XmlPullParserFactory.newInstance();
            parser = xmlpf.newPullParser();
            // getBytes uses the platform default charset, and passing a null encoding to setInput
            // lets the parser work out the encoding itself, for example from the XML declaration.
            inputStream = new ByteArrayInputStream(stringResponse.getBytes());
            parser.setInput(inputStream, null);
            int eventType = parser.getEventType();
            // Starts as an empty string, so text that comes before any start tag matches no tag
            // name and is ignored.
            String name = "";
            // These three values collect text from matching tags wherever those tags appear, so a
            // serviceId found outside a service element is carried into the next service that is
            // closed.
            String serviceId = "";
            String nameStr = "";
            String nameLocal = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // The name variable holds the most recent start tag name and is cleared at each
                // end tag, so text that follows a closing tag is not matched.
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        name = parser.getName();
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        if (name != null) {
                            if (name.compareToIgnoreCase("headerMsg") == 0) {
                                // Header and count text is read and thrown away; the count is
                                // never compared with the number of services actually added.
                                parser.getText();
                            } else if (name.compareToIgnoreCase("serviceCount") == 0) {
                                parser.getText();
                            } else if (name.compareToIgnoreCase("serviceId") == 0) {
                                serviceId = parser.getText();
                            } else if (name.compareToIgnoreCase("name") == 0) {
                                nameStr = parser.getText();
                            } else if (name.compareToIgnoreCase("name_local") == 0) {
                                nameLocal = parser.getText();
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // The closing tag name is needed only to spot the end of a service element
                        // and is cleared again before the next event.
                        name = parser.getName();

                        if (name != null) {
                            if (name.compareToIgnoreCase("service") == 0) {
                                // The serviceId, nameStr and nameLocal values are reset after
                                // each service element, so a service that lacks one of these tags
                                // gets an empty value.
                                ServiceInfo serviceInfoPtr = new ServiceInfo(serviceId, nameStr, nameLocal, false);
                                serviceInfoList.add(serviceInfoPtr);
                                serviceId = "";
                                nameStr = "";
                                nameLocal = "";
                            }
                        }
                        name = null;
                        break;
                    }

                }
                // next() also reports the whitespace between tags as TEXT. That text arrives while
                // name is null or a container tag such as service, so it does not overwrite stored
                // values.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForServiceList] return... try ~ catch Error / XmlPullParserException e = " + e.toString());
            return false;
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForServiceList] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
            return false;
        } catch (IOException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForServiceList] return... try ~ catch Error / IOException e = " + e.toString());
            return false;
        } finally {
            // A return inside this finally block overrides the true returned at the end, so a
            // failure to close the stream turns an otherwise successful parse into false.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForServiceList] return... try ~ catch fis close error / IOException e = " + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a normal reservation reply into a new ConfirmInfo. When a tag such as caseNumber
     * appears more than once, each later value overwrites the earlier one, so a reply with several
     * reservations leaves the last value seen for each tag. A shared failure code returns false
     * and leaves confirmInfo as it was; a parse error returns false and leaves a partly filled
     * confirmInfo.
     */
    public boolean doXmlFileParsingForReservConfirmNormal(String stringResponse) {

        if (isCommonResponseError(stringResponse)) {
            return false;
        }

        XmlPullParserFactory xmlpf;
        XmlPullParser parser;
        ByteArrayInputStream inputStream = null;

        try {
            xmlpf = XmlPullParserFactory.newInstance();
            parser = xmlpf.newPullParser();
            inputStream = new ByteArrayInputStream(stringResponse.getBytes());
            parser.setInput(inputStream, null);

            int eventType = parser.getEventType();
            String name = "";

            // Created before reading, so a well-formed reply with no matching tags still returns
            // true with a ConfirmInfo on which no setter was called.
            confirmInfo = new ConfirmInfo();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        name = parser.getName();
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        if (name != null) {

                            // Tag names are compared ignoring case, so "CaseNumber" and
                            // "casenumber" both reach setCaseNumber.
                            if (name.compareToIgnoreCase("headerMsg") == 0) {
                                parser.getText();
                            } else if (name.compareToIgnoreCase("reservationCount") == 0) {
                                parser.getText();
                            } else if (name.compareToIgnoreCase("caseNumber") == 0) {
                                confirmInfo.setCaseNumber(parser.getText());
                            } else if (name.compareToIgnoreCase("status") == 0) {
                                confirmInfo.setStatus(parser.getText());
                            } else if (name.compareToIgnoreCase("createDateTime") == 0) {
                                confirmInfo.setCreateDateTime(parser.getText());
                            } else if (name.compareToIgnoreCase("comment") == 0) {
                                confirmInfo.setComment(parser.getText());
                            } else if (name.compareToIgnoreCase("shopId") == 0) {
                                confirmInfo.setShopId(parser.getText());
                            } else if (name.compareToIgnoreCase("shopNm") == 0) {
                                confirmInfo.setShopName(parser.getText());
                            } else if (name.compareToIgnoreCase("shopNmLocal") == 0) {
                                confirmInfo.setShopNameLocal(parser.getText());
                            } else if (name.compareToIgnoreCase("reservationDateTime") == 0) {
                                // The reservation time of a normal booking goes into the delivery
                                // date-time field, the same field the home-to-home parse fills
                                // from deliDateTime.
                                confirmInfo.setDeliveryDateTime(parser.getText());
                            } else if (name.compareToIgnoreCase("serviceIdList") == 0) {
                                // The whole serviceIdList text is passed to setServiceList in a
                                // single call.
                                confirmInfo.setServiceList(parser.getText());
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        // Clearing the name here stops whitespace that follows a closing tag from
                        // being written into the field that was just filled.
                        name = null;
                        break;
                    }

                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmNormal] return... try ~ catch Error / XmlPullParserException e = " + e.toString());
            return false;
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmNormal] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
            return false;
        } catch (IOException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmNormal] return... try ~ catch Error / IOException e = " + e.toString());
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmNormal] return... try ~ catch fis close error / IOException e = " + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a home-to-home reply the same way as the normal one, but also fills the pickup and
     * delivery places and times. Coordinates are converted with Double.valueOf, so the text "37.5"
     * becomes 37.5 and leading or trailing spaces are ignored. Text that cannot be converted
     * raises NumberFormatException, which ends the parse with false and leaves confirmInfo partly
     * filled. A shared failure code leaves confirmInfo unchanged.
     */
    public boolean doXmlFileParsingForReservConfirmH2H(String stringResponse) {

        if (isCommonResponseError(stringResponse)) {
            return false;
        }

        XmlPullParserFactory xmlpf;
        XmlPullParser parser;
        ByteArrayInputStream inputStream = null;

        try {
            xmlpf = XmlPullParserFactory.newInstance();
            parser = xmlpf.newPullParser();
            inputStream = new ByteArrayInputStream(stringResponse.getBytes());
            parser.setInput(inputStream, null);

            int eventType = parser.getEventType();
            String name = "";

            // Replaced only after the error check, so a rejected reply keeps the previous
            // confirmation object, or null if no earlier parse got this far.
            confirmInfo = new ConfirmInfo();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        name = parser.getName();
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        if (name != null) {

                            if (name.compareToIgnoreCase("headerMsg") == 0) {
                                parser.getText();
                            } else if (name.compareToIgnoreCase("hometohomeCount") == 0) {
                                parser.getText();
                            } else if (name.compareToIgnoreCase("caseNumber") == 0) {
                                confirmInfo.setCaseNumber(parser.getText());
                            } else if (name.compareToIgnoreCase("status") == 0) {
                                confirmInfo.setStatus(parser.getText());
                            } else if (name.compareToIgnoreCase("createDateTime") == 0) {
                                confirmInfo.setCreateDateTime(parser.getText());
                            } else if (name.compareToIgnoreCase("pickPosX") == 0) {
                                // Double.valueOf throws NumberFormatException for empty or
                                // non-numeric text, and the catch below turns it into false.
                                // The X position is stored as latitude and the Y position as
                                // longitude, matching picklat and picklon in the outgoing JSON.
                                confirmInfo.getPickupPlace().setLat(Double.valueOf(parser.getText()));
                            } else if (name.compareToIgnoreCase("pickPosY") == 0) {
                                confirmInfo.getPickupPlace().setLng(Double.valueOf(parser.getText()));
                            } else if (name.compareToIgnoreCase("pickDateTime") == 0) {
                                confirmInfo.setPickupDateTime(parser.getText());
                            } else if (name.compareToIgnoreCase("pickAddr") == 0) {
                                confirmInfo.getPickupPlace().setFullAddressName(parser.getText());
                            } else if (name.compareToIgnoreCase("deliPosX") == 0) {
                                // The same rule applies to the delivery position: X becomes
                                // latitude and Y becomes longitude. Non-numeric text makes
                                // this method return false.
                                confirmInfo.getDeliveryPlace().setLat(Double.valueOf(parser.getText()));
                            } else if (name.compareToIgnoreCase("deliPosY") == 0) {
                                confirmInfo.getDeliveryPlace().setLng(Double.valueOf(parser.getText()));
                            } else if (name.compareToIgnoreCase("deliDateTime") == 0) {
                                confirmInfo.setDeliveryDateTime(parser.getText());
                            } else if (name.compareToIgnoreCase("deliAddr") == 0) {
                                confirmInfo.getDeliveryPlace().setFullAddressName(parser.getText());
                            } else if (name.compareToIgnoreCase("shopId") == 0) {
                                confirmInfo.setShopId(parser.getText());
                            } else if (name.compareToIgnoreCase("shopNm") == 0) {
                                confirmInfo.setShopName(parser.getText());
                            } else if (name.compareToIgnoreCase("shopNmLocal") == 0) {
                                confirmInfo.setShopNameLocal(parser.getText());
                            } else if (name.compareToIgnoreCase("comment") == 0) {
                                confirmInfo.setComment(parser.getText());
                            } else if (name.compareToIgnoreCase("serviceIdList") == 0) {
                                confirmInfo.setServiceList(parser.getText());
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        name = null;
                        break;
                    }

                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmH2H] return... try ~ catch Error / XmlPullParserException e = " + e.toString());
            return false;
        } catch (NumberFormatException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmH2H] return... try ~ catch Error / NumberFormatException e = " + e.toString());
            return false;
        } catch (FileNotFoundException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmH2H] return... try ~ catch Error / FileNotFoundException e = " + e.toString());
            return false;
        } catch (IOException e) {
            LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmH2H] return... try ~ catch Error / IOException e = " + e.toString());
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogHelper.getInstance().logError("devlog01", "# [ReservationParsingOrJson] [doXmlFileParsingForReservConfirmH2H] return... try ~ catch fis close error / IOException e = " + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the create request body for a normal reservation, with each argument stored unchanged
     * as a string under the keys cmt, ty, si and rdt. For example, a comment of "late" is written
     * as "cmt":"late". If any argument is null it returns an empty string instead of JSON.
     */
    public String makeJsonDataForCreateNormal(String cmt, String type, String si, String rdt) {

        if (cmt == null || type == null || si == null || rdt == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmt", cmt);
            jsonObject.put("ty", type);
            jsonObject.put("si", si);
            jsonObject.put("rdt", rdt);

        } catch (JSONException e) {
            // A JSONException only prints its stack trace, and the method still returns whatever
            // the object holds at that point.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Builds the same body as the normal create request, with caseNumber added under the key cnb
     * to identify the reservation. Any null among the five arguments gives an empty string.
     */
    public String makeJsonDataForModifyNormal(String caseNumber, String cmt, String type, String si, String rdt) {

        if (caseNumber == null || cmt == null || type == null || si == null || rdt == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cnb", caseNumber);
            jsonObject.put("cmt", cmt);
            jsonObject.put("ty", type);
            jsonObject.put("si", si);
            jsonObject.put("rdt", rdt);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Builds the home-to-home create body. Coordinates are written as strings through
     * String.valueOf rather than as JSON numbers, so a pickup latitude of 37.5 becomes
     * "picklat":"37.5". Any null argument, including either LatLng, gives an empty string.
     */
    public String makeJsonDataForCreateH2H(LatLng pickupLocation, String pickupTime, LatLng deliveryLocation, String deliveryTime, String type, String si, String cmt, String pickupAddress, String deliveryAddress) {

        if (pickupLocation == null || pickupTime == null || deliveryLocation == null || deliveryTime == null || type == null || si == null || cmt == null || pickupAddress == null || deliveryAddress == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("picklat", String.valueOf(pickupLocation.latitude));
            jsonObject.put("picklon", String.valueOf(pickupLocation.longitude));
            jsonObject.put("pickdt", pickupTime);
            jsonObject.put("delilat", String.valueOf(deliveryLocation.latitude));
            jsonObject.put("delilon", String.valueOf(deliveryLocation.longitude));
            jsonObject.put("delidt", deliveryTime);
            jsonObject.put("ty", type);
            jsonObject.put("si", si);
            jsonObject.put("cmt", cmt);
            jsonObject.put("pickaddr", pickupAddress);
            jsonObject.put("deliaddr", deliveryAddress);

        } catch (JSONException e) {
            // On failure the stack trace is printed and the partly filled object is still
            // serialised and returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Builds the same body as the home-to-home create request, with the case number added under
     * cnb. All ten arguments must be non-null, otherwise the result is an empty string.
     */
    public String makeJsonDataForModifyH2H(String caseNumber, LatLng pickupLocation, String pickupTime, LatLng deliveryLocation, String deliveryTime, String type, String si, String cmt, String pickupAddress, String deliveryAddress) {

        if (caseNumber == null || pickupLocation == null || pickupTime == null || deliveryLocation == null || deliveryTime == null || type == null || si == null || cmt == null || pickupAddress == null || deliveryAddress == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cnb", caseNumber);
            jsonObject.put("picklat", String.valueOf(pickupLocation.latitude));
            jsonObject.put("picklon", String.valueOf(pickupLocation.longitude));
            jsonObject.put("pickdt", pickupTime);
            jsonObject.put("delilat", String.valueOf(deliveryLocation.latitude));
            jsonObject.put("delilon", String.valueOf(deliveryLocation.longitude));
            jsonObject.put("delidt", deliveryTime);
            jsonObject.put("ty", type);
            jsonObject.put("si", si);
            jsonObject.put("cmt", cmt);
            jsonObject.put("pickaddr", pickupAddress);
            jsonObject.put("deliaddr", deliveryAddress);

        } catch (JSONException e) {
            // As in the other builders, the exception is only printed and the keys written before
            // it remain in the returned text.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
