package com.cyrinor.beehive.core.pipelet.mail;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mail.Mail;
import com.cyrinor.beehive.core.capi.mail.MailProvider;
import com.cyrinor.beehive.core.capi.mail.MailResult;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Renders MailTemplate under the requested locale and currency and sends it. The outcome is stored
 * under MailResult as one of the constants below.
 */
public class SendMail extends Pipelet
{
    /**
	 * Dictionary key of the iterator over the mail attachments
	 */
    public final static String DN_ATTACHMENTS = "MailAttachments";

    /**
     * Defines the return code of the mail send.
     */
    public final static String MAIL_SENT = "ok";
    public final static String MAIL_MISSING_DATA = "missingData";
    public final static String MAIL_PROVIDER_NOT_AVAILABLE = "mailProviderNotAvailable";
    public final static String MAIL_NOT_SENT = "mailNotSent";

    /**
     * This attribute indicates if the pipelet use the error connector to indicate mail errors.
     * If this attribute is not set, the success connector will be used.
     */
    private boolean useErrorConnector = false;

    /**
     * Name of the mail cc variable
     */
    public static final String DN_MAIL_CC = "MailCC"; //$NON-NLS-1$

    /**
     * Name of the mail bcc variable
     */
    public static final String DN_MAIL_BCC = "MailBCC"; //$NON-NLS-1$

    /**
     * Name of the used currency.
     */
    public static final String DN_CURRENCY_CODE = "CurrencyCode";

    @Inject
    private LocaleMgr lmgr;
    
    @Inject
    private MailProvider mailProvider;
    
    /**
	 * Reads the 'UseErrorConnector' configuration attribute.
	 *
	 */
    public void init()
    {
        // Only a value equal to "true", ignoring case, enables the error connector; a missing
        // attribute gives false.
        useErrorConnector = (new Boolean((String) getConfiguration().get("UseErrorConnector"))).booleanValue();
    }

    /**
	 * Sends the mail identified by 'MailFrom', 'MailTo', 'MailTemplate' and 'MailSubject' dictionary entries using
	 * the processed template specified by 'MailTemplate' as the mail body. The mail subject must specified in the
	 * pipeline dictionary or in the template.
	 *
	 * @pipelet.output  MailResults
	 *                  Document containing the results of the mail messages sent <br> <br>
	 *
	 * @pipelet.output AggregatedResult
	 *                 Aggregative result of the processing.<br> <br>
	 *
	 * @param pDictionary the pipeline dictionary
	 * @return PIPELET_NEXT in case of success, PIPELET_ERROR if an error occured.
	 * @throws SystemException
	 */
    public int execute(final PipelineDictionary pDictionary) throws SystemException
    {
        String from = (String) pDictionary.get("MailFrom");
        String to = (String) pDictionary.get("MailTo");
        String template = (String) pDictionary.get("MailTemplate");
        String subject = (String) pDictionary.get("MailSubject");
        String localeID = (String) pDictionary.get("LocaleID");
        String currencyCode = (String) pDictionary.get(DN_CURRENCY_CODE);

        Iterator attachments = (Iterator) pDictionary.get(DN_ATTACHMENTS);

        // A missing attachment entry becomes an empty iterator, so sendMail always gets a non-null
        // one.
        if (null == attachments)
            attachments = (new ArrayList()).iterator();

        String cc = (String) pDictionary.get(DN_MAIL_CC);
        String bcc = (String) pDictionary.get(DN_MAIL_BCC);

        LocaleInformation locale = null;

        if (localeID != null)
        {
            locale = lmgr.getLocaleBy(localeID);
        }

        //save current locale and currency from request
        LocaleInformation oldRequestLocale = Request.getCurrent().getLocale();
        // Saved before any change so the finally block can restore both, also on the early error
        // returns.
        String oldCurrencyCode = Request.getCurrent().getCurrencyCode();

        try
        {
             //set locale and currency code in request for processing the mail template
            if (locale != null)
            {
                Request.getCurrent().setLocale(locale);
                // A new locale clears the request currency; an explicit CurrencyCode below then
                // sets it again.
                Request.getCurrent().setCurrencyCode(null);
            }

            if (currencyCode != null)
            {
                Request.getCurrent().setCurrencyCode(currencyCode);
            }
                Logger.debug(this, "MailFrom: " + from);
                Logger.debug(this, "MailTo: " + to);
                Logger.debug(this, "MailTemplate: " + template);
                Logger.debug(this, "MailSubject: " + subject);
                Logger.debug(this, "LocaleID: " + localeID);

                // The subject is not required yet, because the template may supply it; it is
                // checked after processing.
                if (from == null || to == null || template == null)
                {
                    Logger.debug(this, "Missing mail data.");
                    pDictionary.put("MailResult", MAIL_MISSING_DATA);
                    return PIPELET_ERROR;
                }

                if(mailProvider == null)
                {
                    Logger.debug(this, "Mail provider not available.");
                    pDictionary.put("MailResult", MAIL_PROVIDER_NOT_AVAILABLE);
                    return PIPELET_ERROR;
                }

                //form the template identifier
                Request currentRequest = Request.getCurrent();

                TemplateIdentifier mailTemplate = new TemplateIdentifier(template);
                // Uses the request locale, which is already the LocaleID locale when one was
                // resolved.
                mailTemplate.setLanguage(currentRequest.getLocale().getLocaleID());

                //keep template directory to be able to reset it, later
                String origTemplateDirectory = currentRequest.getTemplateDirectory();

                //initialize template directory based on request locale
                currentRequest.setTemplateDirectory(currentRequest.getLocale().getLocaleID());
                //process template
                Mail mail = mailProvider.processTemplate(mailTemplate);

                //reset initial template directory
                currentRequest.setTemplateDirectory(origTemplateDirectory);


                // A subject set by the template wins over MailSubject from the dictionary.
                if (mail != null && mail.getMailSubject() != null)
                    subject = mail.getMailSubject();

                // Only a null subject fails; an empty one is sent.
                if(subject == null)
                {
                    Logger.debug(this, "Missing mail data: subject neither specified in pipeline dictionary nor in mail template");
                    pDictionary.put("MailResult", MAIL_MISSING_DATA);
                    return PIPELET_ERROR;
                }

                try
                {
                    MailResult result = mailProvider.sendMail(mail, subject, to, cc, bcc, from, attachments);
                    pDictionary.put("MailResults", result);
                    // Both results are stored before they are judged, so they are available on
                    // either connector.
                    pDictionary.put("AggregatedResult", Integer.valueOf(result.getAggregatedResult()));

                    // an aggregated result of 0 means all mails were sent
                    if (0 == result.getAggregatedResult())
                    {
                        Logger.debug(this, "Mail to '" + to + "' successfully sent.");
                        pDictionary.put("MailResult", MAIL_SENT);
                        return PIPELET_NEXT;
                    }
                    else
                    {
                        Logger.debug(this, "Mail to '" + to + "' could not be sent.");
                        pDictionary.put("MailResult", MAIL_NOT_SENT);

                        // By default a failed send still leaves on PIPELET_NEXT. Only
                        // UseErrorConnector=true routes it to PIPELET_ERROR;
                        // MailResult=mailNotSent tells the cases apart.
                        if (!useErrorConnector)
                            return PIPELET_NEXT;
                        else
                            return PIPELET_ERROR;
                    }
                }
                catch (Exception e)
                {
                    // An exception while sending sets no MailResult entry, and the connector again
                    // depends on useErrorConnector.
                    Logger.error(this, to, e);

                    if (useErrorConnector)
                        return PIPELET_ERROR;

                    return PIPELET_NEXT;
                }
        }
        finally
        {
            //reset locale and currency in request
            Request.getCurrent().setLocale(oldRequestLocale);
            Request.getCurrent().setCurrencyCode(oldCurrencyCode);
        }
    }
}
