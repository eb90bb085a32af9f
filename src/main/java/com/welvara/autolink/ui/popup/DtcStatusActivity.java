/*
 * A dialog-style popup that lists trouble codes. It places a DiagnosisTroubleListFragment, built
 * from the list passed in the intent, into fl_trouble_list. Its two click handlers either place a
 * call through CallServiceUtil or close the popup.
 */
package com.welvara.autolink.ui.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.ui.diagnosis.fragment.DiagnosisTroubleListFragment;
import com.welvara.autolink.utils.CallServiceUtil;

import java.util.ArrayList;

public class DtcStatusActivity extends BaseDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_dtc_status);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The extra is read as a raw ArrayList. If the extra is absent, null is passed to the
        // fragment factory.
        ArrayList diagnosisList = (ArrayList) getIntent().getSerializableExtra("com.ixrotec.dcs.dtc.data");
        getSupportFragmentManager().beginTransaction().add(R.id.fl_trouble_list, DiagnosisTroubleListFragment.newInstance(diagnosisList)).commit();
    }

    public void onClickClose(View view) {
        // Whatever its name, this handler starts a call to the fixed service number.
        // onClickPopClose is the one that finishes the popup.
        CallServiceUtil.startCall(getApplicationContext(), "55500000");
    }

    public void onClickPopClose(View view) {
        finish();
    }
}
