package com.welvara.autolink.ui.differentiatedmenu.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.list.ServiceItemListAdapter;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Reservation screen with three states: apply (nothing stored), locked modify (stored reservation
 * shown read-only) and unlocked modify (stored reservation being edited).
 */
public class ReservationNormalActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = null;
	private ScrollView scrollView = null;

	private EditText mDealerEdit = null;    //Dealer Location
	private ImageButton mDealerBtn = null;

	private EditText mDateEdit = null;      //Date&Time
	private ImageButton mDateBtn = null;

	private RecyclerView mRecyclerView = null;	//Service
	private RecyclerView.Adapter mAdapter = null;

	private EditText mCommentEdit = null;       //Comment

	private Button mApplyBtn = null;   //Apply
	private Button mCancleBtn = null; //Cancle

	/**
	 * Stored as text; "true" means a reservation is saved and the screen opens in modify mode.
	 */
	private String mSaveMode = "false";      //save mode
	private String mDealerNm = null;
	private String mDealerCode = null;
	private ArrayList<String> mDealerWorkingTime = null;    //0:Sun, 1:Mon, 2:Tue, 3:Wed, 4:Thu, 5:Fri, 6:Sat

	private GregorianCalendar mReservDate = null;
	private GregorianCalendar mReservTime = null;

	private String strReservDateTime = "";
	private String strReservDateTimeUI = "";

	private ArrayList<ServiceInfo> serviceCodes = null;   //Service
	private String mRequestComment = null;					//Comment

	private boolean isModifyMode = false;       //false = apply / true = modify
	private boolean isEnableInModify = false;   //false = not modify / true = can modify

	private ConfirmInfo confirmInfo = null;
	/**
	 * Snapshot used by SUBMIT to detect whether any field changed.
	 */
	private String prevModifyAllData = "";

	private ServerRequest serverRequest = null;                 //서버요청 담당
	private ReservationParsingOrJson parser = new ReservationParsingOrJson();   //데이터 파서
	private ReservationStoreManager reservationStoreManager = null;    //저장관리

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_saudi);

		//init
		mContext = getApplicationContext();     //초기화
		reservationStoreManager = new ReservationStoreManager(mContext);

		scrollView = (ScrollView)findViewById(R.id.main_scroll);

		//#DialerEdit
		mDealerEdit = (EditText)findViewById(R.id.reserv_dealer_edit);
		mDealerEdit.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_reservation/h2h_select_msg_2"));

		mDealerBtn = (ImageButton)findViewById(R.id.reserv_dealer_search_btn);

		//#DateEdit
		mDateEdit = (EditText)findViewById(R.id.reserv_date_search_edit);
		mDateEdit.setHint(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_reservation/h2h_select_msg_3"));

		mDateBtn = (ImageButton)findViewById(R.id.reserv_date_search_btn);

		//#CommentEdit
		mCommentEdit = (EditText)findViewById(R.id.reserv_comment);

		//#Apply & Cancle button
		mApplyBtn = (Button)findViewById(R.id.reserv_apply_btn);
		mCancleBtn = (Button)findViewById(R.id.reserv_cancle_btn);

		//#Service list
		mRecyclerView = (RecyclerView)findViewById(R.id.services_recycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// The adapter starts empty and is filled either by the service-list response or from the
		// stored list.
		mAdapter = new ServiceItemListAdapter(mContext, new ArrayList<>());
		mRecyclerView.setAdapter(mAdapter);

		//#Set Listeners
		mDealerEdit.setOnClickListener(this);
		mDealerBtn.setOnClickListener(this);

		mDateEdit.setOnClickListener(this);
		mDateBtn.setOnClickListener(this);

		mApplyBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);

		serverRequest = new ServerRequest(mContext);

		mCommentEdit.addTextChangedListener(new customTextWatcher(mCommentEdit));   //Listen to Comment
		// Stops the ScrollView from taking over drag gestures inside the comment box; returning
		// false lets the EditText still handle the touch itself.
		mCommentEdit.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				//스크롤뷰와 EditText가 터치 충돌이 일어나지 않도록 해준다.
				scrollView.requestDisallowInterceptTouchEvent(true);
				
				return false;
			}
		});

		// Must run last: it uses the views, the adapter, the store manager and serverRequest set
		// up above.
		loadUserSelected();
	}

	/*****************************************************************
	 * 예약 데이터를 저장하거나 불러오기 (3) - 저장한다.
	 *****************************************************************/
	private void saveUserSelected() {
		reservationStoreManager.saveNor(
				mSaveMode,
				mDealerNm,
				mDealerCode,
				mDealerWorkingTime,
				mReservDate,
				mReservTime,
				serviceCodes,
				mRequestComment);
	}

	/*****************************************************************
	 * 예약 데이터를 저장하거나 불러오기 (4) - 비교용 데이터를 백업한다.
	 *****************************************************************/
	private void saveModifyAllData () {
		// Builds the change-detection snapshot: date-time string, then the ids of checked services
		// in list order, then dealer code and comment, joined with no separators. For example,
		// checked ids "A" and "B", dealer "D1" and comment "hi" give the date-time followed by
		// "ABD1hi". serviceCodes must not be null here.
		StringBuffer sbf = new StringBuffer();

		sbf.append(strReservDateTime);
		for ( int i = 0; i < serviceCodes.size(); i++ ) {
			if(serviceCodes.get(i).isChecked() == true) {
				sbf.append(serviceCodes.get(i).getServiceId());
			}
		}
		sbf.append(mDealerCode + mRequestComment);

		prevModifyAllData = sbf.toString();
	}

	/*****************************************************************
	 * 예약 데이터를 저장하거나 불러오기 (4) - 현재 데이터를 로드한다.
	 *****************************************************************/
	private String loadCurrentAllData () {
		StringBuffer sbf = new StringBuffer();
		sbf.append(strReservDateTime);

		// This also replaces serviceCodes with the adapter's live list, so after a SUBMIT check
		// the field reflects the current check boxes.
		serviceCodes = ((ServiceItemListAdapter)mAdapter).getServiceItemList();
		for ( int i = 0; i < serviceCodes.size(); i++ ) {
			if(serviceCodes.get(i).isChecked() == true) {
				sbf.append(serviceCodes.get(i).getServiceId());
			}
		}
		sbf.append(mDealerCode + mRequestComment);

		return sbf.toString();
	}

	/*****************************************************************
	 * 예약 데이터를 저장하거나 불러오기 (5) - 불러온다.
	 *****************************************************************/
	private void loadUserSelected() {
		reservationStoreManager.loadNor();
		mSaveMode = reservationStoreManager.getSaveModeNor();

		// A null, empty or "false" (any case) save mode means no stored reservation, so the screen
		// starts in apply mode; anything else opens the stored reservation in locked modify mode.
		if(mSaveMode == null || mSaveMode.length() == 0 || mSaveMode.equalsIgnoreCase("false")) {
			// 1. Apply Mode - 맨처음 상태 - isModifyMode = false, isEnableInModify = false
			isModifyMode = false;
			mSaveMode = "false";
			mDealerNm = "";
			mDealerCode = "";
			mDealerWorkingTime = null;

			mReservDate = null;
			mReservTime = null;

			strReservDateTime = "";
			strReservDateTimeUI = "";

			serviceCodes = new ArrayList<ServiceInfo>();
			mRequestComment = "";

			// The dealer defaults come from preferences and overwrite the blanks set just above.
			mDealerNm = PrefDealerInfoUtil.getPrefDealerName(mContext);
			mDealerCode = PrefDealerInfoUtil.getPrefDealerID(mContext);
			// Seven entries in Sunday-to-Saturday order, matching the index comment on
			// mDealerWorkingTime.
			mDealerWorkingTime = new ArrayList<>();
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeSun(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeMon(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeTue(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeWed(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeThu(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeFri(mContext));
			mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeSat(mContext));

			mDealerEdit.setText(mDealerNm);
			mDateEdit.setText(strReservDateTimeUI);
			mCommentEdit.setText(mRequestComment);

			/***********************************************
			 * @ API - Reservation Sevice_List
			 ***********************************************/
			//서비스항목리스트 (1) - Request
			serverRequest.sendReqReservationServiceListNormal(serviceSuccessListener, serviceErrorListner);
		}
		else {
			// 2. Modify Mode - 기존 예약 데이터를 가지고 있는 상태 - isModifyMode = true, isEnableInModify = false
			isModifyMode = true;
			mDealerNm = reservationStoreManager.getDealerNmNor();
			mDealerCode = reservationStoreManager.getDealerCodeNor();
			mDealerWorkingTime = reservationStoreManager.getDealerWorkingTimeNor();

			mReservDate = reservationStoreManager.getReservDateNor();
			mReservTime = reservationStoreManager.getReservTimeNor();

			strReservDateTime = reservationStoreManager.getReservDateTimeNor();
			strReservDateTimeUI = reservationStoreManager.getReservDateTimeUINor();
			serviceCodes = reservationStoreManager.getServiceCodesNor();
			mRequestComment = reservationStoreManager.getRequestCommentNor();

			mDealerEdit.setText((mDealerNm != null) ? mDealerNm : "");
			mDateEdit.setText(strReservDateTimeUI);
			mCommentEdit.setText(mRequestComment);

			//#정보 수정권한 없을 때 데이터 백업
			saveModifyAllData();
		}

		// Every load ends with inputs locked when a stored reservation exists.
		isEnableInModify = false;
		setApplyOrModifyMode();// Apple or Modify Button text
	}

	/**
	 * Only the state "stored reservation, not yet unlocked" disables the inputs; apply mode and
	 * unlocked modify mode both enable them. The button reads APPLY only when no reservation is
	 * stored.
	 */
	private void setApplyOrModifyMode() {
		if(isModifyMode && !isEnableInModify) {
			// 2. 수정 모드 - 기존 예약 데이터를 가지고 있으나 수정이 불가능한 상태 - isModifyMode = true, isEnableInModify = false
			mApplyBtn.setText("MODIFY");

			mDealerEdit.setEnabled(false);
			mDealerEdit.setClickable(false);
			// Not focusable in touch mode, so a tap on the field arrives as a click instead of
			// opening the keyboard.
			mDealerEdit.setFocusableInTouchMode(false);
			mDealerEdit.setTextColor(Color.parseColor("#cccccc"));
			mDealerEdit.setHintTextColor(Color.parseColor("#cccccc"));

			mDateEdit.setEnabled(false);
			mDateEdit.setClickable(false);
			mDateEdit.setFocusableInTouchMode(false);
			mDateEdit.setTextColor(Color.parseColor("#cccccc"));
			mDateEdit.setHintTextColor(Color.parseColor("#cccccc"));

			mDateEdit.setEnabled(false);
			mDateEdit.setClickable(false);

			mRecyclerView.setEnabled(false);
			mRecyclerView.setClickable(false);

			mCommentEdit.setEnabled(false);
			mCommentEdit.setClickable(false);
			mCommentEdit.setTextColor(Color.parseColor("#cccccc"));
			mCommentEdit.setHintTextColor(Color.parseColor("#cccccc"));

			//서비스 항목 리스트를 비활성화 상태로 갱신한다.
			if(serviceCodes != null) {
				((ServiceItemListAdapter)mAdapter).updateListWithoutChkBtnInit(serviceCodes);
				((ServiceItemListAdapter)mAdapter).setIsAllDisable(true);
				mAdapter.notifyDataSetChanged();
			}
		}
		else {
			// 1. 저장 모드 - 새롭게 들어온 상태 or 기존 예약 데이터를 가지고 있고 수정도 가능한 상태 - isModifyMode = false or isEnableInModify = true
			if(!isModifyMode) {
				mApplyBtn.setText("APPLY");
			}
			else {
				mApplyBtn.setText("MODIFY");
			}

			mDealerEdit.setEnabled(true);
			mDealerEdit.setClickable(true);
			// Kept non-focusable even when enabled so a tap reaches onClick and opens the picker
			// screen.
			mDealerEdit.setFocusableInTouchMode(false);
			mDealerEdit.setTextColor(Color.parseColor("#000000"));
			mDealerEdit.setHintTextColor(Color.parseColor("#707070"));

			mDateEdit.setEnabled(true);
			mDateEdit.setClickable(true);
			mDateEdit.setFocusableInTouchMode(false);
			mDateEdit.setTextColor(Color.parseColor("#000000"));
			mDateEdit.setHintTextColor(Color.parseColor("#707070"));

			mDateEdit.setEnabled(true);
			mDateEdit.setClickable(true);

			mRecyclerView.setEnabled(true);
			mRecyclerView.setClickable(true);

			mCommentEdit.setEnabled(true);
			mCommentEdit.setClickable(true);
			mCommentEdit.setTextColor(Color.parseColor("#000000"));
			mCommentEdit.setHintTextColor(Color.parseColor("#707070"));

			//서비스 항목 리스트를 활성화 상태로 갱신한다.
			if(serviceCodes != null) {
				((ServiceItemListAdapter)mAdapter).updateListWithoutChkBtnInit(serviceCodes);
				((ServiceItemListAdapter)mAdapter).setIsAllDisable(false);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch(view.getId()) {
			case R.id.reserv_dealer_edit:
			case R.id.reserv_dealer_search_btn:
				//딜러를 선택하는 액티비티로 이동한다.
				Intent pIntent = new Intent(this, PlaceActivity.class);
				pIntent.putExtra("btnname", "Reserveation");   //send this activity by btnname

				if(isModifyMode) {
					if(!isEnableInModify) {
						// The picker gets "false" only while a stored reservation is locked; every
						// editable state sends "true".
						pIntent.putExtra("issavemode", "false");
					}
					else {
						//입력된 데이터가 있다면 다시 로드하면서 수정하도록 한다.
						pIntent.putExtra("issavemode", "true");
					}
				}
				else {
					pIntent.putExtra("issavemode", "true");
				}

				// Request code 0 is matched by the dealer case in onActivityResult.
				startActivityForResult(pIntent, 0);
				break;

			case R.id.reserv_date_search_edit:
			case R.id.reserv_date_search_btn:
				//서비스일자 및 시간을 선택하는 액티비티로 이동한다.
				Intent dIntent = new Intent(this, ReservationTimeActivity.class);
				dIntent.putExtra("btnname", "reservDate");

				// The previous selection is passed only when both date and time are set; the
				// dealer working times always.
				dIntent.putExtra("dealerworkingtime", mDealerWorkingTime);
				if(mReservDate != null && mReservTime != null) {
					dIntent.putExtra("isload", "true");
					dIntent.putExtra("selecteddate", mReservDate);
					dIntent.putExtra("selectedtime", mReservTime);
				}
				else {
					dIntent.putExtra("isload", "false");
				}

				if(isModifyMode) {
					if(!isEnableInModify) {
						dIntent.putExtra("issavemode", "false");
					}
					else {
						//입력된 데이터가 있다면 다시 로드하면서 수정하도록 한다.
						dIntent.putExtra("issavemode", "true");
					}
				}
				else {
					dIntent.putExtra("issavemode", "true");
				}

				// Request code 2 is matched by the date and time case in onActivityResult.
				startActivityForResult(dIntent, 2);
				break;

			case R.id.reserv_apply_btn:
				//APPLY, SUBMIT Button

				//APPLY or SUBMIT ok
				if(!isModifyMode) {//APPLY
					/***********************************************
					 * @ API - ReservationReserv
					 ***********************************************/
					//예약가능 (1) - Request
					serverRequest.sendReqReservationEnableNormal(reservEnableSuccessListenerNor, reservEnableErrorListenerNor);
				}
				else if(!isEnableInModify) {//MODIFY
					//수정 가능한 상태로 전환한다.
					isEnableInModify = true;
					//Apple or Modify Button text
					setApplyOrModifyMode();
				}
				else {  //SUBMIT
					//변경점이 있는지 확인하고 변경사항이 있으면 Modify할 수 있도록 한다.
					mRequestComment = mCommentEdit.getText().toString();
					String currnetAllData = loadCurrentAllData();
					// Equal strings mean no edit since the last load or successful modify, so no
					// request is sent.
					if(prevModifyAllData.equals(currnetAllData)) {
						Toast.makeText(mContext, "It is nothing modified !", Toast.LENGTH_SHORT).show();
					}
					else {
						/***********************************************
						 * @ API - ReservationReserv Data Update
						 ***********************************************/
						//예약 데이터 수정 API (1) - Request 전 예약여부확인
						serverRequest.sendReqReservationConfirmNormal(confirmForModifySuccessListener, confirmForModifyErrorListner);
					}
				}
				break;

			case R.id.reserv_cancle_btn:
				//CANCLE Button

				if(!isModifyMode) {//The Reservation page is exit
					// Only the locked-modify branch passes a yes listener; that listener starts
					// the confirm-then-cancel sequence.
					new CommonDialog(this).showDialogYesNo("Are you sure you want to exit?", null, null);
				}
				else if(!isEnableInModify) {//The Reservation page is valid modify
					//예약 전체 취소하고 아무력 값이 없도록 하면 된다.
					//Alert to see	if you are canceling whole reservation.
					new CommonDialog(this).showDialogYesNo("Are you sure you want to cancel reservation?", modifyCancelYesClickListener, null);
				}
				else {//The Reservation page is invalid modify not yet save data
					//Alert to see	if you are canceling whole reservation.
					new CommonDialog(this).showDialogYesNo("Are you sure you want to cancel reservation?", null, null);
				}
				break;
		}
	}

	/*****************************************************************
	 * comment MaxCount
	 *****************************************************************/
	class customTextWatcher implements TextWatcher {

		private String validStr = null;
		/**
		 * The limit counts UTF-8 bytes, not characters: 600 ASCII letters fit, but only 200
		 * characters that take 3 bytes each.
		 */
		private final int MAX_COUNT = 600;

		private byte[] byteText = null;
		private EditText editText = null;
		public customTextWatcher(EditText editText) {
			this.editText = editText;
		}

		/**
		 * This method is called to notify you that, within s, the count characters beginning at start are about to be replaced by new text with length after.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			try {
				//바이트 단위로 제한
				if (s.toString().getBytes("UTF-8").length > MAX_COUNT) {
					return;
				}
				//제한 길이를 넘어가지 않았을 시 임시 저장
				validStr = s.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				// Calling setText from inside onTextChanged runs this watcher again; the restored
				// text is within the limit, so the nested pass leaves it alone and the recursion
				// stops after one level. The cursor is put at the end of the restored text.
				byteText = mCommentEdit.getText().toString().getBytes("UTF-8");
				// 바이트 단위로 제한
				if (byteText.length > MAX_COUNT) {
					// 제한 길이를 넘어갈시 이전 문자열(정상적인 문자열)로 복귀
					editText.setText(validStr);
					editText.setSelection(validStr.length());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		/**
		 * This method is called to notify you that, somewhere within s, the text has been changed.
		 */
		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/*****************************************************************
	 * Result of dealer / date&time selection
	 *****************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case 0:   //Dealer
				// The result extras are read only on RESULT_OK; other results keep the earlier
				// dealer.
				if(resultCode == Activity.RESULT_OK) {
					mDealerNm = data.getStringExtra("dealername");
					mDealerCode = data.getStringExtra("dealerid");
					// The dealer screen's working times replace the list loaded from preferences.
					mDealerWorkingTime = (ArrayList<String>)data.getExtras().getSerializable("dealerworkingtime");
					mDealerEdit.setText(mDealerNm);
				}
				break;

			case 2:   //Date&Time
				if(resultCode == Activity.RESULT_OK) {
					if(data.getStringExtra("btnname").equalsIgnoreCase("reservDate")) {
						mReservDate = (GregorianCalendar)data.getExtras().getSerializable("date");
						// MONTH is zero-based, hence the +1. Parts are not zero-padded, so month 3
						// day 5 ends in "-3-5".
						String strReservDate = String.valueOf(mReservDate.get(GregorianCalendar.YEAR)) + "-" + String.valueOf(mReservDate.get(GregorianCalendar.MONTH) + 1) + "-" + String.valueOf(mReservDate.get(GregorianCalendar.DAY_OF_MONTH));

						mReservTime = (GregorianCalendar)data.getExtras().getSerializable("time");
						// Server form of the time; hour 9 minute 5 becomes "9:05:00.000", while the
						// UI string below shows "9:05".
						String strReservTime = String.valueOf(mReservTime.get(GregorianCalendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US, "%02d", mReservTime.get(GregorianCalendar.MINUTE)) + ":00.000";

						// Save Dealer's Date&Time
						strReservDateTime = strReservDate + " " + strReservTime;
						strReservDateTimeUI = strReservDate + " " + String.valueOf(mReservTime.get(GregorianCalendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US, "%02d", mReservTime.get(GregorianCalendar.MINUTE));
						mDateEdit.setText(strReservDateTimeUI);
					}
				}
				break;
		}
	}

	//예약가능 (2) - Response
	Response.Listener<String> reservEnableSuccessListenerNor = new Response.Listener<String>() {
		public void onResponse(String result) {
			// A false error check means the server reports that a reservation can be made.
			if(!parser.isEnableResponseError(result)) {
				//#create api로 보낸다.
				//#1.입력된 데이터를 백업시킨다.
				mRequestComment = mCommentEdit.getText().toString();
				// The list is taken from the adapter so the stored copy carries the user's current
				// check states.
				serviceCodes = ((ServiceItemListAdapter)mAdapter).getServiceItemList();
				String indexsOfChecked = ((ServiceItemListAdapter)mAdapter).getIndexsOfChecked();

				//#2.모든 항목이 입력되었으면 Create API에 보낸다.
				if(strReservDateTime.length() > 0 && indexsOfChecked.length() > 0 && mDealerCode.length() > 0 && mRequestComment.length() > 0) { //'Reservation'
					String dataForReservation = parser.makeJsonDataForCreateNormal(mRequestComment, indexsOfChecked, mDealerCode, strReservDateTime);
					// An empty JSON string ends the flow here with no message to the user.
					if(dataForReservation.length() == 0) {
						return;
					}

					/***********************************************
					 * @ API - Reservation Create
					 ***********************************************/
					//예약 데이터를 Create API에 보낸다.
					serverRequest.sendReqReservationCreateNormal(dataForReservation, createSuccessListener, createErrorListner);
				}
				else {
					Toast.makeText(mContext, "Please fill out all information !", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(mContext, "Reservation is not create because of server error !", Toast.LENGTH_LONG).show();
			}
		}
	};

	Response.ErrorListener reservEnableErrorListenerNor = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, "Reservation is not create because of server error !", Toast.LENGTH_LONG).show();
		}
	};

	/******************************
	 * 예약 취소요청
	 ******************************/
	//예약 전체 취소하고 아무력 값이 없도록 하면 된다.
	DialogInterface.OnClickListener modifyCancelYesClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//한 번더 확인함다.
			/***********************************************
			 * @ API - Reservation Confirm
			 ***********************************************/
			//예약 확인 - Response에서 취소 API를 진행한다.
			serverRequest.sendReqReservationConfirmNormal(confirmForCancelSuccessListener, confirmForCancelErrorListner);
		}
	};

	//예약 확인 (1) - Response
	Response.Listener<String> confirmForCancelSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
			// The cancel request needs the case number returned by the confirm call; an empty case
			// number sends nothing and leaves the screen as it is.
			if(parser.doXmlFileParsingForReservConfirmNormal(result)) {
				confirmInfo = parser.getConfirmInfo();
				String caseNumber = confirmInfo.getCaseNumber();
				if(caseNumber.length() > 0) {
					/***********************************************
					 * @ API - Reservation Cancel
					 ***********************************************/
					serverRequest.sendReqReservationCancelNormal(caseNumber, cancelSuccessListener, cancelErrorListner);
				}
			}
			else {
				// If confirm parsing fails, the screen returns to locked modify mode.
				isModifyMode = true;
				isEnableInModify = false;

				//Apple or Modify Button text
				setApplyOrModifyMode();
			}
		}
	};

	Response.ErrorListener confirmForCancelErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [confirmForCancelErrorListner] confirmForCancelErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

			isModifyMode = true;
			isEnableInModify = false;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	//취소 (2) - Response
	Response.Listener<String> cancelSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
			if(parser.isCancelResponseError(result)) {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [cancelSuccessListener] cancelSuccessListener Fail => response = " + result);

				isModifyMode = true;
			}
			else {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [cancelSuccessListener] cancelSuccessListener / response = " + result);

				// Clearing save mode and storing it makes the next launch start in apply mode.
				isModifyMode = false;
				mSaveMode = "false";
				saveUserSelected();//저장모드 해제해야한다.
			}

			isEnableInModify = false;

			//Apple or Modify Button text
			setApplyOrModifyMode();

			//현재 페이지를 종료한다.
			finish();
		}
	};

	Response.ErrorListener cancelErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [cancelErrorListner] cancelErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

			isModifyMode = true;
			isEnableInModify = false;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	//예약 생성 (2) - Response
	Response.Listener<String> createSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
			// A failed create keeps apply mode; a successful one switches to locked modify mode.
			if(parser.isCreateResponseError(result)) { //Reservation Fail
				isModifyMode = false;
			}
			else { //Reservation Success
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [createSuccessListener] createSuccessListener / response = " + result);

				/******************************************************************
				 * 등록된 예약 성공 다이얼로그
				 *******************************************************************/
				new CommonDialog(ReservationNormalActivity.this).showDialogOK("The reservation has been successfully completed.");

				// Stored with save mode "true" only once created, so the next launch opens it in
				// modify mode.
				mSaveMode = "true";
				saveUserSelected();

				isModifyMode = true;
			}

			isEnableInModify = false;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	Response.ErrorListener createErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [createErrorListner] createErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

			isModifyMode = false;
			isEnableInModify = false;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	//예약데이터 수정요청 - 확인 API
	Response.Listener<String> confirmForModifySuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
			// Modify also needs the case number from a confirm call first.
			if(parser.doXmlFileParsingForReservConfirmNormal(result)) {
				confirmInfo = parser.getConfirmInfo();
				String caseNumber = confirmInfo.getCaseNumber();
				if(caseNumber.length() > 0) {
					//#1.입력된 데이터를 백업시킨다.
					serviceCodes = ((ServiceItemListAdapter)mAdapter).getServiceItemList();
					String indexsOfChecked = ((ServiceItemListAdapter)mAdapter).getIndexsOfChecked();

					//#2.모든 항목이 입력되었으면 Modify API에 보낸다.
					if(strReservDateTime.length() > 0 && indexsOfChecked.length() > 0 && mDealerCode.length() > 0 && mRequestComment.length() > 0) {
						String dataForModify = parser.makeJsonDataForModifyNormal(caseNumber, mRequestComment, indexsOfChecked, mDealerCode, strReservDateTime);
						if(dataForModify.length() == 0) {
							return;
						}

						/***********************************************
						 * @ API - Modify
						 ***********************************************/
						//수정 API - Request
						serverRequest.sendReqReservationModifyNormal(dataForModify, modifySuccessListener, modifyErrorListner);
					}
				}
			}
			else {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [confirmForModifySuccessListener] confirmForModifySuccessListener onErrorResponse Fail !!! / response = " + result);

				// On failure the inputs stay unlocked so the user can retry without pressing
				// MODIFY again.
				isModifyMode = true;
				isEnableInModify = true;

				//Apple or Modify Button text
				setApplyOrModifyMode();
			}
		}
	};

	Response.ErrorListener confirmForModifyErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [confirmForModifyErrorListner] confirmForModifyErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

			isModifyMode = true;
			isEnableInModify = true;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	//예약데이터 수정요청 - Response
	Response.Listener<String> modifySuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
			if(parser.isModifyResponseError(result)) {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [modifySuccessListener] modifySuccessListener Fail => response = " + result);

				isModifyMode = true;
				isEnableInModify = true;
			}
			else {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [modifySuccessListener] modifySuccessListener / response = " + result);
				/******************************************************************
				 * 변경된 예약예약 성공 다이얼로그
				 *******************************************************************/
				new CommonDialog(ReservationNormalActivity.this).showDialogOK("The reservation has been successfully changed.");

				//#Save Mode True로 데이터를 저장한다.
				saveModifyAllData(); //수정된 데이터를 저장하고
				mSaveMode = "true";
				saveUserSelected();

				isModifyMode = true;
				isEnableInModify = false;
			}

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	Response.ErrorListener modifyErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [modifyErrorListner] modifyErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

			isModifyMode = true;
			isEnableInModify = true;

			//Apple or Modify Button text
			setApplyOrModifyMode();
		}
	};

	//서비스 항목 리스트 (2)
	//응답한 결과에서 서비스 항목을 파싱해서 리스트에 등록한다.
	Response.Listener<String> serviceSuccessListener = new Response.Listener<String>() {
		public void onResponse(String result) {
			// On a parse failure the list stays as it was, empty in apply mode.
			if(parser.doXmlFileParsingForServiceList(result)) {
				//파싱이 성공하면 적절한 파서 메소드로 유용한 데이터를 추출할 수 있다.
				serviceCodes = parser.getServiceInfoList();
				((ServiceItemListAdapter)mAdapter).updateListWithChkBtnInit(serviceCodes);
				mAdapter.notifyDataSetChanged();
			}
			else {
				LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [serviceSuccessListener] serviceSuccessListener is Fail => / response = " + result);
			}
		}
	};

	Response.ErrorListener serviceErrorListner = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LogHelper.getInstance().logError("dev0001", "#  [UI] [ReservationNormalActivity] [serviceErrorListner] serviceErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());
		}
	};
}
