package com.teltavan.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The user of a login answer. Status is null on a normal login and holds the server's message
 * when the account is bound to another device.
 */
public class LoginResponce {
    @SerializedName("Status")
    private String Status;
    @SerializedName("Client_ID")
    private String Client_ID;
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("Number")
    private String Number;
    @SerializedName("User_type")
    private String User_type;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Session")
    private String Session;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getClient_ID() {
        return Client_ID;
    }

    public void setClient_ID(String client_ID) {
        Client_ID = client_ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getUser_type() {
        return User_type;
    }

    public void setUser_type(String user_type) {
        User_type = user_type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }
}
