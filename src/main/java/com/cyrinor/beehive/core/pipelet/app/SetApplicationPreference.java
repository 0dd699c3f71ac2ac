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
 * This pipelet sets a preference of the configured type for a given application.
 */
public class SetApplicationPreference extends Pipelet
{
    /**
     * {@value}
     * [ Types.STRING ]
     * desc: This is the type of the preference. It decides, which of the parameters 
     * ApplicationPreferenceValue or ApplicationPreferenceStringValue,
     * ApplicationPreferenceTextValue, ApplicationPreferenceIntValue or
     * ApplicationPreferenceDoubleValue will be used.
     * 
     * Supported Types: String, Integer, Double, Text
     */
    public final static String CN_TYPE = "Type";

    /**
     * Application object the preference is set for.
     */
    public final static String DN_APPLICATION = "Application";
    
    /**
     * {@value}
     * Key of the default application preference.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_KEY = "DefaultApplicationPreferenceKey";
    /**
     * Replaced in init; null when the key is not configured.
     */
    private String cfg_defaultApplicationPreferenceKey = "";

    /**
     * Default value of the preference.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_VALUE = "DefaultApplicationPreferenceValue";

    /**
     * Replaced in init; null when no default value is configured.
     */
    private String cfg_defaultApplicationPreferenceValue = "";

    /**
     * {@value}
     * Type Double value
     */
    public static final String DN_APPLICATION_PREFERENCE_DOUBLE_VALUE = "ApplicationPreferenceDoubleValue";
    
    /**
     * {@value}
     * Int value
     */
    public static final String DN_APPLICATION_PREFERENCE_INT_VALUE = "ApplicationPreferenceIntValue";
    
    /**
     * Key of the application preference.  
     */
    public static final String DN_APPLICATION_PREFERENCE_KEY = "ApplicationPreferenceKey";

    /**
     * String value
     */
    public static final String DN_APPLICATION_PREFERENCE_STRING_VALUE = "ApplicationPreferenceStringValue";
    
    /**
     * Text value
     */
    public static final String DN_APPLICATION_PREFERENCE_TEXT_VALUE = "ApplicationPreferenceTextValue";

    /**
     * optional preference value for the preference. If not set, 
     * the default value will be used.
     */
    public static final String DN_APPLICATION_PREFERENCE_VALUE = "ApplicationPreferenceValue";
    
    /*
    * Local variables
    */
    @Deprecated
    @Inject
    protected ApplicationPreferenceMgr            appPrefMgr;

    /**
     * One of the supported preference types: String
     */
    protected final static int APPLICATION_PREFERENCETYPE_STRING = 1;
    
    /**
     * One of the supported preference types: Integer
     */
    protected final static int APPLICATION_PREFERENCETYPE_INT = 2;
    
    /**
     * One of the supported preference types: Double
     */
    protected final static int APPLICATION_PREFERENCETYPE_DOUBLE = 3;
    
    /**
     * One of the supported preference types: Text
     */
    protected final static int APPLICATION_PREFERENCETYPE_TEXT = 4;

    /**
     * Key of the supported preference types: String
     */
    public final static String CN_APPLICATION_PREFERENCETYPE_STRING = "String";
    
    /**
     * Key of the supported preference types: Integer
     */
    public final static String CN_APPLICATION_PREFERENCETYPE_INT = "Integer";
    
    /**
     * Key of the supported preference types: Double
     */
    public final static String CN_APPLICATION_PREFERENCETYPE_DOUBLE = "Double";
    
    /**
     * Key of the supported preference types: Text
     */
    public final static String CN_APPLICATION_PREFERENCETYPE_TEXT = "Text";
    
    /**
     * The type of the application preference to use. It corresponds to one of the
     * above defined APPLICATION_PREFERENCETYPE_* constants.
     */
    protected int applicationPreferenceType;


    /**
     * Creates a new instance of SetApplicationPreference.
     */
    public SetApplicationPreference()
    {
        super();
    }

    /**
     * @param dict
     *            the global dictionary
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get the parameter
        String        applicationPreferenceValue = (String) dict.get(DN_APPLICATION_PREFERENCE_VALUE);
        // For each type the value is taken in this order: the typed input, then the generic
        // ApplicationPreferenceValue string, then the configured default.
        String        applicationPreferenceStringValue = (String) dict.get(DN_APPLICATION_PREFERENCE_STRING_VALUE);
        String        applicationPreferenceTextValue = (String) dict.get(DN_APPLICATION_PREFERENCE_TEXT_VALUE);
        String        applicationPreferenceKey = (String) dict.get(DN_APPLICATION_PREFERENCE_KEY);
        Integer       applicationPreferenceIntValue = (Integer) dict.get(DN_APPLICATION_PREFERENCE_INT_VALUE);
        Double        applicationPreferenceDoubleValue = (Double) dict.get(DN_APPLICATION_PREFERENCE_DOUBLE_VALUE);
        Application application      = (Application) dict.get(DN_APPLICATION);
        // Only Application is mandatory; key and value can come from the configuration.
        if (null == application)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION + "' not available in pipeline dictionary.");
        }
        
        // Only null triggers the default; an empty key is used as given.
        if (applicationPreferenceKey == null)
            applicationPreferenceKey = cfg_defaultApplicationPreferenceKey;
        
        // Without any key, this logs a warning and exits 2, with nothing written.
        if (applicationPreferenceKey == null)
        {
            Logger.warn(this, "No application preference key defined");
            return 2;
        }
        
        try {

            // The type is fixed by init; it decides which typed input is read and which setter is
            // called.
            switch (this.applicationPreferenceType) {
            case APPLICATION_PREFERENCETYPE_STRING: {
                String value ;
                if (applicationPreferenceStringValue != null) {
                    value = applicationPreferenceStringValue;
                } else if (applicationPreferenceValue != null) {
                    value = applicationPreferenceValue;
                } else {
                    // The configured default can be null here, and it is passed on as is.
                    value = this.cfg_defaultApplicationPreferenceValue;
                }

                this.appPrefMgr.setStringPreference(applicationPreferenceKey, value, application);
            } break;
            case APPLICATION_PREFERENCETYPE_INT: {
                int value;
                if (applicationPreferenceIntValue != null) {
                    value = applicationPreferenceIntValue.intValue();
                } else if (applicationPreferenceValue != null) {
                    // The generic value is parsed, for example "12" gives 12. "12.5" throws
                    // NumberFormatException, which leads to exit 2 with nothing stored.
                    value = Integer.parseInt(applicationPreferenceValue);
                } else {
                    // Integer.parseInt(null) throws NumberFormatException, so a missing default
                    // with no input ends in exit 2.
                    value = Integer.parseInt(this.cfg_defaultApplicationPreferenceValue);
                }

                this.appPrefMgr.setIntPreference(applicationPreferenceKey, value, application);
            }  break;
            case APPLICATION_PREFERENCETYPE_DOUBLE: {
                double value ;
                if (applicationPreferenceDoubleValue != null) {
                    value = applicationPreferenceDoubleValue.doubleValue();
                } else if (applicationPreferenceValue != null) {
                    // Parsed with Double.parseDouble, for example "2.5" gives 2.5 and "2" gives
                    // 2.0.
                    value = Double.parseDouble(applicationPreferenceValue);
                } else {
                    // As for Integer, a missing default with no input ends in exit 2.
                    if (this.cfg_defaultApplicationPreferenceValue == null) {
                        throw new NumberFormatException("null");
                    }
                    value = Double.parseDouble(this.cfg_defaultApplicationPreferenceValue);
                }

                this.appPrefMgr.setDoublePreference(applicationPreferenceKey, value, application);
            } break;
            case APPLICATION_PREFERENCETYPE_TEXT: {
                String value ;
                if (applicationPreferenceTextValue != null) {
                    value = applicationPreferenceTextValue;
                } else if (applicationPreferenceValue != null) {
                    value = applicationPreferenceValue;
                } else {
                    value = this.cfg_defaultApplicationPreferenceValue;
                }

                this.appPrefMgr.setTextPreference(applicationPreferenceKey, value, application);
            } break;
            }
            return 1;
        }
        catch (ValueTypeViolationException | CreateException | NumberFormatException ex)
        {
            // Parsing happens before the setter call, so a parse failure leaves the stored
            // preference unchanged.
            Logger.warn(this, "[bc_foundation] Exception", ex);
            return 2;
        }
    }

    /**
     * Reads the pipelet configuration.
     */
    public void init() throws PipelineInitializationException
    {
        String cfg_type;

        // Both defaults are optional and read before the mandatory Type is checked.
        cfg_defaultApplicationPreferenceValue = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_VALUE);
        cfg_defaultApplicationPreferenceKey = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_KEY);
        cfg_type = (String) getConfiguration().get(CN_TYPE);
        // Type is mandatory, and an unrecognised value also fails below. The comparison is
        // case-sensitive, so after init the type is always one of the four constants.
        if (null == cfg_type)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_TYPE
                            + "' not found in pipelet configuration.");
        }
        if (CN_APPLICATION_PREFERENCETYPE_STRING.equals(cfg_type))
        {
            this.applicationPreferenceType = APPLICATION_PREFERENCETYPE_STRING;
        }
        else if (CN_APPLICATION_PREFERENCETYPE_TEXT.equals(cfg_type))
        {
            this.applicationPreferenceType = APPLICATION_PREFERENCETYPE_TEXT;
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
            throw new PipelineInitializationException("Attribute '" + CN_TYPE
                            + "' has an unsupported value.");
        }
    }
}
