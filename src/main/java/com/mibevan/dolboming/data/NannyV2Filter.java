/*
 * Holds the choices for a nanny search as integer codes plus two strings, with plain getters and
 * setters. The constructor calls reset, so a new filter starts with every int at 0 and servicePref
 * empty. baby stays null because reset never touches it. getPet picks between the maid and nanny
 * pet settings by service type.
 */
package com.mibevan.dolboming.data;

import org.parceler.Parcel;

@Parcel
public class NannyV2Filter {

    /**
     * These fields are package-private so the generated Parcelable wrapper in this package can
     * read and write them directly.
     */
    int commuteType; //출퇴근
    int nationality; //국적
    int preferAge; //선호연령
    int maidPet;
    int nannyPet;
    int cook;
    int homeSize;
    int twins;
    int babyAge;

    String servicePref;

    String baby;

    public NannyV2Filter() {
        super();
        reset();
    }

    /**
     * Sets every int field to 0 and servicePref to an empty string. baby keeps whatever value it
     * already had.
     */
    public void reset() {
        commuteType = 0;
        nationality = 0;
        preferAge = 0;
        maidPet = 0;
        nannyPet = 0;
        cook = 0;
        homeSize = 0;
        twins = 0;
        babyAge = 0;
        servicePref = "";
    }

    public int getCommuteType() {
        return commuteType;
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    public int getNationality() {
        return nationality;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public int getPreferAge() {
        return preferAge;
    }

    public void setPreferAge(int preferAge) {
        this.preferAge = preferAge;
    }

    public int getPet(int nanny_type) {
        // Returns maidPet only when nanny_type equals the MAID id, and nannyPet for any other
        // value, including unknown ids.
        return nanny_type == NannyType.MAID.getId() ? getMaidPet():getNannyPet();
    }

    public int getMaidPet() {
        return maidPet;
    }

    public void setMaidPet(int maidPet) {
        this.maidPet = maidPet;
    }

    public int getNannyPet() {
        return nannyPet;
    }

    public void setNannyPet(int nannyPet) {
        this.nannyPet = nannyPet;
    }

    public int getCook() {
        return cook;
    }

    public void setCook(int cook) {
        this.cook = cook;
    }

    public int getHomeSize() {
        return homeSize;
    }

    public void setHomeSize(int homeSize) {
        this.homeSize = homeSize;
    }

    public int getTwins() {
        return twins;
    }

    public void setTwins(int twins) {
        this.twins = twins;
    }

    public String getServicePref() {
        return servicePref;
    }

    public void setServicePref(String servicePref) {
        this.servicePref = servicePref;
    }

    public int getBabyAge() {
        return babyAge;
    }

    public void setBabyAge(int babyAge) {
        this.babyAge = babyAge;
    }

    public String getBaby() {
        return baby;
    }

    public void setBaby(String baby) {
        this.baby = baby;
    }
}
