/*
 * Parcelable creator for Parceler's wrapper of RecommendService.RecommendationLeadId.
 * createFromParcel reads the value with a new IdentityCollection, which tracks objects already
 * read from the parcel, and wraps the result. newArray returns an array of nulls of the requested
 * size.
 */
package com.jallevex.consumer.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

public final class RecommendationLeadIdCreator implements Parcelable.Creator<RecommendService$RecommendationLeadId$$Parcelable> {

    @Override
    public RecommendService$RecommendationLeadId$$Parcelable createFromParcel(Parcel parcel) {
        return new RecommendService$RecommendationLeadId$$Parcelable(RecommendService$RecommendationLeadId$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public RecommendService$RecommendationLeadId$$Parcelable[] newArray(int size) {
        return new RecommendService$RecommendationLeadId$$Parcelable[size];
    }
}
