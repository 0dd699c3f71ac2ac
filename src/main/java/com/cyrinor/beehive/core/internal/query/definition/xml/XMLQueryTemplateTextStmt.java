package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This class represents the xml query template text statement.
 * 
 */
public class XMLQueryTemplateTextStmt implements XMLQueryTemplateStatement
{
    /**
     * This field is package-private, so code in the same package can set it without going through
     * setText.
     */
    String queryText;

    /**
     * Getter for the query text statement.
     * 
     * @return the query text
     */
    public String getText()
    {
        return queryText;
    }

    /**
     * Setter for the query text statement.
     * 
     * @param queryText
     *            a sql query text fragment
     */
    public void setText(String queryText)
    {
        this.queryText = queryText;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {

        // A null text shows as "queryText=null".
        return "XMLQueryTemplateTextStmt [queryText=" + queryText + "]";
    }
}
