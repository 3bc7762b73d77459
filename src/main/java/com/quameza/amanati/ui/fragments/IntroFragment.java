/*
 * Shows one intro page with a help text and an image, both read from the arguments that
 * newInstance stores. The views are bound in onCreateView, filled in onViewCreated and released in
 * onDestroyView.
 */
package com.quameza.amanati.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quameza.amanati.R;

public class IntroFragment extends Fragment {

    String description;
    int image;

    Unbinder unbinder;
    @BindView(R.id.iv_help) ImageView ivHelp;
    @BindView(R.id.tv_help) TextView tvHelp;

    public static IntroFragment newInstance(String description, int image) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putString("description", description);
        args.putInt("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, so the fragment must be made through newInstance; without
        // arguments getArguments() returns null and this line throws.
        description = getArguments().getString("description");
        image = getArguments().getInt("image");

        tvHelp.setText(description);
        // image is a drawable resource id, resolved against the hosting activity.
        ivHelp.setImageDrawable(ContextCompat.getDrawable(getActivity(), image));
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so nothing uses them after the view is gone.
        unbinder.unbind();
    }
}
