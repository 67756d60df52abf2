/*
 * Holds one Type and Value string pair from the Response array, bound by Gson to the keys Type and
 * Value. Either field is null when its key is missing.
 */
package com.teltavan.entities;

import com.google.gson.annotations.SerializedName;

public class TypeofchangeResponce {
    @SerializedName("Type")
    private String Type;
    @SerializedName("Value")
    private String Value;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}
