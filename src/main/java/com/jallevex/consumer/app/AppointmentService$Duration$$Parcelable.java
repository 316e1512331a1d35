/*
 * Moves an AppointmentService.Duration through an Android Parcel as a key followed by its int
 * duration and its units and value strings. writeToParcel and CREATOR each start a fresh
 * IdentityCollection. The static write and read are also called by the Appointment and TimeBlock
 * wrappers, which pass in their own collection so that a Duration shared by several fields is
 * written only once.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$Duration$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.Duration> {

    public final com.jallevex.consumer.app.AppointmentService.Duration duration;

    public AppointmentService$Duration$$Parcelable(com.jallevex.consumer.app.AppointmentService.Duration duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        write(duration, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.Duration duration, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // -1 means this Duration has not been written to this parcel yet. Otherwise only its
        // earlier key goes into the parcel and none of its fields do.
        int key = identitycollection.getKey(duration);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key from put comes first so read can tell a new Duration from a repeated one.
        parcel.writeInt(identitycollection.put(duration));
        // read takes these three values back in this order. Changing one side without the other
        // shifts every later value in the parcel, including the fields of an enclosing Appointment
        // or TimeBlock.
        parcel.writeInt(duration.duration);
        parcel.writeString(duration.units);
        parcel.writeString(duration.value);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.Duration getParcel() {
        return duration;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel begins with an empty collection, just as writeToParcel does.
            return new com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.Duration read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        int i = parcel.readInt();
        // A key seen before returns the instance already read. Two fields that held one Duration
        // when written therefore still share one object after reading.
        if (identitycollection.containsKey(i)) {
            // A reserved key has no finished object behind it, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.Duration) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.Duration result = null;
        // The new Duration is registered before its fields are filled, then stored again under the
        // parcel's key once complete.
        int reservedKey = identitycollection.reserve();
        com.jallevex.consumer.app.AppointmentService.Duration duration = new com.jallevex.consumer.app.AppointmentService.Duration();
        identitycollection.put(reservedKey, duration);
        duration.duration = parcel.readInt();
        duration.units = parcel.readString();
        duration.value = parcel.readString();
        result = duration;
        identitycollection.put(i, result);
        return result;
    }
}
