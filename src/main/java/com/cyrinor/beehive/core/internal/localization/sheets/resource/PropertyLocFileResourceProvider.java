package com.cyrinor.beehive.core.internal.localization.sheets.resource;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * Loader for property bundles based on location, language, and platform (depending locale).
 * The loader only loads properties relevant for the defined locale.
 *
 * All filenames of the localized accepted property files must have
 * '_languageKey.properties' or '_localeID.properties' suffixes.
 */
public class PropertyLocFileResourceProvider extends AbstractLocFileResourceProvider
{
    /**
     * Built once per locale and reused by every getFiles call.
     */
    private final DirectoryStream.Filter<Path> filter;
    private final Comparator<Path> comparator;

    /**
     * Create a new PropertyLocFileResourceProvider loading and sorting the properties
     * specific to the given Locale (language and country).
     * @param locale the locale to load and sort
     */
    public PropertyLocFileResourceProvider(LocaleInformation locale)
    {
        // With a language key of de, the filter accepts names ending in _de.properties, plus names
        // ending in the locale ID suffix.
        this.filter = new PropertyFileFilenameFilter(locale);
        this.comparator = new PropertyLocFilenameComparator(locale);
    }

    @Override
    protected Comparator<Path> getComparator()
    {
        return this.comparator;
    }

    @Override
    protected DirectoryStream.Filter<Path> getFilter()
    {
        return this.filter;
    }

    /**
     * Accepts properties files which are localized into provided locale.
     */
    private static class PropertyFileFilenameFilter implements DirectoryStream.Filter<Path>
    {
        private final String fileSuffixLanguage;
        private final String fileSuffixLocaleId;

        private PropertyFileFilenameFilter(LocaleInformation locale)
        {
            // Suffixes are computed once here, so accept does no string building per entry.
            fileSuffixLanguage = "_" + locale.getJavaLanguageKey() + ".properties";
            fileSuffixLocaleId = "_" + locale.getLocaleID() + ".properties";
        }

        @Override
        public boolean accept(Path entry) throws IOException
        {
            // Matching is case-sensitive and looks only at the file name. Files with neither
            // suffix are rejected, including a base file with no suffix.
            String name = entry.getFileName().toString();
            if (name.endsWith(fileSuffixLanguage))
            {
                // general language settings
                return true;
            }
            else
            {
                // specific language settings and platform dependent settings
                return name.endsWith(fileSuffixLocaleId);
            }
        }
    }
}
