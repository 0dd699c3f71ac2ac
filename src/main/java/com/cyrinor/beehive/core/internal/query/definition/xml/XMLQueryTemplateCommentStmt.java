package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This class represents the xml query template comment statement. A comment is ignored when the
 * query string is built.
 * 
 */
public class XMLQueryTemplateCommentStmt implements XMLQueryTemplateStatement
{
    private String text;

    /**
     * Getter for the comment text.
     * 
     * @return the comment text
     */
    public String getText()
    {
        return text;
    }

    /**
     * Setter for the comment text.
     * 
     * @param text
     *            the comment text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return "XMLQueryTemplateCommentStmt [text=" + text + "]";
    }
}
