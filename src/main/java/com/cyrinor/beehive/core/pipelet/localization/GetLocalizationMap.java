/*
 * Puts into the pipeline dictionary a read-only map that looks up a localized text each time a key
 * is read, rather than copying texts up front. execute takes the required prefix and the optional
 * application and locale; it falls back to the request's execution application when none is given
 * and passes the locale on as it stands. The inner LocalizationMap is non-static, so every lookup
 * goes through this pipelet's injected localizationProvider. Each get prepends the prefix and
 * queries the provider with a context built once per map. The pipelet always returns 1.
 */
package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Get a map for accessing localized resources.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'Prefix' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'Locale' <I>value type</I>:&nbsp;LocaleInformation
 * <DD><I>parameter name</I>:&nbsp;'Application' <I>value type</I>:&nbsp;Application
 * </DL>
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'LocalizationMap' <I>value type</I>:&nbsp;Map
 * </DL>
 */
public class GetLocalizationMap extends Pipelet
{
    /**
     * Prefix of key
     */
    public static final String DN_PREFIX = "Prefix";

    /**
     * Locale
     */
    public static final String DN_LOCALE = "Locale";

    /**
     * The current application
     */
    public static final String DN_APPLICATION = "Application";

    /**
     * The localization map
     */
    public static final String DN_LOCALIZATION_MAP = "LocalizationMap";

    @Inject
    private LocalizationProvider localizationProvider;

    // --------------------------------------------------------------------------------------------------
    // PIPELET IMPLEMENTATION
    // --------------------------------------------------------------------------------------------------

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String prefix = (String)dict.getRequired(DN_PREFIX);
        Application application = (Application)dict.getOptional(DN_APPLICATION);
        if ( application == null )
        {
            // Fallback when the dictionary holds no application, so the map is always created with
            // an application.
            application = Request.getCurrent().getExecutionApplication();
        }
        LocaleInformation locale = (LocaleInformation)dict.getOptional(DN_LOCALE);
        // No text is fetched here; lookups happen later, whenever a caller reads from the map.
        dict.put(DN_LOCALIZATION_MAP,new LocalizationMap(prefix, application, locale));

        return 1;
    }

    /**
     * Map implementation to get access to localized texts by key
     */
    public class LocalizationMap extends AbstractMap<String,String>
    {
        private final String prefix;
        private final LocalizationContext context;

        public LocalizationMap(String prefix, Application application, LocaleInformation locale)
        {
            this.prefix = prefix;
            // The context is built once, so every lookup through this map uses the application and
            // locale captured at execute time.
            this.context = LocalizationContext.create(application, locale);
        }

        @Override
        public boolean containsKey( Object key )
        {
            // A key counts as present only when the provider returns non-null text for it.
            return get(key) != null;
        }

        @Override
        public String get( Object key )
        {
            // Keys must be Strings, or the cast throws ClassCastException. With prefix "checkout."
            // the key "title" is looked up as "checkout.title"; with a null prefix the key is used
            // unchanged.
            String realKey = (String)key;
            if ( this.prefix != null )
            {
                realKey = this.prefix + realKey;
            }
            return localizationProvider.getText(this.context, realKey);
        }

        @Override
        public Set<Map.Entry<String,String>> entrySet()
        {
            // AbstractMap builds size, isEmpty, iteration, values and equals on entrySet, so all
            // of them throw too; only get and containsKey work on this map.
            throw new java.lang.UnsupportedOperationException();
        }

    }
}
