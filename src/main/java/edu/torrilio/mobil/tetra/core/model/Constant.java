/*
 * Gathers shared constants: an exception tag string, two API base addresses, three request header
 * names and integer font size codes.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

/**
 * Sabit değerlerin olduğu sınıftır.  Uygulama da kullanılacak sabitler buradan erişilmelidir.
 *
 */
public class Constant implements Serializable {

    /**
     * The same text that ButtonManager passes to Crashlytics.setString as its exception tag.
     */
    public static final String ANADOLU_EXCEPTION = "AnadoluException";

    //Api URL Addresses
    public static final String MOBIL_ANADOLU_URL = "https://mobil.torrilio.edu.tr";
    public static final String MOBIL_ANADOLU_STAGING_URL = "https://mobil-staging.torrilio.edu.tr";

    //Api Specifications
    public static String appApi_U = "X-Anadolu-Auth";
    public static String appApiRefresh_U = "X-Anadolu-Refresh";
    public static String appApiVersion_U = "X-Anadolu-Version";


    //Font Size Constants

    public static final int LIST_ITEM_MAIN_TEXT_SIZE = 101;
    public static final int HEADER_MAIN_TEXT_SIZE = 102;
    public static final int HEADER_RIGHT_TEXT_SIZE = 103;
    public static final int LARGE_TEXT_SIZE = 103;
    public static final int DEFAULT_TEXT_SIZE = 104;
    public static final int MEDIUM_TEXT_SIZE = 104;
    public static final int SMALL_TEXT_SIZE = 105;
    public static final int XSMALL_TEXT_SIZE = 106;
}
