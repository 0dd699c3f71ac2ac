package com.cyrinor.beehive.core.internal.mail;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.mail.MailFactory;
import com.cyrinor.beehive.core.capi.mail.MailMimeMessage;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import javax.inject.Inject;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * The mail factory is responsible for mail 
 * related object creation.
 *
 */
public class MailFactoryImpl implements MailFactory
{
    /**
     * Injected. It is handed to every message created, so it must be set before createMimeMessage
     * is called.
     */
    @Inject
    private UUIDGenerator uuidGenerator;
    
    /**
     * create a implementation of the MimeMessage class for the CAPI
     */
    @Override
    public MimeMessage createMimeMessage(Session session)
    {
        // Looked up again on each call. The message gets this configuration, the generator and the
        // caller's session.
        Configuration configuration = ConfigurationMgr.getInstance().getConfiguration();
        return new MailMimeMessage(uuidGenerator, configuration, session);
    }

}
