/*
 * Lists the student's exam sessions and opens a detail screen for one of them. onCreateView sets
 * up the list, calls fillList and starts the title animation. fillList asks AofExamController for
 * sessions, and its onResult callback stores them in examInfoList and builds the rows through
 * setRecyclerAdapter. When exactly one session comes back, the callback opens its detail screen,
 * at most once per instance. Tapping a row opens the same screen with that session, and onStop
 * cancels pending "Aof_Exam" requests.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofExamController;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

public class ExamSessionFragment extends FragmentTemplate implements
        OnRecyclerViewItemClickListener {


    RecyclerView mainRecyclerView;

    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * RecyclerView'a atanacak olan sinavlarin listesi
     */


    private ArrayList<Exam> examInfoList;

    /**
     * Eger liste 1 elemanli ise detaylari gostermeye yarayan anahtar
     */
    private boolean showedExamInfo = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // recyclerview için template layout;
        View view = inflater.inflate(R.layout.fragment_sub_main, container,
                false);

        ButterKnife.bind(this, view);
        // With a null mActivity the request and all setup are skipped, and the view is returned
        // empty.
        if (mActivity != null) {
            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.scrollToPosition(0);
            mainRecyclerView.setLayoutManager(llm);
            mainRecyclerView.setHasFixedSize(true);

            // The request is sent before the title animation starts. onResult stops the animation
            // whether or not the result was used.
            fillList();
            sendClassName(getClass().getSimpleName());

            // Baslik icin isaret verici animation basliyor
            startTitleAnimation();

        }
        return view;
    }

    private void fillList() {


        AofExamController controller = new AofExamController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {

                if (ExamSessionFragment.this.mActivity != null) {

                    AofResult response = (AofResult) result;

                    // Connectivity is checked when the result arrives. With a connection but a
                    // non-SUCCESS result code, neither rows nor a popup are shown.
                    if (Connectivity.isConnected(ExamSessionFragment.this.getActivity())) {
                        if (response.getResultCode() == ControllerResult.SUCCESS) {
                            examInfoList = response.getAofExamInfoList();

                            // An empty session list shows the generic error popup instead of rows.
                            if (examInfoList.size() != 0) {
                                setRecyclerAdapter(mainRecyclerView);

                                // Eger tek eleman varsa bilgileri gosteriyoruz
                                if (examInfoList.size() == 1 && !showedExamInfo) {
                                    // A single session skips the list and opens its detail screen
                                    // directly. showedExamInfo is set only after the switch, so a
                                    // later result on this same instance lists the session instead
                                    // of switching again.
                                    Bundle extras = new Bundle();
                                    extras.putString("title", examInfoList.get(0)
                                            .getName());
                                    extras.putSerializable("sinav",
                                            examInfoList.get(0));

                                    if (ExamSessionFragment.this.mActivity != null) {
                                        switchFragment(Enums.Button.EXAM_SESSION_INFO, extras);
                                        showedExamInfo = true;
                                    }

                                }
                            } else
                                showErrorPopup(ExamSessionFragment.this.mActivity.getString(R.string.error),
                                        ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                        }
                    } else
                        showErrorPopup(ExamSessionFragment.this.mActivity.getString(R.string.noconnection),
                                ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);

                }

                // This runs on every callback, including when mActivity is null, so the animation
                // never stays on.
                stopTitleAnimation();
            }
        };

        if (mActivity != null)
            controller.getAofExam();
    }


    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        // examInfoList must already be set. Here it is called only from onResult, after the
        // assignment.
        super.setRecyclerAdapter(recyclerView);

        if (recyclerView != null) {
            ArrayList<RecyclerItemModel> rowList = new ArrayList<RecyclerItemModel>();

            for (Exam exam : examInfoList) {
                // Each exam's toString is the row text, and the row height value is 1. Rows keep
                // the order of examInfoList.
                rowList.add(RecyclerItemModel.createRecyclerItem(exam.toString()).setHeight(1));
            }


            // This fragment is passed as the click listener, so taps arrive at
            // onRecyclerViewItemClick with the row position.
            SimpleListItemRecyclerAdapter myAdapter = new SimpleListItemRecyclerAdapter(rowList, this);
            recyclerView.setAdapter(myAdapter);
        }
    }


    @Override
    public void onRecyclerViewItemClick(int position) {
        Bundle extras = new Bundle();
        // The position maps one-to-one onto examInfoList, because each exam produced exactly one
        // row in the same order.
        extras.putSerializable("sinav", examInfoList.get(position));
        extras.putString("title", examInfoList.get(position)
                .getName());

        if (mActivity != null) {
            switchFragment(Enums.Button.EXAM_SESSION_INFO, extras);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        //Listeden cıkınca volley cagırını sonlandır
        if (mActivity != null) {
            // The tag must match the one on the controller's requests, or this cancels nothing.
            VolleySingleton.getInstance(
                    mActivity.getApplicationContext())
                    .getRequestQueue().cancelAll("Aof_Exam");
        }
    }

}
