/*
 * Caches one ColumnSet per table name for each thread, building it on first request and reusing it
 * afterwards, so no set is shared across threads.
 */
package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

import java.util.HashMap;
import java.util.Map;

public class ThreadLocalColumnSets extends ThreadLocal<Map<String, ColumnSet>> {

    @Override
    public Map<String, ColumnSet> initialValue() {
        return new HashMap<String, ColumnSet>();
    }

    public ColumnSet get(DBTable table) {
        ColumnSet cs = null;
        Map<String, ColumnSet> columnSets = get();
        // look for the column set of the given table name
        if ((cs = columnSets.get(table.getName())) == null) {
            if (table instanceof DBTableExtensibleObject) {
                cs = new ColumnSet((DBTableExtensibleObject) table);
            } else {
                cs = new ColumnSet(table);
            }
            columnSets.put(table.getName(), cs);
        }
        // Runs on every call, cached or new, so a later get for the same table name in this thread
        // clears the set an earlier caller still holds.
        cs.clear();
        return cs;
    }
}
