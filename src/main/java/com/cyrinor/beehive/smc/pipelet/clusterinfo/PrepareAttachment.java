/*
 * Prepares a support mail. It takes the sender from the current user's default address, picks the
 * recipient from configuration and zips the selected log files into one attachment in the shared
 * log directory. The zip is attached only if it stays within the configured size limit. Each
 * failure path sets ErrorCode and returns PIPELET_ERROR. On success MailFrom and MailTo are set,
 * plus Attachment when files were given.
 */
package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.smc.internal.util.SMCUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PrepareAttachment extends Pipelet
{

	public static final String DN_MAIL_FROM = "MailFrom";
	public static final String DN_MAIL_TO = "MailTo";
	public static final String DN_ATTACHMENT = "Attachment";
	public static final String DN_CURRENT_USER = "CurrentUser";
	public static final String DN_FILES_TO_SEND = "FilesToSend";
	public static final String DN_ZIP_CREATION_ERROR = "ZipCreationError";
	public static final String DN_NO_FILE_SELECTED = "NoFileSelected";

	public static final String DN_ERROR_CODE = "ErrorCode";
	private static final String ERRORCODE_ZIPERROR = "ZipError";
	private static final String ERRORCODE_NOMAILFROMDEFINEDERROR = "NoMailFromDefinedError";
	private static final String ERRORCODE_ATTACHMENTMAXSIZEERROR = "AttachmentMaxSizeError";

	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Iterator<?> filesToSend = (Iterator<?>) dict.get(DN_FILES_TO_SEND);
		User currentUser = (User) dict.get(DN_CURRENT_USER);
		String mailFrom = currentUser.getProfile().getAddressBook().getDefaultAddress().getEMail();
		// check if current user has mailadress

		if (mailFrom != null && !mailFrom.isEmpty())
		{
			// The three flags are checked in order and each true flag overwrites the earlier
			// choice, so the last one set wins. If none is set, MailTo is still put, as null.
			Configuration config = ConfigurationMgr.getInstance().getConfiguration();
			String mailTo = null;
			if (config.getBoolean("cyrinor.mailadress.intershopde"))
			{
				mailTo = "support@vendor-de.example";
			}
			if (config.getBoolean("cyrinor.mailadress.intershopcom"))
			{
				mailTo = "support@vendor-com.example";
			}
			if ((config.getBoolean("cyrinor.mailadress.intershopin")))
			{
				mailTo = config.getString("cyrinor.mailadress.intershopinput");
			}
			// With no files selected, no zip is built and only the addresses are returned.
			if (filesToSend.hasNext())
			{
				String path = FileUtils.getLogSharedDirectoryName() + File.separator;
				File zipFile = new File(path + "ClusterInformation_"
					+ SMCUtils.getFormattedCurrentDate() + ".zip");
				ZipOutputStream zos = null;
				BufferedInputStream bis = null;
				FileInputStream fis = null;
				try
				{
					zos = new ZipOutputStream(new FileOutputStream(zipFile));
					while (filesToSend.hasNext())
					{
						String filename = (String) filesToSend.next();
						String fullFilename = path + filename;
						File fileToSend = new File(fullFilename);
						// Each name is resolved against the log directory. Names that resolve
						// elsewhere, missing files and directories are skipped without error.
						if (isInDirectory(new File(path), fileToSend) && fileToSend.exists() && fileToSend.isFile())
						{
							ZipEntry zipEntry = new ZipEntry(filename); // the actual file to add to
																		// the zip
							fis = new FileInputStream(fullFilename);
							bis = new BufferedInputStream(fis);
							zos.putNextEntry(zipEntry);
							while (bis.available() > 0)
							{
								zos.write(bis.read());
							}
							FileUtils.close(bis);
							FileUtils.close(fis);
						}
					}
					zipFile.createNewFile();
				}
				catch (IOException e)
				{
					Logger.debug(this, "Error creating attachment {}", new Object[]
					{ zipFile, e });
					// Any I/O error drops the whole attachment and reports ZipError.
					dict.put(DN_ERROR_CODE, ERRORCODE_ZIPERROR);
					return Pipelet.PIPELET_ERROR;
				}
				finally
				{
					FileUtils.close(zos);
					FileUtils.close(bis);
					FileUtils.close(fis);
					FileUtils.close(zos);
				}
				// The limit is in megabytes with a default of 8. The long factors keep the product
				// out of int range, so 8 gives 8,388,608 bytes; a larger zip yields
				// AttachmentMaxSizeError.
				int attachmentMaxSize = config.getInteger("cyrinor.mail.attachment.maxsize", 8);
				if (zipFile.length() > (attachmentMaxSize * 1024L * 1024L))
				{
					dict.put(DN_ERROR_CODE, ERRORCODE_ATTACHMENTMAXSIZEERROR);
					return Pipelet.PIPELET_ERROR;
				}
				dict.put(DN_ATTACHMENT, zipFile);
			}
			dict.put(DN_MAIL_FROM, mailFrom);
			dict.put(DN_MAIL_TO, mailTo);
			return Pipelet.PIPELET_NEXT;
		}

		else
		{
			dict.put(DN_ERROR_CODE, ERRORCODE_NOMAILFROMDEFINEDERROR);
			return Pipelet.PIPELET_ERROR;
		}
	}// End of execute method

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links, so "../x" lands outside the
	 * base and is rejected. The separator is appended so that a sibling such as /logs2 does not
	 * pass as inside /logs. An IOException counts as outside.
	 */
	private static boolean isInDirectory(File directory, File file)
	{
		try
		{
			String base = directory.getCanonicalPath();
			if (!base.endsWith(File.separator))
			{
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

}// End of the PrepareAttachment class
