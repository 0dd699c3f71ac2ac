package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.Iterator;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

/**
 * Provider for MailProvider
 *
 * @see com.cyrinor.beehive.core.capi.common.Provider
 *
 */
public interface MailProvider extends Provider
{
    /**
     * Name to register this provider.
     */
    final String REGISTRY_NAME = "MailProvider";

    /**
     * Processes a template with a given handler after having applied the
     * supplied template variables to the template.
     * @param aTemplate
     *            the identifier of the template to be processed
     * @return the result of the processing as a mail
     */
    Mail processTemplate(TemplateIdentifier aTemplate);

    /**
     * Sends a mail with specified parameters and subject
     *
     * @param aMail
     *            The mail to be send.
     * @param aSubject
     *            The subject of the Mail.
     * @param aRecipient
     *            The mail recipient.
     * @param aSender
     *            The mail sender.
     * @param aAttachments
     *            The attachments to be sent as Strings or DataSource objects
     *            the later is to be perferred. The object data has to be known.
     */
    MailResult sendMail(Mail aMail, String aSubject, String aRecipient, String aSender, Iterator aAttachments);

    /**
     * Sends out a mail to the receiver specified.
     * This variant supports attachments and multiple recipients
     * (one mail is sent, multiple recipients specified in the TO
     * field)
     *
     * @param aMail
     *            The Mail container containing the data to be send.
     * @param aSubject
     *            The subject of this email.
     * @param aRecipientAddressString
     *            The address(es) of the mail recipient
     * @param aRecipientCCAddressString
     *            The address(es) of the mail recipient
     * @param aRecipientBCCAddressString
     *            The address(es) of the mail recipient
     * @param aSenderAddress
     *            The address of the sender The from parameter must be provided
     *            by the caller.
     * @param aAttachments
     *            The attachments to be sent Either <code>String</code> or
     *            <code>DataSource</code>
     *
     * @return Return value specifying the success of the sending operation for all recipients.
     */
    MailResult sendMail(
    Mail aMail,
    String aSubject,
    String aRecipientAddressString,
    String aRecipientCCAddressString,
    String aRecipientBCCAddressString,
    String aSenderAddress,
    Iterator aAttachments);

    /**
     * Sends a mail with specified parameters and subject
     *
     * @param  aFromAddress sender address
     * @param  someToAddresses recipient
     * @param  someReplytoAddresses reply to address
     * @param  someCCAddresses an array contains CC recipient addresses
     * @param  someBCCAddresses an array contains Bcc recipient addresses
     * @param  anEncoding to use
     * @param  aSubject the Mail subject
     * @param  aContent  the Mail plain content
     * @param  aHtmlcontent the Mail html content
     * @param  aMimeMultipart the  Mail multi part
     *
     * @return Return value for clients overview.
     */
    MailResult sendMail(InternetAddress aFromAddress, InternetAddress[] someToAddresses,
                    InternetAddress[] someReplytoAddresses, InternetAddress[] someCCAddresses,
                    InternetAddress[] someBCCAddresses, String anEncoding, String aSubject,
                    String aContent, String aHtmlcontent, MimeMultipart aMimeMultipart);
}
