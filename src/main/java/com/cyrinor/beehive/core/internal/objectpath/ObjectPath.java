package com.cyrinor.beehive.core.internal.objectpath;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ObjectPath represents an object path expression, which is a chain of expressions separated by colons.
 * Class contains name of current expression, full name of object path,
 * next ObjectPath and ObjectPath arguments.
 *
 */
public class ObjectPath
{
    /**
     * Only a quote at the very first character starts quoting. Later quotes are ordinary
     * characters, and separators are honoured only in NO_QUOTES.
     */
    private static final int CHECKING_FIRST_CHAR = 0;
    private static final int STARTED_QUOTES = 1;
    private static final int NO_QUOTES = 2;

    private String name;
    private String fullName;
    private ObjectPath next;
    private List<ObjectPath> arguments;

    public ObjectPath(String path) throws IllegalArgumentException
    {
        // Every element of the chain shares the whole expression as its full name. For "a:b", both
        // "a" and "b" have the full name "a:b".
        this(path, new StringReader(path));
    }

    /**
     * Parses the next path element from the reader.
     *
     * @param fullName the complete object path expression
     * @param in the reader positioned at the start of the element
     * @throws IllegalArgumentException if the expression is malformed
     */
    private ObjectPath(String fullName, Reader in)
    {
        try
        {
            this.fullName = fullName;

            int quotesStat = CHECKING_FIRST_CHAR;
            int ch = -1;
            StringBuilder buf = new StringBuilder();
            while ((ch = in.read()) != -1)
            {
                // The quotes themselves stay in the name: "\"a:b\"" gives the name "\"a:b\"",
                // including the colon.
                if (ch == '"')
                {
                    if (CHECKING_FIRST_CHAR == quotesStat) // opening quote at the first char
                    {
                        quotesStat = STARTED_QUOTES;
                    }
                    else if (STARTED_QUOTES == quotesStat) // closing quote
                    {
                        quotesStat = NO_QUOTES;
                    }
                }

                if (CHECKING_FIRST_CHAR == quotesStat)
                {
                    // first char is NOT quote
                    quotesStat = NO_QUOTES;
                }


                if (NO_QUOTES == quotesStat) // outside quotes separators end the name
                {
                    if (ch == ':' || ch == '(')
                        break;
                    else if (ch == ')')
                        throw new IllegalArgumentException("Unexpected character ')' found.");
                    else if (ch == ',')
                        throw new IllegalArgumentException("Unexpected character ',' found.");
                }

                buf.append((char)ch);
            }

            name = buf.toString();
            // Inputs such as ":x", "a::b" or "(x)" produce an empty name and are rejected.
            if (name.length() == 0)
                throw new IllegalArgumentException("Name expected: " + fullName);

            if (ch == -1) // reached end of input
                return;

            if (ch == ':')
            {
                next = new ObjectPath(fullName, in);
            }
            else if (ch == '(')
            {
                buf = new StringBuilder();
                // Only commas and a closing parenthesis at depth 1 split arguments, so inner
                // parentheses stay inside an argument. Quotes are not tracked here, so a quoted
                // comma still splits.
                int nesting = 1;

                while ((ch = in.read()) != -1)
                {
                    if (ch == ',' && nesting == 1)
                    {
                        // Parsing through the manager caches the argument and turns a parse error
                        // into a null entry instead of an exception.
                        ObjectPath arg = ObjectPathMgrImpl.getInstance().parseObjectPath(buf.toString().trim());
                        if (arguments == null)
                            arguments = new ArrayList<ObjectPath>();
                        arguments.add(arg);
                        buf.setLength(0);
                        continue; // separator is not part of the next argument
                    }
                    else if (ch == '(')
                        nesting++;
                    else if (ch == ')' && --nesting == 0)
                    {
                        // Empty parentheses still add one argument: parsing "" fails, so a null
                        // entry is stored.
                        ObjectPath arg = ObjectPathMgrImpl.getInstance().parseObjectPath(buf.toString().trim());
                        if (arguments == null)
                            arguments = new ArrayList<ObjectPath>();
                        arguments.add(arg);
                        break;
                    }

                    buf.append((char)ch);
                }
                if (nesting > 0)
                {
                    throw new IllegalArgumentException("Missing closing bracket.");
                }
            }

            // After ')', only ':' continues the chain. Any other character ends parsing, and the
            // remaining input is ignored.
            ch = in.read();
            if (ch == ':')
            {
                next = new ObjectPath(fullName, in);
            }
        }
        catch (IOException io)
        {
            throw new IllegalArgumentException("Could not read object path: " + fullName, io);
        }
    }

    public String getName()
    {
        return name;
    }

    public String getFullName()
    {
        return fullName;
    }

    public Iterator<ObjectPath> getArguments()
    {
        // Never returns null; an element without arguments yields an empty iterator.
        return (arguments == null) ? (new ArrayList<ObjectPath>()).iterator() : arguments.iterator();
    }

    public int getArgumentCount()
    {
        return (arguments != null) ? arguments.size() : 0;
    }

    public ObjectPath getNext()
    {
        return next;
    }
}
