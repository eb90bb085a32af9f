/*
 * Requests a vehicle's service history from a SOAP web service and turns the XML reply into
 * maintenance models. getMaintenanceApi queues a POST on the shared Volley request queue and
 * returns at once; the reply text reaches the given listener, and failures reach the error
 * listener. The request body is built when Volley asks for it, from the credentials and VIN, each
 * passed through escapeXml. getServiceHistoryList separately walks a reply string with a pull
 * parser and collects records.
 */
package com.welvara.autolink.ui.maintenance.au.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.ui.maintenance.au.model.MaintenanceModel;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MaintenanceNetwork {

	public static final String SERVICE_HISTORY_URL = "https://service-history.example/ServiceHistoryWebservice/ServiceHistory_WebService.asmx";

	/**
	 * Queues the request and does not wait; both listeners are called later by Volley.
	 */
	public static void getMaintenanceApi(final String userId, final String userPw, final String vin, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		StringRequest request = new StringRequest(Request.Method.POST, SERVICE_HISTORY_URL, listener, errorListener) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				// String.getBytes uses the platform default charset, which on Android is UTF-8,
				// matching the encoding the XML prolog declares.
				return getMaintenanceBody(userId, userPw, vin).getBytes();
			}

			@Override
			public String getBodyContentType() {
				return "text/xml";
			}
		};

		MyVolley.getRequestQueue().add(request);
	}

	/**
	 * The envelope puts the credentials in a SoapAuth header and the VIN in a
	 * GetServiceHistoryByVIN body element. A null argument comes back null from escapeXml, and
	 * string concatenation writes it as the text "null".
	 */
	private static String getMaintenanceBody(String userId, String userPw, String vin) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		builder.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		builder.append("<soap:Header>");
		builder.append("<SoapAuth xmlns=\"http://service-history.example/\">");
		builder.append("<userName>" + escapeXml(userId) + "</userName>");
		builder.append("<password>" + escapeXml(userPw) + "</password>");
		builder.append("</SoapAuth>");
		builder.append("</soap:Header>");
		builder.append("<soap:Body>");
		builder.append("<GetServiceHistoryByVIN xmlns=\"http://service-history.example/\">");
		builder.append("<VIN>" + escapeXml(vin) + "</VIN>");
		builder.append("</GetServiceHistoryByVIN>");
		builder.append("</soap:Body>");
		builder.append("</soap:Envelope>");
		return builder.toString();
	}

	// Escapes XML special characters so values cannot alter the SOAP document structure
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand must be replaced first, or the entities added by the later replacements
		// would be escaped again. For example, a<b becomes a&lt;b.
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Tracks the name of the tag whose text is being read. Text under vin starts a new model, date
	 * sets its date, and description sets its description and appends it, so records must list
	 * vin, then date, then description, and a record with no description is never added. Tag names
	 * are compared exactly, including case.
	 */
	public static List<MaintenanceModel> getServiceHistoryList(String xml) {
		List<MaintenanceModel> result = new ArrayList<>();
		// Used only if date or description text comes before any vin, in which case that
		// description still adds this model.
		MaintenanceModel model = new MaintenanceModel();

		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			// A null xml makes the StringReader constructor throw NullPointerException, which is
			// not caught here.
			parser.setInput(new StringReader(xml));

			String name = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						name = parser.getName();
						break;
					case XmlPullParser.END_TAG:
						// Clearing the name stops whitespace between a closing tag and the next
						// opening tag from being read as a field value.
						name = null;
						break;
					case XmlPullParser.TEXT:
						if ("vin".equals(name)) {
							model = new MaintenanceModel();
							model.setVin(parser.getText());
						} else if ("date".equals(name)) {
							model.setDate(parser.getText());
						} else if ("description".equals(name)) {
							model.setDescription(parser.getText());
							// If a second description follows one vin, the same model object is
							// added again.
							result.add(model);
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or read error, the records collected so far are still returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
