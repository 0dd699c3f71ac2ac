package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.mail.EMailCheckProvider;
import com.cyrinor.beehive.core.capi.mail.MailFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.inject.Inject;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * <p>
 * Pipelet sends cluster information as an e-mail to a recipient, optionally with a file attachment.
 * 
 */
public class SendClusterInformation extends Pipelet
{

	public static final String DN_MAIL_TO = "MailTo";

	public static final String DN_MAIL_FROM = "MailFrom";

	public static final String DN_ATTACHMENT = "Attachment";

	public static final String DN_MAIL_NAME = "MailName";

	public static final String DN_MAIL_SERVER = "MailServer";

	public static final String DN_MAIL_INFO = "MailInfo";

	public static final String DN_USER_ENTRY = "UserEntry";

	public static final String DN_USER_SUBJECT = "UserSubject";
	
	/** if null no CC mail send*/
	public static final String DN_CC_FIELD = "CcField";
	
	public static final String DN_BCC_FIELD = "BccField";
	
	public static final String DN_ERROR_CODE = "ErrorCode";	

	public static final String ERRORCODE_EMAIL_SEND_ERROR = "EmailSendError";
	
	public static final String ERRORCODE_INVALID_EMAIL = "InvalidEmailAddress";

	public static final String ERRORCODE_NOMAILFROMDEFINEDERROR = "NoMailFromDefinedError";

	@Inject
	private MailFactory mailFactory;

	/**
	 * Pipelet execution method.
	 * 
	 * @property.ingroup Modified
	 * @property.active
	 * @property.key Attachment
	 * @property.type input
	 * 
	 * @property.ingroup Modified
	 * @property.active
	 * @property.key MailServer
	 * @property.type output
	 * 
	 * @property.ingroup Modified
	 * @property.numbers (1) ok, (2) error
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{

		// read properties set by the form
		String BccField = (String) dict.get(DN_BCC_FIELD);
		String ccField = (String) dict.get(DN_CC_FIELD);
		String userSubject = (String) dict.get(DN_USER_SUBJECT);
		// Only null and "" count as missing here, so a subject of blanks is kept; otherwise the
		// subject becomes "Cluster Information".
		userSubject = (userSubject != null && !userSubject.equals("")) ? userSubject : "Cluster Information";

		String userEntry = (String) dict.get(DN_USER_ENTRY);
		File attachment = (File) dict.get(DN_ATTACHMENT);
		String mailFrom = (String) dict.get(DN_MAIL_FROM);

		// A missing sender throws instead of returning exit 2; an empty sender is reported later
		// through an error code.
		if (null == mailFrom)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'MailFrom' not available in pipeline dictionary.");
		}
		String mailTo = (String) dict.get(DN_MAIL_TO);
		// get the EmailCheckProvider
		EMailCheckProvider checker = (EMailCheckProvider) NamingMgr.getInstance().lookupProvider("EMailCheckProvider");
		if (checker == null)
		{
			throw new PipeletExecutionException("No registered EMailCheckProvider found.");
		}
		// check the mail address
		if (null == mailTo)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'MailTo' not available in pipeline dictionary.");
		}
		// A rejected address ends with exit 2 and InvalidEmailAddress rather than an exception, so
		// the calling pipeline can branch on it.
		if (!checker.verifyEMailAddress(mailTo))
		{
			dict.put(DN_ERROR_CODE, ERRORCODE_INVALID_EMAIL);
			return 2;
		}
		// get the mailserver from the server environment and create
		// a new session
		String mailServer = ServerEnvironment.getInstance().getProperty("cyrinor.SMTPServer");
		Properties serverProps = new Properties();
		serverProps.put("mail.smtp.host", mailServer);
		Session session = Session.getInstance(serverProps);
		MimeMessage message = mailFactory.createMimeMessage(session);

		// set sentDate and from/ to
		try
		{
			message.setSentDate(new Date());

			// Null was already rejected above, so only an empty sender reaches this branch and
			// yields NoMailFromDefinedError.
			if (mailFrom == null || mailFrom.isEmpty())
			{
				dict.put(DN_ERROR_CODE, ERRORCODE_NOMAILFROMDEFINEDERROR);
				return 2;
			}

			InternetAddress addressFrom = new InternetAddress(mailFrom);
			message.setFrom(addressFrom);

			InternetAddress addressTo = new InternetAddress(mailTo);
			message.setRecipient(Message.RecipientType.TO, addressTo);

			// CC and BCC each take one address. setRecipient replaces any earlier one of that
			// type. A failed check returns before anything is sent.
			if (ccField != null)
			{
				// check the mail address
				if (!checker.verifyEMailAddress(ccField))
				{
					dict.put(DN_ERROR_CODE, ERRORCODE_INVALID_EMAIL);
					return 2;
				}

				InternetAddress addressCc = new InternetAddress(ccField);
				message.setRecipient(Message.RecipientType.CC, addressCc);
			}
			
			if (BccField != null)
			{
				// check the mail address
				if (!checker.verifyEMailAddress(BccField))
				{
					dict.put(DN_ERROR_CODE, ERRORCODE_INVALID_EMAIL);
					return 2;
				}

				InternetAddress addressBcc = new InternetAddress(BccField);
				message.setRecipient(Message.RecipientType.BCC, addressBcc);
			}

		}
		catch (MessagingException msge)
		{
			// An address that passes the checker but fails InternetAddress parsing lands here and
			// is reported as EmailSendError.
			dict.put(DN_ERROR_CODE, ERRORCODE_EMAIL_SEND_ERROR);
			return 2;
		}

		// set the attachment and other properties to the message and send it
		try
		{
			message.setSubject(userSubject);

			MimeMultipart content = new MimeMultipart();

			MimeBodyPart text = new MimeBodyPart();
			// set the MIME headers of the text part
			text.setHeader("MIME-Version", "1.0");
			text.setHeader("Content-Type", text.getContentType());
			text.setText(userEntry);

			// The attachment, when present, is added first, so the body order is attachment, then
			// text.
			if (attachment != null)
			{
				BodyPart att = new MimeBodyPart();

				att.setDataHandler(new DataHandler(new FileDataSource(attachment)));
				att.setFileName(attachment.getName());

				content.addBodyPart(att);
			}
			//add text as last body part
			content.addBodyPart(text);

			message.setContent(content);

			message.setHeader("MIME-Version", "1.0");
			// This is read from the multipart after setContent, so the header carries the
			// multipart's boundary parameter.
			message.setHeader("Content-Type", content.getContentType());

			Transport.send(message);
		}
		catch (MessagingException msge)
		{
			dict.put(DN_ERROR_CODE, ERRORCODE_EMAIL_SEND_ERROR);
			return 2;
		}

		// set the mailserver for the display in the template
		dict.put(DN_MAIL_SERVER, mailServer);
		return 1;
	}
}
