/*
 * Parcelable creator for the Parceler wrapper of AppointmentService.TransactionTypesForResources:
 * it reads instances back from a Parcel and allocates typed arrays for Android.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class TransactionTypesForResourcesCreator implements Parcelable.Creator {
    //region Public Methods (2)

    @Override
    public AppointmentService$TransactionTypesForResources$$Parcelable createFromParcel(Parcel parcel) {
        // A fresh IdentityCollection for each read keeps the object references of one parcel
        // separate from any other.
        return new AppointmentService$TransactionTypesForResources$$Parcelable(AppointmentService$TransactionTypesForResources$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public AppointmentService$TransactionTypesForResources$$Parcelable[] newArray(int size) {
        return new AppointmentService$TransactionTypesForResources$$Parcelable[size];
    }

    //endregion Public Methods
}
