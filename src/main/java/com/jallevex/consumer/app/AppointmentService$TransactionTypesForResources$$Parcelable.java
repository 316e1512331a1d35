/*
 * Moves an AppointmentService.TransactionTypesForResources through an Android Parcel. It writes a
 * key, the description, the resources list as a count followed by each Resource, and finally the
 * id. The QueuesForResources wrapper calls the static write and read for each element of its
 * transactionTypes list and passes its own IdentityCollection down to the Resource wrapper. A
 * resource or transaction type object repeated within one parcel is therefore written once and
 * restored as one shared instance.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$TransactionTypesForResources$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources> {

    public final com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources;

    public AppointmentService$TransactionTypesForResources$$Parcelable(com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources) {
        this.transactionTypesForResources = transactionTypesForResources;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        IdentityCollection identitycollection = new IdentityCollection();
        // A fresh collection means shared references are only recognised within this one parcel.
        write(transactionTypesForResources, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // A key other than -1 means this transaction type is already in the parcel, so only its
        // key is emitted.
        int key = identitycollection.getKey(transactionTypesForResources);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key is written first so read can tell a new object from a repeated one.
        parcel.writeInt(identitycollection.put(transactionTypesForResources));
        // Here description precedes the list and id follows it. read uses exactly this order, with
        // the string first, then the count and elements, then the long.
        parcel.writeString(transactionTypesForResources.description);
        java.util.List<com.jallevex.consumer.app.AppointmentService.Resource> list = transactionTypesForResources.resources;
        // A null list is written as -1 and an empty one as 0. For example, two resources write 2
        // followed by two Resource records, each a key, a description and an id.
        if (list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for (com.jallevex.consumer.app.AppointmentService.Resource resource : transactionTypesForResources.resources) {
                // Resources share the caller's collection, so one Resource listed under two
                // transaction types is written in full once and by key the second time.
                com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable.write(resource, parcel, i, identitycollection);
            }
        }
        parcel.writeLong(transactionTypesForResources.id);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources getParcel() {
        return transactionTypesForResources;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading begins with an empty collection, matching writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$TransactionTypesForResources$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // This is the key emitted by write, either new or referring to an object already read.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A reserved key has no finished object behind it, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources result = null;
        int reservedKey = identitycollection.reserve();
        com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources transactionTypesForResources = new com.jallevex.consumer.app.AppointmentService.TransactionTypesForResources();
        // The object is registered before its fields and list are read.
        identitycollection.put(reservedKey, transactionTypesForResources);
        // description is read before the count, mirroring its position in write.
        transactionTypesForResources.description = parcel.readString();
        int size = parcel.readInt();
        java.util.List<com.jallevex.consumer.app.AppointmentService.Resource> list = null;
        // Only a negative count restores null. A count of 0 gives an empty ArrayList, keeping null
        // and empty apart.
        if (size >= 0) {
            list = new java.util.ArrayList<com.jallevex.consumer.app.AppointmentService.Resource>(size);
            for (int index = 0; index < size; index++) {
                // A resource key seen earlier returns the same Resource instance instead of
                // building a new one.
                com.jallevex.consumer.app.AppointmentService.Resource resource = com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable.read(parcel, identitycollection);
                list.add(resource);
            }
        }
        transactionTypesForResources.resources = list;
        // id comes after every resource record, so it is read only once the list has been fully
        // consumed.
        transactionTypesForResources.id = parcel.readLong();
        result = transactionTypesForResources;
        // The finished object is stored under the parcel's key so later references resolve to it.
        identitycollection.put(i, result);
        return result;
    }
}
