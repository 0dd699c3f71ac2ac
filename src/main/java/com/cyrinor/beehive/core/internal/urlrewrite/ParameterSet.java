package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helper class for rewrite rule handling.
 * This class internally stores query strings as
 * parameter value sets and provides methods to get
 * values from and serialize to query strings.
 * Parameters are stored and attached in the order they
 * appear in the queryString. This class
 * is not thread-safe.
 */
public class ParameterSet
{
  ////////// Instance variables

  private Vector names  = new Vector(10);
  /**
   * Parallel to names: the same index holds a parameter's name and its value.
   */
  private Vector values = new Vector(10);

  /**
   * Creates a new parameter set from the given query string.
   * @param aQuery a query string.
   */
  public ParameterSet(String aQuery)
  {
    if (aQuery == null)
      return;
    // For example, "a=1&&b&=&c=x%20y" gives a="1", b="" and c="x y". Only values are decoded. "=x"
    // has its separator at 0, so it becomes the name "=x" with value "".
    StringTokenizer st = new StringTokenizer(aQuery, "&");
    while (st.hasMoreTokens()) {
      String pair = st.nextToken();
      if (pair.equals("") || pair.equals("=")) {
        continue;
      }
      int iSep = pair.indexOf("=");
      if (iSep > 0) {
        names.add(pair.substring(0, iSep));
        values.add(HTTPUtils.decodeFormParameter(pair.substring(iSep + 1)));
      }
      else {
        names.add(pair);
        values.add("");
      }
    }
  }

  /**
   * Return the value of the given parameter.
   * @param name the name of the parameter
   * @param remove true to remove the parameter from the query
   * @return the parameter value or null if not found.
   */
  public String getValue(String name, boolean remove)
  {
    String value = null;
    // Only the first occurrence of a duplicated name is returned or removed.
    int iParam = names.indexOf(name);
    if (iParam != -1) {
      value = (String)values.elementAt(iParam);
      if (remove) {
        names.remove(iParam);
        values.remove(iParam);
      }
    }
    return value;
  }

  /**
   * Remove all parametes from this parameter set.
   */
  public void clear()
  {
    names.clear();
    values.clear();
  }

  /**
   * Append this query set as query string.
   * @param buffer preformed buffer containing the base URL
   */
  public void appendQuery(StringBuffer buffer)
  {
    for (int i = 0, n = names.size(); i < n; ++i) {
      // Names are written as stored and values are re-encoded. An empty set appends nothing, not
      // even '?'.
      buffer.append(i == 0 ? "?" : "&");
      buffer.append(names.elementAt(i));
      buffer.append("=");
      buffer.append(HTTPUtils.encodeFormParameter((String)values.elementAt(i)));
    }
  }
}
