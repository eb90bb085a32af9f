/*
 * Fragment that only shows a fixed layout. It inflates the layout without attaching it, because
 * the fragment framework adds the returned view to the container itself.
 */
package com.welvara.autolink.ui.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;

/**
 * Result of a check that found no active trouble code.
 */
public class DiagnosisThirdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnosis_third, parent, false);
    }
}
