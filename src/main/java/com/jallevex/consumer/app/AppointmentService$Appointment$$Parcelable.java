/*
 * Moves an AppointmentService.Appointment through an Android Parcel by flattening it to ints,
 * longs and strings, then rebuilding it one field at a time. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection. They pass it to the static write
 * and read, which pass it on to the TransactionType and Duration writers and readers. An object
 * met twice within one parcel is therefore written once and later referred to by key. read must
 * take values back in exactly the order write put them in.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$Appointment$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.Appointment> {

    public final com.jallevex.consumer.app.AppointmentService.Appointment appointment;

    public AppointmentService$Appointment$$Parcelable(com.jallevex.consumer.app.AppointmentService.Appointment appointment) {
        this.appointment = appointment;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        // A new collection per top-level write means shared objects are only recognised within
        // this one parcel.
        write(appointment, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.Appointment appointment, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // getKey gives -1 for an object not yet written to this parcel. Any other value means it
        // was already written, so only that key is emitted and the reader resolves it from its own
        // collection.
        int key = identitycollection.getKey(appointment);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put registers the object and returns its new key. The key is written first so read can
        // tell a new object from a reference to an earlier one.
        parcel.writeInt(identitycollection.put(appointment));
        // This sequence is the wire format. read consumes the same eleven values in the same
        // order, so adding, removing or reordering a field must happen in both methods, or every
        // later value is misread.
        com.jallevex.consumer.app.TransactionType$$Parcelable.write(appointment.transactionType, parcel, i, identitycollection);
        parcel.writeString(appointment.confirmationCode);
        parcel.writeLong(appointment.queueId);
        parcel.writeString(appointment.server);
        parcel.writeString(appointment.scheduled);
        com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.write(appointment.serviceDuration, parcel, i, identitycollection);
        parcel.writeString(appointment.start);
        parcel.writeString(appointment.rootCauseType);
        parcel.writeLong(appointment.id);
        // serviceDuration and reminderInterval use the same Duration writer and the same
        // collection. If both fields hold one Duration object, the second write emits only its
        // key, and read hands back one shared instance for both.
        com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.write(appointment.reminderInterval, parcel, i, identitycollection);
        parcel.writeString(appointment.status);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.Appointment getParcel() {
        return appointment;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Starts with an empty collection, matching the fresh one created in writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$Appointment$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.Appointment read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // The leading int is the key that write emitted, either for a new object or for one
        // already read.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A key still marked reserved cannot be resolved to a finished object, so reading
            // stops with ParcelerRuntimeException instead of returning one.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.Appointment) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.Appointment result = null;
        // The empty instance is put into the collection before any nested TransactionType or
        // Duration is read.
        int reservedKey = identitycollection.reserve();
        com.jallevex.consumer.app.AppointmentService.Appointment appointment = new com.jallevex.consumer.app.AppointmentService.Appointment();
        identitycollection.put(reservedKey, appointment);
        appointment.transactionType = com.jallevex.consumer.app.TransactionType$$Parcelable.read(parcel, identitycollection);
        appointment.confirmationCode = parcel.readString();
        appointment.queueId = parcel.readLong();
        appointment.server = parcel.readString();
        appointment.scheduled = parcel.readString();
        appointment.serviceDuration = com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.read(parcel, identitycollection);
        appointment.start = parcel.readString();
        appointment.rootCauseType = parcel.readString();
        appointment.id = parcel.readLong();
        appointment.reminderInterval = com.jallevex.consumer.app.AppointmentService$Duration$$Parcelable.read(parcel, identitycollection);
        appointment.status = parcel.readString();
        result = appointment;
        // Storing the filled object under the key from the parcel lets later references with that
        // key return this same instance.
        identitycollection.put(i, result);
        return result;
    }
}
