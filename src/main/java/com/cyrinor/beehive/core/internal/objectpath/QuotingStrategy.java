/*
 * Decides whether a literal is quoted and strips the quotes with a regular expression built from a
 * set of quote characters. ISML accepts single or double quotes, and PIPELINE accepts only double
 * quotes.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface QuotingStrategy
{
    QuotingStrategy ISML = new RegexQuotingStrategy("'\"");

    QuotingStrategy PIPELINE = new RegexQuotingStrategy("\"");

    Result execute(String quotedString);

    interface Result
    {
        boolean isQuotedString();

        String getUnquotedString();
    }

    class RegexQuotingStrategy implements QuotingStrategy
    {
        private final Pattern pattern;

        public RegexQuotingStrategy(String quotingCharacters)
        {
            // The same set fills the opening, body-exclusion and closing positions, so for ISML
            // "'(Integer)5'" yields "(Integer)5", while any quote character inside the content
            // makes the match fail.
            String regex = String.format("^[%s]([^%s]*)[%s]$",
                            quotingCharacters,
                            quotingCharacters,
                            quotingCharacters);
            pattern = Pattern.compile(regex);
        }

        @Override
        public Result execute(String quotedString)
        {
            ResultImpl result = new ResultImpl();
            Matcher m = pattern.matcher(quotedString);
            // On a failed match the result keeps isQuoted false and a null unquoted string, which
            // is the case LiteralLookup turns into a null literal.
            if (m.matches())
            {
                result.unquotedString = m.group(1);
                result.isQuoted = true;
            }
            return result;
        }

        class ResultImpl implements Result
        {
            String unquotedString;
            boolean isQuoted = false;

            @Override
            public boolean isQuotedString()
            {
                return isQuoted;
            }

            @Override
            public String getUnquotedString()
            {
                return unquotedString;
            }
        }
    }
}
