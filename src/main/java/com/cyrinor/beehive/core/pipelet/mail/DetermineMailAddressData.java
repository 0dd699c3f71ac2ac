package com.cyrinor.beehive.core.pipelet.mail;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Merges dictionary values over configured defaults and writes MailTemplate, MailSubject, MailFrom
 * and MailTo for the mail pipelets.
 */
public class DetermineMailAddressData extends Pipelet
{
    /**
	 * This Method determines EmailSubject,  email templates and addresses (MailFrom and MailTo)
	 * from the relevant pipeline dictionary entries or the pipelet configuration attributes.
	 *
	 * @param dict the pipeline dictionary
	 * @throws SystemException
	 */
    public int execute(PipelineDictionary dict) throws SystemException
    {
        String template = (String) getConfiguration().get("EmailTemplate");
        String defaultSubject = (String) getConfiguration().get("DefaultEmailSubject");
        String defaultFrom = (String) getConfiguration().get("DefaultEmailFrom");
        // The fallback recipient is the existing MailTo entry, not a configuration attribute; a
        // non-empty EmailTo overrides it.
        String defaultTo = (String) dict.get("MailTo");

        String subject = (String) dict.get("EmailSubject");
        String from = (String) dict.get("EmailFrom");
        String to = (String) dict.get("EmailTo");

        // Empty strings count as absent, so an empty dictionary value keeps the default.
        if ((subject != null) && (subject.length() > 0))
        {
            defaultSubject = subject;
        }

        if ((from != null) && (from.length() > 0))
        {
            defaultFrom = from;
        }

        if ((to != null) && (to.length() > 0))
        {
            defaultTo = to;
        }

        setAddressData(dict, template, defaultSubject, defaultFrom, defaultTo);

        return PIPELET_NEXT;
    }


    /**
     * Sets the mail address data in the pipeline dictionary
     *
     *
     * @param pDict pipelet dictionary
     * @param template mail template
     * @param defaultSubject mail subject
     * @param from mail sender
     * @param to mail recipient
     */
    private void setAddressData(PipelineDictionary pDict, String template,
            String defaultSubject, String from,
            String to)
    {
        // If the template, sender or recipient is null or empty, nothing is written and only an
        // error is logged. Execute still returns PIPELET_NEXT, leaving any earlier Mail* entries
        // as they were.
        if (template == null || template.length() == 0 || from == null ||
                from.length() == 0 ||
                to == null || to.length() == 0)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.SettingEmailAttributesFailed");
        }
        else
        {
            // The subject is optional: null becomes an empty string, so MailSubject is never
            // written as null.
            if (null == defaultSubject)
            {
                defaultSubject = "";
            }

            pDict.put("MailTemplate", template);
            pDict.put("MailSubject", defaultSubject);
            pDict.put("MailFrom", from);
            pDict.put("MailTo", to);
        }
    }
}
