package com.cyrinor.beehive.core.internal.query.processor;

import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;

/**
 * This class parses a restricted subset of a SQL-92 SELECT statement. It is used to retrieve the table name, joins and
 * the condition from an ORM query.
 */
public class ORMStatementParser
{
    /**
     * All parse state lives in these fields, which is why parse is synchronized and every call
     * resets them first.
     */
    private String statement;
    private String lastWord;
    private int currentPos;
    private String tableName;
    private String joins;
    private String condition;

    public ORMStatementParser()
    {
        super();
    }

    /**
     * Returns the table name of the last parsed statement.
     *
     * @return The table name.
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * Returns the join statements (incl. JOIN) of the last parsed statement.
     *
     * @return The join statements.
     */
    public String getJoins()
    {
        return joins;
    }

    /**
     * Returns the condition part of the last parsed statements. This
     * is everything following a WHERE key word. It returns <code>null</code>
     * if no condition is found.
     *
     * @return The condition as string.
     */
    public String getCondition()
    {
        return condition;
    }

    /**
     * Parses a single SQL SELECT statement.
     * <p>
     * Comments are skipped. Strings are not handled specially. The parser only
     * parses for tokens in the table, keyword, whitespace level.
     * </p>
     * @param statement The statement to parse.
     */
    public synchronized void parse(String statement)
    {
        this.statement = statement;
        currentPos = 0;
        tableName = null;
        joins = null;
        condition = null;
        // Only blanks and comments may precede SELECT, and the text between SELECT and FROM must
        // be blank. For example, "SELECT FROM Product p WHERE p.x = ?" is accepted.
        checkEmpty(proceedTo("SELECT"));
        checkEmpty(proceedTo("FROM"));
        tableName = proceedTo("JOIN", "WHERE");
        checkNotEmpty(tableName);
        // The first JOIN keyword itself is consumed, so joins holds only what follows it up to
        // WHERE.
        if ("JOIN".equals(lastWord))
        {
            joins = proceedTo("WHERE");
            checkNotEmpty(joins);
        }
        // Text can remain only after WHERE. Otherwise the rest is empty and the condition becomes
        // null.
        condition = getRemaining().trim();
        if ("WHERE".equals(lastWord))
            checkNotEmpty(condition);
        else
        {
            if (condition.length() == 0)
                condition = null;
        }
    }

    private void checkNotEmpty(String text)
    {
        if (text.length() == 0)
            throw new QueryExecutionException("Invalid statement '"+statement+"'.");
    }

    private void checkEmpty(String text)
    {
        if (text.trim().length() > 0)
            throw new QueryExecutionException("Invalid statement '"+statement+"'.");
    }

    private String getRemaining()
    {
        return statement.substring(currentPos);
    }

    /**
     * Returns the trimmed text before the first stop word and records that word in lastWord.
     * lastWord stays null if the end is reached. Stop words match whole words, ignoring case.
     */
    private String proceedTo(String... stop)
    {
        this.lastWord = null;
        StringBuilder buf = new StringBuilder();
        String n;
        while ((n = proceed()) != null)
        {
            for (String s : stop)
            {
                if (s.equalsIgnoreCase(n))
                {
                    lastWord = s;
                    return buf.toString().trim();
                }
            }
            buf.append(n);
        }
        return buf.toString().trim();
    }

    private String proceed()
    {
        String rest = getRemaining();
        if (rest.length() == 0)
            return null;
        // Whitespace is returned one character at a time, so spacing inside collected text is
        // kept.
        if (Character.isWhitespace(rest.charAt(0)))
        {
            currentPos++;
            return rest.substring(0,1);
        }
        else if (rest.startsWith("--"))
        {
            // A line comment is skipped through its newline, or to the end if there is none. It
            // adds nothing to the text.
            int p = rest.indexOf('\n');
            if (p == -1)
                currentPos += rest.length();
            else
               currentPos += p+1;
            return "";
        }
        else if (rest.startsWith("/*"))
        {
            int p = rest.substring(2).indexOf("*/");
            if (p == -1)
                currentPos += rest.length();
            else
               currentPos += p+4;
            return "";
        }
        else
        {
           // A word ends only at whitespace, so "WHERE(" does not match the stop word WHERE.
           String w = rest.split("\\s", 2)[0];
            currentPos += w.length();
            return w;
        }
    }
}
