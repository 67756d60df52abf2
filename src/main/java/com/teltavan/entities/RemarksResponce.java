/*
 * Represents one remark entry from the Response array, with six string fields bound by Gson to
 * their @SerializedName keys and reached through plain getters and setters.
 */
package com.teltavan.entities;

import com.google.gson.annotations.SerializedName;

public class RemarksResponce {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Remarks")
    private String Remarks;
    /**
     * PostedOn stays a raw string, so sorting remarks by it compares text, not time, unless the
     * caller parses it.
     */
    @SerializedName("PostedOn")
    private String PostedOn;
    @SerializedName("RemarksBy")
    private String RemarksBy;
   @SerializedName("Status")
    private String Status;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getPostedOn() {
        return PostedOn;
    }

    public void setPostedOn(String postedOn) {
        PostedOn = postedOn;
    }

    public String getRemarksBy() {
        return RemarksBy;
    }

    public void setRemarksBy(String remarksBy) {
        RemarksBy = remarksBy;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    /**
     * Although it is declared after the methods, ClientId is still bound by Gson, since field
     * order in the class does not affect which keys are read.
     */
    @SerializedName("ClientId")
    private String ClientId;

}
