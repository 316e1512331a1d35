/*
 * Rebuilds AppointmentService$QueueTransactionTypeResources$$Parcelable wrappers from a Parcel for
 * Android's Parcelable machinery, and allocates arrays of them.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class QueueTransactionTypeParcelCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel parcel) {
    // Each read gets its own IdentityCollection, so identity tracking covers only this parcel.
    return new AppointmentService$QueueTransactionTypeResources$$Parcelable(
            AppointmentService$QueueTransactionTypeResources$$Parcelable.read(parcel,
                    new IdentityCollection()));
  }

  @Override
  public Object[] newArray(int size) {
    return new AppointmentService$QueueTransactionTypeResources$$Parcelable[size];
  }
}
