/*
 * Carries a TransactionType.AppointmentGranularity through an Android Parcel with Parceler's
 * identity keys. write records an int key and, for a first occurrence, the duration, units and
 * value. read takes the key back and either returns the instance already rebuilt under it or
 * builds a new one from the same three values. TransactionType's wrapper calls these static
 * methods with its own identity map, so a granularity shared within one parcel is encoded once.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransactionType$AppointmentGranularity$$Parcelable
    implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.TransactionType.AppointmentGranularity>
{

  public final com.jallevex.consumer.app.TransactionType.AppointmentGranularity appointmentGranularity;

  public static final Parcelable.Creator<TransactionType$AppointmentGranularity$$Parcelable> CREATOR
      = new Creator<TransactionType$AppointmentGranularity$$Parcelable>()
  {
    @Override
    public TransactionType$AppointmentGranularity$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level read starts its own identity map, so keys never carry between parcels.
      return new TransactionType$AppointmentGranularity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TransactionType$AppointmentGranularity$$Parcelable[] newArray(int size) {
      return new TransactionType$AppointmentGranularity$$Parcelable[size];
    }
  };

  public TransactionType$AppointmentGranularity$$Parcelable(com.jallevex.consumer.app.TransactionType.AppointmentGranularity appointmentGranularity) {
    this.appointmentGranularity = appointmentGranularity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection identityMap = new IdentityCollection();
    write(appointmentGranularity, parcel, flags, identityMap);
  }

  public static void write(com.jallevex.consumer.app.TransactionType.AppointmentGranularity granularity, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result other than -1 means this instance is already in the parcel. Only its key is
    // written, so read can hand back the same object.
    int key = identityMap.getKey(granularity);
    if (key != -1) {
       parcel.writeInt(key);
    } else {
      // The new key comes before the fields, giving read the number to register the rebuilt object
      // under.
      parcel.writeInt(identityMap.put(granularity));
      // Order is duration, units, value, and read must consume them in the same order.
      parcel.writeInt(granularity.duration);
      parcel.writeString(granularity.units);
      parcel.writeString(granularity.value);
    }
  }

  public static com.jallevex.consumer.app.TransactionType.AppointmentGranularity read(Parcel parcel, IdentityCollection identityMap) {
    int key = parcel.readInt();
    if (identityMap.containsKey(key)) {
      // A key still reserved points at an object whose reading has not finished, which can only
      // happen through a loop.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jallevex.consumer.app.TransactionType.AppointmentGranularity) identityMap.get(key);
    } else {
      // Taking a slot before reading the fields keeps key numbers aligned with the order write
      // handed them out.
      int reservation = identityMap.reserve();
      com.jallevex.consumer.app.TransactionType.AppointmentGranularity granularity;
      granularity = new com.jallevex.consumer.app.TransactionType.AppointmentGranularity();
      identityMap.put(reservation, granularity);
      granularity.duration = parcel.readInt();
      granularity.units = parcel.readString();
      granularity.value = parcel.readString();
      // Stores the completed granularity under the parcel's key for later references.
      identityMap.put(key, granularity);
      return granularity;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jallevex.consumer.app.TransactionType.AppointmentGranularity getParcel() {
    return appointmentGranularity;
  }
}
