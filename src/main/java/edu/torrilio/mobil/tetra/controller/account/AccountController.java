/*
 * Signs a user in and builds their menu from server data. A single sign-on token is first resolved
 * to a client id through an XML web service. User details then come from a REST API using Basic
 * authentication built from that token. A JSON profile of roles and menu buttons is stored in the
 * local ORMLite database. Each network step reports to a listener instead of starting the next
 * step. IdentifyUserTask rebuilds the button and role tables from scratch, and may open a login
 * session and register the device for push messages. The accountResult field is shared between
 * that task and the delete helpers.
 */
package edu.torrilio.mobil.tetra.controller.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.InnerMenuButton;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.listener.AccountActivityListener;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.util.Enums;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AccountController extends ControllerTemplate {

    /**
     * Base for the sign-on service; SSOTokenResolve adds the method name and the token as a query
     * parameter.
     */
    private final String aadUrl = "https://mail.torrilio.edu.tr/anadoluad/anadoluad.asmx/";
    /**
     * Base for user details; identifyUserFromApi adds p and tc query parameters to it.
     */
    private String apiUrl = "https://mobiladmin.torrilio.edu.tr/AnadoluApp/panel/API/v5.0/";
    /**
     * Field initializers run after super(context) returns, so getBaseUrl() already sees the state
     * set up by ControllerTemplate.
     */
    private final String mobilUrl = getBaseUrl() + "user/photo";

    /**
     * Written by the delete helpers when a delete fails, and replaced when IdentifyUserTask
     * finishes parsing or fails; the task then returns this field.
     */
    private AccountResult accountResult;
    private AccountActivityListener accountActivityListener;
    private GCMController gcmController;
    UserManager manager;

    AnadoluAPIListener anadoluAPIListener;

    /**
     * Kept from login so that IdentifyUserTask can pass it to createLoginSession later.
     */
    private String token;

    public AccountController(Context context, AccountActivityListener accountActivityListener, AnadoluAPIListener anadoluAPIListener) {
        super(context);
        this.accountActivityListener = accountActivityListener;
        this.anadoluAPIListener = anadoluAPIListener;
        gcmController = new GCMController(getContext());
        manager = new UserManager(context);
    }

    public void login(String token) {
        this.token = token;
        SSOTokenResolve(token, accountActivityListener);
    }

    /**
     * Reads the packaged settings.json off the main thread and feeds its text into identifyUser in
     * place of a server response.
     */
    public void identifylogoutUser() {
        new IdentifyLogoutUserTask().execute();
    }

    /**
     * Expects the JSON profile text, or the literal "500", which is reported as a server error
     * without touching the database.
     */
    public void identifyUser(String userSettings) {

        new IdentifyUserTask().execute(userSettings);
    }

    public void fetchUserInfo(String userTokenValue, String ssoToken) {
        identifyUserFromApi(accountActivityListener, userTokenValue, ssoToken);
    }

    public void getUserPhoto(String username) {
        getUserPhoto(username, accountActivityListener);
    }

    /**
     * parseXml catches its own errors and returns an empty string, so the listener is still called
     * with an empty client id when parsing fails; this catch covers the cast and the listener
     * call.
     */
    private void SSOTokenResolve(String token, final AccountActivityListener accountActivityListener) {

        Request accountTokenRequest = new Request(getContext(), Request.RequestType.STRING_REQUEST, aadUrl + "SSOToken_Resolve?token=" + token) {
            @Override
            public void onSuccess(Object data) {
                try {
                    String xmlResponse = (String) data;
                    String clientId = parseXml(xmlResponse);

                    accountActivityListener.onTokenValidated(clientId, token);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    e.printStackTrace();
                }
            }
        };

        accountTokenRequest.start("Account_Token");
    }


    private void identifyUserFromApi(final AccountActivityListener accountActivityListener, String userTokenValue, String ssoToken) {

        // The token is stored before the request starts, so it is saved even when the request
        // fails.
        manager.setKeySsoToken(ssoToken);
        final String url = apiUrl + "?p=and&tc=" + userTokenValue;
        // NO_WRAP keeps the encoded credentials on one line, as a header value needs; for user u
        // and token t the header becomes "Basic " plus the Base64 of "u:t".
        String basicAuthValue = Base64.encodeToString((Constant.appApi_U + ":" + ssoToken).getBytes(), Base64.NO_WRAP);

        Request accountApiRequest = new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
            @Override
            public void onSuccess(Object data) {
                accountActivityListener.onUserInfoFetched((String) data);
            }
        };

        accountApiRequest.setBase64(Base64.NO_WRAP).addHeaderParameter("Authorization", "Basic " + basicAuthValue).start("Account_Api");
    }

    /**
     * Returns the stored push registration id, or an empty string when none is saved;
     * sendLoginInfoGCMServer skips registration in that case.
     */
    public String getRegistrationId() {
        SharedPreferences prefs = getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("GCMRegId", "");
        if (registrationId.isEmpty()) {
            return "";
        }

        return registrationId;
    }

    /**
     * The photo comes back as a Base64 string in the "photo" field and is decoded into the
     * app-private file userPhoto.png. MODE_PRIVATE replaces any earlier photo. The listener is
     * told only after the write; JSON and IO errors are only logged, and the listener is not
     * called.
     */
    private void getUserPhoto(String username, final AccountActivityListener accountActivityListener) {

        Request accountPhotoRequest = new Request(getContext(), Request.RequestType.STRING_REQUEST, mobilUrl) {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject photoResponse = new JSONObject((String) data);
                    String photoBase64 = photoResponse.getString("photo");
                    FileOutputStream fos = AccountController.this.getContext().openFileOutput("userPhoto.png", Context.MODE_PRIVATE);
                    fos.write(Base64.decode(photoBase64, Base64.DEFAULT));
                    fos.flush();
                    fos.close();

                    accountActivityListener.onUserPhotoFetched();
                } catch (IOException | JSONException e) {
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error, String errorMessage) {
                Log.e("Photo", "hata");
            }
        };

        accountPhotoRequest.setHeaderInfo(Request.Service.PERSONA).start("Account_Photo");
    }

    /**
     * Returns an empty string when the resource is missing or cannot be read. identifyUser("")
     * then clears the tables, fails to parse the JSON and ends as SERVER_ERROR.
     */
    private class IdentifyLogoutUserTask extends AsyncTask<Void, Void, String>{

        protected String doInBackground(Void... voids) {
            String settings = "";
            StringBuilder buffer = new StringBuilder();
            BufferedReader reader = null;

            InputStream settingsJson = null;
            try {
                // A leading slash resolves from the classpath root; a missing resource gives null,
                // which is why the reader is only made when the stream exists.
                settingsJson = getClass().getResourceAsStream("/settings.json");
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                e.printStackTrace();
            }

            try {
                if (settingsJson != null) {
                    reader = new BufferedReader(new InputStreamReader(settingsJson));
                }
                String line;
                if (reader != null) {
                    // Lines are joined without separators; JSON does not need the line breaks.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                }
                settings = buffer.toString();
            }catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                e.printStackTrace();
            }

            return settings;
        }

        protected void onPostExecute(String s) {
            identifyUser(s);
        }

    }

    private class IdentifyUserTask extends AsyncTask<String, Void, AccountResult> {

        @Override
        protected AccountResult doInBackground(String... params) {
            String response = params[0];

            // The string "500" acts as a failure marker instead of a JSON body.
            if (response.equals("500")) {
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), false);
            } else {
                // Both tables are emptied before the inserts, so buttons and roles the server no
                // longer sends do not remain.
                deleteButtonsFromDb();
                deleteRolesFromDb();
                // This local instance hides the controller's manager field within the task.
                UserManager manager = new UserManager(getContext());

                try {
                    //db işlemlerinin gerçekleşmiş olduğu bloktur.
                    Dao<UserRole, Integer> userRoleDao = getDbHelper().getUserRoleObjectDao();
                    Dao<Button, Integer> buttonDao = getDbHelper().getButtonObjectDao();
                    // Inner buttons are added to this collection only after their parent button
                    // row is saved, so each setButton link points at a stored row.
                    ForeignCollection<InnerMenuButton> innerMenus = buttonDao.getEmptyForeignCollection("innermenubutton");
                    JSONObject responseJson = new JSONObject(response);
                    boolean isDemo = responseJson.getBoolean("isDemoUser");
                    JSONArray userRoles = responseJson.getJSONArray("can_access_as");

                    JSONArray buttons = responseJson.getJSONArray("buttons");
                    for (int i = 0; i < userRoles.length(); i++) {
                        JSONObject role = userRoles.getJSONObject(i);
                        userRoleDao.createOrUpdate(new UserRole(role.getInt("roleId"), role.getString("roleIdentifier"), role.getString("demoId")));
                    }
                    // The number of roles, passed to createLoginSession.
                    int roleCount = userRoles.length();
                    for (int i = 0; i < buttons.length(); i++) {

                        JSONObject button = buttons.getJSONObject(i);
                        JSONArray relatedRoles = button.getJSONArray("relatedRoles");
                        ArrayList<Integer> relatedRole = new ArrayList<>();
                        for (int j = 0; j < relatedRoles.length(); j++) {
                            relatedRole.add(relatedRoles.getInt(j));
                        }
                        Log.i("ROLES", "" + relatedRole);
                        // button 12 is not stored
                        if (button.getInt("buttonId") != 12) {

                            // The roles are stored as the list's text plus two spaces; for
                            // example, roles 1 and 3 become "[1, 3]  ".
                            edu.torrilio.mobil.tetra.core.model.Button  cButton = new edu.torrilio.mobil.tetra.core.model.Button(button.getInt("buttonId"),
                                    button.getInt("sortId"), button.getString("buttonImage"), button.getString("enName"),
                                    button.getString("trName"), button.getString("isSide"),relatedRole+"  ");

                            // getJSONArray throws when "innerMenu" is absent, so a button without
                            // it sends the whole task to SERVER_ERROR.
                            JSONArray innerButtons = button.getJSONArray("innerMenu");
                            // The parent is saved before its inner buttons are linked to it.
                            buttonDao.createOrUpdate(cButton);

                            if (innerButtons != null) {
                                for (int k = 0; k < innerButtons.length(); k++) {
                                    JSONObject innerButton = innerButtons.getJSONObject(k);
                                    InnerMenuButton innerMenuButton = new InnerMenuButton(innerButton.getInt("buttonID"),
                                            innerButton.getString("buttonName"), innerButton.getString("buttonEnName"));
                                    // the ITUNESU inner button is left out of the menu
                                    if (innerMenuButton.getButtonId() != InnerMenuButton.ITUNESU) {
                                        innerMenuButton.setButton(cButton);
                                        cButton.addInnerMenuButton(innerMenuButton);
                                        innerMenus.add(innerMenuButton);
                                    }
                                }
                            }
                        }
                    }

                    // Success is set once every button is stored; a later failure while reading
                    // the persona still turns the result into SERVER_ERROR through the catch.
                    accountResult = new AccountResult(ControllerResult.SUCCESS);
                    accountResult.resultType = AccountResultType.MENU_BUTTONS;

                    // isNull is true both for a missing key and for a JSON null; without a persona
                    // no session is opened, but the result stays SUCCESS.
                    if (!responseJson.isNull("persona")) {
                        JSONObject persona = responseJson.getJSONObject("persona");
                        JSONArray types = persona.getJSONArray("types");
                        JSONArray gcmTypes = new JSONArray();

                        String firstName = persona.getString("firstName");
                        String lastName = persona.getString("lastName");

                        String tcNo = persona.getString("tcNo");

                        Set<String> domainSet = new HashSet<>();
                        Set<String> typeSet = new HashSet<>();

                        // Each type's name goes to both gcmTypes and typeSet, and its domain goes
                        // to domainSet; the sets drop duplicates, but gcmTypes keeps them.
                        for (int i = 0; i < types.length(); i++) {
                            JSONObject type = types.getJSONObject(i);
                            String name = type.getString("name");
                            gcmTypes.put(name);
                            typeSet.add(name);

                            domainSet.add(type.getString("domain"));
                        }
                        Log.i("AccConttypeSet", typeSet.toString());
                        accountResult.setId(tcNo);

                        // A session is opened only when nobody is logged in, or when the stored
                        // root user is flagged as a demo user.
                        if (!manager.isLoggedIn() ||
                                (getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE)).getBoolean("isRootUserDemo", false)) {
                            // A demo user gains all three domains on top of the ones the server
                            // lists.
                            if (isDemo) {
                                // Mx Kullanıcı Demo Rolüne Sahip ise.
                                domainSet.add(Enums.Roles.AOF.getAction());
                                domainSet.add(Enums.Roles.ORGUN.getAction());
                                domainSet.add(Enums.Roles.PERSONEL.getAction());
                                // store the root user name when this user is the root user or none is set yet
                                if (getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE)
                                        .getString("rootUserID", "null").equals(tcNo) ||
                                        getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE).getString("rootUserID", null) == null) {
                                    // For example, with no rootUserID stored, the first test
                                    // compares "null" with tcNo and fails, the second read returns
                                    // null, and the name is stored.
                                    getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE).
                                            edit().putString("rootUserName", firstName+" "+lastName).apply();

                                }
                                // Once set, this flag makes the outer condition pass on later
                                // identifications even while logged in.
                                getContext().getSharedPreferences("AnadoluMobilAndroid", Context.MODE_PRIVATE).
                                        edit().putBoolean("isRootUserDemo", true).apply();
                            }
                            manager.createLoginSession(tcNo, persona.getString("mail"), firstName, lastName, isDemo, token, roleCount, typeSet, domainSet);
                            // Registration is sent only when a push id has been stored.
                            sendLoginInfoGCMServer(gcmTypes, getRegistrationId());
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or database error during parsing or storing ends here and is tagged
                    // with its own key.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "Login_IdentifyUserTask");
                    accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
                }
            }
            // On the "500" branch the field is not assigned, so the result is whatever it held
            // before: null on a first call.
            return accountResult;
        }

        @Override
        protected void onPostExecute(AccountResult accountResult) {
            // A null result reports nothing, which is the case after a first "500" response.
            if (accountResult == null) {
                return;
            }
            if (accountResult.getResultCode() == ControllerResult.SUCCESS) {
                if (accountResult.resultType != AccountResultType.MENU_BUTTONS) {
                    // Only reached for a successful result of another type.
                    identifylogoutUser();
                } else {
                    accountActivityListener.onUserIdentified();
                }
            } else if (accountResult.getResultCode() == ControllerResult.SERVER_ERROR) {
                // Covers parse failures and a delete failure that left SERVER_ERROR in place.
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error), false);
            }
        }
    }

    private void deleteButtonsFromDb() {
        try {

            // A delete builder with no where clause removes every row in the table.
            getDbHelper().getButtonObjectDao().deleteBuilder()
                    .delete();

        } catch (SQLException e) {

            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
        }
    }

    private void deleteRolesFromDb() {
        try {

            getDbHelper().getUserRoleObjectDao().deleteBuilder()
                    .delete();

        } catch (SQLException e) {

            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            accountResult = new AccountResult(ControllerResult.SERVER_ERROR);
        }
    }

    private void sendLoginInfoGCMServer(JSONArray gcmTypes, String gcmId){
        // Null and empty ids both skip registration.
        if (gcmId != null && !gcmId.equals("")) {
            gcmController.createUser(gcmTypes, gcmId);
        }
    }

    /**
     * Returns the text of the first string element; a string element whose text is abc yields abc.
     * A missing element, an empty element or malformed XML throws inside the try and gives an
     * empty string.
     */
    private String parseXml(String xmlResponse) {
        String value;

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Entity references stay as separate nodes; if one comes first, its node value is null and
        // the result is an empty string.
        documentBuilderFactory.setExpandEntityReferences(false);

        try {
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlResponse)));

            NodeList nl = document.getElementsByTagName("string");
            Node n = nl.item(0).getFirstChild();
            value = n.getNodeValue() != null ? n.getNodeValue() : "";
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            return "";
        }
        return value;
    }
}
