/*
 * Runs an accident report screen with two tabs: a form tab (the input scroll view) and a history
 * tab (listLL) that lists saved reports fetched from the server. Form state is split between
 * instance fields (stringDate, address, happenStr, lat, lng, idx) and static lists of other
 * drivers, other people and photos that the child screens opened from here can reach; onResume
 * rebuilds the summaries from those lists. Tapping a history row loads that report into the form
 * and sets idx, so the next save goes to the update endpoint instead of the create endpoint. A
 * save runs validation in onClick, then a confirm dialog, then sendToServer, which builds and
 * posts the multipart request on a background task through saveUpdateAccidentAssist. Location and
 * "what happened" values also arrive as event bus events, received only between registration in
 * onCreate and unregistration in onDestroy.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontTextRegularEditText;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.activity.POIAccidentActivity;
import com.welvara.autolink.ui.poi.event.SendAccidentLocationUpdateEvent;
import com.welvara.autolink.ui.rsa.dialog.DialogAccidentSaveQuestion;
import com.welvara.autolink.ui.rsa.model.AccidentAssistDriver;
import com.welvara.autolink.ui.rsa.model.AccidentAssistMain;
import com.welvara.autolink.ui.rsa.model.AccidentAssistPeople;
import com.welvara.autolink.ui.rsa.model.AccidentAssistPhoto;
import com.welvara.autolink.ui.rsa.model.AccidentGetHandlerRequest;
import com.welvara.autolink.ui.rsa.model.AccidentGetHandlerResponse;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerRequest;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerSaveUpdateRequest;
import com.welvara.autolink.ui.rsa.model.AccidentListHandlerResponse;
import com.welvara.autolink.ui.rsa.network.AccidentAssistNetworkManager;
import com.welvara.autolink.ui.rsa.type.AccidentAssistRow;
import com.welvara.autolink.ui.rsa.type.AccidentPhoto;
import com.welvara.autolink.ui.rsa.type.OtherDriver;
import com.welvara.autolink.ui.rsa.type.OtherPeople;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;
import com.welvara.autolink.ui.setting.event.SelectedItemEvent;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in onCreate. onClick dispatches on view id:
 * tool_01 goes straight to onBackPressed, and every other id passes through BaseActivity.onClick
 * before the switch.
 */
public class AccidentAssistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * listLL wraps the history tab and input is the form tab; the two are never shown together.
     * Each *TitLL and *AddedCnt pair replaces its add icon and title once at least one other
     * person or vehicle is present.
     */
    private LinearLayout listLL, happenLL, openLL, dateLL, locationLL, otherVehicleTitLL, otherPeopleTitLL, otherVehicleLL, otherPeopleLL, photoLL;
    private ImageView check, addPhoto, otherPeople, otherVehicle, openDate, location;
    private TextView form, history, all, photoTit, otherVehicleAddedCnt, otherVehicleAddedTit, otherVehicleAddedTypeTit, otherPeopleAddedCnt,
            otherPeopleAddedTit, otherPeopleAddedTypeTit;
    private FontTextRegularEditText accidentMemoEditText, mPlateNumberEditText, mDriverLicenseNumberEditText,
        date2, locationTit, happenTit, otherPeopleTit, otherVehicleTit;
    private RelativeLayout wasteRL, checkRL, shareRL;
    private ListView list;
    private ScrollView input;
    /**
     * Tags the what-happened selection dialog. selectedItemEvent ignores any SelectedItemEvent
     * carrying another result code, so other selection dialogs on the same bus cannot overwrite
     * happenStr.
     */
    private static final int REQUEST_CODE_HAPPEN = 10067;
    private Button accidentBtn;
    Context context;
    AccidentAssistAdapter adapter;
    RelativeLayout prog;
    /**
     * Static so that other screens can reach these lists without a reference to this activity.
     * onResume reads them back after a child screen closes, and saveUpdateAccidentAssist converts
     * them into request records. clearData empties them, and getAccidentAssistItem refills them
     * from the server.
     */
    public static ArrayList<OtherPeople> otherPeoples = new ArrayList<>();
    public static ArrayList<OtherDriver> otherDrivers = new ArrayList<>();
    private LinearLayout rootLL;
    DialogAccidentSaveQuestion mSaveQuestionDialog;
    ServerPathInfo serverPathInfo;
    AccidentAssistActivity accidentAssistActivity;
    List<AccidentAssistRow> items;
    RbPreference pref;
    /**
     * Idx values, stored as strings, of the history rows checked for share or delete. Share needs
     * exactly one entry; delete joins all entries with commas. The list is cleared on
     * deselect-all, after a successful delete, and in onDestroy.
     */
    public static ArrayList<String> chkAL = new ArrayList<>();

    private String TAG = "AccidentAssistAc";
    /**
     * Counts automatic resends after the SSL peer-certificate failure in sendToServer. It is reset
     * only in onCreate, so the count carries over between saves made in the same activity
     * instance.
     */
    public int retry = 0;
    public String mPlateNumber = "", mDriverLicenseNumber = "";
    /**
     * Holds the date in display form dd-MMM-yyyy hh:mm a. Save converts it to yyyy-MM-dd HH:mm:ss,
     * so a time of 02:30 PM is sent as 14:30:00. If parsing fails, the text is sent unchanged.
     */
    public String stringDate = "";
    /**
     * An empty value means no location has been chosen. The delayed GPS lookup in onCreate fills
     * it only while it is still empty. The save button falls back to the location field's text
     * before validating.
     */
    public String address = "";
    public String happenStr = "";
    public String accidentMemoStr = "";
    /**
     * Sent with the report as latitude and longitude. They are set by the delayed GPS lookup in
     * onCreate and by getGPS, and stay 0.0 when neither has run.
     */
    public double lng = 0.0, lat = 0.0;
    /**
     * Holds the last value returned by saveUpdateAccidentAssist: either the server body or the
     * text of the exception it caught.
     */
    public String responseString = null;
    public String url = "";
    String json = "";
    /**
     * Server idx of the report loaded into the form, as a string. An empty value marks a new
     * report: saveUpdateAccidentAssist then picks the create endpoint and sends no IDX for the
     * main record or its children.
     */
    public String idx= "";

    /**
     * True while the history list is in check mode. In that mode the check icon shows undo, and
     * the all, share and delete controls are visible.
     */
    boolean undo = false;
    /**
     * Flipped by the all control and passed to the adapter as its second flag, so the adapter can
     * render every row as checked or unchecked.
     */
    boolean allChecked = false;
    /**
     * Set when the form was opened from a history row. The back-confirmation OK then returns to
     * the history tab instead of finishing the activity.
     */
    private boolean itemClicked = false;

    /**
     * Request code for the date-time picker. Only this code is handled in onActivityResult.
     */
    public static final int DATE_TIME_REQUEST = 50001;

    /**
     * Starts this screen from the given context. No extras are passed, so the screen always opens
     * with the form for a new report.
     */
    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, AccidentAssistActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens a saved report for editing. itemClicked is set before the form tab is shown so that
     * back handling knows where the form came from. clearData then empties the shared lists and
     * idx, so nothing from the previous form survives if the load fails. The tapped row's idx is
     * fetched asynchronously, and the response fills the form.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClicked = true;
            form.performClick();
            clearData();
            // position indexes items, the same list handed to the adapter, so it matches the row
            // the user tapped.
            AccidentAssistRow rowItem = items.get(position);
            getAccidentAssistItem(rowItem.getIdx(), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_assist);

        // The application context is kept for preferences, adapters and colour lookups. Dialogs,
        // the Geocoder and child-screen launches use the activity itself.
        context = getApplicationContext();
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/accident_assist"));

        // Each new instance starts with the full resend allowance for the SSL failure case in
        // sendToServer.
        retry = 0;

        // Registers the @Subscribe methods getGPS and selectedItemEvent. An event posted before
        // this call, or after the unregistration in onDestroy, does not reach this instance.
        BusProvider.getInstance().register(this);

        // Keeps a reference to this instance so the anonymous runnable and the listeners can reach
        // its fields and pass it to other screens as the launching activity.
        accidentAssistActivity = this;

        GPSUtils.getInstance(this);
        pref = new RbPreference(context);
        prog = (RelativeLayout)findViewById(R.id.prog);
        rootLL = (LinearLayout) findViewById(R.id.rootLL);

        mPlateNumberEditText = (FontTextRegularEditText) findViewById(R.id.plate_number);
        // Plate number precedence: first the last value stored in preferences, otherwise the
        // user's license number from the user info store. A non-empty result is written back to
        // preferences, so later launches take the first branch.
        if(pref.getAccidentAccistPlateNumber().isEmpty()) {
            mPlateNumber = PrefUserInfoUtil.getString(context, "user_license_number");
        } else {
            mPlateNumber = pref.getAccidentAccistPlateNumber();
        }

        if(!mPlateNumber.isEmpty()) {
            pref.setAccidentAccistPlateNumber(mPlateNumber);
            mPlateNumberEditText.setText(mPlateNumber);
        }

        mDriverLicenseNumberEditText = findViewById(R.id.driver_license_number);
        // On the Panama locale the licence field gets a fixed Spanish hint string. Every other
        // locale reads the localized driver_license_number text.
        if(LocaleUtil.isPanama()){
            mDriverLicenseNumberEditText.setHint("N\u00famero de c\u00e9dula o pasaporte");
        } else {
            mDriverLicenseNumberEditText.setHint(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/driver_license_number"));
        }

        // Prefills the licence number saved by the previous upload. saveUpdateAccidentAssist
        // stores it on every save, including an empty value.
        if(!pref.getLicenseNumber().isEmpty()) {
            mDriverLicenseNumberEditText.setText(pref.getLicenseNumber());
        }
        mDriverLicenseNumberEditText.setClickable(true);
        mDriverLicenseNumberEditText.setOnClickListener(this);


        listLL = (LinearLayout) findViewById(R.id.listLL);
        check = (ImageView) findViewById(R.id.check);
        checkRL = (RelativeLayout) findViewById(R.id.checkRL);
        // checkRL toggles check mode. all, shareRL and wasteRL act on the checked rows, and the
        // checkRL case in onClick shows them when entering check mode and hides them when leaving
        // it.
        checkRL.setClickable(true); checkRL.setOnClickListener(this);
        all = (TextView) findViewById(R.id.all);
        all.setClickable(true); all.setOnClickListener(this);
        shareRL = (RelativeLayout) findViewById(R.id.shareRL);
        shareRL.setClickable(true); shareRL.setOnClickListener(this);
        wasteRL = (RelativeLayout) findViewById(R.id.wasteRL);
        wasteRL.setClickable(true); wasteRL.setOnClickListener(this);

        input = (ScrollView) findViewById(R.id.input);
        list = (ListView) findViewById(R.id.list);
        // The same items list is passed to every adapter built in this class.
        // getAccidentHistoryList refills it in place and then calls notifyDataSetChanged.
        items = new ArrayList<>();
        // The flag pair is (false, false) outside check mode. The checkRL and all cases rebuild
        // the adapter with true as the first flag and allChecked as the second.
        adapter = new AccidentAssistAdapter(context, items, false, false);
        list.setAdapter(adapter);
        list.setOnItemClickListener(mItemClickListener);

        form = (TextView) findViewById(R.id.form);
        history = (TextView) findViewById(R.id.history);
        form.setClickable(true); form.setOnClickListener(this);
        history.setClickable(true); history.setOnClickListener(this);

        serverPathInfo = new ServerPathInfo(context);

        accidentMemoEditText = (FontTextRegularEditText) findViewById(R.id.accident_memo);

        openDate = (ImageView) findViewById(R.id.openDate);
        openDate.setClickable(true); openDate.setOnClickListener(this);
        openLL = (LinearLayout) findViewById(R.id.openLL);
        openLL.setClickable(true); openLL.setOnClickListener(this);
        dateLL = (LinearLayout) findViewById(R.id.dateLL);
        dateLL.setClickable(true); dateLL.setOnClickListener(this);
        date2 = (FontTextRegularEditText) findViewById(R.id.date2);
        date2.setClickable(true); date2.setOnClickListener(this);

        // Defaults the accident time to now. The aa and a patterns both produce the AM/PM marker,
        // so the save path can parse this text with its a pattern. Locale.ENGLISH keeps month
        // names and markers parseable whatever the device language.
        Date currentdate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa",  Locale.ENGLISH);
        String formattedDate = df.format(currentdate);
        stringDate = formattedDate;

        date2.setText(formattedDate);

        location = (ImageView) findViewById(R.id.location);
        location.setClickable(true); location.setOnClickListener(this);
        locationLL = (LinearLayout) findViewById(R.id.locationLL);
        locationLL.setClickable(true); locationLL.setOnClickListener(this);
        locationTit = (FontTextRegularEditText) findViewById(R.id.locationTit);
        locationTit.setClickable(true); locationTit.setOnClickListener(this);


        happenTit = (FontTextRegularEditText) findViewById(R.id.happenTit);
        happenTit.setClickable(true); happenTit.setOnClickListener(this);

        happenLL = (LinearLayout) findViewById(R.id.happenLL);
        happenLL.setClickable(true); happenLL.setOnClickListener(this);

        otherPeople = (ImageView) findViewById(R.id.otherPeople);
        otherPeople.setClickable(true); otherPeople.setOnClickListener(this);
        otherPeopleLL = (LinearLayout) findViewById(R.id.otherPeopleLL);
        otherPeopleLL.setClickable(true); otherPeopleLL.setOnClickListener(this);
        otherPeopleTit = (FontTextRegularEditText) findViewById(R.id.otherPeopleTit);
        otherPeopleTit.setClickable(true); otherPeopleTit.setOnClickListener(this);
        otherPeopleTitLL = (LinearLayout) findViewById(R.id.otherPeopleTitLL);
        otherPeopleTitLL.setClickable(true); otherPeopleTitLL.setOnClickListener(this);

        otherPeopleAddedCnt = (TextView) findViewById(R.id.otherPeopleAddedCnt);
        otherPeopleAddedTit = (TextView) findViewById(R.id.otherPeopleAddedTit);
        otherPeopleAddedTypeTit = (TextView) findViewById(R.id.otherPeopleAddedTypeTit);

        otherVehicle = (ImageView) findViewById(R.id.otherVehicle);
        otherVehicle.setClickable(true); otherVehicle.setOnClickListener(this);
        otherVehicleLL = (LinearLayout) findViewById(R.id.otherVehicleLL);
        otherVehicleLL.setClickable(true); otherVehicleLL.setOnClickListener(this);
        otherVehicleTit = (FontTextRegularEditText) findViewById(R.id.otherVehicleTit);
        otherVehicleTit.setClickable(true); otherVehicleTit.setOnClickListener(this);
        otherVehicleTitLL = (LinearLayout) findViewById(R.id.otherVehicleTitLL);
        otherVehicleTitLL.setClickable(true); otherVehicleTitLL.setOnClickListener(this);

        otherVehicleAddedCnt = (TextView) findViewById(R.id.otherVehicleAddedCnt);
        otherVehicleAddedTit = (TextView) findViewById(R.id.otherVehicleAddedTit);
        otherVehicleAddedTypeTit = (TextView) findViewById(R.id.otherVehicleAddedTypeTit);

        addPhoto = (ImageView) findViewById(R.id.addPhoto);
        addPhoto.setClickable(true); addPhoto.setOnClickListener(this);
        photoLL = (LinearLayout) findViewById(R.id.photoLL);
        photoLL.setClickable(true); photoLL.setOnClickListener(this);
        photoTit = (TextView) findViewById(R.id.photoTit);
        photoTit.setClickable(true); photoTit.setOnClickListener(this);

        accidentBtn = (Button) findViewById(R.id.accidentBtn);
        accidentBtn.setOnClickListener(this);

        // Runs after every view is bound, because it changes their visibility. It also empties the
        // static lists and the stored accident location, which outlive the activity and could
        // still hold data from an earlier visit.
        clearData();


        // After 300 ms on the main looper, reverse-geocodes the current GPS fix in English and
        // writes the first address line into the location field. It does nothing if an address was
        // already set, for example by a location event, or if there is no fix. An IOException from
        // the Geocoder shows the no-address alert.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run(){
                if (!TextUtils.isEmpty(address)) {
                    return;
                }

                // A null result means there is no fix yet. The form then keeps an empty address,
                // and the user must pick or type a location before saving.
                Location location = GPSUtils.getInstance(accidentAssistActivity).getLocation();

                if (location == null) {
                    return;
                }

                accidentAssistActivity.lng = location.getLongitude();
                accidentAssistActivity.lat = location.getLatitude();

                Geocoder gc = new Geocoder(accidentAssistActivity, Locale.ENGLISH); // 언어 설정 !

                List<Address> addresses = null;

                try {
                    // lat and lng here are this activity's fields, set just above. maxResults 1
                    // keeps only the first match, whose first address line becomes both the
                    // address field and the displayed text.
                    addresses = gc.getFromLocation(lat, lng, 1);

                    if ((addresses != null) && (addresses.size() > 0)) {
                        Address address = addresses.get(0);
                        accidentAssistActivity.address = address.getAddressLine(0).toString();
                        locationTit.setText(accidentAssistActivity.address);
                    }
                } catch (IOException e) {
                    showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"));
                    LogHelper.getInstance().logError(TAG, e.getMessage());
                }
            }
        }, 300);
    }

    /**
     * Receives a location event and stores its latitude, longitude and address. An address longer
     * than 10 characters is shown as is. A shorter one is replaced by the first reverse-geocoded
     * line in English when a match exists. With no match, the field shows the no-address text
     * while address keeps the short value from the event.
     */
    @Subscribe
    public void getGPS(SendAccidentLocationUpdateEvent event) {
        Log.e(TAG, "SendLocationUpdateEvent latitude : " + event.getLat());
        Log.e(TAG, "SendLocationUpdateEvent longitude : " + event.getLng());
        Log.e(TAG, "SendLocationUpdateEvent address : " + event.getAddr());
        lng = event.getLng();
        lat = event.getLat();
        address = event.getAddr();
        if(address.length() > 10) {
            locationTit.setText(address);
        } else {
            Geocoder gc = new Geocoder(accidentAssistActivity, Locale.ENGLISH); // 언어 설정 !

            List<Address> addresses = null;

            try {
                addresses = gc.getFromLocation(lat, lng, 1);

                if ((addresses != null) && (addresses.size() > 0)) {
                    address = addresses.get(0).getAddressLine(0).toString();
                    locationTit.setText(address);
                } else {
                    locationTit.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"));
                }
            } catch (IOException e) {
                showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"));
                LogHelper.getInstance().logError(TAG, e.getMessage());
            }
        }
    }

    /**
     * Paints a layout resource into a new ARGB_8888 bitmap of the given size. The view is inflated
     * without a parent, forced to exactly width by height pixels, laid out at the origin, and its
     * drawing cache is drawn at (0, 0).
     */
    public static Bitmap drawToBitmap(Context ctx, int resid, int width, int height) {

        Bitmap yourBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(yourBitmap);
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(resid, null);

        // The drawing cache must be enabled before getDrawingCache, so that the cache is built
        // from the measured and laid-out view.
        view.setDrawingCacheEnabled(true);
        // EXACTLY specs make the view fill the canvas whatever its own sizes say. For example,
        // width 600 and height 400 measure the view to 600x400.
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.drawBitmap(view.getDrawingCache(), 0, 0, new Paint());

        return yourBitmap;
    }

    /**
     * Re-syncs the form after a child screen closes. It restores the happened and location texts
     * from the fields, sets the photo label, and for people and vehicles either shows the add icon
     * or a summary of the first entry plus a count badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!happenStr.equals("")) {
            happenTit.setText(happenStr);
        }
        if(!address.equals("")) {
            locationTit.setText(address);
        }

        int photoCnt = 0;
        // Counts only the first nine photo entries, and only those of type device_cam, device_gal
        // or net. Any count above zero shows the view-photo label; otherwise the label is blank.
        for(int i=0;i<9;i++) {
            if (AddPhotoActivity.imagePath.size() > i) {
                AccidentPhoto driverInfo = AddPhotoActivity.imagePath.get(i);
                if ("device_cam".equals(driverInfo.getType()) || "device_gal".equals(driverInfo.getType()) || "net".equals(driverInfo.getType())) {
                    photoCnt++;
                }
            }
        }
        if (photoCnt > 0) {
            photoTit.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/view_photo"));
        } else {
            photoTit.setText("");
        }

        if(otherPeoples != null && otherPeoples.size() != 0) {
            otherPeople.setVisibility(View.GONE);
            otherPeopleTit.setVisibility(View.GONE);
            otherPeopleTitLL.setVisibility(View.VISIBLE);
            otherPeopleAddedCnt.setVisibility(View.VISIBLE);

            otherPeopleAddedTit.setText(otherPeoples.get(0).getFirstname()+" "+otherPeoples.get(0).getLastname());
            otherPeopleAddedTypeTit.setText(otherPeoples.get(0).getType());
            // The badge shows how many entries exist beyond the first one: one person gives "+",
            // and three people give "+2".
            String otherPeopleTxt = "+";
            if (otherPeoples.size() == 1) {
                otherPeopleTxt = "+";
            } else {
                otherPeopleTxt = "+"+(otherPeoples.size()-1);
            }
            otherPeopleAddedCnt.setText(otherPeopleTxt);
        } else {
            otherPeople.setVisibility(View.VISIBLE);
            otherPeopleTit.setVisibility(View.VISIBLE);
            otherPeopleTitLL.setVisibility(View.GONE);
            otherPeopleAddedCnt.setVisibility(View.GONE);
        }

        if(otherDrivers != null && otherDrivers.size() != 0) {
            otherVehicle.setVisibility(View.GONE);
            otherVehicleTit.setVisibility(View.GONE);
            otherVehicleTitLL.setVisibility(View.VISIBLE);
            otherVehicleAddedCnt.setVisibility(View.VISIBLE);

            otherVehicleAddedTit.setText(otherDrivers.get(0).getFirstName()+" "+otherDrivers.get(0).getLastName());
            otherVehicleAddedTypeTit.setText(otherDrivers.get(0).getCarType());
            // The same badge rule applies to vehicles: a single driver shows "+", and four drivers
            // show "+3".
            String otherDriverTxt = "+";
            if (otherDrivers.size() == 1) {
                otherDriverTxt = "+";
            } else {
                otherDriverTxt = "+"+(otherDrivers.size()-1);
            }
            otherVehicleAddedCnt.setText(otherDriverTxt);
        } else {
            otherVehicle.setVisibility(View.VISIBLE);
            otherVehicleTit.setVisibility(View.VISIBLE);
            otherVehicleTitLL.setVisibility(View.GONE);
            otherVehicleAddedCnt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only on the form tab, where input is shown and the history list is
        // not. OK returns to the history tab when the form was opened from a history row;
        // otherwise it finishes the screen. Cancel does nothing. Back from the history tab closes
        // the screen without asking.
        if (input.getVisibility() == View.VISIBLE && listLL.getVisibility() != View.VISIBLE) {
            this.showAlertDialog(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_driving_info/notice"), MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/accident_assist_exit_msg")
                    , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (itemClicked) {
                                itemClicked = false;
                                history.performClick();
                            }else {
                                finish();
                            }
                        }
                    }, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { }
                    }
            );
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirmation step between validation and upload. Only OK calls sendToServer; cancel leaves
     * the form untouched.
     */
    void showSaveQuestionDialog() {
        this.showAlertDialog(
                MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/question_save"),
                MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/common_ok"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendToServer();
                    }
                },
                MultiLanguageUtil.getMultiLanguage(this, "autolink_r_rsa/common_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) { }
                });
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button skips BaseActivity.onClick and behaves like the hardware back
        // key, including the confirmation shown on the form tab.
        if(v.getId() == R.id.tool_01){
            onBackPressed();
        } else {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.shareRL:
                    // Sharing needs exactly one checked report. Its idx is fetched with isShare
                    // set to true, so the response goes to the share screen instead of the form.
                    if(chkAL.size() == 1) {
                        getAccidentAssistItem(Integer.parseInt(chkAL.get(0)), true);
                    } else {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/you_can_only_share_one_report_at_a_time"));
                    }
                    break;
                case R.id.wasteRL:
                    // Joins the checked idx values with commas and no trailing comma, so
                    // ["4","9","12"] becomes "4,9,12", and sends them in one delete request.
                    // Nothing happens when no row is checked.
                    if(chkAL.size() > 0) {
                        String idxs = "";
                        for(int i=0;i<chkAL.size();i++) {
                            if(i == chkAL.size() - 1) {
                                idxs += chkAL.get(i);
                            } else {
                                idxs += (chkAL.get(i)+",");
                            }
                        }

                        deleteAccidentAssist(idxs);
                    }
                    break;
                // Toggles between all checked and none checked by rebuilding the adapter.
                // Deselecting also clears chkAL; selecting does not add to chkAL here.
                case R.id.all:
                    if(allChecked) {
                        chkAL.clear();
                        allChecked = false;
                        adapter = new AccidentAssistAdapter(context, items, true, allChecked);
                        list.setAdapter(adapter);
                    } else {
                        allChecked = true;
                        adapter = new AccidentAssistAdapter(context, items, true, allChecked);
                        list.setAdapter(adapter);
                    }
                    break;
                // Leaving check mode rebuilds a plain adapter, restores the check icon and hides
                // all, share and delete. Entering check mode rebuilds the adapter with checkboxes,
                // but sets undo, switches the icon and shows the controls only when the list has
                // rows; with zero rows, undo stays false.
                case R.id.checkRL:
                    if(undo) {
                        undo = false;
                        adapter = new AccidentAssistAdapter(context, items, false, false);
                        list.setAdapter(adapter);
                        check.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check));
                        all.setVisibility(View.GONE);
                        wasteRL.setVisibility(View.GONE);
                        shareRL.setVisibility(View.GONE);
                    } else {
                        adapter = new AccidentAssistAdapter(context, items, true, false);
                        list.setAdapter(adapter);
                        if(adapter != null && adapter.getCount() != 0) {
                            undo = true;
                            check.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.undo));
                            all.setVisibility(View.VISIBLE);
                            wasteRL.setVisibility(View.VISIBLE);
                            shareRL.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.dateLL:
                case R.id.openLL:
                case R.id.openDate:
                    // Opens the date-time picker. onActivityResult reads the chosen value from a
                    // static field of DateTimeActivity, not from the returned Intent.
                    Intent intent = new Intent(context, DateTimeActivity.class);
                    startActivityForResult(intent, DATE_TIME_REQUEST);
                    break;
                case R.id.form:
                    // Switches to the form tab by swapping highlight colours and visibility, then
                    // recounts photos with the same nine-entry rule used in onResume.
                    form.setTextColor(ContextCompat.getColor(context, R.color.base_bg_active_blue));
                    history.setTextColor(ContextCompat.getColor(context, R.color.init_progress_ready));
                    listLL.setVisibility(View.GONE);
                    input.setVisibility(View.VISIBLE);

                    int photoCnt = 0;
                    for(int i=0;i<9;i++) {
                        if (AddPhotoActivity.imagePath.size() > i) {
                            AccidentPhoto driverInfo = AddPhotoActivity.imagePath.get(i);
                            if ("device_cam".equals(driverInfo.getType()) || "device_gal".equals(driverInfo.getType()) || "net".equals(driverInfo.getType())) {
                                photoCnt++;
                            }
                        }
                    }
                    if (photoCnt > 0) {
                        photoTit.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/view_photo"));
                    } else {
                        photoTit.setText("");
                    }
                    break;
                case R.id.history:
                    // Switches to the history tab and refetches the list from the server on every
                    // tap, including the taps made after a save or a delete.
                    form.setTextColor(ContextCompat.getColor(context, R.color.init_progress_ready));
                    history.setTextColor(ContextCompat.getColor(context, R.color.base_bg_active_blue));
                    listLL.setVisibility(View.VISIBLE);
                    input.setVisibility(View.GONE);

                    getAccidentHistoryList();
                    break;
                case R.id.addPhoto:
                case R.id.photoTit:
                case R.id.photoLL:
                    // Photo, people and vehicle screens are opened with this activity. Their
                    // entries are read back from the shared static lists when onResume runs.
                    AddPhotoActivity.sendActivity(accidentAssistActivity);
                    break;
                case R.id.otherPeople:
                case R.id.otherPeopleTit:
                case R.id.otherPeopleTitLL:
                case R.id.otherPeopleLL:
                    OtherPeopleActivity.sendActivity(accidentAssistActivity, "AccidentAssistActivity");
                    break;
                case R.id.otherVehicle:
                case R.id.otherVehicleTit:
                case R.id.otherVehicleTitLL:
                case R.id.otherVehicleLL:
                    OtherDriverActivity.sendActivity(accidentAssistActivity, "AccidentAssistActivity");
                    break;
                case R.id.happenTit:
                case R.id.happen:
                case R.id.happenLL:
                    // Shows the what-happened choices from the happen string array and passes in
                    // the current field text. The choice arrives as a SelectedItemEvent tagged
                    // with REQUEST_CODE_HAPPEN.
                    SelectDialogFragment.newInstance(
                            MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/what_happened"),
                            Arrays.asList(getResources().getStringArray(R.array.happen)),
                            happenTit.getText().toString(), REQUEST_CODE_HAPPEN
                    ).show(
                            getSupportFragmentManager(),
                            SelectDialogFragment.TAG);
                    break;
                case R.id.locationTit:
                case R.id.locationLL:
                case R.id.location:
                    // Opens the accident location picker screen with this activity as the
                    // launching context.
                    POIAccidentActivity.sendPOIActivity(accidentAssistActivity);
                    break;
                case R.id.accidentBtn:
                    // Reads the current field values, then validates in a fixed order: plate,
                    // licence, date, address, what happened. The first empty one shows its alert
                    // and stops the save. Because address falls back to the location field's text,
                    // a typed location counts even without geocoding.
                    LogHelper.getInstance().logDebug("AutoLink", "accident, click button");
                    accidentMemoStr = accidentMemoEditText.getText().toString();
                    mPlateNumber = mPlateNumberEditText.getEditableText().toString();
                    mDriverLicenseNumber = mDriverLicenseNumberEditText.getEditableText().toString();

                    if(address.isEmpty()) address = locationTit.getText().toString();

                    if ("".equals(mPlateNumber)) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/plate_number_requires"));
                        return;
                    }

                    if ("".equals(mDriverLicenseNumber)) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/license_number_requires"));
                        return;
                    }

                    if ("".equals(stringDate)) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/date_requires"));
                        return;
                    }

                    if ("".equals(address)) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/address_requires"));
                        return;
                    }

                    if ("".equals(happenStr)) {
                        showOkAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/what_happen_requires"));
                        return;
                    }
                    showSaveQuestionDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only DATE_TIME_REQUEST, and does so regardless of resultCode. It copies
        // DateTimeActivity.mResultDateTime into stringDate and the date field.
        switch (requestCode) {
            case DATE_TIME_REQUEST: {
                stringDate = DateTimeActivity.mResultDateTime;
                date2.setText(""+stringDate);
                break;
            }
        }
    }


    /**
     * Fetches one report by idx. With isShare true, a RESULT 0 body is passed unparsed to the
     * share screen and the form is not touched. Otherwise the body is parsed, and the form fields,
     * idx, the shared driver, people and photo lists, and the stored accident location are
     * overwritten from it. A non-zero RESULT changes nothing beyond hiding the progress dialog.
     */
    private void getAccidentAssistItem(int accIdx, boolean isShare) {
        showProgressDialog(true);

        try {
            AccidentAssistNetworkManager.accidentGetHandler(
                    getApplicationContext(),
                    AccidentGetHandlerRequest.newInstance(getApplicationContext(), String.valueOf(accIdx)),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);

                            try {
                                LogHelper.getInstance().logDebug(TAG,
                                        "AccidentAssistNetworkManager.accidentGetHandler : " + response);

                                JSONObject baseJson = new JSONObject(response);
                                // RESULT 0 is the success code checked by every request in this
                                // class.
                                int result = baseJson.getInt("RESULT");
                                if (result == 0) {
                                    if(isShare) {
                                        setShareViewData(response);
                                        return;
                                    }

                                    AccidentGetHandlerResponse accidentInfoDetail = AccidentGetHandlerResponse.fromJson(response);

                                    stringDate = accidentInfoDetail.getDATA().getAccidentAssistMain().getACCDATE();

                                    // The server date arrives as yyyy-MM-dd'T'HH:mm:ss and is
                                    // reformatted for display, so T14:30:00 becomes 02:30 PM. On a
                                    // parse failure, stringDate keeps the raw server text; the
                                    // save path then cannot parse it either and sends it back
                                    // unchanged.
                                    SimpleDateFormat currentDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    SimpleDateFormat resultDateTimeFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
                                    String formattedDate;

                                    try {
                                        Date crtDateTime = currentDateTimeFormat.parse(stringDate);
                                        formattedDate = resultDateTimeFormat.format(crtDateTime);
                                        stringDate = formattedDate;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                    date2.setText(stringDate);

                                    address = accidentInfoDetail.getDATA().getAccidentAssistMain().getACCADDRESS();
                                    Log.e(TAG, "getAccidentAssistItem latitude : " + accidentInfoDetail.getDATA().getAccidentAssistMain().getLATITUDE());
                                    Log.e(TAG, "getAccidentAssistItem longitude : " + accidentInfoDetail.getDATA().getAccidentAssistMain().getLONGITUDE());
                                    Log.e(TAG, "getAccidentAssistItem address : " + accidentInfoDetail.getDATA().getAccidentAssistMain().getACCADDRESS());
                                    // Stores the loaded accident address and coordinates in
                                    // drive-info preferences as strings. clearData resets these
                                    // three values to empty.
                                    PrefDriveInfoUtil.setEndAccidentAddr(AccidentAssistActivity.this, accidentInfoDetail.getDATA().getAccidentAssistMain().getACCADDRESS());
                                    PrefDriveInfoUtil.setEndAccidentLat(AccidentAssistActivity.this, String.valueOf(accidentInfoDetail.getDATA().getAccidentAssistMain().getLATITUDE()));
                                    PrefDriveInfoUtil.setEndAccidentLng(AccidentAssistActivity.this, String.valueOf(accidentInfoDetail.getDATA().getAccidentAssistMain().getLONGITUDE()));


                                    locationTit.setText(address);

                                    happenStr = accidentInfoDetail.getDATA().getAccidentAssistMain().getWHATHAPPEND();
                                    happenTit.setText(happenStr);

                                    accidentMemoEditText.setText(accidentInfoDetail.getDATA().getAccidentAssistMain().getMEMO());

                                    otherDrivers.clear();

                                    // A non-empty idx switches the next save from the create
                                    // endpoint to the update endpoint and allows child IDX values
                                    // to be sent.
                                    idx = ""+accidentInfoDetail.getDATA().getAccidentAssistMain().getIDX();

                                    mPlateNumber = accidentInfoDetail.getDATA().getAccidentAssistMain().getPLATENUMBER();
                                    // A literal "null" string from the server means no plate. It
                                    // is blanked before being stored in preferences and shown.
                                    if("null".equals(mPlateNumber)) {
                                        mPlateNumber = "";
                                    }

                                    pref.setAccidentAccistPlateNumber(mPlateNumber);
                                    mPlateNumberEditText.setText(mPlateNumber);

                                    mDriverLicenseNumber = accidentInfoDetail.getDATA().getAccidentAssistMain().getLICENCENUMBER();
                                    if(mDriverLicenseNumber.isEmpty()) {
                                        mDriverLicenseNumber = "";
                                    }

                                    mDriverLicenseNumberEditText.setText(mDriverLicenseNumber);

                                    otherDrivers.clear();
                                    // Builds the same summary as onResume: the first driver's name
                                    // and vehicle type, plus a "+N" badge for the remaining
                                    // drivers.
                                    if (accidentInfoDetail.getDATA().getAccidentAssistDriver().size() > 0) {
                                        otherVehicleTitLL.setVisibility(View.VISIBLE);
                                        otherVehicleTit.setVisibility(View.GONE);
                                        otherVehicleAddedCnt.setVisibility(View.VISIBLE);
                                        otherVehicle.setVisibility(View.GONE);

                                        String otherDriverTxt = "+";
                                        if (accidentInfoDetail.getDATA().getAccidentAssistDriver().size() == 1) {
                                            otherDriverTxt = "+";
                                        } else {
                                            otherDriverTxt = "+"+(accidentInfoDetail.getDATA().getAccidentAssistDriver().size()-1);
                                        }

                                        otherVehicleAddedCnt.setText(otherDriverTxt);

                                        otherVehicleAddedTit.setText(accidentInfoDetail.getDATA().getAccidentAssistDriver().get(0).getFIRSTNAME()+" "+accidentInfoDetail.getDATA().getAccidentAssistDriver().get(0).getLASTNAME());
                                        otherVehicleAddedTypeTit.setText(accidentInfoDetail.getDATA().getAccidentAssistDriver().get(0).getVEHICLETYPE());
                                        // Copies every driver, including the server IDX, into
                                        // otherDrivers, so that an update save can send those IDX
                                        // values back.
                                        for (int i = 0; i < accidentInfoDetail.getDATA().getAccidentAssistDriver().size(); i++) {
                                            otherDrivers.add(new OtherDriver(
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getIDX(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getFIRSTNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getLASTNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getLICENCENUMER(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getMOBILE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getADDRESS(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getVEHICLETYPE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getVEHICLESALE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getVEHICLEMODEL(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistDriver().get(i).getPLATENUMBER()
                                            ));
                                        }
                                    }

                                    otherPeoples.clear();
                                    // The same summary is built for people: the first person's
                                    // name and type, and "+N" for the rest.
                                    if (accidentInfoDetail.getDATA().getAccidentAssistPeople().size() > 0) {
                                        otherPeopleTitLL.setVisibility(View.VISIBLE);
                                        otherPeopleTit.setVisibility(View.GONE);
                                        otherPeopleAddedCnt.setVisibility(View.VISIBLE);
                                        otherPeople.setVisibility(View.GONE);

                                        String otherPeopleTxt = "+";
                                        if (accidentInfoDetail.getDATA().getAccidentAssistPeople().size() == 1) {
                                            otherPeopleTxt = "+";
                                        } else {
                                            otherPeopleTxt = "+"+(accidentInfoDetail.getDATA().getAccidentAssistPeople().size()-1);
                                        }

                                        otherPeopleAddedCnt.setText(otherPeopleTxt);


                                        otherPeopleAddedTit.setText(accidentInfoDetail.getDATA().getAccidentAssistPeople().get(0).getFIRSTNAME()+" "+accidentInfoDetail.getDATA().getAccidentAssistPeople().get(0).getLASTNAME());
                                        otherPeopleAddedTypeTit.setText(accidentInfoDetail.getDATA().getAccidentAssistPeople().get(0).getPEOPLETYPE());

                                        otherPeoples.clear();
                                        for (int i = 0; i < accidentInfoDetail.getDATA().getAccidentAssistPeople().size(); i++) {
                                            otherPeoples.add(new OtherPeople(
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getIDX(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getPEOPLETYPE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getFIRSTNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getLASTNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getMOBILE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getADDRESS(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPeople().get(i).getMEMO()
                                            ));
                                        }
                                    }

                                    // Each server photo becomes an AccidentPhoto typed "net", with
                                    // null and an empty string for the last two values. On save, a
                                    // net entry sends its IDX and no file is uploaded for it. With
                                    // no photos, the view-photo label is cleared.
                                    AddPhotoActivity.imagePath.clear();
                                    if (accidentInfoDetail.getDATA().getAccidentAssistPhoto() != null && accidentInfoDetail.getDATA().getAccidentAssistPhoto().size() > 0) {
                                        photoTit.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/view_photo"));
                                        for (int i = 0; i < accidentInfoDetail.getDATA().getAccidentAssistPhoto().size(); i++) {
                                            AccidentPhoto photoRow = new AccidentPhoto(
                                                    "net",
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getIDX(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getFNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getFSIZE(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getSNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getTNAME(),
                                                    accidentInfoDetail.getDATA().getAccidentAssistPhoto().get(i).getTSIZE(),
                                                    null,
                                                    ""
                                            );

                                            AddPhotoActivity.imagePath.add(photoRow);
                                        }
                                    } else {
                                        photoTit.setText("");
                                    }

                                    // Refreshes the history adapter after the load; the form views
                                    // were already set directly above.
                                    adapter.notifyDataSetChanged();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showProgressDialog(false);
                            LogHelper.getInstance().logDebug("Test", "onErrorResponse : "+error.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            showProgressDialog(false);
        }
    }

    /**
     * Requests the saved-report list. A missing or unreadable DATA array empties items, leaves
     * check mode if it was on, and shows the empty view. Otherwise items is rebuilt from the
     * parsed response with idx, VIN, date and address per row. A non-zero RESULT leaves the list
     * as it was.
     */
    private void getAccidentHistoryList() {
        showProgressDialog(true);

        try {
            AccidentAssistNetworkManager.accidentHandler(
                    getApplicationContext(),
                    "/Data/AccidentListHandler.ashx",
                    AccidentHandlerRequest.newInstance(getApplicationContext()),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);

                            try {
                                JSONObject baseJson = new JSONObject(response);
                                int result = baseJson.getInt("RESULT");
                                if (result == 0) {
                                    JSONArray dataArray = new JSONArray();

                                    try {
                                        JSONArray jsonArray = baseJson.optJSONArray("DATA");
                                        if (jsonArray == null) {
                                            items.clear();

                                            // A click on checkRL while undo is true takes its
                                            // leave-check-mode branch, which rebuilds a plain
                                            // adapter and hides the share, delete and all
                                            // controls.
                                            if(undo) {
                                                checkRL.performClick();
                                            }

                                            adapter.notifyDataSetChanged();
                                            list.setVisibility(View.GONE);
                                            findViewById(R.id.list_empty).setVisibility(View.VISIBLE);

                                            return;
                                        }
                                    } catch(Exception e) {
                                        e.printStackTrace();

                                        items.clear();

                                        if(undo) {
                                            checkRL.performClick();
                                        }

                                        adapter.notifyDataSetChanged();
                                        list.setVisibility(View.GONE);
                                        findViewById(R.id.list_empty).setVisibility(View.VISIBLE);

                                        return;
                                    }

                                    AccidentListHandlerResponse accidentListHandlerResponse = AccidentListHandlerResponse.fromJson(response);

                                    items.clear();

                                    // Rows are added in server order. An empty parsed list hides
                                    // the list and shows the empty view; items has already been
                                    // cleared just above.
                                    if (accidentListHandlerResponse != null && accidentListHandlerResponse.getDATA() != null && accidentListHandlerResponse.getDATA().size() > 0) {
                                        for (int i = 0; i < accidentListHandlerResponse.getDATA().size(); i++) {
                                            items.add(new AccidentAssistRow(
                                                    accidentListHandlerResponse.getDATA().get(i).getIDX(),
                                                    accidentListHandlerResponse.getDATA().get(i).getVIN(),
                                                    accidentListHandlerResponse.getDATA().get(i).getACCDATE(),
                                                    accidentListHandlerResponse.getDATA().get(i).getACCADDRESS()
                                            ));
                                        }
                                        adapter.notifyDataSetChanged();
                                        list.setVisibility(View.VISIBLE);
                                        findViewById(R.id.list_empty).setVisibility(View.GONE);
                                    } else {
                                        list.setVisibility(View.GONE);
                                        findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showProgressDialog(false);
                            LogHelper.getInstance().logDebug("Test", "onErrorResponse : "+error.getMessage());
                        }
                    });
        } catch (JSONException e) {
                e.printStackTrace();
            showProgressDialog(false);
        }
    }

    /**
     * Assembles the save request and posts it, returning the result directly. It persists plate
     * and licence to preferences, encodes the vehicle and device ids, fills the main record from
     * the form fields, converts the drivers, people and photos lists, and prepares the image files
     * to upload. Any exception thrown before the post ends the attempt, and its text is returned
     * in place of a server body.
     */
    private String saveUpdateAccidentAssist() {
        String result = null;
        try {
            LogHelper.getInstance().logDebug(TAG, "accident, saveUpdateAccidentAssist!");
            // An empty plate is sent as empty but does not overwrite the stored plate. The licence
            // number is stored either way, including an empty value.
            if(mPlateNumberEditText.getText().toString().isEmpty()) {
                mPlateNumber = "";
            } else {
                mPlateNumber = mPlateNumberEditText.getText().toString();
                pref.setAccidentAccistPlateNumber(mPlateNumber);
            }

            mDriverLicenseNumber = mDriverLicenseNumberEditText.getText().toString();
            if(!mDriverLicenseNumber.isEmpty()) {
                pref.setLicenseNumber(mDriverLicenseNumber);
            } else {
                pref.setLicenseNumber("");
            }

            LogHelper.getInstance().logDebug(TAG, "Vin : "+pref.getVinNumber());
            LogHelper.getInstance().logDebug(TAG, "uid : "+LoginManager.getInstance().getUserId());
            LogHelper.getInstance().logDebug(TAG, "uud : "+pref.getUUID());

            AccidentHandlerSaveUpdateRequest accidentList = new AccidentHandlerSaveUpdateRequest();
            // The VIN and device UUID are AES-encoded, and the user id comes already encoded from
            // LoginManager. An exception here is only logged, so the request still goes out with
            // those fields unset.
            try {
                RbPreference pref = new RbPreference(context);
                accidentList.setVin(AES256Cipher.AES_Encode(pref.getVinNumber(), "YOUR_AES256_KEY_PLACEHOLDER_0000"));
                accidentList.setUud(AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_0000"));
                accidentList.setUid(LoginManager.getInstance().getEncryptUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AccidentAssistMain accidentAssistMain = new AccidentAssistMain();
            // Only an existing report carries IDX on the request and on the main record. Without
            // it, the server receives a new record.
            if(!"".equals(idx)) {
                accidentList.setIdx(idx);
                accidentAssistMain.setIDX(idx);
            }

            String sdfDate = stringDate;
            try {
                // Converts the display form ("dd-MMM-yyyy hh:mm a") to the server form
                // ("yyyy-MM-dd HH:mm:ss"). If parsing fails, the display string is sent as is.
                SimpleDateFormat fromDatePatternFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
                SimpleDateFormat toDatePatternFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // Example: a display time of 02:30 PM parses and is written back as 14:30:00 in
                // 24-hour form.
                Date parsedDate = fromDatePatternFormat.parse(stringDate);
                sdfDate = toDatePatternFormat.format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "saveUpdateAccidentAssist latitude : " + lat);
            Log.e(TAG, "saveUpdateAccidentAssist longitude : " + lng);
            Log.e(TAG, "saveUpdateAccidentAssist address : " + address);
            accidentAssistMain.setACCDATE(sdfDate);
            accidentAssistMain.setLATITUDE(lat);
            accidentAssistMain.setLONGITUDE(lng);
            accidentAssistMain.setACCADDRESS(address);
            accidentAssistMain.setWHATHAPPEND(happenStr);
            accidentAssistMain.setMEMO(accidentMemoStr);
            accidentAssistMain.setVIN(pref.getVinNumber());
            accidentAssistMain.setPLATENUMBER(mPlateNumber);
            accidentAssistMain.setLICENCENUMBER(mDriverLicenseNumber);
            // The trip odometer preference is parsed as a float and truncated toward zero, so
            // "1234.9" becomes 1234. A missing or unparsable value is logged and sent as "0".
            int odometerInt = 0;
            try {
                odometerInt = (int) Float.parseFloat(pref.getOdometerTrip());
                LogHelper.getInstance().logDebug("AutoLink", "int odo : " + odometerInt);
            }catch(Exception e) {
                LogHelper.getInstance().logDebug("AutoLink", "float to int for odo, exception : " + e.toString());
            }
            accidentAssistMain.setODOMETER(""+odometerInt);
            accidentAssistMain.setCORPCODE("");
            accidentAssistMain.setUSERID(LoginManager.getInstance().getUserId());

            accidentList.setAccidentAssistMain(accidentAssistMain);

            ArrayList<AccidentAssistDriver> accidentAssistDrivers = new ArrayList<>();
            for(int i=0;i<otherDrivers.size();i++) {
                OtherDriver driverInfo = otherDrivers.get(i);
                AccidentAssistDriver driver = new AccidentAssistDriver();
                // A child IDX is sent only when updating an existing report and only when it is
                // non-zero. Entries with idx 0 go without IDX even during an update.
                if(!"".equals(idx)) {
                    if(driverInfo.getIdx() != 0) {
                        driver.setIDX(driverInfo.getIdx());
                    }
                }
                driver.setFIRSTNAME(driverInfo.getFirstName());
                driver.setLASTNAME(driverInfo.getLastName());
                driver.setLICENCENUMER(driverInfo.getLicenseNumber());
                driver.setMOBILE(driverInfo.getMobileNumber());
                driver.setADDRESS(driverInfo.getAddress());
                driver.setVEHICLETYPE(driverInfo.getCarType());
                driver.setVEHICLESALE(driverInfo.getMaker());
                driver.setVEHICLEMODEL(driverInfo.getCarForm());
                driver.setPLATENUMBER(driverInfo.getCarRego());

                accidentAssistDrivers.add(driver);
            }

            accidentList.setAccidentAssistDriver(accidentAssistDrivers);

            ArrayList<AccidentAssistPeople> accidentAssistPeoples = new ArrayList<>();
            for(int i=0;i<otherPeoples.size();i++) {
                OtherPeople peopleInfo = otherPeoples.get(i);
                AccidentAssistPeople people = new AccidentAssistPeople();
                if(!"".equals(idx)) {
                    if(peopleInfo.getIdx() != 0) {
                        people.setIDX(peopleInfo.getIdx());
                    }
                }
                people.setPEOPLETYPE(peopleInfo.getType());
                people.setFIRSTNAME(peopleInfo.getFirstname());
                people.setLASTNAME(peopleInfo.getLastname());
                people.setMOBILE(peopleInfo.getMobilenumber());
                people.setADDRESS(peopleInfo.getAddress());
                people.setMEMO(peopleInfo.getMemo());

                accidentAssistPeoples.add(people);
            }

            accidentList.setAccidentAssistPeople(accidentAssistPeoples);

            ArrayList<AccidentAssistPhoto> accidentAssistPhotos = new ArrayList<>();
            // Adds one photo record per entry, in list order. Only net entries carry their server
            // IDX; local camera and gallery entries go as records without IDX, alongside the files
            // collected below.
            for(int i=0;AddPhotoActivity.imagePath.size()>i;i++) {
                AccidentPhoto photoInfo = AddPhotoActivity.imagePath.get(i);
                AccidentAssistPhoto photo = new AccidentAssistPhoto();

                LogHelper.getInstance().logDebug("AutoLink", "accident, photo type : " + photoInfo.getType()+", idx : "+photoInfo.getIdx());

                if("net".equals(photoInfo.getType())) {
                    photo.setIDX(photoInfo.getIdx());
                }
                accidentAssistPhotos.add(photo);
            }

            accidentList.setAccidentAssistPhoto(accidentAssistPhotos);

            ArrayList<File> imgFileList = new ArrayList<File>();
            // Gallery photos are uploaded from their file path as they are. Camera photos are
            // decoded, rotated to match their EXIF orientation, scaled to width 800 when needed,
            // and written as JPEG quality 100 into the Temp folder under the DCS root.
            for(int j=0; AddPhotoActivity.imagePath.size() > j; j++) {
                String type = AddPhotoActivity.imagePath.get(j).getType();

                LogHelper.getInstance().logDebug("AutoLink", "accident, photo type2 : " + type);
                if("device_gal".equals(type) || "device_cam".equals(type)) {
                    LogHelper.getInstance().logDebug(TAG, "1:: "+AddPhotoActivity.imagePath.get(j).getUri().getPath());

                    File f = null;
                    if("device_cam".equals(type)) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AddPhotoActivity.imagePath.get(j).getUri());
                        Bitmap rotatedBitmap = rotateImageIfRequired(context,bitmap,AddPhotoActivity.imagePath.get(j).getUri());

                        int width = rotatedBitmap.getWidth();
                        int height = rotatedBitmap.getHeight();

                        File dir = new File(DcsConst.getDcsRootPath(this)+File.separator+"dvci"+File.separator+"Temp");
                        if(!dir.exists()) {
                            dir.mkdirs();
                        }

                        String photoPath = AddPhotoActivity.imagePath.get(j).getUri().getPath();
                        // Takes the extension, including the dot, from the source path; the
                        // content is JPEG-encoded whatever this suffix says. A path without a dot
                        // throws here, and the outer catch returns that exception text.
                        String ext = photoPath.substring(photoPath.lastIndexOf("."), photoPath.length());
                        LogHelper.getInstance().logDebug(TAG, "ext of imagePath"+ext);
                        // Including the index j in the name keeps several camera photos from the
                        // same save from overwriting each other's temp files.
                        String imagePath = dir.getAbsolutePath()+File.separator+"temp"+j+ext;

                        LogHelper.getInstance().logDebug(TAG, "imagePath of Uri "+imagePath);

                        // Scale to a width of 800px, keeping the aspect ratio
                        if(width != 800){
                            int resizeW = 800;
                            // Keeps the aspect ratio with integer arithmetic, multiplying before
                            // dividing: 4000x3000 gives 3000 * 800 / 4000 = 600, so the image
                            // becomes 800x600.
                            int resizeH = height * resizeW / width;

                            FileOutputStream fos = null;
                            Bitmap resizedImg = null;

                            try{
                                File imgFile = new File(imagePath); // 이미지 파일 생성

                                resizedImg = Bitmap.createScaledBitmap(rotatedBitmap, resizeW, resizeH, false);

                                fos = new FileOutputStream(imgFile);
                                resizedImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                            } catch(Exception e){
                                e.printStackTrace();
                            } finally{
                                fos.flush();
                                fos.close();
                                resizedImg.recycle();
                            }
                        }
                        // The rotated bitmap is released once its scaled copy has been written,
                        // since only the file is uploaded.
                        rotatedBitmap.recycle();
                        f = new File(imagePath);
                    } else if("device_gal".equals(type)) {
                        f = new File(AddPhotoActivity.imagePath.get(j).getFilePath());
                    }

                    imgFileList.add(f);
                }
            }

            // An empty idx selects the create handler, and a loaded report selects the update
            // handler. Both receive the same request body and file list.
            String url = "/Data/AccidentUpdateHandler.ashx";
            if("".equals(idx)) {
                url = "/Data/AccidentHandler.ashx";
            }

            result = AccidentAssistNetworkManager.accidentSaveUpdateHandler(
                    context,
                    url,
                    accidentList,
                    imgFileList
            );

            LogHelper.getInstance().logDebug("AutoLink", "accident, send server response : "+result);
        } catch(Exception e) {
            e.printStackTrace();
            result = e.toString();
        }
        return result;
    }

    /**
     * Shows progress, runs the save on a background thread, then interprets the result on the main
     * thread. The exact SSL no-peer-certificate exception text triggers a resend while retry stays
     * below 3; after that, no alert is shown. RESULT 0 clears the form, opens history and
     * confirms. Any other RESULT, or a result that is not JSON, shows the server error alert.
     */
    private void sendToServer() {
        showProgressDialog(true);
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                responseString = saveUpdateAccidentAssist();

                LogHelper.getInstance().logDebug(TAG, "responseString : "+responseString);
                return responseString;
            }

            @Override
            protected void onPostExecute(String responseString) {
                super.onPostExecute(responseString);
                LogHelper.getInstance().logDebug(TAG, "ressss:"+responseString);

                showProgressDialog(false);

                if ("javax.net.ssl.SSLPeerUnverifiedException: No peer certificate".equals(responseString)) {
                    // Posts the resend to the main thread's queue. sendToServer shows a new
                    // progress dialog and starts a fresh AsyncTask, since a task cannot be
                    // executed twice.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            retry++;
                            if(retry < 3){
                                sendToServer();
                            }
                        }
                    });
                } else {
                    try {
                        // Any non-JSON result, such as exception text other than the SSL case,
                        // lands in the JSONException catch, which logs it and shows an error.
                        JSONObject baseJson = new JSONObject(responseString);
                        int result = baseJson.getInt("RESULT");

                        if (result == 0) {
                            // The form is cleared before switching tabs, so it starts as a new
                            // report if the user goes back to the form tab.
                            clearData();
                            history.performClick();

                            AccidentAssistActivity.this.showAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/successfully_saved"), "OK"
                                    , new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }
                            );
                        } else {
                            showOkAlertDialog(getString(R.string.network_server_encounted_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showOkAlertDialog(getString(R.string.network_server_encounted_error));
                    }
                }
            }
        }.execute();
    }


    /**
     * Deletes the reports whose comma-separated idx values are given, sending them in the same
     * request type used to fetch a single report. On RESULT 0 it clears the selection and reloads
     * history through a simulated tab tap. A failure only hides progress and logs.
     */
    private void deleteAccidentAssist(String accIdxs) {
        showProgressDialog(true);

        try {
            AccidentAssistNetworkManager.accidentDeleteHandler(
                    getApplicationContext(),
                    AccidentGetHandlerRequest.newInstance(getApplicationContext(), accIdxs),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);

                            try {
                                JSONObject baseJson = new JSONObject(response);
                                int result = baseJson.getInt("RESULT");
                                if (result == 0) {
                                    chkAL.clear();

                                    history.performClick();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showProgressDialog(false);
                            LogHelper.getInstance().logDebug(TAG, "onErrorResponse : "+error.getMessage());
                        }
                    });
        } catch(Exception e) {
            e.printStackTrace();
            showProgressDialog(false);
        }
    }


    @Subscribe
    public void selectedItemEvent(SelectedItemEvent event) {
        LogHelper.getInstance().logDebug(TAG, "selectedItemEvent");

        if(event.getResultCode() == REQUEST_CODE_HAPPEN) {
            happenStr = event.getSelectModel().getName();
            happenTit.setText(happenStr);
        }
    }

    /**
     * Resets the form to a new report. It empties idx, address, happened text and memo state,
     * clears the shared photo, people and driver lists, shows the add icons instead of the
     * summaries, and clears the stored accident location. Plate, licence, date and coordinates are
     * kept, and the location and happened field texts are not cleared here.
     */
    public void clearData() {
        idx = "";
        address = ""; happenStr = ""; accidentMemoStr = "";
        AddPhotoActivity.imagePath.clear();
        otherPeoples.clear();
        otherDrivers.clear();
        otherVehicleTitLL.setVisibility(View.GONE);
        otherVehicleAddedCnt.setVisibility(View.GONE);
        otherVehicle.setVisibility(View.VISIBLE);
        otherPeopleAddedCnt.setVisibility(View.GONE);
        otherPeopleTitLL.setVisibility(View.GONE);
        otherPeople.setVisibility(View.VISIBLE);
        locationTit.setVisibility(View.VISIBLE); happenTit.setVisibility(View.VISIBLE);
        otherVehicleTit.setVisibility(View.VISIBLE); otherPeopleTit.setVisibility(View.VISIBLE);
        photoTit.setVisibility(View.VISIBLE);
        accidentMemoEditText.setText("");
        PrefDriveInfoUtil.setEndAccidentAddr(this, "");
        PrefDriveInfoUtil.setEndAccidentLat(this, "");
        PrefDriveInfoUtil.setEndAccidentLng(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished instance and drops any checked rows held in the
        // static selection list, so a new instance starts with none checked.
        BusProvider.getInstance().unregister(this);
        chkAL.clear();
        if(mSaveQuestionDialog != null && mSaveQuestionDialog.isShowing()) {
            mSaveQuestionDialog.dismiss();
        }
    }

    /**
     * Hands the raw JSON body of a fetched report to the share screen. An exception while starting
     * it is only logged.
     */
    private void setShareViewData(String jsonData) {
        try {
            ShareAccidentAssistActivity.sendActivity(this, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a rotated copy made with filtering enabled and recycles the source. Callers must not
     * use the input bitmap afterwards; the save path uses only the returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();
        return rotatedBitmap;
    }

    /**
     * Reads the EXIF orientation and rotates by 90, 180 or 270 degrees to match. Any other value,
     * including normal and the mirrored orientations, returns img unchanged. The opened stream is
     * closed before any bitmap work, even when the EXIF read throws.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        ExifInterface ei;
        try {
            // ExifInterface(InputStream) exists only from API 24, so older versions read the tags
            // from the Uri's path instead. The stream opened above is still closed in the finally
            // block.
            if (Build.VERSION.SDK_INT > 23)
                ei = new ExifInterface(input);
            else
                ei = new ExifInterface(selectedImage.getPath());
        } finally {
            if (input != null) {
                input.close();
            }
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }
}
