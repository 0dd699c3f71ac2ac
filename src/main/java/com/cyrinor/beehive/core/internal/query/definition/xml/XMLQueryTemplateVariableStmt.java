package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * The variable statement localizes a value of the calling context and includes it into the query string.
 * <p>
 * The variable has a value and a processing hint that defines what is done with the resolved value of the variable.
 * The possible values are <code>bind</code>, <code>text</code>, and any custom processing hints.
 * </p>
 * <pre>
 * <code>
 *      <template-variable value="variablePath" processing="bind"/>
 * </code>
 * </pre>
 * 
 * 
 */
public class XMLQueryTemplateVariableStmt implements XMLQueryTemplateStatement
{
    /** the custom processing hint for bind variable */
    public static final String BIND = "bind";

    /** the custom processing hint for text of text variable */
    public static final String TEXT = "text";

    private String objectPath;

    private String processing;

    /**
     * Setter for the variable expression.
     * 
     * @param value
     *            the value expression, that must not be <code>null</code>
     */
    public void setObjectPath(String value)
    {
        this.objectPath = value;
    }

    /**
     * Sets the processing hint for this <code>text</code> statement. The processing hint is not allowed to be
     * <code>null</code>.
     * 
     * @param processing
     *            the processing hint
     */
    public void setProcessing(String processing)
    {
        this.processing = processing;
    }

    /**
     * Getter for the value expression of the variable statement. The callContext must contains a valid value for the
     * value expression within it's current state.
     * 
     * @return the value expression
     */
    public String getObjectPath()
    {
        return objectPath;
    }

    /**
     * Gets the flag that defines the variable to be an bind variable.
     * 
     * @return <code>true</code> if the processing hint was {@link #BIND}, otherwise <code>false</code>
     */
    public boolean isBindVariable()
    {
        // The comparison is case-sensitive and null-safe, so a processing of "BIND" or null is not
        // a bind variable.
        return BIND.equals(processing);
    }

    /**
     * Gets the flag that defines the variable to be a query text variable.
     * 
     * @return <code>true</code> if the processing hint was {@link #TEXT}, otherwise <code>false</code>
     */
    public boolean isQueryText()
    {
        return TEXT.equals(processing);
    }

    /**
     * Gets the flag that defines the variable to have a custom processing. That is, <code>true</code> if the
     * processing is some String that was not bind or text.
     * 
     * @return <code>true</code> if the processing hint was not {@link #BIND} or {@link #TEXT}, otherwise
     *         <code>false</code>
     */
    public boolean isCustomProcessing()
    {
        // For any processing value, exactly one of the three predicates is true. Null also counts
        // as custom processing.
        return ! isBindVariable() && ! isQueryText();
    }

    /**
     * Gets the custom processing hint.
     * 
     * @return the processing hint a {@code String}
     */
    public String getCustomProcessingHint()
    {
        // The raw hint is returned even when it is "bind" or "text", so check isCustomProcessing
        // first.
        return processing;
    }
}
