/*
 * Moves a TransactionType.DefaultReminderInterval in and out of an Android Parcel with Parceler
 * identity keys. write puts down an int key and, the first time an instance is seen, its duration,
 * units and value. read reverses this, reusing an instance already rebuilt under the same key and
 * otherwise creating one and filling the three fields in order. TransactionType's wrapper passes
 * in its own identity map, so one interval object referenced twice within a parcel is rebuilt as
 * one object.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransactionType$DefaultReminderInterval$$Parcelable
    implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.TransactionType.DefaultReminderInterval>
{

  public final com.jallevex.consumer.app.TransactionType.DefaultReminderInterval defaultReminderInterval;

  public static final Parcelable.Creator<TransactionType$DefaultReminderInterval$$Parcelable> CREATOR
      = new Creator<TransactionType$DefaultReminderInterval$$Parcelable>()
  {
    @Override
    public TransactionType$DefaultReminderInterval$$Parcelable createFromParcel(Parcel parcel) {
      // A new identity map per top-level read keeps keys local to that parcel.
      return new TransactionType$DefaultReminderInterval$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TransactionType$DefaultReminderInterval$$Parcelable[] newArray(int size) {
      return new TransactionType$DefaultReminderInterval$$Parcelable[size];
    }
  };

  public TransactionType$DefaultReminderInterval$$Parcelable(com.jallevex.consumer.app.TransactionType.DefaultReminderInterval defaultReminderInterval) {
    this.defaultReminderInterval = defaultReminderInterval;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection identityMap = new IdentityCollection();
    write(defaultReminderInterval, parcel, flags, identityMap);
  }

  public static void write(com.jallevex.consumer.app.TransactionType.DefaultReminderInterval interval, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means the interval has not been written yet in this parcel. Any other key is written
    // alone as a back-reference.
    int key = identityMap.getKey(interval);
    if (key != -1) {
       parcel.writeInt(key);
    } else {
      // The freshly assigned key is written before the fields so read can file the new object
      // under it.
      parcel.writeInt(identityMap.put(interval));
      // Must stay in step with read: duration, then units, then value.
      parcel.writeInt(interval.duration);
      parcel.writeString(interval.units);
      parcel.writeString(interval.value);
    }
  }

  public static com.jallevex.consumer.app.TransactionType.DefaultReminderInterval read(Parcel parcel, IdentityCollection identityMap) {
    int key = parcel.readInt();
    // A key already present stands for an interval rebuilt earlier in this parcel, so that
    // instance is shared.
    if (identityMap.containsKey(key)) {
      // Reserved means the interval under this key is still being filled, so the parcel refers
      // back into an unfinished object.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jallevex.consumer.app.TransactionType.DefaultReminderInterval) identityMap.get(key);
    } else {
      // The slot is reserved first so key numbering follows the same sequence write produced.
      int reservation = identityMap.reserve();
      com.jallevex.consumer.app.TransactionType.DefaultReminderInterval interval;
      interval = new com.jallevex.consumer.app.TransactionType.DefaultReminderInterval();
      identityMap.put(reservation, interval);
      interval.duration = parcel.readInt();
      interval.units = parcel.readString();
      interval.value = parcel.readString();
      // Makes the rebuilt interval available to later back-references under its parcel key.
      identityMap.put(key, interval);
      return interval;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jallevex.consumer.app.TransactionType.DefaultReminderInterval getParcel() {
    return defaultReminderInterval;
  }
}
