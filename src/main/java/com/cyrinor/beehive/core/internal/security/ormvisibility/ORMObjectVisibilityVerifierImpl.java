/*
 * Decides whether a found ORM object may be seen by routing its concrete class to a combined
 * validator built from the application-type and pipeline verifiers. The constructor wraps both
 * collections into one list. On the first isVisible call, init reads the log level from the system
 * application's configuration. It then maps every non-abstract persistent class to the verifiers
 * whose checked types cover it. Later calls only look up that map, and each refusal is logged at
 * the configured level.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.ormvisibility.ApplicationTypeSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineRequestSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Provider;

public class ORMObjectVisibilityVerifierImpl implements ORMObjectVisibilityVerifier
{
    
    public static final String SYSTEM_APP_ID = "cyrinor.System";
    public static final String PROPERTY_LOG_LEVEL = "com.cyrinor.security.ormobjectvisibilty.blocking.loglevel";
    public static final String CONFIGURATION_COMPONENT_NAME = "ORMObjectVisibilityVerifier";
    
    @Inject
    private Provider<DescriptionManager> descriptionMgr;
    
    @Inject
    private ConfigurationMgr cfgMgr;
    
    private LogLevel logLevel = null;
        
    /**
     * Volatile so that a thread that sees the non-null map also sees it fully built; it stays null
     * until init runs.
     */
    private volatile HashMap<Class<?>,TypedValidator> configuration = null;
    
    private Collection<WrappedVerifier<?>> wrappedVerifiers;

    
    public ORMObjectVisibilityVerifierImpl(Collection<ApplicationTypeSpecificORMObjectVisibilityVerifier> appTypeVerifiers, Collection<PipelineRequestSpecificORMObjectVisibilityVerifier> pipelineVerifiers)
    {
    	// Application-type verifiers are added before pipeline verifiers, and this order carries
    	// into each class's combined validator.
    	this.wrappedVerifiers = new ArrayList<WrappedVerifier<?>>(appTypeVerifiers.size()+pipelineVerifiers.size());
    	for (ApplicationTypeSpecificORMObjectVisibilityVerifier a: appTypeVerifiers)
    		this.wrappedVerifiers.add(WrappedVerifier.wrap(a));
    	for (PipelineRequestSpecificORMObjectVisibilityVerifier p : pipelineVerifiers)
    		this.wrappedVerifiers.add(WrappedVerifier.wrap(p));
    	
    }
    
	
	/**
	 * The first matching verifier for a class creates a new validator, and later ones are appended
	 * to that same instance.
	 */
	private TypedValidator createCombinedVerifier(TypedValidator old, WrappedVerifier<?> v)
    {
    	if (old == null)
    		return new TypedValidator(v);
    	else
    	{
    		old.add(v);
    		return old;
    	}
    }
       
    public boolean isVisible(ORMObject foundObject) 
    {
       
    	if (this.configuration ==null)
    		this.init();
    	// The lookup uses the exact runtime class against the persistent classes keyed by init, so
    	// a class with no matching verifier gets no entry and is treated as visible.
    	TypedValidator verifier = this.configuration.get(foundObject.getClass());
    	
    	if (verifier == null)
    		return true;
    	if (verifier.isVisible(foundObject))
    		return true;
    	else
    	{
    		logBlockingMessage(foundObject);
        	return false;	
    	}
    }
    
	protected void logBlockingMessage(ORMObject foundObject)
	{
		Application currentApplication = Application.getCurrent();
		String msg = "Access to '{}' blocked in executional context of '{}'";
		// logLevel is set by init before the map is published, so it is already set here.
		// UNDEFINED logs as ERROR and OFF logs nothing.
		switch (logLevel)
		{
		    case UNDEFINED:
		    case ERROR:
		        Logger.error(this,msg,foundObject,currentApplication);
		        break;
		    case WARN:
		        Logger.warn(this,msg,foundObject,currentApplication);
		        break;
		    case INFO:
		        Logger.info(this,msg,foundObject,currentApplication);
		        break;
		    case DEBUG:
		        Logger.debug(this,msg,foundObject,currentApplication);
		        break;    
		    case TRACE:
		        Logger.trace(this,msg,foundObject,currentApplication);
		        break;
		    case OFF:
		        break;
		    default:
		        throw new RuntimeException("Unsupported log level: '"+logLevel+"'.");
		}
	}
        
    private synchronized void init()
    {
    	// Checked again under the lock so that threads that waited while another thread built the
    	// map do not rebuild it.
    	if (this.configuration != null)
    		return;
    	this.initLogLevel();
    	
    	HashMap<Class<?>,TypedValidator> map = new HashMap<Class<?>,TypedValidator>();
    	
    	for (ClassDescription cd: this.descriptionMgr.get().getClassDescriptions())
    	{
    		if (! cd.isAbstract())
    		{
    	    	for (WrappedVerifier<?> v: this.wrappedVerifiers)
    	    	{
    	    		// A verifier applies when any of its checked types is the class itself or a
    	    		// supertype or interface of it. For example, a verifier checking a base type
    	    		// covers every non-abstract subclass.
    	    		for (Class<?> t: v.getCheckedORMTypes())
    	    			if (t.isAssignableFrom(cd.getPersistentClass()))
    	    				map.put(cd.getPersistentClass(),createCombinedVerifier(map.get(cd.getPersistentClass()), v));
    	    	}
    		}
    	}
    	// The map is assigned only after it is complete, so readers never see a partly filled map.
    	this.configuration = map;
    }
   
    protected synchronized void initLogLevel()
    {
        App app = AppContextUtil.getAppByID(SYSTEM_APP_ID);
        if (app == null)
            throw new RuntimeException("Application type '"+SYSTEM_APP_ID+"' is unknown"); 
        
        // Defaults to DEBUG when the property is absent. The value is trimmed and upper-cased, so
        // " warn " works, while an unknown name makes valueOf throw IllegalArgumentException.
        String c = cfgMgr.getConfiguration(app).getString(PROPERTY_LOG_LEVEL,LogLevel.DEBUG.name());
        logLevel = LogLevel.valueOf(c.trim().toUpperCase());
    }
        
}
