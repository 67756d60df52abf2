/*
 * Holds the Response key as one IndexResponce object rather than a list, so the server must send a
 * JSON object there.
 */
package com.teltavan.Responce;

import com.google.gson.annotations.SerializedName;
import com.teltavan.entities.IndexResponce;

public class IndexResp extends APIResponse{
    @SerializedName("Response")
    private IndexResponce indexresp;

    public IndexResponce getIndexresp() {
        return indexresp;
    }

    public void setIndexresp(IndexResponce indexresp) {
        this.indexresp = indexresp;
    }
}
