package com.cyrinor.beehive.core.internal.search;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * @exclude
 *
 * This class encapsulates encoding functionality used internally for building queries.
 */
public class EncoderUtil
{

    /**
     * characters which must be quoted when searching in an Oracle Context.
     *
     */
    public static final String ESCAPABLE_CONTEXT_CHARS = "&,\\()[]{}-;~|$!>=%_";

    /**
     * characters which must be quoted when searching with operator LIKE
     *
     */
    public static final String ESCAPABLE_LIKE_CHARS = "%_\\";

    /**
     * reserved context words
     *
     */
    private static HashSet<String> reservedContextWords = new HashSet<String>();

    /**
     * Escape character
     *
     */
    public static final char ESCAPE_CHAR = '\\';


    /**
     * Entries must stay upper case, because isContextWord upper-cases its argument before the
     * lookup.
     */
    static
    {
        reservedContextWords.add( "ABOUT" );
        reservedContextWords.add( "ACCUM" );
        reservedContextWords.add( "AND" );
        reservedContextWords.add( "BT" );
        reservedContextWords.add( "BTG" );
        reservedContextWords.add( "BTI" );
        reservedContextWords.add( "BTP" );
        reservedContextWords.add( "EQUIV" );
        reservedContextWords.add( "MINUS" );
        reservedContextWords.add( "NEAR" );
        reservedContextWords.add( "NOT" );
        reservedContextWords.add( "NT" );
        reservedContextWords.add( "NTG" );
        reservedContextWords.add( "NTI" );
        reservedContextWords.add( "NTP" );
        reservedContextWords.add( "OR" );
        reservedContextWords.add( "PT" );
        reservedContextWords.add( "RT" );
        reservedContextWords.add( "SQE" );
        reservedContextWords.add( "SYN" );
        reservedContextWords.add( "TR" );
        reservedContextWords.add( "TRSYN" );
        reservedContextWords.add( "TT" );
        reservedContextWords.add( "WITHIN" );
    }


    /**
     * Joins elements of list together as string with seperator separator.
     */
    public static String encodeList( Iterator elements, String separator )
    {

        return encodeList( elements, separator, "" );

    }


    /**
     * Joins elements of list together as string with separator separator and prefix prefix. The prefix is added
     * before and after each element.  If the list of elements is empty, return an empty string.
     */
    public static String encodeList( Iterator elements, String separator, String prefix )
    {

        // Elements that are empty or only whitespace are skipped. Example: a, b with separator ","
        // and prefix "'" gives "'a','b'".
        StringBuffer buf = new StringBuffer();

        while ( elements.hasNext() )
        {
            String element = elements.next().toString();

            if ( ( element != null ) && ( element.trim().length() != 0 ) )
            {

                if ( buf.length() > 0 )
                {
                    buf.append( separator );
                }

                buf.append( prefix );
                buf.append( element );
                buf.append( prefix );
            }
        }
        return buf.toString();
    }


    /**
     * Emits one "?" placeholder per non-blank element, using the same skip rule as encodeList so
     * the placeholder count matches the joined values. Example: x, y with ", " gives "?, ?".
     */
    public static String encodeParameterList( Iterator elements, String separator )
    {

        StringBuffer buf = new StringBuffer();

        while ( elements.hasNext() )
        {
            String element = elements.next().toString();

            if ( ( element != null ) && ( element.trim().length() != 0 ) )
            {
                if ( buf.length() > 0 )
                {
                    buf.append( separator );
                }

                buf.append( '?' );
            }
        }

        return buf.toString();
    }

    /**
     * Escapes every character of source which is contained in escape by preceding it with escapeChar.
     */
    public static String encodeString( String source, String escape, char escapeChar )
    {

        // Each matching character is preceded by escapeChar. Example: "50%_off" with
        // ESCAPABLE_LIKE_CHARS and '\\' gives "50\%\_off". A null source throws
        // NullPointerException.
        StringBuffer buf = new StringBuffer();
        int          max = source.length();

        for ( int i = 0; i < max; i++ )
        {
            char c = source.charAt( i );

            if ( escape.indexOf( c ) != -1 )
            {
                buf.append( escapeChar );
            }
            buf.append( c );
        }

        return buf.toString();
    }


    /**
     * Removes all leading und trailing enclosing characters (starting from the begin and end of the string)
     */
    public static String removeEnclosingChars( String source, String enclosingChars )
    {
        String  retString = source;
        int     max       = source.length();
        boolean remove    = false;
        int     begin     = 0;
        int     end       = max - 1;

        // An empty source is returned unchanged; a single character is handled by the else branch
        // below.
        if ( source.length() > 1 )
        {
            // If every character after the first is enclosing, begin stays 0 while remove becomes
            // true.
            if ( enclosingChars.indexOf( source.charAt( 0 ) ) != -1 )
            {
                // the first char of the string is an enclosing character and
                // should be removed (if possible)

                for ( int i = 1; i < max; i++ )
                {
                    char c = source.charAt( i );
                    remove = true;

                    if ( enclosingChars.indexOf( c ) == -1 )
                    {
                        // the first following char which is NOT an enclosing char
                        // defines the begin of the substring
                        begin = i;
                        break;
                    }
                }
            }

            // The backward scan stops at begin, so end never drops below begin and the substring
            // cannot invert. Example with enclosing chars "\"": "\"abc\"" gives begin 1, end 3,
            // result "abc".
            if ( enclosingChars.indexOf( source.charAt( max - 1 ) ) != -1 )
            {
                // the last char of the string is an enclosing character and
                // should be removed (if possible)

                for ( int i = max - 2; i >= begin; i-- )
                {
                    char c = source.charAt( i );
                    remove = true;

                    if ( enclosingChars.indexOf( c ) == -1 )
                    {
                        // the first preceding char which is NOT an enclosing char
                        // defines the end of the substring
                        end = i;
                        break;
                    }
                }
            }

            if ( remove )
            {
                // After a removal, begin 0 together with end max-1 only occurs when every
                // character is enclosing, because any non-enclosing character moves one of them.
                if ( ( begin == 0 ) && ( end == ( max - 1 ) ) )
                {
                    // all chars are enclosing chars
                    retString = "";
                }
                else
                {
                    // now create substring
                    retString = source.substring( begin, end + 1 );
                }
            }
        }
        else if ( ( source.length() == 1 ) && ( enclosingChars.indexOf( source.charAt( 0 ) ) != -1 ) )
        {
            // A single enclosing character becomes the empty string; any other single character is
            // kept.
            retString = "";
        }

        // Logs at debug level on every call, including when the token is unchanged.
        Logger.debug( EncoderUtil.class, "<xcs.EncoderUtil.removeEnclosingChars> " + "search source token: {}, new token: {}",
                      source, retString );

        return retString;
    }


    /**
     * Determinate the conditons to skip the "attribute ?" construct.
     */
    public static boolean isSkipStringAttributeCondition( String source, int precision )
    {
        // Returns true when the term carries nothing searchable, so the "attribute ?" condition
        // can be skipped.
        boolean ret            = false;
        boolean substringForced = false;
        boolean onlyNotOperators = false;

        // The original input is kept only for the debug message.
        String tempSource = source;
        source = EncoderUtil.removeAllWhitespaces( source );

        // An empty or all-space source also counts here, since zero operator characters equal zero
        // length.
        onlyNotOperators = EncoderUtil.isOnlyNotOrSubstringOperator( source );

        if ( onlyNotOperators )
        {
            ret = true;
        }
        else
        {
            // Mode 2: a '*' at either end of the space-free term.
            substringForced = EncoderUtil.isSubstringForced( source, "*", 2 );

            if ( ( ( precision > 0 ) || substringForced ) && ( source.length() > 0 ) )
            {
                // set property true, if application does NOT want to use enclosing
                // chars in LIKE conditions anymore. Default is false.
                boolean removeEnclosing = Boolean.parseBoolean(
                                              PropertyMgr.getInstance()
                                                         .getProperty( "oracle.context.enclosingChars.remove", "false" ) );
                String enclosingChars = PropertyMgr.getInstance()
                                                   .getProperty( "oracle.context.enclosingChars", "" );

                // With a wildcard, '*', '+' and '-' also count as enclosing. Example with
                // enclosing chars "\"": "*\"" is skipped. This check only applies when
                // oracle.context.enclosingChars.remove is true; it defaults to false.
                if ( removeEnclosing && EncoderUtil.isAllEnclosingChars( source,
                                                                         substringForced ? enclosingChars + "*+-" : enclosingChars ) )
                {
                    ret = true;
                }
            }
        }

        if ( ret )
        {
            Logger.debug( EncoderUtil.class,
                          "<xcs.search.EncoderUtil>: all chars within searchstring '{}' are enclosing, NOT operators(+-) or substring(*) chars.",
                          tempSource );
        }

        return ret;
    }


    /**
     * Returns string with removed whitespaces.
     *
     */
    public static String removeAllWhitespaces( String source )
    {
        StringBuffer buf = new StringBuffer();

        for ( int i = 0; i < source.length(); i++ )
        {

            // Only the space character (32) is removed; tabs and line breaks stay.
            if ( source.charAt( i ) != (char) 32 )
            {
                // append only not empty chars
                buf.append( source.charAt( i ) );
            }
        }
        return buf.toString();
    }


    /**
     * Removes all enclosing characters and any substring inclusion at begin or end of the ident (identifier is a query token at this level).
     *
     */
    public static String validateIdent( String source, boolean substringMode )
    {
        String  retString            = source;
        int     len                  = retString.length();
        boolean leftSubstringForced  = false;
        boolean rightSubstringForced = false;

        // A token made only of '*' returns null. Example: "**" gives cnt 2, equal to len 2.
        if ( retString.startsWith( "*" ) )
        {
            // check if string only consists of '*' operators
            int cnt = 1;

            for ( int i = 1; i < len; i++ )
            {
                if ( retString.charAt( i ) == '*' )
                {
                    cnt++;
                }
            }

            if ( cnt == len )
            {
                // all chars are substring (*) characters, nothing will be found,
                // return null
                return null;
            }
        }

        // determine, if the search expression is extended to the left (*...)
        // or to the right (...*)
        leftSubstringForced = EncoderUtil.isSubstringForced( retString, "*", 0 );

        if ( len > 1 )
        {
            rightSubstringForced = EncoderUtil.isSubstringForced( source, "*", 1 );
        }

        if ( len > 1 )
        {
            // first remove the substring characters at the beginning and end of the search part,
            // they are attached again at the end
            if ( leftSubstringForced )
            {
                // Only one '*' is stripped from each side; any further ones are left for
                // removeEnclosingChars when enabled. The right strip works on the already
                // shortened string.
                retString = retString.substring( 1 );
            }

            if ( rightSubstringForced )
            {
                retString = retString.substring( 0, retString.length() - 1 );
            }
        }

        // set property true, if application does NOT want to use enclosing chars
        // in LIKE conditions anymore. Default is false.
        boolean removeEnclosing = Boolean.parseBoolean(
                                      PropertyMgr.getInstance()
                                                 .getProperty( "oracle.context.enclosingChars.remove", "false" ) );
        String enclosingChars = PropertyMgr.getInstance().getProperty( "oracle.context.enclosingChars", "" );

        if ( removeEnclosing )
        {
            // remove all enclosing chars at the beginning and end of the token
            if ( retString.length() > 0 )
            {
                // remove enclosing chars
                if ( !leftSubstringForced && !rightSubstringForced )
                {
                    // Without wildcards, enclosing characters are removed only in substring mode;
                    // with a wildcard, '*' itself is treated as enclosing too.
                    if ( substringMode )
                    {
                        retString = removeEnclosingChars( retString, enclosingChars );
                    }
                }
                else
                {
                    // Example with enclosing chars "\"": "*\"ab\"*" is stripped to "\"ab\"",
                    // cleaned to "ab" and returned as "*ab*".
                    retString = removeEnclosingChars( retString, enclosingChars + "*" );
                }

                // after cleanup: search part string is empty (this should normally result from
                // a wrong query), return null
                if ( retString.length() == 0 )
                {
                    return null;
                }
            }
        }

        // finally: if to the expected search part a substring needs to be attached at
        // the beginning or end do it !
        if ( leftSubstringForced )
        {
            // Exactly one '*' is reattached per forced side, however many were removed.
            retString = "*" + retString;
        }

        if ( rightSubstringForced )
        {
            retString = retString + "*";
        }

        return retString;
    }


    /**
     * Returns true if all chars of the source string are contained in the enclosingChars.
     *
     */
    public static boolean isAllEnclosingChars( String source, String enclosingChars )
    {
        // An empty source returns true, since zero matches equal zero length.
        boolean ret = false;
        int     cnt = 0;

        for ( int i = 0; i < source.length(); i++ )
        {
            char c = source.charAt( i );

            if ( enclosingChars.indexOf( c ) != -1 )
            {
                cnt++;
            }
        }

        if ( source.length() == cnt )
        {
            ret = true;
        }

        return ret;
    }


    /**
     * Check if a string is forced by a substringchar (left, right or both sides).
     *
     */
    public static boolean isSubstringForced( String source, String substringChar, int mode )
    {
        boolean ret = false;

        // Modes: 0 leading, 1 trailing, 2 either end, 3 both ends; any other mode returns false.
        if ( mode == 0 )
        {
            // search for leftmost substring char
            if ( source.startsWith( substringChar ) )
            {
                ret = true;
            }
        }
        else if ( mode == 1 )
        {
            // search for rightmost substring char
            if ( source.endsWith( substringChar ) )
            {
                ret = true;
            }
        }
        else if ( mode == 2 )
        {
            // search for leftmost or for rightmost substring char
            if ( source.startsWith( substringChar ) || source.endsWith( substringChar ) )
            {
                ret = true;
            }
        }
        else if ( mode == 3 )
        {
            // search for leftmost and for rightmost substring char
            if ( source.startsWith( substringChar ) && source.endsWith( substringChar ) )
            {
                ret = true;
            }
        }

        return ret;
    }


    /**
     * Check if the string consist only of NOT and or SUBSTRING operator chars.
     *
     */
    public static boolean isOnlyNotOrSubstringOperator( String source )
    {
        // Any character other than '*', '+' and '-' is not counted and makes the result false; an
        // empty source returns true.
        boolean ret = false;
        int     cnt = 0;

        for ( int i = 0; i < source.length(); i++ )
        {
            char c = source.charAt( i );

            switch ( c )
            {
                case '*':
                    //substring char
                    cnt++;
                    break;

                case '+':
                    //notnot char
                    cnt++;
                    break;

                case '-':
                    //not char
                    cnt++;
                    break;
            }
        }

        if ( source.length() == cnt )
        {
            ret = true;
        }

        return ret;
    }


    /**
     * Wraps the given hint into an optimizer hint comment, removing any comment markers contained in it.
     *
     * @param hint the hint text
     * @return the hint comment, or null if the hint is null or empty
     */
    public static String validateHint( String hint )
    {
        if ( hint == null )
        {
            return null;
        }

        hint = hint.trim();

        if ( hint.length() == 0 )
        {
            return null;
        }

        boolean       openComment = false;
        String        nextToken   = null;
        StringBuffer  buffer      = new StringBuffer( "/*+ " );
        // Delimiters are returned as tokens, so each '/', '*', '+' and '-' arrives as its own
        // one-character token and comment markers are recognised pair by pair.
        StringTokenizer tokenizer = new StringTokenizer( hint, "/*+-", true );

        while ( tokenizer.hasMoreTokens() )
        {
            // nextToken holds a token read ahead while checking a two-character marker that did
            // not match; it is processed before reading on.
            String firstToken = ( nextToken != null ) ? nextToken : getNextToken( tokenizer );
            nextToken = null;

            if ( openComment )
            {
                if ( "+".equals( firstToken ) )
                {
                    firstToken = getNextToken( tokenizer );
                }

                openComment = false;
            }

            // "--" is dropped as a comment opener; a single '-' is kept.
            if ( "-".equals( firstToken ) )
            {
                String secondToken = getNextToken( tokenizer );

                if ( "-".equals( secondToken ) )
                {
                    openComment = true;
                }
                else
                {
                    buffer.append( '-' );
                    nextToken = secondToken;
                }
            }
            else if ( "/".equals( firstToken ) )
            {
                String secondToken = getNextToken( tokenizer );

                if ( "*".equals( secondToken ) )
                {
                    openComment = true;
                }
                else
                {
                    nextToken = secondToken;
                }
            }
            else if ( "*".equals( firstToken ) )
            {
                // skip
            }
            else
            {
                buffer.append( firstToken );
            }
        }

        buffer.append( " */" );
        return buffer.toString();
    }


    public static boolean isContextWord( String word )
    {
        // toUpperCase uses the default locale, making the match case-insensitive; a null word
        // throws NullPointerException.
        return reservedContextWords.contains( word.toUpperCase() );
    }


    /**
     * Returns null at the end instead of throwing NoSuchElementException.
     */
    private static String getNextToken( StringTokenizer tokenizer )
    {
        String token = null;

        if ( tokenizer.hasMoreTokens() )
        {
            token = tokenizer.nextToken();
        }

        return token;
    }
}
