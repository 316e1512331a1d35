/*
 * Wraps a RecommendService.RecommendationLeadId so it can travel in a Parcel, writing and reading
 * its single leadId string. write and read share one format: an int identity key, followed by the
 * string only the first time an object appears. An IdentityCollection tracks the objects seen
 * within one top-level write or read. That way a repeated object is sent once and restored as the
 * same instance. Each writeToParcel or createFromParcel starts a fresh collection.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RecommendService$RecommendationLeadId$$Parcelable implements Parcelable, ParcelWrapper<RecommendService.RecommendationLeadId>
{
    public final RecommendService.RecommendationLeadId recommendationLeadId;
    public static final Parcelable.Creator<RecommendService$RecommendationLeadId$$Parcelable> CREATOR = new Parcelable.Creator<RecommendService$RecommendationLeadId$$Parcelable>()
    {
        @Override
        public RecommendService$RecommendationLeadId$$Parcelable createFromParcel(Parcel parcel)
        {
            return new RecommendService$RecommendationLeadId$$Parcelable(read(parcel, new IdentityCollection()));
        }
        
        @Override
        public RecommendService$RecommendationLeadId$$Parcelable[] newArray(int size)
        {
            return new RecommendService$RecommendationLeadId$$Parcelable[size];
        }
    };
    
    public RecommendService$RecommendationLeadId$$Parcelable(RecommendService.RecommendationLeadId leadId)
    {
        recommendationLeadId = leadId;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        IdentityCollection identityMap = new IdentityCollection();
        write(recommendationLeadId, parcel, flags, identityMap);
    }
    
    public static void write(RecommendService.RecommendationLeadId object, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity)
    {
        int identity1 = identity.getKey(object);
        // This object was already written in this pass, so only its key is written. read then
        // returns the instance it already restored for that key.
        if (identity1 != -1) {
            parcel.writeInt(identity1);
            return;
        }
        parcel.writeInt(identity.put(object));
        parcel.writeString(object.leadId);
    }
    
    @Override
    public RecommendService.RecommendationLeadId getParcel()
    {
        return recommendationLeadId;
    }
    
    public static RecommendService.RecommendationLeadId read(android.os.Parcel parcel, org.parceler.IdentityCollection identity)
    {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (RecommendService.RecommendationLeadId) identity.get(id);
            }
        } else {
            // The new object is registered under a reserved key before its field is read, and
            // under the parcel's id afterwards. A repeated id met while the object is still
            // reserved throws above instead of recursing.
            int key = identity.reserve();
            com.jallevex.consumer.app.RecommendService.RecommendationLeadId leadId = new com.jallevex.consumer.app.RecommendService.RecommendationLeadId();
            identity.put(key, leadId);
            // Reads must follow the order write used: the key int first, then the string.
            leadId.leadId = parcel.readString();
            identity.put(id, leadId);
            return leadId;
        }
    }
}
