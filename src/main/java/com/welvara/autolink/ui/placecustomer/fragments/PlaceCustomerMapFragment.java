/*
 * Shows a Google map on which the user taps a point or picks one of a list of places, and reports
 * each choice to the host activity's Handler as Message objects. The map arrives asynchronously
 * through getMapAsync, and its callback runs init, which draws either the place markers through
 * addStationMarkers or one marker at the device's GPS fix. Two positions are shared state:
 * mUserTouchLatLng, the last tapped or GPS point, and mCurrentLatLng, the selected one, whose
 * marker gets the selected icon while the others get the plain one. Because GoogleMap.clear
 * removes every marker, the options in mMarkerOptions are kept so each tap can clear the map and
 * redraw the whole set.
 */
package com.welvara.autolink.ui.placecustomer.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.placecustomer.PlaceCustomerActivity;
import com.welvara.autolink.ui.placecustomer.network.Place;
import com.welvara.autolink.ui.placecustomer.network.PlaceCustomerNetwork;

import java.util.ArrayList;
import java.util.List;

public class PlaceCustomerMapFragment extends Fragment
{
	/**
	 * Static, so one inflated view is shared by every instance of this fragment and outlives any
	 * single one until onDestroyView sets it back to null.
	 */
	private static View view = null;

	private Context mContext = null;

	/**
	 * Receives every Message this fragment sends, and runs the map-click work posted to it.
	 */
	private Handler handler = null;

	private SupportMapFragment mMapFragment = null;

	private GoogleMap mMap = null;

	private LinearLayout mLayoutDealerInfo = null;

	private TextView mTextTitle = null;

	private TextView mTextAddress = null;

	private TextView mTextTel = null;

	private ImageButton mLocationBtn = null;

	private ImageView mImageView = null;

	/**
	 * Mirrors the markers now on the map, so they can be redrawn after mMap.clear(); taps pick and
	 * recolour entries by exact coordinate match.
	 */
	private ArrayList<MarkerOptions> mMarkerOptions = null;

	private PlaceCustomerNetwork mPlaceCustomerNetwork;

	private GpsInfo gpsInfo = null;

	/**
	 * Read by init, the location button and the marker-tap listener; setPlaceList only stores it
	 * and draws nothing.
	 */
	public List<Place> mPlaceList = null;

	private LatLng    mUserTouchLatLng = null; // 사용자가 직접 Touch한 Point Latitude, Longitude
	private LatLng    mCurrentLatLng   = null; // 현재 선택된 위치 정보


	public PlaceCustomerMapFragment()
	{

	}

	/**
	 * This constructor sets handler and mPlaceCustomerNetwork, and every path that sends a message
	 * or looks up an address needs both; a fragment the system recreates takes them in onAttach.
	 */
	public PlaceCustomerMapFragment(Handler handler, PlaceCustomerNetwork placeCustomerNetwork)
	{
		this.handler = handler;
		mPlaceCustomerNetwork = placeCustomerNetwork;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		mContext = context;
		// A null handler means the no-argument constructor was used, so both collaborators come
		// from the host, which must be a PlaceCustomerActivity or the cast throws
		// ClassCastException.
		if (handler == null)
		{
			handler = ((PlaceCustomerActivity)context).getHandler();
			mPlaceCustomerNetwork = new PlaceCustomerNetwork(context, handler);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * 정보 텍스트 초기화
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		// These views are assigned in onCreateView, so this relies on it having run first.
		mTextTitle.setText("");
		mTextAddress.setText("");
		mTextTel.setText("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// When a cached view is reused it may still sit in an old container, and adding a child
		// that already has a parent throws IllegalStateException, so it is detached first.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_place_map, container, false);
		}
		else
		{
			ViewGroup parent = (ViewGroup)view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
		}

		// A new GpsInfo is made on every view creation; the location button and init read their
		// fix from this field.
		gpsInfo = new GpsInfo(mContext);

		initUi(view);
		initUiEvent();

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (view != null)
		{
			ViewGroup parent = (ViewGroup)view.getParent();
			if (parent != null)
			{
				parent.removeView(view);
			}
			// Clearing the static reference makes the next onCreateView inflate afresh instead of
			// reusing a destroyed view.
			view = null;
		}
	}

	private void initUi(View view)
	{
		FragmentManager fragmentManager = getChildFragmentManager();
		// A fresh empty list on every view creation lets init's default GPS branch run again.
		mMarkerOptions = new ArrayList<>();
		mMapFragment = (SupportMapFragment)fragmentManager.findFragmentById(R.id.place_map);
		// Reusing a map fragment the child manager already holds avoids stacking a second map
		// after recreation.
		if (mMapFragment == null)
		{
			mMapFragment = SupportMapFragment.newInstance();
			fragmentManager.beginTransaction().replace(R.id.place_map, mMapFragment).commit();
		}
		mMapFragment.getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				mMap = googleMap;
				init();

				mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
				{
					@Override
					public void onMapClick(LatLng latLng)
					{
						// Posted to the handler so the map and address work runs on that handler's
						// looper.
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								mMap.clear();

								mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
								MarkerOptions options = new MarkerOptions();
								options.position(latLng);
								options.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_selected));
								mMap.addMarker(options);

								// The entry at the previous touch point is left off the map and
								// swapped for the new marker; for example, with [touch A, place
								// P1, place P2] and a tap at B, P1 and P2 are redrawn plain and
								// the list becomes [P1, P2, B].
								if (mMarkerOptions.size() > 0)
								{
									int selectIdx = -1;
									for (int i = 0; i < mMarkerOptions.size(); i++)
									{
										if (mUserTouchLatLng.latitude == mMarkerOptions.get(i).getPosition().latitude &&
											mUserTouchLatLng.longitude == mMarkerOptions.get(i).getPosition().longitude)
										{
											selectIdx = i;
										}
										else
										{
											mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_non));
											mMap.addMarker(mMarkerOptions.get(i));
										}
									}

									if (selectIdx > -1)
									{
										// remove(Object) drops the first entry equal to this
										// object, which is the entry found at selectIdx.
										mMarkerOptions.remove(mMarkerOptions.get(selectIdx));
										mMarkerOptions.add(options);
									}
								}

								// A tap moves both positions, so the touched point becomes the
								// selected one as well.
								mUserTouchLatLng = mCurrentLatLng = new LatLng(latLng.latitude, latLng.longitude);

								Place place = new Place();
								place.setLat(mCurrentLatLng.latitude);
								place.setLng(mCurrentLatLng.longitude);
								place.setFullAddressName(mPlaceCustomerNetwork.getAddrFromGps(mCurrentLatLng));

								Message message = Message.obtain();
								// Sent with arg1 1 and then 2 whenever both positions change; a
								// marker tap that changes only mCurrentLatLng sends arg1 2 alone.
								message.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
								message.arg1 = 1;
								message.obj = place;
								handler.sendMessage(message);

								Message message2 = Message.obtain();
								message2.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
								message2.arg1 = 2;
								message2.obj = place;
								handler.sendMessage(message2);

								Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [onMapClick] (1) mCurrentLatLng   latitude = " + mCurrentLatLng.latitude + " / longitude = " + mCurrentLatLng.longitude);
								Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [onMapClick] (2) mUserTouchLatLng latitude = " + mUserTouchLatLng.latitude + " / longitude = " + mUserTouchLatLng.longitude);

								// Only sends a request; the text itself is set by whatever the
								// handler does with UPDATE_MAP_TEXT_ADDR.
								updateTextAddr();
							}
						});
					}
				});
			}
		});
		mTextTitle = view.findViewById(R.id.place_map_title);
		mTextAddress = view.findViewById(R.id.place_map_addr);
		mTextTel = view.findViewById(R.id.place_map_phone_num);
		mLayoutDealerInfo = view.findViewById(R.id.place_info);
		mLocationBtn = view.findViewById(R.id.location_btn);
		mImageView = view.findViewById(R.id.place_info_img);
	}

	// 지도 준비 완료 시 호출됨
	private void init()
	{
		final int ZOOM_LEVEL = 16;
		final GpsInfo gpsLocation = new GpsInfo(mContext);

		// With a place list, addStationMarkers draws it, which needs both positions to be set
		// already.
		if (mPlaceList != null)
		{
			addStationMarkers(mPlaceList);

		}
		else // Default Value
		{
			if (mMarkerOptions.size() == 0)
			{
				Location gpsLoc = gpsInfo.getLocation();
				// Only a fix with positive latitude and longitude counts, so 37.5, 127.0 is used
				// while -33.8, 151.2 or a zero value skips the default marker.
				if (gpsLocation.isGetLocation() && gpsLoc.getLatitude() > 0 && gpsLoc.getLongitude() > 0)
				{
					// A position set earlier through setCurrentLatLng is kept; only a missing one
					// takes the GPS fix.
					if (mCurrentLatLng == null)
					{
						mUserTouchLatLng = mCurrentLatLng = new LatLng(gpsLoc.getLatitude(), gpsLoc.getLongitude());
					}

					Place place = new Place();
					place.setLat(mCurrentLatLng.latitude);
					place.setLng(mCurrentLatLng.longitude);
					place.setFullAddressName(mPlaceCustomerNetwork.getAddrFromGps(mCurrentLatLng));

					Message message = Message.obtain();
					message.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
					message.arg1 = 1;
					message.obj = place;
					handler.sendMessage(message);

					Message message2 = Message.obtain();
					message2.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
					message2.arg1 = 2;
					message2.obj = place;
					handler.sendMessage(message2);

					Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [init()] first : mCurrentLatLng   latitude = " + mCurrentLatLng.latitude + " / longitude = " + mCurrentLatLng.longitude);

					mMap.clear();
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, ZOOM_LEVEL));
					final MarkerOptions currentMarker = new MarkerOptions();
					currentMarker.position(mCurrentLatLng);
					currentMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_selected));
					mMap.addMarker(currentMarker).showInfoWindow();

					// Recording the marker keeps the list non-empty, so a later init does not
					// redraw the default.
					mMarkerOptions.add(currentMarker);
					updateTextAddr();
				} // isGetLocation
			} // mMarkerOptions.size()
		} // placeList
	}

	private void initUiEvent()
	{
		mImageView.setVisibility(View.GONE);
		mLocationBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whether GPS is on is checked first; if it is off, the user is shown a settings
				// alert.
				if (gpsInfo.isGPSEnabled())
				{
					final GpsInfo gpsLocation = new GpsInfo(mContext);
					Location gpsLoc = gpsInfo.getLocation();
					if (gpsLocation.isGetLocation() && gpsLoc.getLatitude() > 0 && gpsLoc.getLongitude() > 0)
					{
						mUserTouchLatLng = mCurrentLatLng = new LatLng(gpsLoc.getLatitude(), gpsLoc.getLongitude());

						Place place = new Place();
						place.setLat(mCurrentLatLng.latitude);
						place.setLng(mCurrentLatLng.longitude);
						place.setFullAddressName(mPlaceCustomerNetwork.getAddrFromGps(mCurrentLatLng));

						Message message = Message.obtain();
						message.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
						message.arg1 = 1;
						message.obj = place;
						handler.sendMessage(message);

						Message message2 = Message.obtain();
						message2.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
						message2.arg1 = 2;
						message2.obj = place;
						handler.sendMessage(message2);

						// Works with a null list too, drawing only the marker at the new GPS
						// point.
						addStationMarkers(mPlaceList);
					}
				}
				else
				{
					gpsInfo.showSettingsAlert(getActivity());
				}
			}
		});
		// Registering a listener makes the layout clickable, so it takes taps on itself even
		// though the listener does nothing.
		mLayoutDealerInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	public void addStationMarkers(List<Place> placeList)
	{
		// mMap stays null until onMapReady, so calls before that draw nothing and leave the stored
		// options untouched.
		if (mMap == null)
		{
			return;
		}

		final int ZOOM_LEVEL = 16;

		mMarkerOptions.clear();
		mMap.clear();

		// Both mCurrentLatLng and mUserTouchLatLng must be non-null here, since they are
		// dereferenced without checks.
		Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [addStationMarkers] (1) mCurrentLatLng   latitude = " + mCurrentLatLng.latitude + " / longitude = " + mCurrentLatLng.longitude);
		Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [addStationMarkers] (2) mUserTouchLatLng latitude = " + mUserTouchLatLng.latitude + " / longitude = " + mUserTouchLatLng.longitude);

		// 1) 사용자 Touch 위치 Marker
		final MarkerOptions currentMarker = new MarkerOptions();
		currentMarker.position(mUserTouchLatLng);
		// The touch marker is shown selected only when it is also the current point, by exact
		// double comparison.
		if (mUserTouchLatLng.latitude == mCurrentLatLng.latitude && mUserTouchLatLng.longitude == mCurrentLatLng.longitude)
		{
			currentMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_selected));
		}
		else
		{
			currentMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_non));
		}

		mMap.addMarker(currentMarker);
		mMarkerOptions.add(currentMarker);

		// 2) Place 목록 Marker
		if (placeList != null)
		{
			for (int i = 0; i < placeList.size(); i++)
			{
				Place place = placeList.get(i);

				LatLng latLng = new LatLng(place.getLat(), place.getLng());

				// The title is the place's index in placeList as a string, for example "0" for the
				// first place.
				MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(String.valueOf(i));
				if (latLng.latitude == mCurrentLatLng.latitude && latLng.longitude == mCurrentLatLng.longitude)
				{
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_selected));
				}
				else
				{
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_non));
				}
				mMap.addMarker(markerOptions);

				mMarkerOptions.add(markerOptions);
			}
		}
		else
		{
			Log.d("mapdev01", "=>>> placeList is null !!!");
		}

		// The camera centres on the selected point at zoom 16, not on the touch point.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, ZOOM_LEVEL));

		updateTextAddr();

		// Set on every call, replacing any earlier listener; before the first call marker taps use
		// the map's default handling.
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// Clears and redraws all stored markers, giving the tapped one the selected icon
				// and every other the plain one; entries are matched by exact coordinates.
				mMap.clear();

				for (int i = 0; i < mMarkerOptions.size(); i++)
				{
					if (marker.getPosition().latitude == mMarkerOptions.get(i).getPosition().latitude &&
						marker.getPosition().longitude == mMarkerOptions.get(i).getPosition().longitude)
					{
						mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_selected));

						mCurrentLatLng = marker.getPosition();

						// User Touch 위치 선택 시 주소를 새로 조회
						if (mCurrentLatLng.latitude == mUserTouchLatLng.latitude && mCurrentLatLng.longitude == mUserTouchLatLng.longitude)
						{
							Place place = new Place();
							place.setLat(mCurrentLatLng.latitude);
							place.setLng(mCurrentLatLng.longitude);
							place.setFullAddressName(mPlaceCustomerNetwork.getAddrFromGps(mCurrentLatLng));

							Message message = Message.obtain();
							message.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
							message.arg1 = 2;
							message.obj = place;
							handler.sendMessage(message);
						}
						else
						{
							// A place is found by exact coordinates and sent as is; if none
							// matches, no message goes out.
							for (int j = 0; j < mPlaceList.size(); j++)
							{
								if (mCurrentLatLng.latitude == mPlaceList.get(j).getLat() && mCurrentLatLng.longitude == mPlaceList.get(j).getLng())
								{
									Message message = Message.obtain();
									message.what = PlaceCustomerActivity.UPDATE_USER_OR_CURRENT_LAT_LNG;
									message.arg1 = 2;
									message.obj = mPlaceList.get(j);
									handler.sendMessage(message);
									break;
								}
							}
						}
						Log.d("mapdev01", "=>>> [PlaceCustomerMapFragment] [setOnMarkerClickListener] mCurrentLatLng   latitude = " + mCurrentLatLng.latitude + " / longitude = " + mCurrentLatLng.longitude);
					}
					else
					{
						mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.place_marker_non));
					}
					mMap.addMarker(mMarkerOptions.get(i));
				}

				updateTextAddr();

				// Returning true consumes the tap, so the map skips its default camera move and
				// info window.
				return true;
			}
		});
	}

	public void setTextAddress(String addr)
	{
		// Needs onCreateView to have run, since mTextAddress is assigned there.
		mTextAddress.setText(addr);
	}

	private void updateTextAddr()
	{
		// Carries no data; it only tells the handler the address text should be refreshed.
		Message message = Message.obtain();
		message.what = PlaceCustomerActivity.UPDATE_MAP_TEXT_ADDR;
		handler.sendMessage(message);
	}

	public void setPlaceList(List<Place> placeList)
	{
		// Stores the list only; markers change when init or addStationMarkers next runs.
		mPlaceList = placeList;
	}

	// 사용자가 직접 Touch한 Point Latitude, Longitude
	public void setUserTouchLatLng(LatLng userTouchLatLng)
	{
		mUserTouchLatLng = userTouchLatLng;
	}

	// 현재 선택된 위치 정보
	public void setCurrentLatLng(LatLng currentLatLng)
	{
		mCurrentLatLng = currentLatLng;
	}
}
