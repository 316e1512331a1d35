/*
 * Writes a JalleVex location's KioskInfo into an Android Parcel field by field and rebuilds it
 * from one, using Parceler's IdentityCollection to track instances. writeToParcel and CREATOR each
 * start a fresh identity map and hand off to the static write and read methods. An instance
 * already in the map is written only as its integer key, and read returns the stored object for a
 * key it has seen. write and read must keep the same field order, and the two nullable Boolean
 * fields are written as a -1 marker, or as 1 followed by the value.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class JalleVexLocation$KioskInfo$$Parcelable
        implements Parcelable, ParcelWrapper<JalleVexLocation.KioskInfo> {

    /**
     * The wrapped instance that writeToParcel serializes and getParcel returns.
     */
    public final JalleVexLocation.KioskInfo kioskInfo;

    public JalleVexLocation$KioskInfo$$Parcelable(JalleVexLocation.KioskInfo kioskInfo) {
        this.kioskInfo = kioskInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new map for each top-level write means keys are only meaningful within this one
        // parcel.
        IdentityCollection identityMap = new IdentityCollection();
        write(kioskInfo, parcel, flags, identityMap);
    }

    public static void write(JalleVexLocation.KioskInfo kioskInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means the instance is not in the map yet; a known instance is written as
        // its key alone, and read resolves that key back to the object it already built.
        int key = identityMap.getKey(kioskInfo);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        } else {
            // The key written next is the identity read() uses to register and later look up this
            // instance.
            key = identityMap.put(kioskInfo);
        }

        parcel.writeInt(key);
        // Primitive booleans go out as 1 or 0; read treats only 1 as true.
        parcel.writeInt(kioskInfo.resourceSelectionBeforeQueue ? 1 : 0);
        parcel.writeString(kioskInfo.introHeaderImageName);

        // Nullable Boolean: null becomes a single -1, while a value becomes 1 then 1 or 0 (FALSE
        // writes 1, 0). read relies on this extra int being present only when the marker is not
        // negative.
        if (kioskInfo.forceResourceSelection == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(kioskInfo.forceResourceSelection ? 1 : 0);
        }

        parcel.writeInt(kioskInfo.supportsConfirmationPage ? 1 : 0);
        parcel.writeInt(kioskInfo.alwaysShowKeyboard ? 1 : 0);

        if (kioskInfo.allowResourceSelection == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(kioskInfo.allowResourceSelection ? 1 : 0);
        }

        parcel.writeInt(kioskInfo.showTransactionTypesBeforeQueues ? 1 : 0);
        // id is the only long in the sequence, so read must use readLong at exactly this position.
        parcel.writeLong(kioskInfo.id);
        parcel.writeInt(kioskInfo.showTransactionTypes ? 1 : 0);
        parcel.writeInt(kioskInfo.supportsReceiptPrinting ? 1 : 0);
    }

    @Override
    public JalleVexLocation.KioskInfo getParcel() {
        return kioskInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JalleVexLocation$KioskInfo$$Parcelable> CREATOR = new Parcelable.Creator<JalleVexLocation$KioskInfo$$Parcelable>() {
        @Override
        public JalleVexLocation$KioskInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own identity map, matching the fresh map writeToParcel
            // uses.
            return new JalleVexLocation$KioskInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public JalleVexLocation$KioskInfo$$Parcelable[] newArray(int size) {
            return new JalleVexLocation$KioskInfo$$Parcelable[size];
        }
    };

    public static JalleVexLocation.KioskInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity is either still reserved (an instance under construction) and rejected,
        // or already built and returned as the same object.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (JalleVexLocation.KioskInfo) identityMap.get(identity);
        }

        JalleVexLocation.KioskInfo kioskInfo;
        // The new object goes into the map under a reserved slot before any field is read.
        int reservation = identityMap.reserve();
        kioskInfo = new JalleVexLocation.KioskInfo();
        identityMap.put(reservation, kioskInfo);
        kioskInfo.resourceSelectionBeforeQueue = parcel.readInt() == 1;
        kioskInfo.introHeaderImageName = parcel.readString();
        int forceFlag = parcel.readInt();
        // The second int is read only when the marker is not negative, which mirrors the -1 or
        // 1-then-value layout in write.
        kioskInfo.forceResourceSelection = forceFlag < 0 ? null : parcel.readInt() == 1;
        kioskInfo.supportsConfirmationPage = parcel.readInt() == 1;
        kioskInfo.alwaysShowKeyboard = parcel.readInt() == 1;
        int allowFlag = parcel.readInt();
        kioskInfo.allowResourceSelection = allowFlag < 0 ? null : parcel.readInt() == 1;
        kioskInfo.showTransactionTypesBeforeQueues = parcel.readInt() == 1;
        kioskInfo.id = parcel.readLong();
        kioskInfo.showTransactionTypes = parcel.readInt() == 1;
        kioskInfo.supportsReceiptPrinting = parcel.readInt() == 1;
        // Also registered under the identity taken from the parcel, which is the key that later
        // references in the same parcel carry.
        identityMap.put(identity, kioskInfo);
        return kioskInfo;
    }
}
