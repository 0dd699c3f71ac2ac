package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * MailPropertyUtils holds the current mail properties for communication with
 * the SMTP and provides a central point to retrieve a <code>Session</code>
 * object with these properties.
 * <p> 
 * This class is implemented in that way that an instance of a
 * <code>Session</code> is easy to get even if by a <code>Session</code> object
 * is not possible to change the underlying
 * {@link com.cyrinor.beehive.configuration.capi.common.Configuration}
 * object. It is also no derived class because a call of
 * <code>Session.getInstance(Properties, Authenticator)</code> would return
 * different objects for the same properties. This is definitely not a strategy
 * which could be followed.
 * <p>
 * For further information please refer to
 * <code>javax.mail.Session.getInstance(Properties props)</code>.
 */
public class MailPropertyUtils
{
    /**
     * The global configuration of the session properties for SMTP. This static
     * instance is cached in order to create session objects with the same
     * properties. The caching of this static attributes object will be done
     * during static initialization of the class
     * {@link com.cyrinor.beehive.core.capi.mail.MailPropertyUtils}.
     */
    private static Properties mailProperties;
    
    /*
     * Reads the mail properties from the configuration, or leaves them null
     * if no SMTP server is configured.
     */
    static
    {
        // The properties are read once, at class initialization, and later configuration changes
        // are not seen.
        Configuration config = ConfigurationMgr.getInstance().getConfiguration();
        
        String smtpServer = config.getString("mail.smtp.host", "");
        
        if (!smtpServer.isEmpty())
        {
            // mail.smtp.host takes precedence, and then every "mail" setting is passed to the
            // session, including the user and password keys read below.
            mailProperties = config.subConfig("mail").getFullQualifiedProperties();
            
            Logger.debug(MailPropertyUtils.class, "MailProvider, SMTP server: " + smtpServer + ".");
        }
        else
        {
            // The cyrinor.SMTPServer key sets only the host, so no user is present and no
            // authenticator is created.
            smtpServer = config.getString("cyrinor.SMTPServer");
            
            if (smtpServer != null)
            {
                mailProperties = new Properties();
                mailProperties.put("mail.smtp.host", smtpServer);
                
                Logger.debug(MailPropertyUtils.class, "MailProvider, SMTP server: " + smtpServer + ".");
            }
            else
            {
                // With null properties sending is disabled, and both sendMail methods report
                // RESULT_ERROR.
                mailProperties = null;
            }
        }
    }
    
    /**
     * MailPropertyUtils should not be instantiated by clients as any method
     * contained in this class should use static access.
     * 
     */
    private MailPropertyUtils()
    {
    }
    
    /**
     * Creates a <code>Session</code> object with the configured properties for
     * SMTP and tries to authenticate with the configured user name and
     * password. Sending a mail is only possible if the SMTP properties are
     * configured. Otherwise this method will return null.
     * 
     * @return The <code>Session</code> object with the configured properties
     *         for SMTP and tries to authenticate with the configured user name
     *         and password. If the SMTP properties are not set this method will
     *         return <code>null</code> instead.
     */
    public static Session getSessionWithGlobalMailProperties()
    {
        if (mailProperties != null) 
        {
            Authenticator auth = null;

            // An authenticator is created only when a user is configured. The password comes from
            // "mail.password", not from "mail.smtp.password".
            if(!mailProperties.getProperty("mail.smtp.user", "").isEmpty())
            {
                auth = new Authenticator()
                {
                    protected PasswordAuthentication getPasswordAuthentication()
                    {
                        return new PasswordAuthentication(mailProperties.getProperty("mail.smtp.user"),
                                mailProperties.getProperty("mail.password"));
                    }
                };
            }

            // Session.getInstance returns a new Session on each call, built from the shared
            // properties, rather than the JVM-wide default session.
            return Session.getInstance(mailProperties, auth);
        }
    
        return null;
    }
}
