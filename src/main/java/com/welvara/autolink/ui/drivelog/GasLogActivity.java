/*
 * Runs a fill-up entry screen: the user sets a date, a location, an odometer reading, a price and
 * a cost, and the screen derives the fuel amount from cost and price. Each field's text watcher
 * reformats its own input and calls displayAmount, which recomputes the amount and enables the
 * save button once price, cost, date and location are all present. The location comes from a
 * delayed GPS reverse-geocode at start or from a bus event posted after the location picker.
 * Saving writes one record to a local SQLite database, sends the same values to a server through
 * Volley, and closes the screen.
 */
package com.welvara.autolink.ui.drivelog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.drivelog.model.GasLogModel;
import com.welvara.autolink.ui.drivelog.network.FillUpHandlerRequest;
import com.welvara.autolink.ui.drivelog.network.GasNetworkManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.activity.POIAccidentActivity;
import com.welvara.autolink.ui.poi.event.SendAccidentLocationUpdateEvent;
import com.welvara.autolink.ui.rsa.activity.DateTimeActivity;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GasLogActivity extends Activity implements View.OnClickListener {
    private final String TAG = GasLogActivity.class.toString();
    /**
     * Request code for the date picker; onActivityResult matches it before reading the chosen
     * date.
     */
    private static final int DATE_TIME_REQUEST = 60001;
    private Button mSaveButton;
    private ImageView mCloseBtn, mDateIv, mLocationIv;
    private TextView mDateTv, mLocationTv, mAmountTv;
    private EditText mOdoEt, mPriceLiterEt, mCostEt;
    /**
     * Stay 0.0 until a GPS fix or a location event arrives; these values are what gets stored and
     * sent if neither ever arrives.
     */
    private double mlng = 0.0;
    private double mlat = 0.0;
    private String mAddress = "";

    /**
     * The mResult fields hold the text each watcher last wrote. A watcher compares incoming text
     * against them, so its own setText call is recognised and does not loop.
     */
    String mResultOdo = "0";
    String mResultPriceLiter = "";
    String mResultAmount = "";
    String mResultCost = "";
    HmDBHandler dbHandler;
    RbPreference pref;
    String mFuelType = "";


    private View.OnClickListener mSaveClickListener;
    /**
     * Starts this screen with an odometer string that initUI copies into the odometer field when
     * it is non-empty.
     */
    public static void sendAddFillupActivity(Context context, String odo) {
        Intent intent = new Intent(context, GasLogActivity.class);
        intent.putExtra("odo", odo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gaslog);
        // Stretches the window to the full display width, and the next line stops a touch outside
        // it from closing the screen.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        getWindow().getAttributes().width = width;
        this.setFinishOnTouchOutside(false);
        // Registering here is what lets getGPS receive location events; onDestroy unregisters to
        // end that.
        BusProvider.getInstance().register(this);

        GPSUtils.getInstance(this);
        pref = new RbPreference(this);
        initUI();

        // Fill in the current address shortly after start if none was chosen yet
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A location event that arrived during the 300 ms delay has already set mAddress,
                // so the GPS result does not overwrite a picked location.
                if (TextUtils.isEmpty(mAddress)) {
                    GPSUtils gpsUtils = GPSUtils.getInstance(GasLogActivity.this);
                    Location location = gpsUtils.getLocation();
                    // Without a fix the location text stays empty, and displayAmount will not
                    // enable saving.
                    if (location == null) return;
                    mlng = location.getLongitude();
                    mlat = location.getLatitude();

                    Locale locale = Locale.ENGLISH;
                    Geocoder gc = new Geocoder(GasLogActivity.this, locale);
                    try {
                        List<Address> addresses = gc.getFromLocation(mlat, mlng, 1);
                        if (addresses != null && addresses.size() > 0) {
                            mAddress = addresses.get(0).getAddressLine(0).toString();
                            mLocationTv.setText(mAddress);
                            displayAmount();
                        }
                    } catch (IOException e) {
                        Toast.makeText(GasLogActivity.this, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }, 300);
    }

    private void initUI() {
        mSaveButton = (Button) findViewById(R.id.save_btn);
        mSaveButton.setOnClickListener(this);
        // Saving stays off until displayAmount finds price, cost, date and location all filled.
        mSaveButton.setEnabled(false);

        mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        mCloseBtn.setClickable(true);
        mCloseBtn.setOnClickListener(this);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mDateTv.setOnClickListener(this);
        mDateIv = (ImageView) findViewById(R.id.iv_date);
        mDateIv.setOnClickListener(this);

        // actionSave parses this same pattern back, so the text written here must keep this shape.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
        try {
            String output = formatter.format(new Date().getTime()).replace(".","");
            mDateTv.setText("" + output);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mLocationTv = (TextView) findViewById(R.id.tv_location);
        mLocationTv.setOnClickListener(this);
        mLocationIv = (ImageView) findViewById(R.id.iv_location);
        mLocationIv.setOnClickListener(this);

        mOdoEt = (EditText) findViewById(R.id.et_odo);
        Intent intent = getIntent();
        if (intent != null) {
            String odo = intent.getStringExtra("odo");
            if (odo != null && !odo.isEmpty()) mOdoEt.setText(odo);
        }

        mOdoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setText below fires this callback again; the equality check against mResultOdo
                // ends that second pass.
                if (!charSequence.toString().equals(mResultOdo)) {
                    if (charSequence.toString().isEmpty()) {
                        // Clearing the field writes "0" back, so the odometer is never left blank.
                        mResultOdo = "0";
                        mOdoEt.setText(mResultOdo);
                    } else {
                        // Commas from the previous formatting are stripped before parsing.
                        // Example: typing a digit after "12,345" gives "12,3456" → 123456 →
                        // "123,456".
                        long origin = Long.parseLong(charSequence.toString().replaceAll(",", ""));
                        // Readings above 999999 are capped there, with a toast.
                        if (origin > 999999) {
                            origin = 999999;
                            Toast.makeText(GasLogActivity.this, "The max value is 999,999", Toast.LENGTH_SHORT).show();
                        }
                        mResultOdo = getOdoFromat(origin);
                        mOdoEt.setText(mResultOdo);
                        // Moves the cursor to the end, since replacing the text would otherwise
                        // reposition it.
                        mOdoEt.setSelection(mResultOdo.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mPriceLiterEt = (EditText) findViewById(R.id.et_price_liter);
        mPriceLiterEt.requestFocus();
        mPriceLiterEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals(mResultPriceLiter)) {
                    if (charSequence.toString().isEmpty()) {
                        mResultPriceLiter = "";
                        mPriceLiterEt.setText(mResultPriceLiter);
                    } else {
                        // Only commas are stripped; the rest of the text is kept as typed,
                        // including any decimal point.
                        mResultPriceLiter = charSequence.toString().replaceAll(",", "");
                        mPriceLiterEt.setText(mResultPriceLiter);
                        mPriceLiterEt.setSelection(mResultPriceLiter.length());
                    }
                    displayAmount();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCostEt = (EditText) findViewById(R.id.et_cost);
        mCostEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals(mResultCost)) {
                    if (charSequence.toString().isEmpty()) {
                        mResultCost = "";
                        mCostEt.setText(mResultCost);
                    } else {
                        mResultCost = charSequence.toString().replaceAll(",", "");
                        mCostEt.setText(mResultCost);
                        mCostEt.setSelection(mResultCost.length());
                    }
                    displayAmount();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The mResult fields are set before setText, so each watcher sees matching text and
        // returns early; because of that, no amount is computed at this step.
        mResultPriceLiter = "0";
        mResultCost = "0";
        mPriceLiterEt.setText(mResultPriceLiter);
        mCostEt.setText(mResultCost);

        mAmountTv = (TextView) findViewById(R.id.tv_amount);

        CodeUtil.getCountryCode();
        // Opens the vehicle spec database only to read the engine type, then closes it and clears
        // dbHandler in finally so actionSave can open a different database through the same field.
        if (dbHandler == null) {
            String DB_PATH   = DcsConst.getDcsRootPath(this)      + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(getBaseContext(), DB_PATH);
        }
        try {
            mFuelType = dbHandler.getEngineType(pref.getValue("MODELCODE", ""),
                    pref.getValue("YEAR", ""),
                    pref.getValue("ENGINECODE", ""),
                    "IN",
                    "AT");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        // A stored price wins; the values below apply only when nothing is stored yet.
        mResultPriceLiter = pref.getPriceLiter();
        Log.e(TAG, "fuelType : " + mFuelType);
        // Only "D" and "G" get a default price, which is "0.0" when LocaleUtil.isIndia() is true.
        // Any other engine type keeps the stored value, even an empty one.
        switch (mFuelType) {
            case "D" :
                if (mResultPriceLiter.isEmpty())
                    mResultPriceLiter = LocaleUtil.isIndia() ? "0.0" : "151.2";
                break;

            case "G" :
                if (mResultPriceLiter.isEmpty())
                    mResultPriceLiter = LocaleUtil.isIndia() ? "0.0" : "152.4";
                break;
        }
        // mResultPriceLiter already equals this text, so the watcher skips it; displayAmount is
        // therefore called directly on the next line.
        mPriceLiterEt.setText(mResultPriceLiter);
        displayAmount();
    }

    private void displayAmount() {
        // A null or empty price or cost shows "0" and disables saving.
        if (mResultPriceLiter == null || mResultCost == null) {
            mResultAmount = "0";
            mAmountTv.setText(mResultAmount);
            mSaveButton.setEnabled(false);
            return;
        }
        if (mResultPriceLiter.isEmpty() || mResultCost.isEmpty()) {
            mResultAmount = "0";
            mAmountTv.setText(mResultAmount);
            mSaveButton.setEnabled(false);
        } else {
            float fuelAmount = 0;
            try {
                // The price field holds 100 times the per-unit price, so the amount is multiplied
                // back by 100. Example: cost 5000 at price 152.4 gives 5000 / 152.4 * 100 ≈
                // 3280.84. If parsing fails, fuelAmount stays 0 and the amount shows "0.0".
                float priceValue = Float.parseFloat(mResultPriceLiter);
                if (priceValue != 0) {
                    fuelAmount = (Float.parseFloat(mResultCost) / priceValue) * 100;
                }
            } catch (Exception e) {

            }
            mResultAmount = setThirdDigitRound(fuelAmount);
            mAmountTv.setText(mResultAmount);

            // Enabling also needs date and location text. This branch never disables the button,
            // so a button enabled earlier stays enabled.
            if (!mDateTv.getText().toString().isEmpty() &&
                    !mLocationTv.getText().toString().isEmpty()) {
                mSaveButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Location taps open the POI picker, whose result reaches this screen through getGPS
        // rather than onActivityResult.
        switch (view.getId()) {
            case R.id.save_btn:
                actionSave();
                break;

            case R.id.iv_location:
            case R.id.tv_location:
                POIAccidentActivity.sendPOIActivity(this);
                break;

            case R.id.iv_date:
            case R.id.tv_date:
                Intent intent = new Intent(this, DateTimeActivity.class);
                // Passes the "MIN_DATE" extra to the date picker.
                intent.putExtra("MIN_DATE", "limit");
                startActivityForResult(intent, DATE_TIME_REQUEST);
                break;

            case R.id.close_btn:
                finish();
                break;
        }
    }

    private void actionSave() {

        // Rounds the price to one decimal, or replaces it with "0.00" if it cannot be parsed; the
        // values saved below are read from the text fields instead.
        mResultPriceLiter = floatVerification(mResultPriceLiter);

        String date = mDateTv.getText().toString();
        // The local record uses a compact yyyyMMddHHmmss timestamp. If parsing fails, the
        // displayed text is stored unchanged.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            date = formatter.format(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).parse(date));
            date = date.replace(".","");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String odo = mOdoEt.getText().toString().replace(",","");
        String price = mPriceLiterEt.getText().toString();
        // The raw price text is remembered here and becomes the default price the next time initUI
        // runs.
        pref.setPriceLiter(price);
        float priceLiter = 0;
        try {
            // Divides by 100 to undo the scaling of the price field. Example: "152.4" → 1.524.
            // Text that cannot be parsed leaves 0.0.
            priceLiter =  Float.parseFloat(price) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String price_liter = Float.valueOf(priceLiter).toString();
        String cost = mCostEt.getText().toString();
        String amount = mAmountTv.getText().toString();

        GasLogModel gasLogModel = new GasLogModel();
        gasLogModel.setDate(date);
        gasLogModel.setVin(pref.getVinNumber());
        gasLogModel.setLocation(mLocationTv.getText().toString());
        gasLogModel.setLat(String.valueOf(mlat));
        gasLogModel.setLng(String.valueOf(mlng));
        gasLogModel.setOdo(odo);
        gasLogModel.setPrice_liter(price_liter);
        gasLogModel.setCost(cost);
        gasLogModel.setAmount(amount);
        pref.getVc();
        pref.getVy();
        pref.getVed();

        // Opens the local database for the insert and closes it in finally, mirroring the spec
        // lookup in initUI.
        if (dbHandler == null) {
            String DB_PATH   = DcsConst.getDcsRootPath(this)      + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(getBaseContext(), DB_PATH);
        }
        try {
            long _id = dbHandler.gasHistInsert(gasLogModel);
            // The success toast appears only when the insert returns a row id greater than 0; a
            // failed insert is only logged.
            if(_id > 0)
                Toast.makeText(this, "It is success to save the gas history ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        // The server gets the same date in yyyy-MM-dd'T'HH:mm:ss form, re-parsed from the
        // displayed text.
        date = mDateTv.getText().toString();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            date = formatter.format(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).parse(date));
            date = date.replace(".","");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        saveFillUpHandler(date, String.valueOf(mlat), String.valueOf(mlng), odo, price_liter, cost, amount);
        // The screen closes right after the request is queued, so the response listeners do not
        // update this screen.
        finish();

    }

    private void saveFillUpHandler(String datetime, String lat, String lng, String odometer, String price_liter, String cost, String amount) {
        try {
            // Builds the request from the application context, so it does not depend on this
            // activity once finish has run.
            GasNetworkManager.fillUpHandler(getApplicationContext(), FillUpHandlerRequest.newInstance(getApplicationContext(), datetime, lat, lng, odometer, price_liter, cost, amount),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jObject = null;
                            try {
                                jObject = new JSONObject(response);
                                // RESULT 0 leads to reading DATA, whose value is discarded;
                                // missing keys or malformed JSON are caught and logged.
                                int res = jObject.getInt("RESULT");
                                if (res == 0) {
                                    try {
                                        jObject.getString("DATA");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Test", "onErrorResponse : " + error.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DATE_TIME_REQUEST) {
            // Reads the static result field of DateTimeActivity and does not check resultCode, so
            // cancelling the picker still applies whatever value that field holds.
            String date = DateTimeActivity.mResultDateTime;
            try {
                // The picker's "dd-MMM-yyyy hh:mm a" text is parsed with the default locale and
                // rewritten into the display pattern that actionSave parses. If parsing fails, the
                // picker text is shown as is.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                date = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(formatter.parse(date));
                date = date.replace(".","");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mDateTv.setText("" + date);
        }
    }

    @Subscribe
    public void getGPS(SendAccidentLocationUpdateEvent event) {
        mlng = event.getLng();
        mlat = event.getLat();
        mAddress = event.getAddr();
        // An address of more than 10 characters is used as given. Anything shorter is replaced by
        // the first line of a reverse geocode in English.
        if (mAddress.length() > 10) {
            mLocationTv.setText(mAddress);
            displayAmount();
        } else {
            final Locale locale = Locale.ENGLISH;
            Geocoder gc = new Geocoder(this,locale);
            try {
                List<Address> addresses = gc.getFromLocation(mlat, mlng, 1);
                if (addresses != null && addresses.size() > 0) {

                    mAddress = addresses.get(0).getAddressLine(0).toString();
                    mLocationTv.setText(mAddress);
                    displayAmount();
                } else {
                    // When the geocoder finds nothing, the "no address" text is shown; it still
                    // counts as filled location text for enabling save.
                    mLocationTv.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"));
                    displayAmount();
                }

            } catch (IOException e) {
                Toast.makeText(this, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats with grouping separators after truncating to int. Example: 123456 → "123,456".
     */
    private String getOdoFromat(float originOdo) {
        String resultData = "0";
        try {
            int value = (int) originOdo;
            resultData = String.format("%,d", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    /**
     * Rounds to two decimals, and a value of 0 or less gives "0.0". Example: 3280.8398 → 328084 /
     * 100 → "3280.84".
     */
    private String setThirdDigitRound(float origin) {
        return (origin > 0 ? String.valueOf((float) ((Math.round(origin * 100.0)) / 100.0)) : "0.0");
    }

    /**
     * Rounds to one decimal, and a value of 0 or less gives 0. Example: 152.44 → round(1524.4) =
     * 1524 → 152.4.
     */
    private float setSecondDigitRound(float origin) {
        return (origin > 0) ? (float) ((Math.round(origin * 10.0)) / 10.0) : 0;
    }

    /**
     * Returns the one-decimal rounding of value, or "0.00" when value is null or not a number.
     */
    private String floatVerification(String value) {
        try {
            float f = Float.parseFloat(value);
            return String.valueOf(setSecondDigitRound(f));
        } catch (Exception e) {
        }
        return "0.00";
    }
}
