/*
 * Parcelable creator that rebuilds a wrapped CustomKioskScreen from a parcel, using a fresh
 * IdentityCollection for each read so no identity state carries over between parcels, and
 * allocates typed arrays.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class CustomKioskScreenCreator implements Parcelable.Creator<Kiosk$CustomKioskScreen$$Parcelable> {
    @Override
    public final Kiosk$CustomKioskScreen$$Parcelable createFromParcel(Parcel parcel) {
        return new Kiosk$CustomKioskScreen$$Parcelable(Kiosk$CustomKioskScreen$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public final Kiosk$CustomKioskScreen$$Parcelable[] newArray(int size) {
        return new Kiosk$CustomKioskScreen$$Parcelable[size];
    }
}
