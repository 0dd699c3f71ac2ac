package com.cyrinor.beehive.core.capi.jdbc;

/**
 * Interface for converters that determine the name of a database index.
 */
public interface IndexNameConverter
{
    /**
     * Transforms the index name if necessary.
     * 
     * @param tab
     *            The name of the table for which the index is created.
     * @param col
     *            The column for which the index is created.
     * 
     * @return transformed index name.
     */
    public String determineIndexName(String tab, String col);
}
