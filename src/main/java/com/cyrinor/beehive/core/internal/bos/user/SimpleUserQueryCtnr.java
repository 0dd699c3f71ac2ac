package com.cyrinor.beehive.core.internal.bos.user;

/** 
 * Container with search parameters for simple user queries.
 */
public class SimpleUserQueryCtnr extends UserQueryBaseCtnr
{
    /**
     * Null until set. The term is stored exactly as given, with no trimming or check for empty
     * text.
     */
    private String searchTerm = null;
    
    /**
     * Constructor.
     */
    public SimpleUserQueryCtnr()
    {

    }
    
    /**
     * Returns the search term.
     */
    public String getSearchTerm()
    {
        return this.searchTerm;
    }

    /**
     * Set the search term used to perform the query.
     * @param aSearchTerm the search term used to perfom the query.
     */
    public void setSearchTerm(String aSearchTerm)
    {
        this.searchTerm = aSearchTerm;
    }
}
