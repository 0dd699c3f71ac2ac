/*
 * Reads the pipelet class names that each cartridge, with its dependencies, lists in its pipelet
 * resource file, and binds each named class in Guice. The names are read lazily on the first
 * configure call into an insertion-ordered map, so bindings follow cartridge order and then line
 * order. Each binding and each error carries the file and line it came from.
 */
package com.cyrinor.beehive.core.internal.naming;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.objectgraph.guice.capi.AbstractCartridgeModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * Purpose:
 * The module binds all pipelets listed in the cartridges' pipelet resource files.
 * 
 */
public class PipeletsModule extends AbstractCartridgeModule
{   
    /**
     * SUFFIX of the pipelets resource file in cartridges which list the pipelet class names.
     */
    private static final String PIPELETS_RESOURCE_SUFFIX = "/pipeline/pipelets.resource";
    
    /**
     * Maps a source key of the form fileName:lineNr to the trimmed class name found on that line.
     */
    private Map<String, String> pipelets;
    
    private void init()
    {
    	pipelets = new LinkedHashMap<String, String>();
		for (String cartridgeName : getCartridgeEngine().getCartridgeNamesWithDependencies())
        {
            String fileName = "resources/" + cartridgeName + PIPELETS_RESOURCE_SUFFIX;
            loadResources(fileName, pipelets);
        }
    }

    /**
     * configures the guice module
     */
    @Override
    protected void configure()
    {
    	// The names are read only once, and later configure calls reuse the map already filled.
    	if (pipelets == null)
    	{
    		init();
    	}
    	
        ClassLoader cl = getClass().getClassLoader();
        
        for (Map.Entry<String, String> pipelet : pipelets.entrySet())
        {
        	String source = pipelet.getKey();
        	String pipeletName = pipelet.getValue();
            try 
            {
                @SuppressWarnings("unchecked")
                Class<Pipelet> pipeletClass = (Class<Pipelet>)cl.loadClass(pipeletName);
                // Binds the class to itself, so it is built by injection, and tags the binding
                // with its resource line for Guice error messages.
                binder().withSource(source).bind(pipeletClass);
            } 
            catch (ClassNotFoundException e) 
            {
                // The failure is recorded as a binder error instead of thrown, so the loop still
                // binds the remaining pipelets.
                binder().withSource(source).addError(e);
            }
            catch (ClassCastException e) 
            {
                binder().withSource(source).addError(e);
            }
        }
    }
    
    /**
     * Reads lines from resource files and adds them to the internal map of names.
     * 
     * @param fileName - the name of the resource file 
     * @param lines - map with values from the resource
     */
    private void loadResources(String fileName, Map<String, String> lines)
    {
        InputStream in = this.getClass().getClassLoader().getResourceAsStream(fileName);
        String line;
        try
        {
            // A cartridge without this resource file adds no entries.
            if (in != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                int lineNr = 0;
                while ((line = bufferedReader.readLine()) != null)
                {
                    lineNr++;
                    line = line.trim();
                    if (line.length() > 0 && line.charAt(0) != '#')
                    {
                    	lines.put(fileName + ":" + lineNr, line);
                    }
                }
            }
        }
        catch (IOException io)
        {
            // Lines read before the failure stay in the map.
            addError(io);
        }
        finally
        {
        	try
            {
                if (in != null)
                {
                    in.close();
                }
            } 
        	catch (IOException e)
            {
                Logger.debug(this, e.getMessage(), e);
            }
        }
    }
}
