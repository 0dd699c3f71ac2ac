package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppImpl;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.core.capi.app.CartridgeListProvider;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;
import com.cyrinor.beehive.core.internal.performance.PerformanceMgrImpl;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.platform.extension.capi.ExtensionContext;
import com.cyrinor.platform.extension.capi.ExtensionEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Each application is of a specific application type. The application type
 * provides the cartridge list and the component context for its applications
 * and forwards application lifecycle events to its registered listeners.
 */
@MBean
@Description("An Application Type")
public class ApplicationTypeImpl extends AppImpl implements ApplicationLifecycleListener, ApplicationType {

	/**
	 * Manager for internal operations.
	 */
	private ComponentMgr componentMgr;

	/**
	 * stores the names of the resource bundle
	 */
	private String resourceBundleName = null;

	/**
	 * site wide unique string identifying the App in the URL.
	 */
	private String urlIdentifier = null;

	/**
	 * the cartridge list provider to avoid circular dependencies between the
	 * application storage and the cartridge manager
	 */
	private CartridgeListProvider clProvider;
	
	/**
	 * the component context related to the application type instance.
	 */
	private ComponentContext componentContext;
	
	/**
	 * Listeners that have to be informed in the scope of the application
	 * lifecycle.
	 */
	private Deque<ApplicationLifecycleListener> appListener = new LinkedList<ApplicationLifecycleListener>();
	
	/**
	 * Reference to the performance manager used to trace runtime information.
	 */
	private final PerformanceMgr performanceMgr = PerformanceMgrImpl.getInstance();
	
	/**
	 * ExtensionEngine reference
	 */
	private ExtensionEngine extensionEngine;
	private LocalizationProvider localizationProvider;
	private LocaleMgr localeMgr;

	/**
	 * Creates a new application type and looks up the localization provider
	 * and the locale manager.
	 */
	public ApplicationTypeImpl() {
        super();
	    final ObjectGraph objectGraph = NamingMgr.getObjectGraph();
		this.localizationProvider = objectGraph.getInstance(LocalizationProvider.class);
		this.localeMgr = objectGraph.getInstance(LocaleMgr.class);
	}

	/**
	 * Returns the instance of the component manager.
	 * 
	 * @return the component manager instance
	 */
	private ComponentMgr getComponentMgr() {
		// no synchronization required: same instance will be used even for
		// concurrent requests.
		if (this.componentMgr == null) {
			this.componentMgr = (ComponentMgr) NamingMgr.getManager(ComponentMgr.class);
		}
		return this.componentMgr;
	}

	/**
	 * Returns the names of Cartridges in the application scope.
	 * 
	 * @return the list of cartridge names
	 */
	@Override
    public List<String> getCartridgeNamesList() {
		// Needs setCartridgeListProvider to have been called, otherwise this throws a
		// NullPointerException. Each call returns a new list, so callers may change it freely.
		return new ArrayList<String>(clProvider.getSelectedCartridges());
	}
	
	/**
	 * Returns the urlIdentifier of the application. The default value is the
	 * id of the application.
	 * 
	 * @return the urlIdentifier
	 */
	@ManagedAttribute
	@Description("The site wide unique identifier used to identify the App in the URL.")
	public String getUrlIdentifier() {
		// A null urlIdentifier, including one set back to null, means the ID is returned.
		return urlIdentifier == null ? getID() : urlIdentifier;
	}

	/**
	 * Sets the urlIdentifier of the application.
	 * 
	 * @param id
	 *            the urlIdentifier to set
	 */
    public void setUrlIdentifier(String id) {
		this.urlIdentifier = id;
	}

	/**
	 * Defines a cartridge list provider as a source for the current cartridge
	 * list
	 * 
	 * @param clp
	 *            the cartridge list provider
	 */
	public void setCartridgeListProvider(CartridgeListProvider clp) {
		this.clProvider = clp;
	}

	/**
	 * Returns the cartridge list provider
	 * 
	 * @return the cartridge list provider
	 */
	public CartridgeListProvider getCartridgeListProvider() {
		return this.clProvider;
	}

	/**
	 * Sets the name of the resource bundle containing all resources for
	 * this application type.
	 * 
	 * @param resourceBundleName
	 *            the name of the resource bundle
	 * @deprecated exists for compatibility reasons only. Please use core
	 *             localization instead.
	 */
    @Deprecated
	public void setResourceBundleName(String resourceBundleName) {
		this.resourceBundleName = resourceBundleName;
	}

	/**
	 * Returns the current resource bundle.
	 * 
	 * @param locale
	 *            the related locale
	 * @return the resource bundle
	 * @deprecated exists for compatibility reasons only. Please use core
	 *             localization instead.
	 */
	@Deprecated
	protected ResourceBundle getResourceBundle(Locale locale) {
		ResourceBundle bundle;
		// Without a bundle name the locale is ignored and a fixed bundle is built with Name set to
		// the ID and an empty Description. With a name, a missing bundle makes getBundle throw
		// MissingResourceException.
		if (resourceBundleName == null) {
			bundle = new ListResourceBundle() {
				@Override
                protected Object[][] getContents() {
					return (new Object[][] { { "Name", getID() }, { "Description", "" } });
				}
			};
		} else {
			bundle = ResourceBundle.getBundle(resourceBundleName, locale);
		}
		return bundle;
	}

	/**
	 * Returns the display name of the application type in the current locale.
	 * 
	 * @return returns the name of the application type
	 */
	@Override
    @ManagedAttribute
    @Description("The display name of the App.")
	public String getName() {
		return getName(determineLocale());
	}

	@Override
	public String getName(LocaleInformation locale) {
		// The key is the ID plus a suffix, e.g. ID "shop" gives "shop.Name". When the localization
		// provider has no text, the inherited name for the Java locale is used.
		String key = getID() + ".Name";
		String name = localizationProvider.getText(LocalizationContext.create(this, locale), key);
		if (name != null) {
			return name;
		} else {
			return super.getName(locale.getJavaLocale());
		}
	}

	@Override
	public String getName(Locale locale) {
		// Maps the Java locale to its LocaleInformation so every overload uses the same lookup.
		return getName(localeMgr.getLocaleBy(locale));
	}

	/**
	 * Returns the description of the application type in the current locale.
	 * @return the description
	 */
	@Override
    @ManagedAttribute
    @Description("The description of the App.")
	public String getDescription() {
		return getDescription(determineLocale());
	}

	@Override
	public String getDescription(Locale locale) {
		return getDescription(localeMgr.getLocaleBy(locale));
	}

	@Override
	public String getDescription(LocaleInformation locale) {
		String key = getID() + ".Description";
		String description = localizationProvider.getText(LocalizationContext.create(this, locale), key);
		if (description != null) {
			return description;
		} else {
			return super.getDescription(locale.getJavaLocale());
		}
	}

	@ManagedAttribute
	@Description("The ordered cartridge list.")
	public String getOrderedCartridgeList() {
		StringBuilder result = new StringBuilder();
		for (String name : getCartridgeNamesList()) {
			result.append(':').append(name);
		}
		// Every name gets a leading ':' and substring(1) drops only the first, e.g. [a, b] builds
		// ":a:b" and returns "a:b".
		return result.substring(1).toString();
	}

	private LocaleInformation determineLocale() {
		// Outside a request there is no request locale, so the lead locale is used.
		if (Request.getCurrent() != null) {
			return Request.getCurrent().getLocale();
		} else {
			return ((LocaleMgr) NamingMgr.getManager(LocaleMgr.class)).getLeadLocale();
		}
	}

	/**
	 * Returns the named object of the app. If there is none, the instance is
	 * taken from the component context of the application type if it is
	 * configured there, otherwise from the global components.
	 * 
	 * @param name
	 * 		the name of the component mapping to retrieve the instance.
	 * @return
	 * 		the object if created
	 */
	@Override
    @SuppressWarnings("unchecked")
	public <T> T getNamedObject(final String name) {
		Object result = super.getNamedObject(name);
		
		if (result == null) {
			ComponentContext context = getComponentContext();
			
			// Only a configuration in the type's own context is used; without one the global
			// component is taken, which may still be null.
			if (context.existsConfiguration(name)) {
				result = context.getInstance(name);
			}
			else {
				result = getComponentMgr().getGlobalComponentInstance(name);
			}
		}
		return (T)result;
	}

	/**
	 * Adds {@link ApplicationLifecycleListener} to the current application type.
	 * All listeners added here are a part of the lifecycle chain. The listener
	 * holder is also a listener.
	 */
    public void addApplicationLifecycleListener(ApplicationLifecycleListener listener) {
		// Listeners are appended and not checked for duplicates; a listener added twice is
		// informed twice per event.
		appListener.add(listener);
	}

	/**
	 * Informs all registered listeners about the created application, in the
	 * order in which they were added.
	 */
	@Override
    public void applicationCreated(Application application) {
		Iterator<ApplicationLifecycleListener> all = appListener.iterator();
		while (all.hasNext()) {
			all.next().applicationCreated(application);
		}
	}

	/**
	 * Called before an application is removed. Informs all registered
	 * listeners in reverse order.
	 * @param application the current application
	 */
	@Override
    public void applicationRemoving(Application application) {
		// Reverse of the add order, so removal unwinds creation: listeners added as A, B are told
		// A, B on creation and B, A here.
		Iterator<ApplicationLifecycleListener> all = appListener.descendingIterator();
		while (all.hasNext()) {
			all.next().applicationRemoving(application);
		}
	}

	/**
	 * Informs all registered listeners in reverse order about the migration
	 * of an application.
	 * 
	 * @param application
	 */
	@Override
    public void applicationMigrate(Application application) {
		// Migration also runs in reverse add order, like removal.
		Iterator<ApplicationLifecycleListener> all = appListener.descendingIterator();
		while (all.hasNext()) {
			all.next().applicationMigrate(application);
		}
	}

	/**
	 * Releases the application context through the context factory stored in
	 * the context, if there is one.
	 * 
	 * @param appContext the current context to remove
	 */
    public void releaseContext(AppContext appContext) {
		// A context without a stored factory is left untouched.
		ApplicationContextFactoryImpl appContextFactory = appContext.getVariable(ApplicationContextFactoryImpl.CURRENT);
		if (appContextFactory != null) {
			appContextFactory.releaseAppContext(appContext);
		}
	}

	/**
	 * Returns a list of extension implementations of a given class for a named
	 * extension point, resolved with the cartridge list of this application
	 * type.
	 * 
	 * @param clazz
	 *            the class of the extension implementation
	 * @param id
	 *            the id of the extension point
	 * 
	 * @return the list of extension implementation instances
	 */
	@Override
    public <T> List<T> getJavaExtensions(Class<T> clazz, String id) {
		// The context is built from the current cartridge list on every call, so a changed
		// provider selection applies at once.
		ExtensionContext context = new ExtensionContext(getCartridgeNamesList(), getID());

		// try-with-resources closes the sensor even when the extension lookup throws.
		try (final RuntimeSensor sensor = performanceMgr.start("CLASS",
				"ApplicationType.getJavaExtension()")) {
			return getExtensionEngine().getJavaExtensions(clazz, id, context);
		}
	}

	@Override
	public String toString() {
		return "ApplicationType(" + getID() + ")";
	}

	/**
	 * Returns a reference to the extension engine.
	 * 
	 * @return
	 * 		the extension engine instance.
	 */
	private ExtensionEngine getExtensionEngine() {
		// no synchronization required: same instance will be used even for
		// concurrent requests.
		if (this.extensionEngine == null) {
			// A concurrent first call may look up the engine twice; both lookups return the same
			// global instance.
			this.extensionEngine = (ExtensionEngine)getComponentMgr().getGlobalComponentInstance("ExtensionEngine");
		}
		return this.extensionEngine;
	}
	
	/**
	 * Returns a reference to the component context.
	 * 
	 * @return
	 * 		the component context instance.
	 */
	private ComponentContext getComponentContext() {
		// This check is not synchronized, so concurrent first calls may both reach
		// createComponentContext; its lookup makes them end with the same engine context.
		if (componentContext == null) {
			componentContext = createComponentContext();
		}
		return componentContext;
	}
		
	/**
	 * Looks up the component context of this application type and creates it
	 * with the reversed cartridge list if it does not exist yet.
	 * 
	 * @return
	 * 		the component context instance.
	 */
	private synchronized ComponentContext createComponentContext() {
		// The context ID is the type ID with an "app:" prefix, e.g. "app:shop".
		String contextID = "app:" + getID();
		
		try (final RuntimeSensor sensor = performanceMgr.start("CLASS",
					"ApplicationType.createComponentContext(" + contextID + ")" )) {
			
			// The existing context is looked up before creating one, so a thread that waited on
			// this synchronized method while another created the context gets that context rather
			// than creating a second one.
			ComponentContext context = getComponentMgr().getEngine().getContext(contextID);
			if (null == context) {
				List<String> list = new ArrayList<>(getCartridgeNamesList());
				// The component context takes the cartridges in reverse of getCartridgeNamesList,
				// e.g. [a, b, c] becomes [c, b, a]; reversing a fresh copy leaves the provider's
				// list unchanged.
				Collections.reverse(list);
				context = getComponentMgr().getEngine().createContext(
					"app",
					contextID,
					list,
					"global");
			}
			return context;
		}
	}
}
