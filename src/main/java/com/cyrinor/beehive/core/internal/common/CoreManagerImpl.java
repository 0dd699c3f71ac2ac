package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;

import java.util.Properties;

/**
 * Base class for core domain manager implementations. 
 * 
 * @deprecated
 */
@Deprecated
public abstract class CoreManagerImpl implements CoreManager
{
	/**
	 * @see CoreManager#onInitHook(java.util.Properties)
	 */
	@Override
	public void onInitHook(Properties props) throws LifecycleListenerException
	{
		// nothing to do
	}

	/**
	 * @see CoreManager#onStartupHook()
	 */
	@Override
	public void onStartupHook() throws LifecycleListenerException 
	{
		// nothing to do
	}

	/**
	 * @see CoreManager#onReadyHook()
	 */
	@Override
	public void onReadyHook() throws LifecycleListenerException 
	{
		// nothing to do
	}

	/**
	 * @see CoreManager#onPreloadCacheHook()
	 * @throws CacheListenerException 
	 */
	@Override
	public void onPreloadCacheHook() throws CacheListenerException 
	{
		//nothing to do
	}

	/**
	 * @see CoreManager#onFlushCacheHook()
	 * @throws CacheListenerException 
	 */
	@Override
	public void onFlushCacheHook() throws CacheListenerException 
	{
		//nothing to do
	}

	/**
	 * @see CoreManager#onPreShutdownHook()
	 */
	@Override
	public void onPreShutdownHook() throws LifecycleListenerException 
	{
		// nothing to do
	}
	
	/**
	 * @see CoreManager#onShutdownHook()
	 */
	@Override
	public void onShutdownHook() throws LifecycleListenerException 
	{
		// nothing to do
	}
}
