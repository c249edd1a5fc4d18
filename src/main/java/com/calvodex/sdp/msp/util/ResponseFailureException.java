/*
 * Represents a failed server response. It carries a status code and at most one form of response
 * payload: a parsed JSONObject, the raw JSON string, or a list of SDPV3ResponseStatus objects.
 * Each constructor fills only its own payload field, so the other fields stay null. The status
 * code stays 0 when a constructor does not take one. Callers read these values back through the
 * getters.
 */
package com.calvodex.sdp.msp.util;

import com.calvodex.sdp.msp.model.SDPV3ResponseStatus;

import java.util.List;

import org.json.JSONObject;

public class ResponseFailureException extends Exception {
    private int responseStatusCode;
    private JSONObject responseJson;
    private String responseJsonString;
    private List<SDPV3ResponseStatus> responseObjectList;

    public ResponseFailureException(String aErrorMessage) {
        super(aErrorMessage);
    }

    public ResponseFailureException(String aErrorMessage, int aStatusCode) {

        super(aErrorMessage);
        responseStatusCode = aStatusCode;
    }

    public ResponseFailureException(String aErrorMessage, Throwable aCause, JSONObject aResponseJson, int aStatusCode) {

        super(aErrorMessage, aCause);
        responseStatusCode = aStatusCode;
        responseJson = aResponseJson;
    }
    public ResponseFailureException(String aErrorMessage, Throwable aCause, String aResponseJsonString, int aStatusCode) {

        super(aErrorMessage, aCause);
        responseStatusCode = aStatusCode;
        responseJsonString = aResponseJsonString;
    }
    public ResponseFailureException(String aErrorMessage,Throwable aCause, int aStatusCode, List<SDPV3ResponseStatus> aResponseObject) {

        super(aErrorMessage,aCause);
        responseStatusCode = aStatusCode;
        responseObjectList = aResponseObject;
    }

    public int getResponseStatusCode() {

        return responseStatusCode;
    }

    public JSONObject getResponseJson() {

        return responseJson;
    }

    public String getResponseJsonString() {
        return responseJsonString;
    }

    public List<SDPV3ResponseStatus> getResponseObjectList() {
        return responseObjectList;
    }

    @Override
    public String toString() {

        // Only responseJson is printed here; the raw JSON string and the status list must be read
        // through their getters.
        return "ResponseFailureException [message: " + getMessage() + ", throwable: " + getCause() + ", responseJson: " + responseJson + ", statusCode: " + responseStatusCode + "]";
    }
}
