/*
 * Parcelable creator for Parceler's wrapper of AppointmentService.QueuesForResources.
 * createFromParcel reads the value with a new IdentityCollection, which Parceler uses to track
 * objects already read from one parcel, and wraps it. newArray returns an array of nulls of the
 * requested size.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class QueuesForResourcesCreator implements Parcelable.Creator<AppointmentService$QueuesForResources$$Parcelable> {

    @Override
    public AppointmentService$QueuesForResources$$Parcelable createFromParcel(Parcel parcel) {
        return new AppointmentService$QueuesForResources$$Parcelable(AppointmentService$QueuesForResources$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AppointmentService$QueuesForResources$$Parcelable[] newArray(int size) {
        return new AppointmentService$QueuesForResources$$Parcelable[size];
    }
}
