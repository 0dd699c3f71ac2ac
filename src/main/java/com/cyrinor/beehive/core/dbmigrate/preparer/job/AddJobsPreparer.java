/*
 * Adds job configurations to one domain during database migration, using a properties file that
 * maps job ids to fixed UUIDs. checkParameters resolves the domain from parameter 0, runs the
 * inherited checks, then loads parameter 2 into the uuids map. migrate walks that map, looks up
 * each id in the inherited configs map and creates only the jobs whose Name is not yet present in
 * the domain. checkParameters must run first, since it sets domain and fills uuids; an unknown
 * domain makes both steps succeed without doing anything.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.job;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.job.PrepareJobConfigurations;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@SuppressWarnings("nls")
public class AddJobsPreparer extends PrepareJobConfigurations
{
    // map of job identifier <-> UUID
    private Map<String,String> uuids = new HashMap<String, String>();
    
    
    @Override
    public boolean checkParameters()
    {
        // Parameter 0 is the domain name and parameter 2 the UUID properties path; migrate names
        // parameter 1 as the job configuration file in its error message.
        if (getNumberOfParameters() < 3)
        {
            Logger.error(this,"Require 3 parameters, found: {}", Integer.valueOf(getNumberOfParameters()));
            return false;
        }
        domain = domainMgr.getDomainByName(getParameter(0));
        if (domain == null)
        {
            Logger.warn(this,"Domain '{}' not exists, skipping preparer." , getParameter(0));
            // domain stays null, so the UUIDs are never loaded and migrate returns true at once.
            return true;
        }
        if (!super.checkParameters())
        {
            return false;
        }

        // Must follow the domain lookup, because loadUUIDs compares domain-qualified keys against
        // domain.
        loadUUIDs(getParameter(2));

        // loadUUIDs reports failure by setting configs to null rather than by returning a value.
        if (configs == null)
        {
            Logger.error(this,"Error loading uuids from file: {}",  getParameter(2));
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean migrate()
    {
        isDBMigrate=true;
        
        if (domain == null)
        {
            return true;
        }
        
        try 
        {  
            Iterator<Entry<String, String>> it = uuids.entrySet().iterator();
            while (it.hasNext()) 
            {
                Map.Entry<String, String> entry = it.next();
                String id = entry.getKey();
                String uuid = entry.getValue();
                // An id without a matching configuration stops the whole run, but jobs created for
                // entries already processed stay created.
                Map<String,String> config = configs.get(id);
                if (config == null)
                {
                    StringBuilder builder = new StringBuilder("");
                    for (String aId : configs.keySet())
                    {
                        builder.append(aId + " ");
                    }
                    Logger.error(this,"Error finding a job configuration in file {} with id: {}, available ids: {}",
                                 getParameter(1), id, builder.toString());
                    return false;
                }
                // Existence is checked by the Name property within the domain, not by UUID, so a
                // rerun skips jobs that were already added.
                if (jobMgr.getJobConfigurationByName(config.get("Name"), domain) != null)
                {
                    Logger.debug(this, "{} already exists. Proceed.", config.get("Name")  + '@' + domain.getDomainName());
                    continue;
                }
                // create and add the new job configuration
                JobConfiguration jobConfig = jobMgr.createJobConfiguration(uuid, domain);
                // initialize the job configuration based on properties
                initializeJobConfiguration(config, jobConfig);
                // set the owner and the last change action information
                setOwnerAndAction(jobConfig, "create");
            }
            return true;
        }
        catch (Exception ex)
        {
            // Any exception while creating or initializing a job ends the loop and fails the
            // migration.
            Logger.error(this,"core.Exception", ex);
            return false;
        }
    }
    
    /**
     * Loads the job UUID properties and fills the uuids map
     * 
     * @param path the path of the properties file or resource bundle
     */
    private void loadUUIDs(String path)
    {
        InputStream in = null;
        // split takes a regular expression, so the dot is escaped to match a literal dot.
        final String delimiter = "\\.";
        final int domainOffset = 0;
        final int jobNameOffset = 1;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(path);
            // Try reading file from given path
            ResourceBundle bundle = in == null ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);
            Enumeration<String> keys = bundle.getKeys();
            while (keys.hasMoreElements())
            {
                String domainJobName = keys.nextElement();
                // domainName is optional
                String[] tokens = domainJobName.split(delimiter);
                // A bare jobName key applies to any domain; if it and a qualified key name the
                // same job, whichever is enumerated last wins.
                if (tokens.length == 1)
                {
                    // Format: jobName = uuid
                    String jobName = tokens[domainOffset].toString();
                    String uuid = bundle.getString(domainJobName);
                    uuids.put(jobName, uuid);
                }
                else if (tokens.length == 2)
                {
                    // Format: domainName.jobName = uuid
                    String domainName = tokens[domainOffset].toString();
                    // Example: with domain SiteA, the key SiteA.SendMail = u1 stores SendMail ->
                    // u1, while OtherSite.SendMail is ignored.
                    if (domain.equals(domainMgr.getDomainByName(domainName)))
                    {
                        String jobName = tokens[jobNameOffset].toString();
                        String uuid = bundle.getString(domainJobName);
                        uuids.put(jobName, uuid);
                    }
                }
                else
                {
                    // A key with more than one dot, such as a.b.c, aborts loading; entries already
                    // stored stay, but checkParameters fails.
                    Logger.error(this,"No valid properties format [domainName.]jobName = uuid found to add job for '{} = {}'.",
                        domainJobName, bundle.getString(domainJobName));
                    configs = null;
                    return;
                }
            }
        }
        catch (IOException ex)
        {
            Logger.error(this,"core.Exception", ex);
            configs = null;
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this,"Job configuration properties not found in path: {}", path);
            configs = null;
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
    }
    
}
