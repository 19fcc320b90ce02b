package unnamed;

import android.os.Bundle;

/**
 * Holds the parameter bundle of one request; a missing key reads as its default.
 */
public abstract class BaseParams {
	private Bundle params = new Bundle();

	public void setParams(Bundle bundle) {
		// A null bundle resets to an empty one, so getters never see null and fall back to their
		// defaults.
		params = bundle == null ? new Bundle() : bundle;
	}

	protected String getString(String key, String defValue) {
		return params.getString(key, defValue);
	}

	protected int getInt(String key, int defValue) {
		return params.getInt(key, defValue);
	}

	protected boolean getBoolean(String key, boolean defValue) {
		return params.getBoolean(key, defValue);
	}
}
