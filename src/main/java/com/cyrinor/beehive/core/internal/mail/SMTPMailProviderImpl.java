package com.cyrinor.beehive.core.internal.mail;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mail.AbstractMailProviderImpl;
import com.cyrinor.beehive.core.capi.mail.Mail;
import com.cyrinor.beehive.core.capi.mail.MailResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.util.Iterator;
import java.util.Properties;

import javax.inject.Inject;

/**
 * The class <code>SMTPMailProviderImpl</code> encapsulates the functionality to process an email template and to send an 
 * email using the SMTP protocol.
 */
public class SMTPMailProviderImpl extends AbstractMailProviderImpl
{

    /**
     * TemplateManager reference.
     */
    @Inject
    private TemplateMgr templateMgr;

    private static String OPENING_SUBJECT_TAG = "<SUBJECT>";

    private static String CLOSING_SUBJECT_TAG = "</SUBJECT>";

    /**
     * Constructor.
     */
    public SMTPMailProviderImpl()
    {
        // The inherited mailProperties starts empty for each provider instance.
        mailProperties = new Properties();
    }

    /**
     * This method processes an email template and returns a mail object that contains following
     * information. <br>
     * <ul>
     * <li>subject of the email</li>
     * <li>content of the email</li>
     * </ul>
     * Returns <code>null</code> if the template could not be processed.
     */
    @Override
    public Mail processTemplate(TemplateIdentifier aTemplateInformation)
    {
        Mail result = null;
        Request request = Request.getCurrent();
        ServletRequest fwRequest = request.getServletRequest();
        // A separate response collects the rendered template. It is never written to the client.
        ServletResponse fwResponse = new ServletResponse();
        // Default content type is "text/plain".
        fwResponse.setDefaultContentType("text/plain");

        try
        {
            AppContext appContext = AppContextUtil.getCurrentAppContext();

            // A template context is created only when none exists yet, so an existing one is
            // reused rather than replaced.
            if (appContext.getVariable("CurrentTemplateContext") == null)
            {
                ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext.getVariable("ISMLTemplateContextFactory");

                tcf.create(appContext, fwRequest, fwResponse, fwRequest.getServletContext());
            }

            TemplateExecutionConfig execConfig = new TemplateExecutionConfig(false, null);
            templateMgr.executeTemplate(aTemplateInformation, fwRequest, fwResponse, execConfig);

            result = new Mail(fwResponse);
            String mailContent = result.getContentAsString();
            String subject = null;

            // mark email subject
            String subjectPart = mailContent.substring(0, mailContent.length() < 1000 ? mailContent.length() : 1000);
            // Upper-casing lets "<subject>" or "<Subject>" match too. The indexes found are
            // applied to the original mailContent.
            subjectPart = subjectPart.toUpperCase();

            // If either tag is missing, an index of -1 makes one of the substring calls throw. The
            // content then stays unchanged and the mail is still returned.
            try
            {
                int startIndexOfOpenSubjectTag = subjectPart.indexOf(OPENING_SUBJECT_TAG);
                int startIndexOfCloseSubjectTag = subjectPart.indexOf(CLOSING_SUBJECT_TAG, startIndexOfOpenSubjectTag);
                subject = mailContent.substring(startIndexOfOpenSubjectTag + OPENING_SUBJECT_TAG.length(), startIndexOfCloseSubjectTag);
                // Cuts the whole tag block, both tags included, out of the body. Example:
                // "<SUBJECT>Hi</SUBJECT>Body" gives subject "Hi" and content "Body".
                mailContent = mailContent.substring(0, startIndexOfOpenSubjectTag)
                                + mailContent.substring(startIndexOfCloseSubjectTag + CLOSING_SUBJECT_TAG.length());
            }
            catch (IndexOutOfBoundsException ioobe)
            {
                Logger.debug(this, ioobe.getMessage(), ioobe);
            }

            result.setMailSubject(subject);
            result.setContentAsString(mailContent);

            request.setMailServletResponse(fwResponse);
        }
        catch (Exception e)
        {
            // Any failure while rendering yields null, as the method contract states.
            result = null;
            Logger.error(this, e.getMessage(), e);
        }
        finally
        {
            // Runs on success and on failure, so the mail response set on the request is always
            // cleared before returning.
            request.setMailServletResponse(null);
        }
        return result;
    }

    /**
     * This method sends the given mail object to the given recipient and sender addresses.
     * 
     * @param aMail content of the mails.
     * @param aSubject subject of the mail.
     * @param aRecipientAddress the recipient mail address
     * @param aSenderAddress the sender mail address
     * @param aAttachments list of Attachment-literals related to this BOMails, might be <code>null</code>
     * 
     * @return result of the sending
     */
    @Override
    public MailResult sendMail(Mail aMail, String aSubject, String aRecipientAddress, String aSenderAddress, Iterator aAttachments)
    {
        // Passes null for the two extra address arguments of the base overload.
        return sendMail(aMail, aSubject, aRecipientAddress, null, null, aSenderAddress, aAttachments);
    }
}
