/*
 * Wraps the API response envelope of code, data and message. create reads it from raw JSON, and
 * getData or getDataList then parse the data string into models, giving each one this object's
 * MQManager, because that field is transient and parsing does not set it.
 */
package com.veldalin.caipu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldalin.caipu.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

public class ResponseApiModel extends BaseModel {

    public ResponseApiModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName(value = "code")
    int code;

    /**
     * Code 1 means success, 0 error and -1 warning; any other value satisfies none of the three
     * checks.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isError() {
        return code == 0;
    }

    public boolean isWarning() {
        return code == -1;
    }

    @Expose
    @SerializedName(value = "data")
    String data;

    @Expose
    @SerializedName(value = "message")
    String message;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static ResponseApiModel create(MQManager $, String json) {
        JSONObject jObj = $.util().json().parse(json);
        ResponseApiModel responseData = new ResponseApiModel($);
        // Fields are read in order and any exception stops the rest: if "message" is missing, code
        // and data are kept and message stays null. If parsing returned null, the exception is
        // caught too and the model is returned with code 0, so isError is true.
        try {
            responseData.setCode(jObj.getInt("code"));
            responseData.setData(jObj.getString("data"));
            responseData.setMessage(jObj.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }

    public <T extends BaseModel> T getData(Class<T> cls) {
        // The parsed model has no MQManager until set$ restores it.
        T data = $.util().json().parse(cls, getData());
        data.set$($);
        return data;
    }

    public <T extends BaseModel> List<T> getDataList(Class<T> cls) {
        List<T> ts = $.util().json().parseList(cls, getData());
        // Every parsed item gets the manager, for the same reason as the single-object case.
        for (int k = 0; k < ts.size(); k++) {
            ts.get(k).set$($);
        }
        return ts;
    }
}
