package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;

/**
 * The top-level "Status" every answer carries; null when the key is absent.
 */
public class APIResponse {
    @SerializedName("Status")
    private Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
