/*
 * Tracks the device position through GPS and keeps the latest fix for callers. Construction
 * registers for GPS updates straight away and seeds mLocation from the last known GPS fix, or from
 * the passive provider's fix when GPS has none. Each callback replaces the stored fix, and GPS
 * becoming available or enabled registers again. getLatLng turns the stored fix into a LatLng, and
 * stopLocationListener unregisters. Status messages only reach the verbose log.
 */
package com.welvara.autolink.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

public class DcsLocationListener implements LocationListener { 

	private String TAG = getClass().getSimpleName();
	
	/**
	 * 1000 * 60 * 1 = 60,000 ms, the shortest interval requested between updates.
	 */
	private static final long MIN_TIME_UPDATES = 1000 * 60 * 1;
	/**
	 * The smallest movement, in metres, requested between updates.
	 */
	private static final float MIN_DISTANCE_UPDATES = 10;
	 
	private LocationManager mLocationManager;
	private Location mLocation;
	private LatLng mLatLng;
	private Context mContext;
	
	public DcsLocationListener(Context context) {
		this.mContext = context;
		requestLocationUpdates();
	}
	
	public Location requestLocationUpdates(){
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		
		Log.v(TAG,  "!!! getLocation().mLocationManager: " + mLocationManager);
		
		// A missing permission is only logged and the method carries on. The SecurityException
		// that the location calls then throw is caught below, which leaves mLocation unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
			ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			
			showToast("위치 정보 취득 권한 없음");
		}
		
		// get GPS status
		boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		// When GPS is off, no registration happens and the stored fix is returned, which is null
		// on the first call.
		if (!isGPSEnabled) {
			showToast("GPS 사용 불가");
			return mLocation;
		} 
		
		if (isGPSEnabled) {
			try {
				// Registering this same listener again replaces its earlier registration, so
				// repeated calls from the callbacks do not pile up.
				mLocationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this); 
				if (mLocationManager != null) {
					mLocation = mLocationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER ); 
					// Both lookups can return null, and then mLocation stays null until
					// onLocationChanged delivers a fix.
					if (mLocation == null) {
						mLocation = mLocationManager.getLastKnownLocation( LocationManager.PASSIVE_PROVIDER ); 
						} 
					} 
				}  catch (Exception e) { 
					e.printStackTrace();
				} 
			} 
		
		return mLocation;
	} 
	
	/**
	 * Builds a fresh LatLng from the stored fix. When there is no fix it returns the last one it
	 * built, or null if it never built one.
	 */
	public LatLng getLatLng() {
		
		if (mLocation != null) {
			mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
			Log.v(TAG,  "!!! mLatLng: " + mLatLng.toString());
		}
		
		return mLatLng;
		
	}
	
	public void stopLocationListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
			ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			
			showToast("위치 정보 취득 권한 없음");
		}
		
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(DcsLocationListener.this);
		}
		
		Log.v(TAG,  "!!! stopLocationListener() -- mLocationManager: " + mLocationManager);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		showToast("location changed");
		// Store the new location so getLatLng rebuilds from the latest fix.
		mLocation = location;
		// Refreshes the cached mLatLng; the return value is not needed here.
		getLatLng();
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only GPS turning AVAILABLE triggers a new registration. Every other status change is
		// just logged.
		switch (status) { 
			case LocationProvider.AVAILABLE: 
				if (provider.equals(LocationManager.GPS_PROVIDER)) { 
					showToast(provider + " 이용 가능");
					requestLocationUpdates(); 
				} 
				break; 
			case LocationProvider.TEMPORARILY_UNAVAILABLE: 
				showToast("일시적으로 " + provider + " 이용 불가");
				break;
			case LocationProvider.OUT_OF_SERVICE: 
				showToast(provider + " 권외");
				break; 
		}
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		showToast(provider + " 유효");
		// Registering again matters when GPS was off at construction, because the early return
		// above skipped registration then.
		if (provider.equals(LocationManager.GPS_PROVIDER)) { 
			requestLocationUpdates(); 
		} 
	} 
	
	@Override
	public void onProviderDisabled(String provider) {
		showToast(provider + " 무효");
	}
	
	/**
	 * Despite its name it writes only a verbose log line and shows nothing on screen.
	 */
	private void showToast(String msg) {
		Log.v(TAG, "!!! " + msg);
	}

}
