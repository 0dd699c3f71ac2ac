package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.inject.Inject;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Abstract base class for mail provider.
 *
 */
public abstract class AbstractMailProviderImpl implements MailProvider
{
    /**
     * Each character is its own delimiter, so either ',' or ';' separates addresses, and runs of
     * delimiters yield no empty tokens.
     */
    private static String DELIMITER = ",;";

    /**
     * default properties for mail resource
     */
    protected Properties mailProperties = null;

    /**
     * The injected object factory.
     */
    @Inject
    private MailFactory mailFactory;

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
     * @return Such a value for clients to access the returncodes for individual addresses.
     */
    public MailResult sendMail(
            Mail aMail,
            String aSubject,
            String aRecipientAddressString,
            String aRecipientCCAddressString,
            String aRecipientBCCAddressString,
            String aSenderAddress,
            Iterator aAttachments)
    {
        // A null session means no SMTP host is configured, and the send is reported as a general
        // error before any message is built.
        Session session = MailPropertyUtils.getSessionWithGlobalMailProperties();
        if (session == null)
        {
            return new MailResultImpl(false);
        }

        try
        {
            MimeMessage message = mailFactory.createMimeMessage(session);

            // A null or empty TO string, or one in which every token fails to parse, leaves no
            // recipient.
            Address[] recipientsTO = getAddressArrayFromAddressString(aRecipientAddressString);
            if (recipientsTO == null)
            {
                // With no TO recipient nothing is sent, and the result is RESULT_ERROR.
                return new MailResultImpl(false);
            }
            message.setRecipients(Message.RecipientType.TO, recipientsTO);

            // CC and BCC are optional; if they are null or hold no valid address, their headers
            // stay unset.
            Address[] recipientsCC = getAddressArrayFromAddressString(aRecipientCCAddressString);
            if (recipientsCC != null)
            {
                message.setRecipients(Message.RecipientType.CC, recipientsCC);
            }

            Address[] recipientsBCC = getAddressArrayFromAddressString(aRecipientBCCAddressString);
            if (recipientsBCC != null)
            {
                message.setRecipients(Message.RecipientType.BCC, recipientsBCC);
            }

            // A malformed sender raises AddressException, a MessagingException, which is caught
            // below and reported through the generic branch as RESULT_ERROR.
            message.setFrom(new InternetAddress(aSenderAddress));
            message.setSubject(aSubject, aMail.getEncoding());
            message.setSentDate(new Date());

            // Put a string into the first part of the message
            BodyPart mailMessageBodyPart = new MimeBodyPart();
            // The body bytes come from a MailDataSource built with the mail's own charset and
            // content type.
            mailMessageBodyPart.setDataHandler(new DataHandler(aMail.getContent()));

            // add mail header values if they exist
            Iterator iterator = aMail.getHeaders();
            while (iterator.hasNext())
            {
                String key = (String)iterator.next();
                // Mail headers go on the body part, not on the message, and Mail keeps only the
                // first value of each header.
                mailMessageBodyPart.addHeader(key, (String)aMail.getHeaderValue(key));
            }

            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(mailMessageBodyPart);

            // A null iterator means there are no attachments.
            while ((null != aAttachments) && aAttachments.hasNext())
            {
                Object attachmentObject = aAttachments.next();
                DataSource attachment = null;

                if (attachmentObject instanceof String)
                {
                    File file = new File((String)attachmentObject);
                    // File.length() is 0 for a missing file, so missing and empty files are both
                    // skipped without notice.
                    if (file.length() <= 0)
                    {
                        continue;
                    }

                    attachment = new FileDataSource(file);
                }
                else if (attachmentObject instanceof DataSource)
                {
                    attachment = (DataSource)attachmentObject;
                }

                // Entries that are neither a String nor a DataSource are skipped.
                if (attachment == null)
                {
                    continue;
                }

                BodyPart attachmentMessageBodyPart = new MimeBodyPart();
                attachmentMessageBodyPart.setDataHandler(new DataHandler(attachment));
                // For a MailDataSource the file name is its class name, because getName() returns
                // that.
                attachmentMessageBodyPart.setFileName(attachment.getName());
                multipart.addBodyPart(attachmentMessageBodyPart);
            }

            message.setContent(multipart);

            Transport.send(message);
        }
        catch (MessagingException e)
        {
            return new MailResultImpl(e);
        }
        catch (Exception e)
        {
            // Any other exception, including a NullPointerException from missing input, is logged
            // and reported as a general error.
            Logger.error(this, e.getMessage(), e);
            return new MailResultImpl(false);
        }
        return new MailResultImpl(true);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.mail.MailProvider#sendMail(javax.mail.internet.InternetAddress, javax.mail.internet.InternetAddress[], javax.mail.internet.InternetAddress[], javax.mail.internet.InternetAddress[], javax.mail.internet.InternetAddress[], java.lang.String, java.lang.String, java.lang.String, java.lang.String, javax.mail.internet.MimeMultipart)
     */
    public MailResult sendMail(InternetAddress aFromAddress, InternetAddress[] someToAddresses, InternetAddress[] someReplytoAddresses, InternetAddress[] someCCAddresses,
                    InternetAddress[] someBCCAddresses, String anEncoding, String aSubject, String aContent, String aHtmlcontent, MimeMultipart aMimeMultipart)
    {
        Session session = MailPropertyUtils.getSessionWithGlobalMailProperties();
        if (session == null)
        {
            return new MailResultImpl(false);
        }

        // This call is outside the try, so an exception from the factory is not caught and reaches
        // the caller.
        MimeMessage message = mailFactory.createMimeMessage(session);
        try
        {
            message.setFrom(aFromAddress);
            message.setReplyTo(someReplytoAddresses);

            message.setRecipients(Message.RecipientType.TO, someToAddresses);
            // The CC and BCC arrays must not be null. An empty array leaves the header unset,
            // while a null array ends in the generic catch as RESULT_ERROR.
            if (someCCAddresses.length > 0)
            {
                message.setRecipients(Message.RecipientType.CC, someCCAddresses);
            }
            if (someBCCAddresses.length > 0)
            {
                message.setRecipients(Message.RecipientType.BCC, someBCCAddresses);
            }

            if(null != anEncoding && !anEncoding.isEmpty())
            {
                message.setSubject(aSubject,anEncoding);
            }
            else
            {
                message.setSubject(aSubject);
            }

            boolean isHtml = (aHtmlcontent != null && !aHtmlcontent.isEmpty());

            if(isHtml)
            {
                aContent = aHtmlcontent;
            }

            // Without a multipart the text is set directly, as HTML if HTML content was given,
            // otherwise as plain text; when a multipart is given it is used as the body.
            if(aMimeMultipart == null)
            {
                if(null != anEncoding && !anEncoding.isEmpty())
                {
                    message.setText(aContent, anEncoding, isHtml ? "html" : "plain");
                }
                else
                {
                    message.setText(aContent, null, isHtml ? "html" : "plain");
                }
            }
            else
            {
                message.setContent(aMimeMultipart);
            }

            message.setSentDate(new Date());

            Transport.send(message);
        }
        catch (MessagingException e)
        {
            return new MailResultImpl(e);
        }
        catch (Exception e)
        {
            Logger.error(this, e.getMessage(), e);
            return new MailResultImpl(false);
        }
        return new MailResultImpl(true);
    }

    /**
     * Method returns an array of <code>javax.mail.Address</code> elements for the addresses contained in an e-mail address String.
     *
     * @param anAddressString  the address String, addresses separated by ',' or ';'
     * @return The array of valid <code>javax.mail.Address</code> elements or <code>null</code> if <code>anAddressString</code> is <code>null</code> or contains no valid address.
     */
    protected Address[] getAddressArrayFromAddressString(String anAddressString)
    {
        if (anAddressString == null)
        {
            return null;
        }

        StringTokenizer tok = new StringTokenizer(anAddressString, DELIMITER);
        List<Address> addresses = new ArrayList<>();

        while (tok.hasMoreTokens())
        {
            try
            {
                InternetAddress address = new InternetAddress(tok.nextToken());
                addresses.add(address);
            }
            catch (AddressException ae)
            {
                Logger.debug(this, ae.getMessage(), ae);
            }
        }
        // The method returns null rather than an empty array, so callers handle "no address" in
        // one check.
        if (addresses.isEmpty())
        {
            return null;
        }

        return addresses.toArray(new Address[addresses.size()]);
    }

    /**
     * Concrete Implementation of {@link MailResult}
     * 
     */
    private static class MailResultImpl implements MailResult
    {
        /**
         * Per-address SMTP return codes. Writing an address again replaces its earlier code.
         */
        private Map<String, Integer> results = new HashMap<String, Integer>();
        /**
         * RESULT_UNKNOWN means the aggregate is computed from the per-address codes; any other
         * value overrides them.
         */
        private int result = MailResult.RESULT_UNKNOWN;
        
        /**
         * Constructor for simple boolean value
         * 
         * @param b
         */
        public MailResultImpl(boolean b)
        {
            this.result = b ? MailResult.RESULT_ALL_OK : MailResult.RESULT_ERROR;
        }
        
        /**
         * Constructor for messaging exception
         * 
         * @param e
         */
        public MailResultImpl(MessagingException e)
        {
            // Only per-address codes are filled in here, and result stays RESULT_UNKNOWN unless
            // the generic branch runs.
            handleException(e);
        }
        
        /**
         * Iterate over all addresses in addresses and log the error message and store the code
         * under the addresses position in the Map.
         * 
         * @param addresses
         * @param e
         * @param code
         * @param message
         */
        private void logAddressErrors(Address[] addresses, Exception e, int code, String message)
        {
            if (addresses == null || addresses == null)
            {
                return;
            }
            for (Address addr : addresses)
            {
                Logger.error(this, message + addr + ": ", e);
                // Keys are Address.toString() values, so lookups must pass that same string form.
                results.put(addr.toString(), code);
            }
        }
        
        private void logAddressSuccess(Address[] addresses)
        {
            if (addresses == null || addresses == null)
            {
                return;
            }
            for (Address addr : addresses)
            {
                // Sent addresses get 200 so that they count as OK, in the 2xx range, when results
                // are aggregated.
                results.put(addr.toString(), 200);
            }
        }

        /**
         * Handle the exception
         * 
         * @param e
         */
        private void handleException(MessagingException e)
        {
            if (e instanceof SMTPAddressFailedException)
            {
                // A single rejected recipient; its key is the bare address string.
                String address = ((SMTPAddressFailedException)e).getAddress().getAddress();
                Logger.error(this, "SMTP address exception while sending mail to " + address + " : ", e);
                int code = ((SMTPAddressFailedException)e).getReturnCode();
                results.put(address, code);
            }
            else if (e instanceof SMTPSendFailedException)
            {
                SMTPSendFailedException se = (SMTPSendFailedException)e;
                int code = se.getReturnCode();
                
                // Invalid, unsent and sent addresses are recorded in that order, so an address
                // that appears in several lists keeps the code written last.
                logAddressErrors(se.getInvalidAddresses(), e, code, "SMTP invalid address exception while sending mail to ");
                logAddressErrors(se.getValidUnsentAddresses(), e, code, "SMTP send exception while sending mail to ");
                logAddressSuccess(se.getValidSentAddresses());
            }
            else if (e instanceof SendFailedException)
            {
                SendFailedException se = (SendFailedException)e;
                // SendFailedException carries no SMTP code. 599 puts these addresses in the
                // permanent 500-599 range.
                int code = 599;
                logAddressErrors(se.getInvalidAddresses(), e, code, "Send failed exception with invalid address while sending mail to ");
                logAddressErrors(se.getValidUnsentAddresses(), e, code, "Send failed exception with valid address while sending mail to ");
                logAddressSuccess(se.getValidSentAddresses());
            }
            else
            {
                Logger.error(this, "Generic messaging exception while sending mails: ", e);
                // A generic failure fixes the aggregate to RESULT_ERROR. Codes from a nested
                // exception are still recorded for per-address queries.
                this.result = MailResult.RESULT_ERROR;

                Exception e2 = e.getNextException();
                if (e2 instanceof MessagingException)
                {
                    // The method follows the exception chain recursively, so an SMTP exception
                    // wrapped in a generic one still yields per-address codes.
                    handleException((MessagingException)e2);
                }
                else
                {
                    Logger.error(this, "unknown exception while sending mail: ", e);
                }
            }
        }

        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#getAggregatedResult()
         */
        public int getAggregatedResult()
        {
            // specific result set, this is not an aggregated unknown
            if (MailResult.RESULT_UNKNOWN != this.result)
            {
                return result;
            }
            
            boolean someTemporary = false;
            boolean somePermanent = false;
            boolean someOK = false;
            
            // No recorded codes means there is nothing to aggregate.
            Collection<Integer> codes = results.values();
            if (codes.isEmpty())
            {
                return MailResult.RESULT_UNKNOWN;
            }
            
            for (Integer code : codes)
            {
                // Codes are grouped by SMTP reply class: 5xx permanent, 4xx temporary, 2xx OK.
                // Codes in any other range are ignored.
                if (code >= 500 && code < 600)
                {
                    somePermanent = true;
                }
                else if (code >= 400 && code < 500)
                {
                    someTemporary = true;
                }
                else if (code >= 200 && code < 300)
                {
                    someOK = true;
                }
            }
                
            // Examples: {200} gives ALL_OK, {200, 450} gives SOME_TEMPORARY and {450} gives
            // ALL_TEMPORARY.
            if (someOK && !somePermanent && !someTemporary)
            {
                return MailResult.RESULT_ALL_OK;
            }

            if (someOK && someTemporary && !somePermanent)
            {
                return MailResult.RESULT_SOME_TEMPORARY;
            }

            if (!someOK && someTemporary && !somePermanent)
            {
                return MailResult.RESULT_ALL_TEMPORARY;
            }

            // A permanent failure outranks a temporary one. {200, 450, 550} gives SOME_PERMANENT,
            // and {450, 550} falls through to ALL_PERMANENT.
            if (someOK && somePermanent)
            {
                return MailResult.RESULT_SOME_PERMANENT;
            }
            
            if (somePermanent)
            {
                return MailResult.RESULT_ALL_PERMANENT;
            }
            
            // This is reached only when every code lies outside the 2xx, 4xx and 5xx ranges.
            return MailResult.RESULT_UNKNOWN;
        }
        
        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#getResultCodeForAddress(java.lang.String)
         */
        public int getResultCodeForAddress(String address)
        {
            if (results.containsKey(address))
            {
                return results.get(address);
            }
            // -1 marks an address with no recorded code; it equals RESULT_UNKNOWN.
            return -1;
        }

        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#isPermanentErrorForAddress(java.lang.String)
         */
        public boolean isPermanentErrorForAddress(String address)
        {
            int errorCode = getResultCodeForAddress(address);
            if (-1 == errorCode)
            {
                // An unknown address is reported true by isPermanentErrorForAddress,
                // isTemporaryErrorForAddress and isOKForAddress alike.
                return true; // default error for unknown is error
            }

            if (errorCode >= 500 && errorCode < 600) // permanent
            {
                return true;
            }
            return false;
        }

        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#isTemporaryErrorForAddress(java.lang.String)
         */
        public boolean isTemporaryErrorForAddress(String address)
        {
            int errorCode = getResultCodeForAddress(address);
            if (-1 == errorCode)
            {
                return true; // default error for unknown is error
            }

            if (errorCode >= 400 && errorCode < 500) // temporary
            {
                return true;
            }
            return false;
        }

        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#isOKForAddress(java.lang.String)
         */
        public boolean isOKForAddress(String address)
        {
            int errorCode = getResultCodeForAddress(address);
            if (-1 == errorCode)
            {
                return true; // unknown addresses are reported as OK
            }

            if (errorCode >= 200 && errorCode < 300) // ok
            {
                return true;
            }
            return false;
        }
        
        /**
         * @see com.cyrinor.beehive.core.capi.mail.MailResult#getAdresses()
         */
        public Iterator<String> getAdresses()
        {
            // The keys include every address that received a code, whether it succeeded or failed.
            return this.results.keySet().iterator();
        }	
        
        /**
         * Sets the result code for the given address.
         * 
         * @param address
         * @param errorCode
         */
        public void setErrorCode(String address, int errorCode)
        {
            results.put(address, errorCode);
        }
    }
}
