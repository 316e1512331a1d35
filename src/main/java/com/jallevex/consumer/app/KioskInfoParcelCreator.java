package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Parcelable creator for the Parceler wrapper of JalleVexLocation.KioskInfo.
 */
public final class KioskInfoParcelCreator implements Parcelable.Creator {
    //region Public Methods (2)

    @Override
    public JalleVexLocation$KioskInfo$$Parcelable createFromParcel(Parcel parcel) {
        // Each read starts its own IdentityCollection, tracking references only within this
        // parcel.
        return new JalleVexLocation$KioskInfo$$Parcelable(JalleVexLocation$KioskInfo$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public JalleVexLocation$KioskInfo$$Parcelable[] newArray(int size) {
        return new JalleVexLocation$KioskInfo$$Parcelable[size];
    }

    //endregion Public Methods
}
