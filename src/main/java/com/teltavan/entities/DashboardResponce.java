/*
 * Holds one set of dashboard counters that Gson reads from the JSON keys named in each
 * @SerializedName, such as Pending or Delayed, plus a Note string. Every counter is a String, so a
 * JSON value of 7 arrives as "7" and must be parsed before any arithmetic. The get/set pairs do no
 * conversion.
 */
package com.teltavan.entities;

import com.google.gson.annotations.SerializedName;

public class DashboardResponce {
    @SerializedName("Accepted")
    private String Accepted;
    /**
     * ReadyForUAT and ReadyForQA are separate keys, and each binds only when the JSON spelling and
     * case match exactly.
     */
    @SerializedName("ReadyForUAT")
    private String ReadyForUAT;
    @SerializedName("ReadyForQA")
    private String ReadyForQA;
    @SerializedName("InProcess")
    private String InProcess;
    @SerializedName("Assigned")
    private String Assigned;
    @SerializedName("Pending")
    private String Pending;
    @SerializedName("WIP")
    private String WIP;
    /**
     * TotalRequest is stored independently of the other counts; nothing here checks that it equals
     * their sum.
     */
    @SerializedName("TotalRequest")
    private String TotalRequest;
    @SerializedName("ImmediateAction")
    private String ImmediateAction;
    /**
     * A counter whose key is missing stays null, and Integer.parseInt on null throws
     * NumberFormatException, so callers guard each field before parsing.
     */
    @SerializedName("Delayed")
    private String Delayed;
    @SerializedName("Note")
    private String Note;

   public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

   public String getDelayed() {
        return Delayed;
    }

    public void setDelayed(String delayed) {
        Delayed = delayed;
    }

  public String getImmediateAction() {
        return ImmediateAction;
    }

    public void setImmediateAction(String immediateAction) {
        ImmediateAction = immediateAction;
    }

  public String getTotalRequest() {
        return TotalRequest;
    }

    public void setTotalRequest(String totalRequest) {
        TotalRequest = totalRequest;
    }

 public String getWIP() {
        return WIP;
    }

    /**
     * The this. prefix is needed because the parameter has the same name as the field.
     */
    public void setWIP(String WIP) {
        this.WIP = WIP;
    }

  public String getPending() {
        return Pending;
    }

    public void setPending(String pending) {
        Pending = pending;
    }

  public String getAssigned() {
        return Assigned;
    }

    public void setAssigned(String assigned) {
        Assigned = assigned;
    }

 public String getInProcess() {
        return InProcess;
    }

    public void setInProcess(String inProcess) {
        InProcess = inProcess;
    }

    public String getReadyForQA() {
        return ReadyForQA;
    }

   public void setReadyForQA(String readyForQA) {
        ReadyForQA = readyForQA;
    }

  public String getReadyForUAT() {
        return ReadyForUAT;
    }

    public void setReadyForUAT(String readyForUAT) {
        ReadyForUAT = readyForUAT;
    }

    public String getAccepted() {
        return Accepted;
    }

    public void setAccepted(String accepted) {
        Accepted = accepted;
    }


}
