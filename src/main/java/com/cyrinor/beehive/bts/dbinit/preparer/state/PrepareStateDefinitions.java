/*
 * Creates or updates state definitions from a resource bundle and then sets their localized
 * display names and descriptions from a second bundle, once for each locale the locale manager
 * reports. `checkParameters` stores the two bundle specs, and `prepare` resolves the managers,
 * creates the definitions first and then runs the localized pass for each locale. The order
 * matters because the localized pass only updates definitions that already exist. Keys in both
 * bundles have the form `group;id`; a spec of `-` skips that bundle entirely.
 */
package com.cyrinor.beehive.bts.dbinit.preparer.state;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This preparer initializes (or updates) state definitions
 * in beehive. 
 * 
 * It will fetch the locales currently available in 
 * this beehive installation, and for each of them try to
 * get localized attributes for stateDefinitions specified
 * by the LocalizedAttributesPropertySpec.
 * 
 * a value string with 2 tokens is interpreted as name;permissionID 
 * 
 */
public class PrepareStateDefinitions extends Preparer
{
    /**
     * Looked up in `prepare` and shared by both passes for finding and creating definitions.
     */
    private StateDefinitionMgr stateDefinitionMgr;
    /**
     * Single-use iterator filled in `prepare` and drained by its loop; a second call to `prepare`
     * builds a fresh one.
     */
    private Iterator locales;

    protected String stateDefinitionsPropertySpec;
    protected String localizedAttributesPropertySpec;

    /**
     * Any exception not caught inside the two passes is printed and yields false; definitions
     * changed before it stay changed.
     */
    public boolean prepare()
    {
        try
        {
            LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
            locales = localeMgr.createLocaleIterator();

            stateDefinitionMgr = NamingMgr.getManager(StateDefinitionMgr.class);

            // create/initialize the state definitions
            createStateDefinitions();

            // create/initialize the state definition attributes (names, descriptions); these are localized
            if ( ! locales.hasNext() )
            {
                Logger.debug(this, "bts.Debug",new Object[] {"No locales returned by LocaleMgr"});
            }
            // Each locale loads its own localized bundle and applies only the display names and
            // descriptions found in it.
            while ( locales.hasNext() )
            {
                updateLocalizedAttributes( (LocaleInformation) locales.next() );
            }
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    protected String getStateDefinitionsPropertySpec()
    {
        return stateDefinitionsPropertySpec;
    }

    protected String getLocalizedAttributesPropertySpec()
    {
        return localizedAttributesPropertySpec;
    }

    private void createStateDefinitions() throws Exception
    {
        /*
         * For each attribute <a> the entries give the key and the state attribute name  <val>:
         *
         * StateDefinitionIDs :
         *
         * <stategroup>;<stateid>= <name>
         * i.e.:
         * PaymentService;4=BILLME
         *
         * This key will initialize the StateDefinition with stategroup= PaymentService stateID= 4 stateName= BILLME
         *
         */

        if ("-".equals(getStateDefinitionsPropertySpec())) {
            // A spec of exactly `-` means no definitions are created, and the localized pass can
            // still run.
            Logger.debug(this, "bts.Debug", new Object[] { "No StateDefinitions for creation specified"});
            return;
        }
        // The `true` argument is passed to the inherited `getResourceBundle`; no null check
        // follows, unlike the localized pass.
        ResourceBundle bundle = getResourceBundle(getStateDefinitionsPropertySpec(), true);

        Enumeration en = bundle.getKeys();

        // key= <stategroup>;<stateid>
        // value= <name>[;<permissionID>]

        String key;
        while( en.hasMoreElements() != false )
        {
            key = (String) en.nextElement();
            try
            {
                StringTokenizer tokenizer = new StringTokenizer( key, ";" );

                // `StringTokenizer` drops empty tokens, so `Order;;7` still counts as two tokens,
                // while an empty key or `;` counts as none.
                switch( tokenizer.countTokens() )
                {
                    case 0 :
                    {
                        // empty key
                        break; // ignore
                    }
                    // A key without `;` cannot supply both group and ID, so it is logged and
                    // skipped.
                    case 1 :
                    {
                        Logger.error(this, "bts.Debug",
                                     new Object[] { "Invalid key:" + key + " found in " + stateDefinitionsPropertySpec } );
                        break; // ignore
                    }
                    default :
                    {
                        // tokenizer.countTokens() > 1
                        // we expect at least two tokens
                        String stateGroup = tokenizer.nextToken();
                        // A non-numeric ID throws `NumberFormatException`, which the catch at the
                        // end turns into a log entry for this key only.
                        int stateId = Integer.parseInt( tokenizer.nextToken() );
                        String name;
                        String permissionID;
                        
                        String val = bundle.getString( key );
                        StringTokenizer valTokenizer = new StringTokenizer( val, ";" );
                        // The value holds the name and an optional permission ID. For example,
                        // `SHIPPED;perm1;x` gives name `SHIPPED`, permission `perm1`, and `x` is
                        // dropped.
                        switch ( valTokenizer.countTokens() )
                        {
                            case 0 :
                                Logger.error(this, "bts.Debug",
                                             new Object[] { "Empty value found for key:" + key + " found in " + stateDefinitionsPropertySpec } );
                                // This `continue` applies to the enclosing `while`, so a key with
                                // an empty value is skipped before any definition is looked up or
                                // created.
                                continue;
                             
                            case 1 :
                                // just a name
                                name = valTokenizer.nextToken();
                                permissionID = null;
                                break;
                             
                            // As the last case, falling through to the end of the switch needs no
                            // `break`.
                            default :
                                // name; permissionID; ignore surplus tokens 
                                name = valTokenizer.nextToken();
                                permissionID = valTokenizer.nextToken();
                                
                        }

                        // New and existing definitions both reach the setters below, so the name
                        // and permission ID from the file are applied either way.
                        StateDefinition sd = stateDefinitionMgr.getStateDefinition( stateGroup, stateId );
                        if (sd == null)
                        {
                            // create new, and set default name
                            Logger.debug(this, "Creating new state definition (group=" + stateGroup + ", id="
                                         + stateId + ", name=" + name
                                         + ")", new Object[] {});
                            sd = stateDefinitionMgr.createStateDefinition( stateGroup, stateId);
                        }
                        else
                        {
                            Logger.debug(this, "State definition already exists " + "(group="
                                         + stateGroup + ", id=" + stateId
                                         + ", name=" + name + "), will be skipped.", new Object[] {});
                        }
                        // With a one-token value, `permissionID` is null and is set as such,
                        // replacing any earlier permission ID.
                        sd.setStateName( name );
                        sd.setPermissionID( permissionID );
                    }  // default
                }  // switch
            }
            catch( CreateException cex )
            {
                // A `CreateException` raised inside the try for this key is logged, and the loop
                // goes on with the next key.
                Logger.error(this, "bts.Debug",
                             new Object[] {
                                 "Invalid or duplicate identifier:" + key + " found in " + stateDefinitionsPropertySpec } );
            }
            catch( NumberFormatException nfx )
            {
                Logger.error(this, "bts.Debug",
                             new Object[] {
                                 "Invalid key:" + key + " (2nd token not integer?) found in " + stateDefinitionsPropertySpec } );
            }
        }
    }

    private void updateLocalizedAttributes( LocaleInformation locale )
        throws Exception
    {
        /*
         * For each attribute <a> the entries give the key (and the state attribute name)  <val>:
         *
         *
         * StateDefinitionIDs :
         *
         * <stategroup>;<stateid>= <display name>[;<description>]
         * i.e.:
         * PaymentService;4=BILL ME
         *
         * In the specified locale, this key will assign display name BILL ME to the
         * StateDefinition with stategroup= PaymentService stateID= 4.
         *
         */

        if ("-".equals(getLocalizedAttributesPropertySpec())) {
            Logger.debug(this, "bts.Debug", new Object[] { "No LocalizedAttributes specified"});
            return;
        }

        // The bundle is fetched for this locale's Java locale, so the locale file for each
        // language supplies its own texts.
        ResourceBundle bundle
            = getResourceBundle(getLocalizedAttributesPropertySpec(),
                                locale.getJavaLocale());
        // When no bundle is returned for this locale, the locale is skipped silently.
        if (bundle == null) return;

        Enumeration en = bundle.getKeys();

        // key= <stategroup>;<stateid>
        // value= <display name>[;<description>]

        String key;
        while( en.hasMoreElements() != false )
        {
            key = (String) en.nextElement();
            String description= null;
            String displayName= null;

            try
            {
                StringTokenizer tokenizer = new StringTokenizer( key, ";" );

                // Uses the same `group;id` key rules as the creation pass: keys with no tokens are
                // ignored and keys with one token are logged.
                switch( tokenizer.countTokens() )
                {
                    case 0 :
                    {
                        // empty key
                        break; // ignore
                    }
                    case 1 :
                    {
                        Logger.error(this, "bts.Debug",
                                     new Object[] {
                                         "Invalid key:" + key + " found in " +
                                         getLocalizedAttributesPropertySpec()
                                         + " for locale :" + locale.getLocaleID() } );
                        break; // ignore
                    }
                    default :
                    {
                        // tokenizer.countTokens() > 1
                        // we expect at least two tokens
                        String stateGroup = tokenizer.nextToken();
                        int stateId = Integer.parseInt( tokenizer.nextToken() );

                        String val = bundle.getString( key );

                        StringTokenizer valTokenizer= new StringTokenizer( val, ";" );
                        // The first value token is the display name and the second the
                        // description; for `Shipped;Sent to customer`, both are set, and an empty
                        // value sets neither.
                        if (valTokenizer.hasMoreTokens())
                        {
                            displayName= valTokenizer.nextToken();
                        }
                        if (valTokenizer.hasMoreTokens())
                        {
                            description= valTokenizer.nextToken();
                        }

                        // Definitions are never created here; a key without a matching definition
                        // from the first pass or an earlier run is only logged.
                        StateDefinition stateDefinition = stateDefinitionMgr.getStateDefinition( stateGroup, stateId );
                        if (stateDefinition!=null)
                        {
                            if (displayName != null)
                            {
                                stateDefinition.setDisplayName( displayName, locale );
                            }
                            if (description != null)
                            {
                                stateDefinition.setDescription( description, locale );
                            }
                        }
                        else
                        {
                            Logger.error(this, "bts.Debug",
                                new Object[] {
                                    "Could not find stateDefinition: " + key +
                                    " to create a localized StateDefinition atts. Found in " +
                                    getLocalizedAttributesPropertySpec()
                                    + " for locale :" + locale.getLocaleID() } );
                        }
                    }  // default
                }  // switch
            }
            catch( NumberFormatException nfx )
            {
                // Unlike in the creation pass, this message does not name the locale whose bundle
                // had the bad key.
                Logger.error(this, "bts.Debug",
                             new Object[] {
                                 "Invalid key:" + key + " (2nd token not integer) found in " + getLocalizedAttributesPropertySpec() } );
            }
        }
    }

    /**
     * Exactly two parameters are expected: first the definitions bundle spec, then the localized
     * attributes bundle spec, either of which may be `-`.
     */
    public boolean checkParameters() {
        if (getNumberOfParameters() != 2) return false;
        stateDefinitionsPropertySpec = getParameter(0);
        localizedAttributesPropertySpec = getParameter(1);
        return true;
    }
}
