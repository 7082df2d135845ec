/*
 * Lets a NannyFilter travel through an Android Parcel by wrapping it, writing its fields one by
 * one on the sending side and rebuilding a fresh NannyFilter from the same sequence on the
 * receiving side. CREATOR is the entry point Android uses to read the wrapper back, and getParcel
 * hands out the wrapped filter.
 */
package com.mibevan.dolboming.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class NannyFilter$$Parcelable implements Parcelable, ParcelWrapper<NannyFilter> {
    private NannyFilter nannyFilter;

    public NannyFilter$$Parcelable(NannyFilter nannyFilter) {
        this.nannyFilter = nannyFilter;
    }

    @SuppressWarnings("WeakerAccess")
    @Override public NannyFilter getParcel() {
        return nannyFilter;
    }

    public static final Creator CREATOR = new Creator();

    /**
     * Reads the nine values in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so changing either sequence alone misreads every later value.
     */
    public NannyFilter$$Parcelable(Parcel in) {
        this.nannyFilter = new NannyFilter();
        this.nannyFilter.serviceTimeStart = in.readString();
        this.nannyFilter.serviceAddressCity = in.readString();
        this.nannyFilter.serviceAddressState = in.readString();
        this.nannyFilter.serviceDateStart = in.readString();
        this.nannyFilter.serviceTimeEnd = in.readString();
        this.nannyFilter.servicePeriodic = in.readInt();
        // The boolean travels as an int, so only 1 becomes true and any other number becomes
        // false.
        this.nannyFilter.isWonderWoman = in.readInt() == 1;
        this.nannyFilter.commuteType = in.readInt();
        this.nannyFilter.serviceDateEnd = in.readString();
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.nannyFilter.serviceTimeStart);
        out.writeString(this.nannyFilter.serviceAddressCity);
        out.writeString(this.nannyFilter.serviceAddressState);
        out.writeString(this.nannyFilter.serviceDateStart);
        out.writeString(this.nannyFilter.serviceTimeEnd);
        out.writeInt(this.nannyFilter.servicePeriodic);
        out.writeInt((this.nannyFilter.isWonderWoman) ? 1 : 0);
        out.writeInt(this.nannyFilter.commuteType);
        out.writeString(this.nannyFilter.serviceDateEnd);
    }

    @Override
    public int describeContents() { return 0; }

    private static final class Creator implements Parcelable.Creator<NannyFilter$$Parcelable> {
        @Override public NannyFilter$$Parcelable createFromParcel(Parcel in) {
            return new NannyFilter$$Parcelable(in);
        }

        @Override public NannyFilter$$Parcelable[] newArray(int size) {
            return new NannyFilter$$Parcelable[size];
        }
    }
}
