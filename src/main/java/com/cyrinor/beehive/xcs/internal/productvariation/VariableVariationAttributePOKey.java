package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Primary key class for objects of Objects of class {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}.
 * Instances of this class serve as primary keys for the PO class named <code>VariableVariationAttributePO</code>.
 */
public class VariableVariationAttributePOKey
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey
{
	/** <code>serialVersionUID</code> class constant */
	private static final long serialVersionUID = 1L;

    public VariableVariationAttributePOKey()
    {
        super();
    }

    /**
     * The UUID is the only key part, so it alone identifies the instance.
     */
    public VariableVariationAttributePOKey(String UUID)
    {
        super(UUID);
    }
}
