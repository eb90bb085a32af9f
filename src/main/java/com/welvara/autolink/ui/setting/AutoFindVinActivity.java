/*
 * Runs the automatic VIN lookup over a vehicle module: onCreate connects to the device name saved
 * in preferences, starts a spinner and a 15-second connection timer, and registers this activity
 * for both device and result callbacks. A connect success cancels the timer, and the first
 * write-service success sends READ_AUTOVIN and arms a 30-second fallback. The VIN result is
 * parsed, the serial saved, and GET_ODOMETER requested; that answer, an error, or the fallback
 * ends the search through searchEndProgress, which opens the next screen and finishes. If the
 * timer expires first, a failure dialog disconnects and returns to SettingFirstActivity.
 */
package com.welvara.autolink.ui.setting;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.dcsapi.offerapi.DcsAPI;
import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.IDcsResultCallBack;
import com.ixrotec.dcsapi.offerapi.IDeviceCtrlCallBack;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.concurrent.CopyOnWriteArrayList;

public class AutoFindVinActivity extends BaseActivity implements IDeviceCtrlCallBack, IDcsResultCallBack {

    private static String TAG = "SettingSecondFragment";
    String serialNum;
    String readVin;
    private Context mContext;

    TextView vinSearch, vinSearchWait;
    ImageView imageProgress;
    ImageView searchProgress;
    Animation anim;

    ServerRequest serverRequest = null;
    String DEVICE_NAME;

    RbPreference pref;

    private View dialogView;  // 다이얼로그에 표시되는 부분

    private CopyOnWriteArrayList<BluetoothDevice> device = null;

    private DcsDeviceCtrl dcsDeviceCtrl = null;
    private DcsAPI dcsAPI = null;
    /**
     * Counts READ_AUTOVIN requests; while it is 0 a write-service success triggers the request, so
     * repeated success events send it only once.
     */
    private int loopVinCnt = 0;

    private boolean isConnect = false;
    /**
     * Length of the connection window in milliseconds; startTimer uses it as the total and SECOND
     * as the tick interval.
     */
    private static final int WAIT_SECOND = 15 * 1000;
    private static final int SECOND = 1 * 1000;
    private CountDownTimer countDownTimer;

    Handler handler = new Handler();

    /**
     * Fallback path for the READ_AUTOVIN request: fires 30 seconds after it is sent. If the
     * odometer path already ended the search, finish() has run and isFinishing() makes this
     * message do nothing, so the next screen is not opened twice.
     */
    Handler handlerEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {


                searchProgress.setAnimation(null);
                searchEndProgress();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        pageGb = 0;
        page = "findvin";
        setContentView(R.layout.activity_find_vin);


        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);
        isConnect = false;

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/settings"));

        vinSearch = (TextView)findViewById(R.id.vin_search);
        vinSearchWait = (TextView)findViewById(R.id.vin_search_wait);


        imageProgress = (ImageView) findViewById(R.id.setting_progress);
        searchProgress = (ImageView) findViewById(R.id.search_progress);

        dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
        dcsDeviceCtrl.setDeviceCtrlCallBack(this);  //만들어진 클래스를 등록한다 !!

        DEVICE_NAME = pref.getValue("DEVICE_NAME", "");
        // The connect outcome arrives later through onDeviceCtrlUpdate, which is why the callback
        // is registered before this call.
        dcsDeviceCtrl.connect(DEVICE_NAME);         //연결 시작 !!

        dcsAPI = new DcsAPI(this);
        dcsAPI.initDcsApi();
        dcsAPI.setDcsResultCallBack(this);
        dcsAPI.setAutoLinkBasicApp(true);
        dcsAPI.setProtocolVersion(3);

        // Posted rather than called directly, so the spinner starts after onCreate returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchStartProgress();
            }
        });

        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 1);




        // If no STATE_CONNECT_SUCC arrives within 15 seconds, the timer's onFinish shows the
        // connection-failure dialog.
        startTimer(); // 15초 타이머 시작



    }

    public void searchStartProgress()
    {
        // One turn from 10 to 360 degrees about the view's centre each second, repeating until the
        // animation is cleared.
        anim = new RotateAnimation(10, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        searchProgress.startAnimation(anim);
    }

    /**
     * Chooses the next screen: with setup done, it restarts the task on the main screen, detaches
     * the result callback and broadcasts the drive-info start. Otherwise a 17-character VIN goes
     * to UpdateDbActivity and is saved as the drive-mode VIN, and anything else, including null,
     * goes to CheckVinActivity for manual entry. Both branches call finish().
     */
    public void searchEndProgress() {
        searchProgress.setAnimation(null);
        if (pref.userSettingCheck()) {
            Intent i = new Intent(mContext, MainSelect.getMainClass());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            System.out.println("psj mainmenu call");
            dcsAPI.setDcsResultCallBack(null);
            Intent intent2 = new Intent();
            intent2.setAction("DcsService.Start.Drive.Info");
            sendBroadcast(intent2);

        } else {
            Intent i;
            if(readVin != null && readVin.length() == 17) {
                i = new Intent(mContext, UpdateDbActivity.class);
                i.putExtra("vinNumber", readVin);

                pref.setDriveModeVin(readVin);

            } else {
                i = new Intent(mContext, CheckVinActivity.class);
                //just go for input.
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * Reached only from the timer's onFinish; confirming the dialog disconnects the module and
     * returns to SettingFirstActivity, reusing an existing instance through CLEAR_TOP and
     * SINGLE_TOP.
     */
    private void bleFindList(){
        showAlertDialog("Failed to connect Module", "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(dcsDeviceCtrl != null){
                    LogHelper.getInstance().logDebug("TEST1", "AutoFindVinActivity bleFindList() ---> disconnect");
                    dcsDeviceCtrl.disConnect();
                }


                Intent intent = new Intent(AutoFindVinActivity.this, SettingFirstActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AutoFindVinActivity.this.startActivity(intent);
                AutoFindVinActivity.this.finish();

            }
        });
    }

    @Override
    public void onDeviceCtrlUpdate(String strEvent, Object extData) {
        // Device events may still arrive after finish(); they are ignored so no request or timer
        // work starts on a closing screen.
        if (isFinishing() == true) {
            return;
        }

        Log.d("TEST1", "### [UI] => onDeviceCtrlUpdate !");
        if (strEvent == "STATE_CONNECT_SUCC") {
            cancelTimer(); // 타이머를 끈다.
            showToastPopup("STATE_CONNECT_SUCC");
            Log.d("TEST1", "### [UI] => STATE_CONNECT_SUCC !");
        } else if (strEvent == "STATE_WRITE_SERVICE_SUCC") {
            // Only the first write-service success starts the VIN read, because reqReadAutoVin
            // increments loopVinCnt.
            if(loopVinCnt == 0)
            {
                Log.d("TEST1", "### [UI] => STATE_WRITE_SERVICE_SUCC !");
                reqReadAutoVin();
            }
        } else if (strEvent == "STATE_CONNECT_FAIL") {
            showToastPopup("STATE_CONNECT_FAIL");
            Log.d("TEST1", "### [UI] => STATE_CONNECT_FAIL !");
        } else if (strEvent == "STATE_DISCONNECTED") {
            showToastPopup("STATE_DISCONNECTED");
            Log.d("TEST1", "### [UI] => STATE_DISCONNECTED !");
        }
    }

    private void reqReadAutoVin() {
        LogHelper.getInstance().logDebug("TEST1", "--------------------->>>>>> reqReadAutoVin()");
        dcsAPI.reqComm("READ_AUTOVIN", null);
        loopVinCnt++;
        // Ends the search after 30 seconds if the result chain has not already done so.
        handlerEnd.sendEmptyMessageDelayed(0, 30000);
    }


    private void showToastPopup(final String strMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }



    @Override
    public void onDcsResultUpdate(String pReqComm, Object extData, String strErrMsg) {

        if (isFinishing() == true) {
            return;
        }

        Log.d("TEST1", "onDcsResultUpdate pReqComm = "+pReqComm );

        // A null READ_AUTOVIN payload returns without ending the search, leaving the 30-second
        // fallback to do it.
        if(pReqComm == "READ_AUTOVIN") {

            if(extData == null) {
                return;
            }
            readVin = (String)extData;

            Log.d("TEST1", "serialNum.readVin------" + readVin );
            // "VIN$일련번호" 형식
            String[] vinParts = readVin.split("\\$");
            try {
                readVin = vinParts[0];
                serialNum = vinParts[1];

                LogHelper.getInstance().logDebug("TEST1", "serialNum.f------" + serialNum );

                pref.put("serialNum", serialNum);
                // The serial is sent to the server only when user setup is complete and the serial
                // is non-empty.
                if (pref.userSettingCheck()) {
                    if(serialNum != null && serialNum.length() > 0)
                        btstatusChange();
                }

                // Returns without ending the search: it ends when the GET_ODOMETER result arrives
                // and falls through to searchEnd below.
                dcsAPI.reqComm("GET_ODOMETER", null);
                return;
            } catch (Exception e) {
                searchEnd();
            }

        }else if ("GET_ODOMETER".equals(pReqComm)){
            // Falls through to searchEnd after storing, so the odometer answer is what normally
            // closes the screen.
            pref.put("module_odo", String.valueOf(getOdometerString(extData)));
        } else if("SET_MODULE_TYPE".equals(pReqComm) || "GET_MODULE_TYPE".equals(pReqComm)){
            if(extData == null) {
                return;
            }

            String MODULE_TYPE = String.valueOf(extData);
            LogHelper.getInstance().logDebug("TEST1", "onDcsResultUpdate() MODULE_TYPE = "+MODULE_TYPE );
            return;
        }else if ("VCI_CERTIFICATION".equals(pReqComm)){
            return;
        }

        searchEnd();

    }

    /**
     * Converts "value:unit" to a kilometre string: "100:Km" gives "100", "100:Mile" gives 160,
     * from 100 × 1.609344 truncated, and a value with no unit is returned unchanged. A non-numeric
     * value with a non-Km unit, or a non-string payload, is caught and yields "".
     */
    private String getOdometerString(Object extData){
        String odometerString = "";
        try{
            String[] odometerValues = ((String)extData).split(":");
            if(odometerValues.length > 1 && !"Km".equals(odometerValues[1])){
                odometerString = String.valueOf((int)(Integer.parseInt(odometerValues[0]) * 1.609344));
            }else{
                odometerString = odometerValues[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return odometerString;
    }

    public void searchEnd(){
        searchEndProgress();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG", "AutoFindVin onDestroy of loginFragment");
        cancelTimer();
        // The module connection is kept open when user setup is complete and closed otherwise.
        if(!pref.userSettingCheck()
                && dcsDeviceCtrl != null){
            LogHelper.getInstance().logDebug("TEST1", "AutoFindVinActivity onDestroy() ---> disconnect");
            dcsDeviceCtrl.disConnect();
        }
        super.onDestroy();
    }



    /**
     * Once setup is complete the screen closes at once; otherwise a yes/no dialog asks first. Yes
     * disconnects the module and finishes, and No only dismisses the dialog.
     */
    public void finishDialog() {
        if (pref.userSettingCheck()) {
            finish();
            return;
        }

        AlertDialog.Builder alertDialogBuilder;
        String msg1, msg2, btnName1, btnName2;
        msg1 = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_yes"); //yes
        msg2 = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_no"); //no

        btnName1 = msg1;
        btnName2 = msg2;

        dialogView = View.inflate(this, R.layout.finish_dialog, null);
        alertDialogBuilder = new AlertDialog.Builder(this);
         alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton(btnName1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        if(dcsDeviceCtrl != null){
                            LogHelper.getInstance().logDebug("TEST1", "AutoFindVinActivity finishDialog() ---> disconnect");
                            dcsDeviceCtrl.disConnect();
                        }

                        finish();
                    }
                });


        alertDialogBuilder.setNegativeButton(btnName2,
                (DialogInterface.OnClickListener) null);

        alertDialogBuilder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("TAG", "sss");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The server call runs on a new thread, off the UI thread, and reads serialNum when the thread
     * runs rather than when it is created.
     */
    public void btstatusChange(){
        try{

            Thread thread = new Thread() {
                @Override
                public void run() {

                    serverRequest.btstatusChange(serialNum);
                }
            };
            thread.start();
        } catch (Exception e) {}
    }


    private void startTimer() {
        // Ticks every second but only onFinish acts; cancelTimer stops it on connect success or
        // destroy.
        countDownTimer = new CountDownTimer(WAIT_SECOND, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 제한시간이 다 되면 연결 실패 팝업을 띄움
                bleFindList();

            }
        }.start();
    }

    /**
     * The null check covers calls made before startTimer has assigned the timer.
     */
    private void cancelTimer() {
        // 연결에 성공하면 타이머를 멈춤

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
