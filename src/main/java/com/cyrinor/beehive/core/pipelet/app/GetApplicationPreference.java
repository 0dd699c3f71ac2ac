package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;

import javax.inject.Inject;

/**
 * This pipelet gets a preference for a given application; it writes the preference value into the pipeline dictionary.
 *
 * <pre>
 * Pipeline Dictionary Attributes:
 * +----------------------------------+----+----+----------------------------------+
 * |Name                              |I/O |Req |Desc                              |
 * +----------------------------------+----+----+----------------------------------+
 * |DomainPreference                  | I  | no |Domain instance for which the   |
 * |                                  |    |    |special preference will be used.  |
 * +----------------------------------+----+----+----------------------------------+
 * |Application                       | I  | yes|Application object for which the  |
 * |                               |    |    |preference is requested.          |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreferenceKey          | I  | no |Preference keyword.               |
 * |                                  |    |    |If no key is setfrom input, the   |
 * |                                  |    |    |default value configured by the   |
 * |                                  |    |    |attribute                         |
 * |                                  |    |    |DefaultApplicationPreferenceKey   |
 * |                                  |    |    |will be used. At least one of the |
 * |                                  |    |    |keys has to be set.               |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreferenceStringValue  | O  | no |If the preference of the type     |
 * |                                  |    |    |'String' was requested and could  |
 * |                                  |    |    |be retrieved, the preference value|
 * |                                  |    |    |is returned in this parameter.    |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreferenceTextValue    | O  | no |If the preference of the type     |
 * |                                  |    |    |'Text' was requested and could be |
 * |                                  |    |    |retrieved, the preference value is|
 * |                                  |    |    |returned in this parameter.       |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreferenceIntValue     | O  | no |If the preference of the type     |
 * |                                  |    |    |'Integer' was requested and could |
 * |                                  |    |    |be retrieved, the preference value|
 * |                                  |    |    |is returned in this parameter.    |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreferenceDoubleValue  | O  | no |If the preference of the type     |
 * |                                  |    |    |'Double' was requested and could  |
 * |                                  |    |    |be retrieved, the preference value|
 * |                                  |    |    |is returned in this parameter.    |
 * +----------------------------------+----+----+----------------------------------+
 * |ApplicationPreference             | O  | no |If a preferences was retrieved    |
 * |                                  |    |    |Application Preference object     |
 * |                                  |    |    |[Application- Preference Object]. |
 * +----------------------------------+----+----+----------------------------------+
 * </pre>
 * <pre>
 * Return Codes:
 * +--------+-------------------------------------------------------------+
 * |Code    |Description                                                  |
 * +--------+-------------------------------------------------------------+
 * |0       |Error: See log File for further information!                 |
 * |1       |Preference was found and has been stored in the pipeline     |
 * |        |dictionary.                                                  |
 * |2       |Preference not found.                                        |
 * +--------+-------------------------------------------------------------+
 * </pre>
 *
 * <pre>
 * Examples:
 *    <b>Example 1: Get global & store preference of type 'String':</b
 *
 *    <Pipelet Name="GetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="Application">Global</Key>
 *        <Key Name="ApplicationPreferenceKey">SYSTEM_MODE.Value</Key>
 *        <Key Name="Type">String</Key>
 *    </Pipelet>
 *
 *    <Pipelet Name="SetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="Application">Mixed</Key>
 *        <Key Name="ApplicationPreferenceKey">SYSTEM_MODE.Value</Key>
 *        <Key Name="ApplicationPreferenceStringValue">global</Key>
 *        <Key Name="Type">String</Key>
 *    </Pipelet>
 *
 *    <b>Example 2: Get global & store preference with default value:</b
 *
 *    <Pipelet Name="GetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="Application">Global</Key>
 *        <Key Name="ApplicationPreferenceKey">THIS_INVALID_KEY</Key>
 *        <Key Name="Type">String</Key>
 *        <Key Name="DefaultApplicationPreferenceKey">SYSTEM_MODE.Value</Key>    
 *    </Pipelet>
 *
 *    <Pipelet Name="SetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="Application">Mixed</Key>
 *        <Key Name="ApplicationPreferenceKey">SYSTEM_MODE.Value</Key>
 *        <Key Name="ApplicationPreferenceStringValue">global</Key>
 *        <Key Name="Type">String</Key>
 *    </Pipelet>
 *
 *    <b>Example 3: Get domain preference of type 'Double':</b
 *
 *    <Pipelet Name="GetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="DomainPreference">SystemDomain</Key>
 *        <Key Name="ApplicationPreferenceKey">system.version</Key>
 *        <Key Name="Type">Double</Key>
 *    </Pipelet>
 *
 *    <b>Example 4: Get domain preference with default value:</b
 *
 *    <Pipelet Name="GetApplicationPreference"
 *             OPipelet="Decision">
 *        <Key Name="DomainPreference">SystemDomain</Key>
 *        <Key Name="ApplicationPreferenceKey">system.version</Key>
 *        <Key Name="Type">Double</Key>
 *        <Key Name="DefaultApplicationPreferenceKey">2.0</Key>    
 *    </Pipelet>
 *
 * </pre>
 */
public class GetApplicationPreference extends Pipelet
{
    /**
     * {@value}
     * Domain instance for which the application preference will be used.
     */
    public final static String DN_DOMAIN_PREFERENCE = "DomainPreference";

    /**
     * {@value}
     * [ Types.STRING ]
     * desc: The type of the preference
     * Supported Types: String, Integer, Double, Text
     */
    public final static String CN_TYPE = "Type";

    /**
     * {@value}
     * Input parameter:
     * Application object [com.cyrinor.beehive.core.capi.domain.Application] for which the preference is requested.
     */
    public final static String DN_APPLICATION = "Application";
    
    /**
     * {@value}
     * [ Types.STRING ]
     * desc: Key of the default application preference.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_KEY = "DefaultApplicationPreferenceKey";
    /**
     * init overwrites this with the configured value, which is null when the key is not
     * configured.
     */
    private String cfg_defaultApplicationPreferenceKey = "";

    /**
     * {@value}
     * Input parameter:
     * [ Types.STRING ]
     * desc: Key of the application preference. If not specified, DefaultApplicationPreferenceKey from pipelet configuration is used instead.
     *       At least one of the parameters has to be set.
     */
    public static final String DN_APPLICATION_PREFERENCE_KEY = "ApplicationPreferenceKey";

    /**
     * {@value}
     * Preference value for the type 'String'.<br />
     * OPT, returns the value of the application preference requested.
     */
    public static final String DN_APPLICATION_PREFERENCE_STRING_VALUE = "ApplicationPreferenceStringValue";

    /**
     * {@value}
     * Preference value for the type 'Text'.<br />
     * OPT, returns the value of the application preference requested.
     */
    public static final String DN_APPLICATION_PREFERENCE_TEXT_VALUE = "ApplicationPreferenceTextValue";

    /**
     * {@value}
     * Preference value for the type 'Integer'.<br />
     * OPT, returns the value of the application preference requested.
     */
    public static final String DN_APPLICATION_PREFERENCE_INT_VALUE = "ApplicationPreferenceIntValue";

    /**
     * {@value}
     * Preference value for the type 'Double'.<br />
     * OPT, returns the value of the application preference requested.
     */
    public static final String DN_APPLICATION_PREFERENCE_DOUBLE_VALUE = "ApplicationPreferenceDoubleValue";

    /**
     * {@value}
     * OPT, Application Preference object [com.cyrinor.beehive.core.capi.preference.ApplicationPreference] 
     */
    public static final String DN_APPLICATION_PREFERENCE = "ApplicationPreference";
    
    /*
    * Local variables
    */
    @Deprecated
    @Inject
    protected ApplicationPreferenceMgr            applicationPreferenceMgr;
    /**
     * The domain manager is used only as a fallback when the application has no such preference
     * and a domain is given.
     */
    @Deprecated
    @Inject
    protected DomainPreferenceMgr             domainPreferenceMgr;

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
     * Creates a new instance of GetApplicationPreference.
     */
    public GetApplicationPreference()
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
        Application   application      = (Application) dict.getRequired(DN_APPLICATION);
        // Optional: a domain allows a fallback to the domain preference with the same key.
        Domain        domainPreference         = (Domain) dict.getOptional(DN_DOMAIN_PREFERENCE);
        
         
        String        applicationPreferenceKey     = (String) dict.getOptional(DN_APPLICATION_PREFERENCE_KEY);

        // Only null triggers the default; an empty key from the dictionary is used as given.
        if (applicationPreferenceKey == null)
        {
            applicationPreferenceKey = cfg_defaultApplicationPreferenceKey;
            // Throws when neither the input nor DefaultApplicationPreferenceKey supplies a key.
            if (applicationPreferenceKey == null)
            {
                throw new PipeletExecutionException("No preference key defined netiher via configuration nor as input parameter.");
            }
        }
        
        // Looked up first both to expose the preference object and to decide which manager
        // supplies the typed value.
        ApplicationPreference pref = this.applicationPreferenceMgr.getPreference(applicationPreferenceKey, application);
        if (pref != null)
        {
            // The object is only written when it exists; no null is put under
            // ApplicationPreference.
            dict.put(DN_APPLICATION_PREFERENCE, pref);
        }
        
        // Found pref → application manager. No pref and no domain → application manager, so a miss
        // is reported by it. No pref but a domain → domain manager with the same key.
        boolean isApplicationPreference = pref != null || domainPreference == null;
        
        return putPreferenceInPipelineDictionary(dict, applicationPreferenceKey, domainPreference, application,
                        isApplicationPreference);
    }

    /**
     * Reads the value as the configured type from the chosen manager and writes it under the
     * matching output key. Returns 1 on success; returns 2 when the preference is missing or has
     * another type.
     */
    private int putPreferenceInPipelineDictionary(PipelineDictionary dict, String applicationPreferenceKey, 
                    Domain domainPreference, Application application, boolean isApplicationPreference)
    {
        try {
            // init only ever assigns one of the four constants, so no default branch is reached
            // after a successful init.
            switch (applicationPreferenceType) {
                case APPLICATION_PREFERENCETYPE_STRING: {
                    String value = null ;
                    if (isApplicationPreference) {
                        value = this.applicationPreferenceMgr.getStringPreference(applicationPreferenceKey, application);
                    } else {
                        value = this.domainPreferenceMgr.getStringPreference(applicationPreferenceKey, domainPreference);
                    }
                    dict.put(DN_APPLICATION_PREFERENCE_STRING_VALUE, value);
                } break;
                case APPLICATION_PREFERENCETYPE_INT: {
                    int value = 0;
                    if (isApplicationPreference) {
                        value = this.applicationPreferenceMgr.getIntPreference(applicationPreferenceKey, application);
                    } else {
                        value = this.domainPreferenceMgr.getIntPreference(applicationPreferenceKey, domainPreference);
                    }
                    // Boxed because the dictionary holds objects; the Integer and Double keys
                    // always get a value on success.
                    dict.put(DN_APPLICATION_PREFERENCE_INT_VALUE, new Integer(value));
                }  break;
                case APPLICATION_PREFERENCETYPE_DOUBLE: {
                    double value = 0.0;
                    if (isApplicationPreference) {
                        value = this.applicationPreferenceMgr.getDoublePreference(applicationPreferenceKey, application);
                    } else {
                        value = this.domainPreferenceMgr.getDoublePreference(applicationPreferenceKey, domainPreference);
                    }
                    dict.put(DN_APPLICATION_PREFERENCE_DOUBLE_VALUE, new Double(value));
                } break;
                case APPLICATION_PREFERENCETYPE_TEXT: {
                    String value = null ;
                    if (isApplicationPreference) {
                        // Text values are read through the string getters as well; only the output
                        // key differs from the String case.
                        value = this.applicationPreferenceMgr.getStringPreference(applicationPreferenceKey, application);
                    } else {
                        value = this.domainPreferenceMgr.getStringPreference(applicationPreferenceKey, domainPreference);
                    }
                    dict.put(DN_APPLICATION_PREFERENCE_TEXT_VALUE, value);
                } break;
            }
            return 1;
        }
        catch (PreferenceNotFoundException ex)
        {
            // A missing preference is an expected outcome: logged at debug only, exit 2.
            Logger.debug(this, "Preference '{}' not found.", applicationPreferenceKey);
            return 2;
        }
        catch (ValueTypeViolationException ex)
        {
            // The key exists but holds a different type; logged as a warning, exit 2.
            Logger.warn(this, "[bc_foundation] Exception.", ex);
            return 2;
        }
    }

    /**
     * Reads the pipelet configuration.
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        String cfg_type;

        // The default key is optional; execute fails only when the input key is missing too.
        cfg_defaultApplicationPreferenceKey = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_KEY);
        cfg_type = (String) getConfiguration().get(CN_TYPE);
        // Type is mandatory, and an unrecognised value also fails below. After init the type is
        // always one of the four constants.
        if (null == cfg_type)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_TYPE + "' not found in pipelet configuration.");
        }
        // The comparison is case-sensitive: "string" is rejected, only "String" matches.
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
            throw new PipelineInitializationException("Attribute '" + CN_TYPE + "' has an unsupported value.");
        }
    }
}
