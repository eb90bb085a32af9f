/*
 * Sends GET requests to a dealer-locator web service through the Volley queue from MyVolley, and
 * turns its XML replies into model objects. The request method only queues the call, and the reply
 * string or error reaches the caller's listeners later. Each of the four parse methods takes such
 * a string and reads it in a single XmlPullParser pass. Each pass tracks the name of the innermost
 * open tag and, on every text event, hands the text to the setter matching that tag. The
 * dealer-list parser also uses tag order to split the text into separate records. All members are
 * static, and the methods share no mutable state.
 */
package com.welvara.autolink.ui.dealer.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.PartsByDealerCodeModel;
import com.welvara.autolink.ui.dealer.model.SalesByDealerCodeModel;
import com.welvara.autolink.ui.dealer.model.ServiceByDealerCodeModel;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DealerNetworkManager {

    public static final String HOST_URL = "http://webservices.dealer-locator.example";
    /**
     * The path constants below start with "/" and end with "?" or "=", so they are appended
     * straight onto this base and then followed by a value; e.g. API_URL +
     * GET_PARTS_BY_DEALER_CODE + a code gives
     * ".../DealerLocatorMapService.asmx/GetPartsByDealerCode?dealercode=" followed by that code.
     */
    public static final String API_URL = HOST_URL + "/DealerLocatorMapService/DealerLocatorMapService.asmx";

    /**
     * Ends in "?" with no parameter, so it forms a complete path without a value after it.
     */
    public static final String GET_ALL_DEALERS = "/GetAllDealers?";
    public static final String GET_SALES_BY_DEALER_CODE = "/GetSalesByDealerCode?dealercode=";
    public static final String GET_SERVICE_BY_DEALER_CODE = "/GetServiceByDealerCode?dealercode=";
    public static final String GET_PARTS_BY_DEALER_CODE = "/GetPartsByDealerCode?dealercode=";

    /**
     * Queues an asynchronous GET and returns at once; the reply body arrives as a String in
     * responseListener, or a Volley error arrives in errorListener once the retry is used up. The
     * argument is concatenated to API_URL with no separator, so it must supply its own leading
     * slash and query, in the shape of the GET_ constants (for example GET_SALES_BY_DEALER_CODE
     * followed by a dealer code).
     */
    public static void getDealerLocationRequest(String postCode, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, API_URL + postCode, responseListener, errorListener);

        // Volley's DefaultRetryPolicy takes timeout, retry count and backoff multiplier: the first
        // attempt waits 10000 ms, and the single retry waits 10000 + 10000 * 1.0 = 20000 ms before
        // the error listener is called.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0F);
        stringRequest.setRetryPolicy(retryPolicy);

        // The request only runs once it is on the queue; Volley performs it off the calling
        // thread.
        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(stringRequest);
    }


    // Xml Parser for Dealer Location
    public static List<DealerNetworkModel> getAllDealerModelList(String strXML) {

        // Collects one DealerNetworkModel per record and keeps only those that pass the type and
        // status filter below; the list is never null, and it is empty if nothing matched or the
        // input could not be parsed.
        List<DealerNetworkModel> dealerNetworkModelList = new ArrayList<DealerNetworkModel>();

        // Placeholder object that receives any field text arriving before the first
        // dl_tradingName, so the setters below always have a target.
        DealerNetworkModel dealer = new DealerNetworkModel();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(strXML));
            // The parser starts at START_DOCUMENT, which falls through to the default branch;
            // parser.next() then steps through tags and text until END_DOCUMENT.
            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only the innermost tag name is kept; enclosing element names are not
                        // tracked, so a matching tag name at any depth is treated the same.
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing the tag at every end tag stops whitespace text between
                        // elements, such as the newline after </dl_code>, from being stored into
                        // the field that just closed.
                        currentTag = null;
                        break;
                    case XmlPullParser.TEXT:
                        // dl_tradingName text marks the start of a record, and it is the only
                        // place a new object is created. Each record must therefore carry
                        // non-empty trading-name text before its other fields, or those fields
                        // land in the previous object.
                        if ("dl_tradingName".equals(currentTag)) {
                            dealer = new DealerNetworkModel();
                            dealer.setDl_tradingName(parser.getText());
                        } else if ("dl_physicalstreetname".equals(currentTag)) {
                            dealer.setDl_physicalstreetname(parser.getText());
                        } else if ("dl_physicalsuburb".equals(currentTag)) {
                            dealer.setDl_physicalsuburb(parser.getText());
                        } else if ("dl_physicalstate".equals(currentTag)) {
                            dealer.setDl_physicalstate(parser.getText());
                        } else if ("dl_physicalpostcode".equals(currentTag)) {
                            dealer.setDl_physicalpostcode(parser.getText());
                        } else if ("maplat".equals(currentTag)) {
                            dealer.setMaplat(parser.getText());
                        } else if ("maplng".equals(currentTag)) {
                            dealer.setMaplng(parser.getText());
                        } else if ("dl_phonenumber".equals(currentTag)) {
                            dealer.setDl_phonenumber(parser.getText());
                        } else if ("dl_faxnumber".equals(currentTag)) {
                            dealer.setDl_faxnumber(parser.getText());
                        } else if ("dl_emailaddress".equals(currentTag)) {
                            dealer.setDl_emailaddress(parser.getText());
                        } else if ("dl_code".equals(currentTag)) {
                            dealer.setDl_code(parser.getText());
                        } else if ("dl_webaddress".equals(currentTag)) {
                            dealer.setDl_webaddress(parser.getText());
                        } else if ("dl_dealershipregion".equals(currentTag)) {
                            dealer.setDl_dealershipregion(parser.getText());
                        } else if ("dl_regionstate".equals(currentTag)) {
                            dealer.setDl_regionstate(parser.getText());
                        } else if ("dl_dealershiptype".equals(currentTag)) {
                            dealer.setDl_dealershiptype(parser.getText());
                        } else if ("dl_DealershipStatus".equals(currentTag)) {
                            dealer.setDl_DealershipStatus(parser.getText());
                        } else if ("BkAServiceMobile".equals(currentTag)) {
                            dealer.setBkAServiceMobile(parser.getText());
                        } else if ("dl_dealerapplicationaccess".equals(currentTag)) {
                            // dl_dealerapplicationaccess text closes a record: the object is added
                            // to the list here and at no other point. A record's dl_dealershiptype
                            // and dl_DealershipStatus must come before this tag, or the filter
                            // checks empty or earlier values.
                            dealer.setDl_dealerapplicationaccess(parser.getText());

                            // Example: type "DLR" with status "0" is kept; type "DLR" with any
                            // other status, or any other type, is dropped. The comparison is
                            // exact, so case and surrounding whitespace must match too.
                            if (DEALER_SHIP_TYPE.equals(dealer.getDl_dealershiptype()) && DEALER_STATUS.equals(dealer.getDl_DealershipStatus())) {
                                dealerNetworkModelList.add(dealer);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // On malformed XML or a read failure the stack trace is printed and the loop ends, so
            // the caller gets the dealers gathered up to that point instead of an exception.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dealerNetworkModelList;
    }

    /**
     * Filter values for the list parser, compared with String.equals against the raw element text.
     */
    private static final String DEALER_SHIP_TYPE = "DLR";
    private static final String DEALER_STATUS = "0";


    // Xml Parser for Service Dealer Code
    public static ServiceByDealerCodeModel getServiceByDealerCode(String strXML) {

        // Fills one ServiceByDealerCodeModel from the whole reply and never returns null. If a tag
        // occurs more than once, the last text wins. Unknown tags are ignored, and fields whose
        // tags are absent keep whatever the model's constructor gave them.
        ServiceByDealerCodeModel serviceByDealerCode = new ServiceByDealerCodeModel();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(strXML));
            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = null;
                        break;
                    case XmlPullParser.TEXT:
                        // Tag names are matched case-sensitively and differ from the list
                        // parser's, e.g. "dl_Code" here against "dl_code" there; they must match
                        // the service's XML exactly.
                        if ("srv_StreetAddress".equals(currentTag)) {
                            serviceByDealerCode.setSrv_StreetAddress(parser.getText());
                        } else if ("srv_suburb".equals(currentTag)) {
                            serviceByDealerCode.setSrv_suburb(parser.getText());
                        } else if ("srv_state".equals(currentTag)) {
                            serviceByDealerCode.setSrv_state(parser.getText());
                        } else if ("srv_postcode".equals(currentTag)) {
                            serviceByDealerCode.setSrv_postcode(parser.getText());
                        } else if ("srv_PhoneNumber".equals(currentTag)) {
                            serviceByDealerCode.setSrv_PhoneNumber(parser.getText());
                        } else if ("srv_faxnumber".equals(currentTag)) {
                            serviceByDealerCode.setSrv_faxnumber(parser.getText());
                        } else if ("srv_EmailAddress".equals(currentTag)) {
                            serviceByDealerCode.setSrv_EmailAddress(parser.getText());
                        } else if ("dl_Code".equals(currentTag)) {
                            serviceByDealerCode.setDl_Code(parser.getText());
                        } else if ("dl_tradingName".equals(currentTag)) {
                            serviceByDealerCode.setDl_tradingName(parser.getText());
                        } else if ("maplat".equals(currentTag)) {
                            serviceByDealerCode.setMaplat(parser.getText());
                        } else if ("maplng".equals(currentTag)) {
                            serviceByDealerCode.setMaplng(parser.getText());
                        } else if ("BkAServiceDesktop".equals(currentTag)) {
                            serviceByDealerCode.setBkAServiceDesktop(parser.getText());
                        } else if ("NewWinBkAServiceDesktop".equals(currentTag)) {
                            serviceByDealerCode.setNewWinBkAServiceDesktop(parser.getText());
                        } else if ("BkAServiceMobile".equals(currentTag)) {
                            serviceByDealerCode.setBkAServiceMobile(parser.getText());
                        } else if ("NewWinBkAServiceMobile".equals(currentTag)) {
                            serviceByDealerCode.setNewWinBkAServiceMobile(parser.getText());
                        } else if ("genesisflag".equals(currentTag)) {
                            serviceByDealerCode.setGenesisflag(parser.getText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // As with the list parser, a parse or read failure still returns the model with the
            // fields read so far.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serviceByDealerCode;
    }


    // Xml Parser for Part Dealer Code
    public static PartsByDealerCodeModel getPartsByDealerCode(String strXML) {

        // Same single-object scheme as the service parser: every matching text event overwrites
        // its field, so a reply holding several records yields the values of the last one, and the
        // result is never null.
        PartsByDealerCodeModel partsByDealerCode = new PartsByDealerCodeModel();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(strXML));
            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = null;
                        break;
                    case XmlPullParser.TEXT:
                        // Tag names mix case and prefix ("prt_mgrEmailAddress", "dl_Code",
                        // "dl_regionstate"), and each must be written exactly as the XML has it.
                        if ("prt_DeliveryAddress".equals(currentTag)) {
                            partsByDealerCode.setPrt_DeliveryAddress(parser.getText());
                        } else if ("prt_suburb".equals(currentTag)) {
                            partsByDealerCode.setPrt_suburb(parser.getText());
                        } else if ("prt_state".equals(currentTag)) {
                            partsByDealerCode.setPrt_state(parser.getText());
                        } else if ("prt_postcode".equals(currentTag)) {
                            partsByDealerCode.setPrt_postcode(parser.getText());
                        } else if ("prt_PhoneNumber".equals(currentTag)) {
                            partsByDealerCode.setPrt_PhoneNumber(parser.getText());
                        } else if ("prt_faxnumber".equals(currentTag)) {
                            partsByDealerCode.setPrt_faxnumber(parser.getText());
                        } else if ("prt_mgrEmailAddress".equals(currentTag)) {
                            partsByDealerCode.setPrt_mgrEmailAddress(parser.getText());
                        } else if ("dl_Code".equals(currentTag)) {
                            partsByDealerCode.setDl_Code(parser.getText());
                        } else if ("maplat".equals(currentTag)) {
                            partsByDealerCode.setMaplat(parser.getText());
                        } else if ("maplng".equals(currentTag)) {
                            partsByDealerCode.setMaplng(parser.getText());
                        } else if ("dl_regionstate".equals(currentTag)) {
                            partsByDealerCode.setDl_regionstate(parser.getText());
                        } else if ("genesisflag".equals(currentTag)) {
                            partsByDealerCode.setGenesisflag(parser.getText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return partsByDealerCode;
    }


    // Xml Parser for Sales Dealer Code
    public static SalesByDealerCodeModel getSalesByDealerCode(String strXML) {

        // Same single-object scheme again: the last occurrence of each tag wins, unknown tags are
        // skipped, and a failure returns the fields read so far.
        SalesByDealerCodeModel salesByDealerCode = new SalesByDealerCodeModel();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(strXML));
            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = null;
                        break;
                    case XmlPullParser.TEXT:
                        // Capitalisation varies within this feed ("Sl_StreetName" but
                        // "sl_physicalsuburb"); matching is case-sensitive, so each name must keep
                        // its exact form.
                        if ("Sl_StreetName".equals(currentTag)) {
                            salesByDealerCode.setSl_StreetName(parser.getText());
                        } else if ("sl_physicalsuburb".equals(currentTag)) {
                            salesByDealerCode.setSl_physicalsuburb(parser.getText());
                        } else if ("sl_physicalstateid".equals(currentTag)) {
                            salesByDealerCode.setSl_physicalstateid(parser.getText());
                        } else if ("sl_physicalpostcode".equals(currentTag)) {
                            salesByDealerCode.setSl_physicalpostcode(parser.getText());
                        } else if ("Sl_PhoneNumber".equals(currentTag)) {
                            salesByDealerCode.setSl_PhoneNumber(parser.getText());
                        } else if ("sl_faxnumber".equals(currentTag)) {
                            salesByDealerCode.setSl_faxnumber(parser.getText());
                        } else if ("Sl_Email".equals(currentTag)) {
                            salesByDealerCode.setSl_Email(parser.getText());
                        } else if ("Sl_dl_Code".equals(currentTag)) {
                            salesByDealerCode.setSl_dl_Code(parser.getText());
                        } else if ("maplat".equals(currentTag)) {
                            salesByDealerCode.setMaplat(parser.getText());
                        } else if ("maplng".equals(currentTag)) {
                            salesByDealerCode.setMaplng(parser.getText());
                        } else if ("genesisflag".equals(currentTag)) {
                            salesByDealerCode.setGenesisflag(parser.getText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return salesByDealerCode;
    }
}
