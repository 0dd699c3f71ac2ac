package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Contains functionality for Properties-File.
 * 
 */
public abstract class PropertyReader
{
    /**
     * Reads the properties out of a properties file and 
     * returns a Properties-object.
     * 
     * @param anInputFile Inputfile
     * @return Returns a Property-object
     */
    public static Properties readProperties(File anInputFile)
    {
        // A null file returns null without logging anything.
        if (anInputFile != null)
        {
            try
            {
                // A missing file, a failed read and a null file all return null, so callers cannot
                // tell them apart from the result.
                if (anInputFile.exists())
                {
                    // try-with-resources closes the stream even when load throws.
                    try (FileInputStream in = new FileInputStream(anInputFile))
                    {
                        Properties properties = new Properties();
                        properties.load(in);
                        return properties;
                    }
                }
                else
                {
                    Logger.log(LogScope.ERROR, "core", null, "core.StdInfo1", "File does not exist : " + anInputFile.getName());
                    return null;    
                }
            }
            catch (FileNotFoundException fnfe)
            {
                // This can still happen after exists() returns true, for example when the path is
                // a directory or cannot be read.
                Logger.log(LogScope.ERROR, "core", null, "core.Exception", fnfe);
                return null;
            }
            catch (IOException ex)
            {
                Logger.log(LogScope.ERROR, "core", null, "core.Exception", ex);
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Reads the properties out of a properties file and 
     * returns a Properties-object.
     * 
     * @param aFileName Inputfile
     * @return Returns a Property-object
     */
    public static Properties readProperties(String aFileName)
    {
        if (aFileName != null)
        {
            File file = new File(aFileName);
            return readProperties(file);
        }
        else
        {
            return null;
        }        
    }
}
