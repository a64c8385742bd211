/*
 * Gson-mapped wrapper whose single field receives the JSON "data" object as a DataFacebook;
 * @Expose keeps that field when Gson is set to skip unannotated fields.
 */
package com.dorsarex.learnteluguquickly.model.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataFacebookPicture {
        @Expose
        @SerializedName("data")
        private DataFacebook data;

    public DataFacebook getData() {
        return data;
    }

    public void setData(DataFacebook data) {
        this.data = data;
    }

    }
