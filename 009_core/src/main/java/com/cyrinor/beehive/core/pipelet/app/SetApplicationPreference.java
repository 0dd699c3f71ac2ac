package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;

import javax.inject.Inject;

/**
 * Pipelet setting an <i>application based</i> preference key for a given application.
 * <dl>
 * <dt>Input:</dt>
 * <dd>{@value SetApplicationPreference#DN_APPLICATION} (system input):
 * The <i>Application</i> whose preference value should be setup. If not found a {@link PipeletExecutionException exception} is thrown.
 * </dd>
 * <dd>{@value SetApplicationPreference#DN_APPLICATION_PREFERENCE_KEY} (optional)<br>
 * The key, which preference is to be set. If the dictionary value is absent the configuration key
 * {@value SetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_KEY} is taken.
 * </dd>
 * <dd>{@value SetApplicationPreference#DN_APPLICATION_PREFERENCE_VALUE} (system input)<br>
 * The value of type <i>String</i> to be set. Overwritten by the type specific
 * preference parameters {@value  SetApplicationPreference#DN_APPLICATION_PREFERENCE_STRING_VALUE},
 * {@value SetApplicationPreference#DN_APPLICATION_PREFERENCE_INT_VALUE} or {@value SetApplicationPreference#DN_APPLICATION_PREFERENCE_DOUBLE_VALUE},
 * if present, which correspond to the preference type configuration key {@value SetApplicationPreference#CN_TYPE}.
 * If not given the pipelet <b>tries</b> to get the value from the configuration key
 * {@value SetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_VALUE}.
 * </dd>
 * <dd>
 *     {@value  SetApplicationPreference#CN_TYPE} (configuration entry)<br><br>
 *     The data type of the preference value to set. The parameter value must be one of:
 *  * <ul>
 *         <li>String</li>
 *         <li>Integer</li>
 *         <li>Double</li>
 *     </ul>
 * </dd>
 * </dl>
 * <dl>
 * <dt>Output:</dt>
 * <dd><i>none</i></dd>
 * </dl>
 *
 */
public class SetApplicationPreference extends Pipelet
{
    /**
     * Configuration entry. The type of the preference value to store.
     */
    public static final String CN_TYPE = "Type";
    
    // class member variables

    /**
     * Input key, the <i>Application</i> which preference setting has to be
     * processed.
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * Configuration key, the preference key, whose value is to set. If not
     * provided here, the value has to be provided in the dictionary.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_KEY = "DefaultApplicationPreferenceKey";
    /**
     * Set in init from the raw configuration value, so it is null when not configured. execute
     * then reports a missing key through the error exit.
     */
    private String cfg_defaultApplicationPreferenceKey = "";

    /**
     * Configuration key, the application preference value, which preference is to set. If not
     * provided here, the value has to be provided in the dictionary.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_VALUE = "DefaultApplicationPreferenceValue";
    /**
     * Set in init from the raw configuration value, so it is null when not configured. It is only
     * used when no dictionary value applies.
     */
    private String cfg_defaultApplicationPreferenceValue = "";

    /**
     * Input key, the double preference value to set.
     */
    public static final String DN_APPLICATION_PREFERENCE_DOUBLE_VALUE = "ApplicationPreferenceDoubleValue";

    /**
     * Input key, the integer preference value to set.
     */
    public static final String DN_APPLICATION_PREFERENCE_INT_VALUE = "ApplicationPreferenceIntValue";

    /**
     * Input key, the preference key, whose value is to set. If not provided
     * here, the value is read from the configuration parameter
     * <i>DefaultApplicationPreferenceKey</i>.
     */
    public static final String DN_APPLICATION_PREFERENCE_KEY = "ApplicationPreferenceKey";

    /**
     * Input key, the string preference value to set.
     */
    public static final String DN_APPLICATION_PREFERENCE_STRING_VALUE = "ApplicationPreferenceStringValue";

    /**
     * Input key, the preference value to set, if no type specific preference
     * value type attribute is available. If the value is not provided the
     * preference value of parameter entry <i>DefaultApplicationPreferenceValue</i> is
     * taken as preference value.
     */
    public static final String DN_APPLICATION_PREFERENCE_VALUE = "ApplicationPreferenceValue";

    /**
     * Application preference manager.
     */
    @Deprecated
    @Inject
    protected ApplicationPreferenceMgr appPrefMgr;


    /* the application preference type supported by this pipelet */
    protected static final int APPLICATION_PREFERENCETYPE_STRING = 1;
    protected static final int APPLICATION_PREFERENCETYPE_INT = 2;
    protected static final int APPLICATION_PREFERENCETYPE_DOUBLE = 3;

    public static final String CN_APPLICATION_PREFERENCETYPE_STRING = "String";
    public static final String CN_APPLICATION_PREFERENCETYPE_INT = "Integer";
    public static final String CN_APPLICATION_PREFERENCETYPE_DOUBLE = "Double";

    protected int applicationPreferenceType;

    /**
     * Retrieves the attributes from the dictionary and sets the preference value.
     *
     * @param dict
     *            dictionary of the current pipeline execution context.
     * @return Following exit codes are possible:
     *         <ul>
     *             <li>{@link Pipelet#PIPELET_NEXT}: the preference was set.</li>
     *             <li>{@link Pipelet#PIPELET_ERROR}: no preference key was defined or the value could not be set.</li>
     *         </ul>
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        // The casts require the exact types String, Integer and Double. Any other type throws
        // ClassCastException, which is not caught below.
        String applicationPreferenceValue = (String)dict.get(DN_APPLICATION_PREFERENCE_VALUE);
        String applicationPreferenceStringValue = (String)dict.get(DN_APPLICATION_PREFERENCE_STRING_VALUE);
        String applicationPreferenceKey = (String)dict.get(DN_APPLICATION_PREFERENCE_KEY);
        Integer applicationPreferenceIntValue = (Integer)dict.get(DN_APPLICATION_PREFERENCE_INT_VALUE);
        Double applicationPreferenceDoubleValue = (Double)dict.get(DN_APPLICATION_PREFERENCE_DOUBLE_VALUE);

        /* standard entries */
        Application application = (Application)dict.get(DN_APPLICATION);

        // A missing Application throws, while a missing key only takes the error exit further
        // down.
        if (null == application)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION
                                                +
                                                "' not available in pipeline dictionary.");
        }

        // get explicitly given ApplicationPreferenceKey
        if (applicationPreferenceKey == null)
        {
            // get default one
            applicationPreferenceKey = cfg_defaultApplicationPreferenceKey;
        }

        // This is checked after the fallback, so it is null only when neither the dictionary nor
        // the configuration gives a key. An empty key is passed on to the manager.
        if (applicationPreferenceKey == null)
        {
            Logger.warn(this, "No application preference key defined");
            return PIPELET_ERROR;
        }
        try
        {
            // The type of the output parameter is already validated in method init().
            switch (applicationPreferenceType)
            {
                // Precedence is the typed String value, then ApplicationPreferenceValue, then the
                // configured default. The default may be null here. Typed inputs for the other
                // types are ignored.
                case SetApplicationPreference.APPLICATION_PREFERENCETYPE_STRING:
                    String sVal = null;

                    // now that we have the key, just call the manager
                    if (applicationPreferenceStringValue != null)
                    {
                    		sVal = applicationPreferenceStringValue;
                    }
                    else
                    {
                    		if (applicationPreferenceValue != null)
                        {
                        		sVal = applicationPreferenceValue;
                        }
                        else
                        {
                        		sVal = cfg_defaultApplicationPreferenceValue;
                        }
                    }
                    appPrefMgr.setStringPreference(applicationPreferenceKey, sVal, application);
                    break;

                // The precedence is the same, but the untyped and default strings are parsed. "42"
                // gives 42, while "4.2", " 42" or a null string throw NumberFormatException, which
                // leads to the error exit.
                case SetApplicationPreference.APPLICATION_PREFERENCETYPE_INT:
                     int nVal = 0;

                    // now that we have the key, just call the manager
                    if (applicationPreferenceIntValue != null)
                    {
                    	    nVal = applicationPreferenceIntValue.intValue();
                    }
                    else
                    {
                    	    if (applicationPreferenceValue != null)
                        {
                        	    nVal = Integer.parseInt(applicationPreferenceValue);
                        }
                        else
                        {
                        	    nVal = Integer.parseInt(cfg_defaultApplicationPreferenceValue);
                        }
                    }
                    appPrefMgr.setIntPreference(applicationPreferenceKey, nVal, application);
                    break;

                // The precedence is the same again. Double.parseDouble accepts surrounding spaces
                // and exponents, so " 1e3" gives 1000.0.
                case SetApplicationPreference.APPLICATION_PREFERENCETYPE_DOUBLE:

                
                    double dVal = 0;
                    
                    // now that we have the key, just call the manager
                    if (applicationPreferenceDoubleValue != null)
                    {
                   	dVal = applicationPreferenceDoubleValue.doubleValue();
                    }
                    else
                    {
                    		if (applicationPreferenceValue != null)
                        {
                        	    dVal = Double.parseDouble(applicationPreferenceValue);
                        }
                        else
                        {
                        	    if (cfg_defaultApplicationPreferenceValue == null)
                        	    {
                        	        Logger.warn(this, "No application preference value defined");
                        	        return PIPELET_ERROR;
                        	    }
                        	    dVal = Double.parseDouble(cfg_defaultApplicationPreferenceValue);
                        }
                        
                    }
                    appPrefMgr.setDoublePreference(applicationPreferenceKey, dVal, application);
                    break;
            }

        }
        catch (ValueTypeViolationException e)
        {
            // Manager failures are logged at warn level and turned into the error exit, so the
            // pipeline can branch instead of aborting.
            Logger.warn(this, "[bc_foundation] Exception", e);
            return PIPELET_ERROR;
        }
        catch (CreateException e)
        {
            Logger.warn(this, "[bc_foundation] Exception", e);
            return PIPELET_ERROR;
        }
        catch (java.lang.NumberFormatException e) {
            Logger.warn(this, "[bc_foundation] Exception", e);
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Reads out the following configuration values:
     * <ul>
     *     <li>{@value SetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_VALUE}.</li>
     *     <li>{@value SetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_KEY}.</li>
     *     <li>{@value SetApplicationPreference#CN_TYPE}.</li>
     * </ul>
     *
     * @throws PipelineInitializationException if the basic data type is absent or not supported.
     *
     * @see Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // All configuration values are read before Type is validated. Only Type is mandatory,
        // while the key and value defaults may stay null.
        cfg_defaultApplicationPreferenceValue = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_VALUE);

        cfg_defaultApplicationPreferenceKey = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_KEY);

        String cfg_type = (String)getConfiguration().get(CN_TYPE);

        if (null == cfg_type)
        {
            throw new PipelineInitializationException("Mandatory attribute '"
                                                      + CN_TYPE
                                                      + "' not found in pipelet configuration.");
        }
        // The comparison is case-sensitive, so "integer" is rejected as unsupported.
        if (CN_APPLICATION_PREFERENCETYPE_STRING.equals(cfg_type))
        {
            this.applicationPreferenceType = APPLICATION_PREFERENCETYPE_STRING;
        }
        else if (CN_APPLICATION_PREFERENCETYPE_INT.equals(cfg_type))
        {
            this.applicationPreferenceType = APPLICATION_PREFERENCETYPE_INT;
        }
        else if (CN_APPLICATION_PREFERENCETYPE_DOUBLE.equals(cfg_type))
        {
            this.applicationPreferenceType = APPLICATION_PREFERENCETYPE_DOUBLE;
        }
        else
        {
            throw new PipelineInitializationException("Attribute '" + CN_TYPE + "' has an unsupported value.");
        }
    }
}
