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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The GetStringSubstitution is able to substitute texts in (large) text fields
 * by texts from internal, external or dynamic sources. Configurations and I/O
 * parameters define the usage of the pipelet. All of the functionality of the
 * GetStringSubstitution is based on the Pattern/Matcher combination from the
 * J2SE; for details about configuration of the pipelets you should have a look
 * at the detailed explanations of this classes, too.
 *
 */
public class GetStringSubstitution
extends Pipelet
{
    /**
     * Configuration name for default search pattern
     */
    public static final String CN_DEFAULT_PATTERN = "DefaultPattern";

    /**
     * Configuration name for default substitution pattern
     */
    public static final String CN_DEFAULT_SUBSTITUTION_PATTERN = "DefaultSubstitutionPattern";

    /**
     * The text that the pattern will be searched
     */
    public static final String IO_INPUTSTRING_NAME = "InputString";

    /**
     * The search pattern. If there is not value in the dictionary, the default pattern
     * will be taken from the pipelet configuration. If this pattern is not set, the
     * pipelet will give back an exception
     */
    public static final String IO_PATTERN_NAME = "Pattern";

    /**
     * The substitution pattern. It defines the substitution.
     */
    public static final String IO_SUBSTITUTIONPATTERN_NAME = "SubstitutionPattern";

    /**
     * Result of substitution process.
     */
    public static final String IO_OUTPUTSTRING_NAME = "OutputString";


    // internal fields *********************************************************************
    private String  cfg_defaultPattern;
    private String  cfg_defaultSubstitutionPattern;

    /**
     * <p>
     * This inner class defines the substitution behaviour of the pipelet.
     * It gives an easy access to build substitutions with values from the
     * default matching behaviour and connecting external values from the dictionary.
     * </p>
     *
     */
    public static class Substitution
    {
        /**
         * String defining the string substitution.
         */
        private String              substitution                = null;

        /**
         * 10 elements array for position of back references.
         */
        private int[]               backRefPositions            = new int[10];

        /**
         * Elements representing parts of the string substitution.
         */
        private List<Object>             substitutionElements        = null;

        /**
         * Pattern looking for back references.
         */
        private static final String BACK_REFERENCE_PATTERN = "\\\\(\\d)";

        /**
         * Constructor
         *
         * @param substitution_p substitution string.
         * @param dict dictionary to look for substitution values.
         * @throws PatternSyntaxException an unchecked, syntax error
         * @throws IllegalArgumentException if parameter is illegal.
         */
        public Substitution(final String substitution_p, final PipelineDictionary dict)
        throws PatternSyntaxException, IllegalArgumentException
        {
            // initialize(fill) backRefPositions array
            for (int i = 0; i < backRefPositions.length; i++)
            {
                // -1 marks a digit that has no back reference in the template.
                backRefPositions[i] = -1;
            }
            substitutionElements = new ArrayList<Object>(100);
            // '$' and '{' are each returned as their own token. Example: "a${x}b" yields "a", "$",
            // "{", "x}b", giving key "x" and trailing text "b".
            StringTokenizer st = new StringTokenizer(substitution_p, "${", true);
            StringBuffer sb = new StringBuffer(100);
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (token.equals("$"))
                {
                    // scan alleged dict key spec:
                    // format: ${<key>}
                    // to be specified without leading or trailing blanks.
                    // dict key spec is case sensitive!
                    // each further dollar sign directly following is appended as is
                    while (st.hasMoreTokens() && (token = st.nextToken()) != null && token.equals("$"))
                    {
                        // Each extra '$' before the key spec is kept literally: "$$${k}" becomes
                        // "$$" followed by the value of k.
                        sb.append("$");
                    }
                    // next token must be "{" without any blanks between
                    if (token.equals("{") && st.hasMoreTokens())
                    {
                        // Because '$' and '{' split tokens, a key cannot contain them. The key
                        // runs from here to the first '}'.
                        token = st.nextToken();
                        // check for closing "}"
                        int pos = token.indexOf("}");
                        if (pos < 0)
                        {
                            // This exception is unchecked, and substitute() converts only
                            // PatternSyntaxException, so it leaves execute() unwrapped.
                            throw new IllegalArgumentException("dict key spec does not contain '}': " + substitution_p);
                        }
                        // get dict key
                        String key = token.substring(0, pos);
                        // resolve key
                        KeyResolver keyResolver = new KeyResolver(key, dict);
                        // A key that resolves to null is replaced by an empty string.
                        Object obj = keyResolver.resolve();
                        // append object string rep. of key parameter
                        sb.append((obj != null) ? obj.toString() : "");
                        // append trailing characters
                        sb.append(token.substring(pos + 1));
                    }
                    else
                    {
                        // $ not followed by a key spec
                        sb.append("$").append(token);
                    }
                }
                else
                {
                    // other than $ char (i.e. neither $ key delimiter nor other
                    // part)
                    sb.append(token);
                }
            }
            // end while
            this.substitution = sb.toString();
            // Back references are parsed after keys are resolved, so a dictionary value containing
            // a backslash and a digit also acts as a back reference.
            init();
        }

        /**
         * parse the substitution string, initialize the replacement parts
         * (recognizing backReferences).
         *
         * @throws PatternSyntaxException
         *             an unchecked, syntax error
         */
        private void init()
        throws PatternSyntaxException
        {
            // split the substitution into string parts and back reference numbers
            Pattern re = Pattern.compile(BACK_REFERENCE_PATTERN);
            // The pattern matches a backslash and exactly one ASCII digit, so "\12" is group 1
            // followed by a literal "2", and the number always fits the ten-slot array. There is
            // no escape for a literal backslash before a digit. Example: "<\1>" gives the elements
            // "<", 1, ">".
            Matcher matcher = re.matcher(substitution);
            int pos = 0;
            int elementCounter = 0; // this time counter for elements (both
                                    // back-references and strings)
            while (matcher.find())
            {
                int begin = matcher.start(0);
                int end = matcher.end(0);
                if (begin > pos)
                {
                    String str = this.substitution.substring(pos, begin);
                    substitutionElements.add(str);
                    elementCounter++; // position of this back reference is now
                                      // complete
                }
                Integer number = new Integer(substitution.substring(matcher.start(1), matcher.end(1)));
                substitutionElements.add(number);

                backRefPositions[number.intValue()] = elementCounter++;
                pos = end;
            }
            // add remaining string
            if (pos < substitution.length())
            {
                String str = this.substitution.substring(pos);
                substitutionElements.add(str);
                elementCounter++;
            }
        }

        /**
         * This is the substitution method isolated for testing purposes
         *
         * @param input substitution base string.
         * @param matcher substitution matcher.
         * @return substituted string.
         */
        @SuppressWarnings("cast")
        public String substitute(final String input, final Matcher matcher)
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
                    try
                    {
                        backRefNumber = (Integer) obj;

                        // group() throws for a number above the group count and returns null for a
                        // group that took no part in the match. Either way the back reference is
                        // emitted verbatim. Example: pattern "(a)|(b)" matching "b" turns "\1"
                        // into "\1".
                        replacement = matcher.group(backRefNumber.intValue());
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        // group does not exist, keep the back reference as is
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
     * The <B>KeyResolver</B> is the encapsulation of a dict key
     * object.
     *
     */
    public static class KeyResolver
    {
        // internal fields *********************************************************************
        private String                            key                     = null;
        private PipelineDictionary                dict                    = null;

        // cached value
        private Object                            value                   = null;

        /**
         * Contructor
         * @param key_p
         * @param dict_p
         */
        public KeyResolver(String key_p, PipelineDictionary dict_p)
        {
            this.key = key_p;
            this.dict = dict_p;
        }

        /**
         * resolve key:
         * <ul>
         * <li>try if key can be resolved from dictionary</li>
         * <li>else if system dependent delimiter keys (e.g.
         * java.io.File.pathSeparator) are referenced, this is also tried here.</li>
         * </ul>
         *
         * @return not empty value object, else <CODE>null</CODE>
         */
        public Object resolve()
        {
            // use cache
            if (this.value != null)
            {
                // Only non-null results are cached, so an unresolved key is looked up again on
                // each call.
                return this.value;
            }
            // check, if key can be resolved from dict
            this.value = dict.get(this.key);

            // A dictionary entry wins over the separator names, so a dict key "File.separator"
            // overrides the system value.
            if (this.value != null)
            {
                return this.value;
            }
            // key not in dict, map the java.io.File separator keys to their system values
            if (this.key.equals("java.io.File.separator") || this.key.equals("File.separator"))
            {
                // Both the qualified and the short spellings are accepted.
                this.value = File.separator;
            }
            if (this.key.equals("java.io.File.pathSeparator") || this.key.equals("File.pathSeparator"))
            {
                this.value = File.pathSeparator;
            }
            return this.value;
        }
    }

    /**
     * Initialize pipelet configuration.
     */
    @Override
    public void init()
    throws PipelineInitializationException, SystemException
    {
        // Both defaults are optional; execute() handles their absence.
        this.cfg_defaultPattern = (String)getConfiguration().get(CN_DEFAULT_PATTERN);
        this.cfg_defaultSubstitutionPattern = (String)getConfiguration().get(CN_DEFAULT_SUBSTITUTION_PATTERN);
    }

    /**
     * Parse the substitution string (substitution template) by substituting encountered
     * variables and keys. Search for substring to be substituted using specified
     * Pattern and substitution method using specified SubstitutionPattern.
     *
     * @param dict
     *            the dict
     * @return the int
     * @throws PipeletExecutionException
     *             the pipelet execution exception
     * @throws SystemException
     *             the system exception
     */
    @Override
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException, SystemException
    {
        // get input string
        String inputString = (String)dict.getRequired(IO_INPUTSTRING_NAME);

        // get pattern from dictionary
        String pattern = (String)dict.get(IO_PATTERN_NAME);

        // get SubstitutionPattern from dictionary
        String substitutionPattern = (String)dict.get(IO_SUBSTITUTIONPATTERN_NAME);

        // A blank pattern from the dictionary falls back to the configured default. A non-blank
        // one is used untrimmed.
        if (pattern == null || pattern.trim().equals(""))
        {
            if (cfg_defaultPattern != null && !cfg_defaultPattern.trim().equals(""))
            {
                pattern = cfg_defaultPattern;
            }
            else
            {
                throw new PipeletExecutionException("Neither input parameter '"
                                + IO_PATTERN_NAME + "' nor config parameter '" + CN_DEFAULT_PATTERN
                                + "' available");
            }
        }
        // Only the exact text ".*" (ignoring blanks around it) is rejected.
        if (pattern.trim().equals(".*"))
        {
            throw new PipeletExecutionException("Pattern '.*' not allowed, use '.+' instead");
        }

        // Only null falls back here; an empty SubstitutionPattern from the dictionary is kept.
        // With no default configured, matches are deleted.
        if (substitutionPattern == null)
        {
            if (cfg_defaultSubstitutionPattern != null)
            {
                substitutionPattern = cfg_defaultSubstitutionPattern;
            }
            else
            {
                substitutionPattern = "";
            }
        }

        // put result to dictionary
        dict.put(IO_OUTPUTSTRING_NAME, substitute(inputString, pattern, substitutionPattern, dict));
        return PIPELET_NEXT;
    }

    /**
     * This method supports full substitution functionality
     * including substitution values from the pipeline dictionary.
     *
     * @param input
     *            substitution base string.
     * @param searchPattern_p
     *            substitution search pattern.
     * @param substitutionPattern_p
     *            substition pattern.
     * @param dict_p
     *            a pipeline dictionary.
     * @return substituted string.
     * @throws PipeletExecutionException an execution exception.
     */
    private String substitute(final String input, final String searchPattern_p, final String substitutionPattern_p,
                    final PipelineDictionary dict_p)
                    throws PipeletExecutionException
                    {
        try
        {
            // The template is built once per call, so every match uses the same resolved
            // dictionary values.
            Substitution subst = new Substitution(substitutionPattern_p, dict_p);
            Pattern pattern = Pattern.compile(searchPattern_p);
            Matcher matcher = pattern.matcher(input);
            StringBuffer result = new StringBuffer();

            int pos = 0;
            int searchPos = 0;
            boolean hasMatched = false;
            // find(searchPos) resets the matcher and searches from searchPos, so each search starts
            // where the last match ended, or one character past an empty match.
            while (matcher.find(searchPos))
            {
                int begin = matcher.start(0);
                int end = matcher.end(0);

                // ignore concurrent empty match
                if (begin == end)
                {
                    if (begin >= input.length())
                    {
                        break;
                    }
                    searchPos = begin + 1;
                    continue;
                }

                // set after we know its not an additional equals match
                hasMatched = true;

                if (begin > pos)
                {
                    result.append(input.substring(pos, begin));
                }

                result.append(subst.substitute(input, matcher));

                pos = end;
                searchPos = end;
            }

            if (hasMatched && pos < input.length())
            {
                result.append(input.substring(pos));
            }

            if (hasMatched)
            {
                return result.toString();
            }
            // Without any non-empty match, the input comes back with the same contents.
            return new String(input);
        }
        catch (PatternSyntaxException rsex)
        {
            // This covers syntax errors in the search pattern. The wrapped exception carries the
            // detail; the message itself is empty.
            throw new PipeletExecutionException("", rsex);
        }
    }
}
