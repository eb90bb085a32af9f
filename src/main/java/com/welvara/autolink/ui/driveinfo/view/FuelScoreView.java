/*
 * Shows fuel efficiency as zero to six of six icons. Each constructor reads a reference fuel value
 * from VehicleSpec.sqlite for the model, year and engine stored in preferences, and falls back to
 * 13.15. An average is divided by that reference, scaled to a whole percentage and bucketed into
 * an icon count. The context-only constructor leaves viewItems null, so only the score methods and
 * getFuelValue work on it, while setFuel and clearFuel need the rootView constructor.
 */
package com.welvara.autolink.ui.driveinfo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

public class FuelScoreView {
    private View view;
    private List<ImageView> viewItems;
    private Context context;
    private float fuelValue = 13.15f;

    public FuelScoreView(Context context, View rootView, boolean result) {
        this.context = context;
        this.view = rootView;
        fuelValue = getFuelValue(context);

        viewItems = new ArrayList<>();
        // Order matters: setFuelView shows the first n entries, so the icons run from bad to good.
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_bad1));
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_bad2));
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_normal1));
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_normal2));
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_good1));
        viewItems.add((ImageView) view.findViewById(R.id.iv_fuel_score_good2));
    }

    public FuelScoreView(Context context) {
        this.context = context;
        fuelValue = getFuelValue(context);
    }

    /**
     * For example, an average of 11.0 against 13.15 gives 83.6, truncated to 83, which falls in
     * the over-79 bucket and returns 4.
     */
    public int getFuelScoreCount(float avgFuel) {
        int score = getScore(avgFuel, fuelValue);
        if (score >= 100) {
            return 6;
        } else if (score > 89) {
            return 5;
        } else if (score > 79) {
            return 4;
        } else if (score > 69) {
            return 3;
        } else if (score > 59) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Uses the same thresholds as getFuelScoreCount, so the two must change together.
     */
    public void setFuel(float avgFuel) {
        int score = getScore(avgFuel, fuelValue);
        if (score >= 100) {
            setFuelView(6);
        } else if (score > 89) {
            setFuelView(5);
        } else if (score > 79) {
            setFuelView(4);
        } else if (score > 69) {
            setFuelView(3);
        } else if (score > 59) {
            setFuelView(2);
        } else {
            setFuelView(1);
        }
    }

    public void clearFuel() {
        setFuelView(0);
    }

    private void setFuelView(int score) {
        for (int i = 0; i < viewItems.size(); i++) {
            // A count of n shows indices 0 to n-1, and 0 hides all six. INVISIBLE keeps each
            // icon's layout space, so the row does not shift.
            if (score > i) {
                viewItems.get(i).setVisibility(View.VISIBLE);
            } else {
                viewItems.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public float getFuelValue() {
        return fuelValue;
    }

    private float getFuelValue(Context context) {
        float result = 13.15f;
        HmDBHandler db = null;

        try {
            RbPreference sharedPreference = new RbPreference(context);
            db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/specdb/" + "VehicleSpec.sqlite");
            // Keys that were never stored come through as empty strings and are passed to the
            // lookup as they are.
            String MODELCODE = sharedPreference.getValue("MODELCODE", "");
            String YEARCD = sharedPreference.getValue("YEAR", "");
            String ENGINECD = sharedPreference.getValue("ENGINECODE", "");
            result = db.getFuelValue(MODELCODE, YEARCD, ENGINECD);
        } catch (Exception e) {
            e.printStackTrace();
            result = 13.15f;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Truncates toward zero, so 0.999 becomes 99. A reference of 0 gives Infinity, which the int cast
     * turns into Integer.MAX_VALUE.
     */
    public int getScore(float avgFuel, float reference) {
        return (int) ((avgFuel / reference) * 100);
    }
}
