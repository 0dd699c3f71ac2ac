package com.cyrinor.beehive.core.internal.search.ldap;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;

/**
 * This is internal support class. You should not use it in your code.
 */
public class LDAPConnectionTools
{
    /**
     * Create the environment needed to create a JNDI initial directory context.
     * 
     * @param aConfiguration
     *            configuration data for the connection
     * @return Hashtable
     */
    public static Hashtable<String, String> getEnvironment(LDAPConfiguration aConfiguration)
    {
        // Capacity 5 covers the at most four entries put below.
        Hashtable<String, String> env = new Hashtable<String, String>(5);

        // The LDAP service provider built into the JDK.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // The bind DN in the URL path, if set, becomes the base that relative names on the context
        // resolve against.
        env.put(Context.PROVIDER_URL, getProviderURL(aConfiguration));
        // Hashtable rejects null values, so principal and credentials are only added when
        // configured; without them the bind is anonymous.
        if (aConfiguration.getAuthDN() != null)
        {
            env.put(Context.SECURITY_PRINCIPAL, aConfiguration.getAuthDN());
        }
        if (aConfiguration.getAuthPassword() != null)
        {
            env.put(Context.SECURITY_CREDENTIALS, aConfiguration.getAuthPassword());
        }

        return env;
    }

    /**
     * Create the initial directory context.
     * 
     * @param aConfiguration
     *            configuration data for the connection
     * @return javax.naming.directory.InitialDirContext
     * @throws NamingException
     *             this exception is thrown if the environment is not valid.
     */
    public static InitialDirContext getInitialDirContext(LDAPConfiguration aConfiguration) throws NamingException
    {
        return new InitialDirContext(getEnvironment(aConfiguration));
    }

    /**
     * Create the initial LDAP context.
     * 
     * @param aConfiguration
     *            configuration data for the connection
     * @return javax.naming.ldap.InitialLdapContext
     * @throws NamingException
     *             this exception is thrown if the environment is not valid.
     */
    public static InitialLdapContext getInitialLdapContext(LDAPConfiguration aConfiguration) throws NamingException
    {
        // An empty array means no connection request controls are sent.
        return new InitialLdapContext(getEnvironment(aConfiguration), new Control[0]);
    }

    /**
     * Create the provider URL for the given LDAPConfiguration.
     * 
     * @param aConfig
     *            configuration data for the connection
     * @return java.Lang.String
     */
    public static String getProviderURL(LDAPConfiguration aConfig)
    {
        StringBuffer result = new StringBuffer(50);

        result.append(getRootDSEProviderURL(aConfig));
        
        if (aConfig.getBindDN() != null)
        {
            result.append('/');
            result.append(aConfig.getBindDN());
        }

        return result.toString();
    }

    /**
     * Create the root DSE provider URL for the given LDAPConfiguration.
     * 
     * @param aConfig
     *            configuration data for the connection
     * @return java.Lang.String
     */
    public static String getRootDSEProviderURL(LDAPConfiguration aConfig)
    {
        StringBuffer result = new StringBuffer(50);

        result.append("ldap://");
        result.append(aConfig.getHostName());
        // Without a port the URL names none, and the LDAP default port 389 applies.
        if (aConfig.getPort() != null)
        {
            result.append(':');
            result.append(aConfig.getPort());
        }
        return result.toString();
    }
    
    /**
     * Checks whether the LDAP server supports the given control.
     *  
     * @param  aConfiguration configuration data for the connection
     * @param  aControlOID    the controls OID
     * @return true, if the control is listed in the 'supportedControls'
     *         property of the LDAP servers root DSE.
     */
    public static boolean isControlSupported(LDAPConfiguration aConfiguration,
                                             String            aControlOID)
    {
        Attribute          attribute  = null;
        Attributes         attributes = null;
        String             providerURL;
        InitialDirContext ctx;
        
        try
        {
            providerURL = LDAPConnectionTools.getRootDSEProviderURL(aConfiguration);
            // This context has no environment, so the full URL below is resolved by the ldap URL
            // context. The configured credentials are not used, and only host and port matter.
            ctx         = new InitialDirContext(); 

            // LDAP attribute names are case-insensitive, so this matches the root DSE's
            // supportedControl attribute.
            attributes = ctx.getAttributes(providerURL, new String[]{"supportedcontrol"});
            
            // Zero attributes means the server lists no supported controls.
            if (attributes.size() != 1)
            {
                return false;
            }
            attribute = (Attribute) attributes.getAll().nextElement();
            for (int i = 0; i < attribute.size(); i++)
            {
                // Each value is compared to the OID by exact string equality.
                if (aControlOID.equals(attribute.get(i)))
                {
                    return true;
                }
            }
            return false;
        }
        catch(NamingException ne)
        {
            // Any naming failure, such as an unreachable server, ends up reported as "not
            // supported".
            Logger.error(LDAPConnectionTools.class,
                         "LDAPConnectionTools: Unable to determine whether LDAP server support control with OID '{}'.",
                         aControlOID);
            // will return false below ...
        }
        return false;
    }   
}
