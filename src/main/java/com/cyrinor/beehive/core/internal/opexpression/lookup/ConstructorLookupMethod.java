package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * This method looks up and sets the given String - an argument for this Lookup into a literal object via reflection.
 * 
 */
public class ConstructorLookupMethod extends AbstractLookupMethod
{
    /**
     * Both ends of an input must carry this mark before getLiteral parses it.
     */
    public static final String QUOTES = "\"";

    private static final String OPEN_BRACKETS = "(";
    private static final String CLOSE_BRACKETS = ")";
    private static final String OPEN_SQUARE = "[";
    private static final String CLOSE_SQUARE = "]";

    /**
     * This array is static and mutable, so every instance shares it. Packages are tried in order
     * and the first one with a matching constructor wins. Each entry must end with "." because the
     * simple type name is appended directly.
     */
    public static String[] searchPackages = // Pre-defined search packages
                                    new String[] {"java.lang.", "java.math.", "java.text.",
                                                  "com.cyrinor.beehive.foundation.quantity."};

    /**
     * Lookup creates a new context with the literal as current value.
     */
    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        if(functionName == null)
        {
            return LookupContext.EMPTY_LOOKUP_CONTEXT;
        }
        LookupContext subContext = new LookupContext();
        // getLiteral may return the parsed object, the unquoted text, or null.
        subContext.setCurrent(getLiteral(functionName.toString()));
        return subContext;
    }

    /**
     * Turns a quoted String into a literal according to the following syntax: "(CASTTYPE)ARG" or
     * "(CASTTYPE)[ARG1][ARG2]...", where each argument may itself be prefixed by a type in round brackets, e.g.
     * "(Double)[(String)1.5]". Without a type the type String is used. The arguments are passed to a constructor of
     * CASTTYPE (If used without a package prefix a pre-defined set of packages is searched for a suitable
     * constructor).
     *
     * @param quotedstring
     *            quoted String to be turned into an object literal (or <code>null</code>)
     * @return an object literal (an instance of the same class as a created via quoted String) or the unquoted String
     *         if no suitable constructor was found; null if quotedstr == null or quotedstr not surrounded by quotes or
     *         quotedstr has a length of zero (just "\"\"") or an argument could not be parsed.
     */
    public Object getLiteral(String quotedstring)
    {
        if(quotedstring == null)
        {
            return null;
        }

        int quotedLength = quotedstring.length();
        Object result = null;

        // Needs at least one character between the quotes. An unquoted input or just "\"\"" leaves
        // result null.
        if(quotedstring.startsWith(QUOTES) && quotedstring.endsWith(QUOTES) && quotedLength > 2)
        {
            String unQuoted = quotedstring.substring(1, quotedLength - 1);

            String castType = null;
            String rest = null;

            // The type is taken up to the first ")". For "\"(Integer)42\"" castType is "Integer"
            // and rest is "42"; the +2 skips both brackets.
            String bracket = getBracketContents(unQuoted, OPEN_BRACKETS, CLOSE_BRACKETS);

            if(bracket != null)
            {
                castType = (bracket);
                rest = unQuoted.substring(castType.length() + 2);
            }
            else
            {
                castType = "String";
                rest = unQuoted;
            }

            ArrayList<Object> constructorArguments = new ArrayList<Object>();
            // Each pass consumes one "[...]" group. Text that does not start with "[" is taken
            // whole as the last argument. For "[(String)1.5][x]" the first pass yields
            // "(String)1.5" and leaves "[x]".
            while(rest != null && rest.length() > 0) // Parse Constructor Arguments
            {
                bracket = getBracketContents(rest, OPEN_SQUARE, CLOSE_SQUARE);
                String firstarg = null;

                if(bracket != null)
                {
                    firstarg = (bracket);
                    rest = rest.substring(firstarg.length() + 2);
                }
                else
                {
                    firstarg = rest;
                    rest = null;
                }
                // An argument may carry its own type in round brackets; without one it stays a
                // String.
                bracket = getBracketContents(firstarg, OPEN_BRACKETS, CLOSE_BRACKETS);
                String cType = null;
                String argString = null;
                if(bracket != null)
                {
                    cType = (bracket);
                    argString = firstarg.substring(cType.length() + 2);
                }
                else
                {
                    cType = "String";
                    argString = firstarg;
                }
                Object argValue = null;
                try
                {
                    argValue = getValue(cType, argString);
                }
                catch(NumberFormatException nfex)
                {
                    // argValue stays null, so the literal is given up below.
                }
                // A null argument value aborts the whole literal with null. An unresolvable cast
                // type instead falls back to the unquoted text.
                if(argValue != null)
                {
                    constructorArguments.add(argValue);
                }
                else
                {
                    Logger.error(this, "LiteralLookup: failed to parse '{}'", firstarg);
                    return null;
                }
            }
            // With no arguments, as in "\"(Foo)\"", a public no-argument constructor is looked
            // for.
            result = getValue(castType, constructorArguments);

            if(result == null)
            {
                // The fallback text still contains any type prefix and brackets, for example
                // "(Foo)[x]".
                result = unQuoted;
                Logger.error(this, "LiteralLookup: Could not parse cast type '{}' with arguments '{}'", castType, constructorArguments);
            }
        }
        return result;
    }

    /*
     * Return an instance of the corresponding literal.
     *
     * @param castType the cast type
     *
     * @param value the element of an array
     *
     * @return an instance of the corresponding literal
     */
    private Object getValue(String castType, String value)
    {
        // Boxed number types are parsed directly, and a malformed number throws
        // NumberFormatException, which is not caught here. Any other type goes through a
        // constructor that takes a single String.
        Object result = null;
        if("String".equals(castType))
        {
            result = value;
        }
        else if("Integer".equals(castType))
        {
            result = Integer.valueOf(value);
        }
        else if("Double".equals(castType))
        {
            result = Double.valueOf(value);
        }
        else if("Float".equals(castType))
        {
            result = Float.valueOf(value);
        }
        else if("Long".equals(castType))
        {
            result = Long.valueOf(value);
        }
        else if("Short".equals(castType))
        {
            result = Short.valueOf(value);
        }
        else if("Class".equals(castType))
        {
            // Class names are resolved as given; the search packages are not applied.
            result = getClass(value);
        }
        else
        {
            ArrayList<String> v = new ArrayList<String>(1);
            v.add(value);
            result = getValue(castType, v);
        }

        return result;
    }

    /**
     * @see ConstructorLookupMethod#searchPackages
     */
    public static String[] getSearchPackages()
    {
        return searchPackages;
    }

    /**
     * @see ConstructorLookupMethod#searchPackages
     */
    public static void setSearchPackages(String[] searchpackages)
    {
        ConstructorLookupMethod.searchPackages = searchpackages;
    }

    /**
     * Class.getConstructor matches the exact runtime classes of the arguments. An Integer argument
     * does not match an int parameter, and a String does not match an Object parameter.
     */
    private Object getValue(String castType, ArrayList<?> values)
    {
        // "(Class)[name]" loads the class itself instead of looking for a Class constructor.
        if("Class".equals(castType) && values.size() == 1 && values.get(0) instanceof String)
        {
            return getClass((String)values.get(0));
        }
        Object result = null;
        Class<?>[] argsClass = getArgumentClassArray(values);
        Object[] argsValues = getArgumentArray(values);
        Constructor<?> constructor = null;
        // A name without a dot is tried against each search package in order. A dotted name is
        // used as is.
        if(castType.indexOf('.') == -1)
        {
            String[] packages = getSearchPackages(); // Search Constructor in pre-defined set of packages
            for(int i = 0; i < packages.length; i++)
            {
                constructor = getConstructor(packages[i] + castType, argsClass);
                if(constructor != null)
                {
                    break;
                }
            }
        }
        else
        {
            constructor = getConstructor(castType, argsClass);
        }
        if(constructor != null)
        {
            try
            {
                // Construction failures are logged at debug level and leave result null, so
                // getLiteral falls back to the unquoted text.
                result = constructor.newInstance(argsValues);
            }
            catch(InstantiationException insEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' InstantiationException", constructor);
            }
            catch(IllegalAccessException iaEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' IllegalAccessException", constructor);
            }
            catch(InvocationTargetException itEx)
            {
                Logger.debug(this, "LiteralLookup: Constructor '{}' InvocationTargetException", constructor);
            }
        }
        return result;
    }

    /**
     * Returns the text between the opener and the first closer, but only when the string starts
     * with the opener. Callers skip length + 2, which assumes one-character brackets. "(Integer)5"
     * gives "Integer".
     */
    private String getBracketContents(String bracketString, String opener, String closer)
    {
        int closeridx = bracketString.indexOf(closer);
        if(bracketString.startsWith(opener) && closeridx != -1)
        {
            return bracketString.substring(opener.length(), closeridx);
        }
        else
        {
            return null;
        }
    }

    private Class<?>[] getArgumentClassArray(ArrayList<?> values)
    {
        int count = values.size();
        Class<?>[] array = new Class[count];
        for(int i = 0; i < count; i++)
        {
            // getLiteral adds only non-null values, so no element reaching this call is null.
            array[i] = values.get(i).getClass();
        }
        return array;
    }

    private Object[] getArgumentArray(ArrayList<?> values)
    {
        return values.toArray();
    }

    private Constructor<?> getConstructor(String className, Class<?>[] argsClass)
    {
        try
        {
            Class<?> clazz = getClass(className);
            if(clazz == null)
            {
                return null;
            }
            // Only public constructors are found.
            return clazz.getConstructor(argsClass);
        }
        catch(NoSuchMethodException nsmex)
        {
            Logger.debug(this, "LiteralLookup: Class '{}' has no constructor with args '{}'", className, argsClass, nsmex);
        }
        return null;
    }

    private Class<?> getClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfex)
        {
            Logger.debug(this, "LiteralLookup: Class '" + className + "' not found", cnfex);
        }
        return null;
    }

}
