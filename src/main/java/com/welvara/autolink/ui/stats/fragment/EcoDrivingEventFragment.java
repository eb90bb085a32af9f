/*
 * Shows one driver's entry in an eco-driving event: rank, name, vehicle, VIN, event period and
 * threshold distance. The factory stores the date type and activity, and onViewCreated looks up
 * the text views. The Otto subscriber updateRankEvent then fills those views whenever an
 * EcoDrivingResultEvent is posted. It takes the period and the threshold distance from static
 * fields of EcoDrivingStatisticActivity. The rank is shown only when the event has not ended and
 * the Odo value reaches that threshold. The distance is shown only when the event has not ended.
 */
package com.welvara.autolink.ui.stats.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.ui.stats.activity.EcoDrivingStatisticActivity;
import com.welvara.autolink.ui.stats.event.EcoDrivingResultEvent;
import com.welvara.autolink.ui.stats.model.info.EventResult;
import com.welvara.autolink.ui.stats.model.info.EventinfoModel;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.text.ParseException;

public class EcoDrivingEventFragment extends BaseFragment {
    private Activity activity;
    private String dateType = "";
    private TextView rank;
    private TextView name;
    private TextView model;
    private TextView vin;
    private TextView date;
    private TextView distance;
    private EventinfoModel eventinfoModel;

    public static EcoDrivingEventFragment newInstance(String mDateType, Activity activity){
        EcoDrivingEventFragment fragment = new EcoDrivingEventFragment();
        fragment.setDateType(mDateType);
        fragment.setActivity(activity);
        return fragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setDateType(String dateType) {
        this.dateType = dateType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eco_driving_event, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViewData();
    }

    private void initView() {
        rank = (TextView) getView().findViewById(R.id.rank);
        name = (TextView) getView().findViewById(R.id.name);
        model = (TextView) getView().findViewById(R.id.model);
        vin = (TextView) getView().findViewById(R.id.vin);
        date = (TextView) getView().findViewById(R.id.date);
        distance = (TextView) getView().findViewById(R.id.distance);
    }

    private String getEcoValue(String ecoValue) {
        String value = "0";
        try {
            value = String.valueOf((int) Float.parseFloat(ecoValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Subscribe
    public void updateRankEvent(EcoDrivingResultEvent ecoDrivingResultEvent) {
        String firstName = ecoDrivingResultEvent.getEventResultModel().getUserinfoBody().getUserinfoList().getUser().getFirstName();
        EventResult eventResult = ecoDrivingResultEvent.getEventResultModel().getUserinfoBody().getUserinfoList().getUser();
        Log.d("Test", "Bus first :: " + eventResult.getOdo());
        // With no Odo value nothing is written and every view keeps its previous text.
        if (eventResult.getOdo() != null) {
            String strNum = eventResult.getOdo().trim().toString();
            // The default-locale parser accepts grouping separators, so in an English locale
            // "12,345" gives 12345; it reads a leading number and ignores trailing text.
            NumberFormat nf = NumberFormat.getInstance();
            Number num = null;
            try {
                num = nf.parse(strNum);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A ParseException leaves num null, which counts as an Odo of 0 and so keeps the rank
            // hidden unless the threshold is 0 or less.
            long longValue = num != null ? num.longValue() : 0;
            // Integer.parseInt needs a plain decimal integer here, with no separators or fraction,
            // or it throws and the rest of the handler does not run.
            int intDist = Integer.parseInt(EcoDrivingStatisticActivity.distance);
            String rankText = " - ";


            // Example: Odo "1,250" with distance "1000" and isEnd false gives 1250 >= 1000, so the
            // rank is shown; once isEnd is true the rank stays " - " whatever the Odo.
            if(longValue >= intDist && !ecoDrivingResultEvent.getEventResultModel().isEnd){
                rankText = eventResult.getRnk();
            }

            rank.setText(rankText);

            String driverFirstName = "";
            String driverLastName = "";

            if (eventResult.getFirstName() != null) {
                driverFirstName = eventResult.getFirstName();
            }
            if (eventResult.getLastName() != null) {
                driverLastName = eventResult.getLastName();
            }

            // Missing name parts become empty strings, so a driver with only a first name shows
            // that name followed by two spaces.
            name.setText(driverFirstName + "  " + driverLastName);
            model.setText(eventResult.getVehiclename());
            vin.setText(eventResult.getVin());
            date.setText(EcoDrivingStatisticActivity.startDate+" - "+EcoDrivingStatisticActivity.endDate);
            // Groups digits by the default locale, so 1000 becomes "1,000" and the view reads
            // "1,000km"; after the event ends it reads " - km".
            String startDistT = String.format("%,d", intDist);
            String startDist = " - ";


            if(!ecoDrivingResultEvent.getEventResultModel().isEnd){
                startDist = startDistT;
            }
            distance.setText(startDist + "km");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    private void initViewData(){

    }
}
