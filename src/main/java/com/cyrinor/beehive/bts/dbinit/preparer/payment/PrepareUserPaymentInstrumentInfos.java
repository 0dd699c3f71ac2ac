/*
 * Reads a properties resource bundle, named by the single preparer parameter, and creates one
 * payment instrument info per key prefix. The no-argument `createPaymentInstrumentInfos` loads the
 * bundle, groups keys by prefix through `getPrefix` and copies their trimmed values into a map.
 * The two-argument overload then checks each group: it resolves the user domain, the user, the
 * configuration domain and the payment service, creates the object in the user domain and applies
 * attributes and the default flag. `prepare` must look up the domain and user managers before that
 * run, because both overloads rely on the fields it sets.
 */
package com.cyrinor.beehive.bts.dbinit.preparer.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Encapsulate operations, which are necessary to initialize
 * default payment instrument info objects for users.
 */
public class PrepareUserPaymentInstrumentInfos extends Preparer
{
    /**
     * Set by `prepare` before any bundle entry is processed; used to resolve both the user domain
     * and the optional configuration domain.
     */
    private DomainMgr domainMgr;

    private UserMgr userMgr;

    /**
     * Bundle base name for `ResourceBundle.getBundle`; only `checkParameters` assigns it, so that
     * method must have returned true before `prepare` runs.
     */
    protected String propertySpec;

    protected String getPropertySpec()
    {
        return propertySpec;
    }

    /**
     * Handles each prefix on its own; any missing key or failed lookup logs a message and
     * `continue`s to the next prefix, so one bad group never stops the others. Prefixes come from
     * a `HashSet`, so their processing order is not fixed.
     */
    private void createPaymentInstrumentInfos( Set prefixes , Map bundle )
        throws Exception
    {

        for ( Iterator iterator = prefixes.iterator(); iterator.hasNext();)
        {
            String prefix = (String) iterator.next();

            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Processing prefix:"+prefix );

            // Every value is read from the pre-trimmed map with `prefix + suffix`; a null means
            // that key was absent for this prefix.
            String isDefault     = (String) bundle.get(prefix+".default");
            String userDomainName = (String) bundle.get(prefix+".user.domain");
            String userLogin     = (String) bundle.get(prefix+".user.login");
            String userbpNo      = (String) bundle.get(prefix+".user.businesspartnerno");
            String serviceName   = (String) bundle.get(prefix+".paymentmethod.name");
            String configDomainName= (String) bundle.get(prefix+".paymentmethod.configdomain");
            String configID      = (String) bundle.get(prefix+".paymentmethod.configid");

            // some consistency checks
            if ( userDomainName == null)
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "MISSING ENTRY:" + prefix + ".user.domain" );
                continue;
            }

            // Either identifier is enough, but the login wins when both are present, as the branch
            // below shows.
            if (( userLogin == null) && (userbpNo == null ) )
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "MISSING ENTRY, neither:" + prefix + ".user.login nor "+ prefix + ".user.businesspartnerno given, cannot identify user" );
                continue;
            }

            if (serviceName == null)
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "MISSING ENTRY:" + prefix + ".paymentmethod.name" );
                continue;
            }

            // look up the user domain
            Domain userDomain = domainMgr.getDomainByName(userDomainName);
            if (userDomain == null)
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "User Domain '"+userDomainName+"' given under prefix '"+prefix+"' does not exist");
                continue;
            }

            // look up user
            User user;
            if (userLogin != null)
            {
                user = userMgr.getUserByLogin( userLogin, userDomain );
                if (user == null)
                {
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "User with login '"+userLogin+"' in domain '"+userDomainName+"' given under '"+prefix+"' does not exist");
                    continue;
                }
            }
            else
            {
                user = userMgr.getUserByBusinessPartnerNo( userbpNo, userDomain );
                if (user == null)
                {
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "User with BusinessPartnerNo '"+userbpNo+"' in domain '"+userDomainName+"' given under '"+prefix+"' does not exist");
                    continue;
                }
            }

            // Without an explicit config domain, the payment service is looked up in the user's
            // own domain.
            Domain configDomain = userDomain; // default to userDomain

            if (configDomainName != null)
            {
                configDomain = domainMgr.getDomainByName(configDomainName);
                if (configDomain == null)
                {
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "PaymentMethod Configuration Domain '"+configDomainName+"' given under prefix '"+prefix+"' does not exist");
                    continue;
                }
            }

            // For example, prefix `p` with only `p.paymentmethod.name=X` looks up service `X` with
            // configuration ID `X` in the user domain.
            if (configID == null)
            {
                // if no explicit value given, use serviceName as default
                configID = serviceName;
            }

            // look up the payment service
            PaymentServiceMgr pr = (PaymentServiceMgr) NamingMgr.getInstance().lookupManager("com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr");
            // Both the service ID and the configuration ID are passed, so the same method name can
            // yield different service configurations per domain.
            PaymentService paymentService = pr.getPaymentServiceByID(serviceName,configDomain, configID);
            if (paymentService == null)
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "PaymentMethod '"+serviceName+"' given under prefix '"+prefix+"' does not exist");
                continue;
            }

            // if everything checks out fine, we can create a PaymentInstrumentInfo object
            PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance().lookupFactory( PaymentInstrumentInfoPO.class );
            // The info object is created in the user domain, not the configuration domain, even
            // when the two differ.
            PaymentInstrumentInfo pinfo = (PaymentInstrumentInfo) piiFactory.create( userDomain );
            if (pinfo == null)
            {
                Logger.log(LogScope.ERROR, "bts", this, "bts.Error", "Could not create PaymentInstrumentInfo given under prefix '"+prefix+"'");
                continue;
            }

            //set user and payment service

            pinfo.setUser( user );
            pinfo.setPaymentService( paymentService );

            // check whether we need to set more attributes - look in the resource file for attribute.name and attribute.value
            Set entries= bundle.keySet();
            // Attribute keys share the form `<prefix>.attribute.name` and
            // `<prefix>.attribute.value`; the name value becomes the map key and the value value
            // becomes its entry.
            String attPrefix = prefix + ".attribute.";
            Map attributes = new HashMap();

            for(Iterator it=entries.iterator();it.hasNext();)
            {
                String key = (String) it.next();

                if(key.startsWith( attPrefix ))
                {
                    String attName = (String) bundle.get(attPrefix+"name");
                    String attValue = (String) bundle.get(attPrefix+"value");

                    attributes.put(attName,attValue);
                }
            }

            // A false result is logged as an error, but processing of this prefix goes on and the
            // default flag is still set.
            boolean r = paymentService.updatePaymentInstrument(pinfo,attributes );
            if (r==false)
            {
                Logger.log(LogScope.ERROR, "bts", this, "bts.Error", "error while setting attributes to PaymentInstrumentInfo given under prefix '"+prefix+"'");
            }

            //set default flag
            if ((isDefault != null) && ("TRUE".equals(isDefault.toUpperCase())))
            {
                // The flag is true only for the value `true` in any letter case; a missing key or
                // any other text sets it to false.
                pinfo.setDefault( true );
            }
            else
            {
                pinfo.setDefault( false );
            }
        }
    }

    /**
     * Checks the markers `.user.`, `.paymentmethod.`, `.attribute.` and `.default` in that order
     * and cuts the key at the last occurrence of the first marker found. For example,
     * `visa1.user.login` gives index 5 and prefix `visa1`, and `a.b.attribute.name` gives `a.b`.
     */
    private String getPrefix(String key)
    {
        // try to extract the prefix <x>.user.login to <x>

        int index = key.lastIndexOf( ".user." );

        if (index == -1)
        {
            index = key.lastIndexOf(".paymentmethod.");
        }

        if (index == -1)
        {
            index = key.lastIndexOf(".attribute.");
        }

        if (index == -1)
        {
            index = key.lastIndexOf(".default");
        }

        // A key with none of the four markers has no group; the caller logs it as a bad entry and
        // drops it.
        if (index == -1)
        {
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "prefix returning null:"+key);

            return null;
        }

        return key.substring(0,index);   // <x>
    }

    /**
     * Flattens the bundle into a plain map so the second pass can look up any key by string and
     * see trimmed values only.
     */
    private void createPaymentInstrumentInfos() throws Exception
    {
        /*
         * For each prefix <p1>...<pn> we expect the following entries in our resource file:
         * Mandatory :

                <p>.user.domain             domain name
                <p>.user.login              (or <p>.user.businesspartnerno)
                <p>.user.businesspartnerno
                <p>.paymentmethod.name

           Optional :

                <p>.paymentmethod.configdomain   named domain
                <p>.paymentmethod.configid       id of the paymentmethod attributes (ignore for paymentmethods not requiring attributes)

                <p>.default                      "true" or "false"

                <p>.attribute.name
                <p>.attribute.value
        */

        ResourceBundle bundle;
        try
        {
           // A missing bundle is logged and ends the run without an exception, so `prepare` still
           // returns true.
           bundle  = ResourceBundle.getBundle( getPropertySpec() );
        } catch (MissingResourceException misEx)
        {
           Logger.log(LogScope.ERROR, "bts", this, "bts.Debug", "Resource file "+propertySpec+" not found.");
           return;
        }

        // `getKeys` includes keys of parent bundles, so entries from a more general locale file
        // are grouped as well.
        Enumeration en = bundle.getKeys();

        // key= <p>.<xyz>
        // value= <val of xyz>

        Set entryGroups= new HashSet();

        String key;
        String prefix;

        Map keyValues= new HashMap();

        while( en.hasMoreElements() != false )
        {
            key = (String) en.nextElement();

            // Only keys that yield a prefix are stored; the set collects each distinct prefix
            // once, and the later per-prefix pass reads from the map.
            prefix= getPrefix(key);
            if (prefix != null)
            {
                if ( entryGroups.contains(prefix) == false )
                {
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Found prefix:"+prefix);
                    entryGroups.add(prefix);
                }
                try
                {
                    // Values are trimmed here so that checks such as the default flag are not
                    // thrown off by trailing blanks in the file.
                    keyValues.put(key,bundle.getString(key).trim());
                }
                catch( MissingResourceException mrex)
                {
                    Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", mrex );
                }
            }
            else
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "BAD ENTRY:"+key);
            }
        }  // while

        // for each prefix, determine User Domain Name/User via attributes
        createPaymentInstrumentInfos( entryGroups , keyValues );
    }


    /**
     * Any exception from the lookups or from creation is printed and turned into a false result;
     * the entries processed before it stay in place.
     */
    public boolean prepare()
    {
        try
        {
            NamingMgr r= NamingMgr.getInstance();

            domainMgr = (DomainMgr) r.lookupManager("DomainMgr");
            userMgr = (UserMgr) r.lookupManager("UserMgr");

            createPaymentInstrumentInfos();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean checkParameters()
    {
        // Exactly one parameter is accepted: the bundle base name.
        if ( getNumberOfParameters() != 1 )
        {
            return false;
        }

        propertySpec = getParameter( 0 );
        return true;
    }


}
