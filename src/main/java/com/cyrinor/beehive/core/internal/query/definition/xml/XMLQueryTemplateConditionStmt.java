package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This class holds the parsed data a a template-if statement of a template.
 * <p>
 * It contains the expression that describes the condition which has to be met and it's were 
 * two branches: the true branch and a false branch. Both consist of a list of statements. 
 * The branch for a false expression is implicitly used for an else and an if-else branch - the 'if' is transformed into an else
 * filled with a condition stmt. That means the if-else must be in the false branch and is constructed instead of a separate if-else list.
 * </p>
 * <pre>
 * <code>
 * { if (COND AND
 *       EXPR)
 *    stmt1;
 *    stmtn;
 * else
 *   if-elsif
 *      stmt3;
 *   else
 *      stmt4;
 * }
 * </code>
 * </pre>
 * 
 * 
 */
public class XMLQueryTemplateConditionStmt implements XMLQueryTemplateStatement
{
    private String expression;

    private XMLQueryTemplateStatementList trueBranch;

    private XMLQueryTemplateStatementList falseBranch;
    
    private XMLQueryTemplateConditionStmt elseIfBranch;

    /**
     * Sets the condition expression of a template-if element
     * 
     * @param expression
     *            condition expression
     */
    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    /**
     * Sets the false branch of a template-if or the false branch of an if-else-elseif construct
     * 
     * @param list
     *            false branch statements
     */
    public void setFalseBranch(XMLQueryTemplateStatementList list)
    {
        // This overload does not change elseIfBranch.
        this.falseBranch = list;
    }

    /**
     * Sets the true branch of a template-if element
     * 
     * @param list
     *            true branch statements
     */
    public void setTrueBranch(XMLQueryTemplateStatementList list)
    {
        this.trueBranch = list;
    }

    /**
     * Sets the false else of an if-else-elseif construct The false else consists of a list containing this elseIf.
     * 
     * @param elseIfBranch
     *            the else-if condition statement
     */
    public void setFalseBranch(XMLQueryTemplateConditionStmt elseIfBranch)
    {
        // An else-if is held twice: as elseIfBranch and as the only statement of a new false
        // branch. Code that walks the false branch therefore sees it as a nested condition. Any
        // earlier false branch is replaced.
        this.elseIfBranch = elseIfBranch;
        this.falseBranch = new XMLQueryTemplateStatementList();
        falseBranch.append(elseIfBranch);
    }

    /**
     * @return conditional expression of the template-if element
     */
    public String getExpression()
    {
        return expression;
    }

    /**
     * @return false branch statements of the template-if element
     */
    public XMLQueryTemplateStatementList getFalseBranch()
    {
        // This is null when neither an else nor an else-if branch was set.
        return falseBranch;
    }

    /**
     * @return true branch statements of the template-if element
     */
    public XMLQueryTemplateStatementList getTrueBranch()
    {
        return trueBranch;
    }

    /**
     * @return the else-if sub statement of an if-else-elseif construct
     */
    public XMLQueryTemplateConditionStmt getElseIfBranch()
    {
        // This is null unless the false branch was set through the condition-statement overload.
        return elseIfBranch;
    }

}
