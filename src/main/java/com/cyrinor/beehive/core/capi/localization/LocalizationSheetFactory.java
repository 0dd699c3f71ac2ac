package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import java.util.List;

/**
 * This interface defines the API for any class that is able to provide a
 * set of searchable RepositorySheets. Those RepositorySheets delegate to
 * several real sheets, depending on the context, which could be a domain
 * and a locale.
 *
 */

public interface LocalizationSheetFactory
{

    /**
     * Creates a list of localizationSheets. The sheets may be a resource bundle,
     * a database or return serialized resource files.
     * This list describes a forward list regarding to the
     * global and cartridge resources.
     *
     * @deprecated use the method with LocalizationContext
     * @param locale information about the language.
     * @param domain information about the domain to be used.
     * @return A LocalizationSheet delegate.
     */
    @Deprecated
    public List<LocalizationSheet> createSheets(LocaleInformation locale, Domain domain);

    /**
     * Creates a list of localizationSheets. The sheets may be a resource bundle,
     * a database or return serialized resource files.
     * This list describes a forward list regarding to the
     * global and cartridge resources.
     *
     * @param context information about locale and domain.
     * @return A LocalizationSheet delegate.
     */
    public List<LocalizationSheet> createSheets(LocalizationContext context);

    /**
     * Causes the loaded text to be re-read.
     */
    public void reloadText();
}
