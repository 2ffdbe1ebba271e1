/*
 * Holds the string constants used as SharedPreferences key names, so that code writing a setting
 * and code reading it agree on one literal. Only the literal value is stored, not the field name.
 */
package com.veltalix.sharedpref;

public class SPreferenceKey {
    public static final String TOKEN="Token";
    public static final String BOOLEAN="boolean";
    public static final String COUNTRYID = "countryid";
    public static final String CATEGORYID = "categoryid";
    public static final String SOURCEID = "sourceid";
    public static final String CHANNELID = "channelid";

    public static final String COMMENTCOUNT = "commentcount";

// Login Session
public static final String IS_LOGGED_IN = "no";
    public static final String first_name = "first_name";
    public static final String last_name = "last_name";
    public static final String email = "email";
    public static final String password="password";
    public static final String phone="phone";
    /**
     * Entries are stored under the literal value, so this key and fb_id write under "gender" and
     * "dob", whatever the field names suggest.
     */
    public static final String gmail_id="gender";
    public static final String fb_id="dob";
    public static final String id="id";
    public static final String image="image";
    public static final String createdon="createdon";
    /**
     * This is separate from TOKEN because preference keys are case-sensitive, so "token" and
     * "Token" are two distinct entries.
     */
    public static final String token="token";
    public static final String verify_code="verify_code";
    public static final String status="status";
    public static final String temp_password="temp_password";

    public static final String pushnotificationtoken="pushnotificationtoken";
    public static final String CHECKSOCIALLOGIN="checksociallogin";
    public static final String FRAGMENTPREFERENCE="fragmentpreference";
}
