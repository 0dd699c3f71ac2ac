package com.cyrinor.beehive.core.internal.localization.sheets.resource;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.nio.file.Path;
import java.util.Comparator;

/**
 * Compares localized property files according the following java documentation
 * of the java ResourceBundle: "When loading a resource bundle for a requested Locale,
 * a series of ResourceBundle instances will be considered before default properties file.
 * Given the search name of "baseName" and a Locale with language1, country1, and variant1,
 * the sequence is:
 * <ul>
 * <li>baseName + "_" + language1 + "_" + country1 + "_" + variant1 + ".properties"</li>
 * <li>baseName + "_" + country1 + "_" + variant1 + ".properties"</li>
 * <li>baseName + "_" + language1 + "_" + country1 + ".properties"</li>
 * <li>baseName + "_" + country1 + ".properties"</li>
 * <li>baseName + "_" + language1 + ".properties"</li>
 * <li>baseName + ".properties"</li>
 * </ul>
 *
 */
public class PropertyLocFilenameComparator implements Comparator<Path>
{

    /**
     * Compares bare file names, so equal names in different directories compare as 0.
     */
    private final Comparator<String> filenameComparator;

    /**
     * Create a new PropertyLocFilenameComparator
     *
     * @param locale
     *            is used to determine the final sequence
     */
    public PropertyLocFilenameComparator(LocaleInformation locale)
    {
        super();
        // Sorting with this comparator puts default files first, language files next and locale
        // files last. Under last-wins loading, the most specific values therefore override the
        // general ones.
        this.filenameComparator = new LocalizedFilenameComparator(locale);
    }

    /**
     * Create a new PropertyLocFilenameComparator in
     * case there is no localization
     */
    public PropertyLocFilenameComparator()
    {
        // No-locale variant: only lexical order applies.
        this.filenameComparator = new FilenameComparator();
    }

    @Override
    public int compare(Path path1, Path path2)
    {
        // null paths sort first
        if (path1 == null)
        {
            // Two null paths are equal; a single null sorts before any non-null path.
            return (path2 == null) ? 0 : -1;
        }
        if (path2 == null)
        {
            return 1;
        }

        // compare by filenames
        return filenameComparator.compare(path1.getFileName().toString(), path2.getFileName().toString());
    }

    /**
     * Filename comparator for localized properties resources.
     *
     */
    private class LocalizedFilenameComparator implements Comparator<String>
    {
        private final String languageSuffix;
        private final String localeIdSuffix;

        /**
         * Create a new LocalizedFilenameComparator
         *
         * @param locale
         *            is used to determine the final sequence
         */
        private LocalizedFilenameComparator(LocaleInformation locale)
        {
            // Suffixes are built once, so getLevel does only endsWith checks.
            this.languageSuffix = "_" + locale.getLanguage() + ".properties";
            this.localeIdSuffix = "_" + locale.getLocaleID() + ".properties";
        }

        @Override
        public int compare(String filename, String filenameOther)
        {
            // compare path via java specification of resource bundle sorting
            int c = getLevel(filename) - getLevel(filenameOther);
            if (c != 0)
            {
                // Levels are 1 to 3, so the difference stays small and cannot overflow. Example:
                // locale file (3) against default file (1) gives 2, so the locale file sorts after
                // it.
                return c;
            }

            // if path name is on same level, lexical comparison
            return filename.compareTo(filenameOther);
        }

        /**
         * Get a sorting level for the given filename.
         * <ol>
         * <li>(default) property file with no localized prefix.</li>
         * <li>Language restricted localized property files.</li>
         * <li>Local restricted localized property files.</li>
         * </ol>
         *
         * @param filename
         *            filename
         * @return one of the sorting levels defined for this comparator
         */
        private int getLevel(String filename)
        {
            // language settings are of lower priority
            if (filename.endsWith(languageSuffix))
            {
                // Tested before the locale suffix, so a name matching both counts as a language
                // file.
                return 2;
            }
            // locale settings are of higher priority
            // all other definitions are the same priority
            else if (filename.endsWith(localeIdSuffix))
            {
                return 3;
            }
            else
            {
                // Everything else, including the unlocalized base file, shares the lowest level.
                return 1;
            }
        }
    }

    /**
     * Filename comparator for non-localized properties resources.
     *
     */
    private class FilenameComparator implements Comparator<String>
    {
        @Override
        public int compare(String filename, String filenameOther)
        {
            // Lexical order by UTF-16 value, so upper case sorts before lower case.
            return filename.compareTo(filenameOther);
        }
    }

}
