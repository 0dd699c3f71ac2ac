package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.mail.Mail;
import com.cyrinor.beehive.core.capi.mail.MailProvider;
import com.cyrinor.beehive.core.capi.mail.MailResult;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

/**
 * This pipelet sends the license report file as an email using SCF's mail subsystem.
 */
public class SendLicenseReportEMail extends Pipelet
{
    /**
     * DN_EMAIL_FROM
     */
    public static final String DN_EMAIL_FROM = "emailFrom";
    /**
     * DN_EMAIL_TO
     */
    public static final String DN_EMAIL_TO = "emailTo";
    /**
     * DN_LICENSE_REPORT
     */
    public static final String DN_LICENSE_REPORT = "LicenseReport";

    /**
     * The valid pattern for e-mail addresses.
     */
    private static final Pattern VALID_EMAIL_PATTERN = Pattern.compile("^.*@.*(\\.[\\p{Alpha}]{2,})$*");

    /**
     * The checksum of the license key, used as encryption key.
     */
    private String licenseKeyChecksum = null;
    /**
     * The configured SMTP server host name.
     */
    private String smtpHostName = null;
    /**
     * The provider of the mail subsystem.
     */
    private MailProvider mailProvider = null;

    /**
     * CN_ENCRYPT_REPORT
     */
    public static final String CN_ENCRYPT_REPORT = "encryptReport";
    /**
     * <code>true</code> if the mail content should be encrypted.
     */
    private boolean cfg_encryptReport = true;

    /**
     * Executes the pipelet.
     *
     * @param dict the pipeline dictionary
     * @return execute return code.
     */
    public int execute(final PipelineDictionary dict)
    {
        // Determine the report to be sent
        String licenseReport = (String)dict.getRequired(DN_LICENSE_REPORT);

        // Determine TO and FROM recipient
        String emailTo = (String)dict.getRequired(DN_EMAIL_TO);
        // The three inputs are checked in order (From, To, report), and the first failure sets
        // ErrorText and returns PIPELET_ERROR, so only one message is reported per call.
        String emailFrom = (String)dict.getRequired(DN_EMAIL_FROM);

        // Check if "From" is a valid eMail address
        if((emailFrom == null) || !VALID_EMAIL_PATTERN.matcher(emailFrom).matches())
        {
            dict.put("ErrorText", "From e-mail address is missing or invalid.");
            return PIPELET_ERROR;
        }

        // Check if "To" is a valid eMail address
        if((emailTo == null) || !VALID_EMAIL_PATTERN.matcher(emailTo).matches())
        {
            dict.put("ErrorText", "To e-mail address is missing or invalid.");
            return PIPELET_ERROR;
        }

        // Check if the license report is set
        if((licenseReport == null) || licenseReport.isEmpty())
        {
            dict.put("ErrorText", "LicenseReport not found.");
            return PIPELET_ERROR;
        }

        // Encrypt the license report if required
        if(cfg_encryptReport)
        {
            // When encryption is configured but no checksum was read at init, the call fails
            // rather than sending the report unencrypted.
            if((licenseKeyChecksum == null) || licenseKeyChecksum.isEmpty())
            {
                dict.put("ErrorText", "Checksum of license key is empty or invalid, thus encryption is not possible.");
                return PIPELET_ERROR;
            }

            // Both exception types end the call with PIPELET_ERROR and their message in ErrorText,
            // so an encrypted run never falls back to plain text.
            try
            {
                // The checksum is used as the key for the encryption, the algorithm is using TripleDES
                licenseReport = EncryptionUtils.encrypt(licenseKeyChecksum, licenseReport,
                                                        "PBEWithMD5AndTripleDES");
            }
            catch(IllegalArgumentException illegalArgumentException)
            {
                dict.put("ErrorText", "The license report could not be encrypted ("
                                     + illegalArgumentException.getMessage() + ")");
                return PIPELET_ERROR;
            }
            catch(GeneralSecurityException securityException)
            {
                dict.put("ErrorText", "The license report could not be encrypted (" + securityException.getMessage()
                                     + ")");
                return PIPELET_ERROR;
            }
        }

        // The report is ready for processing
        try
        {
            // Prepare mail content
            StringBuilder mailContent = new StringBuilder(64);
            // The body is a single attachment part delimited by "--nextpart"; this name must match
            // the boundary declared in the content type set on the response below.
            mailContent.append("--nextpart\n");
            mailContent.append("Content-Type: ");
            // Content type and file name follow cfg_encryptReport, so the attachment is labelled
            // as binary exactly when it holds the encrypted report.
            mailContent.append((cfg_encryptReport ? "application/octet-stream\n" : "text/xml\n"));

            mailContent.append("Content-Disposition: attachment; filename=\"");
            mailContent.append((cfg_encryptReport ? "LicenseReport.xml.encrypted" : "LicenseReport.xml"));
            // The empty line ends the part headers; everything after it is the attachment body.
            mailContent.append("\"\n\n");

            mailContent.append(licenseReport);
            mailContent.append("\n--nextpart\n\n");

            //create a ServletResponse with content type
            ServletResponse response = new ServletResponse();
            // The boundary "nextpart" must stay in step with the delimiter lines written into
            // mailContent above.
            response.setContentType("multipart/mixed; boundary=\"nextpart\"; charset=\"utf-8\"");

            // Prepare mail
            Mail reportMail = new Mail(response);
            reportMail.setMailSubject("License Report");
            reportMail.setContentAsString(mailContent.toString());

            // Only an aggregated result of 0 counts as success; any other value leads to the SMTP
            // error below.
            MailResult result = mailProvider.sendMail(reportMail, "License Report", emailTo, null, null, emailFrom, null);
            if(result.getAggregatedResult() == 0)
            {
                return PIPELET_NEXT;
            }

            // smtpHostName is read at init and may be null, in which case the message ends in the
            // text "null".
            dict.put("ErrorText",
                     "The eMail could not be sent! See the error log file for details. Please check that the SMTP server has been set correctly! The current setting is: "
                             + smtpHostName);
            return PIPELET_ERROR;
        }
        catch(Exception ex)
        {
            // Any exception while building or sending the mail is turned into ErrorText and
            // PIPELET_ERROR instead of being thrown.
            dict.put("ErrorText", "The eMail could not be sent (" + ex.getMessage() + ")");
            return PIPELET_ERROR;
        }
    }

    /**
     * Init.
     *
     * @throws PipelineInitializationException pipelet initialization error
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Boolean.valueOf yields false for a missing value or anything other than "true" (any
        // case), so an absent setting turns encryption off despite the field default of true.
        cfg_encryptReport = Boolean.valueOf((String)getConfiguration().get(CN_ENCRYPT_REPORT));

        // Checksum, mail provider and SMTP host are read only here; execute uses these stored
        // values.
        licenseKeyChecksum = NamingMgr.getManager(LicenseMgr.class).getLicenseValue("checksum");
        mailProvider = (MailProvider)NamingMgr.getInstance().lookupProvider("MailProvider");
        smtpHostName = PropertyMgr.getInstance().getProperty("cyrinor.SMTPServer");
    }
}
