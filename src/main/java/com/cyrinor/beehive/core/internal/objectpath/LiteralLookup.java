/*
 * Turns a quoted literal from an object path expression into a Java object. The chosen
 * QuotingStrategy strips the quotes, then getLiteral reads an optional leading "(Type)" cast and a
 * sequence of "[...]" arguments, each with its own optional cast. Simple argument casts are
 * converted directly; every other type, including the outer cast, is built by finding a public
 * constructor whose parameter classes exactly match the argument classes. Unqualified type names
 * are tried against the shared searchPackages prefixes in order. Any failure leaves the lookup
 * result null.
 */
package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lookup method to resolve literals. A LiteralLookup instance handles objects
 * that are passed as a quoted string in an object path expression.<br/><br/>
 * These can be:
 *  <ul>
 *      <li>simple string constants
 *      <li>values with a cast prefix, e.g. (Double)1.0
 *      <li>constructor calls with bracketed arguments, e.g. (BigDecimal)[(String)1.5]
 *  </ul>
 *
 */
public class LiteralLookup extends LookupMethod
{
    /** A lookup strategy that parses ISML style literals */
    public static final LiteralLookup ISML = new LiteralLookup(QuotingStrategy.ISML);

    /** A lookup strategy that parses Pipeline style literals */
    public static final LiteralLookup PIPELINE = new LiteralLookup(QuotingStrategy.PIPELINE);

    /**
     * Decides which characters may delimit a literal; it is set only by the private constructor,
     * so ISML and PIPELINE are the only instances.
     */
    private QuotingStrategy quotingStrategy;

    private LiteralLookup(QuotingStrategy qs)
    {
        this.quotingStrategy = qs;
    }

    private static final String OPEN_BRACKETS = "(";
    private static final String CLOSE_BRACKETS = ")";
    private static final String OPEN_SQUARE = "[";
    private static final String CLOSE_SQUARE = "]";

    /**
     * Prefixes are tried in array order and each ends with a dot so a simple name can be appended
     * directly; the array is static and shared by both instances.
     */
    static String[] searchPackages = {"java.lang.", "java.math.", "java.text.", "com.cyrinor.beehive.foundation.quantity."};

    /**
     * Getter method
     *
     * @return The searchPackages to be used as library
     */
    public static String[] getSearchPackages()
    {
        return searchPackages;
    }

    /**
     * Setter method for search packages.
     * 
     * @param packages
     */
    public static void setSearchPackages(String[] packages)
    {
        // Replaces the array that both ISML and PIPELINE read, and keeps the caller's array
        // reference.
        LiteralLookup.searchPackages = packages;
    }

    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
            return context;

        // Uses the whole expression text, not just the current element name, so a literal is
        // always treated as one complete path.
        Object result = getLiteral(path.getFullName());
        context.setCurrent(result);

        // A null result is stored as current but leaves the context unfinished, so the calling
        // strategy decides whether to go on.
        if (result != null)
            context.setFinished();
        return context;
    }
    
    /**
     * Creates a literal object for the given object path name. The quotedString must be quoted
     * according to the quoting strategy, e.g 'string' or "string". Calling this method without
     * quoting the string returns null.
     *
     * Currently supported 'casts' are:
     * <ul>
     * <li>String</li>
     * <li>Integer</li>
     * <li>Double</li>
     * <li>Float</li>
     * <li>Long</li>
     * <li>Short</li>
     * <li>Class</li>
     * </ul>
     *
     * @param quotedString The literal to be converted
     * @return The object
     */
    public Object getLiteral(String quotedString)
    {
        Object result = null;

        if (quotedString == null)
        {
            return null;
        }

        // An unquoted input fails the match and falls through to return null.
        QuotingStrategy.Result r = quotingStrategy.execute(quotedString);

        if (r.isQuotedString())
        {
            String unquoted = r.getUnquotedString();

            // get the optional cast type
            String castType = getBracketContents(unquoted, OPEN_BRACKETS, CLOSE_BRACKETS);
            String params;

            if (castType != null)
                params = unquoted.substring(castType.length() + 2);
            else
            {
                castType = "String";
                params = unquoted;
            }

            List<Object> args = new ArrayList<Object>();

            // Consumes one "[...]" argument per pass; text without a leading square bracket is
            // taken whole as the last argument.
            while (params != null && params.length() > 0)
            {
                String nextParam = getBracketContents(params, OPEN_SQUARE, CLOSE_SQUARE);

                // For "[(String)1.5]" the contents "(String)1.5" are taken and 13 characters are
                // cut, leaving an empty string that ends the loop.
                if (nextParam != null)
                    params = params.substring(nextParam.length() + 2);
                else
                {
                    nextParam = params;
                    params = null;
                }
                
                // get arg cast type
                String argType = getBracketContents(nextParam, OPEN_BRACKETS, CLOSE_BRACKETS);
                String argString;

                if (argType != null)
                    argString = nextParam.substring(argType.length() + 2);
                else
                {
                    argType = "String";
                    argString = nextParam;
                }

                // The numeric conversions are not wrapped in a try, so a malformed number such as
                // "(Integer)x" throws NumberFormatException out of getLiteral.
                Object argValue = getValue(argType, argString);
                if (argValue == null)
                {
                    Logger.error(this, "LiteralLookup: failed to parse '{}' argType '{}' argString '{}', because argValue is null", nextParam, argType, argString);
                    return null;
                }
                args.add(argValue);
            }

            // The outer type always goes through the list overload. For example, "(Double)1.0"
            // calls the Double(String) constructor, and the plain literal 'abc' calls the
            // String(String) constructor.
            result = getValue(castType, args);
            if (result == null)
            {
                Logger.error(this, "LiteralLookup: Could not parse cast type '{}' with arguments '{}'", castType, args);
            }
        }

        return result;
    }

    private Object getValue(String castType, String value)
    {
        Object result = null;

        // Converts a single argument. Types named here are parsed directly, and any other type is
        // passed to the reflective constructor search below with the text as its only argument.
        if ("String".equals(castType))
        {
            result = value;
        }
        else if ("Integer".equals(castType))
        {
            result = Integer.valueOf(value);
        }
        else if ("Double".equals(castType))
        {
            result = Double.valueOf(value);
        }
        else if ("Float".equals(castType))
        {
            result = Float.valueOf(value);
        }
        else if ("Long".equals(castType))
        {
            result = Long.valueOf(value);
        }
        else if ("Short".equals(castType))
        {
            result = Short.valueOf(value);
        }
        else if ("Class".equals(castType))
        {
            result = getClass(value);
        }
        else
        {
            List<Object> l = new ArrayList<Object>(1);
            l.add(value);
            result = getValue(castType, l);
        }

        return result;
    }

    private Object getValue(String castType, List<Object> args)
    {
        // "(Class)java.lang.String" loads the class by name instead of calling a constructor.
        if ("Class".equals(castType) && (args.size() == 1) && (args.get(0) instanceof String))
            return getClass((String)args.get(0));

        Object result = null;

        // Parameter classes are the arguments' exact runtime classes, and getConstructor matches
        // types exactly, so a constructor taking a primitive int is not found for an Integer
        // argument.
        Class<?>[] argClassArray = getArgumentClassArray(args);
        Object[] argArray = getArgumentArray(args);
        Constructor<?> constructor = null;

        // A name containing a dot is taken as fully qualified and is not combined with any search
        // package.
        if (castType.indexOf('.') == -1)
        {
            // does not contain a '.' search constructor with built-in package names
            String[] packages = getSearchPackages();

            for (int i = 0; i < packages.length; i++)
            {
                // The first package that has both the class and a matching constructor wins. For
                // "BigDecimal" with one String argument, the java.lang. attempt finds no class and
                // java.math. supplies BigDecimal(String).
                constructor = getConstructor(packages[i] + castType, argClassArray);
                if (constructor != null)
                    break;
            }
        }
        else
        {
            constructor = getConstructor(castType, argClassArray);
        }
        if (constructor != null)
        {
            try
            {
                // Construction failures are only logged at debug level and give null, and
                // getLiteral then reports the error.
                result = constructor.newInstance(argArray);
            }
            catch (InstantiationException insEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' InstantiationException", constructor);
            }
            catch (IllegalAccessException iaEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' IllegalAccessException", constructor);
            }
            catch (InvocationTargetException itEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' InvocationTargetException", constructor);
            }
        }
        return result;
    }

    private Class<?>[] getArgumentClassArray(List<Object> values)
    {
        int count = values.size();
        Class<?>[] array = new Class[count];

        for (int i = 0; i < count; i++)
            array[i] = (values.get(i)).getClass();

        return array;
    }

    private Object[] getArgumentArray(List<Object> values)
    {
        return values.toArray();
    }

    private Constructor<?> getConstructor(String className, Class<?>[] args)
    {
        try
        {
            Class<?> clazz = getClass(className);
            if (clazz == null)
                return null;

            return clazz.getConstructor(args);
        }
        catch (NoSuchMethodException nsmex)
        {
            Logger.debug(this, "LiteralLookup: Class '{}' has no constructor with args '{}'", className, args);
            return null;
        }
    }

    private Class<?> getClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfex)
        {
            Logger.debug(this, "LiteralLookup: Class '{}' not found", className);
            return null;
        }
    }

    private String getBracketContents(String input, String open, String close)
    {
        // The closing bracket is the first one anywhere in the input, so "(A)(B)x" yields "A".
        int closeIndex = input.indexOf(close);

        if (input.startsWith(open) && (closeIndex != -1))
            return input.substring(open.length(), closeIndex);

        return null;
    }
}
