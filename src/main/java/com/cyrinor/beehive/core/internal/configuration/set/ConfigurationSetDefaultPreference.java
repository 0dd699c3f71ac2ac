/*
 * Serves the default values of preference definitions as a configuration set. On first use it
 * looks up the preference definition factory and registers the listener on that factory for the
 * UUID attribute. Key lists come from a shared cache, which is filled from all definitions when it
 * is empty. Each value lookup goes to the factory by preference name. The listener empties the
 * cache on cache events, so the next getKeys call rebuilds it.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.cyrinor.beehive.configuration.capi.extension.AbstractConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOAlternateKey;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPOFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConfigurationSetDefaultPreference extends AbstractConfigurationSet {

	private static final String SOURCE = "PreferenceDefinitionPO";
	private boolean initialized = false;

	private PreferenceDefinitionPOFactory factory;


	@Inject	
	private ConfigurationSetDefaultPreferenceCache cache;
	
	@Inject
	private ConfigurationSetDefaultPreferenceListener listener;

	/**
	 * Setup is lazy. If NamingMgr.getInstance() returns null, the flag stays false, so the next
	 * call tries again.
	 */
	private void init() {
		if (initialized) {return;}

		final NamingMgr namingMgr = NamingMgr.getInstance();

		if (namingMgr == null) {
			return;
		}

		factory = (PreferenceDefinitionPOFactory) namingMgr.lookupFactory(PreferenceDefinitionPO.class);
		// This fills the injected cache and listener fields, so it has to run before the listener
		// is registered below.
		NamingMgr.injectMembers(this);
		if (factory != null) {
			factory.addObjectListener(listener, new AttributeDescription[] { PreferenceDefinitionPO.UUIDAttribute });
		}

		// The flag is set even when the factory is null, so the lookup is not retried and both
		// getKeys and getRawProperty keep returning null.
		initialized = true;
		
	}

	@Override
	public Collection<String> getKeys(final ConfigurationContext context) {
		if (context == null) {
			return Collections.emptySet();
		}
		init();

		if (factory == null) {
			return null;
		}
		
		// return the cache
		Set<String> values = cache.getValues();
		// A non-empty cache is returned as a read-only view. An empty cache counts as not yet
		// built, so with zero definitions the factory is queried on every call.
		if (!values.isEmpty()) {
			return values;
		}

		final Set<String> keys = new HashSet<>();

		// create cache
		final Collection<PreferenceDefinition> prefDefs = factory.getAllObjects();
		if (prefDefs.isEmpty()) {
			return Sets.newHashSet();
		}

		for (final PreferenceDefinition pd : prefDefs) {
			keys.add(pd.getPreferenceName());
		}
		
		// The keys are added to the cache, not swapped in, so they merge with anything another
		// thread stored in the meantime.
		cache.setKeys(keys);

		return keys;
	}

	protected String getRawProperty(final String key, final ConfigurationContext context) {
		if (context == null) {
			return null;
		}
		init();

		if (factory == null) {
			return null;
		}

		final PreferenceDefinitionPO prefDef = factory.getObjectByAlternateKey(new PreferenceDefinitionPOAlternateKey(key));
		if (prefDef == null) {
			return null;
		}

		// A definition flagged as having a null default yields null, whatever its stored default
		// value is.
		if (prefDef.getDefaultValueNull()) {
			return null;
		}

		return prefDef.getDefaultValue();
	}

	protected String getProperty(final String key, final ConfigurationContext context) {
		// The raw default is passed through the context's resolver for interpolation before it is
		// returned.
		return context.getResolver().interpolate(getRawProperty(key,context),context);
	}

	protected String getSource() {
		return SOURCE;
	}

}
