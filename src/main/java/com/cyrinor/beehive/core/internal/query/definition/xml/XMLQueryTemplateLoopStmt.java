package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * Loop statement of query templates
 * <p>
 * The loop statement iterates over the given iterator (which is a
 * {@link java.util.Collection} or an object {@link java.util.Iterator}). The loop evaluates the
 * statement branch as it was translated into a single statement. If a separator
 * exist and the current branch is not the last one, it is inserted between two
 * branches. <xmp> <template type="objects"> <template-loop iterator="object.Kinds"
 * alias="kind"> <loop-statement> <template-variable value="kind.ID"
 * processing="bind"/> <template-call name="templates.Sub"/>
 * </loop-statement> <loop-separator>OR</loop-separator> </template-loop>
 * </template> </xmp>
 * </p>
 * 
 * 
 */
public class XMLQueryTemplateLoopStmt implements XMLQueryTemplateStatement
{
    private String iterator;

    private String aliasName;

    private XMLQueryTemplateStatementList statement;

    private XMLQueryTemplateStatementList separator;

    /**
     * Setter for alias name
     * 
     * @param name
     *            name of the alias
     */
    public void setAliasName(String name)
    {
        // The alias names the current element inside the statement branch, as "kind" does in
        // "kind.ID".
        this.aliasName = name;
    }

    /**
     * Sets the iterator property for the iterator object
     * 
     * @param iterator
     *            path to an object of type {@link java.util.Collection} or {@link java.util.Iterator}.
     */
    public void setIterator(String iterator)
    {
        // Only the path text is stored. It is resolved later to a Collection or an Iterator.
        this.iterator = iterator;
    }

    /**
     * Sets the AST for the separator
     * 
     * @param separator
     *            that is inserted between two values
     */
    public void setSeparator(XMLQueryTemplateStatementList separator)
    {
        // This is null when there is no separator. Per the class doc, the separator goes only
        // between branches: three items with "OR" give "a OR b OR c".
        this.separator = separator;
    }

    /**
     * Sets the loop statement
     * 
     * @param statements
     *            the statement that is insered into one branch.
     */
    public void setStatement(XMLQueryTemplateStatementList statements)
    {
        // The statement branch is emitted once per element of the iterator.
        this.statement = statements;
    }

    /**
     * returns the name of the loop alias
     * 
     * @return loop alias name
     */
    public String getAliasName()
    {
        return aliasName;
    }

    /**
     * returns the name of the loop iterator
     * 
     * @return iterator name
     */
    public String getIterator()
    {
        return iterator;
    }

    /**
     * Getter for the separator statement
     * 
     * @return separator statement
     */
    public XMLQueryTemplateStatementList getSeparator()
    {
        return separator;
    }

    /**
     * Getter for the loop statements
     * 
     * @return loop statements
     */
    public XMLQueryTemplateStatementList getStatement()
    {
        return statement;
    }
}
