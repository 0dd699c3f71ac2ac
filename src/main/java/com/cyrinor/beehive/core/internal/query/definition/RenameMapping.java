/*
 * Result mapping that takes exactly one input column from a row and returns that column's value
 * unchanged.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

import java.util.List;

public class RenameMapping extends QueryResultMapping
{
    private String input;

    public RenameMapping(XMLQueryReturnMappingDefinition xmlMapping) throws QueryValidationException
    {
        super(xmlMapping);

        List inputs = xmlMapping.getInputParameters();

        // Zero or several inputs fail validation at construction, so resolve can rely on input
        // being set.
        if(inputs.size() != 1)
        {
            throw new QueryValidationException("The result mapping for name '" + xmlMapping.getName() + "' requires excatly one input value.");
        }

        this.input = (String) inputs.get(0);
    }

    @Override
    public Result resolve(Row source)
    {
        Object value = source.get(input);
        // The Result's flag is true exactly when source.get returns a non-null value.
        return new Result(value, value != null);
    }
}
