package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentsComparator;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.soap.ConnectException;
import com.cyrinor.beehive.core.rapi.staging.ConnectLiveSystemException;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.Sorter;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Queries the state of a {@link com.cyrinor.beehive.core.capi.staging.StagingProcess}. The {@link StagingServiceFactory} can be
 * queried for the {@link StagingService} interface which can be used to execute an publish a
 * {@code StagingProcess}.<br>
 * <br>
 * <FONT COLOR="#ff0000" SIZE="+1">The pipelet relies on a previously executed pipelet that creates the
 * {@code StagingService}.</FONT><br>
 * <br>
 * Parameters: <br>
 * <dl>
 * <dt><I>input:</I><br>
 * <dd>{@link #DN_STAGING_SERVICE}: {@link StagingService} used to communicate with the
 * <em>LIVE</em>- system.
 * <dl>
 * <dt><I>output:</I><br>
 * <dd>{@link #IO_STAGINGPROCESS_NAME}: {@link StagingProcess} found e.g. in database.
 * <dd>{@link #IO_COMPONENTSITERATOR_NAME}: {@link Iterator} containing
 * {@link StagingProcessComponent StagingProcessComponents} for the staging process.
 * <dd>{@link #IO_ERRORSTATUS_NAME}: Information about an error that might occur.
 * <dt><font color="009900">return codes:</font>
 * <dd><font color="009900"> 1 - </font>processing was successful<br>
 * <dd><font color="009900"> 2 - </font>the staging process could not be queried from the live system<br>
 * </dl>
 * </dl>
 */
public class GetCurrentStagingProcessState extends Pipelet
{

    /**
     * 
     * <em>StagingProcess:</em> {@link StagingProcess}
     */
    public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

    /**
     * 
     * <em>ComponentsIterator:</em> {@link Iterator} containing
     * {@link com.cyrinor.beehive.core.capi.staging.StagingProcessComponent StagingProcessComponents}
     */
    public static final String IO_COMPONENTSITERATOR_NAME = "ComponentsIterator";

    /**
     * 
     * <em>ErrorStatus:</em> Information about an error that might occur.
     */
    public static final String IO_ERRORSTATUS_NAME = "ErrorStatus";

    /**
     * Indicates whether the components are to be sorted during iteration.
     */
    private boolean sortComponents = false;
    
    /**
     * 
     * Reference to the global StagingMgr.
     */
    private StagingMgr stagingMgr = null;
    
    /**
     * Dictionaryname of used stagingservice.
     */
    public static final String DN_STAGING_SERVICE = "StagingService";
    
    /**
     * Initializes the pipelet
     * @throws PipelineInitializationException - If the pipelet could not be initialized.
     *
     */
    @Override
    public void init()
                    throws PipelineInitializationException
    {
        
        // get parameters
        String cfg = (String) getConfiguration().get("SortComponents");

        // SortComponents has no default. If the entry is missing, init fails instead of falling
        // back to unsorted output.
        if (cfg == null)
        {
            throw new PipelineInitializationException("Mandatory config parameter 'SortComponents' is not available."); //$NON-NLS-1$
        }

        // Only the text "true", in any letter case, turns sorting on. Any other value, such as
        // "yes" or "1", leaves the components unsorted.
        this.sortComponents = new Boolean(cfg).booleanValue();
        
        // initialize dependend objects
        this.stagingMgr = (StagingMgr) NamingMgr.getInstance().lookupManager("StagingMgr");
    }

    /**
     * Queries the state of a {@link com.cyrinor.beehive.core.capi.staging.StagingProcess}. The {@link StagingServiceFactory}
     * can be queried for the {@link com.cyrinor.beehive.core.rapi.staging.StagingService} interface which can be used to execute an
     * publish a {@code StagingProcess}.<br>
     * <br>
     * <FONT COLOR="#ff0000" SIZE="+1">The pipelet relies on a previously executed pipelet that creates the
     * {@code StagingService}.</FONT><br>
     * <br>
     * Parameters: <br>
     * <dl>
     * <dt><I>input:</I><br>
     * <dd>{@link #DN_STAGING_SERVICE}: {@link com.cyrinor.beehive.core.rapi.staging.StagingService} used to communicate with
     * the <em>LIVE</em>- system.
     * <dt><I>output:</I><br>
     * <dd>{@link #IO_STAGINGPROCESS_NAME}: {@link StagingProcess} found e.g. in database.
     * <dd>{@link #IO_COMPONENTSITERATOR_NAME}: {@link Iterator} containing
     * {@link com.cyrinor.beehive.core.capi.staging.StagingProcessComponent StagingProcessComponents} for the staging process.
     * <dd>{@link #IO_ERRORSTATUS_NAME}: Information about an error that might occur.
     * <dt><font color="009900">return codes:</font>
     * <dd><font color="009900"> 1 - </font>processing was successful<br>
     * <dd><font color="009900"> 2 - </font>the staging process could not be queried from the live system<br>
     * 
     */
    @Override
    public int execute(PipelineDictionary dict)
                    throws PipeletExecutionException
    {
        StagingService stagingService = (StagingService) dict.get(DN_STAGING_SERVICE);

        // A missing service is treated as a pipeline wiring error and throws, rather than
        // returning code 2. The service must be created by an earlier pipelet.
        if (null == stagingService)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingService' not available in pipeline dictionary."); //$NON-NLS-1$
        }

        // The service must be a StagingService_SOAPStub, because the target system is read from
        // that stub's connection properties under "TargetSystem". Any other implementation fails
        // with a ClassCastException here.
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub) stagingService).getConnectionProperties().get("TargetSystem");
        StagingProcess process = null;

        try
        {
            // Each call sends a new permission ID from the staging manager together with the
            // target system.
            process = stagingService.getCurrentStagingProcess(stagingMgr.createPermissionID(), targetSystem);
        }
        catch (ConnectLiveSystemException ex)
        {
            // Only this failure is logged. The other catch blocks set the error status and return
            // 2 without a log entry.
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.Exception", ex);
            dict.put(IO_ERRORSTATUS_NAME, "ErrorConnectLiveSystem");
            return 2; 
        }
        catch (IdentificationException ex)
        {
            dict.put(IO_ERRORSTATUS_NAME, "NoAccessToLiveSystem"); //$NON-NLS-1$
            return 2; 
        }
        catch (SQLException ex)
        {
            dict.put(IO_ERRORSTATUS_NAME, "DatabaseErrorInLiveSystem"); //$NON-NLS-1$
            return 2; 
        }
        catch (ConnectException ex)
        {
            // This uses the same status as ConnectLiveSystemException, so callers cannot tell the
            // two causes apart by ErrorStatus.
            dict.put(IO_ERRORSTATUS_NAME, "ErrorConnectLiveSystem"); //$NON-NLS-1$
            return 2; 
        }
        catch (RemoteException ex)
        {
            // Any RemoteException not caught above is reported as ErrorRemote.
            dict.put(IO_ERRORSTATUS_NAME, "ErrorRemote"); //$NON-NLS-1$
            return 2; 
        }

        // The process is written even when it is null, so a value left from an earlier step is
        // replaced.
        dict.put(IO_STAGINGPROCESS_NAME, process);

        if (process != null)
        {
            if (this.sortComponents)
            {
                // The components come out ordered by StagingProcessComponentsComparator instead of
                // in the order the process supplies them.
                dict.put(IO_COMPONENTSITERATOR_NAME, createSortedIterator(process.createComponentsIterator()));
            }
            else
            {
                dict.put(IO_COMPONENTSITERATOR_NAME, process.createComponentsIterator());
            }
        }
        else
        {
            // process was null, write info in log file
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Could not find a staging process."); //$NON-NLS-1$ //$NON-NLS-2$
            // Without a process, an empty iterator is still provided, so later steps can loop over
            // ComponentsIterator without a null check.
            dict.put(IO_COMPONENTSITERATOR_NAME, Iterators.createEmptyIterator());
        }

        return PIPELET_NEXT;
    }

    /**
     * Return an iterator that sorts the given iterator according to
     * {@link StagingProcessComponentsComparator}.
     * @param components - The list of {@link StagingProcessComponent}s to sort
     * @return - An Interator object.
     */
    public Iterator createSortedIterator(Iterator components)
    {
        // A new comparator is created on every call, and the caller gets back an iterator over the
        // sorted components.
        return Sorter.sort(components, new StagingProcessComponentsComparator());
    }
}
