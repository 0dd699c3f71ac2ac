package com.cyrinor.beehive.core.pipelet.lookup;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import javax.inject.Inject;

/**
 * Pipelet to create a instance by looking up the naming service.
 */
public class LookupInstance extends Pipelet
{

    /**
     * Type of the instance (can be "Provider","Factory","Service","Manager")
     */
    public static final String CN_TYPE = "Type";
    /**
     * Set by init, which throws when the attribute is missing, so after init this is never null;
     * an empty string still passes.
     */
    private String cfg_Type = "";

    /**
     * Dictionary Name which holds the instance
     */
    public static final String DN_OBJECT = "Object";

    /**
     * Name of the instance
     */
    public static final String CN_NAME = "Name";
    private String cfg_Name = "";

    /**
     * Naming Manager
     */
    @Inject
    private NamingMgr namingMgr;

	/**
     * This Method creates the instance by looking up the naming service
	 *
	 * @param dict the pipeline dictionary
	 * @throws PipeletExecutionException
	 */
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "'Type' (" + cfg_Type + ") of '" +  CN_NAME + "' (" + cfg_Name + ")"); //$NON-NLS-1$ //$NON-NLS-2$

        // Stays null when the type matches none of the four names. The match is case-sensitive, so
        // "provider" finds nothing.
        Object result = null;

        /*
         * lookup the real provider
         */
        if(cfg_Type.equals("Provider")) //$NON-NLS-1$
            result = namingMgr.lookupProvider(cfg_Name);
        else if(cfg_Type.equals("Manager")) //$NON-NLS-1$
            result = namingMgr.lookupManager(cfg_Name);
        else if(cfg_Type.equals("Factory")) //$NON-NLS-1$
            result = namingMgr.lookupFactory(cfg_Name);
        else if(cfg_Type.equals("Service")) //$NON-NLS-1$
            result = namingMgr.lookupService(cfg_Name);

        // A missing instance is only a warning. The pipelet still stores null under Object and
        // continues on PIPELET_NEXT.
        if (result == null)
            Logger.log(LogScope.WARN, "core", this, "core.Warning", "No instance found " + "'Type' (" + cfg_Type + ")' of '" + CN_NAME + "' (" + cfg_Name + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        else
            Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "'Type' (" + cfg_Type + ") of '" + CN_NAME + "' (" + cfg_Name + ") = " + result); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        /*
         * pass the instance in the dictionary
         */
        dict.put(DN_OBJECT, result);

        return PIPELET_NEXT;
    }

	/**
	 * This Method reads the attributes 'Name' and 'Type' from the configuration
     */
    public void init() throws PipelineInitializationException
    {
        // Both attributes are mandatory, so a misconfigured pipelet fails at initialization rather
        // than at execution.
        cfg_Name = (String) getConfiguration().get(CN_NAME);

        if (null == cfg_Name)
            throw new PipelineInitializationException("Mandatory attribute '" + CN_NAME + "' not found in pipelet configuration.");

        // The type is not checked against the four known names here; an unknown value only gives a
        // null result in execute.
        cfg_Type = (String) getConfiguration().get(CN_TYPE);

        if (null == cfg_Type)
            throw new PipelineInitializationException("Mandatory attribute '" + CN_TYPE + "' not found in pipelet configuration.");
    }
}
