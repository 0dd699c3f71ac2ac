package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentState;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * An instance of StagingContext is used to transport arbitrary data to processors of 
 * the staging server. Outside the live system, keys and values must be serializable.
 */
public class StagingContext extends Hashtable<Object,Object> implements Serializable
{
    public static final String CTX_UNDO_COMPONENTS = "UndoComponents";
    public static final String CTX_NONE_UNDO_COMPONENTS = "NoneUndoComponents";
    
    /**
     * Only reinitialize sets this to true. From then on, put and putAll skip the serialization
     * check.
     */
    private boolean isLive = false;
    
    private Map<BasicStagingProcessor, List<StagingProcessComponent>> processorMap;
    private String stagingProcessMode;
    private TargetCluster targetCluster;
    private String stagingProcessID;
    
    /**
     * Constructor for StagingContext.
     */
    public StagingContext()
    {
        // processorMap is non-null after construction. It can become null only through
        // setStagingProcessors(null), and reinitialize then returns early.
        this.processorMap = new HashMap<>();
    }
    
    
    /**
     * Returns true if this context is used in the live system.
     * 
     * @return true if this context is used in the live system.
     */
    public boolean isLive()
    {
        return this.isLive;
    }
    
    /**
     * @return Returns the processorMap.
     */
    public Map<BasicStagingProcessor, List<StagingProcessComponent>> getStagingProcessors()
    {
        return this.processorMap;
    }
    
    /**
     * @return the staging process object
     */
    public StagingProcess getStagingProcess()
    {
        // Only the UUID is kept, so the process is looked up again on every call.
        StagingProcessMgr mgr = (StagingProcessMgr)NamingMgr.getInstance().lookupManager("StagingProcessMgr");
        return mgr.getStagingProcessByUUID(stagingProcessID);
        
    }
    
    /**
     * Set StagingProcess for internal use
     * 
     * @param stagingProcess StagingProcess
     */
    public void setStagingProcess(StagingProcess stagingProcess)
    {
        // Storing the UUID rather than the process object keeps the context serializable. A null
        // process throws NullPointerException here.
        this.stagingProcessID = stagingProcess.getUUID();
    }
    
    /**
     * @param processorMap Map of StagingProcessors
     */
    public void setStagingProcessors(Map<BasicStagingProcessor, List<StagingProcessComponent>> processorMap)
    {
        this.processorMap = processorMap;        
    }

    
    /**
     * @return Returns the staging process mode (publication staging process, deployment staging process..). 
     */
    public String getStagingProcessMode()
    {
        return this.stagingProcessMode;
    }
    
    /**
     * @param mode The staging process mode to set.
     */
    public void setStagingProcessMode(String mode)
    {
        this.stagingProcessMode = mode;
    }
    
    /**
     * Returns the current TargetCluster 
     * @return the TargetCluster
     */
    public TargetCluster getTargetCluster()
    {
        return targetCluster;
    }

    
    /**
     * Sets a  TargetCluster
     * @param targetCluster Sets a given TargetCluster
     */
    public void setTargetCluster(TargetCluster targetCluster)
    {
        this.targetCluster = targetCluster;
    }
    
    /**
     * @see java.util.Hashtable#put(Object, Object)
     */
    @Override
    public Object put(Object key, Object value) 
    {
        // Outside live mode every put serializes the key and the value into an in-memory buffer.
        // Large values make each put correspondingly expensive.
        if (!isLive && !isSerializable(key))
        {
            throw new IllegalArgumentException("Input parameter 'key' has to be serializable: "+key);
        }
        if (!isLive && !isSerializable(value))
        {
            throw new IllegalArgumentException("Input parameter 'value' has to be serializable: "+value);
        }
        
        if (value != null)
        {
            Logger.debug(this, "Putting {} into staging context: {}", key, value.getClass().getName()); 
        }
        else
        {
            Logger.debug(this, "Remove {} from staging context.", key);
        }
        
        return super.put(key, value);
    }
    
    /**
     * Checks if an object is serializable.
     * @param obj object to check
     * @return true is object is serializable
     */
    private boolean isSerializable(Object obj)
    {
        ObjectOutputStream out = null;
        boolean isSerializable = true;
        
        try
        {
            // A non-serializable object anywhere in the graph makes writeObject throw
            // NotSerializableException, an IOException. A null object writes fine and counts as
            // serializable.
            out = new ObjectOutputStream(new ByteArrayOutputStream());
            out.writeObject(obj);
        }
        catch(IOException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
            isSerializable = false;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch(IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                    isSerializable = false;
                }
            }
        }
        
        return isSerializable;
    }
    
    /**
     * The method reinitializes all components from the database and creates a
     * object that can be used in the live system staging processors.
     */
    public void reinitialize() throws InitializationException 
    {
        // Live mode is switched on before the null check, so it applies even when there is no
        // processor map.
        isLive = true;
        if (processorMap == null)
        {
            return;
        }
        
        try
        {
            StagingMgr stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");

            Map<BasicStagingProcessor, List<StagingProcessComponent>> newProcessorMap = new HashMap<>();
            for(Map.Entry<BasicStagingProcessor, List<StagingProcessComponent>> entry : processorMap.entrySet())
            {
                BasicStagingProcessor processor = entry.getKey();
                List<StagingProcessComponent> components = entry.getValue();
                List<StagingProcessComponent> newComponents = new ArrayList<>();
                int s = components.size();
                
                for (int i = 0; i < s; i++)
                {
                    // Component states are replaced by the persistent component from StagingMgr.
                    // All other components are carried over unchanged.
                    if (components.get(i) instanceof StagingProcessComponentState)
                    {
                        StagingProcessComponentState component = (StagingProcessComponentState) components.get(i);
                        newComponents.add(stagingMgr.getStagingProcessComponentPO(component));
                    }
                    else
                    {
                        StagingProcessComponent component = components.get(i);
                        newComponents.add(component);
                    }                  
                }
                
               newProcessorMap.put(processor, newComponents);
            }
            // The map is replaced only after every entry was converted. A failure part-way leaves
            // the old map in place.
            setStagingProcessors(newProcessorMap);  
        }
        catch(Exception ex)
        {
            throw new InitializationException("ISH-CORE-2127", ex);
        }
    }
    
    /**
     * @see java.util.Hashtable#putAll(java.util.Map)
     */
    @Override
    public void putAll(Map map)
    {
        // The whole map is serialized in one pass. In live mode no check is made.
        if (!isLive && !isSerializable(map))
        {
            throw new IllegalArgumentException("Map is not serializable.");
        }
        super.putAll(map);
    }
    
    /**
     * Removes the key (and its corresponding value) from this hashtable. This method does nothing if the key is not in the hashtable.
     * 
     * @param key the key to be removed from this hashtable.
     * 
     * @return the value to which the key had been mapped in this hashtable, or null if the key did not have a mapping.
     */
    @Override
    public Object remove(Object key)
    {
        Logger.debug(this, "Remove {} from staging context.", key);
        return super.remove(key);
    }
}
