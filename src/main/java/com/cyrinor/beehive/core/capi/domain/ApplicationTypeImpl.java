package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppImpl;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.internal.common.ComponentContextImpl;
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

import javax.inject.Inject;

/**
 * An implementation of {@link ApplicationType} which handles the creation of the {@link Application}
 * objects
 */
@MBean
@Description(value = "An Application Type")
public class ApplicationTypeImpl extends AppImpl implements ApplicationLifecycleListener, ApplicationType
{

    /**
     * {@link ComponentMgr} instance
     */
    @Inject
    private ComponentMgr componentMgr;
    
    /**
     * {@link CartridgeListProvider} instance
     */
    private CartridgeListProvider clProvider;

    /**
     * reference to a resource bundle containing localized object attributes
     */
    private String resourceBundleName = null;
    
    /**
     * unique identifier of this app within a domain
     */
    private String urlIdentifier = null;

    /**
     * the component context of the Application Type
     */
    private ComponentContext componentContext;

    /**
     * list of lifecycle listeners
     */
    private Deque<ApplicationLifecycleListener> appListener = new LinkedList<>();

    /**
     * Performance monitor
     */
    private final PerformanceMgr performanceMgr = PerformanceMgrImpl.getInstance();

    /**
     * Extension engine used to find java extensions, looked up lazily from the
     * global components
     */
    private ExtensionEngine extensionEngine;
    
    @Inject
    private LocalizationProvider localizationProvider;
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Create a new object of {@link ApplicationTypeImpl}.
     */
    public ApplicationTypeImpl()
    {
        // Fills the @Inject fields (componentMgr, localizationProvider, localeMgr) before any
        // method can use them.
        ObjectGraph objectGraph = NamingMgr.getObjectGraph();
        objectGraph.injectMembers(this);
    }

    /**
     * @return The {@link ComponentMgr} instance which was injected by platform
     */
    private ComponentMgr getComponentMgr()
    {
        return this.componentMgr;
    }

    @Override
    public List<String> getCartridgeNamesList()
    {
        // Returns a copy, so callers such as createComponentContext can reorder it without
        // changing the provider's selection. setCartridgeListProvider must have been called first,
        // because clProvider is dereferenced here.
        return new ArrayList<>(this.clProvider.getSelectedCartridges());
    }
    
    @ManagedAttribute
	@Description("The site wide unique identifier used to identify the App in the URL.")
	public String getUrlIdentifier()
    {
    	// Falls back to the app ID while no URL identifier has been set.
    	return this.urlIdentifier == null ? this.getID() : this.urlIdentifier;
    }

    public void setUrlIdentifier(String id)
    {
        this.urlIdentifier = id;
    }
    
    public void setCartridgeListProvider( CartridgeListProvider clp ) 
    {
        this.clProvider = clp;
    }

    public CartridgeListProvider getCartridgeListProvider( ) 
    {
        return this.clProvider;
    }
    
    @Deprecated
    public void setResourceBundleName(String resourceBundleName)
    {
        this.resourceBundleName = resourceBundleName;
    }
    
    /**
     * Method returns the ResourceBundle for the ApplicationType to get localized object
     * information. 
     *
     * @param locale    the Locale for the bundle
     * @return          the ResourceBundle for the ApplicationType
     * @deprecated  Use {@link ApplicationTypeImpl#getName(LocaleInformation)} or 
     * {@link ApplicationTypeImpl#getDescription(LocaleInformation)} instead
     */
    @Deprecated
    protected ResourceBundle getResourceBundle(Locale locale)
    {
        if (this.resourceBundleName != null)
        {
            // ResourceBundle.getBundle throws MissingResourceException when no bundle exists for
            // the name.
            return ResourceBundle.getBundle(this.resourceBundleName, locale);
        }
        else
        {
            return new ListResourceBundle()
            {
                @Override
                protected Object[][] getContents()
                {
                    // Fallback used when no bundle name is set: "Name" maps to the app ID and
                    // "Description" to an empty string.
                    return new Object[][] { { "Name", getID() }, { "Description", "" } };
                }
            };
        }
    }
    
    @Override
    @ManagedAttribute
    @Description("The display name of the App.")
    public String getName()
    {
        return getName( determineLocale() );
    }
    
    @Override
    public String getName(LocaleInformation locale)
    {
        // The text key is the app ID plus ".Name". For an ID "X", the key is "X.Name".
        String key = this.getID() + ".Name";
        String name = this.localizationProvider.getText(LocalizationContext.create(this, locale), key);
        
        if ( name != null ) 
        {
            return name;
        } else {
            // Used only when the localization provider has no text for the key. It falls back to
            // the inherited name for the matching Java locale.
            return super.getName( locale.getJavaLocale() );
        }
    }
    
    @Override
    public String getName( Locale locale )
    {
        // Maps the Java locale to the platform's LocaleInformation, so both overloads resolve text
        // the same way.
        return getName( this.localeMgr.getLocaleBy( locale ) );
    }

    @Override
    @ManagedAttribute
    @Description("The description of the App.")
    public String getDescription()
    {
        return getDescription( determineLocale() );
    }

    @Override
    public String getDescription(Locale locale)
    {
        return getDescription( this.localeMgr.getLocaleBy( locale ) );
    }
    
    @Override
    public String getDescription( LocaleInformation locale)
    {
        // The key is the app ID plus ".Description". For an ID "X", the key is "X.Description".
        String key = this.getID() + ".Description";
        String description = this.localizationProvider.getText(LocalizationContext.create(this, locale), key);
        
        if ( description != null ) 
        {
            return description;
        } else {
            // Used only when no localized description exists for the key.
            return super.getDescription( locale.getJavaLocale() );
        }
    }

    /**
     * Returns the ordered cartridge list for the App provided in a single String,
     * with the cartridge names separated by "<code>:</code>".
     * <br>
     * Example:<br><code>Foundation:Core:Rt:RtPlatform</code>
     * 
     * @return the String representation of the ordered cartridge list
     */
    @ManagedAttribute
    @Description("The ordered cartridge list.")
    public String getOrderedCartridgeList()
    {        
        StringBuilder result = new StringBuilder();
        for( String name : this.getCartridgeNamesList() )
        {
            // Each name gets a leading ':', and substring(1) strips the first one. For example,
            // [Core, Rt] builds ":Core:Rt" and returns "Core:Rt". An empty list leaves an empty
            // builder, and substring(1) then throws StringIndexOutOfBoundsException.
            result.append(':').append(name);
        }
        return result.substring(1).toString();
    }

    /**
     * @return the locale of the current request, or the lead locale if there is no request
     */
    private LocaleInformation determineLocale()
    {
        // The request's locale wins when one is set. Otherwise the lead locale of the LocaleMgr is
        // used.
        if( Request.getCurrent() != null )
        {
            return Request.getCurrent().getLocale();
        }
        else return NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getNamedObject( String name)
    {
        // Lookup order is: the inherited named objects first, then a component configured in this
        // app's context, and only then the global component instance.
        Object result = super.getNamedObject(name);
        if(result == null)
        {
            ComponentContext context = getComponentContext();
            // The app context is created lazily on the first miss here, so it exists only once a
            // name has not been found in the inherited objects.
            if(context.existsConfiguration(name))
            {
                result = context.getInstance(name);
            }
            else
            {
                result = getComponentMgr().getGlobalComponentInstance(name);
            }
        }
        return (T)result;
    }
    
    public void addApplicationLifecycleListener( ApplicationLifecycleListener listener)
    {
        this.appListener.add(listener);
    }

    /**
     * Call back method called when an {@link Application} was created.
     *
     * @param application an application
     */
    @Override
    public void applicationCreated( Application application)
    {
        // Listeners are notified in the order they were registered.
        for(ApplicationLifecycleListener listener : this.appListener)
        {
            listener.applicationCreated(application);
        }
    }

    /**
     * Call back method called when an {@link Application} is being removed.
     *
     * @param application an application
     */
    @Override
    public void applicationRemoving( Application application)
    {
        // Removal runs in reverse registration order, so the last registered listener is notified
        // first and can tear down before the listeners it was added after.
        Iterator<ApplicationLifecycleListener> it = this.appListener.descendingIterator();
        while(it.hasNext())
        {
            it.next().applicationRemoving(application);
        }
    }

    /**
     * Call back method called when an {@link Application} is being migrated.
     *
     * @param application an application
     */
    @Override
    public void applicationMigrate( Application application)
    {
        // Migration uses the same reverse order as removal.
        Iterator<ApplicationLifecycleListener> it = this.appListener.descendingIterator();
        while(it.hasNext())
        {
            it.next().applicationMigrate(application);
        }
    }
    
    /**
     * Releases an {@link AppContext} through the application context factory stored in it,
     * if there is one.
     *
     * @param appContext
     *            The context to be released.
     */
    public void releaseContext(AppContext appContext)
    {
        // Only contexts that carry a factory under ApplicationContextFactoryImpl.CURRENT are
        // released. Any other context is left as it is.
        ApplicationContextFactoryImpl factory = (ApplicationContextFactoryImpl)appContext.getVariable(ApplicationContextFactoryImpl.CURRENT);
        if( factory != null )
        {
            factory.releaseAppContext(appContext);
        }
    }

    @Override
    public <T> List<T> getJavaExtensions( Class<T> clazz, String id)
    {
        // Extensions are resolved against this app's cartridge list and ID.
        ExtensionContext context = new ExtensionContext(getCartridgeNamesList(), this.getID());
        
        // Try-with-resources closes the sensor even when the extension lookup throws.
        try(RuntimeSensor sensor = this.performanceMgr.start("CLASS", "ApplicationType.getJavaExtension()");)
        {
            return getExtensionEngine().getJavaExtensions( clazz, id, context);
        }
    }

    /**
     * Return the standard string representation of the app.
     * 
     * @return The string representation
     */
    @Override
    public String toString()
    {
        return "ApplicationType(" + this.getID() + ")";
    }

    /**
     * Used to find the {@link ExtensionEngine} instance
     * 
     * @return The extension Engine
     */
    private ExtensionEngine getExtensionEngine()
    {
        if(this.extensionEngine == null)
        {
            // Looked up on first use from the global components and kept for later calls.
            this.extensionEngine = (ExtensionEngine)getComponentMgr().getGlobalComponentInstance("ExtensionEngine");
        }
        return this.extensionEngine;
    }

    /**
     * Provides the component context. The context is created on the first call.
     */
    private ComponentContext getComponentContext()
    {
        // Created on first use. The synchronized factory first asks the engine for an existing
        // context with the same ID before it creates one.
        if(this.componentContext == null)
        {
            this.componentContext = createComponentContext();
        }
        return this.componentContext;
    }

    /**
     * Creates the {@link ComponentContext} instance
     *
     * @return The {@link ComponentContext} instance
     */
    private synchronized ComponentContext createComponentContext()
    {
        // The context ID is "app:" plus the app ID. For the ID "X", it is "app:X".
        String contextID = "app:" + this.getID();

        try(RuntimeSensor sensor = this.performanceMgr.start("CLASS", "ApplicationType.createComponentContext(" + contextID + ")");)
        {
            ComponentContext context = getComponentMgr().getEngine().getContext(contextID);
            if(null == context)
            {
                List<String> list = new ArrayList<>(getCartridgeNamesList());
                // The engine receives the cartridges in reverse of getCartridgeNamesList order.
                // For example, [A, B, C] is passed as [C, B, A], with "global" as the parent
                // context.
                Collections.reverse(list);
                context = getComponentMgr().getEngine().createContext("app", contextID, list, "global");
            }

            return context;
        }       
    }

    /**
     * Removes the {@link ComponentContext}
     */
    public void removeComponentContext()
    {
        if(this.componentContext != null)
        {
            // Only ComponentContextImpl instances can be removed. Any other context type is left
            // untouched.
            if(this.componentContext instanceof ComponentContextImpl)
            {
                ((ComponentContextImpl)this.componentContext).remove();
            }
        }
    }
}
