/*
 * Parcelable creator that rebuilds a wrapped CustomKioskField from a parcel, using a fresh
 * IdentityCollection for each read so no identity state carries over between parcels, and
 * allocates typed arrays.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class CustomKioskFieldCreator implements Parcelable.Creator<Kiosk$CustomKioskField$$Parcelable> {
    @Override
    public final Kiosk$CustomKioskField$$Parcelable createFromParcel(Parcel parcel) {
        return new Kiosk$CustomKioskField$$Parcelable(Kiosk$CustomKioskField$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public final Kiosk$CustomKioskField$$Parcelable[] newArray(int size) {
        return new Kiosk$CustomKioskField$$Parcelable[size];
    }
}
