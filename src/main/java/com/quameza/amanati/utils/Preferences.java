/*
 * Typed getters and setters over one private SharedPreferences file named by Constants.SPF_NAME.
 * Each setter writes through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a get straight after a set sees the new value. The defaults stand for the
 * unset state: empty strings, user id 0, false for every role and for activation, and true for the
 * first visit.
 */
package com.quameza.amanati.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "vidslogin" file. isActivated and isFirstVisit are also read from that file directly
 * by some screens, so their keys must stay the Constants ones.
 */
public class Preferences {

    /**
     * These three keys exist only in this class; every other key comes from Constants.
     */
    private static final String TOKEN = "token";
    private static final String USER_ID = "userID";
    private static final String LANGUAGE = "language";

    /**
     * Opened once in the constructor; every accessor below reads and writes this same instance.
     */
    private SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.SPF_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString(TOKEN, token).apply();
    }

    public String getName() {
        return sharedPreferences.getString(Constants.TAG_NAME, "");
    }

    public void setName(String name) {
        sharedPreferences.edit().putString(Constants.TAG_NAME, name).apply();
    }

    public String getMobile() {
        return sharedPreferences.getString(Constants.TAG_MOBILE, "");
    }

    public void setMobile(String mobile) {
        sharedPreferences.edit().putString(Constants.TAG_MOBILE, mobile).apply();
    }

    /**
     * 0 when no user name login has happened.
     */
    public int getUserID() {
        return sharedPreferences.getInt(USER_ID, 0);
    }

    public void setUserID(int userID) {
        sharedPreferences.edit().putInt(USER_ID, userID).apply();
    }

    /**
     * The roles are stored under their permission names (OB, CO, SU).
     */
    public boolean isObserver() {
        // An unset role reads as false, so a fresh install holds none of the three roles until a
        // setter runs.
        return sharedPreferences.getBoolean(Constants.OBSERVER_PERMISSION_NAME, false);
    }

    public void setObserver(boolean observer) {
        sharedPreferences.edit().putBoolean(Constants.OBSERVER_PERMISSION_NAME, observer).apply();
    }

    public boolean isContractor() {
        return sharedPreferences.getBoolean(Constants.CONTRACTOR_PERMISSION_NAME, false);
    }

    public void setContractor(boolean contractor) {
        sharedPreferences.edit().putBoolean(Constants.CONTRACTOR_PERMISSION_NAME, contractor).apply();
    }

    public boolean isSupervisor() {
        return sharedPreferences.getBoolean(Constants.SUPERVISOR_PERMISSION_NAME, false);
    }

    public void setSupervisor(boolean supervisor) {
        sharedPreferences.edit().putBoolean(Constants.SUPERVISOR_PERMISSION_NAME, supervisor).apply();
    }

    /**
     * "en" or "ar", and "" while no language has been saved.
     */
    public String getLanguage() {
        return sharedPreferences.getString(LANGUAGE, "");
    }

    public void setLanguage(String language) {
        sharedPreferences.edit().putString(LANGUAGE, language).apply();
    }

    /**
     * Marks the first visit as over.
     */
    public void setFirstVisit() {
        sharedPreferences.edit().putBoolean(Constants.IS_FIRST_VISIT, false).apply();
    }

    public boolean isFirstVisit() {
        // The default is true, so an install that never called setFirstVisit counts as a first
        // visit; nothing in this class sets it back to true.
        return sharedPreferences.getBoolean(Constants.IS_FIRST_VISIT, true);
    }

    public boolean isActivated() {
        // Read with default false, so the user counts as activated only after setActivated(true).
        return sharedPreferences.getBoolean(Constants.IS_ACTIVATED, false);
    }

    public void setActivated(boolean activated) {
        sharedPreferences.edit().putBoolean(Constants.IS_ACTIVATED, activated).apply();
    }
}
