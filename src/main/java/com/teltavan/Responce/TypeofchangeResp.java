/*
 * Carries the Response array of TypeofchangeResponce pairs. An empty JSON array gives an empty
 * list, while a missing key leaves the field null.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.TypeofchangeResponce;

import java.util.ArrayList;

public class TypeofchangeResp extends APIResponse{
    @SerializedName("Response")
    private ArrayList<TypeofchangeResponce> responces;

    public ArrayList<TypeofchangeResponce> getResponces() {
        return responces;
    }

    public void setResponces(ArrayList<TypeofchangeResponce> responces) {
        this.responces = responces;
    }
}
