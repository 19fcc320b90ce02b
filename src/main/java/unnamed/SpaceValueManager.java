/*
 * Lazily created singleton that copies each public field of a SpaceInitValues into a map from
 * field name to string value, then answers lookups by key after dropping the key's six-character
 * prefix.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class SpaceValueManager {
	private static SpaceValueManager instance;
	
	private HashMap<String, String> values=new HashMap<String,String>();
	
	private SpaceValueManager() {
		initValues(new SpaceInitValues());
	}

	public static SpaceValueManager getInstance() {
		if (instance == null) {
			instance = new SpaceValueManager();
		}
		return instance;
	}

	public void initValues(SpaceInitValues space) {
		try {
			Field[] fields = SpaceInitValues.class.getFields();
			for (Field field : fields) {
				values.put(field.getName(), field.get(space)
						.toString());
			}
		} catch (Exception e) {
			Log.d("SpaceValueManager", "initHashMap()", e);
		}
	}

	/**
	 * Example: "abcdefwidth" looks up "width"; keys shorter than six characters give "", and names
	 * with no matching field give null.
	 */
	public String getValue(String key) {
		// the first six characters are a prefix that is not part of the field name
		return (key==null || key.length() < 6) ? "" : values.get(key.substring(6));
	}
}
