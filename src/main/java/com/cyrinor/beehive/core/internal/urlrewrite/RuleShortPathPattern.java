package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *  RuleShortPath pattern helper class
 *
 *  Parameters can occurs in 2 formats:
 *  ${{@literal <parameter_id_first>}} or ${{@literal <parameter_id_first>}:({@literal <(?) regex>}-pattern)}
 *
 *  In the first variant a default regex will inserted as parameter handling rule.
 *
 */
public class RuleShortPathPattern
{
	private static final String DEFAULT_PATTERN_DOMAIN = "([\\w\\-]+)";
	private static final String DEFAULT_PATTERN_GROUP = "([\\w]+)";
	private static final String DEFAULT_PATTERN_LOCALE = "([a-z]{2}_[A-Z]{2}|[a-z]{2})";
	private static final String DEFAULT_PATTERN_APPURLID = "([\\w\\-]+)";
	private static final String DEFAULT_PATTERN_CURRENCY = "([\\w]+)";
	private static final String DEFAULT_PATTERN_PATH = "(|\\/.*)";
	private static final Map<String, String> DEFAULT_REPLACEMENT_PATTERN = createMap();

	private static Map<String, String> createMap()
	{
		Map<String, String> result = new HashMap<String, String>();
		result.put("currency", DEFAULT_PATTERN_CURRENCY);
		result.put("appurlid", DEFAULT_PATTERN_APPURLID);
		result.put("locale", DEFAULT_PATTERN_LOCALE);
		result.put("domain", DEFAULT_PATTERN_DOMAIN);
		result.put("group", DEFAULT_PATTERN_GROUP);
		result.put("path", DEFAULT_PATTERN_PATH);
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Captures
	 *   GROUP 1: Parameter-ID
	 *   GROUP 2: Replacement-Pattern (Regular Expression)
	 */
	private	static final Pattern PARAMETER_PATTERN = Pattern.compile("\\$\\{([\\w]+)(:\\(([^\\{]+|\\{[0-9,]+\\})+\\))?\\}", Pattern.CASE_INSENSITIVE);


	/**
	 * Create an expression using all existing parameters in the <code>shortPathPattern</code>.
	 * Each format "${parameter:pattern}" is replaced by "${parameter}".
	 * @param shortPathPattern The given pattern.
	 * @return A built expression based on the pattern
	 */
	public static String createExpressionFrom(String shortPathPattern)
	{
		if (shortPathPattern == null)
		{
			return null;
		}

		StringBuffer result = new StringBuffer();
		Matcher matcher = PARAMETER_PATTERN.matcher(shortPathPattern);
		String replace = "";
		String key = "";
		while (matcher.find())
		{
			// The key is lowercased to match the lowercase defaults. For example,
			// "${Locale:([a-z]{2})}" becomes "${locale}". An unknown placeholder stays as it is.
			replace = matcher.group(0);
			key = matcher.group(1).toLowerCase();

			if (DEFAULT_REPLACEMENT_PATTERN.keySet().contains(key))
			{
				replace = "${".concat(key).concat("}");
			}

			// quoteReplacement stops the '$' in "${...}" from being read as a group reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(replace));
		}
		matcher.appendTail(result);

		return result.toString();
	}


	/**
	 * Checks whether the short path matches the short path pattern.
	 * @param shortPath The given path.
	 * @param shortPathPattern The pattern.
	 * @return true if the path matches the pattern
	 */
	public static boolean matchShortPathOnPattern(String shortPath, String shortPathPattern)
	{
		if (shortPathPattern == null)
		{
			return false;
		}

		if (shortPath == null)
		{
			return false;
		}

		StringBuffer pattern = new StringBuffer();
		Matcher matcher = PARAMETER_PATTERN.matcher(shortPathPattern);
		String replace = "";
		String key = "";
		String keyPattern = "";

		while (matcher.find())
		{
			// A placeholder whose ID is not a known default stays as its literal text and is
			// compiled as regex.
			replace = matcher.group(0);
			key = matcher.group(1).toLowerCase();
			keyPattern = matcher.group(2);

			if (DEFAULT_REPLACEMENT_PATTERN.keySet().contains(key))
			{
				if (keyPattern != null)
				{
					//insert own regex-pattern
					replace = keyPattern.substring(1);
				}
				else
				{
					//insert internal regex
					replace = DEFAULT_REPLACEMENT_PATTERN.get(key);
				}
			}

			matcher.appendReplacement(pattern, Matcher.quoteReplacement(replace));
		}
		matcher.appendTail(pattern);

		try
		{
			Pattern patternCompiled = Pattern.compile(pattern.toString());
			// matches() requires the whole path to match, so no anchors are added here.
			return patternCompiled.matcher(shortPath).matches();
		}
		catch (PatternSyntaxException ex)
		{
			Logger.error(RuleShortPathPattern.class, "Compiling RegEx \"{}\" failed. (Source pattern: \"{}\")", pattern.toString(), shortPathPattern);
			return false;
		}
	}


	/**
	 * 
	 * @param shortPath The given, corresponding shortPath
	 * @param shortPathPattern The given shortpath pattern
	 * @return null if pattern and shortPath didn't match!<br/>
	 *         Map with natural keys and mapped values
	 */
	public static Map<String, String> mapShortPathOnPattern(String shortPath, String shortPathPattern)
	{
		if (shortPathPattern == null)
		{
			return null;
		}

		if (shortPath == null)
		{
			return null;
		}
		
		Map<String, String> result = new HashMap<String, String>();
		// This makes sure the result has a "path" entry even when the pattern has no ${path}
		// placeholder.
		result.put("path", ""); //Prepare empty string for path if pattern does NOT match
		
		StringBuffer pattern = new StringBuffer();
		// With "${locale}${path}", the pattern becomes "^([a-z]{2}_[A-Z]{2}|[a-z]{2})(|\/.*)$".
		// Given "en_US/foo", it yields locale=en_US and path=/foo.
		pattern.append("^");  //Append '^' (Begin of line) to pattern
		Matcher matcher = PARAMETER_PATTERN.matcher(shortPathPattern);
		String replace = "";
		String key = "";
		String keyPattern = "";
		List<String> keyList = new ArrayList<String>();

		while (matcher.find())
		{
			replace = matcher.group(0);
			key = matcher.group(1).toLowerCase();
			keyPattern = matcher.group(2);

			if (DEFAULT_REPLACEMENT_PATTERN.keySet().contains(key))
			{
				if (keyPattern != null)
				{
					//insert own regex-pattern
					replace = keyPattern.substring(1);
				}
				else
				{
					//insert internal regex
					replace = DEFAULT_REPLACEMENT_PATTERN.get(key);
				}
				//Save key to internal list for mapping
				keyList.add(key);
			}

			matcher.appendReplacement(pattern, Matcher.quoteReplacement(replace));
		}
		matcher.appendTail(pattern);

		pattern.append("$"); //Append '$' (End of line) to pattern

		try
		{
			Pattern patternCompiled = Pattern.compile(pattern.toString());
			Matcher matcherCompiled = patternCompiled.matcher(shortPath);

			if(!matcherCompiled.find()) //Pattern does not match!
			{
				return null;
			}

			// Group numbers assume each known placeholder adds exactly one capture group and the
			// literal text adds none. Extra groups in a custom regex shift the mapping. A group
			// that did not take part in the match maps to null.
			int counter = 1; //First regex-occurence starts at 1
			for (String keyCurrent: keyList)
			{
				result.put(keyCurrent, matcherCompiled.group(counter++));
			}
			
			return result;
		}
		catch (PatternSyntaxException ex)
		{
			Logger.error(RuleShortPathPattern.class, "Compiling RegEx \"{}\" failed. (Source pattern: \"{}\")", pattern.toString(), shortPathPattern);
			// When compilation fails, the caller gets the whole shortPath as path, not null as on
			// a mismatch.
			result.put("path", shortPath);
			return result;
		}
	}


	/**
	 * replace the placeholder, which are present in the path (e.g. ${locale} )
	 * @param input <code>StringBuffer</code> where to replace the placeholder
	 * @param params map with the values for the different parameter (ID) keys
	 * @return StringBuffer with replaced placeholders
	 */
	public static StringBuffer replacePlaceholder(StringBuffer input, Map<String, String> params)
	{
		// When either argument is null, the same buffer is returned unchanged. Otherwise a new
		// buffer is returned, and input is not modified.
		if(params == null)
		{
			return input;
		}

		if (input == null)
		{
			return input;
		}

		StringBuffer result = new StringBuffer();
		Matcher matcher = PARAMETER_PATTERN.matcher(input);
		String replace = "";
		String key = "";
		while (matcher.find())
		{
			replace = matcher.group(0);
			key = matcher.group(1).toLowerCase();

			// Param keys must be lowercase. A placeholder without a non-null value is kept
			// verbatim, including any ":(...)" part.
			if (params.containsKey(key) && params.get(key) != null)
			{
				replace = params.get(key);
			}

			matcher.appendReplacement(result, Matcher.quoteReplacement(replace));
		}
		matcher.appendTail(result);

		return result;
	}

	/**
	 * checks, if the <code>input</code> contains a placeholder value
	 * @param input the text to check
	 * @return true if a placeholder was found
	 */
	public static boolean containsPlaceholder(String input){
		if (input == null){
			return false;
		}

		Matcher matcher = PARAMETER_PATTERN.matcher(input);
		// This also counts placeholders whose IDs are not among the known defaults.
		if (matcher.find()){
			return true;
		}
		return false;
	}
}
