package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Corresponds the ShippingMethodReference element in the impex order document.
 *
 */
public class ElementShippingMethodReference
{
    /**
     * Store the Name as a member variable. Will be needed to read the corresponding attribute.
     */
    private String name = null;


    public ElementShippingMethodReference()
    {
      super();
    }

    /**
     * The name is the only stored value, so it is the only thing to reset.
     */
    public void clear()
    {
        this.name = null;
    }

    /**
     * Copies all attribute values of the Attributes
     * instance into the referenced Element.
     *
     * @param  reference   the element where to save the reference values
     * @param  attributes  the source Attributes instance
     */
    public static void saveReferences(ElementShippingMethodReference reference, Attributes attributes)
    {
        // Attributes are matched by exact, case-sensitive qualified name, and unknown attributes
        // are ignored. "refid" and "domain" go to setters that discard the value, so only "name"
        // changes the reference. An empty attribute list leaves it unchanged.
        String attrName;
        int l = attributes.getLength();
        for (int i=0; i<l; i++)
        {
            attrName = attributes.getQName(i);
            if ("refid".equals(attrName))
            {
                reference.setRefID(attributes.getValue(i));
            }
            else if ("name".equals(attrName))
            {
                reference.setName(attributes.getValue(i));
            }
            else if ("domain".equals(attrName))
            {
                reference.setDomainName(attributes.getValue(i));
            }

        }
    }

    /**
     Accessor method for the RefID attribute.  <br>
     The shipping method is identified by its name.
     */
    public String getRefID()
    {
        // The refID is the stored name. setRefID does not change it, so a "refid" attribute has no
        // effect on what this returns.
        return name;
    }

    /**
     Mutator method for the RefID attribute.  <br>
     The value is not stored.
     */
    public void setRefID(String refID)
    {
    }

    /**
     Mutator method for the DomainID attribute. The value is not stored.
     */
    public void setDomainID(String domainID)
    {
    }

    /**
     Mutator method for the DomainName attribute. The value is not stored.
     */
    public void setDomainName(String domainName)
    {
    }

    /**
     Return value of the Name attribute.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     Set method for the Name attribute.
     */
    public void setName(String name)
    {
        this.name = name;
    }

}
