/*
 * Parses a string of semicolon-separated key=value assignments into a map from each key to a list
 * of string values, and caches the result per input string. parseSymbols tokenizes the input one
 * character at a time, splits the tokens on ';' and then each piece on '='. It builds the key from
 * the left side and passes the right side to parseValues, which accepts either a single value or a
 * brace-enclosed, comma-separated list. Backslash escapes turn delimiter characters into plain
 * text, so they survive splitting and whitespace stripping. Every parse error surfaces as the
 * unchecked ParseException.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.rapi.util.LRUHashtable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A simple parser for CyrinorFormatSymbols.
 *
 *
 */
public class FormatSymbolsParser
{
    /**
     * Shared by all instances and keyed by the raw symbols string, so parsing an identical string
     * again returns the same map object without re-parsing.
     */
    private static LRUHashtable symbolsParserCache = new LRUHashtable(100);


    // ('key')=('value')(;('key')=('value'))*


    /**
     * Parse format symbols encoded in a string.
     *
     * @param symbols               the format symbols
     *
     * @exception ParseException    if a parse exception occurs
     */
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> parseSymbols(String symbols) throws ParseException
    {
        HashMap<String, List<String>> r = (HashMap<String, List<String>>)symbolsParserCache.get(symbols);
        if (r != null)
            return r;
        else
        {
            // Worked example: "a=b; c={x, y}" yields a -> [b] and c -> [x, y].
            r = new HashMap<>();
            List<Token> tokens = tokenize(symbols);
            List<List<Token>> assigns = split(tokens, Token.TokenType.ASSIGN_DELIM);

            for (Iterator<List<Token>> it = assigns.iterator(); it.hasNext(); )
            {
                List<Token> assign = it.next();
                List<List<Token>> parts = split(assign, Token.TokenType.ASSIGN);
                // Each assignment must contain exactly one unescaped '='; "a=b=c" gives three
                // parts, while an empty input or a trailing ';' gives one, and all of these are
                // rejected.
                if (parts.size() != 2)
                    throw new ParseException("Could not parse symbols: '" + symbols + "'.");
                
                String key = buildString(parts.get(0));
                List<String> values = parseValues(parts.get(1), symbols);
                r.put(key, values);
            }
            // Only fully parsed maps are cached; a ParseException leaves the cache untouched.
            symbolsParserCache.put(symbols, r);
            return r;
        }
    }

    private List<String> parseValues(List<Token> valueList, String symbols)
    {
        ArrayList<String> r = new ArrayList<>();
        valueList = stripWhitespaces(valueList);

        // An empty or all-whitespace right side, as in "a=", maps to a single empty string rather
        // than to an empty list.
        if( valueList.size() == 0) {
            r.add("");
            return r;
        }

        // An opening brace first must be matched by a closing brace last, and vice versa; braces
        // in between are not checked and end up as characters in the values.
        if ((valueList.get(0).is(Token.TokenType.BRACKET_OPEN) &&
                 !valueList.get(valueList.size() - 1).is(Token.TokenType.BRACKET_ClOSE)) ||
             (!valueList.get(0).is(Token.TokenType.BRACKET_OPEN) &&
                 valueList.get(valueList.size() - 1).is(Token.TokenType.BRACKET_ClOSE))) {
            throw new ParseException("Could not parse symbols: '" + symbols + "'.");
        }

        if (!valueList.get(0).is(Token.TokenType.BRACKET_OPEN)) {
            r.add(buildString(valueList));
            return r;
        } else {
            // Drops the outer braces and splits on ','; "{}" therefore gives one empty string, and
            // buildString trims each item.
            List<List<Token>> values = split(valueList.subList(1, valueList.size() - 1), Token.TokenType.LIST_DELIM);
            for (Iterator<List<Token>> it = values.iterator(); it.hasNext(); ) {
                List<Token> v = it.next();
                r.add(buildString(v));
            }
            return r;
        }
    }

    private List<Token> tokenize(String symbols)
    {
        ArrayList<Token> r = new ArrayList<>();
        int t = 0;
        while (t < symbols.length())
        {
            char c = symbols.charAt(t);
            Token.TokenType type;

            if (Character.isWhitespace(c))
                type = Token.TokenType.WHITESPACE;
            else if (c == ';')
                type = Token.TokenType.ASSIGN_DELIM;
            else if (c == '=')
                type = Token.TokenType.ASSIGN;
            else if (c == ',')
                type = Token.TokenType.LIST_DELIM;
            else if (c == '{')
                type = Token.TokenType.BRACKET_OPEN;
            else if (c == '}')
                type = Token.TokenType.BRACKET_ClOSE;
            else if (c == '\\')
            {
                // Escaped characters are typed TEXT, so an escaped ';', '=', ',', brace or space
                // is never treated as a delimiter or stripped as whitespace.
                type = Token.TokenType.TEXT;
                t++;
                
                // A backslash as the last character has nothing to escape and is rejected.
                if (t >= symbols.length())
                    throw new ParseException("Could not parse symbols: '" + symbols + "'.");

                c = symbols.charAt(t);
                switch (c)
                {
                case 'n':
                    c = '\n'; break;
                case 't':
                    c = '\t'; break;
                case 'f':
                    c = '\f'; break;
                case 'r':
                    c = '\r'; break;
                case 'b':
                    c = '\b'; break;
                // 's' and 'd' stand for the single and double quote characters.
                case 's':
                    c = '\''; break;
                case 'd':
                    c = '"'; break;
                case '\\':
                case ' ':
                case ',':
                case ';':
                case '=':
                case '{':
                case '}':
                    break;
                default:
                    throw new ParseException("Could not parse symbols: '" + symbols + "'.");
                }
            }
            else
                type = Token.TokenType.TEXT;
            
            r.add(new Token(c, type));
            t++;
        }
        return r;
    }

    private List<List<Token>> split(List<Token> tokens, Token.TokenType separator)
    {
        ArrayList<List<Token>> r = new ArrayList<>();
        int s = 0;
        int t = 0;

        while (t < tokens.size())
        {
            Token token = tokens.get(t);
            if (token.is(separator))
            {
                // Sublists are views onto the token list, not copies; adjacent separators produce
                // empty pieces, and the piece after the last separator is always added, so the
                // result has one more entry than there are separators.
                r.add(tokens.subList(s, t));
                s = t + 1;
            }
            t++;
        }
        r.add(tokens.subList(s, tokens.size()));

        return r;
    }

    private String buildString(List<Token> tokens)
    {
        tokens = stripWhitespaces(tokens);

        StringBuilder buf = new StringBuilder(tokens.size());
        for (Iterator<Token> it = tokens.iterator(); it.hasNext(); )
        {
            Token t = it.next();
            buf.append(t.getChar());
        }
        return buf.toString();
    }

    private List<Token> stripWhitespaces(List<Token> tokens)
    {
        int s = 0;
        // Trims only leading and trailing WHITESPACE tokens, so escaped spaces stay; if every
        // token is whitespace, e ends below s and an empty list is returned.
        while (s < tokens.size() && tokens.get(s).is(Token.TokenType.WHITESPACE))
            s++;

        int e = tokens.size() - 1;
        while (e > 0 && tokens.get(e).is(Token.TokenType.WHITESPACE))
            e--;

        if (e < s)
            return Collections.emptyList();
        else
            return tokens.subList(s, e + 1);
    }

    private static class Token
    {
        public enum TokenType {WHITESPACE, ASSIGN_DELIM, LIST_DELIM, BRACKET_ClOSE, BRACKET_OPEN, ASSIGN, TEXT}

        private TokenType type;
        private char c;

        public Token(char c, TokenType type)
        {
            this.c = c;
            this.type = type;
        }

        public char getChar()
        {
            return c;
        }

        public boolean is(TokenType type)
        {
            return (this.type == type);
        }
    }

    /**
     * Thrown if a parse exception occurs.
     */
    public static class ParseException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        public ParseException(String message)
        {
            super(message);
        }
    }

}
