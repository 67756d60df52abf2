/*
 * Wraps the Response array as DashboardResponce items. If the key is absent, Gson leaves the list
 * null, so callers check it before indexing or iterating.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.DashboardResponce;

import java.util.ArrayList;

public class DashboardResp extends APIResponse{
    @SerializedName("Response")
    private ArrayList<DashboardResponce> responces;
    public ArrayList<DashboardResponce> getResponces() {
        return responces;
    }

    public void setResponces(ArrayList<DashboardResponce> responces) {
        this.responces = responces;
    }


}
