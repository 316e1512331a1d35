/*
 * Parcelable creator for Parceler's wrapper of AppointmentService.Resource. createFromParcel reads
 * the value with a new IdentityCollection, which tracks objects already read from the parcel, and
 * wraps it. newArray returns an array of nulls of the given size.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class ResourceCreator implements Parcelable.Creator<AppointmentService$Resource$$Parcelable> {

    @Override
    public AppointmentService$Resource$$Parcelable createFromParcel(Parcel parcel) {
        return new AppointmentService$Resource$$Parcelable(AppointmentService$Resource$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AppointmentService$Resource$$Parcelable[] newArray(int size) {
        return new AppointmentService$Resource$$Parcelable[size];
    }
}
