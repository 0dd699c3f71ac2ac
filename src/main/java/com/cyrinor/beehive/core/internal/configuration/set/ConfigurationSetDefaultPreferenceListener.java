/*
 * Turns the creation and deletion of preference definitions into a "cache" event. The event
 * carries the PreferenceDefinitionPO class name and is distributed through the EventMgr. When such
 * an event arrives on the "cache" channel, the listener clears the shared key cache. The
 * constructor injects its fields and registers for that channel, so it works only where NamingMgr
 * can inject it. The changing, changed, creating and deleting callbacks do nothing.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/**
 * Listener for a change of one or more PreferenceDefinitionPOs
 *
 */
public class ConfigurationSetDefaultPreferenceListener implements
		ORMObjectListener<PreferenceDefinitionPO>, EventHandler {

	private static final String BEAN_NAME = PreferenceDefinitionPO.class.getName();
	@Inject
	private ConfigurationSetDefaultPreferenceCache cache;
	
	@Inject
	private EventMgr eventMgr;
	
	public ConfigurationSetDefaultPreferenceListener() {
		// Injection must come first, because eventMgr is an injected field used on the next line.
		NamingMgr.injectMembers(this);
		eventMgr.registerEventHandler(this, "cache");
	}
	
	@Override
	public void objectCreating(PreferenceDefinitionPO object) {
		//not needed
	}

	@Override
	public void objectCreated(PreferenceDefinitionPO object) {
		sendCacheRefreshEvent();
	}

	@Override
	public void objectChanging(PreferenceDefinitionPO object,
			Map<AttributeDescription, Object> previousValues) {
		//not needed		
	}

	@Override
	public void objectChanged(PreferenceDefinitionPO object,
			Map<AttributeDescription, Object> previousValues) {
		//not needed				
	}

	public boolean isOldStateNeeded() {
		return false;
	}

	@Override
	public void objectDeleting(PreferenceDefinitionPO object) {
		//not needed		
	}

	public void objectDeleted(ORMObjectKey objectKey) {
		
		// distribute an event so every instance clears its key cache
		sendCacheRefreshEvent();
	}
	
	private void sendCacheRefreshEvent() {
		try {
			// The cache is not cleared here. Clearing happens in handleEvent when the event
			// arrives on the "cache" channel. A failed send is only logged, and the cache keeps
			// its keys.
			eventMgr.distributeEvent(new CacheEvent("initCache", new String[] { BEAN_NAME }), "cache");
		} catch (final IOException e) {
			Logger.error(this, "Cannot send CacheEvent for refresh PreferenceDefinitionPOs" ,e);
		}		
	}

	@Override
	public void handleEvent(Serializable event, String channel) throws IOException {
		// Events of any other type, or on any other channel, are ignored.
		if (event instanceof CacheEvent && "cache".equals(channel)) {
			final CacheEvent cacheEvent = ((CacheEvent) event);
			final String[] beans = cacheEvent.getAffectedEntityBeans();
			if (this.checkBeans(beans)) {
				cache.clearCache();
			}
		}		
	}

	/**
	 * Returns true only if some entry equals the PreferenceDefinitionPO class name. For example,
	 * {"x", that name} gives true, while a null or empty array gives false.
	 */
	private boolean checkBeans(String[] beans) {
		// check affected bean entities
		if (beans != null) {
			for (final String bean : beans) {
				if (BEAN_NAME.equals(bean)) {
					return true;
				}
			}
		}
		
		return false;

	}


}
