package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This pipelet checks if the given object is an instance of a specified
 * class. It maintains a list of classes.
 */
public class CheckInstanceOf extends Pipelet 
{

    /** dictionary name of mandatory object */
    public static final String DN_OBJECT = "Object";
    
    /** list of classes that are valid */
    private ArrayList<Class> clazz = new ArrayList<Class>();

    /** configuration name prefix of the class types (Type1, Type2, ...) */
    public static final String CN_TYPE = "Type";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        Object object = dict.get(DN_OBJECT);

        if (null == object)
        {
            return PIPELET_ERROR;
        }

        Iterator<Class> it = clazz.iterator();
        while (it.hasNext())
        {
           Class type = it.next();
           if (null != type)
           {
                if(type.isInstance(object))
                {
                    return PIPELET_NEXT;
                }                  
           }
        }

        return PIPELET_ERROR;
    }

    /**
     * Initializes the list of classes.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException
    {

        Hashtable<String, String> config = getConfiguration();

        for (int i=1; i<=config.size(); i++)
        {
            String cfg_type = config.get(CN_TYPE + i);
   
            if (null != cfg_type && cfg_type.trim().length() != 0)
            {
                try
                {
                    clazz.add(Class.forName(cfg_type.trim()));
                }
                catch (ClassNotFoundException e)
                {
                    throw new PipelineInitializationException("Class Type \'" + cfg_type + "\' not found.");
                }
            }
        }
    }
}
