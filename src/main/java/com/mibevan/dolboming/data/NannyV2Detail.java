/*
 * Holds one profile as Gson parses it from JSON, with each @SerializedName key mapping a server
 * name to a field. The @Parcel mark pairs it with NannyV2Detail$$Parcelable, which copies every
 * field through a Parcel. Most members are plain accessors. The derived values come from a few
 * helpers: isFavoirte turns the stored int into a boolean, and getOptionalDescription joins string
 * resources for each flag equal to "1". getAgencyMedia finds a media URL by type, and
 * getAgencyImage and getAgencyProgramImages build on it.
 */
package com.mibevan.dolboming.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mibevan.dolboming.R;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * NannyV2Detail$$Parcelable builds this class with new NannyV2Detail() and sets its fields
 * directly. A field added here therefore travels through a Parcel only if that class writes and
 * reads it too, in matching positions.
 */
@Parcel
public class NannyV2Detail {

    /**
     * Dates such as birth and visa_expired_at are kept as the raw strings from JSON. No parsing
     * happens here.
     */
    @SerializedName("birth")
    protected String birth;

    /**
     * Gson fills agencyId from the JSON key "aid" and nannyId from "nid". Renaming the Java field
     * leaves parsing unchanged, while editing the annotation string changes which key is read.
     */
    @SerializedName("aid")
    protected int agencyId;
    @SerializedName("nid")
    protected int nannyId;

    @SerializedName("name")
    protected String name;

    @SerializedName("nationality")
    protected String nationality;

    /**
     * Keys ending in _1 fill the ...Maid fields and keys ending in _2 fill the ...Nanny fields.
     * The same split holds for the career details, pet and homesize keys below.
     */
    @SerializedName("career_1")
    protected int careerMaid;

    @SerializedName("career_2")
    protected int careerNanny;

    @SerializedName("visaType")
    protected String visaType;
    @SerializedName("visa_expired_at")
    protected String visaExpire;

    @SerializedName("description")
    protected String description;

    /**
     * Three free-text detail strings for each career kind, mapped from career_1_detail_1..3 and
     * career_2_detail_1..3.
     */
    @SerializedName("career_1_detail_1")
    protected String descriptionCareerMaid1;
    @SerializedName("career_1_detail_2")
    protected String descriptionCareerMaid2;
    @SerializedName("career_1_detail_3")
    protected String descriptionCareerMaid3;
    @SerializedName("career_2_detail_1")
    protected String descriptionCareerNanny1;
    @SerializedName("career_2_detail_2")
    protected String descriptionCareerNanny2;
    @SerializedName("career_2_detail_3")
    protected String descriptionCareerNanny3;

    // 음식
    @SerializedName("cook")
    protected String cook;

    // 반려동물
    @SerializedName("pet_1")
    protected String petMaid;
    /**
     * In getOptionalDescription, petNanny counts only when targetService matches NannyType.NANNY's
     * id, and petMaid only when it matches MAID's id.
     */
    @SerializedName("pet_2")
    protected String petNanny;

    // 근무가능 가구크기
    @SerializedName("homesize_1")
    protected String prefHomeSizeMaid;
    @SerializedName("homesize_2")
    protected String prefHomeSizeNanny;

    // 원더우먼
    @SerializedName("wonderwoman")
    protected String wonderwoman;

    // 아기간식
    @SerializedName("babyfood")
    protected String babyfood;

    // 등하원
    @SerializedName("play")
    protected String schoolRun;

    // 과외/튜터
    @SerializedName("tutor")
    protected String tutor;

    // 쌍둥이
    @SerializedName("twins")
    protected String twins;

    // 자격증
    @SerializedName("license_1")
    protected String license1;
    /**
     * The three license strings are parsed and carried through a Parcel, but none of the helpers
     * below reads them.
     */
    @SerializedName("license_2")
    protected String license2;
    @SerializedName("license_3")
    protected String license3;

    @SerializedName("mobile")
    protected String mobile;

    @SerializedName("address")
    protected String address;

    /**
     * getOptionalDescription compares this against the NannyType ids to choose which pet flag
     * applies.
     */
    @SerializedName("target_service")
    protected int targetService;

    /**
     * A nested object that is null when the JSON lacks it. A null agency also survives a Parcel
     * round trip, as a -1 marker.
     */
    @SerializedName("agency")
    protected NannyAgency agency;

    /**
     * Read from the JSON key "agencyMedium". getAgencyMedia scans it by type and needs it to be
     * non-null.
     */
    @SerializedName("agencyMedium")
    protected ArrayList<NannyAgencyMedia> agencyMedia;

    @SerializedName("profile_main")
    protected String profileImage;
    /**
     * Kept as an int to match the JSON value. isFavoirte treats only 1 as true.
     */
    @SerializedName("isFavorite")
    protected int isFavorite;

    public int getNannyId() {
        return nannyId;
    }

    public void setNannyId(int nannyId) {
        this.nannyId = nannyId;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public int getCareerMaid() {
        return careerMaid;
    }

    public void setCareerMaid(int careerMaid) {
        this.careerMaid = careerMaid;
    }

    public int getCareerNanny() {
        return careerNanny;
    }

    public void setCareerNanny(int careerNanny) {
        this.careerNanny = careerNanny;
    }

    public String getVisaType() {
        return visaType;
    }

    public void setVisaType(String visaType) {
        this.visaType = visaType;
    }

    public String getVisaExpire() {
        return visaExpire;
    }

    public void setVisaExpire(String visaExpire) {
        this.visaExpire = visaExpire;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionCareerMaid1() {
        return descriptionCareerMaid1;
    }

    public void setDescriptionCareerMaid1(String descriptionCareerMaid1) {
        this.descriptionCareerMaid1 = descriptionCareerMaid1;
    }

    public String getDescriptionCareerMaid2() {
        return descriptionCareerMaid2;
    }

    public void setDescriptionCareerMaid2(String descriptionCareerMaid2) {
        this.descriptionCareerMaid2 = descriptionCareerMaid2;
    }

    public String getDescriptionCareerMaid3() {
        return descriptionCareerMaid3;
    }

    public void setDescriptionCareerMaid3(String descriptionCareerMaid3) {
        this.descriptionCareerMaid3 = descriptionCareerMaid3;
    }

    public String getDescriptionCareerNanny1() {
        return descriptionCareerNanny1;
    }

    public void setDescriptionCareerNanny1(String descriptionCareerNanny1) {
        this.descriptionCareerNanny1 = descriptionCareerNanny1;
    }

    public String getDescriptionCareerNanny2() {
        return descriptionCareerNanny2;
    }

    public void setDescriptionCareerNanny2(String descriptionCareerNanny2) {
        this.descriptionCareerNanny2 = descriptionCareerNanny2;
    }

    public String getDescriptionCareerNanny3() {
        return descriptionCareerNanny3;
    }

    public void setDescriptionCareerNanny3(String descriptionCareerNanny3) {
        this.descriptionCareerNanny3 = descriptionCareerNanny3;
    }

    public String getCook() {
        return cook;
    }

    public void setCook(String cook) {
        this.cook = cook;
    }

    public String getPetMaid() {
        return petMaid;
    }

    public void setPetMaid(String petMaid) {
        this.petMaid = petMaid;
    }

    public String getPetNanny() {
        return petNanny;
    }

    public void setPetNanny(String petNanny) {
        this.petNanny = petNanny;
    }

    public String getPrefHomeSizeMaid() {
        return prefHomeSizeMaid;
    }

    public void setPrefHomeSizeMaid(String prefHomeSizeMaid) {
        this.prefHomeSizeMaid = prefHomeSizeMaid;
    }

    public String getPrefHomeSizeNanny() {
        return prefHomeSizeNanny;
    }

    public void setPrefHomeSizeNanny(String prefHomeSizeNanny) {
        this.prefHomeSizeNanny = prefHomeSizeNanny;
    }

    public String getWonderwoman() {
        return wonderwoman;
    }

    public void setWonderwoman(String wonderwoman) {
        this.wonderwoman = wonderwoman;
    }

    public String getBabyfood() {
        return babyfood;
    }

    public void setBabyfood(String babyfood) {
        this.babyfood = babyfood;
    }

    public String getSchoolRun() {
        return schoolRun;
    }

    public void setSchoolRun(String schoolRun) {
        this.schoolRun = schoolRun;
    }

    public String getTutor() {
        return tutor;
    }

    public void setTutor(String tutor) {
        this.tutor = tutor;
    }

    public String getTwins() {
        return twins;
    }

    public void setTwins(String twins) {
        this.twins = twins;
    }

    public String getLicense1() {
        return license1;
    }

    public void setLicense1(String license1) {
        this.license1 = license1;
    }

    public String getLicense2() {
        return license2;
    }

    public void setLicense2(String license2) {
        this.license2 = license2;
    }

    public String getLicense3() {
        return license3;
    }

    public void setLicense3(String license3) {
        this.license3 = license3;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTargetService() {
        return targetService;
    }

    public void setTargetService(int targetService) {
        this.targetService = targetService;
    }

    public NannyAgency getAgency() {
        return agency;
    }

    public void setAgency(NannyAgency agency) {
        this.agency = agency;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }


    /**
     * Every value other than 1 reads as false, including the default 0 when the key is missing.
     */
    public boolean isFavoirte() {
        return isFavorite == 1;
    }

    /**
     * Stores exactly 1 or 0, so a value set here reads back unchanged through isFavoirte.
     */
    public void setFavoirte(boolean favoirte) {
        isFavorite = favoirte ? 1 : 0;
    }

    public String getReligion() { return religion; }

    public void setReligion(String religion) { this.religion = religion; }

    /**
     * Declared after the methods, but it is still a Gson-mapped field. The Parcel wrapper carries
     * it between tutor and license1.
     */
    @SerializedName("religion")
    protected String religion;

    /**
     * Joins one localized line for each enabled option, in a fixed order: cook, pet, wonderwoman,
     * babyfood, schoolRun, tutor, twins.
     */
    public String getOptionalDescription(Context context) {

        // Starts empty, so when no flag is "1" the method returns "".
        String descri = "";

        // A flag counts only when it equals the string "1". Null or any other value adds nothing,
        // because "1".equals(null) is false.
        descri += "1".equals(getCook()) ? context.getResources().getString(R.string.content_cook_ok) + "\n" : "";
        // The pet line depends on the service: petMaid is checked only when targetService equals
        // MAID's id, and petNanny only when it equals NANNY's id.
        descri += ("1".equals(getPetMaid()) && targetService == NannyType.MAID.getId()) ? context.getResources().getString(R.string.content_pet_ok) + "\n" : "";
        descri += ("1".equals(getPetNanny()) && targetService == NannyType.NANNY.getId()) ? context.getResources().getString(R.string.content_pet_ok) + "\n" : "";
        descri += "1".equals(getWonderwoman()) ? context.getResources().getString(R.string.content_wonderwoman) + "\n" : "";
        descri += "1".equals(getBabyfood()) ? context.getResources().getString(R.string.content_baby_food_ok) + "\n" : "";
        descri += "1".equals(getSchoolRun()) ? context.getResources().getString(R.string.content_school_run_ok) + "\n" : "";
        descri += "1".equals(getTutor()) ? context.getResources().getString(R.string.content_tutor_ok) + "\n" : "";
        // Only the twins line has no trailing newline. With just cook and tutor set, for example,
        // the result is the cook text, "\n", the tutor text, "\n".
        descri += "1".equals(getTwins()) ? context.getResources().getString(R.string.content_twins_ok) : "";

        return descri;
    }

    /**
     * Scans in list order and returns the url of the first entry whose getType equals type. It
     * returns "" when no entry matches or the list is empty. agencyMedia must not be null.
     */
    public String getAgencyMedia(int type) {

        for(int x = 0; x < agencyMedia.size(); x++) {
            if(agencyMedia.get(x).getType() == type)
                return agencyMedia.get(x).getUrl();
        }

        return "";
    }

    /**
     * The url of the media entry with type 103, or "" when there is none.
     */
    public String getAgencyImage() {
        return getAgencyMedia(103);
    }

    /**
     * Collects at most two URLs, type 104 first and then 105. Each lookup runs twice, scanning the
     * list again.
     */
    public ArrayList<String> getAgencyProgramImages() {
        ArrayList<String> programImages = new ArrayList<>();

        // TextUtils.isEmpty is true for both null and "", so a missing type or a null url is
        // skipped. With only 105 present, the list holds that one URL.
        if(!TextUtils.isEmpty(getAgencyMedia(104))) {
            programImages.add(getAgencyMedia(104));
        }
        if(!TextUtils.isEmpty(getAgencyMedia(105))) {
            programImages.add(getAgencyMedia(105));
        }

        // Never null. The list is empty when neither type has a non-empty url.
        return programImages;
    }

}
