/*
 * Splits a network status payload into a text GUID, taken from its first 32 bytes, and a status
 * taken from byte 32; for null input it returns an empty NetworkStatusData.
 */
package com.ixrotec.dcsapi.model.installation;

import com.ixrotec.dcsapi.model.installation.data.NetworkStatusData;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

public class NetworkCheckParsing {

    /**
     * Parses a network status payload: 32 bytes of GUID followed by one status byte.
     *
     * @param data
     * @return NetworkStatusData
     */
    public static NetworkStatusData getParsingNetworkStatus(byte[] data){
        NetworkStatusData returnNetworkStatusData = new NetworkStatusData();
        try {
            String returnGuidData;
            byte[] guidByte = new byte[32];
            if(null != data){
                // An array shorter than 33 bytes throws here or at data[32]. The catch only logs,
                // so the caller still gets the object, possibly with the GUID set but no status.
                System.arraycopy(data, 0, guidByte, 0 , 32);
                returnGuidData = new String(guidByte);
                returnNetworkStatusData.setGuid(returnGuidData);
                returnNetworkStatusData.setStatus(data[32]);
            }
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("dcslog", "[getParsingNetworkStatus] Error : " +e.getMessage());
        }

        return returnNetworkStatusData;
    }
}
