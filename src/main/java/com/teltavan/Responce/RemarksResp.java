/*
 * Binds the Response array to RemarksResponce entries. The setter stores the caller's list as is,
 * so later changes to that list show through the getter.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.RemarksResponce;

import java.util.ArrayList;

public class RemarksResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<RemarksResponce> responces;

    public ArrayList<RemarksResponce> getResponces() {
        return responces;
    }

    public void setResponces(ArrayList<RemarksResponce> responces) {
        this.responces = responces;
    }

}
