package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.IndexNameConverter;

/**
 *
 * Basic implementation: There are two versions of index names:
 * <ol>
 * <li>The old version should no longer be used. The structure is TABLE_NAME_PRODUCTID_LANGCODE.</li>
 * <li>The current version. The structure is [TABLE_NAME_SHORTCUT]$[I|L].</li>
 * </ol>
 * For older index names, the table name is replaced with the new table name and the trailing part is kept. For the
 * current version, the existing $I is replaced with $L and the other way around. Otherwise, if the old index name is
 * longer than 27 characters the first two index name characters are cut and $I is appended; shorter names just get
 * $I appended.
 */
public class BasicIndexNameConverter implements IndexNameConverter
{

    /**
     * Calculates a new index name based on the existence of a language code or the currently applied naming convention
     * for textsearch index function indexes. If no valid encoding can be determined, $I is appended to the oldIndexName.
     *
     * @param oldIndexName
     *            The old index name.
     * @param tableName
     *            The new table name.
     * @return The calculated index name.
     */
    @Override
    public String determineIndexName(String oldIndexName, String tableName)
    {
        StringBuffer result = null;

        // "OLD_AB123" has its last underscore six characters from the end, so it becomes tableName
        // + "_AB123". Only this branch uses tableName.
        int index = oldIndexName.lastIndexOf('_');

        if (index > 0 && index == oldIndexName.length() - 6)
        {
            // pattern: we replace the table name and keep the rest
            result = new StringBuffer(tableName);
            result.append(oldIndexName.substring(index));
        }
        else if (oldIndexName.lastIndexOf('$') == oldIndexName.length() - 2)
        {
            // strip the two character $ suffix and swap $I and $L
            result = new StringBuffer(oldIndexName.substring(0, oldIndexName.length() - 2));
            if (oldIndexName.endsWith("$I"))
            {
                result.append("$L");
            }
            else
            {
                result.append("$I");
            }
        }
        else if (oldIndexName.length() > 27)
        {
            // cut the first two characters
            result = new StringBuffer(oldIndexName.substring(2));
            result.append("$I");
        }
        else
        {
            // append $I to get a different name
            result = new StringBuffer(oldIndexName);
            result.append("$I");
        }

        return result.toString();
    }

}
