package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Convert a Java object of type Set<String> to a database string column.
 * <p>
 * The string entries must not contain a DELIMITER character '|'. Only not null and not empty entries of the string set
 * are allowed to be converted to the database string value (||). The set is ordered alphabetical. The set is possilbe
 * to contain case-sensitive entries like "a"/"A"
 * <p>
 * Attention: The string set is parsed using the StringTokenizer class. The documentation of StringTokenizer includes
 * the following: fragments: <i>StringTokenizer is a legacy class that is retained for compatibility reasons although
 * its use is discouraged in new code. It is recommended that anyone seeking this functionality use the split method of
 * String or the java.util.regex package instead.</i> The usage of the split method is not possible because empty
 * strings are separated as a valid substring(s) and removing of empty substrings is not possible.
 * <p>
 * Valid example values are: sa|sABC, sABC, null, |, ||, a|A, a, A
 */
public class StringSetAttributeHandler extends AttributeHandler
{
    /**
     * delimiter used to parse the string set values (values cannot contain this delimiter inside)
     */
    public static final String DELIMITER = "|";

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(java.sql.ResultSet, int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {

        String valueString = result.getString(index);

        if (valueString == null)
        {
            // SQL NULL reads as an empty set, never null. Since null and empty sets both write
            // NULL, null comes back as an empty set.
            return new HashSet<String>();
        }

        Set<String> valueSet = new HashSet<String>();
        // StringTokenizer skips empty tokens between adjacent delimiters, so "|" and "||" both
        // yield an empty set.
        StringTokenizer stringTokenizer = new StringTokenizer(valueString, DELIMITER);

        String aValue;
        while (stringTokenizer.hasMoreTokens())
        {
            aValue = stringTokenizer.nextToken();
            if (aValue.isEmpty())
            {
                continue;
            }
            valueSet.add(aValue);
        }

        return valueSet;

    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(java.sql.PreparedStatement, int,
     *      java.lang.Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {

        @SuppressWarnings("unchecked")
        Set<String> valueSet = (Set<String>) value;

        if (valueSet == null || valueSet.isEmpty())
        {
            ps.setString(index, null); // null
            return;
        }

        // sort alphabetically
        ArrayList<String> sortedList = new ArrayList<String>();
        for (String aString : valueSet)
        {
            // Null and empty entries are dropped silently. A set holding only such entries writes
            // "" rather than NULL.
            if ((aString == null) || aString.isEmpty())
            {
                continue;
            }
            // An entry containing the delimiter would come back as several entries, so it is
            // rejected.
            if (aString.contains(DELIMITER))
            {
                throw new IllegalArgumentException("The strings contained in the set of values must not contain '" + DELIMITER + "' characters");
            }
            sortedList.add(aString);
        }
        // Natural, case-sensitive String order, so equal sets always give the same column value:
        // {"b", "a", "A"} writes "A|a|b".
        Collections.sort(sortedList);

        Iterator<String> it = sortedList.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext())
        {
            sb.append(it.next());
            if (it.hasNext())
            {
                sb.append(DELIMITER);
            }
        }
        ps.setString(index, sb.toString());

    }
}
