/*
 * Run as a standalone main, it has the OrmLite helper write ormlite_config.txt describing the
 * database tables.
 */
package edu.torrilio.mobil.tetra;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Writes the ormlite config file.
 */
class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
