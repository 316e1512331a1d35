/*
 * Rebuilds appointment wrappers from a Parcel for Android's Parcelable machinery, using Parceler's
 * read routine.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class AppointmentParcelableCreator implements Parcelable.Creator<AppointmentService$Appointment$$Parcelable>
{
    @Override
    public AppointmentService$Appointment$$Parcelable createFromParcel(Parcel parcel)
    {
        // A fresh IdentityCollection is made for each parcel read, so reference tracking never
        // spans two parcels.
        return new AppointmentService$Appointment$$Parcelable(AppointmentService$Appointment$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AppointmentService$Appointment$$Parcelable[] newArray(int size)
    {
        return new AppointmentService$Appointment$$Parcelable[size];
    }
}
