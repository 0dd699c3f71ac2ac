package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This utility class contains the template for one declared query
 * The template consists of a list of query template statements which may be null. 
 * It must provide a processor specific type information
 * 
 * Sample query template
 * <template type="objects">
 *   <template-variable value="TEST.COL1" processing="text"/> 
 *   <template-if condition="fieldProcessor.enabled">
 *     <template-variable value="fieldProcessor.column1" processing="text"/> 
 *   <if-else>
 *     <template-variable value="fieldProcessor.column2" processing="text"/> 
 *   </if-else>
 *   </template-if>
 *   <template-variable value="TEST.COL2" processing="text"/> 
 *   <template-variable value="fieldProcessor.column3" processing="text"/> 
 * </template>
 * 
 * 
 */
public class XMLQueryTemplate extends XMLQueryTemplateStatementList
{
    private String type;

    /**
     * This is null until setSqlDialect is called, and the setter does no checking.
     */
    private String sqlDialect;

    public XMLQueryTemplate()
    {
    }

    /**
     * Sets the type of the query template
     * 
     * @param the
     *            query template type
     */
    public void setType(String type)
    {
        // QueryFileTags names "count", "objects" and "countedobjects" as template types, but no
        // value is checked here.
        this.type = type;
    }

    /**
     * Getter for the type ot the query template
     * 
     * @return type of the query template
     */
    public String getType()
    {
        return type;
    }

    public String getSqlDialect()
    {
        return sqlDialect;
    }

    public void setSqlDialect(String dialect)
    {
        sqlDialect = dialect;
    }

}
