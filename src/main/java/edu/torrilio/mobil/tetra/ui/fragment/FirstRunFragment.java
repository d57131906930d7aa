/*
 * Inflates the first-run layout and lets ButterKnife bind its views to this fragment; getClassName
 * reports the fixed name "FirstRun".
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;

/**
 * First-run overlay shown over the screen.
 */
public class FirstRunFragment extends FragmentTemplate {

    View layer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_run, container, false);
        // Binding runs on the freshly inflated view before it is returned, so bound fields are set
        // as soon as the view exists.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public String getClassName() {
        return "FirstRun";
    }
}
