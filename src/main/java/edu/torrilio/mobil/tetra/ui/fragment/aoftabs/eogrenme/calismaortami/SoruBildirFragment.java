/*
 * Screen for reporting an error in a question: it reads the question id from its arguments, and on
 * send passes that id with the typed text to a ReportErrorController, then navigates back.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.elearning.ReportErrorController;
import edu.torrilio.mobil.tetra.core.model.QuestionFeedback;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Popup;

public class SoruBildirFragment extends FragmentTemplate
{
    /**
     * Filled by the matching view binding during ButterKnife.bind in onCreateView; null before
     * that and after unbinding.
     */
    EditText text;
    Button cancel;
    Button send;

    int questionId;

    @Override
    public String getClassName()
    {
        return this.getClass().getName();
    }


    private boolean touch;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        android.view.View view = inflater.inflate(R.layout.soru_bildir, container,
                false);
        ButterKnife.bind(this, view);

        // Whoever opens this fragment must set the arguments bundle; a missing key yields 0 from
        // getInt, not an error.
        questionId = getArguments().getInt("questionId");

        return view;
    }

    public void cancel()
    {
        getActivity().onBackPressed();
    }

    public void send()
    {
        // onResult shows its popup through mActivity; the back navigation below is requested right
        // after the report call, without waiting for onResult.
        ReportErrorController reportErrorController = new ReportErrorController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                new Popup(mActivity).info("Hata bildirimi yapılmıştır.").show();
            }
        };
        reportErrorController.reportQuestionError(new QuestionFeedback(questionId,text.getText().toString()));
        getActivity().onBackPressed();

    }

}
