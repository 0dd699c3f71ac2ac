package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.StagingTablePreparer;
import com.cyrinor.beehive.core.capi.staging.Switchable;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Collection;
import java.util.Properties;

/**
 * This is the persistent object class for entity 'StagingTable'.
 */
@SuppressWarnings("nls")
public class StagingTablePO extends StagingEntityPO
                            implements StagingTable, Switchable
{
    /**
     * AttributeDescription for attribute: tableName
     */
    public static AttributeDescription tableNameAttribute = null;

    /**
     * AttributeDescription for attribute: domainSpecificFlag
     */
    public static AttributeDescription domainSpecificFlagAttribute = null;

    /**
     * AttributeDescription for attribute: readOnlyFlag
     */
    public static AttributeDescription readOnlyFlagAttribute = null;

    /**
     * AttributeDescription for attribute: foreignKeyName
     */
    public static AttributeDescription foreignKeyNameAttribute = null;

    /**
     * AttributeDescription for attribute: columnNameOfDomainID
     */
    public static AttributeDescription columnNameOfDomainIDAttribute = null;

    /**
     * AttributeDescription for attribute: cartridgeName
     */
    public static AttributeDescription cartridgeNameAttribute = null;

    /**
     * AttributeDescription for attribute: liveTableNameSuffix
     */
    public static AttributeDescription liveTableNameSuffixAttribute = null;

    /**
     * persistent object constructor
     */
    public StagingTablePO(ORMObjectFactory factory, StagingTablePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the name of the corresponding factory.
     */
    @Override
    public String getFactoryName()
    {
        // Equals StagingTablePOFactory.FACTORY_NAME only for this exact class; a subclass would
        // report its own name.
        return getClass().getName();
    }

    /**
     * @see = com.cyrinor.beehive.orm.capi.common.ObjectBase
     * @deprecated use refresh()
     */
    @Override
    @Deprecated
    public void load()
    {
        refresh();
    }

    /**
     * Called if the persistent object could be changed.
     * @see = com.cyrinor.beehive.orm.capi.common.ObjectBase
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Returns the attribute tableName.
     */
    @Override
    public String getTableName()
    {
        // An unset table name reads as "", never null.
        String value = (String) getAttributeValue(tableNameAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the attribute tableName.
     */
    @Override
    public void setTableName(String aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(tableNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute domainSpecificFlag.
     */
    @Override
    public int getDomainSpecificFlag()
    {
        // An unset flag reads as 0. getDomainSpecificFlagNull tells unset apart from an explicit
        // 0.
        Integer value = (Integer) getAttributeValue(domainSpecificFlagAttribute);
        return (value != null ? value.intValue() : 0);
    }

    /**
     * Sets the attribute domainSpecificFlag.
     */
    @Override
    public void setDomainSpecificFlag(int aValue)
    {
        if (setAttributeValue(domainSpecificFlagAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute domainSpecificFlag is null
     */
    public boolean getDomainSpecificFlagNull()
    {
        return (getAttributeValue(domainSpecificFlagAttribute) == null);
    }

    /**
     * Sets the attribute domainSpecificFlag to null
     */
    public void setDomainSpecificFlagNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(domainSpecificFlagAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute readOnlyFlag.
     */
    @Override
    public int getReadOnlyFlag()
    {
        Integer value = (Integer) getAttributeValue(readOnlyFlagAttribute);
        return (value != null ? value.intValue() : 0);
    }

    /**
     * Sets the attribute readOnlyFlag.
     */
    @Override
    public void setReadOnlyFlag(int aValue)
    {
        if (setAttributeValue(readOnlyFlagAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute readOnlyFlag is null
     */
    public boolean getReadOnlyFlagNull()
    {
        return (getAttributeValue(readOnlyFlagAttribute) == null);
    }

    /**
     * Sets the attribute readOnlyFlag to null
     */
    public void setReadOnlyFlagNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(readOnlyFlagAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute foreignKeyName.
     */
    @Override
    public String getForeignKeyName()
    {
        // Unset reads as "". Use getForeignKeyNameNull to tell unset from empty.
        String value = (String) getAttributeValue(foreignKeyNameAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the attribute foreignKeyName.
     */
    @Override
    public void setForeignKeyName(String aValue)
    {
        if (setAttributeValue(foreignKeyNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute foreignKeyName is null
     */
    public boolean getForeignKeyNameNull()
    {
        return (getAttributeValue(foreignKeyNameAttribute) == null);
    }

    /**
     * Sets the attribute foreignKeyName to null
     */
    public void setForeignKeyNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(foreignKeyNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute columnNameOfDomainID.
     */
    @Override
    public String getColumnNameOfDomainID()
    {
        String value = (String) getAttributeValue(columnNameOfDomainIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the attribute columnNameOfDomainID.
     */
    @Override
    public void setColumnNameOfDomainID(String aValue)
    {
        if (setAttributeValue(columnNameOfDomainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute columnNameOfDomainID is null
     */
    public boolean getColumnNameOfDomainIDNull()
    {
        return (getAttributeValue(columnNameOfDomainIDAttribute) == null);
    }

    /**
     * Sets the attribute columnNameOfDomainID to null
     */
    public void setColumnNameOfDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(columnNameOfDomainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute cartridgeName.
     */
    @Override
    public String getCartridgeName()
    {
        String value = (String) getAttributeValue(cartridgeNameAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the attribute cartridgeName.
     */
    @Override
    public void setCartridgeName(String aValue)
    {
        if (setAttributeValue(cartridgeNameAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the attribute liveTableNameSuffix.
     */
    @Override
    public String getLiveTableNameSuffix()
    {
        String value = (String) getAttributeValue(liveTableNameSuffixAttribute);
        return value != null ? value : "";
    }

    /**
     * Sets the attribute liveTableNameSuffix.
     */
    @Override
    public void setLiveTableNameSuffix(String aValue)
    {
        if (setAttributeValue(liveTableNameSuffixAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns true if the attribute liveTableNameSuffix is null
     */
    public boolean getLiveTableNameSuffixNull()
    {
        return (getAttributeValue(liveTableNameSuffixAttribute) == null);
    }

    /**
     * Sets the attribute liveTableNameSuffix to null
     */
    public void setLiveTableNameSuffixNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(liveTableNameSuffixAttribute, null))
        {
            onChange();
        }
    }

    @Override
    public String getLiveSuffix()
    {
        // Live suffix is another name for liveTableNameSuffix; both read and write the same
        // attribute.
        return getLiveTableNameSuffix();
    }

    @Override
    public void setLiveSuffix(String suffix)
    {
        setLiveTableNameSuffix(suffix);
    }

    @Override
    public String getName()
    {
        // The entity name is the table name.
        return getTableName();
    }

    /**
     * Set the staging group.
     * @param group the staging group.
     */
    @Override
    public void setStagingGroup(StagingGroup group)
    {
        // Goes through setAndCheckStagingGroup in the superclass instead of a plain attribute
        // write.
        super.setAndCheckStagingGroup(group);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.StagingTable#isDomainSpecific()
     */
    @Override
    public boolean isDomainSpecific()
    {
        // Only the value 1 means domain-specific. 0, unset and any other number mean not.
        return (1 == getDomainSpecificFlag());
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.StagingTable#isReadOnly()
     */
    @Override
    public boolean isReadOnly()
    {
        // Only the value 1 means read-only. Unset reads as 0 and so means writable.
        return (1 == getReadOnlyFlag());
    }

    /**
     * Returns the suffix that is not the live one ("$1" or "$2").
     */
    @Override
    public String getDestinationTableNameSuffix()
    {
        // Alternates between the two physical tables. Live "$1" gives "$2". Live "$2", an unset
        // suffix ("") or any other value gives "$1".
        String suffix = getLiveTableNameSuffix();

        if (suffix.equals("$1"))
        {
            return "$2";
        }
        return "$1";
    }

    @Override
    public String getLiveTableName()
    {
        // Before preparation the table exists under its bare name. Afterwards the live table is
        // the name combined with the live suffix through StagingNamingUtil.
        return isPrepared() ? StagingNamingUtil.getTableName(getTableName(), getLiveTableNameSuffix()) : getTableName();
    }

    @Override
    public String getShadowTableName()
    {
        // An unprepared table has no shadow table, so this returns null then.
        return isPrepared() ? StagingNamingUtil.getTableName(getTableName(), getDestinationTableNameSuffix()) : null;
    }

    @Override
    public StagingTablePreparer getPreparer()
    {
        // Assumes the entity preparer of a table is a StagingTablePreparer; any other type throws
        // ClassCastException here.
        return (StagingTablePreparer)getEntityPreparer();
    }

    /**
     * Get the ForeignKey representation of this table's FK, if available.
     */
    @Override
    public ForeignKey getForeignKey()
    {
        // Stays null unless the table is domain-specific and a foreign key name is set.
        ForeignKey result = null;
        Properties theProperties = PropertyMgr.getInstance().getProperties();

        if (isDomainSpecific() && !getForeignKeyNameNull())
        {
            // Example: cartridge "core" and key "FK1" read
            // "cyrinor.cartridges.core.foreignkey.FK1.source" and
            // "cyrinor.cartridges.core.foreignkey.FK1.target".
            String prefix = "cyrinor.cartridges." + getCartridgeName() + ".foreignkey." + getForeignKeyName();
            String foreignKeySource = theProperties.getProperty(prefix + ".source");
            String foreignKeyTarget = theProperties.getProperty(prefix + ".target");

            // A missing or empty source or target throws SystemException instead of returning
            // null.
            if ((foreignKeySource == null) || (foreignKeySource.length() == 0))
            {
                throw new SystemException("Error finding property: " + prefix + ".source");
            }
            if ((foreignKeyTarget == null) || (foreignKeyTarget.length() == 0))
            {
                throw new SystemException("Error finding property: " + prefix + ".target");
            }

            result = new ForeignKeyImpl(getForeignKeyName(), foreignKeySource, foreignKeyTarget);
        }

        return result;
    }

    /**
     * Returns a collection of entities that are acknowledged as parents of this staging entity.
     * In the case of StagingTablePO, if the table is domain-specific and a foreign key name is set, the staging table that is
     * the target of that foreign key is added as a parent.
     *
     * @return the parent entities
     */
    @Override
    public Collection dependsOn()
    {
        // Inherited parents come first. A domain-specific table with a set foreign key name adds the
        // staging table named by the key's target. That goes through getForeignKey, so missing foreign key properties throw
        // here too.
        Collection parents = super.dependsOn();
        if (isDomainSpecific() && !getForeignKeyNameNull())
        {
            StagingEntityMgr entityMgr = (StagingEntityMgr) NamingMgr.getInstance().lookupManager("StagingEntityMgr");
            parents.add(entityMgr.getStagingTableByTableName(getForeignKey().getTargetTableName()));
        }
        return parents;
    }
}
