package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

/**
 * Processor which copies a resource and appends a configured string to it.
 */
public class ResourceAppender implements ResourceProcessor
{
	/**
	 * When null, the processor only copies the content.
	 */
	private String stringToAppend;
	
	/**
	 * Get the configured string that should be set at the end of the resource.
	 * 
	 * @return The configured string.
	 */
	public String getStringToAppend()
	{
		return stringToAppend;
	}
	
	/**
	 * Set the string to append to the end of the resource.
	 * 
	 * @param stringToAppend The string to append.
	 */
	public void setStringToAppend(String stringToAppend)
	{
		this.stringToAppend = stringToAppend;
	}

	/**
	 * The method copy the source input stream into the
	 * target output stream and append the configured string.
	 * 
	 * @see com.cyrinor.beehive.core.internal.resource.ResourceProcessor#process(com.cyrinor.beehive.core.internal.resource.ResourceProcessorConfiguration)
	 */
	@Override
    public void process(ResourceProcessorConfiguration processorConfig)
    {
		InputResource input = processorConfig.getInputResource();
		OutputResource output = processorConfig.getOutputResource();

		// copy the source input stream to the target output stream
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try
		{
			// open the streams
			in = new BufferedInputStream(input.getInputStream());
			// The streams are opened by the caller; this method only wraps them.
			out = new BufferedOutputStream(output.getOutputStream());

			// write the source resource into the buffered output stream
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}

			String stringToAppend = getStringToAppend();
			if (stringToAppend != null)
			{
				// Added after all the content and encoded with the platform default charset, e.g.
				// content "abc" with "\n" gives "abc\n".
				out.write(stringToAppend.getBytes());
			}
		}
		catch (Exception e)
		{
			throw new SystemException("Error while appending " + getStringToAppend() + " on " + input.getName() + " and write it to " + output.getName(), e);
		}
		finally
		{
			// close the streams
			FileUtils.close(in);
			// Closing flushes the buffered bytes. This has to happen before the output resource's
			// closeOutputStream stores or moves the content.
			FileUtils.close(out);
		}
    }
}
