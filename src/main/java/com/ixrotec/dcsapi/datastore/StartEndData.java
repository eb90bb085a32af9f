/*
 * Holds one shared set of start and end strings in fast, slow1, slow2 and ev slots, plus a save
 * string. getS_Data and getE_Data bundle the start or end fast, slow1 and slow2 slots with the
 * save string into a new JSONObject on each call.
 */
package com.ixrotec.dcsapi.datastore;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartEndData implements Serializable
{
    private static StartEndData GET_SE_DATA = null;

    private String saveData;
    /**
     * Condition 공용 Data
     **/
    private String s_fData = "";
    /**
     * Slots start as empty strings, so an unset slot shows up in the JSON as an empty value, while
     * saveData starts null.
     */
    private String e_fData = "";
    private String s_s1Data = "";
    private String e_s1Data = "";
    private String s_s2Data = "";
    private String e_s2Data = "";
    private String s_evData = "";
    private String e_evData = "";

    /**
     * The first call with a non-null context creates the instance, and a null context before then
     * returns null. After that, every call gets the shared instance, whatever its context, and the
     * context itself is not stored.
     */
    public static StartEndData getInstance(Context _c)
    {
        if (GET_SE_DATA == null)
        {
            if (_c != null)
                GET_SE_DATA = new StartEndData();
            else
                return null;
        }
        return GET_SE_DATA;
    }

    public String getSaveData()
    {
        return saveData;
    }

    public void setSaveData(String _saveData)
    {
        this.saveData = _saveData;
    }

    public String getS_fData()
    {
        return s_fData;
    }

    public String getE_fData()
    {
        return e_fData;
    }

    public String getS_s1Data()
    {
        return s_s1Data;
    }

    public String getE_s1Data()
    {
        return e_s1Data;
    }

    public String getS_s2Data()
    {
        return s_s2Data;
    }

    public String getE_s2Data()
    {
        return e_s2Data;
    }

    public JSONObject getS_Data()
    {
        JSONObject json = new JSONObject();
        try
        {
            // Keys are fixed non-null strings and values are strings, so put has nothing here that
            // makes it throw.
            json.put("fast", this.s_fData);
            json.put("slow1", this.s_s1Data);
            json.put("slow2", this.s_s2Data);
            // While saveData is null, JSONObject.put removes the key, so the result has no save
            // entry.
            json.put("save", this.saveData);
        } catch (JSONException e)
        {
        }

        return json;
    }

    public JSONObject getE_Data()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("fast", this.e_fData);
            json.put("slow1", this.e_s1Data);
            json.put("slow2", this.e_s2Data);
            json.put("save", this.saveData);
        } catch (JSONException e)
        {
        }

        return json;
    }

    public void setS_fData(String data)
    {
        this.s_fData = data;
    }

    public void setE_fData(String data)
    {
        this.e_fData = data;
    }

    public void setS_s1Data(String data)
    {
        this.s_s1Data = data;
    }

    public void setE_s1Data(String data)
    {
        this.e_s1Data = data;
    }

    public void setS_s2Data(String data)
    {
        this.s_s2Data = data;
    }

    public void setE_s2Data(String data)
    {
        this.e_s2Data = data;
    }

    public void setS_evData(String data)
    {
        this.s_evData = data;
    }

    public void setE_evData(String data)
    {
        this.e_evData = data;
    }

}
