package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * Primary key class for objects of Objects of class {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO}.
 * Instances of this class serve as primary keys for the PO class named <code>VariableVariationAttributePOAttributeValuePO</code>.
 */
public class VariableVariationAttributePOAttributeValuePOKey
    extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
	/** <code>serialVersionUID</code> class constant */
	private static final long serialVersionUID = 1L;

    public VariableVariationAttributePOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Arguments are owner UUID, attribute name and locale ID, passed on unchanged. Two values with
     * the same three parts share one key.
     */
    public VariableVariationAttributePOAttributeValuePOKey(String valueOwner,String nameValue,String localeInformation)
    {
        super(valueOwner,nameValue,localeInformation);
    }
}
