/*
 * Shows which doors, the bonnet and the tailgate are open, as a dialog-style activity that updates
 * live from vehicle-state broadcasts. While it is resumed, it listens for one broadcast action
 * carrying a VehicleStateInfo. Each broadcast copies six open/closed flags into fields, shows or
 * hides the matching car-part image and picks a status message. The activity finishes once every
 * flag is 0. Each exit path writes "0" to the CARSTATUS preference before finishing: the close
 * icon, the start button, the back key and the all-closed case.
 */
package com.welvara.autolink.ui.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class DoorStatusActivity extends BaseDialogActivity {
    private static String TAG = "DoorStatusActivity";

    private Context mContext;
    private VehicleStateInfo dataRecord;
    private ImageView doorBonnet = null;
    private ImageView doorTrunk = null;
    private ImageView doorDl = null;
    private ImageView doorDr = null;
    private ImageView doorUl = null;
    private ImageView doorUr = null;
    private TextView statusText = null;
    private RbPreference pref;

    /**
     * These hold the last values copied from a broadcast. 1 shows a part as open and 0 as closed;
     * any other value leaves that part's image as it was.
     */
    int bonnet = 0;
    int tailgate = 0;
    int doorFL = 0;
    int doorFR = 0;
    int doorRL = 0;
    int doorRR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, since
        // Android rejects window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_door);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = getApplicationContext();
        pref = new RbPreference(mContext);

        doorBonnet = (ImageView) findViewById(R.id.door_bonnet);
        doorTrunk = (ImageView) findViewById(R.id.door_trunk);
        doorDl = (ImageView) findViewById(R.id.door_dl);
        doorDr = (ImageView) findViewById(R.id.door_dr);
        doorUl = (ImageView) findViewById(R.id.door_ul);
        doorUr = (ImageView) findViewById(R.id.door_ur);

        statusText = (TextView) findViewById(R.id.tv_door_message);
        // The cancel icon and the start button both clear CARSTATUS and close, the same as the
        // back key.
        findViewById(R.id.iv_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.put("CARSTATUS", "0");
                finish();
            }
        });
        findViewById(R.id.setting_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.put("CARSTATUS", "0");
                finish();
            }
        });
    }

    /**
     * Back clears CARSTATUS and finishes, then still passes the key to the superclass, so its
     * default handling runs as well.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pref.put("CARSTATUS", "0");
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here pairs with unregistering in onPause, so updates reach the views only
        // while the popup is in the foreground. The receiver is registered on the application
        // context.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
        }
    }

    @Override
    public void onPause() {
        mContext.unregisterReceiver(mReceiver);

        super.onPause();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logDebug("AutoLink", "panamaDoor, receiver !!!!!  action");
            // The vehicle state arrives as a Serializable extra under com.ixrotec.dcs.data and is
            // read once per broadcast.
            dataRecord = (VehicleStateInfo) intent.getSerializableExtra("com.ixrotec.dcs.data");

            bonnet = dataRecord.get_iUcBonnect();
            tailgate = dataRecord.get_iTailgate();
            doorFL = dataRecord.get_iDoor_FL();
            doorFR = dataRecord.get_iDoor_FR();
            doorRL = dataRecord.get_iDoor_RL();
            doorRR = dataRecord.get_iDoor_RR();

            // Bonnet and tailgate images are shown only while their flag is 1.
            if (bonnet == 1) {
                doorBonnet.setVisibility(View.VISIBLE);
            } else if (bonnet == 0) {
                doorBonnet.setVisibility(View.INVISIBLE);
            }

            if (tailgate == 1) {
                doorTrunk.setVisibility(View.VISIBLE);
            } else if (tailgate == 0) {
                doorTrunk.setVisibility(View.INVISIBLE);
            }

            // SCANDB holds a stored vehicle code. The empty default matches none of the three
            // codes below, so the standard door mapping is used.
            String scandb = pref.getValue("SCANDB", "");

            LogHelper.getInstance().logDebug("AutoLink", "panamaDoor, panama? : " + LocaleUtil.isPanama());
            LogHelper.getInstance().logDebug("AutoLink", "panamaDoor, scandb : " + scandb);
            LogHelper.getInstance().logDebug("AutoLink", "panamaDoor, status FL : " + doorFL + ", FR : " + doorFR);

            // On these Panama models the front door signals are mirrored
            if(LocaleUtil.isPanama() && (scandb.equals("DC1C07") || scandb.equals("DC6C0P") || scandb.equals("DCDD00"))) {
                // In the mirrored case, doorFL drives the upper-right image and doorFR drives the
                // upper-left.
                if (doorFL == 1) {
                    doorUr.setVisibility(View.VISIBLE);
                } else if (doorFL == 0) {
                    doorUr.setVisibility(View.INVISIBLE);
                }

                if (doorFR == 1) {
                    doorUl.setVisibility(View.VISIBLE);
                } else if (doorFR == 0) {
                    doorUl.setVisibility(View.INVISIBLE);
                }
            } else {
                // In the standard case, front-left drives the upper-left image and front-right
                // drives the upper-right.
                if (doorFL == 1) {
                    doorUl.setVisibility(View.VISIBLE);
                } else if (doorFL == 0) {
                    doorUl.setVisibility(View.INVISIBLE);
                }

                if (doorFR == 1) {
                    doorUr.setVisibility(View.VISIBLE);
                } else if (doorFR == 0) {
                    doorUr.setVisibility(View.INVISIBLE);
                }
            }

            // Rear doors always map directly: left to lower-left and right to lower-right.
            if (doorRL == 1) {
                doorDl.setVisibility(View.VISIBLE);
            } else if (doorRL == 0) {
                doorDl.setVisibility(View.INVISIBLE);
            }

            if (doorRR == 1) {
                doorDr.setVisibility(View.VISIBLE);
            } else if (doorRR == 0) {
                doorDr.setVisibility(View.INVISIBLE);
            }

            // The message goes first to any open door, then to the bonnet, then to the tailgate.
            // For example, bonnet 1 and tailgate 1 with all doors at 0 shows only the hood
            // message.
            if (doorFL == 1 || doorFR == 1 || doorRL == 1 || doorRR == 1) {
                statusText.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/msg_open_door"));
            } else {
                if (bonnet == 1) {
                    statusText.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/msg_open_hood"));
                } else if (tailgate == 1) {
                    statusText.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_driving_info/msg_open_trunk"));
                } else {
                    statusText.setText("");
                }
            }

            // When every flag is exactly 0, the popup clears CARSTATUS and closes itself. A value
            // other than 0 or 1 keeps it open.
            if (tailgate == 0 && doorFL == 0 && doorFR == 0 && doorRL == 0 && doorRR == 0 && bonnet == 0) {
                pref.put("CARSTATUS", "0");
                finish();
            }
        }
    };

    /**
     * Matches only the action com.ixrotec.dcs.tireInfo. The receiver casts the extra of every such
     * broadcast to VehicleStateInfo.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        return intentFilter;
    }
}
