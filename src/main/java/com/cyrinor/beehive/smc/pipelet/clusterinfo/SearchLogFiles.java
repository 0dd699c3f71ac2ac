package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.LogFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This Pipelet searches log files in the cyrinor log directory
 * with the given name or REG Expression in the PipelineDictionary.
 * If no changes to the Pipelet start Node are done, it finds all
 * log files in the directory.
 */
public class SearchLogFiles extends Pipelet
{

	public static final String				DN_NAME					= "Name";
	public static final String				DN_LOG_FILES			= "LogFiles";
	public static final String				DN_FILENAMES			= "Filenames";

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// get the list of selected files by user
		Iterator<?> filenames = ((Iterator<?>) dict.get(DN_FILENAMES));
		boolean useReqExp = false;
		Pattern regExp = null;

		// Check the parameter for log files filter
		String name = (String) dict.get(DN_NAME);
		// An empty name is contained in every file name, so without Name all log files are
		// returned.
		if (null == name)
		{
			name = "";
		}
		else
		{
			// With an asterisk, the name is also tried as a case-insensitive pattern, in addition
			// to the plain substring match.
			regExp = buildRegExp(name);
			if (null != regExp) useReqExp = true;
		}

		List<File> foundFiles = new ArrayList<File>();
		// Search for log files: Get the log files
		File directory = FileUtils.getLogSharedDirectory();

		// if no files are selected, get all matching files
		if (filenames == null)
		{
			File[] files = directory.listFiles(LogFileFilter.INSTANCE);
			for (File aFile : files)
			{
				//add the file to the result
				if ( aFile.exists() && (aFile.getName().contains(name)
					|| (useReqExp && regExp.matcher(aFile.getName()).matches())))
				{
					foundFiles.add(aFile);
				}
			}
		}
		else
		{
			// if specific files should be sent, fill the variable foundFiles
			// with the objects form the path and the name of the file
			while (filenames.hasNext())
			{
				String filename = (String) filenames.next();
				// Selected names are resolved against the log directory and kept only if they lie
				// canonically inside it and are existing regular files.
				File file = new File(directory, filename);
				if (isInDirectory(directory, file) && file.isFile() && file.exists())
				{
					foundFiles.add(file);
				}
			}
		}
		// File's natural order compares path names.
		Collections.sort(foundFiles);
		dict.put(DN_LOG_FILES, foundFiles.iterator());
		return PIPELET_NEXT;
	}

	/**
	 * Appending the separator stops "/logs" from matching "/logs2/file". A failure to resolve
	 * either path counts as outside.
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

	/**
	 * Build a regular expression of the given simple expression.
	 * An asterisk matches any sequence of arbitrary characters, can be preceded and/or followed by
	 * optional other char sequences without any asterisk.
	 * When no asterisk is given, <code>null</code> is returned, in that case a standard text match
	 * may be used.
	 *
	 * @param name The simple regular expression.
	 * @return The pattern representation of the given regular expression or <code>null</code>, if
	 * the given expression doesn't contain an asterisk, and thus a simple text match can be used.
	 */
	protected Pattern buildRegExp(String name)
	{
		if (name.indexOf('*') < 0) return null;
		String regExp = prepareRegExp(name);
		// The pattern must match the whole name, so the leading ".*" lets text come before it; for
		// example, "error*" becomes ".*error.*" and matches "server_error.log". Other characters
		// are not quoted, so a "." in the name matches any character.
		if (!regExp.startsWith(".*")){
			regExp = ".*" + regExp;
		}
		return Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Transform the given simple REG Expression - only asterisks are supported as wildcard - into
	 * a proper java regular expression.
	 *
	 * @param name the expression to transform.
	 * @return the transformed expression.
	 */
	public String prepareRegExp(String name){
		// Each asterisk is replaced by ".*" and the text between asterisks is kept, so "a*b*"
		// becomes "a.*b.*".
		int position = name.indexOf('*');
		String result;
		if (position == 0){
			// The length check stops the recursion when the asterisk is the last character.
			result = ".*" + (position+1 < name.length() ? prepareRegExp(name.substring(position+1)) : "");
		}
		else
			if (position > 0){
				result = name.substring(0,position) + ".*" +
				(position+1 < name.length() ? prepareRegExp(name.substring(position+1)) : "");
			}
			else {
				result = name;
			}
		return result;
	}

} // End of the SearchLogFiles class
