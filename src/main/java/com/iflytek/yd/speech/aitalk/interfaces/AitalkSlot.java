/*
 * Immutable Parcelable holding one named slot: parallel arrays of item ids and item texts, plus a
 * confidence value.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public class AitalkSlot implements Parcelable {

	public final String mName;
	public final int mItemCount;
	public final int[] mItemIds;
	public final String[] mItemTexts;
	public final int mConfidence;
	
	/**
	 * Reads the fields in the same order that writeToParcel writes them. The count is read first
	 * and sizes both arrays, so readIntArray and readStringArray expect the written arrays to have
	 * exactly that length.
	 */
	public AitalkSlot(Parcel in) {
        mName = in.readString();
        mItemCount = in.readInt();
        mItemIds = new int[mItemCount];
        mItemTexts = new String[mItemCount];
        in.readIntArray(mItemIds);
        in.readStringArray(mItemTexts);
        mConfidence = in.readInt();
    }
	
    /**
     * The arrays are stored by reference, and itemCount should equal both array lengths so that
     * the slot survives a Parcel round trip.
     */
    public AitalkSlot(final String name, final int itemCount, final int[] itemId, final String[] textArray, int confidence){
    	mItemCount = itemCount;
    	mItemIds = itemId;
    	mItemTexts = textArray;
    	mName = name;
    	mConfidence = confidence;
    }


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(mName);
		out.writeInt(mItemCount);
		out.writeIntArray(mItemIds);
		out.writeStringArray(mItemTexts);
		out.writeInt(mConfidence);
	}
	
    public static final Parcelable.Creator CREATOR = new AitalkSlotCreator();
}
