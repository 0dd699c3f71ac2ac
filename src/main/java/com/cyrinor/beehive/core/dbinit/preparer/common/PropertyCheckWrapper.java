package com.cyrinor.beehive.core.dbinit.preparer.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.lang.reflect.Method;

/**
 * This is a wrapper for a preparer (see {@link Preparer}).
 * This means, it requires some preparer to wrap. This wrapped preparer is executed
 * if a defined property has a defined expected value, else it is not executed.<br> 
 * The key of this property and its expected value are given as parameter.
 * The preparer to wrap may have parameters, too. All parameters of this preparer
 * must be given as well.<br>
 * Syntax: property key; expected property value; fully-qualified name of preparer class; parameter for wrapped preparer (if any); ...
 */
public class PropertyCheckWrapper extends Preparer
{
    private Preparable preparable = null;
    private String propertyKey = null;
    private String propertyValue = null;
    private boolean executePreparable = false;

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // The first three parameters are the property key, the expected value and the preparer
        // class. Everything after them goes to the wrapped preparer.
        if (getParameters().length < 3)
        {
            Logger.error(this, "Invalid number of parameters! Expect at least 3, but get "
                            + getNumberOfParameters());
            return false;
        }

        // A SystemException from instantiation propagates out of checkParameters instead of
        // producing false.
        createPreparable();

        // The decision is made once, here. A missing property never matches because propertyValue
        // is non-null after trim. The configured value is not trimmed, so surrounding spaces in
        // the configuration prevent a match.
        executePreparable = propertyValue.equals(ConfigurationMgr.getString(propertyKey, null));
        if (executePreparable)
        {
            String[] originParameters = this.getParameters();
            // For example, "k; v; com.X; a; b" passes {"a", "b"} to the wrapped preparer.
            String[] parameters = new String[originParameters.length - 3];
            for (int i = 3, j = 0; i < originParameters.length; i++, j++)
            {
                parameters[j] = originParameters[i];
            }

            preparable.setParameters(parameters);
            // The wrapped preparer's parameters are only checked when the property matches.
            // Otherwise they are accepted unchecked.
            return preparable.checkParameters();
        }
        else
        {
            return true;
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        // The wrapped preparer's migrate runs here.
        return execute("migrate");
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        return execute("prepare");
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#useImplicitTransaction()
     */
    @Override
    public boolean useImplicitTransaction()
    {
        // The result of checkParameters is ignored here. The answer always comes from the wrapped
        // preparer, even when it will not be executed.
        if (null == this.preparable)
        {
            // ensure preparable could be created and checkParameters were executed
            checkParameters();
        }
        
        return this.preparable.useImplicitTransaction(); 
    }

    /**
     * Reads the property key and expected value and instantiates the wrapped preparer.
     * 
     * @throws SystemException if the preparer class cannot be instantiated
     */
    private void createPreparable() throws SystemException
    {
        this.propertyKey = getParameter(0).trim();
        this.propertyValue = getParameter(1).trim();
        Logger.debug(this, "Check property: {}={}", propertyKey, propertyValue);

        String preparableClassName = getParameter(2).trim();
        // get Preparable from redirect class name
        try
        {
            // The class needs a public no-argument constructor and must implement Preparable. A
            // failed cast is wrapped like any other instantiation error.
            this.preparable = (Preparable)Class.forName(preparableClassName).newInstance();
        }
        catch (Exception ex)
        {
            throw new SystemException("Error instantiating class " + preparableClassName, ex);
        }

        Logger.debug(this, "Preparer: {} sucessfully instantiated.", preparable.getClass()
                        .getName());
    }

    /**
     * Internal method to execute the wrapped preparable by its executionMethod by use
     * of reflection, if the checked property has the expected value.
     * 
     * @param executionMethod non NULL the execution method
     * @return true if no error have occurred
     */
    
    protected boolean execute(String executionMethod)
    {
        if (executePreparable)
        {
            Logger.debug(this, "Preparer {} will be executed: {}={}", this.preparable.getClass().getName(), 
                            this.propertyKey, this.propertyValue);
            return executePreparable(this.preparable, executionMethod);    
        }
        else
        {
            Logger.debug(this, "Preparer {} will not be executed: {}!={}, (expected={})", this.preparable.getClass().getName(), 
                            this.propertyKey, ConfigurationMgr.getString(this.propertyKey, null), this.propertyValue);
            
            // A skipped preparer counts as success.
            return true;
        }
    }

    
    /**
     * Method executes the given method of an preparable by use of reflection 
     * 
     * @param preparable a preparable to execute
     * @param executionMethod a method name to call
     * @return <code>true</code> if execution was  OK
     * <code>false</code> if an method do not exists of immediate executed method has invoked an exception 
     */
    private boolean executePreparable(Preparable preparable, String executionMethod)
    {
        if (null == preparable)
        {
            Logger.error(this, "No preparer defined!");
            return false;
        }

        // get class
        Class<?> aClass = preparable.getClass();
        
        // get method
        Method aMethod = null;
        try
        {
            // getMethod only finds public methods, and here only ones without parameters.
            aMethod = aClass.getMethod(executionMethod);
        }
        catch ( Exception e)
        {
            Logger.error(this, "Error getting method {} of preparer: ", executionMethod, e);
            return false;            
        }
        
        if (null == aMethod)
        {
            Logger.error(this, "Preparer {} does not defined method {}", preparable.getClass().getName(), executionMethod);
            return false;
        }
        
        // invoke method
        Object result = null;
        try
        {
            result = aMethod.invoke(preparable);
        }
        catch(Exception e)
        {
            Logger.error(this, "Error during execution: ", e);
            return false;
        }      
        
        // Only a Boolean result is taken as the outcome. Any other result counts as failure.
        if (result instanceof Boolean)
        {
            return ((Boolean) result).booleanValue();
        }    
        else
        {
            Logger.error(this, "For {} result is {}", preparable.getClass().getName(), result.getClass().getName());
            return false;
        }         
    }
   
}
