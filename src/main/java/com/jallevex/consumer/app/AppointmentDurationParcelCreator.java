/*
 * Rebuilds AppointmentService$Duration$$Parcelable wrappers from a Parcel for Android's Parcelable
 * machinery, and allocates arrays of them.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class AppointmentDurationParcelCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel parcel) {
    // Each read gets a fresh IdentityCollection, so identity tracking covers only this one parcel.
    return new AppointmentService$Duration$$Parcelable(
            AppointmentService$Duration$$Parcelable.read(parcel, new IdentityCollection()));
  }

  @Override
  public Object[] newArray(int size) {
    return new AppointmentService$Duration$$Parcelable[size];
  }
}
