package com.cyrinor.beehive.orm.capi.description;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

/**
 * The <code>AttributeDescription</code> interface describes attributes 
 * on persistent capi objects.  This information is used internally
 * at runtime to determine what columns in the corresponding database
 * store the attributes of an object and to provide runtime type safety for 
 * getting and setting attributes. 
 * 
 */
public interface AttributeDescription extends MemberDescription {
    
    /**
     * Returns the identifier associated with this description.
     * 
     * @return the identifier associated with this description
     */
    public Integer getAttributeID();
    
    
    /**
     * Returns the name of the attribute that this descriptor describes.
     * 
     * @return the name of the attribute that this descriptor describes
     */
    public String getAttributeName();
    
    
    /**
     * Gets the type of this AttributeDescription.
     * 
     * @return the type of this AttributeDescription
     */
    public AttributeType getAttributeType();
    
    
    /**
     * Gets the AttributeHandler for this AttributeDescription.
     * 
     * @return the AttributeHandler for this AttributeDescription
     */
    public AttributeHandler getAttributeHandler();
    
    
    /**
     * Gets the name of the column in the data store associated with this
     * AttributeDescription.
     * 
     * @return the name of the column in the data store associated with this
     *         AttributeDescription
     */
    public String getColumnName();
    
    
    /**
     * Gets the ColumnType of a database column used to store this attribute.
     * 
     * @return the ColumnType of the database column used to store this 
     *         attribute
     */
    public ColumnType getColumnType();
    
    
    /**
     * Returns <code>true</code> if this attribute makes up a portion of the
     * primary key for the tuple that a persistence capi object's data is
     * stored in.
     * 
     * @return <code>true</code> if this attribute makes up a portion of the
     *         primary key for the tuple that a persistence capi object's data 
     *         is stored in
     */
    public boolean isPrimaryKey();
    
    /**
     * Returns <code>true</code> if this attribute makes up a portion of any 
     * of the foreign keys for the tuple that a persisten capi object's 
     * data is stored in.
     * 
     * @return <code>true</code> if this attribute makes up a portion of any 
     *         of the foreign keys for the tuple that a persisten capi object's 
     *         data is stored in
     */
    public boolean isForeignKey();
    
    
    /**
     * Returns <code>true</code> if this attribute makes up a portion of any 
     * indices which cover the corresponding table.  
     * 
     * @return <code>true</code> if this attribute makes up a portion of any 
     *         indices which cover the corresponding table
     */
    public boolean isSearchable();
    
    
    /**
     * Provides access to the "optimisticConcurrencyAttribute" flag element
     *  in the extended descriptor XML file 
     *
     * @return "is OCA" flag
     */
    public boolean isOCA();
    
    /**
     * Provides access to the "required" flag element
     *  in the extended descriptor XML file 
     * @return "is Required" flag
     */
    public boolean isRequired();
    
    /**
     * Provides access to the "timestamp" flag element
     *  in the extended descriptor XML file 
     * @return "is Timestamp" flag
     */
    public boolean isTimestamp();
    
    /**
     * Returns true if this is a dynamic AttributeDescription, or false if it
     * is not.
     * 
     * @return true if this is a dynamic AttributeDescription, or false if it
     *         is not
     */
    public boolean isDynamic();
    
    
    /**
     * Returns the defaultValue of this Attribute, if any.  Returns null if
     * it doesn't have a default value.
     * 
     * @return the defaultValue of this Attribute, if any
     */
    public Object getDefaultValue();
    
    
    /**
     * Returns the extra DDL which will be appended to the DDL for this 
     * AttributeDescription
     * 
     * @return the extra DDL which will be appended to the DDL for this 
     *         AttributeDescription
     */
    public String getExtraData();
    
}
