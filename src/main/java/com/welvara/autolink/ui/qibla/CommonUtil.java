package com.welvara.autolink.ui.qibla;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonUtil {
    public final static int _HANDLER_MSG_UPDATEAZIMUTH = 0;
    public final static int _HANDLER_MSG_SHOWCOMPASS = 1;
    public final static int _HANDLER_MSG_HIDECOMPASS = 2;

    /**
     * Values for Message.what sent from CompassView to its parent handler.
     */
    public static int dpToPx(Context context, int nDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the horizontal physical density (xdpi) over the 160 dpi baseline and rounds to
        // the nearest pixel, e.g. 10 dp at xdpi 320 gives 20 px.
        int nPixel = Math.round(nDp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return nPixel;
    }

    /**
     * Walks every descendant of root and sets the asset font on each TextView. The root itself is
     * not changed, and a null or non-group root does nothing.
     */
    public static void setGlobalFont(Context context, View root){
        if(root != null) {
            if (root instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) root;
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(Typeface.createFromAsset(context.getAssets(), "GenesisSansHead-Light.otf"));
                    }
                    setGlobalFont(context, child);
                }
            }

        }
    }


    /**
     * The array must hold at least one element, because array[0] is read first.
     */
    public static float getMax(float[] array) {
        float max = array[0];

        for(int i = 1; i < array.length; i++) {
            max = max > array[i]? max : array[i];
        }

        return max;
    }

    /**
     * The array must hold at least one element, because array[0] is read first.
     */
    public static float getMin(float[] array) {
        float min = array[0];

        for(int i = 1; i < array.length; i++) {
            min = min < array[i]? min : array[i];
        }

        return min;
    }

    /**
     * 두 지점사이의 각도 계산
     */
    public static float getAngleTwoAreas(double lat1, double long1, double lat2,double long2) {
        /*case 1,2,3,4 (N : S)(E : W)
            lat1 = N 위도 현재위치 lat2 = M 위도 타겟위치
            long1 = E 경도 현재위치 long2 = g 경도 타겟위치
            C는 long1 - long2 구의 중심에서의 각도
            두 지점 거리 각도를 z,/_AOB 각도를 R이라 할 때
            cosz = sinMsinN  + cosMcosNcosC*/

        double d_z = Math.acos( Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos( long1 - long2 ) );
        // 구면 삼각형 공식
        double d_R = Math.acos( ( Math.sin(lat2) - Math.sin(lat1) * Math.cos( d_z ) ) / (Math.cos(lat1) * Math.sin(d_z) ) );
        // long2 - long1 180도가 넘는경우에는 360도에서 해당 각도를 - 해준다
        float f_degree = 0.0f;
        // Math.acos gives R in 0..π, so the bearing is mirrored to 360 minus R when the target
        // lies westward. With R = π/2 this gives about 90, or about 270 to the west.
        if( Math.sin(long2 - long1) < 0.0d ){
            f_degree = (float)(360.0 - d_R * (180.0 / 3.14159));
        }
        else{
            f_degree = (float)(d_R * (180.0 / 3.14159));
        }
        return f_degree;
    }
}
