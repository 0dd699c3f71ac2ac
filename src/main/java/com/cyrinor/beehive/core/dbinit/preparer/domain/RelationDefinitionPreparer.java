package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.domain.RelationDefinitionInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Preparer for managing RelationDefinitions. Relation definitions are once created and, if available, localized.
 */
public class RelationDefinitionPreparer extends Preparer
{
    /**
     * Indicates that the role in the first domain has a one to one relation to the role in the second domain.
     */
    private static final String RELATION_CARDINALITIES_ONE_TO_ONE = "1:1";

    /**
     * Indicates that the role in the first domain can have a one to many associations to the role in the second domain.
     */
    private static final String RELATION_CARDINALITIES_ONE_TO_MANY = "1:n";

    /**
     * Indicates that the role in the first domain can have many to one associations to the role in the second domain.
     */
    private static final String RELATION_CARDINALITIES_MANY_TO_ONE = "n:1";

    /**
     * Indicates that the role in the first domain can have many to many associations to the role in the second domain.
     */
    private static final String RELATION_CARDINALITIES_MANY_TO_MANY = "m:n";

    /**
     * The full property specification of the property file, containing the relation definition names and the respective
     * cardinalities.<br>
     * <B>Example: RelationDefinitionPreparer.properties, containing the line:<BR>
     * <CODE>InterfaceLanguage=1:n</CODE>
     */
    protected String relDefsPropertySpec;

    /**
     * The full property specification of the property file, containing the relation definition names and the respective
     * localized attributes (name;description;role 1 display name;role 2 display name delimited by ';'). These attributes
     * are set only if the relation definition with the specified internal name already exists.
     *
     * <B>Example: RelationDefInfoLoc.properties, containing the line:<BR>
     * <CODE>InterfaceLanguage=IL;Interface language definition between LocalizedTextContainer and
     * BasicLocalizedTextContainer</CODE>
     */
    protected String relDefInfoPropertySpec;

    @Inject
    protected LocaleMgr localeMgr;

    @Inject
    protected DomainMgr domainMgr;

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        // All definitions are created before any localization, so localization keys can refer to
        // definitions created in this run.
        try
        {
            // create the relation definitions
            createRelationDefinitions();
            // set the localized information for each relation definition
            Iterator<LocaleInformation> locales = this.localeMgr.createLocaleIterator();
            while (locales.hasNext())
            {
                LocaleInformation locale = locales.next();
                localizeRelationDefinitions(locale);
            }
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "An error occured", ex);
        }
        return false;
    }

    /**
     * Property spec for obtaining relation definition names.
     * The default implementation returns the value set either programmatically or from the
     * first parameter of the Preparer invocation.
     *
     * @return property spec for resource obtaining relation definitionsnames from
     */
    protected String getRelDefsPropertySpec()
	{
		return relDefsPropertySpec;
	}

    /**
     * Property spec for localizing RelationDefinition information.
     * The default implementation returns the value set either programmatically or from the
     * second parameter of the Preparer invocation. Specs with locale ids appended are used to
     * read properties
     *
     * @return property spec for resource obtaining relation definitionsnames from
     */
    protected String getRelDefInfoPropertySpec()
	{
		return relDefInfoPropertySpec;
	}

    /**
     * Creates relation definitions using information from the resource specified via the property spec.
     *
     * @throws Exception
     */
    private void createRelationDefinitions() throws Exception
    {
        // Each key is a definition name. Its value must be exactly "1:1", "1:n", "n:1" or "m:n";
        // the comparison is case-sensitive and the value is not trimmed.
        ResourceBundle bundle = getResourceBundle(getRelDefsPropertySpec(), true);
        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            RelationDefinition relDef = null;
            String key = en.nextElement();
            String cardString = bundle.getString(key);
            // check for valid cardinalities key
            int cardinalities;
            // These codes are what setCardinalities receives: 1:1 is 1, 1:n is 2, n:1 is 3, m:n is
            // 4.
            if (cardString.equals(RELATION_CARDINALITIES_ONE_TO_ONE))
			{
                    cardinalities = 1;
		}
            else if (cardString.equals(RELATION_CARDINALITIES_ONE_TO_MANY))
			{
                    cardinalities = 2;
		}
            else if (cardString.equals(RELATION_CARDINALITIES_MANY_TO_ONE))
			{
                    cardinalities = 3;
		}
            else if (cardString.equals(RELATION_CARDINALITIES_MANY_TO_MANY))
			{
                    cardinalities = 4;
		}
            else
            {
                Logger.error(this, "Invalid cardinalities ({}) specified for relation definition '{}' in resource file"
                                + " {}. The definition was ignored.", cardString, key, getRelDefsPropertySpec());
                // An invalid cardinality skips only this key.
                continue;
            }
            // only create if relation definition still not available
            if (this.domainMgr.getRelationDefinition(key) != null)
			{
                    // Existing definitions are never updated, so a changed cardinality in the file
                    // does not reach a definition that already exists.
                    Logger.debug(this,
                                    "Relation definition with name {} already exists. The definition was skipped.", key);
                    continue;
            }
            try
            {
                // A failure creating one definition is logged, and the loop continues with the
                // next key.
                Logger.debug(this, "Creating relation definition with name {}", key);
                relDef = this.domainMgr.createRelationDefinition(key);
                // now set the cardinalities
                relDef.setCardinalities(cardinalities);
            }
            catch (Exception e)
            {
                Logger.error(this, "Error when creating relation definition '{}' in resource file {}: {} The definition was ignored.", key, getRelDefsPropertySpec(), e.getMessage(), e);
            }
        }
    }

    /**
     * Reads information from the specified resource (a property file...) and sets localized attributes
     * for all relation definitions in that resource
     *
     * @param locale information about current locale
     */
    protected void localizeRelationDefinitions(LocaleInformation locale)
    {
        // A missing bundle for a locale is skipped without logging.
        ResourceBundle bundle = getResourceBundle(getRelDefInfoPropertySpec(), locale.getJavaLocale());
        if (bundle == null)
        {
            return;
        }

        // getKeys includes parent bundle keys, so a base-file entry is applied for every locale
        // without its own entry.
        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String key = en.nextElement();
            RelationDefinition relDef = this.domainMgr.getRelationDefinition(key);
            if (relDef == null)
            {
                Logger.error(this, "Relation definition with name '{}' doesn't exist. "
                                + "The localizable attributes specified for it in resource file: '{}{}' were ignored.",
                                key, getRelDefInfoPropertySpec(), locale.getLocaleID());
                continue;
            }
            String value = null;
            try
            {
                value = bundle.getString(key);
            }
            catch (MissingResourceException misEx)
            {
                Logger.error(this, "No value found for key: '{}' in resource file: '{}{}'",
                                key, getRelDefInfoPropertySpec(), locale.getLocaleID());
                continue;
            }
            // The value format is "name;description;role1;role2". Missing parts stay "N/A" and
            // extra parts are ignored; "IL;Interface language" leaves both roles "N/A". Empty
            // parts are dropped, so later parts shift left: "A;;C" gives description "C".
            StringTokenizer valueTokenizer = new StringTokenizer(value, ";");
            String name = "N/A";
            String description = "N/A";
            String role1 = "N/A";
            String role2 = "N/A";
            switch (valueTokenizer.countTokens())
            {
                case 0:
                    break;
                case 1:
                    name = new String(valueTokenizer.nextToken());
                    break;
                case 2:
                    name = new String(valueTokenizer.nextToken());
                    description = new String(valueTokenizer.nextToken());
                    break;
                case 3:
                    name = new String(valueTokenizer.nextToken());
                    description = new String(valueTokenizer.nextToken());
                    role1 = new String(valueTokenizer.nextToken());
                    break;
                default:
                    name = new String(valueTokenizer.nextToken());
                    description = new String(valueTokenizer.nextToken());
                    role1 = new String(valueTokenizer.nextToken());
                    role2 = new String(valueTokenizer.nextToken());
                    break;
            }
            // All four attributes are written every time, so an omitted part replaces any earlier
            // value with "N/A".
            RelationDefinitionInformation relDefInfo = relDef.getRelationDefinitionInformation();
            relDefInfo.setDisplayName(name, locale);
            relDefInfo.setDescription(description, locale);
            relDefInfo.setRoleDomain1DisplayName(role1, locale);
            relDefInfo.setRoleDomain2DisplayName(role2, locale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly two parameters: the definitions bundle spec and the localization bundle spec.
        if (getNumberOfParameters() != 2)
        {
            return false;
        }
        // exactly 2 parameters are accepted
        this.relDefsPropertySpec = getParameter(0);
        this.relDefInfoPropertySpec = getParameter(1);
        return true;
    }

}
