/*
 * Registers one shared ORMObjectVisibilityVerifier, chosen on first request from a property and
 * from verifier services found by ServiceLoader. When verification is enabled and at least one
 * application-type or pipeline verifier is found, a new ORMObjectVisibilityVerifierImpl is built
 * and its members injected. Otherwise a verifier that accepts everything is bound.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.google.inject.Injector;
import com.google.inject.Provider;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.security.ormvisibility.ApplicationTypeSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineRequestSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.ServiceLoader;

import javax.inject.Inject;
import javax.inject.Singleton;

public class ORMObjectVisibilityVerifierModule extends AbstractNamingModule
{
    public static final String PROPERTY_VISIBILITY_VERIFICATION = "cyrinor.orm.visibility.verification";
    
	protected void configure()
	{
		bind(ORMObjectVisibilityVerifier.class).toProvider(new Provider<ORMObjectVisibilityVerifier>()
		{
			@Inject
			private Properties props;
			@Inject
			private Injector injector;
						
			public ORMObjectVisibilityVerifier get()
			{
			    // The property defaults to true. Boolean.valueOf yields true only for "true" in
			    // any letter case, so any other value, such as "yes", turns checking off.
			    boolean enabled = Boolean.valueOf(props.getProperty(PROPERTY_VISIBILITY_VERIFICATION,"true").trim());
			    if (enabled)
			    {
			    	Collection<ApplicationTypeSpecificORMObjectVisibilityVerifier> appTypeServices = getMetaInfService(ApplicationTypeSpecificORMObjectVisibilityVerifier.class);
			    	Collection<PipelineRequestSpecificORMObjectVisibilityVerifier> pipelineServices = getMetaInfService(PipelineRequestSpecificORMObjectVisibilityVerifier.class);
			    
			        if (appTypeServices.isEmpty() && pipelineServices.isEmpty())
			            return new NullORMObjectVisibilityVerifier();
			        ORMObjectVisibilityVerifier r = new ORMObjectVisibilityVerifierImpl(appTypeServices, pipelineServices);
			        // The implementation is created with new, so its injected fields must be
			        // filled here before it is returned.
			        injector.injectMembers(r);
			        return r;
			    }
			    else
			        return new NullORMObjectVisibilityVerifier();
			    
				
			}
		}).in(Singleton.class);
	}
	
	protected <T> Collection<T> getMetaInfService(Class<T> serviceInterface)
	{
		ArrayList<T> r = new ArrayList<T> ();
		// Uses this module's class loader, so only service providers visible to that loader are
		// found.
		ServiceLoader<T> loader = ServiceLoader.load(serviceInterface,this.getClass().getClassLoader());
		Iterator<T> i = loader.iterator();
		while (i.hasNext())
			r.add(i.next());
		return r;
	}
	

}
