/*
 * Rebuilds the Parceler wrapper for TransactionType.AppointmentGranularity from a Parcel, and
 * allocates arrays of that wrapper for Android's Parcelable machinery.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class AppointmentGranularityCreator implements Parcelable.Creator {
    //region Public Methods (2)

    @Override
    public TransactionType$AppointmentGranularity$$Parcelable createFromParcel(Parcel parcel) {
        // A fresh IdentityCollection for each read keeps the object references of one parcel
        // separate from any other.
        return new TransactionType$AppointmentGranularity$$Parcelable(TransactionType$AppointmentGranularity$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public TransactionType$AppointmentGranularity$$Parcelable[] newArray(int size) {
        return new TransactionType$AppointmentGranularity$$Parcelable[size];
    }

    //endregion Public Methods
}
