package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationMgrImpl;
import com.cyrinor.beehive.core.internal.domain.DomainRelationsCache;
import com.cyrinor.beehive.core.internal.extension.ExtensionEMFRegistrationUtils;
import com.cyrinor.beehive.core.internal.jdbc.BaseJDBCMetaDataMgrImpl;
import com.cyrinor.beehive.core.internal.jdbc.JDBCResultSetCache;
import com.cyrinor.beehive.core.internal.paging.PagingMgrImpl;
import com.cyrinor.beehive.core.internal.preference.PreferenceDefinitionLRUCache;
import com.cyrinor.beehive.core.internal.urlrewrite.RewriteRuleMgr;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFRegistrationUtils;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.beehive.foundation.util.LRUCache;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;
import com.cyrinor.beehive.orm.capi.cache.ORMCacheSyncCacheClearProcessor;

import java.util.Properties;
import java.util.Set;

import javax.management.MBeanRegistrationException;

/**
 * CoreCartridge.
 */
public class CoreCartridge extends Cartridge
{
	/**
	 * Stays 0 until onInitHook reads the property. onPreloadCache later passes this value to the
	 * PagingMgr.
	 */
	private int pageableCacheSize = 0;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#getName()
	 */
	@Override
	public String getName()
	{
		return "core"; //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onInitHook(java.util.Properties)
	 */
	@Override
	public void onInitHook(Properties props) throws LifecycleListenerException 
	{
		super.onInitHook(props);
		// The parent init runs first. If the property is missing or not an integer, the size falls
		// back to 0.
		pageableCacheSize = readIntProperty(props, "cyrinor.cartridges.core.pageable.cache.size", 0); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onPreloadCache()
	 */
	@Override
	public boolean onPreloadCache()
	{		
		// If the parent preload fails, the paging cache size is not set and the currency cache is
		// not invalidated.
		if (!super.onPreloadCache())
		{
			return false;
		}
		
		try
		{
			// The cast assumes the registered PagingMgr is a PagingMgrImpl. Any failure here is
			// logged only at debug level, returns false and skips the currency cache invalidation.
			PagingMgrImpl mgr = (PagingMgrImpl)NamingMgr.getInstance().lookupManager("PagingMgr"); //$NON-NLS-1$
			mgr.setCacheSize(pageableCacheSize);
		}
		catch (Exception ex)
		{
			Logger.debug(this, "Error preloading the cache: {}", ex.getMessage()); //$NON-NLS-1$
			return false;
		}
		
        // invalidate the currency cache
		NamingMgr.getManager(CurrencyMgr.class).invalidateCache();
        
		return true;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onStartupHook()
	 */
	@Override
	public void onStartupHook() throws LifecycleListenerException 
	{
		// for initialization of EncryptionProviders
		try 
		{
			// A runtime failure in encryption setup is logged but not rethrown, so startup goes on
			// and the parent startup hook still runs.
			Set<String> encryptionPlaceholders = EncryptionUtils.getEncryptionPlaceholdersFor("default"); //$NON-NLS-1$
			EncryptionUtils.getActiveEncryptionPlaceholder(encryptionPlaceholders);
		} 
		catch (RuntimeException e)
		{
			Logger.error(this, "Can't initialize encryption provider.", e); //$NON-NLS-1$
		}
		
		super.onStartupHook();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onReadyHook()
	 */
	@Override
	public void onReadyHook() throws LifecycleListenerException
	{
		ComponentMgr componentMgr = getComponentMgr();

		// register MBeans for all started cartridges
		MBeanRegistrationProvider provider = (MBeanRegistrationProvider)componentMgr.getGlobalComponentInstance("MBeanRegistrationProvider"); //$NON-NLS-1$
		// Without an MBeanRegistrationProvider component, MBean registration is skipped. A failed
		// registration is logged and the loop continues with the next cartridge.
		if (null != provider)
		{
			for (Cartridge cartridge : CartridgeMgrImpl.getInstance().getCartridges())
			{
				try
				{
					provider.registerMBean("type=Cartridge,name=" + cartridge.getName(), cartridge); //$NON-NLS-1$
				}
				catch (MBeanRegistrationException e)
				{
					Logger.error(this, "Error registering cartridge {} to MBeanServer.", cartridge.getName(), e); //$NON-NLS-1$
				}
			}
		}

		// ensure that all necessary cache listeners are initialized
		// a) initialize the cache engine
		componentMgr.getGlobalComponentInstance("CacheEngine"); //$NON-NLS-1$
		// b) initialize the ORM cache manager and assign the ORM cache clear processor to be used by the ORM engine
		ORMCacheSyncCacheClearProcessor ormCacheClearProcesssor = (ORMCacheSyncCacheClearProcessor)componentMgr.getGlobalComponentInstance("ORMCacheSyncCacheClearProcessor"); //$NON-NLS-1$
		// The clear processor must be fetched as a component before it is handed to the ORM
		// engine's synchronization manager.
		NamingMgr.getManager(ORMMgr.class).getORMEngine().getSynchronizationManager().setORMCacheSyncCacheClearProcessor(ormCacheClearProcesssor);
		// c) initialize the other cache listeners
		componentMgr.getGlobalComponentInstance("InstantCacheClearProcessor"); //$NON-NLS-1$
		// The return values are discarded. These calls only make the components get created.
		componentMgr.getGlobalComponentInstance("BatchCacheClearProcessor"); //$NON-NLS-1$
		componentMgr.getGlobalComponentInstance("StagingCacheClearProcessor"); //$NON-NLS-1$
		componentMgr.getGlobalComponentInstance("ImportBatchCacheClearProcessor"); //$NON-NLS-1$

		// register the EMF models
		WebformEMFRegistrationUtils.INSTANCE.registerModels();
		ExtensionEMFRegistrationUtils.INSTANCE.registerModels();
		
		// Rules are refreshed after the EMF models above are registered.
		NamingMgr.getManager(RewriteRuleMgr.class).refreshAllRules();
		
		//register all writers that want to be notified about changes in the ConfigurationMgr
		((ConfigurationMgrImpl) ConfigurationMgr.getInstance()).registerWritersAtEventMgr();

		// The parent ready hook runs last, after all core caches and models are set up.
		super.onReadyHook();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onDBInit()
	 */
	@Override
	public void onDBInit() throws LifecycleListenerException
	{
		// The parent DBInit runs before the models are registered. onReadyHook registers the same
		// models too.
		super.onDBInit();
		
		// register the models again here
		WebformEMFRegistrationUtils.INSTANCE.registerModels();
		ExtensionEMFRegistrationUtils.INSTANCE.registerModels();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onFlushCache()
	 */
	@Override
	public boolean onFlushCache()
	{
		// If the parent flush fails, none of the core caches are cleared.
		if (!super.onFlushCache())
		{
			return false;
		}
		
		// The first exception stops the remaining clears. Caches cleared before it stay cleared,
		// and the method returns false.
		try
		{
			// clear JDBC result set cache
			JDBCResultSetCache.getInstance().clear();
			Logger.debug(this, "Cleared JDBCResultSetCache."); //$NON-NLS-1$
	
			// clear the LRU cache embedded in the PagingMgr, which
			// stores the entire set of primary keys returned from
			// a PageableIterator
			PagingMgrImpl mgr = (PagingMgrImpl)NamingMgr.getInstance().lookupManager("PagingMgr"); //$NON-NLS-1$
			mgr.unregisterAllPageables();
			Logger.debug(this, "Cleared PagingMgrs LRU cache of PageableIterator query results"); //$NON-NLS-1$

			// reset the user group caches
			@SuppressWarnings("rawtypes")
			LRUCache userGroupAssignmentsCache = (LRUCache)getComponentMgr().getGlobalComponentInstance("UserGroupAssignmentsCache"); //$NON-NLS-1$
			// Caches looked up by component name may be absent. A null result just skips that
			// cache.
			if (userGroupAssignmentsCache != null)
			{
				userGroupAssignmentsCache.clear();
				Logger.debug(this, "Cleared UserGroupAssignmentsCache."); //$NON-NLS-1$
			}

			// clear the domain relations cache
			DomainRelationsCache domainRelationsCache = (DomainRelationsCache)getComponentMgr().getGlobalComponentInstance("DomainRelationsCache"); //$NON-NLS-1$
			if (domainRelationsCache != null)
			{
				domainRelationsCache.clear();
				Logger.debug(this, "Cleared DomainRelationsCache."); //$NON-NLS-1$
			}

			// clear the preference definition cache
			PreferenceDefinitionLRUCache preferenceDefinitionLRUCache = (PreferenceDefinitionLRUCache)getComponentMgr().getGlobalComponentInstance("PreferenceDefinitionLRUCache"); //$NON-NLS-1$
			if (preferenceDefinitionLRUCache != null)
			{
				preferenceDefinitionLRUCache.clear();
				Logger.debug(this, "Cleared PreferenceDefinitionLRUCache."); //$NON-NLS-1$
			}

			return true;
		}
		catch (Exception ex)
		{
			Logger.error(this, "Error clearing caches.", ex); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Reads an integer property
	 * @param props the properties
	 * @param name name of the property
	 * @param defaultValue default value, if property is not present
	 * @return the value
	 */
	private int readIntProperty(Properties props, String name, int defaultValue)
	{
		// props must not be null, since only NumberFormatException is caught. "25" gives 25. "abc"
		// or " 25" logs an error and gives the default. An absent property gives the default.
		String stringValue = null;
		int intValue = defaultValue;
		try
		{
			stringValue = props.getProperty(name);
			if(stringValue != null)
			{
				intValue = Integer.parseInt(stringValue);
			}
			else
			{
				Logger.debug(this, "Property '{}' not set - using default value", name); //$NON-NLS-1$
			}
		}
		catch (NumberFormatException nfe)
		{
			Logger.error(this, "Error reading property '{}': value ({}) is not an integer - using default value", name, stringValue); //$NON-NLS-1$
		}

		Logger.debug(this, "Property {}={}", name, intValue); //$NON-NLS-1$
		return intValue;
	}

	/**
	 * Returns the {@link ComponentMgr}
	 * @return the {@link ComponentMgr}
	 */
	protected ComponentMgr getComponentMgr()
	{
		return NamingMgr.getManager(ComponentMgr.class);
	}
	/**
	 * The parent pre-shutdown runs first. Background tasks are awaited only when the metadata
	 * manager is a BaseJDBCMetaDataMgrImpl.
	 */
	@Override
	public void onPreShutdownHook() throws LifecycleListenerException
	{
		super.onPreShutdownHook();
		JDBCMetaDataMgr metaDataMgr = NamingMgr.getManager(JDBCMetaDataMgr.class);
		if (metaDataMgr instanceof BaseJDBCMetaDataMgrImpl)
		{
			((BaseJDBCMetaDataMgrImpl) metaDataMgr).waitForBackgroundTasks();
		}
	}
}
