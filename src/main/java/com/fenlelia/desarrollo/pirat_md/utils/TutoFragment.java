/*
 * Builds the tutorial screen in code: the instructions string goes into a TextView with 32 pixels
 * of padding on each side, wrapped in a ScrollView so that long text can be scrolled.
 */
package com.fenlelia.desarrollo.pirat_md.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlelia.desarrollo.pirat_md.R;

/**
 * The instructions shown by PreferenceTutoActivity.
 */
public class TutoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.instructions_text);
        text.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        return scroll;
    }
}
