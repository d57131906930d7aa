/*
 * Builds a form for sending a message: the user picks a message type, then one or more receivers,
 * enters a topic and body, and may tick send-as-mail. Creating the view starts a fetch of message
 * types. Choosing any type but the first fetches that type's receivers, which
 * fillMessageTypesByUsers flattens into one label list for the multi-select spinner while keeping
 * separate object lists of people, courses and units. For "DANISMANLIK_YAPTIGI" a unit spinner
 * appears and its choice replaces the receiver labels. onClick checks the form, maps the selected
 * indices back into those lists and hands a new MessageReceiversModel to messageController.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.oncampus.MessageController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusResult;
import edu.torrilio.mobil.tetra.core.model.BirimAlicilari;
import edu.torrilio.mobil.tetra.core.model.DesteklenenDil;
import edu.torrilio.mobil.tetra.core.model.LabelViewModel;
import edu.torrilio.mobil.tetra.core.model.MesajAlicisi;
import edu.torrilio.mobil.tetra.core.model.MesajDersBilgi;
import edu.torrilio.mobil.tetra.core.model.MessageReceiversModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.model.YetkiliOlunanBirim;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageTypesFragment extends FragmentTemplate implements AnadoluAPIListener, View.OnClickListener{

    Spinner spinner_message_type;
    Spinner spinner_birimalicilari;
    MultiSpinner spinner_messagebyusertype;
    FloatingActionButton send;
    EditText messageEditText;
    EditText topicEditText;
    CheckBox sendAsMail;

    ArrayList<String> messageTypes;
    MessageController messageController;
    /**
     * One-entry label array that the receiver spinner shows after the type spinner is filled and
     * before any receivers arrive.
     */
    String placeholder[];
    MessageReceiversModel messageReceiverModel;
    /**
     * Receiver objects filled in the same loops that append labels to receiverList; onClick looks
     * up selected spinner indices in these lists. All are rebuilt on each fillMessageTypesByUsers
     * call.
     */
    ArrayList<MesajAlicisi> receivers;
    ArrayList<MesajDersBilgi> receiverClasses;
    /**
     * Keys are the LabelViewModel values from getProgramAdi, so lookups depend on that type's
     * equals and hashCode. When two units have equal labels, the later put replaces the earlier
     * list.
     */
    HashMap<LabelViewModel,List<MesajAlicisi>> receiverBirimAlicilari;
    ArrayList<YetkiliOlunanBirim> receiverYetkiliBirimler;
    /**
     * Unit chosen in the unit spinner. It is cleared whenever new receivers load, and onClick
     * refuses a "DANISMANLIK_YAPTIGI" send while it is null.
     */
    BirimAlicilari selectedBirim;

    /**
     * Labels shown in the multi-select receiver spinner; a unit selection replaces this list with
     * that unit's people.
     */
    ArrayList<String> receiverList;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message_type, container, false);
        // Fills the view fields through MessageTypesFragment_ViewBinding; it must run before send
        // is used below, or send would still be null.
        ButterKnife.bind(this, view);

        send.setOnClickListener(this);

        // The result comes back through the controller callback, which replaces messageTypes and
        // stops the title animation on every path.
        fetchMessageTypes();
        startTitleAnimation();
        sendClassName(getClass().getSimpleName());

        messageTypes = new ArrayList<>();
        placeholder = new String[]{
                mActivity.getString(R.string.select),
        };

        // Kept only for sending in onClick. Each fetch uses its own anonymous controller that
        // overrides onResult.
        messageController = new MessageController(mActivity);

        return view;
    }

    private void fetchMessageTypes() {
        new MessageController(mActivity) {
            @Override
            public void onResult(final ControllerResult result) {
                if (result.getResultCode() == ControllerResult.SUCCESS) {
                    messageTypes = ((OnCampusResult) result).getMessageTypeArrayList();
                    // The first server entry is dropped and replaced by the "select" label, so
                    // index 0 always means "nothing chosen". An empty list from the server shows
                    // the error popup instead.
                    if (messageTypes == null || messageTypes.size() == 0) {
                        showErrorPopup(mActivity.getString(R.string.no_message_error));
                    } else {
                        // With a single server entry the list becomes just the select label, so no
                        // real type can be chosen.
                        messageTypes.remove(0);
                        messageTypes.add(0, mActivity.getString(R.string.select));
                        fillMessageTypes(messageTypes);
                    }
                } else {
                    showErrorPopup(mActivity.getString(R.string.no_message_error));
                }
                stopTitleAnimation();
            }
        }.getMessageTypes();
    }

    /**
     * Binds the type list to the first spinner. Because the adapter and the listener share the
     * same list, a spinner position indexes types directly.
     */
    private void fillMessageTypes(final ArrayList<String> types) {
        ArrayAdapter<String> messageTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, types);
        messageTypeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner_message_type.setAdapter(messageTypeAdapter);

        spinner_message_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Position 0 is the select label, so choosing it fetches no receivers and leaves
                // the previous receiver list in place.
                if (position != 0) {
                    fetchMessageTypesByUsers(types.get(position));
                }
                // The unit spinner shows only for "DANISMANLIK_YAPTIGI"; every other entry, the
                // select label included, hides it.
                if(spinner_message_type.getAdapter().getItem(position).equals("DANISMANLIK_YAPTIGI")){
                    spinner_birimalicilari.setVisibility(View.VISIBLE);
                }
                else{
                    spinner_birimalicilari.setVisibility(View.GONE);
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Puts the placeholder in the receiver spinner, so no receiver can be picked before a type
        // is chosen.
        spinner_messagebyusertype.setItems(placeholder);
    }

    /**
     * Asks the server for the receivers of userType; on success the model is kept in
     * messageReceiverModel for fillMessageTypesByUsers.
     */
    private void fetchMessageTypesByUsers(final String userType) {
        new MessageController(mActivity) {
            @Override
            public void onResult(final ControllerResult result) {
                if (result.getResultCode() == ControllerResult.SUCCESS) {
                    messageReceiverModel = ((OnCampusResult) result).getMessageReceiversModel();
                    if (messageTypes == null || messageTypes.size() == 0) {
                        showErrorPopup(mActivity.getString(R.string.no_message_error));
                    } else {
                        fillMessageTypesByUsers(messageReceiverModel);
                    }
                } else {
                    showErrorPopup(mActivity.getString(R.string.no_message_error));
                }
                stopTitleAnimation();
            }
        }.getMessageUserByType(userType);
    }


    /**
     * Rebuilds every receiver list from scratch, so receivers of an earlier type never stay
     * behind. Example: two people and one course give receiverList = ["Ad1 Soyad1", "Ad2 Soyad2",
     * course name], with two entries in receivers and one in receiverClasses.
     */
    private void fillMessageTypesByUsers(MessageReceiversModel messageReceiversModel) {
        ArrayList<MesajAlicisi> mesajAlicisi = messageReceiversModel.getMesajAlicilari();
        ArrayList<MesajDersBilgi> mesajDersBilgiList = messageReceiversModel.getMesajDersBilgiList();
        ArrayList<BirimAlicilari> birimAlicilariArrayList = messageReceiversModel.getBirimAlicilariList();
        ArrayList<YetkiliOlunanBirim> yetkiliOlunanBirims = messageReceiversModel.getYetkiliOlunanBirimler();
        receiverList = new ArrayList<>();
        final ArrayList<LabelViewModel> receiverBirimList = new ArrayList<>();
        receivers = new ArrayList<>();
        receiverClasses = new ArrayList<>();
        receiverYetkiliBirimler = new ArrayList<>();
        receiverBirimAlicilari = new HashMap<>();


        if(mesajAlicisi != null){
            for(MesajAlicisi s: mesajAlicisi){
                receiverList.add(s.getAd() + " " + s.getSoyad());
                receivers.add(s);
            }
        }

        // Like the people list, the course, unit and birim lists are skipped when the server
        // leaves them out.
        if(mesajDersBilgiList != null){
            for(MesajDersBilgi c: mesajDersBilgiList){
                // Courses and authorised units are labelled with their Turkish name from the
                // language map.
                receiverList.add(c.getDersBilgi().getAdi().getLanguageMap().get(DesteklenenDil.TR));
                receiverClasses.add(c);
            }
        }
        if(yetkiliOlunanBirims != null){
            for(YetkiliOlunanBirim y: yetkiliOlunanBirims){
                receiverList.add(y.getAd().getLanguageMap().get(DesteklenenDil.TR));
                receiverYetkiliBirimler.add(y);
            }
        }
        if(birimAlicilariArrayList != null){
            for(BirimAlicilari b: birimAlicilariArrayList){
                // Unit labels go to the separate unit spinner, not to receiverList, and each label
                // keys its people in receiverBirimAlicilari.
                receiverBirimList.add(b.getProgramAdi());
                receiverBirimAlicilari.put(b.getProgramAdi(),b.getAliciList());
            }
        }


        ArrayAdapter<LabelViewModel> birimAdapter = new ArrayAdapter<LabelViewModel>(getActivity(), android.R.layout.simple_spinner_item, receiverBirimList);
        birimAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        // Cleared so that a unit chosen for an earlier type is not reused.
        selectedBirim = null;
        spinner_birimalicilari.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                // A fresh list replaces the field, so the receiver spinner then shows only the
                // chosen unit's people.
                receiverList = new ArrayList<>();
                // selectedBirim is replaced on each unit selection, even when that unit has no
                // receivers. In that case the receiver spinner is emptied.
                selectedBirim = new BirimAlicilari(receiverBirimAlicilari.get(receiverBirimList.get(position)),receiverBirimList.get(position));
                if(receiverBirimAlicilari.get(receiverBirimList.get(position)) != null){
                    for(MesajAlicisi m : receiverBirimAlicilari.get(receiverBirimList.get(position))){
                        receiverList.add(m.getAd() + " " + m.getSoyad());
                        Log.d("receiverbirimalicilari2",m.getAd() + " " + m.getSoyad());
                    }
                    spinner_messagebyusertype.setItems(receiverList);
                }else{
                    spinner_messagebyusertype.setItems(receiverList);
                    Log.d("list is null","receiverBirimAlicilari.get(receiverBirimList.get(position)) is null");
                }

            }
            public void onNothingSelected(AdapterView<?> arg0){}
        });

        for(String m : receiverList){
            Log.d("receiverbirimalicilari3",m);
        }
        // The combined list goes to the receiver spinner first; a later unit selection replaces it
        // through the listener set above.
        spinner_messagebyusertype.setItems(receiverList);
        spinner_birimalicilari.setAdapter(birimAdapter);

    }
    /**
     * Any API failure reported to this listener shows the same generic fetch-error popup.
     */
    @Override
    public void onAPIFailure(int tag, String message, boolean isMoreMessage) {
        showErrorPopup(getString(R.string.course_list_fetch_error_message));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued or running Volley requests with this tag, so none of their callbacks run
        // once the fragment has stopped.
        if (mActivity != null)
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Oncampus_Message_Type");
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: type chosen, receivers chosen (and a unit for
        // "DANISMANLIK_YAPTIGI"), body not empty, topic not empty. The first failing check shows a
        // toast and nothing is sent.
        if(spinner_message_type.getSelectedItemPosition()==0){
            Toast.makeText(getActivity(),R.string.selectmessagetype,Toast.LENGTH_LONG).show();
        }
        else if(spinner_messagebyusertype.getSelectedIndices().isEmpty() || (selectedBirim == null && spinner_message_type.getSelectedItem().toString().equals("DANISMANLIK_YAPTIGI"))){
            Toast.makeText(getActivity(),R.string.selectmessagereceiver,Toast.LENGTH_LONG).show();        }
        else if(messageEditText.getText().length() == 0 || messageEditText.getText()==null){
            Toast.makeText(getActivity(),R.string.emptymessage,Toast.LENGTH_LONG).show();        }
        else if(topicEditText.getText().length() == 0 || topicEditText.getText()==null){
            Toast.makeText(getActivity(),R.string.emptytopic,Toast.LENGTH_LONG).show();        }
        else {
            ArrayList<MesajAlicisi> mesajAlicisis ;
            List<Integer> mesajAlicisItemsSelected;
            mesajAlicisis= new ArrayList<>();
            // Each block below reads the same selected indices, but only the block matching the
            // chosen type fills its list; the others stay empty. Example: "DERS_VERDIGI" with
            // indices [0, 2] sends receiverClasses entries 0 and 2 and no people or units.
            mesajAlicisItemsSelected = spinner_messagebyusertype.getSelectedIndices();

            if(spinner_message_type.getSelectedItem().toString().equals("HOCAYA_GONDER") || spinner_message_type.getSelectedItem().toString().equals("DANISMANIMA_GONDER")){
                for(int i =0;i<mesajAlicisItemsSelected.size();i++){
                    MesajAlicisi t = receivers.get(mesajAlicisItemsSelected.get(i));
                    // The flag is set on the object held in receivers itself, so it stays set for
                    // later sends from the same list.
                    t.setMesajAlacak(true);
                    mesajAlicisis.add(t);
                }
            }



            ArrayList<MesajDersBilgi> mesajDersBilgis ;
            List<Integer> mesajDers;
            mesajDersBilgis= new ArrayList<>();
            mesajDers = spinner_messagebyusertype.getSelectedIndices();

            if(spinner_message_type.getSelectedItem().toString().equals("DERS_VERDIGI")){
                for(int i =0;i<mesajDers.size();i++){
                    MesajDersBilgi t = receiverClasses.get(mesajDers.get(i));
                    t.setMesajAlacak(true);
                    mesajDersBilgis.add(t);
                }
            }


            ArrayList<YetkiliOlunanBirim> yetkiliOlunanBirims ;
            List<Integer> yetkiliOlunihs;
            yetkiliOlunanBirims= new ArrayList<>();
            yetkiliOlunihs = spinner_messagebyusertype.getSelectedIndices();

            if(spinner_message_type.getSelectedItem().toString().equals("YETKILI_OLDUGU_BIRIM")){
                for(int i =0;i<yetkiliOlunihs.size();i++){
                    YetkiliOlunanBirim t = receiverYetkiliBirimler.get(yetkiliOlunihs.get(i));
                    t.setMesajAlacak(true);
                    yetkiliOlunanBirims.add(t);
                }
            }

            ArrayList <MesajAlicisi> mesajAlicisiArrayList = new ArrayList<>();
            ArrayList<BirimAlicilari> birimAlicilari = new ArrayList<>();
            List<Integer> birimAlicilariItems;
            birimAlicilariItems = spinner_messagebyusertype.getSelectedIndices();

            if(spinner_message_type.getSelectedItem().toString().equals("DANISMANLIK_YAPTIGI")){
                for(int i =0;i<birimAlicilariItems.size();i++){
                    MesajAlicisi t = selectedBirim.getAliciList().get(yetkiliOlunihs.get(i));
                    t.setMesajAlacak(true);
                    mesajAlicisiArrayList.add(t);
                }
            }
            // birimAlicilari always holds exactly one entry, which is null unless a unit was
            // chosen.
            birimAlicilari.add(selectedBirim);




            // The model carries the four filtered lists, and the type string and mail flag go
            // along with it in the send call.
            MessageReceiversModel sortMessageReceiver = new MessageReceiversModel();
            sortMessageReceiver.setMesajAlicilari(mesajAlicisis);
            sortMessageReceiver.setMesajDersBilgiList(mesajDersBilgis);
            sortMessageReceiver.setYetkiliOlunanBirimler(yetkiliOlunanBirims);
            sortMessageReceiver.setBirimAlicilariList(birimAlicilari);
            messageController.sendNewMessage(sortMessageReceiver, topicEditText.getText().toString(), messageEditText.getText().toString(),
                    spinner_message_type.getSelectedItem().toString(),sendAsMail.isChecked());

            Log.d("spinnerselection","spinner 1: " + spinner_message_type.getSelectedItem().toString() +
                    " spinner 2: " + spinner_messagebyusertype.getSelectedStrings() +
                    " content: " + messageEditText.getText() + " topic: " + topicEditText.getText()  );
        }


    }
}
