package edu.torrilio.mobil.tetra.controller.link;

import android.content.Context;
import android.content.SharedPreferences;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Link;
import edu.torrilio.mobil.tetra.core.model.LinkDilDeger;
import edu.torrilio.mobil.tetra.core.model.LinkGroup;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.CommonUtilities;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the link groups (social networks, on-campus links, AOF links) from the mobile API and
 * reports them through onResult. The last answer is kept, so without a connection the stored
 * links are shown.
 *
 * The service answers a JSON array of groups:
 * [{"grup": "SOCIAL_NETWORKS" | "FORMAL_LINKS" | "AOF_LINKS",
 *   "grupDilDeger": {"tr": "Sosyal Ağlar", "en": "Social Networks"},
 *   "linkler": [{"uygulamaLink": "...",
 *                "dilDeger": {"tr": {"isim": "...", "deger": "https://..."}, "en": {...}}}]}]
 */
public class LinkController extends ControllerTemplate {

    /**
     * Built once when the class is loaded, so it keeps whatever getBaseUrl() returned at that
     * moment; a later change of base URL does not reach it.
     */
    private static final String linksUrl = getBaseUrl() + "links";

    /**
     * The same preferences file the account code uses; the links are kept under the
     * ANADOLU_LINKS key.
     */
    private static final String PREFERENCES = "AnadoluMobilAndroid";

    /**
     * Group names as the service sends them; they match the SubMenuItems of the link tabs.
     */
    private static final String GROUP_SOCIAL = "SOCIAL_NETWORKS";
    private static final String GROUP_ORGUN = "FORMAL_LINKS";
    private static final String GROUP_AOF = "AOF_LINKS";

    public LinkController(SupportFragmentActivity activity) {
        super(activity);
    }

    /**
     * Online, the request is always sent, even with links stored; the stored copy only stands in
     * when there is no connection.
     */
    public void getLinks() {
        // Offline, the stored answer is parsed as if it had just arrived. With nothing stored the
        // request is sent anyway, and its failure is reported as any request error.
        if (!Connectivity.isConnected(getContext())) {
            String storedLinks = getStoredLinks();
            if (storedLinks != null) {
                new ParseLinksTask().execute(storedLinks);
                return;
            }
        }

        new Request(getContext(), Request.RequestType.JSON_ARRAY_REQUEST, linksUrl)
                .setTask(new ParseLinksTask())
                .setHeaderInfo(Request.Service.MOBILE_API)
                .start(CommonUtilities.ANADOLU_LINKS);
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null when no answer has been stored yet, which makes getLinks send the request even offline.
     */
    private String getStoredLinks() {
        return getPreferences().getString(CommonUtilities.ANADOLU_LINKS, null);
    }

    /**
     * Parses the groups into LinkGroups and sorts their links into the three lists of the result.
     * A group with another name is skipped.
     */
    private class ParseLinksTask extends MAsyncTask {

        ParseLinksTask() {
            super(LinkController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... params) {
            LinkResult result;
            try {
                // The network answer arrives as a JSONArray, the stored one as its text.
                JSONArray groups = params[0] instanceof JSONArray
                        ? (JSONArray) params[0]
                        : new JSONArray(params[0].toString());

                // LinkResult's lists start empty, so a group missing from the answer leaves its
                // list empty. When a name comes twice, the later group replaces the earlier.
                result = new LinkResult(ControllerResult.SUCCESS);
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject groupObject = groups.getJSONObject(i);
                    // Each group is parsed before its name is checked, so a malformed group with
                    // an unknown name still fails the whole answer.
                    LinkGroup group = parseGroup(groupObject);

                    String groupName = groupObject.getString("grup");
                    if (GROUP_SOCIAL.equals(groupName)) {
                        result.setSociallinkList(group.getLinkArrayList());
                    } else if (GROUP_ORGUN.equals(groupName)) {
                        result.setOrgunlinkList(group.getLinkArrayList());
                    } else if (GROUP_AOF.equals(groupName)) {
                        result.setAoflinkList(group.getLinkArrayList());
                    }
                }

                // Stored only once the whole answer has parsed, so a broken answer never
                // replaces a good one.
                getPreferences().edit().putString(CommonUtilities.ANADOLU_LINKS, groups.toString()).apply();
            } catch (Exception e) {
                // Any failure, a missing key included, gives a fresh SERVER_ERROR result with
                // empty lists, even if some groups had already parsed.
                setError(e);
                result = new LinkResult(ControllerResult.SERVER_ERROR);
            }
            return result;
        }

        /**
         * Throws on a group without linkler, a link without dilDeger, or a language entry lacking
         * deger or isim; the caller then fails the whole answer.
         */
        private LinkGroup parseGroup(JSONObject groupObject) throws Exception {
            LinkGroup group = new LinkGroup();

            // The group title is optional; each language given is kept under its code.
            JSONObject titles = groupObject.optJSONObject("grupDilDeger");
            if (titles != null) {
                Iterator<String> languages = titles.keys();
                while (languages.hasNext()) {
                    String language = languages.next();
                    group.addLinkGrupDilDeger(language, titles.getString(language));
                }
            }

            JSONArray links = groupObject.getJSONArray("linkler");
            for (int j = 0; j < links.length(); j++) {
                JSONObject linkObject = links.getJSONObject(j);
                // A missing uygulamaLink becomes an empty string, never null.
                Link link = new Link(linkObject.optString("uygulamaLink", ""));

                // One name and address for each language code ("tr", "en"); the screen shows
                // the one for the app's language and skips links that lack it.
                JSONObject values = linkObject.getJSONObject("dilDeger");
                Iterator<String> languages = values.keys();
                while (languages.hasNext()) {
                    String language = languages.next();
                    JSONObject value = values.getJSONObject(language);
                    // LinkDilDeger takes the address (deger) first and the name (isim) second.
                    link.addLinkDilDeger(language, new LinkDilDeger(value.getString("deger"), value.getString("isim")));
                }
                group.addLink(link);
            }
            return group;
        }
    }
}
