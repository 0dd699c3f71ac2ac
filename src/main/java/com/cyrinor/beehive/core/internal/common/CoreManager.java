package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;

import java.util.Properties;

/**
 * Interface CoreManager
 * 
 * @deprecated
 */
@Deprecated
public interface CoreManager extends Manager
{
	/**
	 * Executed while the cartridge is being prepared for startup.
	 */
	public void onInitHook(Properties props) throws LifecycleListenerException;
	
	/**
	 * Executed when the cartridge is being started.
	 */
	public void onStartupHook() throws LifecycleListenerException;
	
	/**
	 * Executed when the cartridge has been started and all functionality is available.
	 */
	public void onReadyHook() throws LifecycleListenerException;
	
	/**
	 * Executed while the cartridge framework prepares for shutting down the cartridge.
	 */
	public void onPreShutdownHook() throws LifecycleListenerException;
	
	/**
	 * Executed when the cartridge has been stopped.
	 */
	public void onShutdownHook() throws LifecycleListenerException;

	/**
	 * Executed when the cartridge should preload it's cache.
	 * @throws CacheListenerException 
	 */
	public void onPreloadCacheHook() throws CacheListenerException;

	/**
	 * Executed when the cartridge should flush it's cache.
	 * @throws CacheListenerException 
	 */
	public void onFlushCacheHook() throws CacheListenerException;
}
