package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.InputStream;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeMessage;

/**
 * This class enhance the 'MimeMessage' class of the MailApi library. It is able
 * to generate the ID of the message by itself. With this enhancement messages
 * can be identified within the system
 *
 */
public class MailMimeMessage extends MimeMessage
{
    /**
     * Configuration key of the flag whether the application server sets the message ID
     */
    private static final String KEY_MESSAGE_ID_BY_APPSERVER = "cyrinor.mail.messageID.setByAppserver";

    /**
     * If empty or missing, the mail library generates the Message-ID.
     */
    private static final String KEY_MESSAGE_ID_DOMAIN = "cyrinor.mail.messageID.domain";

    private static final String KEY_MESSAGE_ID_HEADER = "Message-ID";

    private UUIDGenerator uuidGenerator = null;

    private Configuration configuration = null;

    /**
     * Constructor
     *
     * @param folder
     * @param is
     * @param msgnum
     * @throws MessagingException
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(Folder folder, InputStream is, int msgnum) throws MessagingException
    {
        super(folder, is, msgnum);
    }

    /**
     * Constructor
     *
     * @param folder
     * @param msgnum
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(Folder folder, int msgnum)
    {
        super(folder, msgnum);
    }

    /**
     * Constructor
     *
     * @param folder
     * @param headers
     * @param content
     * @param msgnum
     * @throws MessagingException
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(Folder folder, InternetHeaders headers, byte[] content, int msgnum) throws MessagingException
    {
        super(folder, headers, content, msgnum);
    }

    /**
     * Constructor
     *
     * @param message
     * @throws MessagingException
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(MimeMessage message) throws MessagingException
    {
        super(message);
    }

    /**
     * Constructor
     *
     * @param session
     * @param is
     * @throws MessagingException
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(Session session, InputStream is) throws MessagingException
    {
        super(session, is);
    }

    /**
     * Constructor
     *
     * @param session
     * @deprecated use an UUID generator together with an configuration
     */
    @Deprecated
    public MailMimeMessage(Session session)
    {
        super(session);
    }

    /**
     * Constructor
     *
     * @param uuidGenerator
     * @param configuration
     * @param session
     */
    public MailMimeMessage(UUIDGenerator uuidGenerator, Configuration configuration, Session session)
    {
        // Both the generator and the configuration may be null; in that case the global UUIDMgr
        // and ConfigurationMgr are used on each call.
        super(session);
        this.uuidGenerator = uuidGenerator;
        this.configuration = configuration;
    }

    /**
     * @see javax.mail.internet.MimeMessage#updateMessageID()
     */
    @Override
    protected void updateMessageID() throws MessagingException
    {
        // get flag, if message id is attached by the appserver or
        // this should be set by the sendmail program.
        Boolean includeMessageID = getConfiguration().getBoolean(KEY_MESSAGE_ID_BY_APPSERVER, Boolean.TRUE);

        // The flag defaults to true when unset. When it is false no Message-ID is set by this
        // message, and any Message-ID is left to later mail handling.
        if (!includeMessageID.booleanValue())
        {
            return;
        }

        // the appserver sets the message id
        String messageIDDomain = getConfiguration().getString(KEY_MESSAGE_ID_DOMAIN, null);

        if (messageIDDomain != null && messageIDDomain.length() > 0)
        {
            StringBuilder messageID = new StringBuilder();
            messageID.append('<');
            messageID.append('I');
            // create a uuid
            messageID.append(createUUID());
            messageID.append('D');
            messageID.append('@');
            messageID.append(messageIDDomain);
            messageID.append('>');

            // setHeader replaces any Message-ID already present.
            this.setHeader(KEY_MESSAGE_ID_HEADER, messageID.toString());
        }
        else
        {
            // no domain configured, let the mail library create the message id
            super.updateMessageID();
        }
    }

    /**
     * @return The actual configuration to use.
     */
    private Configuration getConfiguration()
    {
        if (configuration != null)
        {
            return configuration;
        }
        // The configuration is read on each call, so a changed setting applies to the next message
        // sent.
        return getConfigurationManager().getConfiguration();
    }

    /**
     * @return A new UUID string from the actual UUID generator.
     */
    private String createUUID()
    {
        if (uuidGenerator != null)
        {
            return uuidGenerator.createUUIDString();
        }
        return UUIDMgr.getInstance().createUUIDString();
    }

    /**
     * @see javax.mail.internet.MimeMessage#createMimeMessage(javax.mail.Session)
     */
    protected MimeMessage createMimeMessage(Session s)
    {
        // MimeMessage uses this method for reply(), so replies keep the same generator and
        // configuration.
        return new MailMimeMessage(uuidGenerator, configuration, s);
    }

    /**
     * @return The actual configuration manager
     */
    protected ConfigurationMgr getConfigurationManager()
    {
        // A protected hook so that subclasses can supply another configuration manager.
        return ConfigurationMgr.getInstance();
    }
}
