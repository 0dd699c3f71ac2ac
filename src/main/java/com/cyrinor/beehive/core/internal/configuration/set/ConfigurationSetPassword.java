package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.extension.AbstractConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReaderReloadable;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSetReloadable;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

/**
 * Configuration set holding passwords that may be stored encrypted.
 * Encrypted passwords are decrypted on demand by using the EncryptionUtils class.
 */

public class ConfigurationSetPassword extends AbstractConfigurationSet
	implements ConfigurationSetReloadable {
	
	/**
	 * Stored as the value of keys whose property value is not a String.
	 */
	private String NULL_CONSTANT = "";
	
	// map contains clear password and encrypted password 
	private Map<String, String> rawProperties = new LinkedHashMap<>();
	private Map<String, String> cachedDecryptedProperties = new LinkedHashMap<>();
	
	// holds mapping between clear password and encrypted boolean flag 
	// map is as follow -> key : password clear key -> value : key that hold flag
	
	private Map<String, String> passwordKeys = new LinkedHashMap<>();
	
	private ConfigurationReaderReloadable reader;
	
	@Override
	public Collection<String> getKeys(ConfigurationContext context) {
		// Returns a copy, so callers cannot change the raw map through it.
		return new HashSet<String>(this.rawProperties.keySet());
	}
	
	public synchronized void setReader(ConfigurationReaderReloadable reader) {
		this.reader = reader;
	}

	@Override
	public synchronized void update(File file) {
		if (this.reader != null) {
			this.reader.reload(file.toURI(), this);			
		}	
	}

	@Override
	public synchronized void setProperties(Properties values) {
		// Clearing both maps first drops keys missing from the new values and any decrypted value
		// of the old ones. Registered password keys survive a reload.
		cleanConfigurationSet();
		
		for (Object key : values.keySet()) {
			String stringKey = key.toString();

			String value = values.getProperty(stringKey);
			// keys without a string value are stored with an empty value
			if (value == null) {
				value = this.NULL_CONSTANT;
			}
			this.rawProperties.put(stringKey, value);
		}
		
	}
	
	protected String getRawProperty(final String key, final ConfigurationContext context) {
		
		// Decrypts only registered password keys whose flag is "true" (any case) and whose value
		// is not empty; otherwise the raw value is returned.
		if (isPasswordKey(key)) {
			// if exists in cache use cache
			if (this.cachedDecryptedProperties.containsKey(key)) {
				// Filled only by decryption and emptied only by setProperties, so each value is
				// decrypted at most once per load.
				return this.cachedDecryptedProperties.get(key);
			}
			
			if (isPasswordEncrypted(key)) {
				String encryptedPassword = this.rawProperties.get(key);
				
				if (encryptedPassword != null && 
					encryptedPassword.isEmpty() == false) {
					
					String password = EncryptionUtils.decryptString(encryptedPassword);
					this.cachedDecryptedProperties.put(key, password);
					return password;
				}
			}
			
		}
		
		// default.
		return this.rawProperties.get(key);
	}
	
	
	/**
	 * Registers a password key together with the key of its "encrypted" flag.
	 * 
	 * @param passwordKey
	 * @param passwordEncryptedKey
	 */
	public void addPasswordKey(String passwordKey, String passwordEncryptedKey) {
		Objects.requireNonNull(passwordKey,"passwordKey cannot be null");
		Objects.requireNonNull(passwordKey,"passwordEncryptedKey cannot be null");
		// Registering a key again replaces its flag key.
		this.passwordKeys.put(passwordKey, passwordEncryptedKey);
	}
	
	private boolean isPasswordKey(String key) {
		return this.passwordKeys.containsKey(key);
	}
	
	private boolean isPasswordEncrypted(String passwordKey) {
		String isEncryptedKey = this.passwordKeys.get(passwordKey);
		
		if (isEncryptedKey != null) {
			String isEncryptedValue = this.rawProperties.get(isEncryptedKey);
			
			// Boolean.valueOf gives false for null and for anything but "true" in any case, e.g.
			// "yes".
			return Boolean.valueOf(isEncryptedValue);
		}
		
		return false;
	}
	
	private void cleanConfigurationSet() {
		this.rawProperties.clear();
		this.cachedDecryptedProperties.clear();
	}
}
