/*
 * Parcelable creator for Parceler's wrapper of AppointmentService.TimeBlock. createFromParcel
 * reads the value with a new IdentityCollection, which tracks objects already read from the
 * parcel, and wraps it. newArray returns an array of nulls of the requested size.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class TimeBlockCreator implements Parcelable.Creator<AppointmentService$TimeBlock$$Parcelable> {

    @Override
    public AppointmentService$TimeBlock$$Parcelable createFromParcel(Parcel parcel) {
        return new AppointmentService$TimeBlock$$Parcelable(AppointmentService$TimeBlock$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AppointmentService$TimeBlock$$Parcelable[] newArray(int size) {
        return new AppointmentService$TimeBlock$$Parcelable[size];
    }
}
