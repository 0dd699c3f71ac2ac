package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This class holds the parsed data of a sql-dialect statement of a template.
 * 
 * It contains the statement that describe the query fragment which will be used only for one specific sql dialect.
 *
 */
public class XMLQueryTemplateSqlDialectConditionStmt implements XMLQueryTemplateStatement {
    private String sqlDialectName;
    private XMLQueryTemplateStatementList sqlDialectStm;

    /**
     * Returns the name of the sql dialect for which the query fragment will be used
     *
     * @return sqlDialectName
     */
    public String getSqlDialectName() {
        return sqlDialectName;
    }

    /**
     * Sets the name of the sql dialect for which the query fragment will be used
     */
    public void setSqlDialectName(String vendorName) {
        // The vendor name is stored as the dialect name that selects this fragment.
        this.sqlDialectName = vendorName;
    }

    /**
     * Returns the statement that describe the query fragment which will be used only for one specific sql dialect
     *
     * @return sqlDialectStm
     */
    public XMLQueryTemplateStatementList getSqlDialectStm() {
        return sqlDialectStm;
    }

    /**
     * Sets the statement that describe the query fragment which will be used only for one specific sql dialect
     *
     */
    public void setSqlDialectStm(XMLQueryTemplateStatementList sqlDialectStm) {
        // This fragment is used only for the dialect named by sqlDialectName. It stays null until
        // set.
        this.sqlDialectStm = sqlDialectStm;
    }
}
