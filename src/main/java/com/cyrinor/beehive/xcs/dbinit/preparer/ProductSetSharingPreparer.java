package com.cyrinor.beehive.xcs.dbinit.preparer;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineCallStackException;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.slf4j.MDC;

/**
 * The ProductSetSharingPreparer will call for each product set configuration in the list of product set
 * configurations (given in the comma-separated list <code>productSetConfigurations</code>) the pipeline,
 * which is specified by the parameter <code>pipelineName</code>. Parameter <code>productSetConfiguration</code>
 * is fixed in this call, all other parameters (<code>pipelineParameters</code>) are constant. 
 *  
 */
public class ProductSetSharingPreparer extends Preparer
{
    /**
     * The site for which the preparer should run.
     */
    private Domain site;
    /**
     * The pipeline to be called in the preparer.
     */
    private String pipelineName;
    /**
     * The start node of the pipeline to be called.
     */
    private String startNodeName;
    /**
     * The product set configuration to be handled by this instance of the preparer (plain).
     */
    private String productSetConfiguration;
    /**
     * The product set configurations to be handled using the same parameters (for each one).
     */
    private String[] productSetConfigurations;
    /**
     * The number of threads to be used in this instance of the preparer.
     */
    private int numberOfThreads = 4;
    /**
     * The pipeline processor executing the pipeline.
     */
    @Inject
    private PipelineProcessor proc;
    /**
     * The domain manager to look for the site.
     */
    @Inject
    private DomainMgr dmgr;
    
    /**
     * The constant pipeline parameters.
     */
    private Hashtable<String, String> pipelineParameters = new Hashtable<>();

   
    /**
     * Checks the parameters.
     * 
     * @return <code>true</code> if parameters are ok and execution can take place.
     */
    @Override
    public boolean checkParameters()
    {
        // Needs site name, "Pipeline-StartNode" and "name=cfg1,cfg2,..."; parameter 3 holds the
        // thread count and parameters 4 onward hold pipeline parameters.
        if (getNumberOfParameters() < 3)
        {
            Logger.error(this, "Name of site or pipeline missing or product set configuration.");
            return false;
        }
        site = dmgr.getDomainByName(getParameter(0));
        if (site == null)
        {
            Logger.error(this, "A site with name '{}' could not be found.", getParameter(0));
            return false;
        }
        if (!site.isSite())
        {
            Logger.error(this, "The domain with name '{}' is not a site.", getParameter(0));
            return false;
        }
        
        // Splits at the first '-', so the pipeline name cannot contain '-' while the start node
        // name can.
        String[] parts = split(getParameter(1), '-');
        if (parts[1] == null)
        {
            Logger.error(this, "Invalid pipeline name '{}' (start node missing).", getParameter(1));
            return false;
        }
        pipelineName = parts[0];
        startNodeName = parts[1];
        
        // Only the value after the first '=' is used; the text before it is ignored.
        parts = split(getParameter(2), '=');
        if (parts[1] == null)
        {
            Logger.error(this, "Invalid product set configrations '{}' (product set configrations are missing).", getParameter(2));
            return false;
        }
        productSetConfiguration = parts[1];
        // String.split drops trailing empty entries: "a,b," gives two configurations and ",,"
        // gives none, which the check below rejects.
        productSetConfigurations = productSetConfiguration.split(",");
        if (productSetConfigurations.length < 1)
        {
            Logger.error(this, "Invalid product set configrations '{}' (product set configrations are missing).", getParameter(2));
            return false;
        }
        
        // Without parameter 3 the default thread count is kept.
        // Otherwise parameter 3 is parsed; without '=' parseInt(null) throws
        // NumberFormatException and the check fails.
        if (getNumberOfParameters() > 3)
        {
            parts = split(getParameter(3), '=');
            try
            {
                numberOfThreads = Integer.parseInt(parts[1]);
            }
            catch (NumberFormatException nfe)
            {
                Logger.error(this, "Invalid number of threads '{}' (number of threads must be positive number).", getParameter(3));
                return false;
            }
        }
        
        // Every name=value pair is passed unchanged to each pipeline run; a repeated name keeps
        // its last value.
        for (int t=4; t<this.getNumberOfParameters(); t++)
        {
            parts = split(getParameter(t), '=');
            if (parts[1] == null)
            {
                Logger.error(this, "Missing value pipeline parameter '{}'.", getParameter(t));
                return false;
            }
            pipelineParameters.put(parts[0], parts[1]);
        }
        
        return true;
    }
    
    /**
     * Splits at the first occurrence only and returns {parameter, null} when the character is
     * absent, which is why callers test parts[1].
     */
    private String[] split(String parameter, char splitChar)
    {
        int p = parameter.indexOf(splitChar);
        if (p == -1)
        {
            return new String[] {parameter, null};
        }
        else
        {
            return new String[] {parameter.substring(0, p), parameter.substring(p + 1)};
        }
    }
    
    /**
     * Specifies that no implicit transactions are used.
     * 
     * @return <code>false</code> since transactions must be handled explicitly.
     */
    @Override
    public boolean useImplicitTransaction()
    {
        // Each pipeline run manages its own transactions; the preparer opens none around them.
        return false;
    }
  
    /**
     * Main method of the product set sharing preparer. 
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     * @return <code>true</code> if all product set configurations could be handled
     *          with the given parameters.
     */
    @Override    
    public boolean prepare()
    {       
        // check that the product set configurations were parsed
        if (productSetConfigurations == null)
        {
            Logger.error(this, "Invalid preparer configuration. Name of site or pipeline missing or product set configuration.");
            return false;
        }
        
        // create thread pool
        ExecutorService executorService = Executors.newFixedThreadPool(numberOfThreads);  

        // fill task list with single runs for each product set configuration
        Set<Callable<Boolean>> callables = new HashSet<Callable<Boolean>>();
        // ProductSetSharingThread keeps identity equality, so a configuration listed twice gets
        // two tasks in the set.
        for (String productSetCfg : productSetConfigurations)
        {
            // Each task needs its own copy of the map; with one shared map the tasks would
            // overwrite each other's ProductSetConfiguration.
            Hashtable<String, String> pipelineParametersMap = (Hashtable<String, String>)this.pipelineParameters.clone();
            pipelineParametersMap.put("ProductSetConfiguration", productSetCfg);
            callables.add(new ProductSetSharingThread(pipelineParametersMap));
        }    
        
        try
        {
            // invokeAll blocks until every task has finished, so all configurations run even when
            // one fails; the loop below only checks the results.
            List<Future<Boolean>> futures = executorService.invokeAll(callables);
                  
            for (Future<Boolean> future : futures)
            {
                // abort, if status = failed
                if (!future.get())
                {
                    // Shutting down lets the pool threads end once the preparer has its results.
                    executorService.shutdown();
                    return false;
                }
            }
            executorService.shutdown();
            return true;
        }
        catch (InterruptedException | ExecutionException | SecurityException e)
        {
            Logger.error(this, "Getting result of product set configuration handling failed with exception:\n{}", e.getCause());
            return false;
        }
    }
    
    private class ProductSetSharingThread implements Callable<Boolean>
    {
        private Hashtable<String, String> pipelineParameters = new Hashtable<String, String>();
        private Map<String, String> mdcContextMap = null;
        
        /**
         * Sets the context of the thread.
         *
         * @param pipelineParameters pipeline parameters for the current product set configuration
         */
        public ProductSetSharingThread(Hashtable<String, String> pipelineParameters)
        {
            this.pipelineParameters = pipelineParameters;
            // MDC is thread-local; the copy is taken here on the preparer's thread so that log
            // lines from the pool threads carry the same context.
            this.mdcContextMap = MDC.getCopyOfContextMap();
        }
        
        /**
         * Executes a product set configuration handling run.
         * This method is called in separate threads. So log messages
         * are possible.
         */
        @Override    
        public Boolean call()
        {
            // Pool threads are reused between tasks, so the context is replaced at the start of
            // every run.
            MDC.setContextMap(mdcContextMap);
            try
            {
                PipelineResult r = proc.executePipeline(site.getDefaultApplication(), pipelineName, startNodeName, pipelineParameters, true);
                // An exception and a stop node both count as failure for this configuration.
                if (r.hasFinishedWithException())
                {
                    Exception e = r.getException();
                    if (e instanceof PipelineCallStackException)
                    {
                        Logger.error(this, "Pipeline execution failed with exception:\n{}", ((PipelineCallStackException) e).getPipelineStackTrace());
                    }
                    else
                    {
                        Logger.error(this, "Pipeline execution failed with exception.", r.getException());
                    }
                    // The dictionary is logged to show the pipeline state at the point where the
                    // pipeline failed.
                    logPipelineDictionary(r.getPipelineDictionary());
                    return false;
                }
                else if (r.hasFinishedWithStop())
                {
                    Logger.error(this, "Pipeline execution ended with stop node.");
                    return false;
                }

                return true;
            }
            catch (Exception e)
            {
                // Any exception becomes false, so one failing configuration never surfaces as an
                // ExecutionException in prepare().
                Logger.error(this, "Pipeline execution failed with exception:\n{}", e.getCause());
                return false;
            }
        }
    }
    
    private void logPipelineDictionary(PipelineDictionary dictionary)
    {
        if (dictionary == null)
        {
            return;
        }
        StringBuilder buf = new StringBuilder();
        buf.append("Pipeline dictionary at error location was:");
        Iterator<String> i = dictionary.createKeyIterator();
        while (i.hasNext())
        {
            String key = i.next();
            buf.append("\n").append(key).append("=").append((Object) dictionary.get(key));
        }
        Logger.error(this, buf.toString());
    }
}
