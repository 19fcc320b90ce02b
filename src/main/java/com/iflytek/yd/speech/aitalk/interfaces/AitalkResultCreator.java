/*
 * Parcelable creator that rebuilds AitalkResult objects from a Parcel and allocates typed
 * AitalkResult arrays when unmarshalling.
 */
package com.iflytek.yd.speech.aitalk.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

final class AitalkResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new AitalkResult(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AitalkResult[size];
	}
	
}
