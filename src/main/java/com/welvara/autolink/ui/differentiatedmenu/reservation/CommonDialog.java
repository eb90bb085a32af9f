/*
 * Shows the reservation screens' pop-up messages on top of the Activity passed in at construction.
 * Every public method follows the same steps: look up the button label through MultiLanguageUtil,
 * inflate reservation_common_dialog, put the message into txt_comment, show or hide
 * txt_small_notice, attach the buttons to an AlertDialog.Builder and show it at once. The methods
 * differ only in their buttons and in what the positive button does: finish the Activity, just
 * close, or start the H2H or normal reservation screen. No dialog is kept, so each call builds a
 * new one.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 *
 * 예약서비스에서 사용하는 공통 다이얼로그 창
 * 
 */
public class CommonDialog
{
    /**
     * Host Activity, used as the Context for inflation, label lookup and dialog building, and as
     * the target of finish and startActivity in the button handlers; every show method
     * dereferences it, so it must not be null.
     */
    private Activity activity;

    public CommonDialog(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Yes / No 타입의 다이얼로그
     * 
     * @param  comment    알림 메시지
     * @param  yesListener  버튼이 눌러졌을때 동작할 리스너 (버튼 문자열이 'Yes' 인경우)
     * @param  noListener   버튼이 눌러졌을때 동작할 리스너 (버튼 문자열이 'No'  인경우)
     */
    public void showDialogYesNo(String comment, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener)
    {
        // The Yes/No labels are looked up under vehicle_management keys, while the OK dialogs
        // below use a driving_info key.
        String TXT_YES = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_vehicle_management/common_yes");
        String TXT_NO  = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_vehicle_management/common_no");

        // Inflated with a null parent because AlertDialog.Builder.setView places it in the
        // dialog's own container; the small notice line is hidden so only the message shows.
        View v = View.inflate(activity, R.layout.reservation_common_dialog, null);
        ((TextView)v.findViewById(R.id.txt_comment)).setText(comment);
        ((TextView)v.findViewById(R.id.txt_small_notice)).setVisibility(View.GONE);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        
        // A null yesListener does not mean "just close": the default handler finishes the host
        // Activity, so callers who only want the dialog dismissed must pass their own listener.
        if(yesListener == null)
        {
            alert.setPositiveButton(TXT_YES, new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    activity.finish();
                }
            });
        }
        else
        {
            alert.setPositiveButton(TXT_YES, yesListener);
        }
        
        // With a null listener the No button only dismisses the dialog, since AlertDialog buttons
        // close the dialog after any listener runs.
        if(noListener == null)
        {
            alert.setNegativeButton(TXT_NO, null);
        }
        else
        {
            alert.setNegativeButton(TXT_NO, noListener);
        }
        // show returns right away and the listeners run later on the UI thread, so code after this
        // call runs before the user answers.
        alert.show();
    }

    /**
     * OK 타입의 알림창
     * 
     * @param comment
     * @param smallNotice
     */
    public void showDialogOK(String comment, String smallNotice)
    {
        String TXT_OK  = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_driving_info/common_ok");

        View v = View.inflate(activity, R.layout.reservation_common_dialog, null);
        ((TextView)v.findViewById(R.id.txt_comment)).setText(comment);

        // Unlike every other method here, this variant makes txt_small_notice visible and fills it
        // with the second argument.
        TextView txtSmallNotice = (TextView)v.findViewById(R.id.txt_small_notice);
        txtSmallNotice.setVisibility(View.VISIBLE);
        txtSmallNotice.setText(smallNotice);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        
        // The empty handler leaves the OK button with nothing to do but close the dialog, the same
        // as passing null.
        alert.setPositiveButton(TXT_OK, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            }
        });
        alert.show();
    }

    /**
     * Same dialog as the two-argument showDialogOK but with the small notice hidden, for messages
     * that need no second line.
     */
    public void showDialogOK(String comment)
    {
        String TXT_OK  = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_driving_info/common_ok");

        View v = View.inflate(activity, R.layout.reservation_common_dialog, null);
        ((TextView)v.findViewById(R.id.txt_comment)).setText(comment);
        ((TextView)v.findViewById(R.id.txt_small_notice)).setVisibility(View.GONE);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        
        alert.setPositiveButton(TXT_OK, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            }
        });
        alert.show();
    }

    /**
     * 확인을 누르면 예약서비스 >> H2H 예약 페이지로 이동하는 다이얼로그 창
     * 
     * @param comment
     */
    public void showDialogOKAndGoH2H(String comment)
    {
        String TXT_OK  = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_driving_info/common_ok");

        View v = View.inflate(activity, R.layout.reservation_common_dialog, null);
        ((TextView)v.findViewById(R.id.txt_comment)).setText(comment);
        ((TextView)v.findViewById(R.id.txt_small_notice)).setVisibility(View.GONE);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        
        alert.setPositiveButton(TXT_OK, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // Opens the H2H reservation screen; the host Activity is not finished here and
                // stays in place behind it.
                Intent intent = new Intent(activity, ReservationH2HActivity.class);
                // The same new-task flag is set in showDialogOKAndGoNor; changing it in one place
                // and not the other would make the two screens launch differently.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        alert.show();
    }

    /**
     * 확인을 누르면 예약서비스 >> 일반 예약 페이지로 이동하는 다이얼로그 창
     * 
     * @param comment
     */
    public void showDialogOKAndGoNor(String comment)
    {
        String TXT_OK  = MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_driving_info/common_ok");

        View v = View.inflate(activity, R.layout.reservation_common_dialog, null);
        ((TextView)v.findViewById(R.id.txt_comment)).setText(comment);
        ((TextView)v.findViewById(R.id.txt_small_notice)).setVisibility(View.GONE);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        
        alert.setPositiveButton(TXT_OK, new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // Same flow as showDialogOKAndGoH2H, but the target is the normal reservation
                // screen.
                Intent intent = new Intent(activity, ReservationNormalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        alert.show();
    }
}
