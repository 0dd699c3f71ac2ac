package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.multibindings.MapBinder;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.rapi.common.Service;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.lang.annotation.Annotation;

import javax.inject.Named;

/**
 * Base class for guice modules used by cartridges.
 * Provides methods for binding managers, providers and services.
 */
public abstract class AbstractNamingModule extends AbstractModule
{
	/**
	 * These map binders belong to the binder stored in currentBinder. They are null until the
	 * first bind call, and refreshBinders replaces them whenever binder() changes.
	 */
	private MapBinder<String, Manager> managers;
	private MapBinder<String, Provider> providers;
	private MapBinder<String, Service> services;
	private Binder currentBinder;

	/**
	 * Helper method to get a binding name.
	 *
	 * @param	requiredName The name which should be used in the binding annotation.
	 */
	public Named named(String requiredName)
	{
		return ObjectGraph.named(requiredName);
	}

	/**
	 * Defines a new <code>Manager</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 * The registry name of a <code>Manager</code> is the value of an optional <code>public static String</code>
	 * field with the name <code>REGISTRY_NAME</code>. If such a field does not exist the simple
	 * class name is used as registry name.
	 *
	 * @param	manager The <code>Manager</code> to bind.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Manager> LinkedBindingBuilder<T> bindManager(Class<T> manager)
	{
		// The name comes from a public static REGISTRY_NAME field, which may also be inherited
		// from a superinterface. Without one, the simple class name is used, so FooMgr without the
		// field registers as "FooMgr".
		return bindManager(manager, getName(manager, "REGISTRY_NAME"), null);
	}
	
	/**
	 * Defines a new <code>Manager</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	manager The <code>Manager</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Manager> LinkedBindingBuilder<T> bindManager(Class<T> manager, String registryName)
	{
		return bindManager(manager, registryName, null);
	}

	/**
	 * Defines a new <code>Manager</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	manager The <code>Manager</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 * @param	annotation An optional binding annotation to add to the manager.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Manager> LinkedBindingBuilder<T> bindManager(Class<T> manager, String registryName, Annotation annotation)
	{
		// Must run before the map binder below is touched, because the field may still be null or
		// belong to an earlier binder.
		refreshBinders();

		Key<T> key = getKey(manager, annotation);

		// Adds registryName -> key to the "Managers" map. Duplicates are permitted there, so the
		// same name from several modules does not fail the map itself.
		managers.addBinding(registryName).to(key);
		// Also makes the object injectable as Manager annotated @Named(registryName). Two such
		// bindings of one name with different targets are reported by Guice as a duplicate
		// binding.
		return bindObject(Manager.class, key, registryName);
	}

	/**
	 * Defines a new <code>Provider</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 * The registry name of a <code>Provider</code> is the value of an optional <code>public static String</code>
	 * field with the name <code>REGISTRY_NAME</code>. If such a field does not exist the simple
	 * class name is used as registry name.
	 *
	 * @param	provider The <code>Provider</code> to bind.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Provider> LinkedBindingBuilder<T> bindProvider(Class<T> provider)
	{
		return bindProvider(provider, getName(provider, "REGISTRY_NAME"), null);
	}

	/**
	 * Defines a new <code>Provider</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	provider The <code>Provider</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Provider> LinkedBindingBuilder<T> bindProvider(Class<T> provider, String registryName)
	{
		return bindProvider(provider, registryName, null);
	}

	/**
	 * Defines a new <code>Provider</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	provider The <code>Provider</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 * @param	annotation An optional binding annotation to add to the provider.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Provider> LinkedBindingBuilder<T> bindProvider(Class<T> provider, String registryName, Annotation annotation)
	{
		refreshBinders();

		Key<T> key = getKey(provider, annotation);

		providers.addBinding(registryName).to(key);
		return bindObject(Provider.class, key, registryName);
	}

	/**
	 * Defines a new <code>Service</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 * The registry name of a <code>Service</code> is the value of an optional <code>public static String</code>
	 * field with the name <code>SERVICE_NAME</code>. If such a field does not exist the simple
	 * class name is used as registry name.
	 *
	 * @param	service The <code>Service</code> to bind.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Service> LinkedBindingBuilder<T> bindService(Class<T> service)
	{
		// Uses the SERVICE_NAME field rather than REGISTRY_NAME, and falls back to the simple
		// class name in the same way.
		return bindService(service, getName(service, "SERVICE_NAME"), null);
	}

	/**
	 * Defines a new <code>Service</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	service The <code>Service</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Service> LinkedBindingBuilder<T> bindService(Class<T> service, String registryName)
	{
		return bindService(service, registryName, null);
	}

	/**
	 * Defines a new <code>Service</code> in the module.
	 * The method returns a builder to expose other customization of the produced mapping.
	 *
	 * @param	service The <code>Service</code> to bind.
	 * @param	registryName The registry name which is used to lookup to bind to.
	 * @param	annotation An optional binding annotation to add to the service.
	 *
	 * @return a builder to define additional aspects of the binding
	 */
	protected <T extends Service> LinkedBindingBuilder<T> bindService(Class<T> service, String registryName, Annotation annotation)
	{
		refreshBinders();

		Key<T> key = getKey(service, annotation);

		services.addBinding(registryName).to(key);
		return bindObject(Service.class, key, registryName);
	}

	/**
	 * Returns the builder for the key itself, so the caller can add a target or a scope. Left
	 * alone, it is an untargetted binding, which Guice can only satisfy for a concrete class.
	 */
	@SuppressWarnings("unchecked")
	private <T> LinkedBindingBuilder<T> bindObject(Class<? super T> superType, Key<T> key, String registryName)
	{
		// skip this class as binding source
		Binder binder = binder().skipSources(AbstractNamingModule.class);

		// Links the named supertype to the key, so a lookup by registry name resolves to whatever
		// the key is bound to.
		binder.bind(superType).annotatedWith(named(registryName)).to(key);

		// return a builder to allow additional module configuration
		return binder.bind(key);
	}

	@SuppressWarnings("unchecked")
	private <T> Key<T> getKey(Class<T> type, Annotation annotation)
	{
		Key<T> key;

		// An annotation lets the same interface be bound more than once under different registry
		// names without the keys clashing.
		if (annotation != null)
		{
			key = Key.get(type, annotation);
		}
		else
		{
			key = Key.get(type);
		}
		return key;
	}

	/**
	 * Any failure falls back to the simple class name: no such field, a non-public field, a
	 * non-static field (get(null) throws), or a value that is not a String.
	 */
	private <T> String getName(Class<T> namedObject, String fieldName)
	{
		String name;

		try
		{
			name = (String) namedObject.getField(fieldName).get(null);
		}
		catch (Exception e)
		{
			name = namedObject.getSimpleName();
		}
		return name;
	}

	/**
	 * binder() is only valid during configure. A different binder means a new configure pass, and
	 * the map binders are created for it once, on that pass's first bind call.
	 */
	private void refreshBinders()
	{
		if (binder() != currentBinder) 
		{
			Binder newBinder = binder();

			// skip this class as binding source
			Binder binder = binder().skipSources(AbstractNamingModule.class);

			// Consumers receive these maps by injecting Map<String, Manager> and the others,
			// annotated @Named("Managers"), "Providers" or "Services".
			managers = MapBinder.newMapBinder(binder, String.class, Manager.class, named("Managers")).permitDuplicates();

			providers = MapBinder.newMapBinder(binder, String.class, Provider.class, named("Providers")).permitDuplicates();

			services = MapBinder.newMapBinder(binder, String.class, Service.class, named("Services")).permitDuplicates();

			// Stores the plain binder, not the skipSources wrapper, because the identity check
			// above compares it against binder().
			currentBinder = newBinder;
		}
	}
}
