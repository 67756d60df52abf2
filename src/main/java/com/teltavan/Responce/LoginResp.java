/*
 * Maps the Response key to a single LoginResponce object. A missing key leaves the getter
 * returning null.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.LoginResponce;

public class LoginResp extends APIResponse{
    @SerializedName("Response")
    private LoginResponce userresp;

    public LoginResponce getUserresp() {
        return userresp;
    }

    public void setUserresp(LoginResponce userresp) {
        this.userresp = userresp;
    }


}
