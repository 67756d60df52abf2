/*
 * Holds process-wide static values that screens share; IndexFragment reads BaseUrl and
 * notification_message and writes OnclickModule, bugcrid, type and rgb_selection.
 */
package com.teltavan.Helper;

import com.teltavan.entities.BugcrResponces;

import java.util.ArrayList;

public class AppConstant {
    public static String BaseUrl = "https://mapi.appserver.example/api/TeltaVanApp/";
    public static ArrayList<BugcrResponces> bugcrResponces;
    public static String MID ="";public static String AttachmentType="";
    public static String OnclickModule ="";
    public static Integer DATABASE_VERSION=4;
    public static int onclickbugcr=0;
    public static String onclick_upload="";
    public static String rgb_selection="";
    public static String onclick_browser="";
    public static String imgpath="";
    /**
     * Pending notification text in the ||-separated form read by notification_controler; empty
     * means nothing is pending.
     */
    public static String notification_message="";
    public static String type="";
    public static String bugcrid="";

}
