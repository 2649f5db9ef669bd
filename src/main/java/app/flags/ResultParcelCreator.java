/*
 * Parcelable creator that reads a tagged, length-bounded field stream from a Parcel with
 * SafeParcelReader and builds a ConfigParcel from up to eight fields; it also makes ConfigParcel
 * arrays.
 */
package app.flags;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import safeparcel.SafeParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        boolean flag = false;
        // The returned end position bounds the loop below and is checked again by ensureAtEnd
        // after it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults of 0, false and null.
        long firstLong = 0;
        long secondLong = 0;
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        String fourthString = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the field id, e.g. header 0x00100003 casts to 3
            // and is read as the boolean; a repeated id overwrites the earlier value.
            switch ((char) header) {
                case 1:
                    firstLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    secondLong = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    firstString = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    secondString = SafeParcelReader.readString(parcel, header);
                    break;
                case 6:
                    thirdString = SafeParcelReader.readString(parcel, header);
                    break;
                case 7:
                    bundle = SafeParcelReader.readBundle(parcel, header);
                    break;
                case '\b':
                    fourthString = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so the loop continues at the
                    // next field instead of failing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        ConfigParcel configParcel = new ConfigParcel(firstLong, secondLong, flag, firstString, secondString, thirdString, bundle, fourthString);
        return configParcel;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
