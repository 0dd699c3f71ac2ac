package com.cyrinor.beehive.core.capi.mail;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * Interface of the factory that creates the MimeMessages that are sent.
 *
 */
public interface MailFactory
{
    /**
     * Creates a new MimeMessage for this Session
     *
     * @param session The Session object retrieved with the help of MailPropertyUtils.getSessionWithGlobalMailProperties()
     * @return An empty MimeMessage instance for this mail sessions.
     */
    MimeMessage createMimeMessage(Session session);
}
