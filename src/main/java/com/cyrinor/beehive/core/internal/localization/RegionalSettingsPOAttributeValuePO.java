/*
 * Persistent attribute value belonging to a regional settings object. Its owner is reached through
 * a static relation descriptor that RegionalSettingsPOAttributeValuePOFactory assigns in its
 * constructor, so getOwner needs a factory built first.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public class RegionalSettingsPOAttributeValuePO extends AttributeValuePO
{
    public static RelationDescription ownerRelation = null;

    /**
     * The default Constructor.
     * 
     * @param factory ORMObjectFactory.
     * @param key RegionalSettingsPOAttributeValuePOKey.
     */
    public RegionalSettingsPOAttributeValuePO(ORMObjectFactory factory, RegionalSettingsPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Method getFactoryName
     * 
     * @return String
     */
    @Override
    public String getFactoryName()
    {
        // Returns the runtime class name, which for this class equals the factory's FACTORY_NAME
        // string; a subclass would report its own name.
        return this.getClass().getName();
    }

    @Override
    public void load()
    {
        this.refresh();
    }

    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Method getOwner
     *
     * @return RegionalSettingsPO
     */
    @Override
    public RegionalSettingsPO getOwner()
    {
        return (RegionalSettingsPO) this.getRelatedObject(RegionalSettingsPOAttributeValuePO.ownerRelation);
    }
}
