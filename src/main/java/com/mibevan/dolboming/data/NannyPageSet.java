/*
 * Holds one tab of a nanny list: the tab's id and name and its nannies, read from JSON, plus an
 * isFiltered flag that has no JSON key annotation and starts false.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NannyPageSet {
    @SerializedName("tabId")
    private int tabId;
    @SerializedName("tabName")
    private String tabName;
    @SerializedName("nannies")
    private ArrayList<NannySummary> nannies;
    private boolean isFiltered;

    /**
     * Starts with an empty list, so a page with no "nannies" key is empty rather than null when
     * Gson uses this constructor.
     */
    public NannyPageSet() {
        this.nannies = new ArrayList<>();
        this.isFiltered = false;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ArrayList<NannySummary> getNannies() {
        return nannies;
    }

    public void setNannies(ArrayList<NannySummary> nannies) {
        this.nannies = nannies;
    }

    public boolean isFiltered() {
        return isFiltered;
    }

    public void setFiltered(boolean filtered) {
        this.isFiltered = filtered;
    }
}
