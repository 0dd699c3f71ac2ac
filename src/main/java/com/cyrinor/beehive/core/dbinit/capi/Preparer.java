package com.cyrinor.beehive.core.dbinit.capi;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class of preparers.
 * 
 */
public abstract class Preparer implements Preparable
{

    /**
     * Filled by NamingMgr.injectMembers in the constructor; null until then.
     */
    @Inject
    private CartridgeMgr          cartridgeMgr;

    @Inject
    private TransactionManager    transactionManager;

    @Inject
    private JDBCDataSourceMgr     dataSrcMgr;

    /**
     * Cartridge, configuration and parameters are set after construction through the Preparable
     * setters.
     */
    private Cartridge             cartridge;
    private PreparerConfig        preparerConfig;
    private String[]              parameters;

    public Preparer()
    {
        // Runs before any subclass constructor body, so the injected managers are already usable
        // there.
        NamingMgr.injectMembers(this);
    }

    /**
     * Cached fallback locale shared by all preparers; read and written only inside the
     * synchronized getFallbackLocale.
     */
    private static Locale         fallbackLocale    = null;

    /**
     * Empty language and country, equal to the root locale; used to request the base bundle.
     */
    private static final Locale   NO_LOCALE         = new Locale("", "");

    private static final String   DBINIT_FALLBACK_LOCALE =
                                                     "cyrinor.dbinit.fallbackLocale";

    /**
     * Determines a preparer related SQL dialect provided by the JDBC data source manager. Preparers,
     * implementing SQL dialect specific -- for instance -- database schema changes, provide this dialect as
     * argument.
     */
    private static final String   SQL_DIALECT_PARAM = "sqldialect";

    /**
     * Extra property to support data management execution requiring a dialect check.
     */
    private String                requiredSQLDialect;

    /**
     * Returns the fallback locale configured by the cluster configuration, or null if none is configured.
     */
    private static synchronized Locale getFallbackLocale()
    {

        // Once parsed, the locale is cached; the class lock keeps concurrent first calls from
        // parsing at the same time.
        if (fallbackLocale == null)
        {

            String prop =
                         ConfigurationMgr.getInstance()
                                         .getClusterConfiguration()
                                         .getString(DBINIT_FALLBACK_LOCALE);

            if (null == prop || prop.trim().length() == 0)
            {
                // An unset value is not cached, so the configuration is read again on every call.
                return null;
            }

            StringTokenizer tokenizer = new StringTokenizer(prop, "_");

            // Accepts 'language' or 'language_country'. 'de_DE_x' has three tokens and a value of
            // only underscores has none; both are rejected.
            if (tokenizer.countTokens() < 1 || tokenizer.countTokens() > 2)
            {
                throw new RuntimeException("Invalid property value in " + DBINIT_FALLBACK_LOCALE + "=" + prop);
            }

            String language = tokenizer.nextToken();
            // countTokens counts the tokens still left, so after the language one remains only for
            // two-part values: 'de_DE' gives de and DE, 'en' gives an empty country.
            String country = (tokenizer.countTokens() == 1 ? tokenizer.nextToken() : "");

            fallbackLocale = new Locale(language, country);

        }

        return fallbackLocale;

    }

    /**
     * Prepare the current cartridge and create DB layout, insert objects and so on.
     * 
     * @return true if preparation was executed.
     */
    public abstract boolean prepare();

    /**
     * Migrate the current cartridge to new data model. This method may be invoked several times. If invoked
     * several times, this method MUST consider that it may have already executed to prevent an exception to
     * interfere with the latest migration status.
     * 
     * @return true if migration was executed, false if migration was skipped or aborted.
     */
    @Override
    public boolean migrate()
    {
        // Default for preparers that only prepare; calling migrate on them raises this exception.
        throw new UnsupportedOperationException(getClass().getName() + " does not support migrations.");
    }

    /**
     * Sets the parameters that pass {@link #parameterSet(String)}.
     * 
     * @param params
     *            the parameters
     */
    @Override
    public void setParameters(String[] params)
    {
        List<String> filteredParameters = new ArrayList<>();

        // params must not be null. Kept parameters stay in their original order.
        for (int i = 0; i < params.length; i++)
        {
            if (parameterSet(params[i])) // allow generic parameter processing but can be overwritten by extenders
            {
                filteredParameters.add(params[i]);
            }
        }

        // Replaces any earlier parameters instead of appending to them.
        parameters = filteredParameters.toArray(new String[filteredParameters.size()]);
    }

    /**
     * Determines whether the param passed will be set for further use or not. This way a specific parameter
     * can be removed from the parameters for schema creation.
     */
    protected boolean parameterSet(String param)
    {
        // The prefix match ignores case, so 'SQLDialect=...' is recognized too.
        if (StringUtils.startsWithIgnoreCase(param, SQL_DIALECT_PARAM + "="))
        {
            // Skips the name and the '=': 'sqldialect=oracle' yields 'oracle'. A later such
            // parameter overwrites an earlier one.
            requiredSQLDialect = param.substring(1 + SQL_DIALECT_PARAM.length());
            // Dialect entries are removed from the parameters that subclasses see.
            return false;
        }
        return true;
    }

    /**
     * Set the cartridge to be migrated/prepared
     * 
     * @param cart
     *            the cartridge
     */
    @Override
    public void setCartridge(Cartridge cart)
    {

        cartridge = cart;

    }

    /**
     * Returns the parameters, or an empty array if none are set.
     * 
     * @return the parameters
     */
    protected String[] getParameters()
    {

        // Null until setParameters is called.
        if (parameters != null)
        {
            return parameters;
        }
        else
        {
            return new String[0];
        }

    }

    /**
     * Returns the cartridge. The cartridge should only be set by the dbinit manager.
     */
    protected Cartridge getCartridge()
    {
        if (cartridge == null)
        {
            // Only when no cartridge was set: the name comes from this system property, and the
            // looked-up cartridge is stored in the field.
            final String cartridgeName = System.getProperty("cyrinor.CurrentCartridgeName");
            cartridge = cartridgeMgr.getCartridge(cartridgeName);
        }
        return cartridge;
    }

    /**
     * Returns the number of parameters.
     * 
     * @return int
     */
    protected int getNumberOfParameters()
    {

        return getParameters().length;

    }

    /**
     * Returns the parameter at the given index, or null if the index is out of range.
     * 
     * @return the parameter
     * @param index
     *            int
     */
    protected String getParameter(int index)
    {

        String[] params = getParameters();

        // Negative or too large indexes give null rather than an exception.
        if (index >= 0 && index < params.length)
        {
            return params[index];
        }
        else
        {
            return null;
        }

    }

    /**
     * Checks the actual parameters of the preparer. Overwrite this method if preparer needs a special check.
     * This check normally occures, when all depending cartridges and appropriate prepare-classes are loaded.
     * 
     * @return true, if the parameters are consistent.
     */
    @Override
    public boolean checkParameters()
    {
        // do not do anything in this method
        return true;
    }

    /**
     * Per default a preparer is executed inside an implicit transaction. To avoid this behavior overwrite this
     * method and return false.
     * 
     * @return true, if the preparer is executed in an transaction.
     */
    @Override
    public boolean useImplicitTransaction()
    {
        // do not do anything in this method
        return true;
    }

    /**
     * Returns a ResourceBundle object for any given base name with particular Locale setting. In any case of
     * missing resource bundle or missing locale information a self documenting error message is written to the
     * standard log.
     * 
     * @param baseName
     *            The name for which the resource bundle is searched.
     * @param locale
     *            The Locale for which resources are requested.
     * @param throwException
     *            indicates if a Exception should be thrown if no resource bundle was created.
     * @return An initialised resource bundle.
     */
    public static ResourceBundle getResourceBundle(String baseName, Locale locale, boolean throwException)
    {

        ResourceBundle rb = getResourceBundle(baseName, locale);

        // Only a missing bundle raises; with throwException false the caller gets null.
        if (throwException && rb == null)
        {
            throw new SystemException("Resource base name file '" + baseName + "' for locale '" + locale
                            + "' not available.");
        }
        return rb;
    }

    /**
     * Returns the string for the given key from the given resource bundle.
     * 
     * @param key
     *            The key to find the string corresponding to in the resource bundle.
     * @param resourceBundle
     *            The ResourceBundle in which to look for the given key.
     * @param throwException
     *            indicates if a Exception should be thrown if no string was found.
     * @return the string found for the given key or null (or exception thrown) if no string was found.
     */
    public static String getStringFromResourceBundle(String key, ResourceBundle resourceBundle,
                                                     boolean throwException)
    {

        try
        {
            return resourceBundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            if (throwException)
            {
                // Rethrows the original MissingResourceException, not a SystemException as the
                // bundle lookups do.
                throw e;
            }
            return null;
        }

    }

    /**
     * Returns a ResourceBundle object for any given base name without Locale setting. In any case of
     * missing resource bundle a self documenting error message is written to the standard log.
     * <p>
     * Usage: <code>
     * ResourceBundle _CartridgeResources = Preparer.getResourceBundle(myResourceFileName, true);
     * // if there is no bundle for this base name, an exception is thrown
     * </code>
     * 
     * @param baseName
     *            The name for which the resource bundle is searched.
     * @param throwException
     *            indicates if a Exception should be thrown if no resource bundle was created.
     * @return An initialised resource bundle.
     */
    public static ResourceBundle getResourceBundle(String baseName, boolean throwException)
    {

        ResourceBundle rb = getResourceBundle(baseName);

        if (throwException && rb == null)
        {
            throw new SystemException("Resource base name file '" + baseName + "' not available.");
        }
        return rb;
    }

    /**
     * Returns a ResourceBundle object for any given base name with particular Locale setting. In any case of
     * missing resource bundle or missing locale information a self documenting error message is written to the
     * standard log.
     * 
     * @param baseName
     *            The name for which the resource bundle is searched.
     * @param locale
     *            The Locale for which resources are requested.
     * @return An initialised resource bundle.
     */
    public static ResourceBundle getResourceBundle(String baseName, Locale locale)
    {
        // A null or root locale means no localization: a warning is logged and the base bundle is
        // returned. This also ends the recursion when no fallback locale is configured.
        if ((locale == null) || locale.equals(NO_LOCALE))
        {
            Logger.warn(Preparer.class,
                        "Non localized resource base bundle access with base name '{}'!",
                        baseName);

            return getResourceBundle(baseName);
        }

        // The no-fallback control never substitutes the JVM default locale. The bundle found is
        // for the requested locale or one of its parents; for example, de_DE may yield de or the
        // base bundle.
        try
        {
            // if a locale is passed in, try to construct the appropriate bundle
            ResourceBundle bundle =
                                  ResourceBundle.getBundle(baseName,
                                                           locale,
                                                           ResourceBundle.Control
                                                                                .getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));

            // decide if the correct bundle is created, what have we got?
            if (locale.equals(bundle.getLocale()))
            {
                // locale equals locale from created bundle, nothing to do
                return bundle;
            }
            else if (locale.getLanguage().equals(bundle.getLocale().getLanguage()))
            {
                // received locale differs in country part, but is equal with requested language
                return bundle;
            }
            else if (!locale.equals(getFallbackLocale()))
            {
                // bundle locale differs, try the configured fallback locale
                return getResourceBundle(baseName, getFallbackLocale());
            }
            else
            {
                // Reached only when the base bundle was found and the requested locale already is
                // the fallback; recursion ends here at the root locale.
                return getResourceBundle(baseName, Preparer.NO_LOCALE);
            }
        }
        catch (MissingResourceException misEx)
        {
            // in this case a bundle was not found, try to get the fallback resource
            if (!locale.equals(getFallbackLocale()))
            {
                // With no fallback configured, getFallbackLocale is null and the recursive call
                // ends in the base-bundle lookup.
                Logger.warn(Preparer.class,
                            "Cannot find bundle for base name '{}', locale '{}', try to find a bundle for configured '{}', locale '{}'.",
                            baseName,
                            locale,
                            DBINIT_FALLBACK_LOCALE,
                            getFallbackLocale());

                return getResourceBundle(baseName, getFallbackLocale());
            }

            // if we are here, no bundle was found for the configured fallback locale either
            Logger.error(Preparer.class,
                         "Cannot find bundle for base name '{}', locale '{}'.",
                         baseName,
                         locale);
            // Only for a request that was itself the fallback locale; no further attempt is made.
            return null;
        }
    }

    /**
     * Returns the ResourceBundle for the given base name without any Locale setting.
     *
     * @param baseName
     *            The name for which the resource bundle is searched.
     * @return An initialised resource bundle, or null if it is not available.
     */
    public static ResourceBundle getResourceBundle(String baseName)
    {
        // Uses the default control, unlike the localized lookup above.
        try
        {
            // constructing the resource directly by given base name
            ResourceBundle baseFallBack = ResourceBundle.getBundle(baseName, Preparer.NO_LOCALE);

            return baseFallBack;
        }
        catch (MissingResourceException misEx)
        {
            // catch an error if a resource cannot be found by base name
            Logger.error(Preparer.class,
                         "Resource file '{}' not available.",
                         baseName);

            // Missing bundles are logged and reported as null; the callers decide whether to
            // raise.
            return null;
        }

    }

    /**
     * These helpers act on the transaction manager's current transaction at each call; none keeps
     * a reference.
     */
    protected void beginTransaction()
    {
        final Transaction tx = transactionManager.getCurrentTransaction();
        tx.begin();
    }

    protected void storeTransaction()
    {
        final Transaction tx = transactionManager.getCurrentTransaction();
        tx.store();
    }

    protected void commitTransaction()
    {
        final Transaction tx = transactionManager.getCurrentTransaction();
        tx.commit();
    }

    protected void rollbackTransaction()
    {
        final Transaction tx = transactionManager.getCurrentTransaction();
        tx.rollback();
    }

    @Override
    public PreparerConfig getConfiguration()
    {

        return preparerConfig;
    }

    @Override
    public void setConfiguration(PreparerConfig preparerConfig)
    {
        this.preparerConfig = preparerConfig;
    }

    @Override
    public boolean isEnabled()
    {
        // The dialect comes only from a 'sqldialect=' parameter; without one the preparer is
        // always enabled.
        if (!Strings.isNullOrEmpty(getRequiredSQLDialect()))
        {
            // Case-insensitive match against the data source's dialect.
            boolean enabled = getRequiredSQLDialect().equalsIgnoreCase(dataSrcMgr.getSqlDialect());

            if (!enabled)
            {
                // Logs the parameters after the dialect entry has been filtered out.
                Logger.debug(this, "Ignore preparer {} {}", getClass().getName(), Arrays.toString(getParameters()));
            }

            return enabled;
        }
        return true;
    }

    protected String getRequiredSQLDialect()
    {
        return requiredSQLDialect;
    }

}
