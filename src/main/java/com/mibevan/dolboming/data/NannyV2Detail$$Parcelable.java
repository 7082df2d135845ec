/*
 * Converts a NannyV2Detail, together with its nested NannyAgency and its list of NannyAgencyMedia,
 * to and from an Android Parcel. A Parcel is a flat stream without field names, so writeToParcel
 * and the Parcel constructor must agree exactly on the order and type of every value. The Parcel
 * constructor is reached through CREATOR.createFromParcel. Nested objects are preceded by an int
 * marker: -1 for null, otherwise 1 for the agency and for each media item, or the element count
 * for the list. getParcel hands back the wrapped model, as ParcelWrapper requires.
 */
package com.mibevan.dolboming.data;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class NannyV2Detail$$Parcelable
    implements Parcelable, ParcelWrapper<com.mibevan.dolboming.data.NannyV2Detail>
{

    /**
     * The wrapped model: set by either constructor and returned as is by getParcel.
     */
    private com.mibevan.dolboming.data.NannyV2Detail nannyV2Detail$$0;

    /**
     * Keeps a reference to the given model without copying it, so writeToParcel writes whatever
     * the model holds at that moment.
     */
    public NannyV2Detail$$Parcelable(com.mibevan.dolboming.data.NannyV2Detail nannyV2Detail$$2) {
        nannyV2Detail$$0 = nannyV2Detail$$2;
    }

    /**
     * Writes every field in the exact order the Parcel constructor reads them. Adding, removing or
     * reordering a write without the same change on the read side shifts every later read onto the
     * wrong value. flags is only passed on to the nested writers.
     */
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        parcel$$0 .writeString(nannyV2Detail$$0 .petNanny);
        parcel$$0 .writeString(nannyV2Detail$$0 .wonderwoman);
        parcel$$0 .writeString(nannyV2Detail$$0 .description);
        parcel$$0 .writeInt(nannyV2Detail$$0 .agencyId);
        parcel$$0 .writeString(nannyV2Detail$$0 .profileImage);
        parcel$$0 .writeString(nannyV2Detail$$0 .twins);
        parcel$$0 .writeInt(nannyV2Detail$$0 .nannyId);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerMaid1);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerNanny3);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerMaid2);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerNanny2);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerMaid3);
        parcel$$0 .writeString(nannyV2Detail$$0 .descriptionCareerNanny1);
        parcel$$0 .writeString(nannyV2Detail$$0 .visaExpire);
        parcel$$0 .writeString(nannyV2Detail$$0 .prefHomeSizeMaid);
        parcel$$0 .writeInt(nannyV2Detail$$0 .careerNanny);
        parcel$$0 .writeString(nannyV2Detail$$0 .address);
        // A presence marker comes before the agency. -1 means null and no agency fields follow. 1
        // means the fourteen agency fields follow inline.
        if (nannyV2Detail$$0 .agency == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writecom_mibevan_dolboming_data_NannyAgency(nannyV2Detail$$0 .agency, parcel$$0 , flags);
        }
        parcel$$0 .writeString(nannyV2Detail$$0 .schoolRun);
        parcel$$0 .writeString(nannyV2Detail$$0 .cook);
        parcel$$0 .writeString(nannyV2Detail$$0 .prefHomeSizeNanny);
        parcel$$0 .writeString(nannyV2Detail$$0 .mobile);
        parcel$$0 .writeString(nannyV2Detail$$0 .birth);
        parcel$$0 .writeString(nannyV2Detail$$0 .visaType);
        parcel$$0 .writeString(nannyV2Detail$$0 .tutor);
        parcel$$0 .writeString(nannyV2Detail$$0 .religion);
        parcel$$0 .writeString(nannyV2Detail$$0 .license1);
        parcel$$0 .writeString(nannyV2Detail$$0 .license2);
        parcel$$0 .writeString(nannyV2Detail$$0 .license3);
        parcel$$0 .writeInt(nannyV2Detail$$0 .targetService);
        parcel$$0 .writeString(nannyV2Detail$$0 .nationality);
        parcel$$0 .writeString(nannyV2Detail$$0 .petMaid);
        parcel$$0 .writeString(nannyV2Detail$$0 .babyfood);
        parcel$$0 .writeString(nannyV2Detail$$0 .name);
        parcel$$0 .writeInt(nannyV2Detail$$0 .careerMaid);
        // For the list, the marker is also the count: -1 for a null list, otherwise its size. Each
        // element then carries its own -1/1 marker, followed by type and url when the marker is 1.
        // For example, two non-null items write 2, 1, type, url, 1, type, url. An empty list
        // writes only 0 and reads back as an empty list, not null.
        if (nannyV2Detail$$0 .agencyMedia == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(nannyV2Detail$$0 .agencyMedia.size());
            for (com.mibevan.dolboming.data.NannyAgencyMedia nannyAgencyMedia$$2: nannyV2Detail$$0 .agencyMedia) {
                if (nannyAgencyMedia$$2 == null) {
                    parcel$$0 .writeInt(-1);
                } else {
                    parcel$$0 .writeInt(1);
                    writecom_mibevan_dolboming_data_NannyAgencyMedia(nannyAgencyMedia$$2, parcel$$0 , flags);
                }
            }
        }
        // isFavorite comes after the whole media list, so the reader must consume every element
        // before it reaches this int.
        parcel$$0 .writeInt(nannyV2Detail$$0 .isFavorite);
    }

    /**
     * Writes the agency fields inline. Their order must match
     * readcom_mibevan_dolboming_data_NannyAgency.
     */
    private void writecom_mibevan_dolboming_data_NannyAgency(com.mibevan.dolboming.data.NannyAgency nannyAgency$$3, android.os.Parcel parcel$$3, int flags$$3) {
        parcel$$3 .writeString(nannyAgency$$3 .image);
        parcel$$3 .writeString(nannyAgency$$3 .bizNo);
        parcel$$3 .writeString(nannyAgency$$3 .licenseNo);
        parcel$$3 .writeString(nannyAgency$$3 .address);
        parcel$$3 .writeString(nannyAgency$$3 .manager);
        parcel$$3 .writeString(nannyAgency$$3 .eduProgram);
        parcel$$3 .writeString(nannyAgency$$3 .description);
        parcel$$3 .writeString(nannyAgency$$3 .ceo);
        parcel$$3 .writeInt(nannyAgency$$3 .createdAt);
        parcel$$3 .writeString(nannyAgency$$3 .managerTel);
        parcel$$3 .writeString(nannyAgency$$3 .name);
        parcel$$3 .writeString(nannyAgency$$3 .tel);
        parcel$$3 .writeInt(nannyAgency$$3 .id);
        parcel$$3 .writeInt(nannyAgency$$3 .isFavorite);
    }

    /**
     * Writes type before url, the order readcom_mibevan_dolboming_data_NannyAgencyMedia reads
     * them.
     */
    private void writecom_mibevan_dolboming_data_NannyAgencyMedia(com.mibevan.dolboming.data.NannyAgencyMedia nannyAgencyMedia$$3, android.os.Parcel parcel$$4, int flags$$4) {
        parcel$$4 .writeInt(nannyAgencyMedia$$3 .type);
        parcel$$4 .writeString(nannyAgencyMedia$$3 .url);
    }

    /**
     * Returns 0 because only strings and ints are written, never file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the same instance that was wrapped or rebuilt, not a copy.
     */
    public com.mibevan.dolboming.data.NannyV2Detail getParcel() {
        return nannyV2Detail$$0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the wrapper, so it must stay public,
     * static and final under that name.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    private static final class Creator$$3
        implements Creator<com.mibevan.dolboming.data.NannyV2Detail$$Parcelable>
    {


        /**
         * Delegates to the Parcel constructor, which reads the stream from its current position in
         * write order.
         */
        public com.mibevan.dolboming.data.NannyV2Detail$$Parcelable createFromParcel(android.os.Parcel parcel$$5) {
            return new com.mibevan.dolboming.data.NannyV2Detail$$Parcelable(parcel$$5);
        }

        /**
         * Returns an array of the requested size whose slots are all null.
         */
        public com.mibevan.dolboming.data.NannyV2Detail$$Parcelable[] newArray(int size) {
            return new com.mibevan.dolboming.data.NannyV2Detail$$Parcelable[size];
        }
    }

    /**
     * Builds a fresh model through its no-arg constructor and fills its fields by direct access,
     * which is possible because both classes share a package. The reads mirror writeToParcel one
     * for one.
     */
    public NannyV2Detail$$Parcelable(android.os.Parcel parcel$$1) {
            nannyV2Detail$$0 = new com.mibevan.dolboming.data.NannyV2Detail();
            nannyV2Detail$$0 .petNanny = parcel$$1 .readString();
            nannyV2Detail$$0 .wonderwoman = parcel$$1 .readString();
            nannyV2Detail$$0 .description = parcel$$1 .readString();
            nannyV2Detail$$0 .agencyId = parcel$$1 .readInt();
            nannyV2Detail$$0 .profileImage = parcel$$1 .readString();
            nannyV2Detail$$0 .twins = parcel$$1 .readString();
            nannyV2Detail$$0 .nannyId = parcel$$1 .readInt();
            nannyV2Detail$$0 .descriptionCareerMaid1 = parcel$$1 .readString();
            nannyV2Detail$$0 .descriptionCareerNanny3 = parcel$$1 .readString();
            nannyV2Detail$$0 .descriptionCareerMaid2 = parcel$$1 .readString();
            nannyV2Detail$$0 .descriptionCareerNanny2 = parcel$$1 .readString();
            nannyV2Detail$$0 .descriptionCareerMaid3 = parcel$$1 .readString();
            nannyV2Detail$$0 .descriptionCareerNanny1 = parcel$$1 .readString();
            nannyV2Detail$$0 .visaExpire = parcel$$1 .readString();
            nannyV2Detail$$0 .prefHomeSizeMaid = parcel$$1 .readString();
            nannyV2Detail$$0 .careerNanny = parcel$$1 .readInt();
            nannyV2Detail$$0 .address = parcel$$1 .readString();
            com.mibevan.dolboming.data.NannyAgency nannyAgency$$0;
            // Only a marker of exactly -1 means null. Any other value is taken as present, and the
            // fourteen agency fields are read.
            if (parcel$$1 .readInt() == -1) {
                nannyAgency$$0 = null;
            } else {
                nannyAgency$$0 = readcom_mibevan_dolboming_data_NannyAgency(parcel$$1);
            }
            nannyV2Detail$$0 .agency = nannyAgency$$0;
            nannyV2Detail$$0 .schoolRun = parcel$$1 .readString();
            nannyV2Detail$$0 .cook = parcel$$1 .readString();
            nannyV2Detail$$0 .prefHomeSizeNanny = parcel$$1 .readString();
            nannyV2Detail$$0 .mobile = parcel$$1 .readString();
            nannyV2Detail$$0 .birth = parcel$$1 .readString();
            nannyV2Detail$$0 .visaType = parcel$$1 .readString();
            nannyV2Detail$$0 .tutor = parcel$$1 .readString();
            nannyV2Detail$$0 .religion = parcel$$1 .readString();
            nannyV2Detail$$0 .license1 = parcel$$1 .readString();
            nannyV2Detail$$0 .license2 = parcel$$1 .readString();
            nannyV2Detail$$0 .license3 = parcel$$1 .readString();
            nannyV2Detail$$0 .targetService = parcel$$1 .readInt();
            nannyV2Detail$$0 .nationality = parcel$$1 .readString();
            nannyV2Detail$$0 .petMaid = parcel$$1 .readString();
            nannyV2Detail$$0 .babyfood = parcel$$1 .readString();
            nannyV2Detail$$0 .name = parcel$$1 .readString();
            nannyV2Detail$$0 .careerMaid = parcel$$1 .readInt();
            // A negative count gives a null list and zero gives an empty list. Otherwise each
            // element is decided by its own marker, so the rebuilt list can hold null entries.
            int int$$0 = parcel$$1 .readInt();
            java.util.ArrayList<com.mibevan.dolboming.data.NannyAgencyMedia> arrayList$$0;
            if (int$$0 < 0) {
                arrayList$$0 = null;
            } else {
                arrayList$$0 = new java.util.ArrayList<com.mibevan.dolboming.data.NannyAgencyMedia>();
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    com.mibevan.dolboming.data.NannyAgencyMedia nannyAgencyMedia$$0;
                    if (parcel$$1 .readInt() == -1) {
                        nannyAgencyMedia$$0 = null;
                    } else {
                        nannyAgencyMedia$$0 = readcom_mibevan_dolboming_data_NannyAgencyMedia(parcel$$1);
                    }
                    arrayList$$0 .add(nannyAgencyMedia$$0);
                }
            }
            nannyV2Detail$$0 .agencyMedia = arrayList$$0;
            // Read last, matching the final write in writeToParcel.
            nannyV2Detail$$0 .isFavorite = parcel$$1 .readInt();
    }

    /**
     * Reads the fourteen agency fields in the order writecom_mibevan_dolboming_data_NannyAgency
     * writes them, into a new NannyAgency.
     */
    private com.mibevan.dolboming.data.NannyAgency readcom_mibevan_dolboming_data_NannyAgency(android.os.Parcel parcel$$2) {
        com.mibevan.dolboming.data.NannyAgency nannyAgency$$1 = new com.mibevan.dolboming.data.NannyAgency();
        nannyAgency$$1 .image = parcel$$2 .readString();
        nannyAgency$$1 .bizNo = parcel$$2 .readString();
        nannyAgency$$1 .licenseNo = parcel$$2 .readString();
        nannyAgency$$1 .address = parcel$$2 .readString();
        nannyAgency$$1 .manager = parcel$$2 .readString();
        nannyAgency$$1 .eduProgram = parcel$$2 .readString();
        nannyAgency$$1 .description = parcel$$2 .readString();
        nannyAgency$$1 .ceo = parcel$$2 .readString();
        nannyAgency$$1 .createdAt = parcel$$2 .readInt();
        nannyAgency$$1 .managerTel = parcel$$2 .readString();
        nannyAgency$$1 .name = parcel$$2 .readString();
        nannyAgency$$1 .tel = parcel$$2 .readString();
        nannyAgency$$1 .id = parcel$$2 .readInt();
        nannyAgency$$1 .isFavorite = parcel$$2 .readInt();
        return nannyAgency$$1;
    }

    /**
     * Reads type and then url into a new NannyAgencyMedia, mirroring
     * writecom_mibevan_dolboming_data_NannyAgencyMedia.
     */
    private com.mibevan.dolboming.data.NannyAgencyMedia readcom_mibevan_dolboming_data_NannyAgencyMedia(android.os.Parcel parcel$$3) {
        com.mibevan.dolboming.data.NannyAgencyMedia nannyAgencyMedia$$1 = new com.mibevan.dolboming.data.NannyAgencyMedia();
        nannyAgencyMedia$$1 .type = parcel$$3 .readInt();
        nannyAgencyMedia$$1 .url = parcel$$3 .readString();
        return nannyAgencyMedia$$1;
    }
}
