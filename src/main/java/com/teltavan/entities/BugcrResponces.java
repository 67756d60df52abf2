/*
 * Describes one bug or change-request record as Gson reads it. Each private field takes the JSON
 * value under the key in its @SerializedName, and the public get/set pairs only read and write
 * those fields, with no checks. Every value, dates and IDs included, is kept as a String, so any
 * parsing or comparison happens in the caller. Keys absent from the JSON leave their field null.
 */
package com.teltavan.entities;

import com.google.gson.annotations.SerializedName;

public class BugcrResponces {
    /**
     * Dates arrive as raw strings in whatever format the server sends. Nothing here parses them,
     * so comparing AssignedDate with CompletionDate needs explicit parsing first.
     */
    @SerializedName("AssignedDate")
    private String AssignedDate;
    @SerializedName("CompletionDate")
    private String CompletionDate;
    @SerializedName("HelpFIlePath")
    private String HelpFIlePath;
    /**
     * Each PathStatus field sits beside its path field but is not tied to it in code. The two are
     * set and read independently.
     */
    @SerializedName("HelpFIlePathStatus")
    private String HelpFIlePathStatus;
    @SerializedName("Typeofchange")
    private String Typeofchange;
    /**
     * Unlike most keys here, priority is lowercase in the JSON, so a server sending Priority would
     * leave this field null.
     */
    @SerializedName("priority")
    private String priority;
    @SerializedName("submittedby")
    private String submittedby;
    @SerializedName("SubmitDate")
    private String SubmitDate;
    @SerializedName("ChangeDescription")
    private String ChangeDescription;
    @SerializedName("ModuleName")
    private String ModuleName;
    @SerializedName("Status")
    private String Status;
    @SerializedName("RequestedBy")
    private String RequestedBy;
    /**
     * The test-case and SRS details share the same shape: path, path status, remark and
     * late-submission reason, each a separate nullable string.
     */
    @SerializedName("TestCasesReasonForlateSubmission")
    private String TestCasesReasonForlateSubmission;
    @SerializedName("TestCasesRemark")
    private String TestCasesRemark;
    @SerializedName("TestCasesPath")
    private String TestCasesPath;
    @SerializedName("TestCasesPathStatus")
    private String TestCasesPathStatus;
    @SerializedName("SRSReasonForLateSubmission")
    private String SRSReasonForLateSubmission;
    @SerializedName("SRSRemark")
    private String SRSRemark;
    @SerializedName("SRSFilePath")
    private String SRSFilePath;
    @SerializedName("SRSFilePathStatus")
    private String SRSFilePathStatus;
    @SerializedName("ClientName")
    private String ClientName;
    /**
     * ClientId is held as text, so "42" and "042" count as different IDs unless the caller parses
     * them.
     */
    @SerializedName("ClientId")
    private String ClientId;
    @SerializedName("Remarks")
    private String Remarks;
    /**
     * ColourCode is passed through untouched, and its format is whatever the server sends.
     */
    @SerializedName("ColourCode")
    private String ColourCode;
    /**
     * Like priority and submittedby, this key is all lowercase, so the JSON must use exactly that
     * spelling.
     */
    @SerializedName("changerequestid")
    private String changerequestid;

    public String getColourCode() {
        return ColourCode;
    }

    /**
     * Setters assign directly, without trimming or null checks, so passing null replaces any
     * earlier value.
     */
    public void setColourCode(String colourCode) {
        ColourCode = colourCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getSRSFilePathStatus() {
        return SRSFilePathStatus;
    }

    /**
     * The this. prefix is required where the parameter shares the field's name. Without it, the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setSRSFilePathStatus(String SRSFilePathStatus) {
        this.SRSFilePathStatus = SRSFilePathStatus;
    }

    public String getSRSFilePath() {
        return SRSFilePath;
    }

    public void setSRSFilePath(String SRSFilePath) {
        this.SRSFilePath = SRSFilePath;
    }

    public String getSRSRemark() {
        return SRSRemark;
    }

    public void setSRSRemark(String SRSRemark) {
        this.SRSRemark = SRSRemark;
    }

    public String getSRSReasonForLateSubmission() {
        return SRSReasonForLateSubmission;
    }

    public void setSRSReasonForLateSubmission(String SRSReasonForLateSubmission) {
        this.SRSReasonForLateSubmission = SRSReasonForLateSubmission;
    }

    public String getTestCasesPathStatus() {
        return TestCasesPathStatus;
    }

    public void setTestCasesPathStatus(String testCasesPathStatus) {
        TestCasesPathStatus = testCasesPathStatus;
    }

    public String getTestCasesPath() {
        return TestCasesPath;
    }

    public void setTestCasesPath(String testCasesPath) {
        TestCasesPath = testCasesPath;
    }

    public String getTestCasesRemark() {
        return TestCasesRemark;
    }

    public void setTestCasesRemark(String testCasesRemark) {
        TestCasesRemark = testCasesRemark;
    }

    public String getTestCasesReasonForlateSubmission() {
        return TestCasesReasonForlateSubmission;
    }

    public void setTestCasesReasonForlateSubmission(String testCasesReasonForlateSubmission) {
        TestCasesReasonForlateSubmission = testCasesReasonForlateSubmission;
    }

    public String getRequestedBy() {
        return RequestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        RequestedBy = requestedBy;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getChangeDescription() {
        return ChangeDescription;
    }

    public void setChangeDescription(String changeDescription) {
        ChangeDescription = changeDescription;
    }

    public String getSubmittedby() {
        return submittedby;
    }

    public void setSubmittedby(String submittedby) {
        this.submittedby = submittedby;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getTypeofchange() {
        return Typeofchange;
    }

    public void setTypeofchange(String typeofchange) {
        Typeofchange = typeofchange;
    }

    /**
     * Returns the record's key exactly as received; an empty string and null both pass through
     * unchanged.
     */
    public String getChangerequestid() {
        return changerequestid;
    }

    public void setChangerequestid(String changerequestid) {
        this.changerequestid = changerequestid;
    }

    public String getHelpFIlePath() {
        return HelpFIlePath;
    }

    public void setHelpFIlePath(String helpFIlePath) {
        HelpFIlePath = helpFIlePath;
    }

    public String getHelpFIlePathStatus() {
        return HelpFIlePathStatus;
    }

    public void setHelpFIlePathStatus(String helpFIlePathStatus) {
        HelpFIlePathStatus = helpFIlePathStatus;
    }

    public String getCompletionDate() {
        return CompletionDate;
    }

    public void setCompletionDate(String completionDate) {
        CompletionDate = completionDate;
    }

    public String getAssignedDate() {
        return AssignedDate;
    }

    public void setAssignedDate(String assignedDate) {
        AssignedDate = assignedDate;
    }
}
