/*
 * Builds a localization context for a given application, with optional locale information, and
 * stores it under LocalizationContext so later pipelets can use it. The application is mandatory,
 * and its absence ends the pipelet with an exception.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * CreateLocalizationContextFromApplication
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.CreateLocalizationContextFromApplication
 */
public class CreateLocalizationContextFromApplication extends Pipelet {

    /**
     * Id name for mandatory input parameter.
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * Id name for mandatory output parameter.
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * Id name for optional input parameter.
     */
    public static final String DN_LOCALE_INFORMATION = "LocaleInformation";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        // Locale information is optional; if it is absent, null is passed on to
        // LocalizationContext.create unchanged.
        LocaleInformation localeInformation = (LocaleInformation) dict.get(DN_LOCALE_INFORMATION);

        Application application = (Application) dict.get(DN_APPLICATION);
        // A missing application throws rather than taking an error exit, so the output entry is
        // not written in that case.
        if (null == application) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION + "' not available in pipeline dictionary.");
        }

        dict.put(DN_LOCALIZATION_CONTEXT, LocalizationContext.create(application, localeInformation));

        return PIPELET_NEXT;
    }
}
