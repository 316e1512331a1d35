/*
 * Wraps a Kiosk.CustomKioskScreen for Android parcels with Parceler, writing the screen's values
 * and its list of custom fields in a fixed order and reading them back in the same order. The
 * static write and read share one IdentityCollection with the field wrapper's own write and read.
 * Because of this, a field instance that appears more than once in a screen's list is written in
 * full only the first time and as a key after that. The two nullable boxed values,
 * transactionTypeID and displayOrder, each get a marker int ahead of the value. CREATOR rebuilds
 * the wrapper by calling read with a new collection.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Kiosk$CustomKioskScreen$$Parcelable
    implements Parcelable, ParcelWrapper<Kiosk.CustomKioskScreen>
{

  public final Kiosk.CustomKioskScreen customKioskScreen;

  public Kiosk$CustomKioskScreen$$Parcelable(Kiosk.CustomKioskScreen customKioskScreen) {
    this.customKioskScreen = customKioskScreen;
  }

  @Override
  public Kiosk.CustomKioskScreen getParcel() {
    return customKioskScreen;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection identityMap = new IdentityCollection();
    write(customKioskScreen, parcel, flags, identityMap);
  }

  public static void write(Kiosk.CustomKioskScreen screen, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 from getKey means the screen is new to this collection; a repeated screen is written as
    // its key only.
    int identity = identityMap.getKey(screen);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(screen));
    parcel.writeString(screen.screenKey);
    // Nullable Long layout: -1 alone stands for null, otherwise 1 followed by the long; read
    // treats any marker of 0 or more as a value being present.
    if (screen.transactionTypeID == null) {
    parcel.writeInt(-1);
} else {
    parcel.writeInt(1);
    parcel.writeLong(screen.transactionTypeID);
}
    parcel.writeLong(screen.screenId);
    // Count -1 stands for a null list and 0 for an empty one, so the two cases stay apart after a
    // round trip.
    if (screen.customKioskFields == null) {
    parcel.writeInt(-1);
} else {
    parcel.writeInt(screen.customKioskFields.size());
      java.lang.Object[] fields = new java.lang.Object[screen.customKioskFields.size()];
      fields = screen.customKioskFields.toArray(fields);
      for (java.lang.Object field : fields) {
        // Passing the same identityMap lets a field object that repeats in this list be written as
        // a key after its first full write.
        Kiosk$CustomKioskField$$Parcelable.write((Kiosk.CustomKioskField) field, parcel, flags, identityMap);
      }
  }
    parcel.writeString(screen.name);
    parcel.writeInt(screen.showPerPerson ? 1 : 0);
    parcel.writeString(screen.title);
    // Uses the same marker layout as transactionTypeID, this time with an int value after the 1.
    if (screen.displayOrder == null) {
    parcel.writeInt(-1);
} else {
    parcel.writeInt(1);
    parcel.writeInt(screen.displayOrder);
}
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Must read exactly the sequence write produced: key, screenKey, optional id, screenId, field
   * list, name, showPerPerson, title, then the optional display order.
   */
  public static Kiosk.CustomKioskScreen read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
          throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    } else {
      // The reservation guards against cycles; a key that is met again while still reserved makes
      // the isReserved check throw.
      int reservation = identityMap.reserve();
      Kiosk.CustomKioskScreen screen = new Kiosk.CustomKioskScreen();
      identityMap.put(reservation, screen);
      screen.screenKey = parcel.readString();
      java.lang.Long transactionTypeId = null;
      if (parcel.readInt() >= 0) {
          transactionTypeId = parcel.readLong();
      }
      screen.transactionTypeID = transactionTypeId;
      screen.screenId = parcel.readLong();
      int fieldCount = parcel.readInt();
      java.util.ArrayList<Kiosk.CustomKioskField> fields;
      if (fieldCount < 0) {
        fields = null;
      } else {
        fields = new java.util.ArrayList<Kiosk.CustomKioskField>(fieldCount);
        for (int i = 0; i < fieldCount; i++) {
          // Fields are read through the field wrapper with the shared map, so a key written
          // earlier comes back as the same field instance.
          fields.add(Kiosk$CustomKioskField$$Parcelable.read(parcel, identityMap));
        }
      }
      screen.customKioskFields = (java.util.List<Kiosk.CustomKioskField>) fields;
      screen.name = parcel.readString();
      screen.showPerPerson = parcel.readInt() == 1;
      screen.title = parcel.readString();
      java.lang.Integer displayOrder = null;
      if (parcel.readInt() >= 0) {
          displayOrder = parcel.readInt();
      }
      screen.displayOrder = displayOrder;
      // Replaces the reservation with the key from the stream, so later references to that key
      // resolve to this screen.
      identityMap.put(identity, screen);
      return screen;
    }
  }

  public static final Parcelable.Creator<Kiosk$CustomKioskScreen$$Parcelable> CREATOR = new Parcelable.Creator<Kiosk$CustomKioskScreen$$Parcelable>() {
    @Override
    public Kiosk$CustomKioskScreen$$Parcelable createFromParcel(Parcel parcel) {
      return new Kiosk$CustomKioskScreen$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Kiosk$CustomKioskScreen$$Parcelable[] newArray(int size) {
      return new Kiosk$CustomKioskScreen$$Parcelable[size];
    }
  };
}
