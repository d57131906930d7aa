/*
 * Inflates a screen with two buttons and turns each tap into a switchFragment call from
 * FragmentTemplate. One button passes Enums.Button.COURSE_LIST and the other
 * Enums.Button.CANLI_DERS_LIST. The fragment keeps no state. Unlike CanliDersListFragment, it does
 * not call sendClassName in onCreateView.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;

/**
 * Entry of e-learning: opens the course list or the live classes.
 */
public class EOgrenmeFragment extends FragmentTemplate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eogrenme, container, false);
        view.findViewById(R.id.course_list_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(Enums.Button.COURSE_LIST);
            }
        });
        view.findViewById(R.id.canli_ders_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(Enums.Button.CANLI_DERS_LIST);
            }
        });
        return view;
    }

    @Override
    public String getClassName() {
        // A fixed string, not the simple class name, so renaming the class leaves this value
        // unchanged.
        return "EOgrenme";
    }
}
