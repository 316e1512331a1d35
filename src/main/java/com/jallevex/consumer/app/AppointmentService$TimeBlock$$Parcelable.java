/*
 * Moves an AppointmentService.TimeBlock through an Android Parcel. It writes a key, then the
 * nested Duration and TransactionType through their wrappers, then displayTime, displayDay and
 * start. One IdentityCollection from writeToParcel or CREATOR is shared with the nested writers
 * and readers, so an object reached twice in one parcel is written once. transactionType is
 * included even though it has no XML mapping, so a value set on a TimeBlock survives the round
 * trip.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$TimeBlock$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.TimeBlock> {

    public final com.jallevex.consumer.app.AppointmentService.TimeBlock timeBlock;

    public AppointmentService$TimeBlock$$Parcelable(com.jallevex.consumer.app.AppointmentService.TimeBlock timeBlock) {
        this.timeBlock = timeBlock;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        // A fresh collection limits key numbering to this one parcel.
        write(timeBlock, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.TimeBlock timeBlock, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // -1 means the block is new to this parcel. Any other value means only its earlier key is
        // written.
        int key = identitycollection.getKey(timeBlock);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key is written first so read can tell a new block from a repeated one.
        parcel.writeInt(identitycollection.put(timeBlock));
        // The Duration and TransactionType records are nested here, before the three strings. read
        // expects them in exactly this place, so the strings can be found only after both nested
        // records are fully consumed.
        com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.write(timeBlock.duration, parcel, i, identitycollection);
        com.jallevex.consumer.app.TransactionType$$Parcelable.write(timeBlock.transactionType, parcel, i, identitycollection);
        // displayTime, displayDay and start follow in this order, and read restores them in the
        // same order.
        parcel.writeString(timeBlock.displayTime);
        parcel.writeString(timeBlock.displayDay);
        parcel.writeString(timeBlock.start);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.TimeBlock getParcel() {
        return timeBlock;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading begins with an empty collection, matching writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$TimeBlock$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.TimeBlock read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // This is the key write emitted for a new or repeated block.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A reserved key has no finished object, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.TimeBlock) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.TimeBlock result = null;
        int reservedKey = identitycollection.reserve();
        // The block is registered before its nested Duration and TransactionType are read.
        com.jallevex.consumer.app.AppointmentService.TimeBlock timeBlock = new com.jallevex.consumer.app.AppointmentService.TimeBlock();
        identitycollection.put(reservedKey, timeBlock);
        // The nested readers use the same collection, so a Duration already read elsewhere in this
        // parcel comes back as the same instance.
        timeBlock.duration = com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.read(parcel, identitycollection);
        timeBlock.transactionType = com.jallevex.consumer.app.TransactionType$$Parcelable.read(parcel, identitycollection);
        timeBlock.displayTime = parcel.readString();
        timeBlock.displayDay = parcel.readString();
        timeBlock.start = parcel.readString();
        result = timeBlock;
        // The filled block is stored under the parcel's key so later references resolve to it.
        identitycollection.put(i, result);
        return result;
    }
}
