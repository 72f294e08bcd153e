/*
 * Wraps Intent extras so that a null Intent is tolerated: each getter returns its default or null
 * when the Intent is null or lacks the key, and otherwise defers to the matching Intent getter.
 * The Class-keyed overloads use the class's simple name, which matches the key the deprecated
 * putSerializable writes.
 */
package com.tellalor.base.utils;

import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public class MIntentUtil {

	public static int getInteger(Intent intent, String key, int defaultValue) {
		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				return intent.getIntExtra(key, defaultValue);
			}
		}

		return defaultValue;
	}

	/**
	 * The primitive from getLongExtra is boxed on return, so callers always receive a non-null
	 * Long.
	 */
	public static Long getLong(Intent intent, String key, long defaultValue) {
		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				return intent.getLongExtra(key, defaultValue);
			}
		}

		return defaultValue;
	}

	public static String getString(Intent intent, String key) {
		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				return intent.getStringExtra(key);
			}
		}

		return null;
	}

	public static Boolean getBoolean(Intent intent, String key, boolean defaultValue) {
		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				return intent.getBooleanExtra(key, defaultValue);
			}
		}

		return defaultValue;
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	public static <T> T getSerializable(Intent intent, Class<T> clazz) {
		return getSerializable(intent, clazz.getSimpleName());
	}

	/**
	 * The cast is unchecked and erased, so a wrong T fails with ClassCastException at the caller's
	 * assignment, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getParcelable(Intent intent, String key) {

		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				Parcelable ret = intent.getParcelableExtra(key);

				if (ret != null) {
					return ((T) ret);
				}
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getSerializable(Intent intent, String key) {

		if (intent != null) {
			boolean exist = intent.hasExtra(key);
			if (exist) {
				Serializable ret = intent.getSerializableExtra(key);

				if (ret != null) {
					return ((T) ret);
				}
			}
		}

		return null;

	}

	@Deprecated
	public static void putSerializable(Intent intent, Serializable ser) {
		if (intent == null || ser == null) {
			return;
		}

		// Pairs with getSerializable(Intent, Class): both derive the key from the simple class
		// name.
		putSerializable(intent, ser, ser.getClass().getSimpleName());
	}


	/**
	 * A null Intent or a null value is ignored; an existing extra under the same key is replaced.
	 */
	public static void putSerializable(Intent intent, Serializable ser, String key){
		if (intent == null || ser == null) {
			return;
		}

		intent.putExtra(key, ser);
	}

}
