/*
 * Holds app-wide string constants: the shared preferences file name, several fixed web addresses
 * and a page identifier.
 */
package com.brinetor.mydss.utils;

public class Constants {

    // shared preference names
    public static final String SHARED_PREFERENCE_NAME = "mydss_pref";

    public final static String DSS_WEBSITE = "http://dss.gov.bd/";
    public final static String FACEBOOK_PAGE_URL = "https://www.facebook.com/dss.gov.bd/";
    public final static String FACEBOOK_PAGE_ID = "393984390722146";
    public final static String YOUTUBE_CHANNEL_URL = "https://www.youtube.com/welfare.department.channel";
}
