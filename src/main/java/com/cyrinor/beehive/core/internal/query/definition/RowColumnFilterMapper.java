/*
 * Copies only the columns declared by a SourceDeclaringResultMapper into a new Row. The source row
 * is left as it was.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.List;

/**
 * A result mapper that removes all columns not required by the given source declaring mapper
 * from the source row.
 */
public class RowColumnFilterMapper implements ResultMapper
{
    private List<String> requiredSourceColumns;

    public RowColumnFilterMapper(SourceDeclaringResultMapper mapper)
    {
        // Reads the column list once, at construction. A null list turns off filtering entirely.
        this.requiredSourceColumns = mapper.getSourceColumns();
    }

    @Override
    public Object resolve(Object source)
    {
        if( this.requiredSourceColumns == null )
        {
            // With no declared columns the source is returned as is, and it need not be a Row.
            return source;
        }

        Row sourceRow = (Row) source;
        Row filteredRow = new Row();

        for(String column : this.requiredSourceColumns)
        {
            // Declared columns that are absent from the source are skipped, so the filtered row
            // can have fewer columns than were declared.
            if(sourceRow.containsColumn(column))
            {
                filteredRow.put(column, sourceRow.get(column));
            }
        }

        return filteredRow;
    }
}
