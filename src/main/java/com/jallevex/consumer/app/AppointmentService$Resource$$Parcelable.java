/*
 * Moves an AppointmentService.Resource through an Android Parcel as a key followed by its
 * description and id. writeToParcel and CREATOR each start a fresh IdentityCollection. The
 * TransactionTypesForResources wrapper calls the static write and read for every element of its
 * resources list and passes its own collection. A resource object listed under several transaction
 * types is therefore written once and restored as one shared instance.
 */
package com.jallevex.consumer.app;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppointmentService$Resource$$Parcelable implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.AppointmentService.Resource> {

    public final com.jallevex.consumer.app.AppointmentService.Resource resource;

    public AppointmentService$Resource$$Parcelable(com.jallevex.consumer.app.AppointmentService.Resource resource) {
        this.resource = resource;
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
        write(resource, parcel, flags, identitycollection);
    }

    public static void write(com.jallevex.consumer.app.AppointmentService.Resource resource, android.os.Parcel parcel, int i, org.parceler.IdentityCollection identitycollection) {
        // -1 means the resource is new to this parcel. Any other key has already been written, so
        // only that key is emitted.
        int key = identitycollection.getKey(resource);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key comes before the fields so read can tell a new resource from a repeated one.
        parcel.writeInt(identitycollection.put(resource));
        // read takes description and then id in this same order. Swapping them on one side would
        // misread the string and long and throw off everything after them in the parcel.
        parcel.writeString(resource.description);
        parcel.writeLong(resource.id);
    }

    @Override
    public com.jallevex.consumer.app.AppointmentService.Resource getParcel() {
        return resource;
    }

    public static final Creator<com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable> CREATOR = new Creator<com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable>() {

        @Override
        public com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reading begins with an empty collection, matching writeToParcel.
            return new com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable[] newArray(int size) {
            return new com.jallevex.consumer.app.AppointmentService$Resource$$Parcelable[size];
        }
    };

    public static com.jallevex.consumer.app.AppointmentService.Resource read(android.os.Parcel parcel, org.parceler.IdentityCollection identitycollection) {
        // The key emitted by write decides whether a new object follows or an earlier one is
        // reused.
        int i = parcel.readInt();
        if (identitycollection.containsKey(i)) {
            // A reserved key has no finished object, so reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // A known key returns the instance already read. Two list entries that were one object
            // when written therefore remain one object.
            return (com.jallevex.consumer.app.AppointmentService.Resource) identitycollection.get(i);
        }
        com.jallevex.consumer.app.AppointmentService.Resource result = null;
        int reservedKey = identitycollection.reserve();
        // The resource is registered before its fields are read, then stored under the parcel's
        // key once filled.
        com.jallevex.consumer.app.AppointmentService.Resource resource = new com.jallevex.consumer.app.AppointmentService.Resource();
        identitycollection.put(reservedKey, resource);
        resource.description = parcel.readString();
        resource.id = parcel.readLong();
        result = resource;
        identitycollection.put(i, result);
        return result;
    }
}
