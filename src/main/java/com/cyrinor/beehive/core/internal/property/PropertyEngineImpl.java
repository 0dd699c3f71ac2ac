package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.platform.property.capi.AbstractPropertyEngine;
import com.cyrinor.platform.property.capi.LocaleFallbackProvider;
import com.cyrinor.platform.property.capi.fallback.FallbackStrategyProvider;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandlerProvider;
import com.cyrinor.platform.property.capi.validation.ConstraintViolationException;

import java.util.List;

/**
 * Property engine implementation used to extend the abstract engine
 * 
 * @see com.cyrinor.platform.property.capi.AbstractPropertyEngine
 */
public class PropertyEngineImpl extends AbstractPropertyEngine
{
	
	/**
	 * Name of the named object holding the property engine configuration
	 */
	private static final String PROPERTY_ENGINE_CONFIGURATION_NAME = "PropertyEngine";
	
    /**
     * Constructor, configures constraint violation logger.
     */
    public PropertyEngineImpl() {
        // Creating the engine also creates MessageRendererImpl, which looks up its collaborators
        // right away.
        super(new ConstraintViolationLoggerImpl(), new MessageRendererImpl());
    }
    
    
  /**
   * Method get a local fallback provider
   */
   protected LocaleFallbackProvider getLocalFallbackProvider() {
     // This is resolved on every call from the current application's configuration, so each
     // application can supply its own provider. It is null if none was set.
     return getEngineConfiguration().getLocalFallbackProvider();
   }

    
    /**
     * @see com.cyrinor.platform.property.capi.AbstractPropertyEngine#getJavaExtensions(Class, String)
     */
    public <T> List<T> getJavaExtensions(Class<T> extensionClass, String extensionPointID) {

        // This requires a current app context whose app is an ApplicationTypeImpl; any other app
        // type throws ClassCastException.
        ApplicationTypeImpl app = (ApplicationTypeImpl)AppContextUtil.getCurrentAppContext().getApp();
        return app.getJavaExtensions(extensionClass, extensionPointID);
    }

    /**
     * @see com.cyrinor.platform.property.capi.AbstractPropertyEngine#getPersistenceHandlerProviders()
     */
    protected List<PersistenceHandlerProvider> getPersistenceHandlerProviders() {
        // The list comes from the current application and stays null until that configuration's
        // start() has run.
        return getEngineConfiguration().getOrderedPersistenceHandlerProviders();
    }

    /**
     * @see com.cyrinor.platform.property.capi.AbstractPropertyEngine#getFallbackStrategyProviders()
     */
    protected List<FallbackStrategyProvider> getFallbackStrategyProviders() {
        return getEngineConfiguration().getOrderedFallbackStrategyProviders();
    }

    /**
     * Method retrieves the configuration of the property engine to combine the provider with the
     * caller to get the corresponding handler. 
     * 
     * @return The property engine configuration 
     * 
     * @see com.cyrinor.beehive.core.internal.property.PropertyEngineConfiguration
     */
    public PropertyEngineConfiguration getEngineConfiguration() {
        // Nothing is cached. The configuration is fetched from the current application's named
        // object "PropertyEngine" on each call, so the engine keeps no per-application state. A
        // named object of another type throws ClassCastException.
        return (PropertyEngineConfiguration)AppContextUtil.getCurrentAppContext().getApp().
            getNamedObject(PROPERTY_ENGINE_CONFIGURATION_NAME);
    }
    
    /**
     * This implementation logs constraint violations via runtime logger.
     */
    public static class ConstraintViolationLoggerImpl implements AbstractPropertyEngine.ConstraintViolationLogger
    {
        /**
         * @see com.cyrinor.platform.property.capi.AbstractPropertyEngine.ConstraintViolationLogger#log(com.cyrinor.platform.property.capi.validation.ConstraintViolationException)
         */
        public void log(ConstraintViolationException constraintViolation) {
            // The two {} placeholders take, in order, the validated object and the violations
            // message.
            Logger.error(this,
                "Invalid configuration detected using fallback value.\nThe invalid object is: {}.\nConstraint violations: {}",
                constraintViolation.getValidatedObject(), constraintViolation.getViolationsMessage());
        }
    }
}
