package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.util.Stack;

import javax.inject.Provider;

/**
* This is a utility class for access to the contexts of a transaction. It is used only by the
* App/Service and should not be used by business logic.
*
*/
public class AppContextStack implements Provider<AppContext>
{

	/**
	 * This property is used to identify the app context. The value of the AppContext variable is used for debugging
	 * reasons only.
	 */
    private static final String APP_CONTEXT_UUID = "AppContextUUID";

    /**
     * Each thread keeps its own stack. Because this is an InheritableThreadLocal, a new thread's
     * starting value comes from childValue, which runs in the creating thread.
     */
    private static InheritableThreadLocal<Stack<AppContextStackEntry>> stack = new InheritableThreadLocal<Stack<AppContextStackEntry>>()
    {
        @Override
        protected Stack<AppContextStackEntry> childValue(final Stack<AppContextStackEntry> parent)
        {
            // A child thread never shares the parent's stack. It gets null when the parent has no
            // stack or an empty one, and a fresh one-entry stack otherwise.
            Stack<AppContextStackEntry> child = null;
            if (parent != null && parent.size() > 0)
            {
                child = new Stack<>();
                // Only the parent's top "Application" is carried over. The child entry builds its
                // AppContext lazily on first use in the child thread. If the variable is null, the
                // entry constructor throws IllegalArgumentException while the thread is being
                // created.
                final Application application = (Application) parent.peek().getAppContext().getVariable("Application");
                child.add(new AppContextStackEntry(application));
            }
            
            return child;
        }
    };

    /**
     * Pushes the specified app context.
     * 
     * @param appContext
     *            the app context
     */
    public void push(final AppContext appContext)
    {
    	// The entry is pushed before logging, so the logged size already counts the new context.
    	getStack().push(new AppContextStackEntry(appContext));
    	
    	if (Logger.isDebugEnabled())
    	{
	    	final String uuid;
	    	final Application application ;
	    	uuid = UUIDMgr.getInstance().createUUIDString();
	    	application = (Application) appContext.getVariable("Application");
	        Logger.debug(this, "[{}] {} create application context for '{}'", getStack().size(), uuid, application);
	        // The UUID is stored only when debug logging is on, so release may read null here.
	        appContext.setVariable(APP_CONTEXT_UUID, uuid);
    	}
    }

    /**
     * Releases the specified app context. If the context does not match to the last context in stack an AppException is
     * thrown.
     * 
     * @param context
     *            the app context
     * @exception an
     *                AppException is thrown, if the context does not match to the last context on the stack
     */
    public void release(final AppContext context)
    {
    	// Releasing null is a no-op.
    	if (context == null)
    	{
    		return;
    	}
    	
    	if (Logger.isDebugEnabled())
    	{
    		final String uuid; 
    		uuid = (String) context.getVariable(APP_CONTEXT_UUID);
    		Logger.debug(this, "[{}] {} release application context for '{}'", getStack().size(), uuid,
                context.getApp()); 
    	}

        // Checks the raw thread-local, so an absent stack and an empty stack both throw.
        if (stack.get() == null || stack.get().size() == 0)
        {
        	// This exception exists only if debug logging was on when the context was created. Its
        	// stack trace points at the creator and is attached as the cause.
        	AppException ex = (AppException)context.getVariable("AppReleaseException");
            if(ex == null)
            {
                throw new AppException(
                        "The current AppContext stack is empty! Can not release context of App " + 
                                context.getApp().getID() + "!");
            }
            else
            {
                throw new AppException(
                        "The current AppContext stack is empty! Can not release context of App " + 
                                context.getApp().getID() + ". Cannot release context created at: ",ex);
            }
        }
        
        AppContext current = stack.get().peek().getAppContext();
        // Identity comparison, not equals. Only the top entry may be released, in strict LIFO
        // order.
        if (context != current)
        {
        	// The cause comes from the current top context, which shows where the unreleased
        	// context was created.
        	AppException ex = (AppException)current.getVariable("AppReleaseException");
            if(ex == null)
            {
                throw new AppException("Found wrong AppContext of App " + 
                                    context.getApp().getID()+" in stack!");
            }
            else
            {
                throw new AppException("Found wrong AppContext of App " + 
                                current.getApp().getID() + " in stack! Expect: "+
                                        context.getApp().getID(), ex);
            }
        }
        // The pop happens only after both checks pass, so a failed release leaves the stack
        // unchanged.
        stack.get().pop();
    }

    /**
     * Inner class to define the Stack Entries for the AppContextStack
     *
     */
    public static class AppContextStackEntry 
    {
    	/**
    	 * Exactly one of these two is set by a constructor. An entry built from an Application
    	 * gets its context filled in on first getAppContext.
    	 */
    	private Application application;
		private AppContext context;
    	
    	/**
    	 * built only from an Application, used during fork on stack, the AppContext is created lazy,
    	 * not before this AppContext is needed
    	 */
    	public AppContextStackEntry(Application application)
    	{
    		this.application = application;
    		if(application == null)
    		{
    			throw new IllegalArgumentException("Application needs to be not null!");
    		}
    	}

    	/**
    	 * built only from an AppContext, used during push
    	 */
    	public AppContextStackEntry(AppContext context)
    	{
    		this.context = context;
    		if(context == null)
    		{
    			throw new IllegalArgumentException("AppContext needs to be not null!");
    		}
    	}

		/**
		 * return the associated AppContext
		 * @return the AppContext, created on first access if the entry was built from an Application
		 */
		public AppContext getAppContext()
		{
			// Lazy creation runs once per entry. Passing force=true makes the factory create a new
			// context rather than proxy whatever is current. The cast requires the registered
			// ApplicationMgr to be ApplicationMgrImpl.
			if(context == null && application != null)
			{
				ApplicationMgrImpl appMgr = (ApplicationMgrImpl) NamingMgr.getManager(ApplicationMgr.class);
				ApplicationContextFactory factory = appMgr.getApplicationContextFactory();
				ApplicationContext appContext = factory.createApplicationContext(application, null, true);
				context = (AppContext) appContext.getVariable(ApplicationContext.APP_CONTEXT);
			}
			return context;
		}
    }
    
    /**
     * Returns the current app context from the stack.
     * 
     * @return the app context or <code>null</code> if no app context availible
     */
    @Override
    public AppContext get()
    {
        // Reads the thread-local directly, so a query never creates a stack. If the top entry is
        // lazy, this call triggers its context creation.
        return stack.get() != null && stack.get().size() > 0 ? getStack().peek().getAppContext() : null;
    }

    /**
     * Returns the root app context (first AppContext on the stack)
     * 
     * @return the app context
     */
    public AppContext getRoot()
    {
        // The bottom entry is the first context pushed on this thread, or the inherited entry in a
        // child thread.
        return stack.get() != null && stack.get().size() > 0 ? getStack().firstElement().getAppContext() : null;
    }

    /**
     * Creates the thread's stack on first use.
     */
    private Stack<AppContextStackEntry> getStack()
    {
        if (stack.get() == null)
        {
            stack.set(new Stack<AppContextStackEntry>());
        }
        return stack.get();
    }

    /**
     * This method should be used to end a transaction in a hard way.
     * Discard the current context and the unchecked stack information
     * can cause exceptions in other transactions.
     * This method is supporting the clean up work after finishing a transaction.
     */
    public void discard()
    {
    	// Drops the whole stack of the calling thread without order checks or listener calls. The
    	// next push starts a new stack.
    	stack.remove();
    }
}
