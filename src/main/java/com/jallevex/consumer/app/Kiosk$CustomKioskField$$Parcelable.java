/*
 * Wraps a Kiosk.CustomKioskField so it can travel in an Android Parcel, using Parceler's identity
 * tracking so that an object met twice is written once and then only by key. writeToParcel starts
 * a fresh IdentityCollection and calls the static write, which puts an identity int and then the
 * field values in a fixed order. The static read takes them back in the same order and rebuilds
 * the object, and CREATOR calls it to rebuild the wrapper. The screen wrapper also calls the
 * static write and read for each field in a screen's list, passing its own IdentityCollection.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Kiosk$CustomKioskField$$Parcelable
    implements Parcelable, ParcelWrapper<Kiosk.CustomKioskField>
{

  public final Kiosk.CustomKioskField customKioskField;

  public Kiosk$CustomKioskField$$Parcelable(Kiosk.CustomKioskField customKioskField) {
    this.customKioskField = customKioskField;
  }

  @Override
  public Kiosk.CustomKioskField getParcel() {
    return customKioskField;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new collection for each top-level write, so identity keys start over in every parcel this
    // wrapper writes.
    IdentityCollection identityMap = new IdentityCollection();
    write(customKioskField, parcel, flags, identityMap);
  }

  public static void write(Kiosk.CustomKioskField field, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this instance has not been written yet in this collection; a known instance is
    // written as its key alone, with no field values.
    int identity = identityMap.getKey(field);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the key that read will see first; every value after it must keep exactly the
      // order that read uses.
      parcel.writeInt(identityMap.put(field));
    parcel.writeInt(field.duplicated ? 1 : 0);
    parcel.writeString(field.name);
    parcel.writeInt(field.length);
    // A null list is written as count -1 and an empty list as count 0, so read can give back null
    // and empty as they were.
    if (field.options == null) {
    parcel.writeInt(-1);
} else {
    parcel.writeInt(field.options.size());
      java.lang.String[] options = new java.lang.String[field.options.size()];
      options = field.options.toArray(options);
      for (java.lang.String option : options) {
    parcel.writeString(option);
      }
  }
    parcel.writeString(field.label);
    parcel.writeLong(field.id);
    parcel.writeString(field.type);
    parcel.writeString(field.inputMask);
    parcel.writeInt(field.required ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Rebuilds a field in write's order, or returns the instance already built for a key that has
   * been seen before.
   */
  public static Kiosk.CustomKioskField read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    } else {
      // A placeholder is reserved before the values are read; if the key turns up again while
      // still reserved, the check above throws instead of looping.
      int reservation = identityMap.reserve();
      Kiosk.CustomKioskField field = new Kiosk.CustomKioskField();
      identityMap.put(reservation, field);
      field.duplicated = parcel.readInt() == 1;
      field.name = parcel.readString();
      field.length = parcel.readInt();
      int optionCount = parcel.readInt();
      java.util.ArrayList<java.lang.String> options;
      if (optionCount < 0) {
        options = null;
      } else {
        options = new java.util.ArrayList<java.lang.String>(optionCount);
        for (int i = 0; i < optionCount; i++) {
          options.add(parcel.readString());
        }
      }
      field.options = (java.util.List<java.lang.String>) options;
      field.label = parcel.readString();
      field.id = parcel.readLong();
      field.type = parcel.readString();
      field.inputMask = parcel.readString();
      field.required = parcel.readInt() == 1;
      // Registers the finished object under the key read from the stream, so later references to
      // that key return this same instance.
      identityMap.put(identity, field);
      return field;
    }
  }

  public static final Parcelable.Creator<Kiosk$CustomKioskField$$Parcelable> CREATOR = new Parcelable.Creator<Kiosk$CustomKioskField$$Parcelable>() {
    @Override
    public Kiosk$CustomKioskField$$Parcelable createFromParcel(Parcel parcel) {
      // Each createFromParcel reads with its own new collection, matching the new collection used
      // by writeToParcel.
      return new Kiosk$CustomKioskField$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Kiosk$CustomKioskField$$Parcelable[] newArray(int size) {
      return new Kiosk$CustomKioskField$$Parcelable[size];
    }
  };
}
