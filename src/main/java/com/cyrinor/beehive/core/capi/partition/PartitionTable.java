package com.cyrinor.beehive.core.capi.partition;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

/**
* This is interface is used to store information of
* table partitions in the database.
* 
*
*/
public interface PartitionTable extends ExtensibleObject
{
    /**
     * Name of a DB table.
     *
     * @return  The name of the table that is partitioned.
	 */
	public String getTableName();

	/**
     * Name of a DB table.
     *
	 * @param name  The name of the table to partition.
	 */
	public void setTableName(String name);

	/**
     * Name of a DB cartridge.
     *
     * @return  The name of the cartridge containing the DDL of the table that is partitioned.
	 */
	public String getCartridgeName();

	/**
     * Name of a DB cartridge.
     *
	 * @param name  The name of the cartridge to containing the DDL of the table to partition.
	 */
	public void setCartridgeName(String name);
}
