package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Collection;

import javax.inject.Inject;

/**
 * Returns the localized text of the given key.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'Locale' <I>value type</I>:&nbsp;LocaleInformation
 * <DD><I>parameter name</I>:&nbsp;'Key' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'Params' <I>value type</I>:&nbsp;Collection&lt;Object&gt;
 * </DL>
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'LocalizedText' <I>value type</I>:&nbsp;String
 * </DL>
 * Returns 1 if a text was found, 2 otherwise.
 */
public class GetLocalizedTextByKey extends Pipelet
{
    /**
     * Input parameter : Current locale.
     */
    public static final String DN_LOCALE = "Locale";
    /**
     * Input parameter : Key to lookup.
     */
    public static final String DN_KEY = "Key";
    /**
     * Output parameter : Localized text.
     */
    public static final String DN_LOCALIZED_TEXT = "LocalizedText";
    /**
     * Parameter for translation replacements.
     */
    public static final String DN_PARAMS = "Params";

    @Inject
    private LocalizationProvider localizationProvider;

    @Override
    public int execute(PipelineDictionary dict)
    {
        Collection<?> params = (Collection)dict.getOptional(DN_PARAMS);
        String key = (String)dict.getRequired(DN_KEY);
        LocaleInformation locale = (LocaleInformation)dict.getOptional(DN_LOCALE);
        // When no locale is given, the current request's locale is used.
        if ( locale == null )
        {
            locale = Request.getCurrent().getLocale();
        }

        // The context is built from the locale alone. Without Params, null is passed instead of an
        // empty array.
        String result = localizationProvider.getText(LocalizationContext.create(locale), key, (params != null ? params.toArray():null));

        dict.put(DN_LOCALIZED_TEXT, result);

        // Connector 2 when the provider returns null; LocalizedText is still written, holding
        // null.
        return (result != null) ? 1:2;
    }
}
