/*
 * Sends accident assist requests to a server whose base URL comes from ServerPathInfo for the
 * given context, with an endpoint path appended. Three methods post a Gson-serialized request
 * object as a JSON body through the shared Volley queue; they return at once and report through
 * the given listeners. accidentSaveUpdateHandler instead does a blocking multipart POST with
 * Apache HttpClient, carrying the attached files plus the JSON under a "data" part. It returns the
 * response body as a string, so it has to run off the Android main thread, where network I/O is
 * refused.
 */
package com.welvara.autolink.ui.rsa.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.ui.rsa.model.AccidentGetHandlerRequest;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerRequest;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerSaveUpdateRequest;
import com.welvara.autolink.utils.AndroidMultiPartEntity;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class AccidentAssistNetworkManager {

    /**
     * Class.toString includes the "class " prefix and the full package name, so log lines carry
     * that whole text as their tag.
     */
    private static final String TAG = AccidentAssistNetworkManager.class.toString();
    /**
     * Each path is appended to the server base URL with no separator added, so the leading slash
     * is what joins the two.
     */
    public static final String ACCIDENT_ASSIST_GET_TOKEN_HANDLER_API = "/Data/getTokenHandler.ashx";
    public static final String ACCIDENT_ASSIST_SAVE_API = "/Data/AccidentHandler.ashx";
    public static final String ACCIDENT_ASSIST_UPDATE_API = "/Data/AccidentUpdateHandler.ashx";
    public static final String ACCIDENT_ASSIST_LIST_HANDLER_API = "/Data/AccidentListHandler.ashx";
    public static final String ACCIDENT_ASSIST_GET_HANDLER_API = "/Data/AccidentGetHandler.ashx";
    public static final String ACCIDENT_ASSIST_DELETE_HANDLER_API = "/Data/AccidentDeleteHandler.ashx";


    /**
     * The caller passes the endpoint path, so this one method can serve several handlers. It only
     * enqueues the request and returns; the raw response string goes to lsn and failures go to
     * errLsn.
     */
    public static void accidentHandler(Context context,
                                     String url,
                                     final AccidentHandlerRequest params,
                                     Response.Listener<String> lsn,
                                     Response.ErrorListener errLsn) throws JSONException {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String serverUrl = serverPathInfo.getServerUrl();
        String reqUrl = serverUrl + url;
        StringRequest request = new StringRequest(Request.Method.POST, reqUrl, lsn, errLsn) {
            @Override
            public String getBodyContentType() {
                // Overriding the content type makes Volley send the body as JSON instead of
                // form-encoded parameters.
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // params is serialized twice per send, once for this log line and once for the
                // body bytes.
                LogHelper.getInstance().logDebug("AutoLink", "accidentHandler getBody : "+ gson.toJson(params));
                // Volley calls getBody when it performs the request, so changes made to params
                // after enqueueing are still sent. getBytes uses the platform default charset,
                // which is UTF-8 on Android.
                return gson.toJson(params).getBytes();
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Same flow as accidentHandler, but the endpoint is fixed to the get handler.
     */
    public static void accidentGetHandler(Context context,
                                    final AccidentGetHandlerRequest params,
                                    Response.Listener<String> lsn,
                                    Response.ErrorListener errLsn) throws JSONException {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String serverUrl = serverPathInfo.getServerUrl();
        String reqUrl = serverUrl + ACCIDENT_ASSIST_GET_HANDLER_API;
        StringRequest request = new StringRequest(Request.Method.POST, reqUrl, lsn, errLsn) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                LogHelper.getInstance().logDebug(TAG, "accidentGetHandler getBody : "+ gson.toJson(params));
                return gson.toJson(params).getBytes();
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * The delete call reuses AccidentGetHandlerRequest as its payload and, unlike the other two,
     * logs nothing.
     */
    public static void accidentDeleteHandler(Context context,
                                          final AccidentGetHandlerRequest params,
                                          Response.Listener<String> lsn,
                                          Response.ErrorListener errLsn) throws JSONException {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String serverUrl = serverPathInfo.getServerUrl();
        String reqUrl = serverUrl + ACCIDENT_ASSIST_DELETE_HANDLER_API;
        StringRequest request = new StringRequest(Request.Method.POST, reqUrl, lsn, errLsn) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                return gson.toJson(params).getBytes();
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Blocks until the server answers. For any HTTP status the result is the response body text;
     * on any exception it is the exception's toString. A null list sends only the "data" part.
     */
    public static String accidentSaveUpdateHandler(Context context,
                                            String url,
                                            AccidentHandlerSaveUpdateRequest params,
                                            List<File> list
    )
    {

        // This dereferences params and its getAccidentAssistMain() before anything else, so both
        // must be non-null.
        LogHelper.getInstance().logDebug("AutoLink", "acci, address : "+ params.getAccidentAssistMain().getACCADDRESS() );
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String serverUrl = serverPathInfo.getServerUrl();
        String reqUrl = serverUrl + url;

        String result = "";
        HttpClient httpClient = null;
        try {
            //Declare the HTTP client
            httpClient = new DefaultHttpClient();

            //Sets the protocol version
            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

            //Sets up the charset for the data
            httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);

            //Initialize the request object with the URL to send the data to
            HttpPost _httpPost = new HttpPost(reqUrl);

            //Multipart entity holding the files and the JSON data
            AndroidMultiPartEntity ent = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                // The progress callback is empty, so no upload progress reaches the UI.
                @Override
                public void transferred(long progress) {
                }
            });

            // Parts are named from the list position: a list of two files sends "file0" and
            // "file1" in that order.
            if(list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ent.addPart("file" + i, new FileBody(list.get(i)));
                }
            }

            Log.d(TAG, "data : " + new Gson().toJson(params));
            // The JSON part is encoded explicitly as UTF-8, so non-ASCII text such as accented
            // addresses survives the upload.
            StringBody dataBody = new StringBody(new Gson().toJson(params), Charset.forName(HTTP.UTF_8));
            ent.addPart("data", dataBody);

            //AT THE END SET THE ENTITY TO THE HTTP POST OBJECT
            _httpPost.setEntity(ent);

            //Executes the sending of the data to the server and gets the response from the server, all in one
            HttpResponse response = httpClient.execute(_httpPost);

            HttpEntity resEntity = response.getEntity();

            int intResponseCode = response.getStatusLine().getStatusCode();

            //Reads the inputStream that was received within the Entity response of the HTTP
            result = EntityUtils.toString(resEntity);

            Log.d(TAG, "responseString : " + result);

        } catch (Exception e) {
            e.printStackTrace();
            result = e.toString();
            // The finally block still runs after this return, so the client is shut down on the
            // error path too.
            return result;
        } finally {
            // httpClient is null only if creating DefaultHttpClient itself threw. The check keeps
            // finally from throwing over the original exception.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }

}
