/*
 * Binds the JSON key Response to a list of BugcrResponces rows, alongside whatever APIResponse
 * declares. The getter hands back the held list itself, not a copy.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.BugcrResponces;

import java.util.ArrayList;

public class BugcrResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<BugcrResponces> responces;

    public ArrayList<BugcrResponces> getResponces() {
        return responces;
    }

    public void setResponces(ArrayList<BugcrResponces> responces) {
        this.responces = responces;
    }
}
