/*
 * Models the index call's Response object as seven string fields, each filled by Gson from the key
 * in its @SerializedName and reached through plain get/set pairs. Gson ignores @Expose unless the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation. In that mode, ClientName would
 * be the only field read or written.
 */
package com.teltavan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndexResponce {
    @SerializedName("TLAssignedReport")
    private String TLAssignedReport;
    @SerializedName("SearchBUGCR")
    private String SearchBUGCR;
    @SerializedName("Home")
    private String Home;
    @Expose
    @SerializedName("ClientName")
    private String ClientName;
    @SerializedName("EnterBUGCR")
    private String EnterBUGCR;
    @SerializedName("ViewBUGCR")
    private String ViewBUGCR;
    @SerializedName("Dashboard")
    private String Dashboard;

    public String getTLAssignedReport() {
        return TLAssignedReport;
    }

    /**
     * The this. prefix is required here because the parameter shadows the field of the same name.
     */
    public void setTLAssignedReport(String TLAssignedReport) {
        this.TLAssignedReport = TLAssignedReport;
    }

    public String getSearchBUGCR() {
        return SearchBUGCR;
    }

    public void setSearchBUGCR(String searchBUGCR) {
        SearchBUGCR = searchBUGCR;
    }

    public String getHome() {
        return Home;
    }

    public void setHome(String home) {
        Home = home;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getEnterBUGCR() {
        return EnterBUGCR;
    }

    public void setEnterBUGCR(String enterBUGCR) {
        EnterBUGCR = enterBUGCR;
    }

    public String getViewBUGCR() {
        return ViewBUGCR;
    }

    public void setViewBUGCR(String viewBUGCR) {
        ViewBUGCR = viewBUGCR;
    }

   public String getDashboard() {
        return Dashboard;
    }

    public void setDashboard(String dashboard) {
        Dashboard = dashboard;
    }


}
