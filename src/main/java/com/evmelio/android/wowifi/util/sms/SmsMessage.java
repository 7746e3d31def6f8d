/*
 * Holds one SMS row as plain strings copied from the cursor: body text, sender address, date,
 * person and type, each with a getter and setter and no conversion or validation.
 */
package com.evmelio.android.wowifi.util.sms;

/**
 * bean of sms
 */
public class SmsMessage {

    private String body;

    private String address;

    /**
     * The raw column text, milliseconds since the epoch written as digits, as SmsQuery's date
     * filter assumes.
     */
    private String date;

    private String person;

    private String type;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
