/*
 * Carries the search filter a user picks: service address, date and time ranges, commute type, a
 * periodic setting and a boolean flag, all as plain strings and ints. It is marked for Parceler so
 * it can be passed in a Parcel through the wrapper class in this package, which reads and writes
 * the package-private fields directly. reset returns an existing filter to the blank state a new
 * one starts in.
 */
package com.mibevan.dolboming.data;

import org.parceler.Parcel;

//필터 정보
@Parcel
public class NannyFilter {
    /**
     * These fields are package-private rather than private because the Parcel wrapper assigns them
     * without setters.
     */
    String serviceAddressState;
    String serviceAddressCity;
    String serviceDateStart;
    String serviceDateEnd;
    String serviceTimeStart;
    String serviceTimeEnd;
    int commuteType;
    int servicePeriodic;
    boolean isWonderWoman;

    /**
     * Leaves every string empty rather than null, so callers comparing or displaying an untouched
     * filter get empty text.
     */
    public NannyFilter() {
        this.serviceAddressState = "";
        this.serviceAddressCity = "";
        this.serviceDateStart = "";
        this.serviceDateEnd = "";
        this.serviceTimeStart = "";
        this.serviceTimeEnd = "";
        this.commuteType = 0;
        this.servicePeriodic = 0;
        this.isWonderWoman = false;
        reset();
    }

    /**
     * Clears all nine fields in place to empty strings, zero or false, so any holder of this
     * object sees the cleared values; the result matches the state the constructor builds.
     */
    public void reset() {
        this.serviceAddressState = "";
        this.serviceAddressCity = "";
        this.serviceDateStart = "";
        this.serviceDateEnd = "";
        this.serviceTimeStart = "";
        this.serviceTimeEnd = "";
        this.commuteType = 0;
        this.servicePeriodic = 0;
        this.isWonderWoman = false;
    }

    public String getServiceAddressState() {
        return serviceAddressState;
    }

    public void setServiceAddressState(String serviceAddressState) {
        this.serviceAddressState = serviceAddressState;
    }

    public String getServiceAddressCity() {
        return serviceAddressCity;
    }

    public void setServiceAddressCity(String serviceAddressCity) {
        this.serviceAddressCity = serviceAddressCity;
    }

    public String getServiceDateStart() {
        return serviceDateStart;
    }

    public void setServiceDateStart(String serviceDateStart) {
        this.serviceDateStart = serviceDateStart;
    }

    public String getServiceDateEnd() {
        return serviceDateEnd;
    }

    public void setServiceDateEnd(String serviceDateEnd) {
        this.serviceDateEnd = serviceDateEnd;
    }

    public String getServiceTimeStart() {
        return serviceTimeStart;
    }

    public void setServiceTimeStart(String serviceTimeStart) {
        this.serviceTimeStart = serviceTimeStart;
    }

    public String getServiceTimeEnd() {
        return serviceTimeEnd;
    }

    public void setServiceTimeEnd(String serviceTimeEnd) {
        this.serviceTimeEnd = serviceTimeEnd;
    }

    public int getCommuteType() {
        return commuteType;
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    public int getServicePeriodic() {
        return servicePeriodic;
    }

    public void setServicePeriodic(int servicePeriodic) {
        this.servicePeriodic = servicePeriodic;
    }

    public boolean isWonderWoman() {
        return isWonderWoman;
    }

    public void setWonderWoman(boolean isWonderWoman) {
        this.isWonderWoman = isWonderWoman;
    }

}
