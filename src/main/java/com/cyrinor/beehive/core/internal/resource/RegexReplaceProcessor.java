package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processor that applies regular expression within matches of {@link RegexReplaceConfiguration}s
 * to replace off a string by another.
 */
public class RegexReplaceProcessor implements ResourceProcessor
{
    private Pattern pathdivPattern;

    /**
     * HashSet iteration order is unspecified, so configurations that depend on each other's output
     * may apply in any order.
     */
    private Collection<RegexReplaceConfiguration> regexReplaceConfigurations;

    /**
     * Constructor, initializes property {@link #regexReplaceConfigurations}.
     */
    public RegexReplaceProcessor()
    {
        super();
        regexReplaceConfigurations = new HashSet<RegexReplaceConfiguration>();
        // Matches "$pathdiv" in any letter case unless an odd number of backslashes precedes it.
        // Group 1 keeps the preceding character and any even run of backslashes, so "\\\\$pathdiv"
        // matches and "\\$pathdiv" does not.
        pathdivPattern = Pattern.compile("(([^\\\\]|^)([\\\\]{2})*+)[$][Pp][Aa][Tt][Hh][Dd][Ii][Vv]");
    }

    /**
     * Adds a {@link RegexReplaceConfiguration} to the internal collection of
     * all valid {@link RegexReplaceConfiguration}s.
     *
     * @param regex a string which presents the regular expression to replace off a string.
     * @param replacement a string that should be used to replace the string that was found.
     */
    public void addRegexReplaceConfiguration(String regex, String replacement)
    {
        regexReplaceConfigurations.add(new RegexReplaceConfiguration(regex, replacement));
    }

    /**
     * Adds the given {@link RegexReplaceConfiguration} to the internal collection
     * of all valid {@link RegexReplaceConfiguration}s.
     *
     * @param regexReplaceConfiguration a regular expression to replace a match/pattern off a string.
     */
    public void addRegexReplaceConfiguration(RegexReplaceConfiguration regexReplaceConfiguration)
    {
        regexReplaceConfigurations.add(regexReplaceConfiguration);
    }

    /**
     * The method replaces a string which match with a given pattern.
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
        String replacement = null;
        try
        {
            // open the streams
            in = new BufferedInputStream(input.getInputStream());
            out = new BufferedOutputStream(output.getOutputStream());
 
            // read the input stream into a string buffer
            StringBuffer inBuffer = new StringBuffer();
            for (int data; (data = in.read()) != -1;)
            {
            	// Each byte becomes one char from 0 to 255, so multi-byte characters are split
            	// into separate chars.
            	inBuffer.append((char) data);
            }

            // apply all configurations and get the return value of each application. 
            String result = inBuffer.toString();
            // Built lazily, at most once per call, on the first replacement that contains
            // $pathdiv.
            String pathdiv = null; 
            for (RegexReplaceConfiguration regexReplaceConfiguration : regexReplaceConfigurations)
            {
            	replacement = regexReplaceConfiguration.getReplacement();
            	Matcher pathdivMatcher = pathdivPattern.matcher(replacement);
            	if (pathdivMatcher.find())
            	{
            		if (pathdiv == null)
            		{
	            		// When combining, the content ends up in the bundle file, so paths are
	            		// made relative to the bundle's location.
	            		String targetName = processorConfig.isCombine() ?
							processorConfig.getBundleName() :
							processorConfig.getTargetName();
						String sourceName = processorConfig.getSourceName();

						// construct relative path notation by adding one '../' for each segment of the bundle path
						String[] bundlePath = targetName.replaceFirst("[/][^/]*$", "").split("[/]");
	            		// The "$1" puts back the characters captured before $pathdiv.
	            		StringBuffer pathdivBuffer = new StringBuffer("$1");
	            		for (int i = 0 ; i < bundlePath.length ; i++)
	            		{
	            			pathdivBuffer.append("../");
	            		}
            			// Appends the source's directory, e.g. source "img/x/a.css" after "../"
            			// gives "$1../img/x/".
            			pathdivBuffer.append(sourceName.replaceFirst("[/][^/]*$", ""));
            			if (!sourceName.trim().isEmpty())
            			{
            				pathdivBuffer.append('/');
            			}
            			pathdiv = pathdivBuffer.toString();
            		}
            		replacement = pathdivMatcher.replaceAll(pathdiv);
                }
            	// Each configuration runs on the result of the previous one.
            	result = regexReplaceConfiguration.getPattern().matcher(result).replaceAll(replacement);
            }
            if (result != null)
            {
            	// Encoded with the platform default charset.
            	out.write(result.getBytes());
            }
        }
        catch (Exception e)
        {
            throw new SystemException("Error while replacing matches of the configured regular expressions. The processor try read read from " +
                    input.getName() + " and write the result to " + output.getName() + ".", e);
        }
        finally
        {
            // Closing out flushes the buffer into the output resource's stream. The caller's
            // closeOutputStream still reads the bytes afterwards, because a ByteArrayOutputStream
            // keeps its bytes after close.
            FileUtils.close(in);
            FileUtils.close(out);
        }
    }
}
