/*
 * Plain holder for one call record: number, call type, duration text and call time, all set by the
 * constructor and changeable through setters.
 */
package com.milevik.num.slidingmenu;

import java.util.Date;

public class User1 {
    private String number;
    private String calltype;
    private String dur;
    private String states;
    /**
     * Package-private, unlike the other fields, so code in the same package can read it without
     * the getter.
     */
    Date callDayTime;

    public Date getCallDayTime() {
        return callDayTime;
    }

    public String getCalltype() {
        return calltype;
    }

    public String getDur() {
        return dur;
    }

    public String getNumber() {
        return number;
    }

    public void setCallDayTime(Date callDayTime) {
        this.callDayTime = callDayTime;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns null whatever was passed in, since no field backs it.
     */
    public String getState() {
        return null;
    }

    public User1(String number, String calltype, Date callDayTime, String dur) {
        this.number = number;
        this.calltype = calltype;
        this.callDayTime = callDayTime;
        this.dur = dur;
    }
}
