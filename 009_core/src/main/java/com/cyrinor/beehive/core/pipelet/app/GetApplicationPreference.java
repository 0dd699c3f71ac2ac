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
 * Pipelet retrieving an application preference for a given application(s).
 * <br><br>
 * An application preference value can be overriden in the following way:
 * <ul>
 *  <li>The configuration value <i>DefaultApplicationPreferenceKey</i> maybe overriden by supplying the dictionary entry <i>ApplicationPreferenceKey</i>.</li>
 *  <li>
 *      In the case one application represents different (localized) catalogs, the dictionary value
 *      <i>DomainPreference</i> can be used to return a preference value related to this catalog (domain).
 * </ul>
 * <dl>
 * <dt>Input:</dt>
 * <dd>{@value GetApplicationPreference#DN_APPLICATION} (system input):
 * Required. The application whose preference value should be retrieved.
 * </dd>
 * <dd>{@value GetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_KEY} (configuration entry):
 * The key of the application preference.
 * </dd>
 * <dd>{@value GetApplicationPreference#DN_DOMAIN_PREFERENCE} (system input):
 * Optional factoring domain. This domain is used to evaluate the preference value <i>within</i> the scope of
 * the factoring domain if the application has no such preference. If not set the value is evaluated by the application object.
 * </dd>
 * <dd>
 *     {@value  GetApplicationPreference#CN_TYPE} (configuration entry)<br><br>
 *     The data type of the pipeline output parameter. The parameter value must be one of:
 *  * <ul>
 *         <li>String</li>
 *         <li>Integer</li>
 *         <li>Double</li>
 *     </ul>
 * </dd>
 * </dl>
 * <dl>
 * <dt>Output:</dt>
 * <dd><b>Depending on the channel name:</b> <dl>
 * <dt>{@link PipeletIf#PIPELET_NEXT}</dt>
 * <dd>{@value GetApplicationPreference#DN_APPLICATION_PREFERENCE} (if found):
 * The {@link ApplicationPreference} object resovled via the pipelet params <i>Application</i> and
 * the preference key, together with the typed preference value.
 * </dd>
 * <dt>{@link PipeletIf#PIPELET_ERROR}</dt>
 * <dd>The preference was not found or has a different value type; a log message is written.
 * </dd>
 * </dl>
 */
public class GetApplicationPreference extends Pipelet
{

    /**
     * Input key, the (current) domain of type <code>DC_SITE_DOMAIN</code> of that app whose preference
     * has to get. The factoring domain is used to determine if the <i>ApplicationPreferenceKey</i> lookup
     * must be performed within the scope of the factoring catalog or within the scope of the base application
     * domain (i.e. the default catagolgue of the app).
     */
    public static final String DN_DOMAIN_PREFERENCE = "DomainPreference";

    /**
     * Configuration entry that reflects the application preference type. This parameter must be set.
     */
    public static final String CN_TYPE = "Type";

    /**
     * Input key, the {@link Application application} resolved.
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * Configuration entry. The applicatin preference key. Ignored if the <i>ApplicationPreferenceKey</i>
     * dictionary value is given.
     */
    public static final String CN_DEFAULT_APPLICATION_PREFERENCE_KEY = "DefaultApplicationPreferenceKey";
    /**
     * Set in init from the raw configuration value, so it is null when
     * DefaultApplicationPreferenceKey is not configured. execute relies on that null to detect a
     * missing key.
     */
    private String cfg_defaultApplicationPreferenceKey = "";

    /**
     * Input key, the application preference key. If given, the <i>DefaultApplicationPreferenceKey</i>
     * is ignored. If the value is absent and the <i>DefaultApplicationPreferenceKey</i>
     * parameter is absent as well an exception is thrown.
     */
    public static final String DN_APPLICATION_PREFERENCE_KEY = "ApplicationPreferenceKey";

    /**
     * Output key, the string preference resolved via value <i>ApplicationPreferenceKey</i>.
     */
    public static final String DN_APPLICATION_PREFERENCE_STRING_VALUE = "ApplicationPreferenceStringValue";

    /**
     * Output key, the int preference resolved via value <i>ApplicationPreferenceKey</i>.
     */
    public static final String DN_APPLICATION_PREFERENCE_INT_VALUE = "ApplicationPreferenceIntValue";

    /**
     * Output key, the double preference resolved via value <i>ApplicationPreferenceKey</i>.
     */
    public static final String DN_APPLICATION_PREFERENCE_DOUBLE_VALUE = "ApplicationPreferenceDoubleValue";

    /**
     * Output key, the {@link ApplicationPreference application preference} resolved via parameters
     * <i>Application</i> and <i>ApplicationPreferenceKey</i>.
     */
    public static final String DN_APPLICATION_PREFERENCE = "ApplicationPreference";
    
    /**
     * Application preference manager.
     */
    @Deprecated
    @Inject
    protected ApplicationPreferenceMgr applicationPreferenceMgr;

    /**
     * Domain base preference manager.
     */
    @Deprecated
    @Inject
    protected DomainPreferenceMgr domainPreferenceMgr;

    // the application preference type supported by this pipelet 
    protected static final int APPLICATION_PREFERENCETYPE_STRING = 1;
    /**
     * These codes are only compared in the switch of putPreferenceInPipelineDictionary and must
     * stay distinct.
     */
    protected static final int APPLICATION_PREFERENCETYPE_INT = 2;
    protected static final int APPLICATION_PREFERENCETYPE_DOUBLE = 3;

    // The configuration string for the various preference types.
    public static final String CN_APPLICATION_PREFERENCETYPE_STRING = "String";
    /**
     * The configured Type must equal one of these strings exactly, because the match in init is
     * case-sensitive.
     */
    public static final String CN_APPLICATION_PREFERENCETYPE_INT = "Integer";
    public static final String CN_APPLICATION_PREFERENCETYPE_DOUBLE = "Double";

    
    // variable holding the application preference type
    protected int applicationPreferenceType;

    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {

        // standard entries 
        Application application = (Application)dict.getRequired(DN_APPLICATION);
        // When this domain is given, it is consulted only if the application itself has no
        // preference under the key.
        Domain domainPreference = (Domain)dict.getOptional(DN_DOMAIN_PREFERENCE);

        // get explicitly given ApplicationPreferenceKey
        String applicationPreferenceKey = (String)dict.getOptional(DN_APPLICATION_PREFERENCE_KEY);
        // Only a null key falls back to the configuration. An empty string from the dictionary is
        // used as given.
        if (applicationPreferenceKey == null)
        {
            applicationPreferenceKey = cfg_defaultApplicationPreferenceKey;
            // This is reached only when neither the dictionary nor the configuration supplies a
            // key.
            if (applicationPreferenceKey == null)
            {
                throw new PipeletExecutionException("No preference key defined netiher via configuration nor as input parameter.");
            }
        }

        // The preference object serves to choose the source below. A null result is not an error
        // by itself.
        ApplicationPreference applicationPreference = applicationPreferenceMgr.getPreference(applicationPreferenceKey, application);
        if (applicationPreference != null)
        {
            // ApplicationPreference is set only when the application holds the key. It stays in
            // the dictionary even if the typed read later takes the error exit.
            dict.put(DN_APPLICATION_PREFERENCE, applicationPreference);
        }
        
        // The application is the source when it has the preference or when no domain is given. The
        // domain is used only when both the preference is missing and a domain was supplied.
        // Example: a key missing on the application with DomainPreference set reads from the
        // domain manager; without DomainPreference it reads from the application manager.
        boolean isApplicationPreference = applicationPreference != null || domainPreference == null;
        return putPreferenceInPipelineDictionary(dict, applicationPreferenceKey, domainPreference, application, isApplicationPreference);
    }

    /**
     * Reads a preference value of the configured type from the
     * {@link ApplicationPreferenceMgr application preference manager} or the domain preference manager and stores
     * the value in the pipeline dictionary.
     *
     * @param dict dictionary of the current pipeline execution context.
     * @param applicationPreferenceKey the application preference key
     * @param domainPreference the {@link Domain domain}, whose preference should get if
     * <code>isApplicationPreference</code> is <code>false</code>.
     * @param application the {@link Application application}, whose preference should get if
     * <code>isApplicationPreference</code> is <code>true</code>.
     * @param isApplicationPreference true if the preference is read from the <code>application</code>, false if it is
     * read from the <code>domainPreference</code>.
     * @return following exit codes are possible:
     * <ul>
     *     <li>{@link Pipelet#PIPELET_NEXT}: if the preference value was stored.</li>
     *     <li>{@link Pipelet#PIPELET_ERROR}: if the preference was not found or has a different value type.</li>
     * </ul>
     */
    private int putPreferenceInPipelineDictionary(PipelineDictionary dict, String applicationPreferenceKey, Domain domainPreference, Application application, boolean isApplicationPreference)
    {
        // The typed value is read again through a manager rather than taken from the
        // ApplicationPreference object, so the domain fallback can use the same key.
        try
        {
            // The type of the output parameter is already validated in method init().
            switch (this.applicationPreferenceType)
            {
                // Only the three codes assigned in init are handled, and there is no default
                // branch.
                case GetApplicationPreference.APPLICATION_PREFERENCETYPE_STRING:
                    String value = null;
                    
                    if (isApplicationPreference)
                    {
                        value = applicationPreferenceMgr.getStringPreference(applicationPreferenceKey, application);
                    }
                    else
                    {
                        value = domainPreferenceMgr.getStringPreference(applicationPreferenceKey, domainPreference);
                    }
                    dict.put(DN_APPLICATION_PREFERENCE_STRING_VALUE, value);
                    break;

                case GetApplicationPreference.APPLICATION_PREFERENCETYPE_INT:
                    int intValue = 0;
                    
                    if (isApplicationPreference)
                    {
                        intValue = applicationPreferenceMgr.getIntPreference(applicationPreferenceKey, application);
                    }
                    else
                    {
                        intValue = domainPreferenceMgr.getIntPreference(applicationPreferenceKey, domainPreference);
                    }
                    // The value is boxed because dictionary entries are objects. The same applies
                    // to the double below.
                    dict.put(DN_APPLICATION_PREFERENCE_INT_VALUE, Integer.valueOf(intValue));
                    break;

                case GetApplicationPreference.APPLICATION_PREFERENCETYPE_DOUBLE:
                    
                    double dValue = 0;
                    if (isApplicationPreference)
                    {
                        dValue = applicationPreferenceMgr.getDoublePreference(applicationPreferenceKey, application);
                    }
                    else
                    {
                        dValue = domainPreferenceMgr.getDoublePreference(applicationPreferenceKey, domainPreference);
                    }
                    dict.put(DN_APPLICATION_PREFERENCE_DOUBLE_VALUE, Double.valueOf(dValue));
                    break;
            }
        }
        catch (PreferenceNotFoundException pnfe)
        {
            // A missing preference is expected, so it is only logged at debug level. The error
            // exit lets the pipeline branch.
            Logger.debug(this, "Preference '{}' not found.",applicationPreferenceKey);
            return PIPELET_ERROR;
        }
        catch (ValueTypeViolationException e)
        {
            // A stored type that differs from the configured Type is logged at warn level, unlike
            // a missing preference, and also takes the error exit.
            Logger.warn(this, "[bc_foundation] Exception.", e);
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }

    /**
     * Reads out the following configuration values:
     * <ul>
     *     <li>{@value GetApplicationPreference#CN_DEFAULT_APPLICATION_PREFERENCE_KEY}.</li>
     *     <li>{@value GetApplicationPreference#CN_TYPE}.</li>
     * </ul>
     *
     * @throws PipelineInitializationException if the basic data type is absent or not supported.
     * @throws SystemException if there is a problem with the preference manager.
     *
     * @see Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // Stored without any check, so null means the key must come from the dictionary on every
        // call.
        cfg_defaultApplicationPreferenceKey = (String)getConfiguration().get(CN_DEFAULT_APPLICATION_PREFERENCE_KEY);

        String cfg_type = (String)getConfiguration().get(CN_TYPE);

        // Type is mandatory and is checked at init. This way a bad configuration fails pipeline
        // initialization, not each execute call.
        if (null == cfg_type)
        {
            throw new PipelineInitializationException("Mandatory attribute '"
                                                      + CN_TYPE
                                                      + "' not found in pipelet configuration.");
        }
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
