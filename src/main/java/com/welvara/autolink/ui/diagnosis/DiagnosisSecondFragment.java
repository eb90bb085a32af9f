/*
 * Scan screen of the health check. It binds DcsService and calls fcsDcsApi once connected, and
 * spins a progress image meanwhile. It derives a verdict from each DTC result broadcast. On a
 * verdict it replaces itself with DiagnosisTroubleFragment, or with DiagnosisThirdFragment if the
 * trouble conditions are not all met. The binding lasts from onCreateView to onDestroyView; the
 * receiver is registered only between onResume and onPause.
 */
package com.welvara.autolink.ui.diagnosis;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsService;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisSecondFragment extends Fragment {

    private static String TAG = "DiagnosisSecondFragment";

    private Context mContext;
    private TextView settingStartText = null;
    private TextView settingStartList = null;
    /**
     * Set by onServiceConnected and reset to null on disconnection and in onDestroyView.
     */
    private DcsService mDcsService;

    /**
     * Scan verdict filled in by the receiver. The receiver resets these values for each broadcast,
     * so results from an earlier broadcast do not remain.
     */
    int dtcCnt = 0;
    String dtcNG = "";
    boolean active = false;
    /**
     * Starts true and is not reset by the receiver.
     */
    boolean isOver2B = true;

    ImageView searchProgress;
    Animation anim;

    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diagnosis_second, parent, false);
        mContext = getContext();

        settingStartText = (TextView) v.findViewById(R.id.setting_start_text);
        settingStartList = (TextView) v.findViewById(R.id.setting_start_list);

        Intent startIntent = new Intent(getContext(), DcsService.class);
        // Each view creation binds once, matched by the unbind in onDestroyView.
        getActivity().bindService(startIntent, mServiceConnection, getActivity().BIND_AUTO_CREATE);

        searchProgress = (ImageView)v.findViewById(R.id.search_progress);
        searchStartProgress();

        // swallow taps on the progress view
        ImageView inProgress = (ImageView)v.findViewById(R.id.diagnosis_progress);
        inProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        View btnCancel = v.findViewById(R.id.bt_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This returns to the start screen, which added this fragment with a back-stack
                // entry.
                getFragmentManager().popBackStack();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void searchStartProgress()
    {
        // Rotates around the view's centre, with 0.5 of its width and height as the pivot. With
        // linear speed, a 1000 ms duration and infinite repeats, the image makes one full turn per
        // second until searchEndProgress detaches it.
        anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Interpolator linearInterpolator = new LinearInterpolator();

        anim.setInterpolator(linearInterpolator);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);

        searchProgress.startAnimation(anim);
    }

    public void searchEndProgress(List<DiagResult> dataRecord)
    {
        searchProgress.setAnimation(null);

        // The trouble screen needs every condition at once. For example, one NG result plus an
        // ACTIVE DTC goes there, while NG with no active DTC, or zero results, goes to the third
        // screen.
        if(dtcCnt > 0 && dtcNG.equals("NG")  && active && isOver2B) {
            DiagnosisTroubleFragment diagnosisTroubleFragment = DiagnosisTroubleFragment.newInstance(dataRecord);
            // If newInstance returns null, no transaction is made and this screen stays shown with
            // the spinner stopped.
            if(diagnosisTroubleFragment != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.diagnosis_relative, diagnosisTroubleFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        } else {
            DiagnosisThirdFragment thirdFragment = new DiagnosisThirdFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.diagnosis_relative, thirdFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast requires the binder to be the service's LocalBinder, which holds only for a
            // service in the same process.
            mDcsService = ((DcsService.LocalBinder)service).getService();
            // fcsDcsApi is called on every connection, including a reconnection after
            // onServiceDisconnected.
            mDcsService.fcsDcsApi();
        }

        public void onServiceDisconnected(ComponentName className) {
            mDcsService = null;
        }

    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logDebug("risingpark", "[FCS][onReceive]");
            // The extra must be an ArrayList of DiagResult; an intent without it is ignored and
            // the spinner keeps running.
            List<DiagResult> dataRecord = (ArrayList<DiagResult>) intent.getSerializableExtra("com.ixrotec.dcs.dtc.data");
            if (dataRecord == null) {
                return;
            }
            dtcNG = "";
            active = false;
            // dtcCnt counts DiagResult entries, not individual DTCs.
            dtcCnt = dataRecord.size();
            LogHelper.getInstance().logDebug("risingpark", "[FCS][get_strResult]dtcCnt : " + dtcCnt);
            // The label lets "break results" leave both loops, while a plain break leaves only the
            // inner one. For example, with [OK with an ACTIVE DTC, NG with none], the first entry
            // sets active and only breaks the inner loop because dtcNG is still empty. The second
            // entry sets NG, and both flags end up set.
            results:
            for (int num = 0; num < dtcCnt; num++) {
                String strResult = dataRecord.get(num).get_strResult();
                LogHelper.getInstance().logDebug("risingpark", "[FCS][get_strResult] : " + strResult);
                // Once any result is NG, dtcNG stays "NG" for the rest of the broadcast.
                if ("NG".equals(strResult)) {
                    dtcNG = "NG";
                }
                for (DTCInfo item : dataRecord.get(num).get_arrDTCInfo()) {
                    // The try catches exceptions from logging a null item, so the null check below
                    // can skip it.
                    try {
                        LogHelper.getInstance().logDebug("risingpark", "[FCS][DTC][item.get_strStatus()] :" + item.get_strDTC());
                        LogHelper.getInstance().logDebug("risingpark", "[FCS][DTC][item.get_strStatus()] :" + item.get_strStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (item != null && "ACTIVE".equalsIgnoreCase(item.get_strStatus())) {
                        active = true;
                        // an active DTC after an NG result ends the scan; otherwise go on with the next result
                        if(dtcNG.equals("NG")) {
                            break results;
                        }
                        break;
                    }
                }
            }
            // This runs for every broadcast that has the extra, even an empty list, which then
            // leads to the third screen.
            searchEndProgress(dataRecord);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            }else {
                getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
            }
        }
    }

    @Override
    public void onPause() {
        if(getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // This releases the binding made in onCreateView; the field is cleared because
        // onServiceDisconnected is not called on an explicit unbind.
        getActivity().unbindService(mServiceConnection);
        mDcsService = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver, which reads the result list from the extra.
        intentFilter.addAction("com.ixrotec.dcs.dtcInfo");

        return intentFilter;
    }
}
