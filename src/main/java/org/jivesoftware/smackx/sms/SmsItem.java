/*
 * Holds the outcome of one SMS send: a success flag that is false until set, and an error message
 * that starts as an empty string rather than null.
 */
package org.jivesoftware.smackx.sms;

public class SmsItem {
    public static final String tagName = "field";
    private boolean sendStatus=false;
    private String errorMessage = "";

    public boolean getSendStatus(){
        return sendStatus;
    }

    public void setSendStatus(boolean sendStatus){
        this.sendStatus=sendStatus;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    public void SetErrorMessage(String errorMessage){
        this.errorMessage=errorMessage;
    }
}
