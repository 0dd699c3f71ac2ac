/*
 * Reads business event definitions from one resource bundle and their localized display names from
 * a second, and stores both through BusinessEventMgr. checkParameters must run first, because it
 * stores the two bundle specs that prepare reads. prepare creates every definition before any
 * display name, since names are attached only to definitions that already exist. Keys in both
 * bundles have the form eventClass;eventTarget;eventName. A bad key is logged and skipped, while
 * any other exception ends the run with false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.businessevent;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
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
 * Preparer for BusinessEventDefinitions from a resource file. Two resource
 * files should be specified, one to specify the
 * {@link com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition}s, and one to specify the
 * localized display names.
 */
public class PrepareBusinessEventDefinitions extends Preparer
{
    /**
     * Both specs are set by checkParameters, parameter 0 for the definitions bundle and parameter
     * 1 for the display-name bundle, and stay null until it succeeds.
     */
    protected String eventDefinitionsPropertySpec;
    protected String eventInfosPropertySpec;

    /**
     * Both managers are looked up through NamingMgr when the preparer is constructed, so they must
     * be registered by then.
     */
    protected LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
    protected BusinessEventMgr eventMgr = (BusinessEventMgr)NamingMgr.getInstance().lookupManager("BusinessEventMgr");

    /**
     * Gets the available locales and calls methods to create the business
     * event definitions and the display names for each locale.
     * 
     * @return <code>true</code> if preparation was successful
     */
    @Override
    public boolean prepare()
    {
        try
        {
            // The locale iterator is obtained first but only used after the definitions exist,
            // because display names can be set only on definitions that were already created.
            Iterator locales = localeMgr.createLocaleIterator();

            createBusinessEventDefinitions();

            while (locales.hasNext())
            {
                createBusinessEventInfos((LocaleInformation)locales.next());
            }
            return true;
        }
        catch (Exception ex)
        {
            // Any exception other than a per-key CreateException stops the run, skipping the
            // remaining keys and locales, and reports failure.
            Logger.error(this, "Failed to prepare.", ex);
            return false;
        }
    }

    protected String getBusinessEventDefinitionsPropertySpec()
    {
        return eventDefinitionsPropertySpec;
    }

    protected String getBusinessEventInfosPropertySpec()
    {
        return eventInfosPropertySpec;
    }

    private void createBusinessEventDefinitions()
    {
        ResourceBundle bundle = getResourceBundle(getBusinessEventDefinitionsPropertySpec(), true);
        Enumeration en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            try
            {
                String permissionID = null;
                boolean hidden = false;

                // StringTokenizer skips empty tokens, so "A;;B" counts as two tokens and is
                // rejected, while tokens after the third are ignored.
                StringTokenizer keyTokenizer = new StringTokenizer(key, ";");
                int i = keyTokenizer.countTokens();
                // An empty key, or one made only of ';' characters, gives zero tokens and is
                // skipped without a warning.
                if (i == 0)
                {
                    continue; // simply skip empty keys
                }
                else if (i < 3)
                {
                    String msg = "Invalid key:{} found in {} expected eventClass;eventTarget;eventName=PermissionID;Hidden?";
                    Logger.warn(this, msg, key, getBusinessEventDefinitionsPropertySpec());
                    continue;
                }
                String eventClass = keyTokenizer.nextToken();
                String eventTarget = keyTokenizer.nextToken();
                String eventName = keyTokenizer.nextToken();

                // The value has the form PermissionID;Hidden, and both parts are optional.
                String val = bundle.getString(key);
                StringTokenizer valTokenizer = new StringTokenizer(val, ";");
                if (valTokenizer.hasMoreTokens())
                {
                    permissionID = valTokenizer.nextToken();
                    // "-" means no permission: the value "-;true" gives permissionID null and
                    // hidden true, and an empty value keeps null and false.
                    if ("-".equals(permissionID))
                    {
                        permissionID = null;
                    }
                }
                if (valTokenizer.hasMoreTokens())
                {
                    String hiddenString = valTokenizer.nextToken();
                    // Boolean.valueOf returns true only for "true" in any case, so text such as
                    // "yes" or "1" gives false.
                    hidden = Boolean.valueOf(hiddenString).booleanValue();
                }

                // The definition is created before its attributes are set, and a CreateException
                // skips only this key.
                BusinessEventDefinition def = eventMgr.createBusinessEventDefinition(eventClass,
                                eventTarget, eventName);
                def.setPermissionID(permissionID);
                def.setHidden(hidden);
            }
            catch (CreateException cex)
            {
                String msg = ("Invalid or duplicate identifier: {} found in {} expected eventClass;eventTarget;eventName=PermissionID;Hidden?");
                Logger.warn(this, msg, key, getBusinessEventDefinitionsPropertySpec());
            }
        }
    }

    protected void createBusinessEventInfos(LocaleInformation locale)
    {
        // The bundle is looked up again for each locale, and a null result means there are no
        // names for that locale.
        ResourceBundle bundle = getResourceBundle(getBusinessEventInfosPropertySpec(),
                        locale.getJavaLocale());

        if (bundle == null)
        {
            return;
        }

        Enumeration en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();

            StringTokenizer tokenizer = new StringTokenizer(key, ";");
            int i = tokenizer.countTokens();
            if (i == 0)
            {
                continue;
            }
            else if (i < 3)
            {
                String msg = "Invalid key: {} found in {} expected eventClass;eventTarget;eventName=displayName";
                Logger.warn(this, msg, key, getBusinessEventInfosPropertySpec());
                continue;
            }
            String eventClass = tokenizer.nextToken();
            String eventTarget = tokenizer.nextToken();
            String eventName = tokenizer.nextToken();
            // Unlike the definitions bundle, the whole value is used as the display name, with no
            // ';' splitting.
            String displayName = bundle.getString(key);
            BusinessEventDefinition eventDefinition = eventMgr.getBusinessEventDefinition(
                            eventClass, eventTarget, eventName);
            // Names for keys without an existing definition are logged and dropped.
            if (eventDefinition != null)
            {
                eventDefinition.setDisplayName(displayName, locale);
            }
            else
            {
                String msg = "Invalid key: {} found in {} (no event of this eventClass;eventTarget;eventName specified)";
                Logger.warn(this, msg, key, getBusinessEventInfosPropertySpec());
            }
        }
    }

    /**
     * Checks parameters.
     * 
     * @return <code>true</code> if parameters are correct
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly two parameters are accepted, and the fields are assigned only when the count
        // matches.
        if (getNumberOfParameters() != 2)
        {
            return false;
        }

        this.eventDefinitionsPropertySpec = getParameter(0);
        this.eventInfosPropertySpec = getParameter(1);
        return true;
    }
}
