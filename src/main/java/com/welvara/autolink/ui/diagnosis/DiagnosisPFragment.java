/*
 * Shown from the start screen when the vehicle does not count as parked. It displays an image
 * while the fragment is started, and its OK button pops the back stack, returning to the screen
 * that added it.
 */
package com.welvara.autolink.ui.diagnosis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;

public class DiagnosisPFragment extends Fragment {

    private Context mContext;
    private ImageView mMainImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diagnosis_p, parent, false);

        mContext = getContext();
        mMainImg = (ImageView) v.findViewById(R.id.diagnosis_first_img);

        Button btn = (Button) v.findViewById(R.id.diagnosis_btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops the transaction that replaced the start screen, so
                // DiagnosisFirstFragment is shown again.
                getFragmentManager().popBackStack();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This pairs with onStop, which clears the drawable so it is not kept while the screen is
        // not visible.
        mMainImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.system_diagnose_pic3));
    }

    @Override
    public void onStop() {
        super.onStop();
        mMainImg.setImageDrawable(null);
    }

}
