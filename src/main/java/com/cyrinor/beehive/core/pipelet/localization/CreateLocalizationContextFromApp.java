package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Creates a localization context based on an assigned app. If neither an app nor an application type
 * is found as input parameter, an Exception is thrown.
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.CreateLocalizationContextFromApp
 */
public class CreateLocalizationContextFromApp extends Pipelet {

    /**
     * Id of input parameter of locale information.
     */
    public static final String DN_LOCALE_INFORMATION = "LocaleInformation";

    /**
     * Id of output parameter of localization context.
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * Input parameter for App.
     */
    public static final String DN_APP = "App";

    /**
     * Input parameter for owning domain.
     */
    public static final String DN_OWNING_DOMAIN = "OwningDomain";

    /**
     * Input parameter for application type.
     */
    public static final String DN_APPLICATION_TYPE = "ApplicationType";

    /**
     * Resolves the application type from App or ApplicationType, and App wins when both are given.
     * OwningDomain is required; LocaleInformation is optional and passed on as null when absent.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        Domain owningDomain = (Domain)dict.getRequired(DN_OWNING_DOMAIN);
        ApplicationType applicationType = (ApplicationType) dict.getOptional(DN_APPLICATION_TYPE);
        
        App app = (App) dict.getOptional(DN_APP);

        if(null != app) {
            // App is accepted only if it also implements ApplicationType. Any other App aborts the
            // pipelet rather than falling back to the ApplicationType parameter.
            if (app instanceof ApplicationType) {
                applicationType = (ApplicationType) app;
            }
            else {
                throw new PipeletExecutionException("Input parameter '" + DN_APP + "' not a " + ApplicationType.class.getSimpleName());
            }
        }
        
        if(applicationType == null) {
            throw new PipeletExecutionException("Input parameter '" + DN_APP + "' or '" + DN_APPLICATION_TYPE + "' must be defined");
        }

        LocaleInformation localeInformation = (LocaleInformation) dict.get(DN_LOCALE_INFORMATION);

        dict.put(DN_LOCALIZATION_CONTEXT, LocalizationContext.create(applicationType, owningDomain, localeInformation));

        return PIPELET_NEXT;
    }
}
