/*
 * Stores typed values in a caller-supplied SharedPreferences by encrypting both the key and the
 * value's String form through the shared Encryptor. It reads them back by encrypting the requested
 * key, looking it up, and decrypting the stored string. Every typed put converts its value with
 * String.valueOf and funnels through storeValues. Every typed get converts its default the same
 * way, calls getDecryptedValue and parses the result. A lookup finds an entry only if encrypting
 * the same key again yields the same string as when it was written.
 */
package com.zoho.utils.encryption;

import android.content.SharedPreferences;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Set;

public enum ReadWriteSecurePreferences {
	/**
	 * The single enum constant gives one process-wide instance, so every caller shares the one
	 * Encryptor held below.
	 */
	INSTANCE;

	Encryptor encryptor;

	ReadWriteSecurePreferences() {
		encryptor = Encryptor.INSTANCE;
	}

	/**
	 * Forwards the pin to the Encryptor that every put and get in this enum goes through.
	 */
	public void openEncryption(String pin) {
		encryptor.openEncryption(pin);
	}

	/**
	 * Returns the ciphertext with surrounding whitespace trimmed. It returns null when the
	 * Encryptor returns null or throws one of the three checked exceptions, which are logged
	 * rather than rethrown. Callers use the result directly as a preferences key or value.
	 */
	private String getEncryptedData(String key) {
		try {
			String result = encryptor.encrypte(key);
			if (result != null) {
				return result.trim();
			}
		} catch (NoSuchAlgorithmException e) {
			printLog(e);
		} catch (NoSuchProviderException e) {
			printLog(e);
		} catch (InvalidKeySpecException e) {
			printLog(e);
		}
		return null;
	}

	public void putString(SharedPreferences getPreference, String key,
			String value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(value);
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	/**
	 * For example, putInt(prefs, "count", 42) stores the encrypted "42" under the encrypted
	 * "count", and getInt reverses both steps.
	 */
	public void putInt(SharedPreferences getPreference, String key, int value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(String.valueOf(value));
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	public void putFloat(SharedPreferences getPreference, String key,
			float value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(String.valueOf(value));
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	public void putLong(SharedPreferences getPreference, String key, long value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(String.valueOf(value));
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	public void putDouble(SharedPreferences getPreference, String key,
			double value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(String.valueOf(value));
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	public void putBoolean(SharedPreferences getPreference, String key,
			boolean value) {
		String encryyptedKey = getEncryptedData(key);
		String encryyptedValue = getEncryptedData(String.valueOf(value));
		storeValues(encryyptedKey, encryyptedValue, getPreference);
	}

	/** The set itself is stored unencrypted; only the key is encrypted. */
	public void putStringSet(SharedPreferences getPreference, String key,
			Set<String> values) {
		// Only the key passes through encryption; the set is handed to the editor as given, so
		// getStringSet returns it without decrypting.
		String encryyptedKey = getEncryptedData(key);
		android.content.SharedPreferences.Editor editor = getPreference.edit();
		editor.putStringSet(encryyptedKey, values);
		editor.commit();
	}

	public Set<String> getStringSet(SharedPreferences getPreference,
			String key, Set<String> defValues) {
		String encryyptedKey = getEncryptedData(key);
		// When the encrypted key is absent, defValues comes back without a read of the stored set.
		if (getPreference.contains(encryyptedKey)) {
			Set<String> set = getPreference.getStringSet(encryyptedKey,
					defValues);
			return set;
		} else {
			return defValues;
		}
	}

	public boolean contains(SharedPreferences getPreference, String key) {
		String encryyptedKey = getEncryptedData(key);
		return (getPreference.contains(encryyptedKey));
	}

	public void remove(SharedPreferences getPreference, String key) {
		String encryyptedKey = getEncryptedData(key);
		// Skips opening an editor and committing when there is nothing to remove.
		if (getPreference.contains(encryyptedKey)) {
			removeKey(getPreference, encryyptedKey);
		}
	}

	private void removeKey(SharedPreferences getPreference,
			String encryyptedKey) {
		android.content.SharedPreferences.Editor editor = getEditor(getPreference);
		editor.remove(encryyptedKey);
		editor.commit();
	}

	public boolean getBoolean(SharedPreferences getPreference, String key,
			boolean defValue) {
		// The default travels as a string so getDecryptedValue can hand it back unchanged for a
		// missing key. parseBoolean yields false for anything other than "true" in any case,
		// including null.
		String defaultVal = String.valueOf(defValue);
		boolean result = Boolean.parseBoolean(getDecryptedValue(getPreference,
				key, defaultVal));
		return result;
	}

	public int getInt(SharedPreferences getPreference, String key, int defValue) {
		String defaultVal = String.valueOf(defValue);
		// With defValue 0 and no entry, "0" comes back and parses to 0; with a stored 42, the
		// decrypted "42" parses to 42.
		int result = Integer.parseInt(getDecryptedValue(getPreference, key,
				defaultVal));
		return result;
	}

	public float getFloat(SharedPreferences getPreference, String key,
			float defValue) {
		String defaultVal = String.valueOf(defValue);
		float result = Float.parseFloat(getDecryptedValue(getPreference, key,
				defaultVal));
		return result;
	}

	public long getLong(SharedPreferences getPreference, String key,
			long defValue) {
		String defaultVal = String.valueOf(defValue);
		long result = Long.parseLong(getDecryptedValue(getPreference, key,
				defaultVal));
		return result;
	}

	public double getDouble(SharedPreferences getPreference, String key,
			double defValue) {
		String defaultVal = String.valueOf(defValue);
		double result = Double.parseDouble(getDecryptedValue(getPreference,
				key, defaultVal));
		return result;
	}

	public String getString(SharedPreferences getPreference, String key,
			String defValue) {
		return getDecryptedValue(getPreference, key, defValue);
	}

	private android.content.SharedPreferences.Editor getEditor(
			SharedPreferences getPreference) {
		SharedPreferences preferences = getPreference;
		android.content.SharedPreferences.Editor editor = preferences.edit();
		return editor;
	}

	private void storeValues(String encryyptedKey, String encryyptedValue,
			SharedPreferences getPreference) {
		SharedPreferences getpreference = getPreference;
		android.content.SharedPreferences.Editor editor = getEditor(getpreference);
		editor.putString(encryyptedKey, encryyptedValue);
		// commit writes synchronously; its boolean success result is not checked here.
		editor.commit();
	}

	private String getDecryptedValue(SharedPreferences getPreference,
			String key, String defValue) {
		String encryyptedKey = getEncryptedData(key);
		if (getPreference.contains(encryyptedKey)) {
			String response = null;
			// Because contains was true, the stored ciphertext is returned rather than defValue. A
			// null response skips decryption, and null is returned.
			response = getPreference.getString(encryyptedKey, defValue);
			String result = null;
			if (response != null) {
				result = encryptor.decrypt(response);
			}
			return result;
		} else {
			return defValue;
		}
	}

	public void printLog(Exception e) {
		// Logs only the exception's message at debug level under a fixed tag.
		Log.d("Error--->", e.getMessage());

	}
}
