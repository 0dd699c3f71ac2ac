/*
 * Supervises the application server's health through a deadlock detector thread, an out-of-memory
 * handler and a periodic timer that runs registered inspectors. The injected init method creates
 * the detector, registers the database and filesystem inspectors when their properties enable
 * them, and reads the check interval. run() depends on that setup, because it starts the detector
 * thread and the timer thread. Each timer round polls every inspector and then stops, pauses or
 * resumes the server, and the paused flag ensures pause and resume act only on a change of state.
 * finish() ends both loops by setting flags.
 */
package com.cyrinor.beehive.core.internal.management;

import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.management.EnfinityManagement;
import com.cyrinor.beehive.core.capi.management.Inspector;
import com.cyrinor.beehive.core.capi.management.Inspector.InspectionResult;
import com.cyrinor.beehive.core.capi.management.OOMHandler;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * A manager class for actions on the AppServer vm.
 * 
 */
public class EnfinityManagementImpl extends EnfinityManagement
{
    @Inject
    private ServerEnvironment serverEnvironment;

    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;

    private DeadlockDetector deadlockDetector;

    /**
     * Created in the constructor with a reference back to this instance, so an out-of-memory stop
     * goes through stopErrorAppServer.
     */
    private final OOMHandler oomHandler;

    /**
     * Deprecated getInstance method.
     * 
     * @return EnfinityManagement EnfinityManagement
     */
    @Deprecated
    public static EnfinityManagement getInstance()
    {
        // Resolves the instance from the naming manager's object graph on every call.
        return NamingMgr.getObjectGraph().getInstance(EnfinityManagement.class);
    }

    private Thread deadlockThread;
    /**
     * Changed only inside the synchronized pauseAppServer and resumeAppServer. checkAppserver
     * reads it to avoid calling them when the state already matches.
     */
    private boolean paused = false;

    /**
     * A copy-on-write set lets the timer thread iterate while other threads register or
     * unregister, and it refuses a second add of an equal inspector.
     */
    private final Set<Inspector> inspectors = new CopyOnWriteArraySet<Inspector>();
    /**
     * Sleep between inspection rounds in milliseconds, set from a property given in seconds, for
     * example "30" gives 30000.
     */
    private long checkInterval = 10 * 1000; // Default to 10s
    /**
     * Volatile, so the timer thread's loop sees a finish() call made from another thread.
     */
    private volatile boolean finish = false;
    private Runnable timer;

    /**
     * ctor.
     */
    @Inject
    protected EnfinityManagementImpl()
    {
        // set oomHandler
        this.oomHandler = new OOMHandlerImpl(this);
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#getOOMHandler()
     */
    @Override
    public OOMHandler getOOMHandler()
    {
        return this.oomHandler;
    }

    @Deprecated
    @Override
    public void init()
    {
        // do nothing
    }

    /**
     * 
     * @param propertyMgr PropertyMgr
     * @param db Provider<DatabaseInspector>
     * @param fs Provider<FilesystemInspector>
     */
    @Inject
    public void init(PropertyMgr propertyMgr, Provider<DatabaseInspector> db, Provider<FilesystemInspector> fs)
    {
        deadlockDetector = new DeadlockDetector();

        DatabaseInspector dbInspector = null;
        FilesystemInspector fsInspector = null;

        // Boolean.valueOf yields true only for "true", ignoring case, so any other value,
        // including the default, leaves the inspector off.
        String enabledString = propertyMgr.getProperty("cyrinor.appserver.checkDB", "false");
        Boolean enabled = Boolean.valueOf(enabledString);
        if (enabled.booleanValue())
        {
            // The provider is consulted only when the check is enabled, so a disabled inspector is
            // never constructed.
            dbInspector = db.get();
            registerInspector(dbInspector);
        }

        enabledString = propertyMgr.getProperty("cyrinor.appserver.checkFS", "false");
        enabled = Boolean.valueOf(enabledString);
        if (enabled.booleanValue())
        {
            fsInspector = fs.get();
            registerInspector(fsInspector);
        }

        String intervalString = propertyMgr.getProperty("cyrinor.appserver.checkInterval", "10");
        try
        {
            Integer seconds = Integer.valueOf(intervalString);
            this.checkInterval = seconds.intValue() * 1000;
            Logger.debug(this, "Setting checkInterval for appserver inspectors to {}ms.", this.checkInterval);
        }
        catch (NumberFormatException ex)
        {
            Logger.error(this, "Unable to parse 'cyrinor.appserver.checkInterval': {}. Keeping default of 10s.", intervalString);
        }
    }

    @Override
    public void run()
    {
        // Relies on init having created the detector before run is called.
        deadlockThread = new Thread(this.deadlockDetector);
        deadlockThread.setName("DeadlockDetectThread");
        deadlockThread.start();

        this.timer = new Runnable()
        {
            public void run()
            {
                while (!finish)
                {
                    try
                    {
                        // Sleeping first means the first check happens one interval after run is
                        // called. An interrupt skips that round's check, and the loop then tests
                        // finish again.
                        Thread.sleep(checkInterval);
                        // runs in the thread of the timer - not in the thread of the application server.
                        checkAppserver();
                    }
                    catch (InterruptedException e)
                    {
                        // nop
                    }
                }
            }
        };

        Thread timerThread = new Thread(this.timer);
        timerThread.setName("AppserverInspectorTimer");
        timerThread.start();
    }

    @Override
    public void finish()
    {
        // The detector reference is cleared below, so a second finish call does nothing.
        if (null != deadlockDetector)
        {
            // The timer thread sees this flag only after its current sleep and check complete, and
            // the detector sees its own flag only after its current sleep.
            this.finish = true;

            deadlockDetector.shutdown();
            deadlockDetector = null;
        }
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#stopErrorAppServer()
     */
    @Override
    public void stopErrorAppServer()
    {
        Logger.error(this, "Stop application server after internal error");

        Logger.debug(this, "Application server is set to 'not ready'.");
        // Unlike pauseAppServer, this also disconnects the server registration, and it leaves the
        // paused flag unchanged.
        serverEnvironment.setReady(false);

        serverEnvironment.setServerStatus("not responding");

        // Notify config service
        serverRegistrationMgr.disconnect();
        Logger.debug(this, "Unregistered application server from config service");
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#pauseAppServer()
     */
    @Override
    public synchronized void pauseAppServer()
    {
        if (!paused)
        {
            Logger.info(this, "Pausing application server.");

            serverEnvironment.setReady(false);
            serverEnvironment.setServerStatus("not responding");
            paused = true;
        }
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#resumeAppServer()
     */
    @Override
    public synchronized void resumeAppServer() throws CacheListenerException
    {
        if (paused)
        {
            Logger.info(this, "Resuming application server.");

            // Flush the cache, so that possible cached information is removed
            serverEnvironment.onFlushCacheHook();

            // Reached only if the cache flush succeeded. A CacheListenerException from the flush
            // leaves paused true and the server not ready.
            serverEnvironment.setReady(true);
            serverEnvironment.setServerStatus("running");
            paused = false;
        }
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#registerInspector(com.cyrinor.beehive.core.capi.management.Inspector)
     */
    @Override
    public void registerInspector(Inspector inspector)
    {
        if (inspector == null)
        {
            Logger.warn(this, "Tried to register appserver inspector instance which is null. Ignored.");
            return;
        }

        // add returns false for an inspector already present by equals, and that case is only
        // logged.
        if (inspectors.add(inspector))
        {
            Logger.debug(this, "Registered appserver inspector instance of type '{}'", inspector.getClass().getName());
        }
        else
        {
            Logger.warn(this, "Tried to register appserver inspector of type '{}' multiple times. Ignored second registration.", inspector.getClass().getName());
        }
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.EnfinityManagement#unregisterInspector(com.cyrinor.beehive.core.capi.management.Inspector)
     */
    @Override
    public void unregisterInspector(Inspector inspector)
    {
        if (inspector == null)
        {
            Logger.warn(this, "Tried to unregister appserver inspector instance which is null. Ignored.");
            return;
        }

        if (inspectors.remove(inspector))
        {
            Logger.debug(this, "Unregistered appserver inspector instance of type '{}'", inspector.getClass().getName());
        }
        else
        {
            Logger.warn(this, "Tried to unregister a non-existing appserver inspector of type '{}'", inspector.getClass().getName());
        }
    }

    private void checkAppserver()
    {
        boolean pause = false;

        // Inspectors run one after another on the timer thread, each blocking up to its own
        // timeout. For example, two inspectors at 5 s each can stretch a round by up to 10 s
        // beyond the interval.
        for (Inspector insp : inspectors)
        {
            InspectionResult res = insp.inspect();
            // STOP_APPSERVER ends the round at once, so later inspectors are skipped and the pause
            // state is not updated.
            if (res == InspectionResult.STOP_APPSERVER)
            {
                stopErrorAppServer();
                return;
            }
            if (res == InspectionResult.PAUSE_APPSERVER)
            {
                pause = true;
            }
        }

        // A single PAUSE_APPSERVER pauses the server, and it resumes only after a full round
        // reports no pause. For example, with database OK and filesystem PAUSE_APPSERVER, the
        // server stays paused.
        if (pause && !paused)
        {
            pauseAppServer();
        }
        if (!pause && paused)
        {
            try
            {
                resumeAppServer();
            }
            catch (CacheListenerException e)
            {
                Logger.error(this, "Can not resume stopped appserver.", e);
                // A failed resume escalates to a full error stop.
                stopErrorAppServer();
            }
        }
    }
}
