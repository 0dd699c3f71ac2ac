package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

/**
 * Implementation of the attribute mapping interface.
 */
public class AttributeMappingImpl
    extends MemberMappingImpl
    implements AttributeMapping
{
    /**
     * Description of the attribute of this mapping.
     */
    private AttributeDescription attributeDesc;

    /**
     * Description of the column this mapped attribute is mapped to.
     */
    private ColumnDescription columnDesc;

    /**
     * Initializing constructor.
     * @param parentMapping     parent this attribute is a member of.
     */
    public AttributeMappingImpl(ClassMapping parentMapping)
    {
        // The parent class mapping is fixed here for the lifetime of this attribute mapping.
        // Adding it to that class mapping is a separate step.
        super(parentMapping);
    }

    /**
     * Sets the description of its mapped attribute.
     * @param desc  attribute description.
     */
    public void setAttributeDescription(AttributeDescription desc)
    {
        // Set this before passing the mapping to ClassMappingImpl.addAttributeMapping. That method
        // reads the attribute name and key flags from it.
        attributeDesc = desc;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.mapping.AttributeMapping#getAttributeDescription()
     */
    @Override
    public AttributeDescription getAttributeDescription()
    {
        return attributeDesc;
    }

    /**
     * Sets the description of the mapped column.
     * @param desc  column description.
     */
    public void setColumnDescription(ColumnDescription desc)
    {
        // ClassMappingImpl.removeAttributeMapping passes this column description to the table
        // description when it removes the attribute.
        columnDesc = desc;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.mapping.AttributeMapping#getColumnDescription()
     */
    @Override
    public ColumnDescription getColumnDescription()
    {
        return columnDesc;
    }
}
