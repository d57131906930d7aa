/*
 * Shows a second-university pre-application form in which choosing a learning status loads that
 * status's departments into a multi-select spinner, and the send button checks the fields and
 * submits an application. The department request and the submit request each go through their own
 * anonymous IkinciUniversiteController, and their callbacks update the views. The loaded
 * department list is kept in bolumler so that the spinner's selected indices can be turned back
 * into department codes on send. A text watcher on the phone field rewrites the digits the user
 * types into a fixed "+90 (xxx) xxx-xxxx" layout.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.IkinciUniversiteController;
import edu.torrilio.mobil.tetra.core.model.IkinciUniversiteBasvuru;
import edu.torrilio.mobil.tetra.core.model.IkinciUniversiteBolum;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Enums.LearningStatus;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;

import java.util.ArrayList;

/**
 * Pre-application form for the second university program. The user selects a learning status
 * and departments on the spinners and fills the required information.
 * Then, data is sent.
 * Depending on success or fail, the message is shown.
 */
public class IkinciUniversiteFragment extends FragmentTemplate
{

    // Connected views.
    @BindView(R.id.status) Spinner status;
    @BindView(R.id.departments) MultiSpinner departments;
    @BindView(R.id.send) Button sendButton;
    @BindView(R.id.name) TextInputEditText name;
    @BindView(R.id.last_name) TextInputEditText lastName;
    @BindView(R.id.email) TextInputEditText email;
    @BindView(R.id.phone) TextInputEditText phone;

    private View containerView;
    /**
     * Last department list loaded for the chosen status, in the same order as the spinner items
     * built from it; it stays null until the first successful load.
     */
    ArrayList<IkinciUniversiteBolum> bolumler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        containerView = inflater.inflate(R.layout.ikinci_universite, container, false);
        ButterKnife.bind(this, containerView);

        departments.removeSelectAll();

        // Status spinner is set.
        final ArrayAdapter adapter = new ArrayAdapter<Enums.LearningStatus>(getActivity(), R.layout.spinner_item, Enums.LearningStatus.values());
        // The adapter is filled from every LearningStatus value, including DEFAULT, so DEFAULT can
        // be selected and must be rejected later.
        status.setAdapter(adapter);
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // If default is not chosen, related departments are loaded.
                if (status.getSelectedItem() != Enums.LearningStatus.DEFAULT)
                {
                    // Each selection other than DEFAULT starts a new request, and the newest reply
                    // replaces the spinner items.
                    new IkinciUniversiteController(getActivity())
                    {
                        @Override
                        public void onResult(ControllerResult result)
                        {
                            super.onResult(result);

                            AofResult aofResult = (AofResult) result;

                            bolumler = aofResult.getIkinciUniBolumler();

                            ArrayList<String> gelenBolumler = new ArrayList<>();

                            // Builds the spinner labels in the same order as bolumler, so spinner
                            // index i always refers to bolumler.get(i).
                            for (IkinciUniversiteBolum bölüm : bolumler)
                                gelenBolumler.add(Utils.correctSpelling(bölüm.getBölüm()));

                            departments.setSelect("Bölüm Seçiniz");
                            departments.setItems(gelenBolumler);

                        }

                        // On failure the spinner is emptied, so the send check finds no selected
                        // department; bolumler keeps the previous list.
                        @Override
                        public void onError(String errorMessage, boolean isAuthenticated)
                        {
                            ArrayList<String> errorBolumler = new ArrayList<>();
                            departments.setItems(errorBolumler);
                        }
                    }.getDepartment((LearningStatus) status.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        // Listener of send button is set.
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            // The application sends only each selected department's code, looked up by spinner
            // index in bolumler.
            @Override
            public void onClick(View v)
            {
                // Selected department is taken.
                ArrayList<IkinciUniversiteBolum> bolums = new ArrayList<>();

                // Before any departments have loaded, bolumler is null and the spinner has no items
                // to read a selection from; nothing is taken, and the check below asks for one.
                if (bolumler != null)
                for (Integer integer : departments.getSelectedIndices())
                    bolums.add(new IkinciUniversiteBolum(bolumler.get((int) integer).getKod()));

                // Checks that the user filled the required fields.
                if (name.getText().toString().trim().length() == 0 || lastName.getText().toString().trim().length() == 0 || email.getText().toString().trim().length() == 0 || phone.getText().toString().replaceAll("[^\\d]", "").length() <= 2 || status.getSelectedItem() == LearningStatus.DEFAULT || bolums.size() == 0)
                {
                    // The phone check counts digits only: the prefilled "+90 " gives the digits
                    // "90", length 2, so a phone with nothing typed after the prefix is rejected.
                    showErrorPopup("Lütfen tüm alanları doldurunuz.", ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                }
                else
                {
                    // And sends the filled information
                    IkinciUniversiteBasvuru basvuru = new IkinciUniversiteBasvuru(name.getText().toString(), lastName.getText().toString(), email.getText().toString(), ((LearningStatus) status.getSelectedItem()).getCode(), phone.getText().toString(), bolums);

                    new IkinciUniversiteController(getActivity())
                    {
                        @Override
                        public void onResult(ControllerResult result)
                        {
                            super.onResult(result);

                            // The reply can arrive after the fragment has been removed; then
                            // popups and the fragment manager must not be touched.
                            if (!IkinciUniversiteFragment.this.isAdded())
                                return;
                            // On success the popup is shown and the form is closed by popping the
                            // back stack.
                            IkinciUniversiteFragment.this.showErrorPopup("Ön Başvurunuz başarılı bir şekilde tamamlandı.\n- Bu sayfada yapılan işlem ön başvurudur. İkinci üniversite kapsamında kesin kayıt değildir! ");
                            IkinciUniversiteFragment.this.getFragmentManager().popBackStack();
                            sendButton.setClickable(true);
                        }

                        @Override
                        public void onError(String errorMessage, boolean isAuthenticated)
                        {
                            super.onError(errorMessage, isAuthenticated);
                            if (!IkinciUniversiteFragment.this.isAdded())
                                return;
                            IkinciUniversiteFragment.this.showErrorPopup(IkinciUniversiteFragment.this.getString(R.string.system_error));
                            IkinciUniversiteFragment.this.getFragmentManager().popBackStack();
                            sendButton.setClickable(true);
                        }
                    }.save(basvuru);

                    // Disabled right after the request is queued, so a second tap cannot send a
                    // duplicate while it is pending; both callbacks re-enable the button.
                    sendButton.setClickable(false);
                }
            }
        });

        // Phone number setting.
        phone.setText("+90 ");
        // Puts the cursor after the prefix. The text is set before the watcher is added, so the
        // prefix itself is not reformatted.
        Selection.setSelection(phone.getText(), phone.getText().length());
        // The overrides do not call the superclass methods, so only the formatting below is
        // applied to the field.
        phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher()
        {
            // True when the current edit removes more characters than it adds; in that case no
            // reformatting is done, so the user can delete the brackets and dash.
            private boolean backspacingFlag = false;
            // Set just before the field's text is replaced. Replacing the text calls
            // afterTextChanged again, and that nested call only clears the flag, which stops the
            // formatting from running over and over.
            private boolean editedFlag = false;
            // Distance from the cursor to the end of the text, measured before the edit; after
            // reformatting, the cursor is put back the same distance from the end. For example, a
            // cursor at the end gives 0 and stays at the end.
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                cursorComplement = s.length() - phone.getSelectionStart();

                if (count > after)
                    backspacingFlag = true;
                else
                    backspacingFlag = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String string = s.toString();
                // Digits only, including the leading "90" country code, which the substrings below
                // skip by starting at index 2.
                String phone = string.replaceAll("[^\\d]", "");

                if (!editedFlag)
                {
                    // With 8 or more digits, the area code, the next three digits and the rest are
                    // formatted. For example, "905321234567" becomes "+90 (532) 123-4567".
                    if (phone.length() >= 8 && !backspacingFlag)
                    {
                        editedFlag = true;
                        String ans = "+90 (" + phone.substring(2, 5) + ") " + phone.substring(5, 8) + "-" + phone.substring(8);
                        IkinciUniversiteFragment.this.phone.setText(ans);
                        IkinciUniversiteFragment.this.phone.setSelection(IkinciUniversiteFragment.this.phone.getText().length() - cursorComplement);
                    }
                    else if (phone.length() >= 5 && !backspacingFlag)
                    {
                        editedFlag = true;
                        // With 5 to 7 digits only the area code is bracketed. For example,
                        // "905321" becomes "+90 (532) 1".
                        String ans = "+90 (" + phone.substring(2, 5) + ") " + phone.substring(5);
                        IkinciUniversiteFragment.this.phone.setText(ans);
                        IkinciUniversiteFragment.this.phone.setSelection(IkinciUniversiteFragment.this.phone.getText().length() - cursorComplement);
                    }
                }
                else
                {
                    // Reached by the nested call caused by setText above; the flag is cleared so
                    // that the next real edit is formatted again.
                    editedFlag = false;
                }
            }
        });


        return containerView;
    }

    @Override
    public String getClassName()
    {
        // The title comes from a string resource instead of the class name used by other
        // fragments.
        return getString(R.string.ikinci_universite);
    }
}
