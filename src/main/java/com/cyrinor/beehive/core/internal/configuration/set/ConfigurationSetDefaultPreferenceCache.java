/*
 * Holds the set of preference keys shared by the default-preference configuration set, which fills
 * it, and the listener, which empties it. getValues returns a read-only view of the live set, so a
 * later clear shows through.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Caching mechanism to hold the configuration keys
 *
 */
public class ConfigurationSetDefaultPreferenceCache {

	private Set<String> keys;
	
	public ConfigurationSetDefaultPreferenceCache() {
		keys = new HashSet<>();
	}
	
	public synchronized void setKeys(Set<String> values) {
		keys.addAll(values);
	}
	
	public synchronized void clearCache() {
		keys.clear();
	}
	
	public Set<String> getValues() {
		return Collections.unmodifiableSet(keys);
	}
	
}
