/*
 * Wraps the private preferences file Mis_App with a getter and setter per stored string, and every
 * getter returns an empty string when its key was never set. Setters use apply, so later reads see
 * the new value at once while the disk write happens in the background. Every instance opens the
 * same file, so a value written through one SharedPref is seen by all others.
 */
package com.teltavan.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    SharedPreferences sharedPref;
    Context context;
    public SharedPref(Context ct){
        this.sharedPref = ct.getSharedPreferences("Mis_App", Context.MODE_PRIVATE);
    }
    public void setUserid_enter(String s) {
        this.sharedPref.edit().putString("useridenter", s).apply();
    }
    public String getUserid_enter() {
        return this.sharedPref.getString("useridenter", "");
    }
    public void setUserid(String s) {
        this.sharedPref.edit().putString("userid", s).apply();
    }
    public String getUserid() {
        return this.sharedPref.getString("userid", "");
    }
    public void setUserPassword(String data) {
        this.sharedPref.edit().putString("password",data).apply();
    }public String getUserPassword() {
        return this.sharedPref.getString("password", "");
    }
    public void setName(String data) {
        this.sharedPref.edit().putString("name",data).apply();
    }public String getName() {
        return this.sharedPref.getString("name", "");
    }
    public void setClientId(String data) {
        this.sharedPref.edit().putString("ClientId",data).apply();
    }public String getClientId() {
        return this.sharedPref.getString("ClientId", "");
    }public void setMobileNo(String s) {
        this.sharedPref.edit().putString("MobileNo",s).apply();
    }public String getMobileNo() {
        return this.sharedPref.getString("MobileNo", "");
    }
    public void setSession(String data) {
        this.sharedPref.edit().putString("Session",data).apply();
    }public String getSession() {
        return this.sharedPref.getString("Session", "");
    }
    /**
     * Stored under the key module; IndexFragment parses this text as JSON holding the module
     * permission values.
     */
    public void setValueToApps(String s) {
        sharedPref.edit().putString("module", s).apply();
    }
    public String getValueToApps() {
        return this.sharedPref.getString("module", "");
    }
    public void setUser_type(String data) {
        this.sharedPref.edit().putString("user_type",data).apply();
    }public String getUser_type() {
        return this.sharedPref.getString("user_type", "");
    }
    /**
     * Blanks three keys rather than removing them, which the getters cannot tell apart from never
     * set; name, mobile number, session, user type, entered user id and module are left as they
     * were.
     */
    public void clear_Data(){
        SharedPreferences.Editor editor =this.sharedPref.edit();
        editor.putString("ClientId","");
        editor.putString("userid","");
        editor.putString("password","");
        editor.apply();
    }
}
