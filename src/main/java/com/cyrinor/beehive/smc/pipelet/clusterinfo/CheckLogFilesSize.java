package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.math.BigInteger;
import java.util.Iterator;

/**
 * This pipelet determines if the total size of the files given in the Filenames
 * parameter exceeds the size allowed for mail attachments
 * (property cyrinor.mail.attachment.maxsize, in MB). If so, it sets an
 * error code and returns an error.
 * 
 * @input Filenames (type: java.util.Iterator) [optional: no]
 * +The names of the files in the shared log directory
 * 
 * @output ErrorCode (type: java.lang.String) [optional: yes]
 * +ERRORCODE_ATTACHMENTMAXSIZEERROR
 * 
 * @pipelettemplate AttachmentMaxSizeError - the maximum attachment size is exceeded
 */
public class CheckLogFilesSize extends Pipelet
{
	/**
	 * An error code when this pipelet is called, if the total size of the
	 * files exceeds the size allowed for mail attachments.
	 */
	private final String ERRORCODE_ATTACHMENTMAXSIZEERROR = "AttachmentMaxSizeError";

	/**
	 * The key of the error code determined by this pipelet. See error code description.
	 */
	public static final String DN_ERROR_CODE = "ErrorCode";

	/**
	 * @input Filenames (type: java.util.Iterator) [optional: no]
	 * +The names of the files in the shared log directory
	 */
	public static final String DN_FILENAMES_ITERATOR = "Filenames";

	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		Iterator<?> filenames = (Iterator)dict.get(DN_FILENAMES_ITERATOR);
		if (null == filenames) {
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_FILENAMES_ITERATOR + "' not available in pipeline dictionary.");
		}

		String filename;
		File file;
		// The total is summed as a BigInteger so that many large log files cannot overflow a long.
		BigInteger fileSize = new BigInteger("0");
		while (filenames.hasNext())
		{
			filename = (String)filenames.next();
			// Names are resolved relative to the shared log directory. File.length() returns 0 for
			// a missing file, so such names add nothing to the total.
			file = new File(FileUtils.getLogSharedDirectory(),filename);
			fileSize = fileSize.add(BigInteger.valueOf(file.length()));
		}

		PropertyMgr propertyMgr = PropertyMgr.getInstance();
		// The property holds whole megabytes. A missing or non-numeric value makes parseInt throw
		// a NumberFormatException.
		BigInteger mailAttachmentMaxSize = BigInteger.valueOf(Integer.parseInt(propertyMgr.getProperty("cyrinor.mail.attachment.maxsize")));
		// Example: a property value of 10 gives 10 * 1048576 = 10485760 bytes.
		mailAttachmentMaxSize = mailAttachmentMaxSize.multiply(BigInteger.valueOf(1048576)); //transform from mb to byte

		// The comparison is strict, so a total exactly equal to the limit still passes.
		if(fileSize.compareTo(mailAttachmentMaxSize)>0)
		{
			dict.put(DN_ERROR_CODE, ERRORCODE_ATTACHMENTMAXSIZEERROR);
			return PIPELET_ERROR;
		}
		else
		{
			return PIPELET_NEXT;
		}
	}
}
