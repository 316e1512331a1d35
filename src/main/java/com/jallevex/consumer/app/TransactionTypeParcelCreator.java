/*
 * Rebuilds the parcel wrapper for a default reminder interval from a Parcel. Each read starts a
 * new IdentityCollection, which the Parceler library uses to track objects already read within
 * that one parcel.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class TransactionTypeParcelCreator implements Parcelable.Creator {
    @Override
    public TransactionType$DefaultReminderInterval$$Parcelable createFromParcel(Parcel parcel) {
        return new TransactionType$DefaultReminderInterval$$Parcelable(TransactionType$DefaultReminderInterval$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public TransactionType$DefaultReminderInterval$$Parcelable[] newArray(int size) {
        return new TransactionType$DefaultReminderInterval$$Parcelable[size];
    }
}
