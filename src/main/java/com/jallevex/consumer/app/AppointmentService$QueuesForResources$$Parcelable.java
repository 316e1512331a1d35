/*
 * Moves an AppointmentService.QueuesForResources through an Android Parcel. It writes a key, the
 * transactionTypes list, then locationID, description and id. List elements go through the
 * TransactionTypesForResources wrapper with the same IdentityCollection, which in turn writes each
 * resource list. A whole queue therefore becomes one nested sequence that read must consume in the
 * same order. The QueueTransactionTypeResources wrapper calls the static write and read for each
 * queue in its list.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$QueuesForResources$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.QueuesForResources> {

    public final com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources;

    public AppointmentService$QueuesForResources$$Parcelable(com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources) {
        this.queuesForResources = queuesForResources;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        // A fresh collection per top-level write keeps key numbering local to this parcel.
        write(queuesForResources, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // A non-negative key means this queue is already in the parcel, so only the key is written
        // and none of its fields are.
        int key = identitycollection.getKey(queuesForResources);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identitycollection.put(queuesForResources));
        java.util.List<com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources> list = queuesForResources.transactionTypes;
        // The list count comes first: -1 for null, otherwise its size. For example, two
        // transaction types write 2 followed by two complete TransactionTypesForResources records,
        // and only after those come locationID, description and id.
        if (list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for (com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources : queuesForResources.transactionTypes) {
                // All elements share the caller's collection, so a transaction type object used in
                // several queues is written once and then referred to by key.
                com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable.write(transactionTypesForResources, parcel, i, identitycollection);
            }
        }
        // These three scalars follow the whole list. read takes them only after it has consumed
        // every nested element, so their position depends on the list being fully written.
        parcel.writeLong(queuesForResources.locationID);
        parcel.writeString(queuesForResources.description);
        parcel.writeLong(queuesForResources.id);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.QueuesForResources getParcel() {
        return queuesForResources;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading begins with an empty collection, matching writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$QueuesForResources$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.QueuesForResources read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // This is the key write emitted, for either a new queue or a repeated one.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A reserved key has no finished object behind it, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.QueuesForResources) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.QueuesForResources result = null;
        // The queue is registered before its list is read, so it is already in the collection
        // while nested elements are built.
        int reservedKey = identitycollection.reserve();
        com.jallevex.consumer.app.AppointmentService.QueuesForResources queuesForResources = new com.jallevex.consumer.app.AppointmentService.QueuesForResources();
        identitycollection.put(reservedKey, queuesForResources);
        int size = parcel.readInt();
        java.util.List<com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources> list = null;
        // A negative count restores null. A count of 0 gives an empty ArrayList, keeping the
        // distinction that write made.
        if (size >= 0) {
            list = new java.util.ArrayList<com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources>(size);
            for (int index = 0; index < size; index++) {
                // Each element reads its own description, resource list and id before the next
                // element starts.
                com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources = com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable.read(parcel, identitycollection);
                list.add(transactionTypesForResources);
            }
        }
        queuesForResources.transactionTypes = list;
        // locationID, description and id are read only after the list, mirroring their position in
        // write.
        queuesForResources.locationID = parcel.readLong();
        queuesForResources.description = parcel.readString();
        queuesForResources.id = parcel.readLong();
        result = queuesForResources;
        // The finished queue is stored under the parcel's key so that later references resolve to
        // it.
        identitycollection.put(i, result);
        return result;
    }
}
