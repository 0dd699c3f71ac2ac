package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;

import java.util.Hashtable;

/**
 * Executes pipelines for process chain tasks.
 */
public class ProcessChainPipelineExecutor
{
    /**
     * Execute a pipeline.
     *
     * @param process         The process
     * @param pipelineName    The pipeline name
     * @param startNodeName   The start node name
     * @param contextName     The short name of the Task to run
     * @param login           The name of the Login Account to run the task
     * @param password        The password for the Login Account to run the task running the job
     * @param unit            The Domain to run the task
     * @param dictValues      The pipeline dictionary
     * @param params          The parameters
     * @return                The PipelineResult
     */
    public static PipelineResult executePipeline(com.cyrinor.beehive.core.capi.locking.Process process, String pipelineName, String startNodeName,
                                                  String contextName, String login, String password, Domain unit,
                                                  Hashtable dictValues, Hashtable params)
    {
        // Stays null if anything throws before the pipeline returns. mapPipelineResult2Status maps
        // null to STATUS_ERROR.
        PipelineResult result = null;

        try
        {
            // The caller's tables are changed in place: "Process" goes into the dictionary, and
            // the unit and credentials go into params.
            dictValues.put("Process", process);
            // The pipeline runs in the unit's site, while UnitName and RegistrationDomain both
            // carry the unit's own name.
            Domain site = unit.getSite();

            params.put("UnitName", unit.getDomainName());

            // Hashtable rejects null values, so the optional credentials are added only when
            // present.
            if (login != null)
            {
                params.put("Login", login);
            }

            if (password != null)
            {
                params.put("Password", password);
            }

            params.put("RegistrationDomain", unit.getDomainName());

            PipelineProcessor pp = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");

            // execute the job
            Logger.debug(ProcessChainPipelineExecutor.class, "Task '{}' pipeline started.", contextName);

            result = pp.executePipeline(site, pipelineName, startNodeName, 0, dictValues, params, true);

            if (result.hasFinishedWithEnd())
            {
                Logger.debug(ProcessChainPipelineExecutor.class, "Task '{}' pipeline finished.", contextName);
            }
            else if (result.hasFinishedWithException())
            {
                Exception e = result.getException();
                Logger.error(ProcessChainPipelineExecutor.class, "Task '" + contextName + "' pipeline finished with exception!", e);
            }
            else if (result.hasFinishedWithInteraction())
            {
                Logger.error(ProcessChainPipelineExecutor.class, "Task '{}' pipeline finished with interaction node!", contextName);
            }
            else if (result.hasFinishedWithStop())
            {
                Logger.error(ProcessChainPipelineExecutor.class, "Task '{}' pipeline finished with stop node!", contextName);
            }
            else
            {
                Logger.error(ProcessChainPipelineExecutor.class, "Task '{}' pipeline finished with unknown state!", contextName);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a null unit or table, is logged here and not rethrown.
            Logger.error(ProcessChainPipelineExecutor.class, "Exception while executing job:", ex);
        }

        Logger.debug(ProcessChainPipelineExecutor.class, "Task '{}' pipeline exection finished.", contextName);
        return result;
    }

    /**
     * Strategy to map from pipeline to process chain result code.
     *
     * @param pipelineResult
     *            {@link PipelineResult} which is mapped to the result code.
     * @return The status code stored in the pipeline dictionary, otherwise
     *         SUCCESS or ERROR.
     */
    public static Integer mapPipelineResult2Status(PipelineResult pipelineResult)
    {
        // Defaults to STATUS_ERROR. Only a result that ended at an end node without an exception
        // can yield anything else.
        Integer result = ProcessConstants.STATUS_ERROR;

        if ((pipelineResult != null) && !pipelineResult.hasFinishedWithException() && pipelineResult.hasFinishedWithEnd())
        {
            try
            {
                // An explicit "ProcessChainResult" entry wins over the end node name. A value that
                // is not an Integer fails the cast and is mapped to STATUS_ERROR below.
                result = (Integer) pipelineResult.getPipelineDictionary().get("ProcessChainResult");

                if (result == null)
                {
                    String endName = pipelineResult.getEndName();

                    // An end node named "error" in any letter case means STATUS_ERROR. Any other
                    // name, or no name, means STATUS_SUCCESS.
                    if ((endName != null) && "error".equals(endName.toLowerCase()))
                    {
                        result = ProcessConstants.STATUS_ERROR;
                    }
                    else
                    {
                        result = ProcessConstants.STATUS_SUCCESS;
                    }
                }
            }
            catch (Throwable e)
            {
                Logger.error(ProcessChainPipelineExecutor.class, "process chain result is not an Integer", e);
                result = ProcessConstants.STATUS_ERROR;
            }
        }

        return result;
    }
}
