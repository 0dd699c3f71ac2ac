/*
 * Removes every job configuration whose pipeline and start node match a line of a resource file.
 * checkParameters reads the resource named by the single parameter through the system class
 * loader, splits each line into pipeline and start node, and collects the matching jobs from an
 * SQL query into config. prepare and migrate both then remove each collected job through jobMgr.
 * checkParameters must run first, otherwise there is nothing to delete.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.job;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPOFactory;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("nls")
public class DeleteJobConfigurationsByPipelinePreparer extends DeleteJobsPreparer
{
    protected List<JobConfiguration> config = new ArrayList<JobConfiguration>();
    protected JobConfigurationPOFactory jobFactory = (JobConfigurationPOFactory) NamingMgr.getInstance().lookupFactory(JobConfigurationPO.class);
    
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
            Logger.error(this,"Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }
        
        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));
        
        if (in == null)
        {
            Logger.error(this,"Can not find configuration file: {}", getParameter(0));
            return false;
        }
        
        try
        {
            // get the resource definitions
            ResourceReader reader = new ResourceReader(in);
    
            while (reader.hasMoreLines())
            {
                List<?> tokens = reader.nextLineSplitted();
                
                // A line with fewer than two tokens fails the check, though jobs gathered from
                // earlier lines stay in config; tokens past the second are ignored.
                if (tokens.size() < 2)
                {
                    Logger.error(this,"Illegal resource definition.");
                    return false;
                }
                String pipeline = ((String) tokens.get(0)).trim();
                String startNode = ((String) tokens.get(1)).trim();
                
                // Pipeline and start node are bound as query parameters. A line that matches no
                // job adds nothing, so migrate can succeed without deleting anything.
                Collection<JobConfiguration> jobs = jobFactory.getObjectsBySQLWhere("PIPELINENAME = ? AND STARTNODENAME = ?", 
                                                                                     new String[]{pipeline, startNode});
                for (JobConfiguration job : jobs)
                {
                    config.add(job);
                }
            }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch(IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        return true;
    }

    /**
     * Overrides the inherited prepare so that initialization deletes the same collected jobs as
     * migration does.
     */
    public boolean prepare()
    {
        return migrate();
    }

    public boolean migrate()
    {
        for (JobConfiguration job : config)
        {
            jobMgr.removeJobConfiguration(job);
        }
        
        return true;
    }
}
