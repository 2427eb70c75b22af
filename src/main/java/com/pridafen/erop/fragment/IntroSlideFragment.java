/*
 * Fragment whose entire view is a layout chosen by the caller. newInstance stores the layout id in
 * the arguments under "layoutResId", onCreate reads it back and onCreateView inflates it.
 */
package com.pridafen.erop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IntroSlideFragment extends Fragment {

    private int layoutResId;

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; the layout id
     * then comes back from the retained arguments.
     */
    public IntroSlideFragment() {

    }

    public static IntroSlideFragment newInstance(int layoutResId) {

        IntroSlideFragment introSlideFragment = new IntroSlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        introSlideFragment.setArguments(args);

        return introSlideFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without that key layoutResId stays 0, which is not a valid layout id.
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutResId = getArguments().getInt("layoutResId");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }

}
