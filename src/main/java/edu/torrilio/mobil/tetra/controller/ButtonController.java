/*
 * Builds the side and quick button sets shown to the current user, based on the user's roles.
 * getButtons turns the logged-in user's role strings into role constants, and getButtonlar keeps
 * only the button groups in the bundled JSON whose "domain" matches one of those roles.
 * getButtonsFromFile supplies that JSON text. Any failure while parsing gives a null result rather
 * than a partial set.
 */
package edu.torrilio.mobil.tetra.controller;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.util.ButtonItem;
import edu.torrilio.mobil.tetra.ui.util.Buttons;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.SideButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ButtonController {
    /**
     * Needed by getUserManager. When it is null, no UserManager is created.
     */
    Context context;

    public ButtonController(Context context) {
        this.context = context;

    }

    /**
     * UserManager
     * <p>
     * Context varsa UserManager'ı instantiate eden method.
     *
     * @return UserManager, context yoksa null
     */
    protected UserManager getUserManager() {
        UserManager userManager = null;
        if (context != null) {
            userManager = new UserManager(context);
        }

        return userManager;
    }

    private Buttons buttons;

    /**
     * The role list passed on is never empty. A user who is not logged in, has a null role set, or
     * has none of the three known actions gets only LOGOUT. For example, a role set holding only
     * the AOF action yields [AOF], so only the AOF button group is returned.
     */
    public Buttons getButtons() {

        List<Enums.Roles> userRoles = new ArrayList<Enums.Roles>();

        UserManager userManager = getUserManager();

        if (userManager.isLoggedIn()) {

            Set<String> userRoleSet = userManager.getRoleDomainList();

            if (userRoleSet == null) {
                userRoles.add(Enums.Roles.LOGOUT);
            } else {
                if (userRoleSet.contains(Enums.Roles.AOF.getAction()))
                    userRoles.add(Enums.Roles.AOF);

                if (userRoleSet.contains(Enums.Roles.ORGUN.getAction()))
                    userRoles.add(Enums.Roles.ORGUN);

                if (userRoleSet.contains(Enums.Roles.PERSONEL.getAction()))
                    userRoles.add(Enums.Roles.PERSONEL);

                // Roles were present but none matched a known action, so the user falls back to
                // the LOGOUT button group.
                if (userRoles.size() == 0) {
                    userRoles.add(Enums.Roles.LOGOUT);
                }
            }

        } else {
            userRoles.add(Enums.Roles.LOGOUT);
        }


        return getButtonlar(userRoles);
    }

    /**
     * Side buttons stay grouped, with one SideButton per matching domain carrying that domain's
     * names. Quick buttons from all matching domains are merged into one flat list in file order.
     * Whole-file parse errors are caught here and null is returned. These include an unknown
     * "domain" name, which makes valueOf throw, a missing key, and empty text.
     */
    private Buttons getButtonlar(List<Enums.Roles> userRoles) {
        try {

            ArrayList<ButtonItem> buttonsQuick = new ArrayList<ButtonItem>();
            ArrayList<SideButton> buttonsSide = new ArrayList<SideButton>();

            JSONArray domainsArray = new JSONArray(getButtonsFromFile());

            for (int k = 0; k < domainsArray.length(); k++) {

                JSONObject buttonsObject = domainsArray.getJSONObject(k);

                // valueOf needs the "domain" value to be the exact constant name. Anything else
                // throws and aborts the whole parse.
                if (userRoles.contains(Enums.Roles.valueOf(buttonsObject.getString("domain")))) {

                    // Holds the side buttons for this domain only. It is rebuilt for each matching
                    // domain.
                    ArrayList<ButtonItem> buttons = new ArrayList<ButtonItem>();

                    JSONObject buttonsObj = buttonsObject
                            .getJSONObject("buttons");

                    JSONArray sideButtons = buttonsObj.getJSONArray("Side");
                    for (int s = 0; s < sideButtons.length(); s++) {

                        JSONObject sideButtonObj = sideButtons.getJSONObject(s);

                        buttons.add(new ButtonItem(sideButtonObj.getInt("id"), sideButtonObj.getString("tr-name"), sideButtonObj.getString("en-name")));
                    }

                    buttonsSide.add(new SideButton(buttonsObject.getString("name"), buttonsObject.getString("en-name"), buttons));

                    JSONArray quickButtons = buttonsObj.getJSONArray("Quick");
                    for (int s = 0; s < quickButtons.length(); s++) {
                        JSONObject quickButtonObj = quickButtons.getJSONObject(s);
                        buttonsQuick.add(new ButtonItem(quickButtonObj.getInt("id"), quickButtonObj.getString("tr-name"), quickButtonObj.getString("en-name")));
                    }

                }
            }

            return new Buttons(buttonsSide, buttonsQuick);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lines are joined without separators, which is harmless for JSON whitespace. An empty string
     * comes back if the resource is absent or reading fails.
     */
    public String getButtonsFromFile() {

        InputStream is = null;
        StringBuilder text = new StringBuilder();
        try {

            is = getClass().getResourceAsStream("/button.json");

        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }
        try {
            BufferedReader reader = null;

            if (is != null) {
                reader = new BufferedReader(
                        new InputStreamReader(is));
            }

            String line;
            // The reader is null when the resource stream was not found, so the text stays empty.
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
            return "";
        }

        return text.toString();
    }
}
