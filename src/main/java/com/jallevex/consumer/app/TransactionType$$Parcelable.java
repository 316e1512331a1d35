/*
 * Wraps a TransactionType so it can travel in an Android Parcel using Parceler's identity scheme.
 * write emits an int key and then, for an object not yet in the identity map, its fields in a
 * fixed order. read consumes the same order and rebuilds the object, returning the instance
 * already read whenever a key repeats. The nested granularity and reminder interval go through
 * their own wrappers and share the same identity map, so an object referenced twice is written
 * once.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TransactionType$$Parcelable
    implements Parcelable, ParcelWrapper<com.jallevex.consumer.app.TransactionType>
{

  public final com.jallevex.consumer.app.TransactionType transactionType;

  public static final Parcelable.Creator<TransactionType$$Parcelable> CREATOR
      = new Creator<TransactionType$$Parcelable>()
  {
    @Override
    public TransactionType$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh identity map per parcel read, so keys are only meaningful within one parcel.
      return new TransactionType$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TransactionType$$Parcelable[] newArray(int size) {
      return new TransactionType$$Parcelable[size];
    }
  };

  public TransactionType$$Parcelable(com.jallevex.consumer.app.TransactionType transactionType) {
    this.transactionType = transactionType;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection identityMap = new IdentityCollection();
    write(transactionType, parcel, flags, identityMap);
  }

  public static void write(com.jallevex.consumer.app.TransactionType transaction, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an object not yet written in this parcel. An object already written is
    // encoded as its key alone.
    int key = identityMap.getKey(transaction);
    if (key != -1) {
       parcel.writeInt(key);
    } else {
      // put assigns the next key, which is written ahead of the fields so read can register the
      // object under the same number.
      parcel.writeInt(identityMap.put(transaction));
      // This field order must match read exactly: granularity, locationID, name, description, id,
      // reminder interval. Changing one side alone misaligns every later value.
      TransactionType$AppointmentGranularity$$Parcelable.write(transaction.appointmentGranularity, parcel, flags, identityMap);
      parcel.writeLong(transaction.locationID);
      parcel.writeString(transaction.name);
      parcel.writeString(transaction.description);
      parcel.writeLong(transaction.id);
      TransactionType$DefaultReminderInterval$$Parcelable.write(transaction.defaultReminderInterval, parcel, flags, identityMap);
    }
  }

  public static com.jallevex.consumer.app.TransactionType read(Parcel parcel, IdentityCollection identityMap) {
    int key = parcel.readInt();
    // A known key means the object was already rebuilt earlier in this parcel, so the same
    // instance is returned.
    if (identityMap.containsKey(key)) {
      // A reserved key belongs to an object still being built, so meeting it again means a
      // reference loop during construction.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jallevex.consumer.app.TransactionType) identityMap.get(key);
    } else {
      // Reserving the slot before nested reads keeps read's key numbering in the same order write
      // assigned keys, because nested objects reserve the following numbers.
      int reservation = identityMap.reserve();
      com.jallevex.consumer.app.TransactionType transaction;
      transaction = new com.jallevex.consumer.app.TransactionType();
      identityMap.put(reservation, transaction);
      transaction.appointmentGranularity = TransactionType$AppointmentGranularity$$Parcelable.read(parcel, identityMap);
      transaction.locationID = parcel.readLong();
      transaction.name = parcel.readString();
      transaction.description = parcel.readString();
      transaction.id = parcel.readLong();
      transaction.defaultReminderInterval = TransactionType$DefaultReminderInterval$$Parcelable.read(parcel, identityMap);
      // Registers the finished object under the key read from the parcel.
      identityMap.put(key, transaction);
      return transaction;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jallevex.consumer.app.TransactionType getParcel() {
    return transactionType;
  }
}
