/*
 * Wraps a NannyV2Filter so Android can pass it in a Parcel. writeToParcel writes its eleven fields
 * in one fixed order, and CREATOR rebuilds a wrapper through the Parcel constructor, which reads
 * them back in that same order into a fresh filter. getParcel returns the wrapped filter through
 * Parceler's ParcelWrapper interface.
 */
package com.mibevan.dolboming.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class NannyV2Filter$$Parcelable implements Parcelable, ParcelWrapper<com.mibevan.dolboming.data.NannyV2Filter>
{
  /**
   * The wrapped filter. Either constructor sets it, and writeToParcel and getParcel read it.
   */
  private com.mibevan.dolboming.data.NannyV2Filter filter$$0;

  public static final Parcelable.Creator<NannyV2Filter$$Parcelable> CREATOR = new Parcelable.Creator<NannyV2Filter$$Parcelable>()
  {
    public com.mibevan.dolboming.data.NannyV2Filter$$Parcelable createFromParcel(android.os.Parcel parcel$$20)
    {
      return new com.mibevan.dolboming.data.NannyV2Filter$$Parcelable(parcel$$20);
    }

    public com.mibevan.dolboming.data.NannyV2Filter$$Parcelable[] newArray(int size)
    {
      return new com.mibevan.dolboming.data.NannyV2Filter$$Parcelable[size];
    }
  };

  public NannyV2Filter$$Parcelable(android.os.Parcel parcel$$21)
  {
    // The reads below must stay in exactly the order writeToParcel writes, because a Parcel
    // carries no field names. Swapping two reads of the same type would silently put values into
    // the wrong fields.
    filter$$0 = new com.mibevan.dolboming.data.NannyV2Filter();
    filter$$0.nannyPet = parcel$$21.readInt();
    filter$$0.preferAge = parcel$$21.readInt();
    filter$$0.twins = parcel$$21.readInt();
    filter$$0.maidPet = parcel$$21.readInt();
    filter$$0.nationality = parcel$$21.readInt();
    filter$$0.homeSize = parcel$$21.readInt();
    filter$$0.servicePref = parcel$$21.readString();
    filter$$0.cook = parcel$$21.readInt();
    filter$$0.baby = parcel$$21.readString();
    filter$$0.commuteType = parcel$$21.readInt();
    filter$$0.babyAge = parcel$$21.readInt();
  }

  public NannyV2Filter$$Parcelable(com.mibevan.dolboming.data.NannyV2Filter filter$$2)
  {
    // Keeps the given instance itself, so later changes to that filter show up in what
    // writeToParcel writes.
    filter$$0 = filter$$2;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$22, int flags)
  {
    parcel$$22.writeInt(filter$$0.nannyPet);
    parcel$$22.writeInt(filter$$0.preferAge);
    parcel$$22.writeInt(filter$$0.twins);
    parcel$$22.writeInt(filter$$0.maidPet);
    parcel$$22.writeInt(filter$$0.nationality);
    parcel$$22.writeInt(filter$$0.homeSize);
    parcel$$22.writeString(filter$$0.servicePref);
    parcel$$22.writeInt(filter$$0.cook);
    parcel$$22.writeString(filter$$0.baby);
    parcel$$22.writeInt(filter$$0.commuteType);
    parcel$$22.writeInt(filter$$0.babyAge);
  }

  @Override
  public com.mibevan.dolboming.data.NannyV2Filter getParcel()
  {
    return filter$$0;
  }
}
