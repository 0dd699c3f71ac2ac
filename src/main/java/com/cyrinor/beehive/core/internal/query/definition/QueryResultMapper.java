/*
 * Builds a new Row from a source Row by running each configured mapping over it and keeping only
 * the values whose mapping resolved. The mappings are fixed at construction and must not be empty.
 * getSourceColumns concatenates the columns every mapping declares it reads, in mapping order,
 * keeping duplicates that occur across mappings.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class QueryResultMapper implements ResultMapper, SourceDeclaringResultMapper {

    /**
     * Holds the array passed to the constructor by reference. resolve and getSourceColumns both
     * walk it in index order.
     */
    QueryResultMapping[] mappings;

    public QueryResultMapper(QueryResultMapping[] mappings) {
        // A null array fails on the length access with a NullPointerException before this check
        // can run.
        if (mappings.length == 0) {
            throw new IllegalArgumentException("At least one mapping is required.");
        }

        this.mappings = mappings;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.search.ResultMapper#resolve(java.lang.Object)
     */
    @Override
    public Object resolve(Object source) throws NoSuchElementException {

        // null is not an instance of Row, so a null source also takes this branch.
        if (!(source instanceof Row)) {
            throw new IllegalArgumentException("Invalid argument type, expected instance of '" + Row.class.getName()
                + "' but got object of '" + source.getClass().getName() + "'.");
        }

        Row sourceRow = (Row)source;
        Row row = new Row();

        for (int i = 0; i < mappings.length; i++) {

            // An unresolved result is skipped, so the output row has no entry under that name. A
            // resolved result whose value is null is still put. For example, with mappings a and b
            // where only a resolves, the row holds just a.
            QueryResultMapping.Result result = mappings[i].resolve(sourceRow);
            if (result.isResolved()) {
                row.put(mappings[i].getName(), result.getValue());
            }
        }
        return row;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.internal.query.definition.SourceDeclaringResultMapper#getSourceColumns()
     */
    @Override
    public List<String> getSourceColumns() {
        ArrayList<String> columns = new ArrayList<String>();
        for (QueryResultMapping mapping: mappings) {
            // Duplicates are not removed here. Two mappings that both read "id" give ["id", "id"].
            columns.addAll(mapping.getSourceColumns());
        }
        return columns;
    }

    public int getReturnMappingsCount() {
        return mappings.length;
    }
}
