/*
 * Carries one Aitalk recognition result as a Parcelable. It is either built with the id and
 * confidence constructor and filled through AddSlot, or rebuilt from a Parcel.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence recognised by Aitalk: its id, confidence and slots, and the caller's package.
 * Parcel field order in writeToParcel and the Parcel constructor must stay identical.
 */
public class AitalkResult implements Parcelable {
	public final int mSentenceId;
	public final int mConfidence;
	/**
	 * A final list filled in place: AddSlot appends to it and the Parcel constructor reads into
	 * it.
	 */
	public final List<AitalkSlot> mSlots = new ArrayList<AitalkSlot>();
	private String mCallerPkg;

	public AitalkResult(int sentenceId, int confidence, int slotCount) {
		mSentenceId = sentenceId;
		mConfidence = confidence;
	}

	public AitalkResult(Parcel in) {
		mSentenceId = in.readInt();
		mConfidence = in.readInt();
		mCallerPkg = in.readString();
		// readTypedList fills the list initialised at its declaration, which has already run
		// before this constructor body.
		in.readTypedList(mSlots, AitalkSlot.CREATOR);
	}

	public void setCallerPkg(String callerPkg) {
		mCallerPkg = callerPkg;
	}

	public void AddSlot(String name, int itemCount, int[] itemIds, String[] itemTexts, int confidence) {
		mSlots.add(new AitalkSlot(name, itemCount, itemIds, itemTexts, confidence));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mSentenceId);
		out.writeInt(mConfidence);
		out.writeString(mCallerPkg);
		out.writeTypedList(mSlots);
	}

	/**
	 * Android's Parcelable support looks up this public static field by name when unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new AitalkResultCreator();
}
