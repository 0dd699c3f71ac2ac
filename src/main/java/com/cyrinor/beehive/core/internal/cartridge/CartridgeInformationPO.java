package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * This class defines an object that contains descriptive meta-data of cartridges. This data is accessed by
 * the cartridge engine to load/start cartridges in the right order. It is stored in the database in order to unify
 * the cartridge data on all cluster nodes.
 * <p>
 * The class CartridgeInformationPO is base on a class specification. It can create and manipulate the specified
 * objects. The persistent object can be created by the <code>CartridgeInformationPOFactory</code>.
 * <p>
 * Attributes of CartridgeInformationPO can only modified per
 * set&lt;Attributname&gt; and
 * get&lt;Attributname&gt;
 * methods defined in this class.
 * <p>
 * This class is an internal implementation and should not be used directly.
 */
public class CartridgeInformationPO extends ORMObject
{
    /**
     * Declare the descriptors of all attributes. 
     */
    public static AttributeDescription UUIDAttribute = null;
    /**
     * These static descriptors stay null until a CartridgeInformationPOFactory is constructed.
     * Every getter and setter reads them, so no instance should be used before that. All instances
     * share them.
     */
    public static AttributeDescription internalNameAttribute = null;
    public static AttributeDescription displayNameAttribute = null;
    public static AttributeDescription buildAttribute = null;
    public static AttributeDescription versionAttribute = null;
    public static AttributeDescription migrationVersionAttribute = null;
    public static AttributeDescription ocaAttribute = null;


    /**
     * Constructs a <code>PersistentObject</code> object for the given
     * <code>PersistentObjectKey</code> from the given factory.
     *
     * @param factory the factory for this persistent object
     * @param key     the persistent object key
     */
    public CartridgeInformationPO(ORMObjectFactory factory, CartridgeInformationPOKey key)
    {
        // The key carries the UUID that identifies this object in the persistence layer.
        super(factory, key);
    }


    public String getFactoryName()
    {
        // For this class this matches CartridgeInformationPOFactory.FACTORY_NAME. A subclass would
        // return its own class name instead.
        return getClass().getName();
    }


    public void load()
    {
        // Loading is done by refresh(), which re-reads the persistent state.
        refresh();
    }


    /**
     * Stub method called when the state of this persistence
     * object is changed. This method is called each time
     * a setXXX method is called in the same transaction for
     * the object, if the new value is different from the old
     * value.
     */
    public void onChange()
    {
    }

    /**
     * This method is used to get the value of the attribute UUID. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getUUID()
    {
        String unmappedResult = (String)getAttributeValue(UUIDAttribute);
        // A stored null is reported as "", so an empty result cannot tell null from an empty
        // string. Use getUUID only for reading; there is no setter here.
        return unmappedResult != null ? unmappedResult : "";
    }

        /**
     * This method is used to get the value of the attribute internalName. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getInternalName()
    {
        String unmappedResult = (String)getAttributeValue(internalNameAttribute);
        // A stored null is reported as "". Call getInternalNameNull to tell a null value apart
        // from an empty string.
        return unmappedResult != null ? unmappedResult : "";
    }

    /**
     * This method is used to set the value of the attribute internalName. <p>
     * This method is used for a readable and writable
     * attribute with cardinality 1.
     */
    public void setInternalName(String aValue)
    {
        String mappedValue = aValue;
        // onChange fires only when setAttributeValue reports a change. Setting the value it
        // already holds triggers nothing.
        if (setAttributeValue(internalNameAttribute, mappedValue))
        {
            onChange();
        }
    }

    /**
     * This method is used to check if the value of the attribute internalName is null. <p>
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getInternalNameNull()
    {
        // This checks the raw stored value, bypassing the null-to-"" mapping in the getter.
        return getAttributeValue(internalNameAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute internalName to NULL. <p>
     */
    public void setInternalNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(internalNameAttribute, null))
        {
            onChange();
        }
    }


        /**
     * This method is used to get the value of the attribute displayName. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getDisplayName()
    {
        String unmappedResult = (String)getAttributeValue(displayNameAttribute);
        // Same null-to-"" mapping as the other string getters. Use getDisplayNameNull to detect a
        // stored null.
        return unmappedResult != null ? unmappedResult : "";
    }

    /**
     * This method is used to set the value of the attribute displayName. <p>
     * This method is used for a readable and writable
     * attribute with cardinality 1.
     */
    public void setDisplayName(String aValue)
    {
        String mappedValue = aValue;
        if (setAttributeValue(displayNameAttribute, mappedValue))
        {
            onChange();
        }
    }

    /**
     * This method is used to check if the value of the attribute displayName is null. <p>
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getDisplayNameNull()
    {
        return getAttributeValue(displayNameAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute displayName to NULL. <p>
     */
    public void setDisplayNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(displayNameAttribute, null))
        {
            onChange();
        }
    }

        /**
     * This method is used to get the value of the attribute build. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getBuild()
    {
        String unmappedResult = (String)getAttributeValue(buildAttribute);
        // Same null-to-"" mapping. Use getBuildNull to detect a stored null.
        return unmappedResult != null ? unmappedResult : "";
    }

    /**
     * This method is used to set the value of the attribute build. <p>
     * This method is used for a readable and writable
     * attribute with cardinality 1.
     */
    public void setBuild(String aValue)
    {
        String mappedValue = aValue;
        if (setAttributeValue(buildAttribute, mappedValue))
        {
            onChange();
        }
    }

    /**
     * This method is used to check if the value of the attribute build is null. <p>
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getBuildNull()
    {
        return getAttributeValue(buildAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute build to NULL. <p>
     */
    public void setBuildNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(buildAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * This method is used to get the value of the attribute version. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getVersion()
    {
        String unmappedResult = (String)getAttributeValue(versionAttribute);
        // Same null-to-"" mapping. Use getVersionNull to detect a stored null.
        return unmappedResult != null ? unmappedResult : "";
    }

    /**
     * This method is used to set the value of the attribute version. <p>
     * This method is used for a readable and writable
     * attribute with cardinality 1.
     */
    public void setVersion(String aValue)
    {
        String mappedValue = aValue;
        if (setAttributeValue(versionAttribute, mappedValue))
        {
            onChange();
        }
    }

    /**
     * This method is used to check if the value of the attribute version is null. <p>
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getVersionNull()
    {
        return getAttributeValue(versionAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute version to NULL. <p>
     */
    public void setVersionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(versionAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * This method is used to get the value of the attribute migrationVersion. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public String getMigrationVersion()
    {
        String unmappedResult = (String)getAttributeValue(migrationVersionAttribute);
        // Same null-to-"" mapping. Use getMigrationVersionNull to detect a stored null.
        return unmappedResult != null ? unmappedResult : "";
    }

    /**
     * This method is used to set the value of the attribute migrationVersion. <p>
     * This method is used for a readable and writable
     * attribute with cardinality 1.
     */
    public void setMigrationVersion(String aValue)
    {
        String mappedValue = aValue;
        if (setAttributeValue(migrationVersionAttribute, mappedValue))
        {
            onChange();
        }
    }

    /**
     * This method is used to check if the value of the attribute migrationVersion is null. <p>
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getMigrationVersionNull()
    {
        return getAttributeValue(migrationVersionAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute migrationVersion to NULL. <p>
     */
    public void setMigrationVersionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(migrationVersionAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * This method is used to get the value of the attribute oca. <p>
     * This method is used for a readable attribute with cardinality 1.
     */
    public int getOca()
    {
        Integer unmappedResult = (Integer)getAttributeValue(ocaAttribute);
        // A missing value reads as 0, the same as a stored 0. Only getOcaNull can tell the two
        // apart.
        return unmappedResult != null ? unmappedResult.intValue() : 0;
    }

    /**
     * This method is provided for the attribute oca, but does nothing. <p>
     * Primitive attributes must not be modified.
     */
    public void setOca(int aValue)
    {
    }

    /**
     * This method is used to check if the value of the attribute oca is null. <p>
     * This is just provided for sake of consistency, as a primitive attribute
     * can not contain null.
     *
     * @return true if the attribute value is null, otherwise false.
     */
    public boolean getOcaNull()
    {
        // This can return true when nothing is stored, even though getOca then reports 0.
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
     * This method is used to set the value of the attribute oca to NULL. <p>
     * This can not be done, and so is just provided for sake of consistency,
     * 'cause a primitive attribute can not contain null.
     */
    public void setOcaNull(boolean aFlag)
    {
    }    

}
