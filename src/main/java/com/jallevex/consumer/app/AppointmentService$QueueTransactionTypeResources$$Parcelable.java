/*
 * Moves an AppointmentService.QueueTransactionTypeResources through an Android Parcel. It writes
 * the object's key, then the queues list as a count followed by each queue through the
 * QueuesForResources wrapper. One IdentityCollection, created in writeToParcel or CREATOR, is
 * threaded through all nested writes and reads, so a queue object appearing twice is written once
 * and restored as one instance. Null and empty lists stay distinct, because null is encoded as a
 * count of -1.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$QueueTransactionTypeResources$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources> {

    public final com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources;

    public AppointmentService$QueueTransactionTypeResources$$Parcelable(com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources) {
        this.queueTransactionTypeResources = queueTransactionTypeResources;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        // The fresh collection limits reference sharing to this one parcel.
        write(queueTransactionTypeResources, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // A key other than -1 means this object is already in the parcel, so only the key is
        // written and the list is skipped.
        int key = identitycollection.getKey(queueTransactionTypeResources);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key is written before the list, matching the first readInt in read.
        parcel.writeInt(identitycollection.put(queueTransactionTypeResources));
        java.util.List<com.jallevex.consumer.app.AppointmentService.QueuesForResources> list = queueTransactionTypeResources.queues;
        // A null list is written as -1 and an empty list as 0. For example, three queues write 3
        // followed by three QueuesForResources records, and read uses that count to know how many
        // records follow.
        if (list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for (com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources : queueTransactionTypeResources.queues) {
                // Every element shares the caller's collection, so an element repeated in the
                // list, or seen elsewhere in the same parcel, is written as just its key.
                com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable.write(queuesForResources, parcel, i, identitycollection);
            }
        }
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources getParcel() {
        return queueTransactionTypeResources;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading begins with an empty collection, matching writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$QueueTransactionTypeResources$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // This is the key emitted by write, either new or referring to an object already read.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A key still reserved has no finished object, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources result = null;
        // The outer object is registered before its list is read, so it is already in the
        // collection while nested queues are being built.
        int reservedKey = identitycollection.reserve();
        com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources queueTransactionTypeResources = new com.jallevex.consumer.app.AppointmentService.QueueTransactionTypeResources();
        identitycollection.put(reservedKey, queueTransactionTypeResources);
        int size = parcel.readInt();
        java.util.List<com.jallevex.consumer.app.AppointmentService.QueuesForResources> list = null;
        // Only a negative count leaves the list null. A count of 0 gives an empty ArrayList,
        // mirroring the -1 and 0 cases in write.
        if (size >= 0) {
            list = new java.util.ArrayList<com.jallevex.consumer.app.AppointmentService.QueuesForResources>(size);
            for (int index = 0; index < size; index++) {
                // Each element is read with the same collection, so a repeated key returns the
                // same QueuesForResources instance.
                com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources = com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable.read(parcel, identitycollection);
                list.add(queuesForResources);
            }
        }
        queueTransactionTypeResources.queues = list;
        result = queueTransactionTypeResources;
        // Storing the result under the parcel's key makes later references to it resolve to this
        // instance.
        identitycollection.put(i, result);
        return result;
    }
}
