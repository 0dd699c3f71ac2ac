/*
 * Base for one named output value of a result row. Subclasses compute the value from a source row
 * in resolve. Result carries the value together with a resolved flag, so a resolved null can be
 * told apart from no value at all. The constructor takes the name and the input parameter names
 * from an XML return-mapping definition, rejecting a missing name and collapsing duplicate inputs.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class QueryResultMapping {

    /**
     * Pairs a value with a resolved flag; QueryResultMapper adds the value to its output row only
     * when the flag is true.
     */
    public static class Result {

        private Object  value;
        private boolean resolved;

        public Result(Object value, boolean resolved) {
            this.value = value;
            this.resolved = resolved;
        }

        public boolean isResolved() {
            return resolved;
        }

        public Object getValue() {
            return value;
        }
    }

    private String name;
    /**
     * Distinct input parameter names of the XML definition, wrapped as unmodifiable.
     */
    private List<String> sourceNames;

    public QueryResultMapping(XMLQueryReturnMappingDefinition xmlMapping) throws QueryValidationException {

        name = xmlMapping.getName();
        if (name == null) {
            throw new QueryValidationException("A return mapping must provide a name.");
        }

        // Passing through a HashSet drops duplicates and loses the input order. For example,
        // inputs [a, b, a] become two entries in an unspecified order.
        HashSet<String> names = new HashSet<String>(xmlMapping.getInputParameters());
        // Wrapped as unmodifiable, so callers of getSourceColumns cannot change the list this
        // mapping returns.
        sourceNames = Collections.unmodifiableList(new ArrayList<String>(names));
    }

    /**
     * QueryResultMapper calls this once per source row and stores the value under getName only
     * when the Result reports it as resolved.
     */
    public abstract Result resolve(Row row);

    public String getName() {
        return name;
    }

    /**
     * Gets a list of input parameters detected in any produced mapping.
     * 
     * @return A list of input parameters detected in any produced mapping.
     */
    public List<String> getSourceColumns() {
        return sourceNames;
    }
}
