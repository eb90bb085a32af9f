/*
 * Runs a place-picking screen: the user types a search, sees the results in a popup list and as
 * markers on a map fragment, then taps Select to return one location to the caller. onCreate reads
 * the intent extras first, then init builds the views, map fragment, adapter and network object,
 * and initEvent attaches the listeners, so that order must be kept. The map fragment, list adapter
 * and network object all receive the same handler, and handleMessage is where their results update
 * the shared positions, the list and the map. The chosen Place goes back through setResult,
 * together with the caller's btnname extra.
 */
package com.welvara.autolink.ui.placecustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsLocationListener;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.placecustomer.fragments.PlaceCustomerAdapter;
import com.welvara.autolink.ui.placecustomer.fragments.PlaceCustomerMapFragment;
import com.welvara.autolink.ui.placecustomer.network.Place;
import com.welvara.autolink.ui.placecustomer.network.PlaceCustomerNetwork;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PlaceCustomerActivity extends BaseActivity {
	
	/**
	 * Message codes for handleMessage. UPDATE_LIST_DATA carries a List<Place> in obj.
	 * UPDATE_USER_OR_CURRENT_LAT_LNG carries a Place in obj, and arg1 says which position it sets.
	 * UPDATE_MAP_TEXT_ADDR carries nothing and reads mCurrentLatLng.
	 */
	public static int UPDATE_LIST_DATA  				= 1000;
	public static int UPDATE_MAP_TEXT_ADDR				= 2000;
	public static int UPDATE_USER_OR_CURRENT_LAT_LNG 	= 3000;
	
	private Context mContext		 				= null;
	private ImageButton mCloseImgBtn 				= null;
	private EditText mSearchEdit 					= null;
	private ImageButton btnSearchImgBtn 			= null;
	private Button mSelectBtn 						= null;
	private PlaceCustomerMapFragment mapFragment 	= null;
	private RelativeLayout relativeLayoutPlaceTopArea = null;
	
	private RecyclerView recyclerView 				= null;
	private PopupWindow popupWindow 				= null;
	private RecyclerView.Adapter mAdapter 			= null;
	
	private PlaceCustomerNetwork mPlaceCustomerNetwork = null;
	private Intent mRecvIntent 						= null;
	
	private GpsInfo gpsInfo 						= null;
	
	private DcsLocationListener mLocationListener = null;
	
	/**
	 * mCurrentLatLng is the position Select returns, and mUserTouchLatLng is the point the user
	 * touched. After a list update both refer to the same Place.
	 */
	public Place mCurrentLatLng 	= null;
	private Place mUserTouchLatLng 	= null;
	
	private List<Place> placeList 	= null;
	/**
	 * These string flags count as set only when they equal "true", ignoring case. Any other text
	 * counts as false.
	 */
	private String modeType 		= "";
	private String isLoad 			= "false";
	
	private Place selectedLocation  = null;
	
	private String isEnableSelectBtn = "false";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_placecustomer);
		
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_app_setting/find_dealer"));
        
		// 파라미터 값 받아옴
		Intent intent = getIntent();
		// btnname is used twice: changeBtnText picks the Select label from it, and the Select
		// click sends it back unchanged in the result.
		modeType = intent.getStringExtra("btnname");
		isLoad	 = intent.getStringExtra("isload");
		
		// 저장된 위치가 전달된 경우 해당 위치를 사용
		if( isLoad.equalsIgnoreCase("true") )
			selectedLocation = (Place)intent.getExtras().getSerializable("selectedlocation");
		else
			selectedLocation = null;
		
		init();
		initEvent();
		
		// 처음 실행 시 키보드 숨김 처리
		keyboardHidden();
	}
	
	@Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);        
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		keyboardHidden();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the location listener created in init.
		if( mLocationListener != null )
			mLocationListener.stopLocationListener();
		
		// The list is emptied and dropped, so a message handled later sees placeList as null.
		if( placeList != null ){
			placeList.clear();
			placeList = null;
		}
		
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * messages from the network, map and adapter are handled on the UI thread and may touch views.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if( msg.what ==  UPDATE_LIST_DATA ){
            	if( msg.obj != null ){
                	
	                placeList= (List<Place>) msg.obj;
	                
	                Log.d("devlog", "=>>> [PlaceCustomerActivity] [handleMessage] (1) mCurrentLatLng   latitude = "+mCurrentLatLng.getLat() +" / longitude = "+mCurrentLatLng.getLng());
	                Log.d("devlog", "=>>> [PlaceCustomerActivity] [handleMessage] (2) mUserTouchLatLng latitude = "+mUserTouchLatLng.getLat()+" / longitude = "+mUserTouchLatLng.getLng());

	                // After a search, the touched point becomes the current point, so Select
	                // returns it. The same LatLng goes to both the adapter and the map, so they
	                // work from one position.
	                mCurrentLatLng = mUserTouchLatLng;
	                
	                LatLng latLng = new LatLng(mUserTouchLatLng.getLat(), mUserTouchLatLng.getLng());
	                ((PlaceCustomerAdapter) mAdapter).setUserTouchLatLng(latLng);
	                ((PlaceCustomerAdapter) mAdapter).setCurrentLatLng(latLng);
	                
	                ((PlaceCustomerAdapter) mAdapter).updateItemList(placeList);
	                mAdapter.notifyDataSetChanged();
	                
	                mCloseImgBtn.setVisibility(View.VISIBLE);
	                
	                // A fresh popup is shown before the map gets the new list and markers.
	                showSearchListPopupWindow();
	                mapFragment.setPlaceList(placeList);
					mapFragment.setUserTouchLatLng(latLng);
					mapFragment.setCurrentLatLng(latLng);
					mapFragment.addStationMarkers(placeList);
					
            	}
         
            }else if( msg.what == UPDATE_MAP_TEXT_ADDR ){
            	
               mapFragment.setTextAddress(mCurrentLatLng.getFullAddressName());
               
            }else if( msg.what == UPDATE_USER_OR_CURRENT_LAT_LNG ){
            	
            	if( msg.obj != null ){
            		
                	Place place = (Place) msg.obj;
                		
                	// For example, arg1 1 replaces the touched point and arg1 0 replaces the
                	// current point. The other field keeps its previous value.
                	if( msg.arg1	== 1 )
                		mUserTouchLatLng = place;
                	else
                		mCurrentLatLng = place;
                	
		            // The map is redrawn from whatever placeList holds, which is still null if no
		            // search has finished.
		            mapFragment.setPlaceList(placeList);
		            
		            if( mUserTouchLatLng != null )
		            	mapFragment.setUserTouchLatLng(new LatLng(mUserTouchLatLng.getLat(), mUserTouchLatLng.getLng()));
		            
		            if( mCurrentLatLng != null )
		            	mapFragment.setCurrentLatLng(new LatLng(mCurrentLatLng.getLat(), mCurrentLatLng.getLng()));
		            	
		            mapFragment.addStationMarkers(placeList);
		           
		          // 팝업창을 닫음
		           if( popupWindow != null ){
						 if( popupWindow.isShowing() )
							 popupWindow.dismiss();
		           }
            	}
            }
        }
    };
    
    
	public Handler getHandler(){
		return handler;
	}
	
	// select btn 활성화 비활성화에 따른 스타일 변경
	private void showSelectBtnStyle(){
		
		// Enabled is shown as white text on black, and disabled as grey on light grey. Only the
		// style changes here; the click handler does its own check.
		if( isEnableSelectBtn.equalsIgnoreCase("true") ){
			
			 mSelectBtn.setTextColor(Color.WHITE);
			 mSelectBtn.setBackgroundColor(Color.BLACK);
			 
		}else{
			 mSelectBtn.setTextColor(Color.parseColor("#777777"));
			 mSelectBtn.setBackgroundColor(Color.parseColor("#cccccc"));
		}
	}
	
	// 다국어 처리 
	private String changeBtnText(String type_name){
		
		// Only the exact string "Call" gets the call label. Every other value, including "call",
		// gets the select label.
		if( type_name.equals("Call") )
			return MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/btn_call");
		else
			return MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/btn_select");
	}
	
	
	@SuppressWarnings("deprecation")
	private void showSearchListPopupWindow(){
        
        // Each list update builds a new popup around the single RecyclerView created in init,
        // filling the width and height.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);
         
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
         
        // The background drawable together with setOutsideTouchable lets a touch outside close the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(1);
         
        // Anchored under the top area with no offset, so the search bar stays visible above the
        // list.
        popupWindow.showAsDropDown(relativeLayoutPlaceTopArea, 0, 0);
    }

	
	private void init(){
		
		mContext = getApplicationContext();
		
		gpsInfo = new GpsInfo(mContext);
		
		mPlaceCustomerNetwork = new PlaceCustomerNetwork(PlaceCustomerActivity.this, PlaceCustomerActivity.this.handler );
		placeList = null;
		mLocationListener = new DcsLocationListener(mContext);
		
		LatLng latLngObj = null;
		
		// Start point: the device location when nothing was saved, or the saved location when
		// isload is "true" and one was passed. Any other combination leaves latLngObj null, and
		// that null is passed to the map and adapter.
		if( selectedLocation == null && isLoad.equalsIgnoreCase("false") ){
			latLngObj = mLocationListener.getLatLng();
			
		}else if( selectedLocation != null && isLoad.equalsIgnoreCase("true") ){
			latLngObj = new LatLng(selectedLocation.getLat(), selectedLocation.getLng());
		}
		
		// The fragment and adapter get the activity's handler, so their events come back through
		// handleMessage.
		mapFragment 		= new PlaceCustomerMapFragment(handler, mPlaceCustomerNetwork);
		
		mapFragment.setUserTouchLatLng(latLngObj);
		mapFragment.setCurrentLatLng(latLngObj);
		
		mAdapter 			= new PlaceCustomerAdapter(mContext, new ArrayList<Place>(), handler );
		
		((PlaceCustomerAdapter) mAdapter).setUserTouchLatLng(latLngObj);
		((PlaceCustomerAdapter) mAdapter).setCurrentLatLng(latLngObj);
		
	    mCloseImgBtn  		= (ImageButton) findViewById(R.id.place_close_btn);
	    // Stays hidden until text is typed or search results arrive.
	    mCloseImgBtn.setVisibility(View.GONE);
	    
		mSearchEdit   		= (EditText) findViewById(R.id.place_search_edit);
	    mSearchEdit.addTextChangedListener(new customTextWatcher(mSearchEdit));
	    
	    btnSearchImgBtn = (ImageButton) findViewById(R.id.place_search_btn);
	    mSelectBtn 		= (Button) findViewById(R.id.dealer_select);
	    
	    // 인텐트로 받은 save mode flag 값을 이용하여 버튼 활성화
	    mRecvIntent = getIntent();
	    if( mRecvIntent != null ){
	    	mSelectBtn.setText(changeBtnText(mRecvIntent.getStringExtra("btnname")));
	    }
	    
	    // issavemode decides whether Select can return a result.
	    isEnableSelectBtn = mRecvIntent.getStringExtra("issavemode");
	    showSelectBtnStyle();
	    
		if( getIntent().getBooleanExtra("isCalled", false) )
			setColorFilter(tool02);
	    
	    relativeLayoutPlaceTopArea = (RelativeLayout) findViewById(R.id.place_top_area);	    
	    // Created in code rather than from the layout, because it is only ever shown inside the
	    // popup.
	    recyclerView = new RecyclerView(mContext);
   	 	recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
	    
	    // Goes through the GPS check in switchFragment, so with GPS off the map is never attached.
	    switchFragment(mapFragment);
	}
	

	private void initEvent(){

		mSearchEdit.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		// 주소 검색 버튼을 누르면 검색어를 가지고 검색을 한다.
		btnSearchImgBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// The results arrive later as an UPDATE_LIST_DATA message to the handler.
				mPlaceCustomerNetwork.getAddrsFromNearSearch(mSearchEdit.getText().toString(), "100");
				keyboardHidden();
			}
		});

		mSelectBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// select 버튼 활성화 여부에 따라 ui를 변경
				showSelectBtnStyle();
				
				// While disabled, or before any current position is known, Select returns without
				// a result and the activity stays open.
				if( !isEnableSelectBtn.equalsIgnoreCase("true") || mCurrentLatLng == null )
					return;
				else{
					
					// Only the address, latitude and longitude are copied into a new Place. The
					// name is never set, so the log line prints whatever Place holds by default.
					Place place = new Place();
					place.setFullAddressName(mCurrentLatLng.getFullAddressName());
					place.setLat(mCurrentLatLng.getLat());
					place.setLng(mCurrentLatLng.getLng());
					
					Log.d("devlog", "=>>> [PlaceCustomerActivity] [setOnClickListener] Name = "+place.getName() +" / LAT = "+place.getLat()+" / LNG = "+place.getLng());

					Intent intent = new Intent();
					intent.putExtra("btnname", modeType);
					intent.putExtra("userGpsLocation", place);
					
					// On success the caller receives RESULT_OK with the btnname and
					// userGpsLocation extras.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
		});
		
		mCloseImgBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which hides the close button again.
				mSearchEdit.setText("");
				
				 if( popupWindow != null ){
					 if( popupWindow.isShowing() )
						 popupWindow.dismiss();
				 }
			}	
		});
		
	}

    class customTextWatcher implements TextWatcher{
    
    	private EditText editText = null;
    	public customTextWatcher(EditText e){
    		editText = e;
    	}
    	
		@Override
		public void afterTextChanged(Editable arg0) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try{
				
				// The UTF-8 byte length is above zero exactly when the text is not empty, so any
				// typed character shows the button. UTF-8 is a standard charset on the platform,
				// so the catch is not reached in practice.
				if( s.toString().getBytes("UTF-8").length > 0 ){
					mCloseImgBtn.setVisibility(View.VISIBLE);
				}else{
					mCloseImgBtn.setVisibility(View.GONE);
				}
				
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
    	
    }
    
    
    /**
     * Commits a removal of the given fragment through the support fragment manager.
     */
    public void removeFragmet(Fragment fragment){
    	 FragmentManager fragmentManager = getSupportFragmentManager();
    	 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	 fragmentTransaction.remove(fragment);
    	 fragmentTransaction.commit();
    }
    
    public void switchFragment(Fragment fragment) {
    	
    	// With GPS off, only the settings alert is shown and the fragment is not placed.
    	if (!gpsInfo.isGPSEnabled()) {
    		gpsInfo.showSettingsAlert(this);
		}else{
			
			 FragmentManager fragmentManager = getSupportFragmentManager();
	    	 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	 fragmentTransaction.replace(R.id.place_fragment, fragment);
	    	 
	    	 try{
	    		 // An IllegalStateException from commit is caught here, so the activity keeps
	    		 // running without the fragment.
	    		 fragmentTransaction.commit();
	         }catch(IllegalStateException ie){
	         }
	    		
		}//end - if
    }
    
    // 키보드 가리기
    private void keyboardHidden(){
    	InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses mSearchEdit's window token, so this must run only after init has set mSearchEdit,
		// as onCreate and onStart do.
		mInputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

}
