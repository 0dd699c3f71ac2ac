package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This ResultMapper returns the value of the only column of every row,
 * if the first row has exactly one column. Otherwise the source is
 * returned unchanged. It throws a QueryExecutionException if the first
 * row has no columns and a result mapper was given.
 */
public class UnpackingIdentityMapper implements ResultMapper, SourceDeclaringResultMapper
{
    /**
     * May be null. Then rows are inspected as they come, and getSourceColumns reports no column
     * list.
     */
    private SourceDeclaringResultMapper resultMapper;

    private String columnName;

    /**
     * The shape is decided once, on the first resolved row. Later rows follow that decision, so an
     * instance serves a single result of uniform rows.
     */
    private boolean firstTime = true;

    public UnpackingIdentityMapper(SourceDeclaringResultMapper resultMapper)
    {
        this.resultMapper = resultMapper;
    }


    @Override
    public Object resolve(Object source) throws NoSuchElementException
    {
        if (resultMapper != null)
            source = resultMapper.resolve(source);

        // Once a single column is known, every later source must be a Row, and only that column's
        // value is returned.
        if (columnName != null)
        {
            return ((Row) source).get(columnName);
        }

        if (!firstTime)
        {
            return source;
        }

        // Cleared before inspecting the row. A first source that is not a Row, or that has two or
        // more columns, fixes pass-through for all later rows.
        firstTime = false;

        if(source instanceof Row)
        {
            Row row = (Row) source;
            Iterator columnNames = row.getColumnNames();

            if(columnNames.hasNext())
            {
                String name = (String) columnNames.next();

                if(!columnNames.hasNext())
                {
                    columnName = name;
                    return row.get(columnName);
                }
            }
            else if (resultMapper != null)// the row has no columns at all
            {
                // An empty row is an error only when a mapper produced it. Without a mapper, an
                // empty row is passed through.
                throw new QueryExecutionException("The query result does contain no values. Probably a matching result mapping is missing?");
            }
        }

        return source;
    }


    @Override
    public List<String> getSourceColumns()
    {
        // Null means no filtering to RowColumnFilterMapper.
        return resultMapper == null ? null : resultMapper.getSourceColumns() ;
    }
}
