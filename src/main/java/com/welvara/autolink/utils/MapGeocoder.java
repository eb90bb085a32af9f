/*
 * Turns a latitude and longitude into one English address string through Android's Geocoder, after
 * checking that network and GPS are on and showing a localized toast when either is off. It also
 * returns canned sample addresses by index.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapGeocoder {

	/**
	 * The result is "" when the network or GPS check fails, when the geocoder throws IOException,
	 * or when no address comes back. Otherwise the lines of the first address are joined, each
	 * followed by a space, so lines "A" and "B" give "A B ".
	 */
	public static String onLocationChanged(Context context, Double latitude, Double longitude) {
		String locationStr = "";
		List<Address> list = null;

		// Locale.ENGLISH makes the returned address text English whatever the device language is.
		Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
		// UtilNetwork.networkCheck returning 0 is treated as having no connection.
		if(UtilNetwork.networkCheck(context) == 0) {
			Toast.makeText(context,MultiLanguageUtil.getMultiLanguage(context,"autolink_r_configuration/network_msg_err"),Toast.LENGTH_SHORT).show();
			return locationStr;
		}

		if(UtilNetwork.gpsCheck(context) == false) {
			Toast.makeText(context,MultiLanguageUtil.getMultiLanguage(context,"autolink_r_hot_key/check_gps"),Toast.LENGTH_SHORT).show();
			return locationStr;
		}

		try {
			// maxResults of 1 asks for at most one address, and the call blocks until the lookup
			// finishes.
			list = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			System.out.println("ex----" + e);
			e.printStackTrace();
		}

		if (list != null && !list.isEmpty()) {
			Address address = list.get(0);
			StringBuilder sb = new StringBuilder("");
			// getMaxAddressLineIndex() is the last used index, so include it
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				sb.append(address.getAddressLine(i)).append(" ");
			}
			locationStr = sb.toString();
		}
		return locationStr;
	}
	/**
	 * cnt 0 to 8 each give one address and 9 to 11 share one; any other value, negative included,
	 * gives null. context is not read.
	 */
	public static String getTestAddress(Context context,int cnt) {
		String addrStr=null;

		if(cnt==0) {
			addrStr = "272 Jung-gu, Incheon Airport";
		} else if(cnt==1) {
			addrStr = "120 The Ritz-Carlton Hotel in Gangnam-gu, Seoul Bongeunsa";
		} else if(cnt==2) {
			addrStr = "2-3 Ogeum-dong Songpa-gu,Seoul";
		} else if(cnt==3) {
			addrStr = "53, Dongjak, Noryangjin, Seoul";
		}else if(cnt==4) {
			addrStr = "Insa-dong, Jongno-gu, Seoul";
		}else if(cnt==5) {
			addrStr = "24 Example Bldg., Sample-dong, Sample-gu, Example City";
		}else if(cnt==6) {
			addrStr = "25 Seoul Olympic Sports Complex in Songpa-gu, Seoul";
		}else if(cnt==7) {
			addrStr = "110, Songpa-gu, Seoul";
		}else if(cnt==8) {
			addrStr = "Yeouido-dong, Yeongdeungpo-gu, Seoul";
		} else if(cnt==9 || cnt==10 || cnt==11) {
			addrStr = "110, Jung-gu, Seoul Sejong";
		}

		return addrStr;
	}
}
