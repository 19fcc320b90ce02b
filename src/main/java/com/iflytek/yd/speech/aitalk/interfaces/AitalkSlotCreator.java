/*
 * Parcelable creator that rebuilds AitalkSlot objects from a Parcel and allocates typed AitalkSlot
 * arrays when unmarshalling.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

final class AitalkSlotCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new AitalkSlot(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AitalkSlot[size];
	}
	
}
