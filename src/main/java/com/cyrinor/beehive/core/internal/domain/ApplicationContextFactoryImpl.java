package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextListener;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.List;

import javax.inject.Inject;

/**
* This is the factory class used for creating an ApplicationContext. It is not visible to the business
* logic, creating an application context is the responsibility of the framework.
*
*/
public class ApplicationContextFactoryImpl implements ApplicationContextFactory
{
    /**
     * Key under which every created AppContext stores the factory that made it.
     */
    public static final String CURRENT = ApplicationContextFactoryImpl.class.getName();
	private static final String LISTENERS = "ApplicationContextListeners";

	/**
	 * Set by init. The static accessors return null until some instance has been initialized.
	 */
	private static ApplicationContextFactoryImpl instance;

    private PerformanceMgr performanceMgr;
	private ComponentMgr componentMgr;
    
    /**
     * Only the pipeline engine is injected. The other members are looked up in init.
     */
    @Inject
    private PipelineEngine pipelineEngine;
    private ISMLTemplateEngine ismlTemplateEngine;
    private AppContextStack ctxStack;
 
    /**
     * Initializes all relevant members
     */
    public void init()
    {
    	// ctxStack doubles as the "already initialized" flag, so the lookups run once per
    	// instance.
    	if (ctxStack == null)
        {
    		performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
     		componentMgr = NamingMgr.getManager(ComponentMgr.class);
    		ismlTemplateEngine = (ISMLTemplateEngine) componentMgr.getGlobalComponentInstance(ISMLTemplateEngine.class.getSimpleName());
        	ctxStack = new AppContextStack();
        	// Published after the members are set, so the static accessors see an initialized
        	// instance.
        	instance = this;
        }
    }

    /**
     * Creates an application context for the specified application using the default locale.
     * 
     * @param application
     *            the application
     * @return the AppContext implementation
     */
    @Override
    public ApplicationContext createApplicationContext(final Application application)
    {
    	// A null locale means no "LocaleID" variable is set on a new context.
    	return createApplicationContext(application, null);
    }

    /**
     * Creates an application context for the specified application using the specified locale.
     * 
     * @param application
     *            the application
     * @param localeID
     *            the Locale ID
     * @return the AppContext implementation
     */
    @Override
    public ApplicationContextImpl createApplicationContext(final Application application, final String localeID)
    {
    	// Without force, an AppContext of the same application already on top of the stack is
    	// reused.
    	return createApplicationContext(application, localeID, false);
    }

    /**
     * Creates an application context for the specified application using the specified locale. If force is set, a new
     * AppContext is created even if an AppContext of the same application is found on the stack.
     * 
     * @param application
     *            the application
     * @param localeID
     *            the Locale ID
     * @param force
     *            true to always create a new AppContext
     * @return the AppContext implementation
     */
    @Override
    public ApplicationContextImpl createApplicationContext(Application application, String localeID, boolean force)
    {
        AppContext current = null;
        Application currentApplication = null;
        // With force, the current context is ignored and a new context is always created and
        // pushed.
        if (!force)
        {
            current = getCurrentAppContext();
            if (current != null)
            {
                currentApplication = (Application) current.getVariable("Application");
            }
        }

        AppContext appContext;
        // Applications are matched by UUID, and application must not be null. Only the top of the
        // stack is compared, not deeper entries.
        if ((currentApplication != null) && application.getUUID().equals(currentApplication.getUUID()))
        {
            // The proxy wraps the existing context, and nothing new is pushed.
            appContext = new ProxyAppContext(current);
        }
        else
        {
            // This pushes onto the thread's stack, and the caller must release it in LIFO order.
            // It relies on init having run for performanceMgr and ctxStack.
            appContext = createAppContext(application, localeID);
        }
       
        // The locale is carried as a context variable, and ApplicationContextImpl ignores its
        // second argument.
        return new ApplicationContextImpl(appContext, null);
    }

    /**
     * Creates a new application context for the specified application using a specified locale ID as string if needed.
     * The context is pushed onto the context stack and the registered listeners are notified.
     * 
     * @param application
     *            the application
     * @param localeID
     *            the locale ID
     * @return the created application context
     */
    AppContext createAppContext(Application application, String localeID)
    {
        // The sensor is finished in the finally block, including when creation throws.
        RuntimeSensor sensor = performanceMgr.start("CLASS", "Application.createAppContext()");
        try
        {
            ApplicationTypeImpl applicationType;
            // Create new App Context.
            applicationType = (ApplicationTypeImpl)application.getApplicationType();

            AppContext appContext = new AppContext(applicationType);
            appContext.setVariable("Application", application);
            appContext.setVariable("Site", application.getSite());
            appContext.setVariable(CURRENT, this);
            if (localeID != null)
            {
                appContext.setVariable("LocaleID", localeID);
            }
            // The context stores itself under APP_CONTEXT. AppContextStackEntry reads it back from
            // the wrapping ApplicationContext.
            appContext.getVariables().put(ApplicationContext.APP_CONTEXT, appContext);

            appContext.setVariable("PipelineEngine", pipelineEngine);
            appContext.setVariable("ISMLTemplateEngine", ismlTemplateEngine);

            if (Logger.isDebugEnabled())
            {
            	// Created but not thrown. Its stack trace records who created the context, and
            	// AppContextStack.release attaches it as the cause on order errors.
            	appContext.setVariable("AppReleaseException" , 
            			new AppException("The created AppContext of App '" + 
            												appContext.getApp().getID() + "' wasn't correct released. " + 
            												"The following stacktrace leads to the creator of the context:"));
            }
            	 
            // Pushed before the listeners run, so they already see this context as current.
            ctxStack.push(appContext);
            List<ApplicationContextListener> listeners = getApplicationContextListeners(appContext);
            if (listeners != null && listeners.size() > 0)
            {
                for (ApplicationContextListener listener : listeners)
                {
                    listener.applicationContextCreated(application, appContext.getVariables());
                }
                // Stored so releaseAppContext notifies the same listener list. It is absent when
                // none were found.
                appContext.setVariable(LISTENERS, listeners);
            }
            else
            {
                Logger.debug(this, "Application {} defines no application context listeners!", application);
            }

            return appContext;
        }
        finally
        {
            performanceMgr.finish(sensor);
        }
    }

    /**
     * Call listeners of release event and release the context from the current stack. If the specified context is not
     * the current context an exception is thrown.
     * 
     * @param context
     *            the context to release
     */
    public void releaseAppContext(final AppContext context)
    {
    	Application application = (Application) context.getVariable("Application");
        // Present only if listeners were found when the context was created.
        List<ApplicationContextListener> listeners = (List<ApplicationContextListener>) context.getVariable(LISTENERS);
        // Listeners are notified before the stack check, so they run even when the release then
        // throws for wrong order.
        if (listeners != null && application != null)
        {
            for (ApplicationContextListener listener : listeners)
            {
                listener.applicationContextReleased(application, context.getVariables());
            }
        }
        ctxStack.release(context);
    }

    @ExtensionPoint(
                    id = "ApplicationContextFactory",
                    type = ApplicationContextListener.class)
    private List<ApplicationContextListener> getApplicationContextListeners(final AppContext appContext)
    {
        // getApp must return an ApplicationTypeImpl, or the cast throws.
        ApplicationTypeImpl app = (ApplicationTypeImpl)appContext.getApp();
        return app.getJavaExtensions(ApplicationContextListener.class, "ApplicationContextFactory");
    }

    /**
     * Returns the current application context.
     * 
     * @return the current application context
     */
    @Override
    public AppContext getCurrentAppContext()
    {
        // Initializes lazily on first query.
        init();
        return ctxStack.get();
    }

    /**
     * Returns the root application context.
     * 
     * @return the root AppContext object
     */
    public AppContext getRootAppContext()
    {
        init();
        return ctxStack.getRoot();
    }

    /**
     * Static way to get the current AppContext.
     * 
     * @return the AppContext object
     */
    public static AppContext getCurrent()
    {
        // Null until any factory instance has run init.
        return instance != null ? instance.getCurrentAppContext() : null;
    }

    /**
     * Static way to get the root AppContext.
     * 
     * @return the AppContext object
     */
    public static AppContext getRoot()
    {
        return instance != null ? instance.getRootAppContext() : null;
    }

    /**
     * This method should be used to end a transaction in a hard way. Discard the current context and the unchecked stack
     * information can cause exceptions in other transactions. This method is supporting the clean up work after
     * finishing a transaction.
     */
    public static void discardAppContextStack()
    {
    	// No-op before init. Only the calling thread's stack is discarded, since the stack is
    	// thread-local.
    	if(instance != null)
    	{
    		instance.ctxStack.discard();
    	}
    }

}
