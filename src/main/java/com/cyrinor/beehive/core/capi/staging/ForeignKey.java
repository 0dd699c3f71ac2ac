package com.cyrinor.beehive.core.capi.staging;

import java.util.List;

/**
 * The <code>ForeignKey</code> 
 * are declaratively dependent entities, and identified by their names, source table name, target table name, 
 * and list of source column names.
 * 
 *
 */
public interface ForeignKey
{
	/**
	 * Returns the name of the foreign key.
	 * 
	 * @return the name of the foreign key
	 */
    public String getName();


	/**
	 * Returns the name of the source table of the foreign key.
	 * 
	 * @return the name of the source table of the foreign key
	 */
    public String getSourceTableName();


	/**
	 * Returns the name of the target table of the foreign key.
	 * 
	 * @return the name of the target table of the foreign key
	 */
    public String getTargetTableName();


	/**
	 * Returns the list of columns names of this foreign key. 
	 * The position of a column name in this list is the position of this source column in the foreign key.
	 * 
	 * @return the list of columns names of this foreign key
	 */
    public List<String> getSourceColumnNames();


	/**
	 * Returns the list of columns names of this foreign key. 
	 * The position of a column name in this list is the position of this target column in the foreign key.
	 * 
	 * @return the list of columns names of this foreign key
	 */
    public List<String> getTargetColumnNames();
}
