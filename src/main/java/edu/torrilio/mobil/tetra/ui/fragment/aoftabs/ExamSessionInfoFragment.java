/*
 * Shows the details of one exam session, taken from the "sinav" argument. onCreateView binds the
 * views, sets a white background and a vertical layout, and, when an exam is present, calls
 * fillList and shows an informational popup. fillList asks AofExamController for the detail of the
 * exam's value. Its onResult callback attaches an ExamDetailItemRecyclerAdapter over the returned
 * detail, or shows a no-connection popup. The callback always ends by stopping the title
 * animation.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofExamController;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.ExamDetailItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

public class ExamSessionInfoFragment extends FragmentTemplate {

    View mainLayout;
    RecyclerView recyclerView;
    /**
     * Grup başlıkları için overlay
     */
    private StickyHeadersItemDecoration overlay;
    /**
     * Adaptor
     */
    private SimpleListItemRecyclerAdapter recyclerAdapter;

    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.canli_ders_list, container,
                false);
        // Binding must come before mainLayout is used on the next line, or that field is null.
        ButterKnife.bind(this, v);

        mainLayout.setBackgroundColor(Color.WHITE);

        // This is the Exam put under "sinav" by ExamSessionFragment. A missing value leaves the
        // list empty and shows no popup.
        Exam examInfo = (Exam) getArguments().getSerializable(
                "sinav");

        sendClassName(getClass().getSimpleName());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        if (examInfo != null) {
            fillList(examInfo);
            // The popup appears right away, before the detail request returns.
            showErrorPopup(mActivity.getString(R.string.sinavgirisbelgesibilgilendirme), ErrorPopupContent.ALERT_POPUP);
        }
        return v;
    }

    private void fillList(Exam examInfo) {

        AofExamController controller = new AofExamController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                if (ExamSessionInfoFragment.this.mActivity != null) {

                    AofResult response = (AofResult) result;

                    // Connectivity is checked when the result arrives. With a connection but a
                    // non-SUCCESS code, the list stays empty and no popup is shown.
                    if (Connectivity.isConnected(ExamSessionInfoFragment.this.getActivity())) {
                        if (response.getResultCode() == ControllerResult.SUCCESS) {

                            ExamDetailItemRecyclerAdapter adapter = new ExamDetailItemRecyclerAdapter(ExamSessionInfoFragment.this.getActivity(), response.getExamDetail());

                            // This replaces the layout manager set in onCreateView with a new
                            // default LinearLayoutManager, which is also vertical.
                            LinearLayoutManager llm = new LinearLayoutManager(ExamSessionInfoFragment.this.getActivity());

                            // recyclerView is null after unbind, so a late result does not touch a
                            // destroyed view.
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(llm);

                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else
                        showErrorPopup(ExamSessionInfoFragment.this.mActivity.getString(R.string.noconnection),
                                ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);

                }

                stopTitleAnimation();
            }
        };

        // getValue on the exam identifies which session's detail is requested. fillList is reached
        // only with a non-null exam.
        if (mActivity != null)
            controller.getAofExamDetail(examInfo.getValue());

    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);

        if (recyclerView != null) {
            recyclerView.setAdapter(recyclerAdapter);

            recyclerView.addItemDecoration(overlay);
        }
    }

}
