package com.cyrinor.beehive.core.internal.query.definition.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Compund statement that is a container for query filters.
 * <p>
 * The only process of such a statement is to iterate over it's encapsulated
 * statements. This is used as encapsulated block within an if statement or as
 * separator of a loop statement or as whole template. <code>
 *   &lt;if condition="expression"&gt;
 *     statement1
 *     statement2
 *     ...
 *     statementn
 *   &lt;/if&gt;
 * </code>
 * 
 * 
 */
public class XMLQueryTemplateStatementList extends DescribableObject
{

    private List<XMLQueryTemplateStatement> statements = new ArrayList<XMLQueryTemplateStatement>();

    /**
     * Appends a new statement to the list.
     * 
     * @param statement
     *            a new statement for the query
     */
    public void append(XMLQueryTemplateStatement statement)
    {
        // Statements are processed in the order they are appended. A null statement is not
        // rejected.
        statements.add(statement);
    }

    /**
     * returns a list with the query template statements
     * 
     * @return query template statements list
     */
    public List<XMLQueryTemplateStatement> getStatements()
    {
        // This returns the internal list rather than a copy, so callers can change the statements
        // directly.
        return statements;
    }
}
