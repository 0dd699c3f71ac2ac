package com.cyrinor.beehive.core.internal.resource;

import java.util.regex.Pattern;

/**
 * A regular expression and the replacement for its matches, used by the {@link RegexReplaceProcessor}.
 * Two configurations are equal when their expressions and replacements are equal.
 */
public class RegexReplaceConfiguration
{
    /**
     * The compiled regular expression.
     */
    private Pattern pattern;

    /**
     * The replacement, which may refer to groups ($1) and to $pathdiv.
     */
    private String replacement;

    /**
     * Creates an empty configuration; the expression and the replacement are set by their setters.
     */
    public RegexReplaceConfiguration()
    {
        super();
    }

    /**
     * @param regex the regular expression
     * @param replacement the replacement of its matches
     */
    public RegexReplaceConfiguration(String regex, String replacement)
    {
        super();
        setRegex(regex);
        setReplacement(replacement);
    }

    /**
     * @param regex the regular expression
     */
    public void setRegex(String regex)
    {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * @param replacement the replacement of the matches; null stands for the empty string
     */
    public void setReplacement(String replacement)
    {
        this.replacement = replacement == null ? "" : replacement;
    }

    /**
     * @return the compiled regular expression
     */
    public Pattern getPattern()
    {
        return pattern;
    }

    /**
     * @return the replacement of the matches
     */
    public String getReplacement()
    {
        return replacement;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RegexReplaceConfiguration))
        {
            return false;
        }
        RegexReplaceConfiguration that = (RegexReplaceConfiguration)obj;
        return String.valueOf(pattern).equals(String.valueOf(that.pattern)) && String.valueOf(replacement).equals(String.valueOf(that.replacement));
    }

    @Override
    public int hashCode()
    {
        return String.valueOf(pattern).hashCode() * 31 + String.valueOf(replacement).hashCode();
    }
}
