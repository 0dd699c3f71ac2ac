/*
 * Picks a configuration from the pipeline dictionary: the domain's if a Domain is given, else the
 * one for a non-empty scope name and context, else the default. It stores the requested file name
 * in that configuration and writes each of its keys to that file as one key=value line, in key
 * order. The Ordering setting read in init decides whether that order is reversed. An existing
 * file is deleted first, and a failed delete or write returns PIPELET_ERROR.
 */
package com.cyrinor.beehive.core.pipelet.configuration;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Pipelet that writes the configuration to file
 */
public class WriteConfigurationToFile extends Pipelet
{
    /**
     * Configuration key that holds the target file name; execute sets it from the input and then
     * reads it back to get the path.
     */
    private static final String CONFIGURATION_KEY_FILENAME = "cyrinor.configuration.job.export.filename";

    /**
     * Dictionary name of the scope name
     */
    public static final String DN_SCOPE_NAME = "ScopeName";

    /**
     * Dictionary name of the configuration context
     */
    public static final String DN_CONFIGURATION_CONTEXT = "ConfigurationContext";
    
    /**
     * Dictionary name of the file to write the configuration to
     */
    public static final String DN_FILE_NAME = "FileName";

    /**
     * Configuration Name: Ordering
     */
    public static final String CN_ORDERING = "Ordering";

    /**
     * Configuration Parameter which controls if the configuration properties
     * get written in ascending or descending order
     */
    private String cfg_ordering = "None";
    
    /**
     * Name of the pipeline dictionary used to hold the Domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain domain = (Domain) dict.get(DN_DOMAIN);
        
        String fileName = (String) dict.get(DN_FILE_NAME);
        // A missing or empty file name throws instead of returning PIPELET_ERROR.
        if (null == fileName || fileName.isEmpty())
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_FILE_NAME + "' not available in pipeline dictionary.");
        }

        ConfigurationContext configurationContext = (ConfigurationContext) dict.get(DN_CONFIGURATION_CONTEXT);
        String scopeName = (String) dict.get(DN_SCOPE_NAME);

        Configuration config;
        
        // A Domain wins even when a scope name is also present, and the configuration context is
        // only used together with the scope name.
        if(domain != null)
        {
            config= ConfigurationMgr.getInstance().getConfiguration(domain);
        } 
        else if(scopeName != null && !scopeName.isEmpty())
        {
            config = ConfigurationMgr.getInstance().getConfiguration(scopeName, configurationContext);
        }
        else
        {
            config = ConfigurationMgr.getInstance().getConfiguration();
        }

        config.getConfigurable().setString(CONFIGURATION_KEY_FILENAME, fileName);
        
        // The path opened is whatever config.getString returns for the key after it was set, not
        // the raw input string.
        String newFileName = config.getString(CONFIGURATION_KEY_FILENAME);
        Logger.debug(this, "Writing configuration to '{}'", newFileName);
        File file = new File(newFileName);
        // Removing the old file first means the output never mixes with earlier content; if the
        // delete fails, nothing is written.
        if (file.exists())
        {
            boolean delete = file.delete();
            if (!delete)
            {
                Logger.error(this, "Can not delete '{}'", file.getPath());
                return PIPELET_ERROR;
            }
        }
        
        
        FileWriter fw = null;
        BufferedWriter bw = null;
        try
        {

            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            

            Properties configProps = config.getProperties();
            Collection<String> keys = config.getKeys();
            List<String> _keys = new ArrayList<String>(keys.size());
            _keys.addAll(keys);

            // Keys are sorted in natural String order, and only the exact value Descending
            // reverses it. For example, keys b, a, c become a, b, c, or c, b, a when Descending;
            // any other value, including null, stays ascending.
            Collections.sort(_keys);
            if ("Descending".equals(cfg_ordering))
            {
                Collections.reverse(_keys);
            }
            
           
            for (String key : _keys)
            {
                // Keys come from getKeys while values are looked up in the Properties from
                // getProperties.
                String value = configProps.getProperty(key);
                bw.append(key);
                bw.append("=");
                bw.append(value);
                bw.newLine();
                bw.flush();
            }
        }
        catch (IOException e)
        {
            Logger.error(this, "Error writing file", e);
            return PIPELET_ERROR;
        }
        finally
        {
            // Both writers are closed in finally, so the file handle is released on the success
            // exit and the error exit alike.
            FileUtils.close(fw);
            FileUtils.close(bw);
        }

        return PIPELET_NEXT;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // Replaces the default None with the configured value, which is null when Ordering is not
        // configured and then behaves as ascending.
        cfg_ordering = (String) getConfiguration().get(CN_ORDERING);
    }
}
