package edu.torrilio.mobil.tetra.controller.map;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.core.model.MapObject;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives the places of a campus map from the bundled campus_map.json. The file holds one list of
 * places for each campus, under the campus's SubMenuItems name (MAP_YUNUSEMRE, MAP_IKIEYLUL):
 * {"MAP_YUNUSEMRE": [{"name": "MERKEZ KÜTÜPHANE", "marked": true, "longlat": "39.79,30.50"}]}
 */
public class MapController {
    Context context;

    public MapController(Context context) {
        this.context = context;
    }

    /**
     * Returns the places of the campus in file order; a campus missing from the file, or a file
     * that cannot be read, gives an empty list.
     */
    public ArrayList<MapObject> getirKampusHaritasi(SubMenuItems campus) {
        ArrayList<MapObject> places = new ArrayList<MapObject>();
        try {
            JSONObject campuses = new JSONObject(getMapFromFile());
            // The lookup key is the enum constant's name, so renaming a SubMenuItems constant
            // without changing the file loses that campus.
            JSONArray campusPlaces = campuses.optJSONArray(campus.name());
            if (campusPlaces != null) {
                for (int i = 0; i < campusPlaces.length(); i++) {
                    JSONObject place = campusPlaces.getJSONObject(i);
                    // Coordinates stay one "latitude,longitude" text, as MapObject keeps them.
                    places.add(new MapObject(place.getString("name"), place.getBoolean("marked"), place.getString("longlat")));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            // One bad place (a missing key or unreadable value) empties the whole list, so callers
            // never get a partial campus.
            places.clear();
        }
        return places;
    }

    /**
     * Reads /campus_map.json from the classpath as one string, as ButtonController reads its file.
     */
    private String getMapFromFile() throws Exception {
        StringBuilder text = new StringBuilder();
        InputStream is = getClass().getResourceAsStream("/campus_map.json");
        // A missing resource reads as an empty object, which gives an empty list rather than an
        // error.
        if (is == null)
            return "{}";
        // Decoded as UTF-8 explicitly so Turkish place names read the same whatever the device's
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}
