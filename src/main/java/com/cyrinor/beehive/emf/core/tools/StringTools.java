package com.cyrinor.beehive.emf.core.tools;

import java.util.regex.Pattern;

/**
 * This class provides a set of Tools to manipulate or just for usage with 
 * strings.
 */
public class StringTools 
{
    /**
     * This method checks if the given string is not null and not of length 0
     * 
     * @param string the string to check
     * @return true if the string is not null and if its length is != 0 otherwise false
     */
    public static boolean hasContent(final String string)
    {
        return (null != string) && (0 != string.length());
    }

    /**
     * This method checks if the given string is null. When the given string is null, the 
     * method returns an empty string. Otherwise it will return the string.
     * This method prevents to get a null pointer exception. This functionality includes also
     * the functionality of the Overloaded method.
     * 
     * @param string A string that shall possibly become empty, when it is null.
     * @return An empty string if the given string is null. Otherwise return given string.
     */
    public static String notNull(final String string)
    {
    	return notNull(string, ""); //$NON-NLS-1$
    }
    
    /**
     * Overloaded version of notNull(String) which accepts Objects and converts them to strings 
     * instead of expecting a string right from the beginning.
     */
    public static String notNull (final Object object)
    {
    	// If toString() returns null, the result is "" rather than null.
    	return (null != object) ? notNull(object.toString()) : ""; //$NON-NLS-1$
    }
    
    /**
     * Overloaded version of notNull(String, String) which accepts Objects and converts them
     * to strings first instead of expecting a string right from the beginning.
     */
    public static String notNull (final Object object, final String defaultString)
    {
    	// A non-null object whose toString() returns null yields "", not defaultString.
    	return (null != object) ? notNull(object.toString()) : notNull(defaultString);
    }
    
    /** @see notNull(String) but with alternative default string.
     */
    public static String notNull(final String string, final String defaultString)
    {
        // Falls back to "" when both arguments are null, so the result is never null.
        if(null != string)
        {
            return string;
        }
        else if(null != defaultString)
        {
            return defaultString;
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * This method concatenates the given parameters to a string.
     * It prevents to get a null pointer as well as an index out of bounds exception.
     * 
     * @param string1 the first string to be concatenated
     * @param string2 the second string to be concatenated
     * @return the string that is build out of the given string
     */
    public static String concat(String string1, String string2)
    {
        // As with String.valueOf, a null argument is written as the four letters "null", e.g.
        // concat(null, "x") gives "nullx".
        if(null == string1)
        {
            string1 = "null"; //$NON-NLS-1$
        }
        if(null == string2)
        {
            string2 = "null";  //$NON-NLS-1$
        }
        final int l1 = string1.length();
        final int l2 = string2.length();

        // When one side is empty the other argument instance is returned as it is, without
        // copying.
        if(0 == l1)
        {
            return string2;
        }
        else if(0 == l2)
        {
            return string1;
        }

        final char []buf = new char[l1 + l2];
        string1.getChars(0, l1, buf, 0);
        string2.getChars(0, l2, buf, l1);
        return new String(buf);
    }

    /**
     * This method concatenates the given parameters to a string.
     * It prevents to get a null pointer as well as an index out of bounds exception.
     * 
     * @param string1 the first string to be concatenated
     * @param string2 the second string to be concatenated
     * @param string3 the third string to be concatenated
     * @return the string that is build out of the given string
     */
    public static String concat(String string1, String string2, String string3)
    {
        if(null == string1)
        {
            string1 = "null"; //$NON-NLS-1$
        }
        if(null == string2)
        {
            string2 = "null";  //$NON-NLS-1$
        }
        if(null == string3)
        {
            string3 = "null";  //$NON-NLS-1$
        }
        final int l1 = string1.length();
        final int l2 = string2.length();
        final int l3 = string3.length();

        // No empty-string shortcut here; the buffer is exactly the sum of the three lengths.
        final char []buf = new char[l1 + l2 + l3];
        string1.getChars(0, l1, buf, 0);
        string2.getChars(0, l2, buf, l1);
        string3.getChars(0, l3, buf, l1 + l2);
        return new String(buf);
    }

    /**
     * This method concatenates the given parameters to a string.
     * It prevents to get a null pointer as well as an index out of bounds exception.
     * 
     * @param strings the strings to be concatenated
     * @return the string that is build out of the given string
     */
    public static String concat(final String ...strings)
    {
        // The first pass sizes the buffer exactly and the second copies into it. Null must be
        // counted and substituted the same way in both passes, or getChars runs past the buffer or
        // leaves it short. With no arguments the result is "".
        int l = 0;
        for(String string : strings)
        {
            if(null == string)
            {
                l += "null".length(); //$NON-NLS-1$
            }
            else
            {
                l += string.length();
            }
        }

        final char []buf = new char[l];
        String s = null;
        l = 0;
        for(String string : strings)
        {
            if(null == string)
            {
                s = "null"; //$NON-NLS-1$
            }
            else
            {
                s = string;
            }
            s.getChars(0, s.length(), buf, l);
            l += s.length();
        }
        return new String(buf);
    }

    /**
     * This method concatenates the given parameters to a string.
     * It prevents to get a null pointer as well as an index out of bounds exception.
     * 
     * @param string1 the first string to be concatenated
     * @param string2 the second string to be concatenated
     * @param string3 the character to be inserted between string1 and string2 (at the end of string1, at the beginning of string2)
     * @return the string that is build out of the given string
     */
    public static String concat(String string1, final char string3, String string2)
    {
        // The separator goes in the middle even when both strings are empty: concat("", '|', "")
        // gives "|".
        if(null == string1)
        {
            string1 = "null";  //$NON-NLS-1$
        }
        if(null == string2)
        {
            string2 = "null";  //$NON-NLS-1$
        }
        final int l1 = string1.length();
        final int l2 = string2.length();

        final char []buf = new char[l1 + 1 + l2];

        string1.getChars(0, l1, buf, 0);
        buf[l1] = string3;
        string2.getChars(0, l2, buf, l1 + 1);

        return new String(buf);
    }

    /**
     * This method concatenates the given strings to a string, separated by the given character.
     * It prevents to get a null pointer as well as an index out of bounds exception.
     * 
     * @param string3 the separator character to be inserted between two consecutive strings
     * @param strings the strings to be concatenated
     * @return the string that is build out of the given string
     */
    public static String concat(final char string3, final String ...strings)
    {
        // Length is the sum of the parts plus one separator between each pair. Example: '|' with
        // "a", null, "bc" sizes 1 + 4 + 2 + 2 = 9 for "a|null|bc". Both loops must apply the same
        // null and separator rules.
        int l = 0;
        final int length = strings.length;
        for(int i=0; i< length; i++)
        {
            if(null == strings[i])
            {
                l += "null".length(); //$NON-NLS-1$
            }
            else
            {
                l += strings[i].length();
            }
            // No separator after the last string.
            if(i < length - 1)
            {
                l += 1;
            }
        }

        final char []buf = new char[l];
        String s = null;
        l = 0;
        for(int i=0; i< length; i++)
        {
            if(null == strings[i])
            {
                s = "null"; //$NON-NLS-1$
            }
            else
            {
                s = strings[i];
            }
            s.getChars(0, s.length(), buf, l);
            l += s.length();

            if(i < length - 1)
            {
                buf[l] = string3;
                l += 1;
            }
        }
        return new String(buf);
    }

    /**
     * This method takes a string that ends with a file extension and removes
     * the file extension. If the resource does not contain a file extension, the
     * resource will not manipulated. In addition, this function works only for
     * one dot. When the given string contains more than one dot, this function
     * will not work correctly. E.g. when the resource is "file.ivml.zip", this
     * method will not remove two extensions "ivml.zip". This function will remove
     * only "zip".
     * 
     * @param resource The name of the resource the file extension shall be removed.
     * @return The resource without a file extension.
     */
    public static String removeFileExtension(final String resource)
    {
        if(StringTools.hasContent(resource))
        {
            // The last dot anywhere counts, even inside a directory name: "dir.v2/file" becomes
            // "dir", and ".project" becomes "".
            final int index = resource.lastIndexOf('.');
            if(index == -1)
            {
                return resource;
            }
            return resource.substring(0, index);
        }
        // null and "" are returned as given.
        return resource;
    }

    /**
     * Works like the split method of string, so trailing empty strings are removed.
     * It splits a string using a single character instead a regular expression string. 
     * 
     * @param string the string to be split
     * @param divider the character to split the string
     * @return an array with the sub strings between the occurrences of the divider char
     */
    public static String[] split(final String string, char divider)
    {
        if (null != string)
        {
            // Pattern.quote makes characters such as '|' or '.' split literally instead of as
            // regex. As with String.split, trailing empty parts are dropped and "" gives one empty
            // element.
            return string.split(Pattern.quote(String.valueOf(divider)));
        }
        // null yields an empty array, not null.
        return new String[]{};
    }

    /**
     *  This method splits the given string with the given divider char. The string is 
     *  split on the first occurrence of the divider character, when the lastIndex is equals 
     *  to false otherwise the string is split on the last occurrence of the divider character.
     * 
     * @param divider the character which represents the split
     * @param string the string to split
     * @param lastIndex if set to false the parsed string will be split on the first occurrence
     *        of the divder character otherwise the string will be split on the last occurrence of the
     *        divider character. 
     * @return a string array containing after calling the method
     */
    public static final String[] splitOnSingle(final char divider, final String string, final boolean lastIndex)
    {
        if(null != string)
        {
            // The result has two elements when the divider occurs, the parts before and after it,
            // otherwise one element holding the whole string. For "a|b|c" the first occurrence
            // gives ["a", "b|c"], the last gives ["a|b", "c"]. Empty parts are kept, so "|x" gives
            // ["", "x"].
            final int colon = lastIndex ? string.lastIndexOf(divider) : string.indexOf(divider);
            if(-1 != colon)
            {
                return new String[]{string.substring(0, colon), string.substring(1 + colon)};
            }
            return new String[]{string};
        }
        // null yields an empty array, which callers checking for length 2 treat as no match.
        return new String[]{};
    }

    /**
     * Returns the preferred encoding of the IVML system.
     * 
     * @returns The default encoding .
     */
    public static String getEncoding()
    {
        return getUTF8Encoding();
    }

    /**
     * Returns the IVML UTF-8 Encoding.
     * 
     * @returns The UTF-8 encoding.
     */
    public static String getUTF8Encoding()
    {
        return "UTF-8"; //$NON-NLS-1$
    }


    /**
     * Checks whether both strings are equal. If both strings are null they
     * are also treated as equal.
     * 
     * @param a The first string (may be null).
     * @param b The second string (may be null).
     * @returns <code>true</code> in case of equality, <code>false</code> else.
     */
    public static boolean equals(final String a, final String b)
    {
        return equals(a, b, false);
    }
    
    /**
     * Checks whether both strings are equal.
     * 
     * @param a The first string (may be null).
     * @param b The second string (may be null).
     * @param falseForBothNull Whether <code>false</code> shall be returned in case that
     *     both strings are <b>null</b> (identical instances).
     * @returns <code>true</code> in case of equality, <code>false</code> else.
     */
    public static boolean equals(final String a, final String b, boolean falseForBothNull)
    {
        // The reference check covers both the same instance and both null in one step.
        if ((a == b))
        {
            if (null == a) // due to this, this code must be placed after the shortcut
            {
                return !falseForBothNull;
            }
            else
            {
                return true;
            }
        }        
        // Exactly one side is null at this point, so equals is never called on null.
        if ((null == a) || (null == b)) 
        {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Private constructor for utility class.
     */
    private StringTools()
    {
    }
}
