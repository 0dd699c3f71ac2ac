package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This pipelet instantiates a database preparer, sets the defined parameters,
 * checks them and if ok executes the preparer.
 * 
 * To support the explicit transaction handling this pipelet will check whether the 
 * preparer uses an explicit transaction or not.
 * In case it uses an implicit transaction and no transaction is active, this pipelet
 * opens one, commits it after the preparer has run and rolls it back when the
 * preparer fails.
 * In case it uses an explicit transaction while an outer transaction is active,
 * the execution is refused.
 * 
 */
public class ExecuteDatabasePreparer extends Pipelet
{
    /**
     * Factory-Manager for ORM Engines
     */
    @Inject
    private ORMMgr ormMgr;

    private String[] params;

    private String preparerName;

    /**
     * Configure the preparer
     * 
     * @throws PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        preparerName = (String)getConfiguration().get("PreparerClass");

        if (preparerName == null || preparerName.length() == 0)
        {
            throw new PipelineInitializationException("Database preparer name not given");
        }

        List<String> paramList = new ArrayList<String>();

        // Reads Param1 to Param9 only. Reading stops at the first unset or empty one, so Param3 is
        // ignored when Param2 is missing.
        for (int i = 1; i < 10; i++)
        {
            String param = (String) getConfiguration().get("Param" + i);
            // Stop at the first parameter that is not set.
            if (param == null || param.length() == 0)
            {
                break;
            }
            paramList.add(param);
        }

        params = paramList.toArray(new String[paramList.size()]);
    }

    private Preparable instantiatePreparable()
    {
        Preparable preparable = null;

        try
        {
            // The class is loaded by name and needs a public no-argument constructor. Every
            // failure below is logged and leaves the result null.
            preparable = (Preparable)Class.forName(preparerName).newInstance();
        }
        catch (ClassNotFoundException cnfex)
        {
            Logger.error(this, "core.Exception", cnfex);
        }
        catch (ClassCastException ccex)
        {
            Logger.error(this, "core.Exception", ccex);
        }
        catch (InstantiationException iex)
        {
            Logger.error(this, "core.Exception", iex);
        }
        catch (IllegalAccessException iaex)
        {
            Logger.error(this, "core.Exception", iaex);
        }

        return preparable;
    }

    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        Preparable preparer = instantiatePreparable();

        if (preparer == null)
        {
            Logger.error(this, "Instantiation of preparer failed: {}", getPreparerDescription());
            throw new PipeletExecutionException("Instantiation of preparer failed");
        }
        
        boolean useImplicitTransaction = preparer.useImplicitTransaction();
        // The transaction state is captured once, before any transaction is opened here. All later
        // decisions use this snapshot.
        boolean isTransactionActive = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().isActive();
        
        boolean transactionOpened = false;
        boolean succeeded = false;
        try
        {
            // if preparer has no transaction, open one
            if (useImplicitTransaction && !isTransactionActive)
            {
                ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().begin();
                // Set only after begin() returns, so the finally block never commits a transaction
                // this pipelet did not open.
                transactionOpened = true;
            }
            // if preparer will open an own transaction, check that there is no outer transaction
            else if (!useImplicitTransaction && isTransactionActive)
            {
                throw new PipeletExecutionException("The preperer with explicit transaction handling can not be executed since there is already an outer transaction opened, preparer: " + preparerName);
            }
    
            preparer.setParameters(params);
    
            // If something is wrong with parameters log and exit.
    
            if (!preparer.checkParameters())
            {
                Logger.error(this,
                                "Execution of preparer failed calling checkParameters(): {}",
                                getPreparerDescription());
                throw new PipeletExecutionException("Execution of preparer failed calling checkParameters()");
            }
    
            Logger.debug(this, "Attempting to execute preparer: {}", getPreparerDescription());
    
            // true from prepare() maps to 1, false to 2. Exceptions propagate after the finally
            // block.
            boolean prepared = preparer.prepare();
            succeeded = true;
            if (prepared)
            {
                return 1;
            }
    
            Logger.debug(this, "Preparer exited without execution: {}", getPreparerDescription());
            return 2;
        }
        finally
        {
            // only do if the transaction was opened by this pipelet
            if (transactionOpened)
            {
                // Commits on normal exit and rolls back on exceptions from setParameters,
                // checkParameters or prepare.
                if (succeeded)
                {
                    ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().commit();
                }
                else
                {
                    ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().rollback();
                }
            }
        }
    }
    
    /**
     * Returns the transaction mode to be used for this pipelet.
     * 
     * @return the transaction mode
     */
    @Override
    public int getTransactionMode()
    {
        return 1;
    }

    private String getPreparerDescription()
    {
        StringBuffer logBuffer = new StringBuffer(preparerName);
        logBuffer.append(" [");
        // Example: preparer "Foo" with params a and b gives "Foo [a, b]". With no params it gives
        // "Foo []".
        for (int i = 0; i < params.length; i++)
        {
            logBuffer.append(params[i]);
            if (i < params.length - 1)
            {
                logBuffer.append(", ");
            }
        }
        logBuffer.append("]");
        return logBuffer.toString();
    }
}
