package com.cyrinor.beehive.orm.capi.description;

/**
 * The <code>ForeignKeyDescription</code> interface describes foreign 
 * keys that are used to represent relationships. This information is used 
 * internally at runtime to determine what columns in the corresponding 
 * database store the values for the foreign keys that represent
 * relationships. 
 * 
 */
public interface ForeignKeyDescription 
{
    /**
     * Returns the RelationDescription which this ForeignKeyDescription 
     * represents part of.
     * 
     * @return the RelationDescription which this ForeignKeyDescription 
     *         represents part of
     */
    public RelationDescription getRelationDescription();

    
    /**
     * Returns the AttributeDescription of an attribute which stores values 
     * in this ForeignKey from the source table.
     * 
     * @return the AttributeDescription of an attribute which stores values 
     *         in this ForeignKey from the source table
     */
    public AttributeDescription getSourceAttributeDescription();

    
    /**
     * Returns the AttributeDescription of an attribute which stores values 
     * in this ForeignKey from the target table.
     * 
     * @return the AttributeDescription of an attribute which stores values 
     *         in this ForeignKey from the target table.
     */
    public AttributeDescription getTargetAttributeDescription();
}
