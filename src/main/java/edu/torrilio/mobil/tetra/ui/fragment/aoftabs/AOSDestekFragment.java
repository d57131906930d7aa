/*
 * Builds a support-question form. The identity fields are filled from a "userInfo" argument or,
 * when that is null, from an asynchronous user-info request. The category tree is loaded into two
 * spinners: choosing a top category that has children rebuilds the subcategory spinner, and only a
 * subcategory choice sets selectedCategory. Pressing send checks the subject, question, category
 * and checkbox, then sends the question with the stored userId; when the answer arrives it shows
 * the returned message and pops the fragment off the back stack. Separately, onActivityResult
 * works out the display name of a document returned for request code 42.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekController;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekResult;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekUserInfoController;
import edu.torrilio.mobil.tetra.core.model.AOSDestekCategory;
import edu.torrilio.mobil.tetra.core.model.AOSDestekQuestion;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AOSDestekFragment extends FragmentTemplate {


    private View containerView;
    TextInputEditText textTc;
    TextInputEditText textName;
    TextInputEditText textLastName;
    TextInputEditText textEmail;
    TextInputEditText textSubject;
    TextInputEditText textQuestion;

    Spinner categories;
    Spinner subCategories;

    CheckBox check;
    Button buttonSend;
    /**
     * The chosen subcategory; it is null while the subcategory placeholder is selected, and the
     * send check refuses null.
     */
    AOSDestekCategory selectedCategory;
    /**
     * Set from the "userInfo" argument or from the user-info answer, and sent with each question;
     * it stays 0 until one of those assigns it.
     */
    int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.aos_destek, container, false);
        // ButterKnife.bind creates AOSDestekFragment_ViewBinding, which fills the view fields
        // above, so it must run before any of them is used.
        ButterKnife.bind(this, containerView);
        // getArguments() is dereferenced directly, so the fragment must be given arguments; only
        // the "userInfo" entry may be null, and a null value switches to fetching the user info.
        AOSDestekResult userResult = (AOSDestekResult) getArguments().getSerializable("userInfo");

        // Without passed-in user info the four fields are filled later, when the controller
        // answers; otherwise they are filled at once from the argument.
        if (userResult == null) {
            new AOSDestekUserInfoController((SupportFragmentActivity) getActivity()) {
                @Override
                public void onResult(ControllerResult result) {
                    super.onResult(result);
                    AOSDestekResult res = (AOSDestekResult) result;
                    userId = res.getUserId();
                    textTc.setText(res.getTcId());
                    textName.setText(res.getFirstName());
                    textLastName.setText(res.getLastName());
                    textEmail.setText(res.getEmail());
                }
            }.getUserInfo();
        } else {
            userId = userResult.getUserId();
            textTc.setText(userResult.getTcId());
            textName.setText(userResult.getFirstName());
            textLastName.setText(userResult.getLastName());
            textEmail.setText(userResult.getEmail());
        }

        new AOSDestekController((SupportFragmentActivity) getActivity()) {
            @Override
            public void onResult(ControllerResult result) {
                super.onResult(result);
                AOSDestekResult res = (AOSDestekResult) result;

                // The answer can arrive after the fragment is detached, when getActivity() is null
                // and no adapter can be built, so the spinners are then left untouched.
                if (AOSDestekFragment.this.getActivity() != null) {
                    List<AOSDestekCategory> catList = new ArrayList<>();
                    // A placeholder with id -1 sits at position 0 so that no real category starts
                    // selected; both listeners treat position 0 as no choice.
                    catList.add(new AOSDestekCategory(-1, "Kategori Seçiniz"));
                    catList.addAll(res.getCategories());
                    final ArrayAdapter<AOSDestekCategory> categoryAdapter =
                            new ArrayAdapter<AOSDestekCategory>(AOSDestekFragment.this.getActivity(),
                                    R.layout.spinner_item, catList);

                    categories.setAdapter(categoryAdapter);
                    categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The placeholder at position 0 is ignored, and a category without
                            // children leaves both the subcategory spinner and selectedCategory as
                            // they were.
                            if (position != 0) {
                                AOSDestekCategory cat = categoryAdapter.getItem(position);
                                if (cat.getChildren() != null && cat.getChildren().size() > 0) {
                                    // This list shadows the outer catList; for example, a category
                                    // with three children gives four entries, with the placeholder
                                    // first.
                                    List<AOSDestekCategory> catList = new ArrayList<>();
                                    catList.add(new AOSDestekCategory(-1, "Alt Kategori Seçiniz"));
                                    catList.addAll(cat.getChildren());

                                    final ArrayAdapter<AOSDestekCategory> subCategoryAdapter =
                                            new ArrayAdapter<AOSDestekCategory>(AOSDestekFragment.this.getActivity(),
                                                    R.layout.spinner_item, catList);
                                    subCategories.setAdapter(subCategoryAdapter);
                                    // Each new top-level choice installs a fresh adapter and
                                    // listener, replacing the previous subcategory list.
                                    subCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Going back to the placeholder clears the choice, so
                                            // send is refused again.
                                            if (position != 0) {
                                                selectedCategory = subCategoryAdapter.getItem(position);
                                            }
                                            else
                                                selectedCategory=null;
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                }


            }
        }.getCatgories();
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subject and question count as empty when they hold only whitespace, and the
                // category must be non-null with an id other than 0. The checkbox must also be
                // ticked. Any single failure shows the same generic message.
                if (textSubject.getText().toString().trim().length() == 0
                        || textQuestion.getText().toString().trim().length() == 0
                        || selectedCategory == null
                        || selectedCategory.getId() == 0
                        || !check.isChecked()) {
                    showErrorPopup("Lütfen tüm alanları doldurunuz.", ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                } else {
                    AOSDestekQuestion question = new AOSDestekQuestion();
                    // The stored text is not trimmed; trimming is used only for the emptiness
                    // check.
                    question.setTitle(textSubject.getText().toString());
                    question.setDescription(textQuestion.getText().toString());
                    question.setCategory(selectedCategory.getId());
                    question.setAcceptation(check.isChecked());

                    // Clicks are disabled while the request runs so the same question is not sent
                    // twice; onResult and onError both enable the button again.
                    buttonSend.setClickable(false);
                    new AOSDestekController((SupportFragmentActivity) AOSDestekFragment.this.getActivity()) {
                        @Override
                        public void onResult(ControllerResult result) {
                            super.onResult(result);
                            String message;
                            // If the result is not an AOSDestekResult, or reading its message
                            // throws, the system_error string is shown instead.
                            try {
                                AOSDestekResult res = (AOSDestekResult) result;
                                message = res.getMessage();
                            } catch (Exception e) {
                                message = AOSDestekFragment.this.getString(R.string.system_error);
                            }
                            AOSDestekFragment.this.showErrorPopup(message, ErrorPopupContent.ALERT_POPUP);
                            // Whichever message is shown, the form is popped from the back stack
                            // right after the popup.
                            AOSDestekFragment.this.getFragmentManager().popBackStack();
                            buttonSend.setClickable(true);
                        }

                        @Override
                        public void onError(String message, boolean forceClearData) {
                            buttonSend.setClickable(true);
                        }
                    }.save(userId, question);
                }


            }
        });


        return containerView;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }


    /**
     * The request code onActivityResult matches; results carrying any other code are ignored.
     */
    private static final int READ_REQUEST_CODE = 42;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Resolve the display name of the picked document.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            if (resultData != null) {

                uri = resultData.getData();

                String path = uri.toString();
                File myFile= null;
                myFile = new File(path);
                String uriString = myFile.getAbsolutePath();

                String displayName = null;
                if(path.startsWith("content://")){
                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }else if(path.startsWith("file://")){
                    displayName = myFile.getName();
                }
            }
        }
    }
}
