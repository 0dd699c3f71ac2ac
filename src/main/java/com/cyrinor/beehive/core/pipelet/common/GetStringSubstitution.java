package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * This pipelet performs a regular expression search and replace on a given input string. The input string should be
 * passed through the {@link #IO_INPUTSTRING_NAME} and the resulting string will be passed through
 * {@link #IO_OUTPUTSTRING_NAME}. The pattern used for the search can be set through {@link #IO_PATTERN_NAME} or by the
 * {@link #CN_DEFAULT_PATTERN} configuration. The substitution pattern used to perform the replacement can be set
 * through {@link #IO_SUBSTITUTIONPATTERN_NAME} or by the {@link #CN_DEFAULT_SUBSTITUTION_PATTERN} configuration. It is
 * permitted to use reference groups ( \x ) or resolve keys from the pipeline dictionary using shell-like syntax (
 * ${key} ) in the substitution pattern.
 * 
 */
public class GetStringSubstitution extends Pipelet
{
    /**
     * CSR: This should be the default pattern
     */
    public static final String CN_DEFAULT_PATTERN = "DefaultPattern";

    /**
     * CSR: This should be the default substitution pattern
     */
    public static final String CN_DEFAULT_SUBSTITUTION_PATTERN = "DefaultSubstitutionPattern";

    /**
     * IO parameter
     */
    public static final String IO_INPUTSTRING_NAME = "InputString";

    /**
     * IO parameter
     */
    public static final String IO_PATTERN_NAME = "Pattern";

    /**
     * IO parameter
     */
    public static final String IO_SUBSTITUTIONPATTERN_NAME = "SubstitutionPattern";

    /**
     * IO parameter
     */
    public static final String IO_OUTPUTSTRING_NAME = "OutputString";

    /**
     * Both defaults are optional. Null means no default was configured.
     */
    private String cfg_defaultPattern;

    private String cfg_defaultSubstitutionPattern;

    /**
     * initialize the pipelet
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        this.cfg_defaultPattern = (String) getConfiguration().get(CN_DEFAULT_PATTERN);
        this.cfg_defaultSubstitutionPattern = (String) getConfiguration().get(CN_DEFAULT_SUBSTITUTION_PATTERN);
    }

    /**
     * Executes this pipelet. Gets the input string from the given dictionary and performs the substitution using the
     * patterns given as input parameters or via configuration. Stores the result back to the dictionary with the key
     * {@link #IO_OUTPUTSTRING_NAME}.
     * 
     * @param dict
     *            the pipeline dictionary with arguments
     * @return int return the status of the execution (1 if everything worked fine)
     * @throws SystemException
     *             never
     * @throws PipeletExecutionException
     *             if config parameter or IO parameter with pattern is not available in dictionary
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        // first get the input string.
        String inputString = (String) dict.getRequired(IO_INPUTSTRING_NAME);

        // try to receive a pattern
        String pattern = (String) dict.get(IO_PATTERN_NAME);
        // A blank Pattern falls back to the configured default. An empty SubstitutionPattern is
        // kept as given; only null falls back.
        String substitutionPattern = (String) dict.get(IO_SUBSTITUTIONPATTERN_NAME);

        // check pattern
        if (pattern == null || pattern.trim().equals(""))
        {
            // A default that is blank after trimming counts as not configured.
            if (this.cfg_defaultPattern != null && !this.cfg_defaultPattern.trim().equals(""))
            {
                pattern = this.cfg_defaultPattern;
            }
            else
            {
                throw new PipeletExecutionException("Neither input parameter '" + IO_PATTERN_NAME + "' nor config parameter '" + CN_DEFAULT_PATTERN + "' available");
            }
        }

        // check pattern
        if (pattern.trim().equals(".*"))
        {
            // Only the literal ".*" (after trimming) is rejected. Other patterns that can match
            // empty text are accepted and stop at the empty-match check in substitute.
            throw new PipeletExecutionException("pattern '.*' not allowed, use '.+' instead");
        }

        // check substitution pattern
        if (substitutionPattern == null)
        {
            if (this.cfg_defaultSubstitutionPattern != null)
            {
                substitutionPattern = this.cfg_defaultSubstitutionPattern;
            }
            else
            {
                // With no substitution pattern at all, every match is deleted.
                substitutionPattern = "";
            }
        }

        // put the new (substitution) string into IO parameter
        dict.put(IO_OUTPUTSTRING_NAME, substitute(inputString, pattern, substitutionPattern, dict));

        // return
        return 1;
    }

    /**
     * Applies the expression search and replace on the given input string using the given pattern and substitution
     * pattern.
     * 
     * @param input
     *            he input string
     * @param pattern
     *            The regular expression search pattern
     * @param substitutionPattern
     *            The pattern used for the substitution
     * @param dict
     *            The pipeline dictionary
     * @return the new string
     * @throws PipeletExecutionException
     */
    private String substitute(String input, String pattern, String substitutionPattern, PipelineDictionary dict)
                    throws PipeletExecutionException
    {
        try
        {
            // initialize new String object to substitute
            RE re = new RE(pattern);
            // Dictionary keys are resolved once here, before matching, so every match gets the
            // same resolved values.
            Substitution subst = new Substitution(substitutionPattern, dict);
            StringBuffer sb = new StringBuffer();
            int pos = 0;
            int searchPos = 0;
            boolean hasMatched = false;
            int begin;
            int end;
            // Each pass copies the unmatched text before the match, then the replacement, then
            // continues scanning from the end of the match.
            while (re.match(input, searchPos))
            {
                begin = re.getParenStart(0);
                end = re.getParenEnd(0);
                // An empty match is skipped: the scan goes on one character past it, so later
                // non-empty matches are still reached.
                if (begin == end)
                {
                    if (begin >= input.length())
                    {
                        break;
                    }
                    searchPos = begin + 1;
                    continue;
                }
                hasMatched = true;
                if (begin > pos)
                {
                    sb.append(input.substring(pos, begin));
                }
                sb.append(subst.substitute(input, re));
                pos = end;
                searchPos = end;
            }

            // The text after the last match is appended only if something matched. With no match,
            // the input is returned unchanged below.
            if (hasMatched && pos < input.length())
            {
                sb.append(input.substring(pos));
            }

            // has anything been matched and substituted? return the substituted string.
            if (hasMatched)
            {
                return sb.toString();
            }
            //
            // otherwise ignore - return the unmodified input string:
            //
            return new String(input);

        }
        catch (RESyntaxException rsex)
        {
            // The message is empty; the syntax details are in the wrapped RESyntaxException.
            throw new PipeletExecutionException("", rsex);
        }
    }

    /// ////////////////////////////////////////////////////////////
    // Helper classes
    ///////////////////////////////////////////////////////////////

    /**
     * A substitution pattern for RE objects. A substitution pattern is a string containing any number of
     * backreferences to parenthesized subexpressions of the corresponding RE or to pipeline dictionary keys. <br>
     * Examples:<br>
     * Pattern: "(f.*)"<br>
     * Substitution: "XX\1YY"<br>
     * Text: "foo"<br>
     * will result in <br>
     * "XXfooYY"
     * <p/>
     * <br>
     * <br>
     * Pattern: "(f.*)"<br>
     * Substitution: "${KEY}XX\1YY"<br>
     * Text: "foo"<br>
     * where "KEY" maps to the value "Q" will result in <br>
     * "QXXfooYY"
     */
    public static class Substitution
    {
        /**
         * The substitution string, with dictionary keys already resolved.
         */
        private String substitution = null;

        /**
         * A lookup information that relates RE-internal backreferences to substitution-internal backreferences.
         */
        private int[] backRefPositions = new int[10];

        /**
         * Elements of the substitution.
         */
        private List substitutionElements = null;

        /**
         * Backreference pattern.
         */
        final static private String BACK_REFERENCE_PATTERN = "\\\\(\\d)";

        /**
         * Constructor. Creates a new Substitution object.
         * 
         * @param substitution
         *            the substitution pattern
         * @param dict
         *            a PipelineDictionary containing the keys of interest
         */
        public Substitution(String substitution, PipelineDictionary dict) throws RESyntaxException,
                        IllegalArgumentException
        {
            // -1 marks backreference digits that do not occur in the substitution.
            for (int i = 0; i < backRefPositions.length; i++)
            {
                backRefPositions[i] = -1;
            }
            substitutionElements = new ArrayList<Object>(100);
            // Because the delimiters are returned as tokens, "$" and "{" each become a token of
            // their own. For example, "a${K}b" gives "a", "$", "{", "K}b".
            StringTokenizer st = new StringTokenizer(substitution, "${", true);
            StringBuffer sb = new StringBuffer(100);
            String token = null;
            while (st.hasMoreTokens())
            {
                token = st.nextToken();
                if (token.equals("$"))
                {
                    // Each extra "$" in a run is written out. "$${K}" becomes "$" followed by the
                    // value of K, and "$$x" stays "$$x".
                    while (st.hasMoreTokens() && (token = st.nextToken()) != null && token.equals("$"))
                    {
                        sb.append("$");
                    }
                    // A "${" at the very end of the pattern has no key token and is kept as
                    // literal text.
                    if (token.equals("{") && st.hasMoreTokens())
                    {
                        token = st.nextToken();
                        // The key ends at the first "}" and the rest of the token is literal text.
                        // A key cannot contain "$" or "{", because the tokenizer splits there and
                        // the remaining part then has no "}".
                        int pos = token.indexOf("}");
                        if (pos < 0)
                        {
                            throw new IllegalArgumentException("dict key spec does not contain '}': " + substitution);
                        }
                        String key = token.substring(0, pos);
                        KeyResolver r = new KeyResolver(key, dict);
                        Object obj = r.resolve();
                        // A key that resolves to null contributes an empty string.
                        sb.append((obj != null ? obj.toString() : ""));
                        sb.append(token.substring(pos + 1));
                    }
                    else
                    {
                        sb.append("$").append(token);
                    }
                }
                else
                {
                    sb.append(token);
                }
            }
            this.substitution = sb.toString();
            // Backreferences are parsed after the keys are resolved, so a "\1" inside a dictionary
            // value also acts as a backreference.
            init();
        }

        /**
         * Initializes the substitution object in order to perform a substitution
         */
        private void init() throws RESyntaxException
        {
            // This matches a backslash followed by exactly one digit. "\12" is group 1 followed by
            // a literal "2".
            RE re = new RE(BACK_REFERENCE_PATTERN);
            int pos = 0;
            int elementCounter = 0;
            int begin;
            int end;
            String str;
            while (re.match(substitution, pos))
            {
                begin = re.getParenStart(0);
                end = re.getParenEnd(0);
                if (begin > pos)
                {
                    str = substitution.substring(pos, begin);
                    substitutionElements.add(str);
                    elementCounter++;
                }
                // The element list alternates literal strings and Integer group numbers, in
                // pattern order.
                Integer i = new Integer(substitution.substring(re.getParenStart(1), re.getParenEnd(1)));
                substitutionElements.add(i);
                backRefPositions[i.intValue()] = elementCounter;
                pos = end;
                elementCounter++;
            }
            if (pos < substitution.length())
            {
                str = substitution.substring(pos);
                substitutionElements.add(str);
                elementCounter++;
            }
        }

        /**
         * Performs a substitution in the substitution pattern using the parenthesized substring backreferences of a
         * currently evaluated subexpression.
         * 
         * @param input
         *            the matched pattern
         * @param pattern
         *            the regular expression
         * @return a string containing the substituted pattern backreferences from the corresponding RE
         */
        public String substitute(String input, RE pattern)
        {
            StringBuffer sb = new StringBuffer();
            String replacement = null;
            Integer backRefNumber = null;
            Object obj = null;
            for (int i = 0; i < substitutionElements.size(); i++)
            {
                obj = substitutionElements.get(i);
                if (obj == null)
                {
                    obj = "";
                }
                if (obj instanceof Integer)
                {
                    replacement = null;
                    // A group number the RE does not have yields null or an out-of-bounds
                    // exception. In both cases the literal "\n" is written back; for example, "\2"
                    // stays "\2" for the pattern "(a)".
                    try
                    {
                        backRefNumber = (Integer) obj;
                        replacement = pattern.getParen(backRefNumber.intValue());
                    }
                    catch (StringIndexOutOfBoundsException e)
                    {
                        // no replacement
                    }
                    if (replacement == null)
                    {
                        sb.append("\\");
                        sb.append(obj.toString());
                    }
                    else
                    {
                        sb.append(replacement);
                    }
                }
                else
                {
                    sb.append((String) obj);
                }
            }
            return sb.toString();
        }
    }

    /**
     * The KeyResolver reads the value for the given key from the given pipeline dictionary.
     */
    public static class KeyResolver
    {
        /**
         * The key
         */
        private String key = null;

        /**
         * The pipeline dictionary where the key lookup will be done.
         */
        private PipelineDictionary dict = null;

        /**
         * If a lookup has been already done, the previous value is returned.
         */
        private Object value = null;

        /**
         * Constructor. Creates a new KeyResolver
         * 
         * @param key
         *            A key to lookup in the pipeline dictionary
         * @param dict
         *            A pipeline dictionary with all the keys
         */
        public KeyResolver(String key, PipelineDictionary dict)
        {
            this.key = key;
            this.dict = dict;
        }

        /**
         * Resolves the key and returns the value from the dict. If there is no value for the key provided for the
         * KeyResolver, this method simply returns null.
         * 
         * @return the value from the pipeline dictionary
         */
        public Object resolve()
        {
            // Only non-null results are cached. A miss is looked up again on the next call.
            if (value != null)
            {
                return value;
            }
            // A dictionary entry wins over the file-separator fallback, even for the key
            // "File.separator".
            value = dict.get(key);
            if (value != null)
            {
                return value;
            }

            // fall back to the file separator constants
            if ((key.equals("java.io.File.separator") || key.equals("File.separator")))
            {
                value = File.separator;
            }
            if (key.equals("java.io.File.pathSeparator") || key.equals("File.pathSeparator"))
            {
                value = File.pathSeparator;
            }
            return value;
        }
    }
}
