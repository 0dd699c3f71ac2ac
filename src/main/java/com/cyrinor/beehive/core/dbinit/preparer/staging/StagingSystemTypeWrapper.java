package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This preparer wrapps the preparer, defined in the first parameter, and
 * executes them when the system type defined in the second parameter matches
 * the active system type
 * 
 */
public class StagingSystemTypeWrapper extends Preparer
{

    // the wrapped preparer
    private Preparable preparable  = null;

    // business system type is one of "editing" or "live"
    // preperable will only be executed when its systemtype
    // matches with the business system type
    private String stagingSystemType = null;

    // holds the system type of the current processed preparer
    private String preparableSystemType = null;

    // condition to indicate if the preparable should be executed
    private boolean executePreparable = false;


    /**
     * Only the exact value LIVE maps to "live". Every other type, including NONE, runs the wrapped
     * preparers registered for "editing".
     */
    public StagingSystemTypeWrapper()
    {
        // get the current business system type which can only be one of "editing" or "live".
    	String systemType = NamingMgr.getManager(StagingMgr.class).getStagingSystemType();
    	if("LIVE".equals(systemType))
        {
    		stagingSystemType = "live";
        }
    	else
        {
    		stagingSystemType = "editing";
        }
    }


    /**
     * Checks the parameter.<br>
     * The first parameter supplies the preperable class name,<br>
     * for the second parameter the business system type is expected.<br>
     * @return true if the checkParameters() method of the wrapped preparer returns true
     *               or the wrapped preparer will not be executed
     *         false otherwise.
     */
    @Override
    public boolean checkParameters()
    {
        Logger.debug(this, "Method checkParameters() started.");
        // Parameter 0 is the wrapped class name and parameter 1 its system type; the rest go to
        // the wrapped preparer. Each call creates a new wrapped instance, replacing the previous
        // one.
        String[] lparameters = getParameters();
        for(String parameter : lparameters)
        {
            Logger.debug(this, "Method checkParameters() parameter={}", parameter);
        }

        // ensure the preperable is created
        this.createPreparable();

        // now we check for the system types
        if (preparableSystemType.equalsIgnoreCase(stagingSystemType))
        {
            // yes, preparable should be executed.
            this.executePreparable = true;
        }

        // The system type match is case-insensitive, so "live" and "LIVE" are equal. When the
        // types do not match, the wrapped preparer's own parameter check is not run.
        if (this.executePreparable)
        {
            // wrapped preparer should be executed.
            // forward the original arguments to the wrapped preparer without the leading two arguments.
        	String[] originParameters = getParameters();
        	// Drops the first two parameters. With five parameters, the wrapped preparer gets the
        	// three values at indices 2 to 4.
        	String[] parameters = new String[originParameters.length - 2];
        	int i = 2;
        	int j = 0;
        	while(i < originParameters.length)
        	{
        		parameters[j] = originParameters[i];
        		i++;
        		j++;
        	}
            this.preparable.setParameters(parameters);
            // now check the parameters of the wrapped preparer
            return this.preparable.checkParameters();
        }
        // wrapped preparer should not be executed. that's okay.
        // return true to ensure correct execution of class.
        return true;
    }

    /**
     * Execute the preparable specified in the first parameter if the system type
     * define in the second parameter matches the active system type.<br>
     * 
     * @return true if the wrapped preparer was not executed or
     *              did execute returning true.
     * 
     */
    @Override
    public boolean prepare()
    {
        Logger.debug(this, "Method prepare() started.");
        return this.execute("prepare"); 
    }


    /**
     * Migrate the preparable specified in the first parameter if the system type
     * define in the second parameter matches the active system type.<br>
     * 
     * @return true if the wrapped preparer was not executed or
     *              did execute returning true.
     * 
     */
    @Override
    public boolean migrate()
    {
        Logger.debug(this, "Method migrate() started.");
        // This differs from prepare only in the method name that execute invokes by reflection.
        return this.execute("migrate"); 
    }


    /**
     * overwritten in order to process wrapped preparer if necessary
     */
    @Override
    public boolean useImplicitTransaction()
    {
        // Some Preparer need a transaction.
        if (null==this.preparable)
        {
            // Creates the wrapped preparer if needed, so its answer can be returned even when it
            // will not be executed.
            this.checkParameters();
        }
        Logger.debug(this, "Method useImplicitTransaction() started.");
        return this.preparable.useImplicitTransaction();
    }

    /**
     * overwritten for debug purpose ONLY!
     */
    @Override
    public void setParameters(String[] params)
    {
        Logger.debug(this, "#setParameters: params.length={}", Integer.valueOf(params.length));
        for(String param : params)
        {
            Logger.debug(this, "#setParameters: params={}", param);
        }

        super.setParameters(params);
    }



    // ----------------------------------------------------------
    // private method area
    // ----------------------------------------------------------

    /**
     * Create the class of the wrapped preparer as defined in the first parameter.
     */
    private void createPreparable() throws SystemException
    {

        // At least two parameters are required, and both are trimmed before use.
        String preparableClassName = this.getParameter(0).trim();
        Logger.debug(this, "Wrapped preparer class: {}", preparableClassName);

        preparableSystemType = this.getParameter(1).trim();
        Logger.debug(this, "System type of preparer: {}", preparableSystemType);

        try
        {
            // The class needs a public no-argument constructor. A class not implementing
            // Preparable fails the cast with ClassCastException, which is wrapped below.
            this.preparable = (Preparable) Class.forName(preparableClassName).newInstance();
        }
        catch(ClassNotFoundException cnfex)
        {
            Logger.error(this, cnfex.getMessage(), cnfex);
            throw new SystemException(cnfex);
        }
        catch(ClassCastException ccex)
        {
            Logger.error(this, ccex.getMessage(), ccex);
            throw new SystemException(ccex);
        }
        catch(InstantiationException iex)
        {
            Logger.error(this, iex.getMessage(), iex);
            throw new SystemException(iex);
        }
        catch(IllegalAccessException iaex)
        {
            Logger.error(this, iaex.getMessage(), iaex);
            throw new SystemException(iaex);
        }

        Logger.debug(this, "Preparer: {} sucessfully instantiated.", this.preparable.getClass().getName());
    }

    /**
     * Execute the given method of the wrapped preparable if its system type matches
     * and return true or false.
     * @param executionMethod name of the method which should be executed
     * @return true or false, depending on the methods return value
     */
    protected boolean execute(String executionMethod)
    {
        // A system type that does not match counts as success.
        if (this.executePreparable)
        {
            // invoke the preparer and indicate wether the wrapped preparer executed as expected
            Logger.debug(this, "Preparer {} will be executed. Current system type '{}' matches system type of preparer '{}'.",
                         preparable.getClass().getName(), this.stagingSystemType, this.preparableSystemType);

            return executePreparable(this.preparable, executionMethod);
        }

        Logger.debug(this, "Preparer {} will not be executed. Prepared should be executed on '{}'." + "Current system type is '{}'.",
                     this.preparable.getClass().getName(), this.preparableSystemType , this.stagingSystemType);

        // preparable is not executed ==> everything okay
        return true;
    }

    /**
     * Executes the preparer with the parameter of the preparer.
     * @param preparable the preparer
     * @param executionMethod name of the method which should be executed
     * @return true or false, depending on the methods return value
     */
    private boolean executePreparable(Preparable preparable, String executionMethod)
    {
        if (null == preparable)
        {
            Logger.error(this, "#executePreparable: no preparer");
            return false;
        }

        // get the method
        Class<?> aClass = preparable.getClass();
        Method aMethod = null;
        try
        {
            // Finds only public methods without parameters, including inherited ones.
            aMethod = aClass.getMethod(executionMethod);
        }
        catch(SecurityException e)
        {
            Logger.error(this, "#executePreparable: ", e);
        }
        catch(NoSuchMethodException e)
        {
            Logger.error(this,"#executePreparable: ", e);
        }

        // A failed lookup was only logged above, and it surfaces here as false.
        if (null==aMethod)
        {
            Logger.error(this, "#executePreparable: no method for " + executionMethod);
            return false;
        }

        // Execute the method.
        Object result = null;
        try
        {
            // An exception from the wrapped method arrives as InvocationTargetException. It is
            // logged and leaves result null, which gives false.
            result = aMethod.invoke(preparable);
        }
        catch(IllegalArgumentException e)
        {
            Logger.error(this, "#executePreparable: ", e);
        }
        catch(IllegalAccessException e)
        {
            Logger.error(this, "#executePreparable: ", e);
        }
        catch(InvocationTargetException e)
        {
            Logger.error(this, "#executePreparable: ", e);
        }

        // A void method also yields null from invoke, so it reports failure too.
        if (null==result)
        {
            Logger.error(this, "executePreparable: no result for {}", preparable.getClass().getName());
            return false;
        }

        // evaluate the result and return it
        if (result instanceof Boolean)
        {   // return the result
            return ((Boolean)result).booleanValue();
        }

        // Any return value that is not a Boolean counts as failure.
        Logger.error(this, "#executePreparable: for {} result is {}", preparable.getClass().getName(), result.getClass().getName());
        return false;
    }

}
