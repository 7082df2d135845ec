package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

/**
 * 근무 일정 ("schedule" of the nanny detail). servicePeriodic is a bit mask of the week days; the
 * times are handed to Utils.getFormatTime as they come.
 */
public class NannySchedule {
    @SerializedName("servicePeriodic")
    private int servicePeriodic;
    /**
     * Kept as text; Gson also reads a JSON number into it.
     */
    @SerializedName("serviceTimeFrom")
    private String serviceTimeFrom;
    @SerializedName("serviceTimeTo")
    private String serviceTimeTo;

    public int getServicePeriodic() {
        return servicePeriodic;
    }

    public String getServiceTimeFrom() {
        return serviceTimeFrom;
    }

    public String getServiceTimeTo() {
        return serviceTimeTo;
    }
}
