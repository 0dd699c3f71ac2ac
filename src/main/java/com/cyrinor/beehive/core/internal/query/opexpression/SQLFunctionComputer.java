/*
 * Evaluates named functions from operator expressions into SQL identifiers and ORDER BY building
 * blocks. apply matches the function name case-insensitively and hands the value it builds to the
 * result consumer, or hands nothing when the name is unknown. Identifiers are checked against
 * letters, digits, dots, the database's extra name characters and a keyword set that merges a
 * built-in list with lists reported by JDBC metadata, both kept in static fields. The value types
 * Direction, Nulls, Name, Alias, Names and Column returned by apply are later passed into an
 * orderBy call, and the resulting OrderBy's toString renders the clause. The injected SQLManager
 * decides whether null ordering is written natively or emulated with a CASE sort key.
 */
package com.cyrinor.beehive.core.internal.query.opexpression;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;
import com.cyrinor.beehive.orm.capi.query.SQLFeature;
import com.cyrinor.beehive.orm.capi.query.SQLManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * An implementation of <code>OPFunctionComputer</code> for SQL.
 */
@SuppressWarnings("javadoc")
public class SQLFunctionComputer implements OPFunctionComputer
{

    public SQLFunctionComputer()
    {
        super();
    }

    /**
     * Split on commas by getKeywords; entries must stay upper case because asIdentifier
     * upper-cases the candidate before the lookup, and must have no spaces around commas since the
     * split does not trim.
     */
    protected static final String SQL_KEYWORDS = "ABSOLUTE,EXEC,OVERLAPS,"
                    + "ACTION,EXECUTE,PAD,"
                    + "ADA,EXISTS,PARTIAL,"
                    + "ADD,EXTERNAL,PASCAL,"
                    + "ALL,EXTRACT,POSITION,"
                    + "ALLOCATE,FALSE,PRECISION,"
                    + "ALTER,FETCH,PREPARE,"
                    + "AND,FIRST,PRESERVE,"
                    + "ANY,FLOAT,PRIMARY,"
                    + "ARE,FOR,PRIOR,"
                    + "AS,FOREIGN,PRIVILEGES,"
                    + "ASC,FORTRAN,PROCEDURE,"
                    + "ASSERTION,FOUND,PUBLIC,"
                    + "AT,FROM,READ,"
                    + "AUTHORIZATION,FULL,REAL,"
                    + "AVG,GET,REFERENCES,"
                    + "BEGIN,GLOBAL,RELATIVE,"
                    + "BETWEEN,GO,RESTRICT,"
                    + "BIT,GOTO,REVOKE,"
                    + "BIT_LENGTH,GRANT,RIGHT,"
                    + "BOTH,GROUP,ROLLBACK,"
                    + "BY,HAVING,ROWS,"
                    + "CASCADE,HOUR,SCHEMA,"
                    + "CASCADED,IDENTITY,SCROLL,"
                    + "CASE,IMMEDIATE,SECOND,"
                    + "CAST,IN,SECTION,"
                    + "CATALOG,INCLUDE,SELECT,"
                    + "CHAR,INDEX,SESSION,"
                    + "CHAR_LENGTH,INDICATOR,SESSION_USER,"
                    + "CHARACTER,INITIALLY,SET,"
                    + "CHARACTER_LENGTH,INNER,SIZE,"
                    + "CHECK,INPUT,SMALLINT,"
                    + "CLOSE,INSENSITIVE,SOME,"
                    + "COALESCE,INSERT,SPACE,"
                    + "COLLATE,INT,SQL,"
                    + "COLLATION,INTEGER,SQLCA,"
                    + "COLUMN,INTERSECT,SQLCODE,"
                    + "COMMIT,INTERVAL,SQLERROR,"
                    + "CONNECT,INTO,SQLSTATE,"
                    + "CONNECTION,IS,SQLWARNING,"
                    + "CONSTRAINT,ISOLATION,SUBSTRING,"
                    + "CONSTRAINTS,JOIN,SUM,"
                    + "CONTINUE,KEY,SYSTEM_USER,"
                    + "CONVERT,LANGUAGE,TABLE,"
                    + "CORRESPONDING,LAST,TEMPORARY,"
                    + "COUNT,LEADING,THEN,"
                    + "CREATE,LEFT,TIME,"
                    + "CROSS,LEVEL,TIMESTAMP,"
                    + "CURRENT,LIKE,TIMEZONE_HOUR,"
                    + "CURRENT_DATE,LOCAL,TIMEZONE_MINUTE,"
                    + "CURRENT_TIME,LOWER,TO,"
                    + "CURRENT_TIMESTAMP,MATCH,TRAILING,"
                    + "CURRENT_USER,MAX,TRANSACTION,"
                    + "CURSOR,MIN,TRANSLATE,"
                    + "DATE,MINUTE,TRANSLATION,"
                    + "DAY,MODULE,TRIM,"
                    + "DEALLOCATE,MONTH,TRUE,"
                    + "DEC,NAMES,UNION,"
                    + "DECIMAL,NATIONAL,UNIQUE,"
                    + "DECLARE,NATURAL,UNKNOWN,"
                    + "DEFAULT,NCHAR,UPDATE,"
                    + "DEFERRABLE,NEXT,UPPER,"
                    + "DEFERRED,NO,USAGE,"
                    + "DELETE,NONE,USER,"
                    + "DESC,NOT,USING,"
                    + "DESCRIBE,NULL,VALUE,"
                    + "DESCRIPTOR,NULLIF,VALUES,"
                    + "DIAGNOSTICS,NUMERIC,VARCHAR,"
                    + "DISCONNECT,OCTET_LENGTH,VARYING,"
                    + "DISTINCT,OF,VIEW,"
                    + "DOMAIN,ON,WHEN,"
                    + "DOUBLE,ONLY,WHENEVER,"
                    + "DROP,OPEN,WHERE,"
                    + "ELSE,OPTION,WITH,"
                    + "END,OR,WORK,"
                    + "END,EXEC,ORDER,"
                    + "WRITE,ESCAPE,OUTER,"
                    + "YEAR,EXCEPT,OUTPUT,"
                    + "ZONE,EXCEPTION";

    /**
     * identifier and sqlidentifier are synonyms that both route to asIdentifier; like every
     * function name below, apply compares them case-insensitively.
     */
    public static final String FUNCTION_IDENTIFIER = "identifier";
    public static final String FUNCTION_SQL_IDENTIFIER = "sqlidentifier";

    /**
     * Synonym pairs: isAsc/isAscending yield a Boolean, asc/ascending and desc/descending yield a
     * Direction whatever the arguments, and direction yields a Direction from one argument.
     */
    private static final String FUNCTION_IS_ASC = "isAsc";
    private static final String FUNCTION_IS_ASCENDING = "isAscending";
    private static final String FUNCTION_ASC = "asc";
    private static final String FUNCTION_ASCENDING = "ascending";
    private static final String FUNCTION_DESC = "desc";
    private static final String FUNCTION_DESCENDING = "descending";
    private static final String FUNCTION_DIRECTION = "direction";
    
    public static final String FUNCTION_NULLS_FIRST = "nullsFirst";
    public static final String FUNCTION_NULLS_LAST = "nullsLast";
    
    public static final String FUNCTION_COLUMN = "column";

    /**
     * name wraps one value, names wraps a list whose "key:alias" strings become aliases, and alias
     * takes key and alias; Column.getName consumes these.
     */
    public static final String FUNCTION_NAME = "name";
    public static final String FUNCTION_NAMES = "names";
    public static final String FUNCTION_ALIAS = "alias";
    public static final String FUNCTION_ORDER_BY = "orderBy";

    /**
     * Lazily built and shared by every instance; keyWords is filled on the first getKeywords call
     * and never rebuilt, while extraCharacters stays null after a failed lookup so the next call
     * queries again.
     */
    private static Set<String> keyWords = null;
    private static String extraCharacters = null;
    
    /**
     * Used only by isNullsLastFirstSupported, so it must be injected before a Column with a Nulls
     * modifier renders its ORDER BY text.
     */
    @Inject private SQLManager sqlManager;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(Consumer<Object> result, String name, Object... parameters)
    {
        // Each branch hands at most one value to result; an unknown name, identifier with other
        // than one parameter, or isAsc with two or more parameters produces no callback at all.
        if (FUNCTION_IDENTIFIER.equalsIgnoreCase(name)
                        || FUNCTION_SQL_IDENTIFIER.equalsIgnoreCase(name))
        {
            if (1 == parameters.length)
            {
                result.accept(asIdentifier(parameters[0]));
            }
        }
        else if (FUNCTION_IS_ASC.equalsIgnoreCase(name) || FUNCTION_IS_ASCENDING.equalsIgnoreCase(name))
        {
            // With no argument the answer defaults to ascending.
            if (0 == parameters.length)
            {
                result.accept(Boolean.TRUE);
            }
            if (1 == parameters.length)
            {
                result.accept(isAscending(parameters[0]));
            }
        }
        else if (FUNCTION_ASC.equalsIgnoreCase(name) || FUNCTION_ASCENDING.equalsIgnoreCase(name))
        {
            // Arguments are ignored, so asc(x) equals asc().
            result.accept(new Direction(true));
        }
        else if (FUNCTION_DESC.equalsIgnoreCase(name) || FUNCTION_DESCENDING.equalsIgnoreCase(name))
        {
            result.accept(new Direction(false));
        }
        else if (FUNCTION_DIRECTION.equalsIgnoreCase(name))
        {
            if (1 != parameters.length)
            {
                throw new IllegalArgumentException("direction expects exactly one parameter but was called with: " + Arrays.toString(parameters));
            }
            result.accept(new Direction(isAscending(parameters[0])));
        }
        else if (FUNCTION_NULLS_FIRST.equalsIgnoreCase(name))
        {
            result.accept(new Nulls(false));
        }
        else if (FUNCTION_NAMES.equalsIgnoreCase(name))
        {
            if (0 >= parameters.length)
            {
                throw new IllegalArgumentException("names expects at least one parameter");
            }
            // Raw arguments go to Names, which turns "key:alias" strings into Alias entries.
            result.accept(new Names(parameters));
        }
        else if (FUNCTION_NAME.equalsIgnoreCase(name))
        {
            if (1 != parameters.length)
            {
                throw new IllegalArgumentException("name expects exactly one parameter but was called with: " + Arrays.toString(parameters));
            }
            // String.valueOf turns a null argument into the text "null" instead of failing.
            result.accept(new Name(String.valueOf(parameters[0])));
        }
        else if (FUNCTION_NULLS_LAST.equalsIgnoreCase(name))
        {
            result.accept(new Nulls(true));
        }
        else if (FUNCTION_ALIAS.equalsIgnoreCase(name))
        {
            if (2 != parameters.length)
            {
                throw new IllegalArgumentException("alias expects exactly two parameters but was called with: " + Arrays.toString(parameters));
            }
            result.accept(new Alias(String.valueOf(parameters[0]), String.valueOf(parameters[1])));
        }
        else if (FUNCTION_COLUMN.equalsIgnoreCase(name))
        {
            if (0 >= parameters.length)
            {
                throw new IllegalArgumentException("column expects at least one parameter");
            }
            // The first parameter becomes the column name and the rest are modifiers that Column
            // searches.
            result.accept(new Column(parameters));
        }
        else if (FUNCTION_ORDER_BY.equalsIgnoreCase(name))
        {
            if (0 >= parameters.length)
            {
                throw new IllegalArgumentException("orderBy expects at least one parameter");
            }
            // Each Column among the parameters becomes one sort term; with none, the whole list
            // forms a single column.
            result.accept(new OrderBy(parameters));
        }
    }

    /**
     * Returns the trimmed value if each char is a letter, digit, dot or database extra name
     * character and the upper-cased value is not a keyword: " a.b " gives "a.b", "my col" fails on
     * the space, "select" fails as SELECT. Null is returned as null.
     */
    protected String asIdentifier(Object o)
    {
        if (null == o)
        {
            return null;
        }
        String value = String.valueOf(o).trim();
        char c = 0;
        for (int i = 0; i < value.length(); i++)
        {
            c = value.charAt(i);
            // Character.isLetterOrDigit rejects '_', so an underscore passes only if
            // getExtraCharacters lists it.
            if ('.' != c && -1 == getExtraCharacters().indexOf(c) && !Character.isLetterOrDigit(c))
            {
                throw new IllegalArgumentException("Value '" + value + "' contains illegal char '" + c + "' and cannot be used as identifier");
            }
        }
        // Only the whole value is tested, so "t.order" passes even though ORDER is a keyword.
        if (getKeywords().contains(value.toUpperCase()))
        {
            throw new IllegalArgumentException("Value '" + value + "' is not a valid identifier but a keyword");
        }
        return value;
    }

    protected Set<String> getKeywords()
    {
        if (null == keyWords)
        {
            // The field is assigned before it is filled, so if the connection or metadata calls
            // fail the set keeps only the built-in list and is not retried.
            keyWords = new HashSet<>();
            keyWords.addAll(Arrays.asList(SQL_KEYWORDS.split(",")));
            try (Connection con = JDBCUtils.getConnection())
            {
                DatabaseMetaData metaData = con.getMetaData();
                // Each metadata method returns a comma-separated list; names are added as split,
                // without trimming or changing case.
                keyWords.addAll(Arrays.asList(metaData.getSQLKeywords().split(",")));
                keyWords.addAll(Arrays.asList(metaData.getNumericFunctions().split(",")));
                keyWords.addAll(Arrays.asList(metaData.getStringFunctions().split(",")));
                keyWords.addAll(Arrays.asList(metaData.getSystemFunctions().split(",")));
                keyWords.addAll(Arrays.asList(metaData.getTimeDateFunctions().split(",")));

            }
            catch (SQLException e)
            {
                Logger.error(this, "Could not compute keywords", e);
            }
        }
        return keyWords;
    }

    /**
     * null counts as ascending, a Boolean is used as is, and other values are ascending if their
     * lower-cased text is "true" or starts with "a": "ASC" and "Ascending" give true, "desc",
     * "false" and "1" give false.
     */
    protected boolean isAscending(Object param)
    {
        if (null == param)
        {
            return true;
        }
        if (param instanceof Boolean)
        {
            return ((Boolean)param).booleanValue();
        }

        String value = String.valueOf(param).toLowerCase();
        return value.equals("true") || value.startsWith("a");
    }

    protected String getExtraCharacters()
    {
        if (null == extraCharacters)
        {
            // The connection is closed by try-with-resources whether or not the metadata call
            // succeeds.
            try (Connection con = JDBCUtils.getConnection())
            {
                DatabaseMetaData metaData = con.getMetaData();
                extraCharacters = metaData.getExtraNameCharacters();
            }
            catch (SQLException e)
            {
                Logger.error(this, "Could not compute extra characters", e);
            }
        }
        return extraCharacters;
    }
    
    /**
     * getOrderByStatement chooses between native NULLS FIRST/LAST syntax and a CASE emulation on
     * this answer.
     */
    protected boolean isNullsLastFirstSupported() {
        return this.sqlManager.isSupported(SQLFeature.NullsLastFirst);
    }

    /**
     * toString gives the SQL keyword ASC or DESC, which getOrderByStatement appends as is.
     */
    static class Direction
    {
        boolean isAsc;

        public Direction(boolean isAsc)
        {
            super();
            this.isAsc = isAsc;
        }

        public boolean isAscending()
        {
            return this.isAsc;
        }

        public boolean isDescending()
        {
            return !isAscending();
        }

        @Override
        public String toString()
        {
            return isAscending() ? "ASC" : "DESC";
        }

    }

    /**
     * params[0] supplies the name and every later element is a modifier (Names, Nulls, Direction
     * or plain text) searched by the getters. Being an inner class, it uses the enclosing
     * computer's asIdentifier and isNullsLastFirstSupported.
     */
    class Column
    {
        private Object[] params;

        /**
         * The new params are the other column's params followed by p, so that column's name stays
         * at index 0 and its own modifiers are found before those in p.
         */
        public Column(Column column, Object... p)
        {
            this.params = new Object[column.params.length + p.length];
            System.arraycopy(column.params, 0, this.params, 0, column.params.length);
            System.arraycopy(p, 0, this.params, column.params.length, p.length);
        }

        public Column(Object... params)
        {
            // The array is stored, not copied; apply guarantees at least one element, which
            // getName needs at index 0.
            this.params = params;
        }

        /**
         * Without Names the name goes through asIdentifier (an empty name is returned unchecked).
         * With Names, the first entry is the default, any matching entry overrides it (the last
         * match wins), and asIdentifier is skipped: for "b" with names("x:a","y:b") the entry y:b
         * matches and "y" is returned; for "z" nothing matches and "x" is returned.
         */
        public String getName()
        {
            String name = (null != this.params[0]) ? this.params[0].toString() : "";
            String columnName = null;
            for (int i = 1; i < this.params.length; i++)
            {
                if (this.params[i] instanceof Names)
                {
                    for (Name n : ((Names)this.params[i]).getNames())
                    {
                        if (n.match(name))
                        {
                            columnName = n.getName();
                        }
                        if (null == columnName)
                        {
                            columnName = n.getName();
                        }
                    }
                }
            }
            if (null != columnName)
            {
                return columnName;
            }
            return name.isEmpty() ? name : asIdentifier(name);
        }

        /**
         * A Nulls object after index 0 takes precedence over text; otherwise the first element
         * whose upper-cased text is exactly "NULLS LAST" or "NULLS FIRST" decides, and null means
         * no null ordering was asked for.
         */
        public Nulls getNulls()
        {
            for (int i = 1; i < this.params.length; i++)
            {
                if (this.params[i] instanceof Nulls)
                {
                    return ((Nulls)this.params[i]);
                }
            }
            for (int i = 1; i < this.params.length; i++)
            {
                if (String.valueOf(this.params[i]).toUpperCase().equals("NULLS LAST"))
                {
                    return (new Nulls(true));
                }
                if (String.valueOf(this.params[i]).toUpperCase().equals("NULLS FIRST"))
                {
                    return (new Nulls(false));
                }
            }
            return (null);
        }

        /**
         * A Direction object takes precedence; otherwise text "desc" or "d" in any case means
         * descending, and anything else, including no modifier, means ascending.
         */
        public Direction getDirection()
        {
            for (int i = 1; i < this.params.length; i++)
            {
                if (this.params[i] instanceof Direction)
                {
                    return ((Direction)this.params[i]);
                }
            }
            for (int i = 1; i < this.params.length; i++)
            {
                if (String.valueOf(this.params[i]).toUpperCase().equals("DESC") || String.valueOf(this.params[i]).toUpperCase().equals("D"))
                {
                    return (new Direction(false));
                }
            }
            return (new Direction(true));
        }

        @Override
        public String toString()
        {
            return getName();
        }

        public String getOrderByStatement()
        {
            StringBuilder s = new StringBuilder();
            // without native NULLS FIRST/LAST support, sort on a computed null marker first
            if (null != getNulls() && !isNullsLastFirstSupported())
            {
                // The SQL comment only labels the emulation; replace turns "NULLS LAST" into
                // NULLS_LAST.
                s.append("/* " + getNulls().toString().replace(' ', '_') + " */");
                s.append(" CASE WHEN ");
                s.append(getName());
                s.append(" IS NULL THEN 1 ELSE ");
                // The CASE key always sorts ascending, whatever the column's direction: nulls get
                // 1, so 0 for other rows puts nulls last and 2 puts them first.
                if (getNulls().isLast())
                {
                    s.append("0");
                }
                else
                {
                    s.append("2");
                }
                s.append(" END, ");
            }
            s.append(getName());
            if (getDirection().isDescending())
            {
                s.append(" " + getDirection());
            }
            if (null != getNulls() && isNullsLastFirstSupported())
            {
                s.append(" " + getNulls());
            }
            return (s.toString());
        }
    }

    /**
     * Name and Alias objects are kept; other values become text, where a colon after the first
     * character splits into Alias(before, after): "id:key" gives name id with alias key, "a:b:c"
     * gives a with alias b:c, and ":x" or "x" stays a plain Name.
     */
    class Names
    {
        List<Name> names = new ArrayList<>();

        public Names(Object... arguments)
        {
            for (Object argument : arguments)
            {
                if (argument instanceof Name)
                {
                    names.add((Name)argument);
                }
                else
                {
                    String name = String.valueOf(argument);
                    int colon = name.indexOf(':');
                    if (0 < colon)
                    {
                        names.add(new Alias(name.substring(0, colon), name.substring(1 + colon)));
                    }
                    else
                    {
                        names.add(new Name(name));
                    }
                }
            }
        }

        public List<Name> getNames()
        {
            // Returns the live list, not a copy.
            return this.names;
        }

        @Override
        public String toString()
        {
            return getNames().toString();
        }
    }

    class Name
    {
        String name;

        public Name(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return this.name;
        }

        /**
         * Plain names match on their own name, case-insensitively; Alias overrides this to match
         * on the alias, which is how Column.getName maps an alias back to a name.
         */
        public boolean match(String key)
        {
            return getName().equalsIgnoreCase(key);
        }

        @Override
        public String toString()
        {
            return getName();
        }
    }

    class Alias extends Name
    {
        /**
         * The alias is the key that Column.getName looks up, and the inherited name is what it
         * then returns.
         */
        String alias;

        public Alias(String key, String alias)
        {
            super(key);
            this.alias = alias;
        }

        @Override
        public boolean match(String key)
        {
            return getAlias().equalsIgnoreCase(key);
        }

        public String getAlias()
        {
            return this.alias;
        }

        @Override
        public String toString()
        {
            return getName() + "->" + getAlias();
        }

    }

    /**
     * last true means NULLS LAST; toString yields the clause that getOrderByStatement appends or,
     * with spaces replaced, places in its comment.
     */
    static class Nulls
    {
        boolean last;

        public Nulls(boolean last)
        {
            super();
            this.last = last;
        }

        public boolean isLast()
        {
            return this.last;
        }

        public boolean isFirst()
        {
            return !isLast();
        }

        @Override
        public String toString()
        {
            return "NULLS " + (isLast() ? "LAST" : "FIRST");
        }

    }

    class OrderBy
    {
        private List<Column> columns = new ArrayList<>();

        /**
         * Each Column is rebuilt with all of params appended, so modifiers given to orderBy apply
         * to every column unless the column has its own, which come first: orderBy(column("a"),
         * column("b", asc()), desc()) renders "ORDER BY a DESC,b".
         */
        public OrderBy(Object... params)
        {
            for (Object param : params)
            {
                if (param instanceof Column)
                {
                    columns.add(new Column((Column)param, params));
                }
            }
            // Without Column arguments, orderBy("price", "DESC") yields one column and "ORDER BY
            // price DESC".
            if (columns.isEmpty())
            {
                columns.add(new Column(params));
            }
        }

        public List<Column> getColumns()
        {
            return this.columns;
        }

        @Override
        public String toString()
        {
            // Terms are joined with a bare comma and no space.
            return "ORDER BY " + getColumns().stream().map(c -> c.getOrderByStatement()).collect(Collectors.joining(","));
        }
    }
}
