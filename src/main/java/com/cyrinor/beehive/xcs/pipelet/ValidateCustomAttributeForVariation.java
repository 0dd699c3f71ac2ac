package com.cyrinor.beehive.xcs.pipelet;

import com.cyrinor.api.data.common.v1.EnumAttributeTypes;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.pipelet.common.UpdateCustomAttribute;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;

import java.util.Iterator;

/**
 * This Pipelet checks if the custom attribute name is a variation attribute and receives
 * also the attribute type. And only string and quantity variation attribute are allowed
 * to edit custom attributes.
 *
 * @pipelet ValidateCustomAttributeForVariation
 * pipeline fields: 
 *
 * @in String AttributeName the name of the attribute (mandatory)
 * @in Product Product the product that is checked for variable attribute (mandatory)
 * @in String AttributeType the Type of the attribute
 * @return int 2 if a variation attribute was found and its type is not allowed, else 1
 */
public class ValidateCustomAttributeForVariation extends Pipelet
{
	/**
	 * The name of the DN Parameter that specifies the product.
	 */
	public final static String DN_PRODUCT = "Product";
	
	/**
	 * The name of the DN Parameter that specifies the name of the attribute.
	 */
	public final static String DN_ATTRIBUTE_NAME = "AttributeName";
	
	/**
	 * The name of the DN Parameter that specifies the type of the attribute.
	 */
	public final static String DN_ATTRIBUTE_TYPE = "AttributeType";
	
	/**
	 * This manager is set once in init, and execute dereferences it without a null check.
	 */
	private ProductVariationMgr productVariationMgr;
	
@Override
public int execute(PipelineDictionary dict) throws PipeletExecutionException {
	
	String attributeName = (String)dict.get(DN_ATTRIBUTE_NAME);
	
	if (null == attributeName){
		// A missing input aborts with an exception rather than a return code.
		throw new PipeletExecutionException("Mandatory input parameter 'AttributeName' not available in pipeline dictionary.");
	}
	
	Product product = (Product)dict.get(DN_PRODUCT);

	if (null == product){
		throw new PipeletExecutionException("Mandatory input parameter 'Product' not available in pipeline dictionary.");
	}
	
	String attributeType = (String)dict.get(DN_ATTRIBUTE_TYPE);

	// All three inputs must be present before any product check runs.
	if (null == attributeType){
		throw new PipeletExecutionException("Mandatory input parameter 'AttributeType' not available in pipeline dictionary.");
	}
	
	UpdateCustomAttribute.AttributeType.getAttributeTypeFromString(attributeType);
	
	//check if it is a variable product and get the master product...
	Product master = null;
	// The iterator is created even for mastered products, where only the else branch uses it.
	Iterator<VariableVariationAttribute> vvAttributesIterator = product.createVariableVariationAttributesIterator();
	// A mastered variant is checked against its master. A product that has variable variation
	// attributes itself is treated as the master. All other products pass with 1.
	if(product.isMastered()){
		master = product.getProductMaster();
	}else if(vvAttributesIterator != null && vvAttributesIterator.hasNext()){
		master = product;
	}
	
	//it is not variation product, so no further checks
	if(master == null) return 1;
	
	// The type is upper-cased so the comparison with the enum names ignores case.
	String attributeTypeUpperCase = attributeType.toUpperCase();
	
	// Variation attributes are looked up on the master's UUID, so a variant and its master give
	// the same answer for one name.
	VariableVariationAttribute vvAttribute = productVariationMgr.getVariableVariationAttribute(master.getUUID(),attributeName);
	
	//check if there is a variable variation attribute
	if(vvAttribute != null){
		//as it is variation attribute check if the attribute type is string or quantity
		if(attributeTypeUpperCase.equals(EnumAttributeTypes.STRING.toString()) 
				|| attributeTypeUpperCase.equals(EnumAttributeTypes.QUANTITY.toString())){
			return 1;
		}else{
			// 2 is returned only for a variation attribute whose type is neither STRING nor
			// QUANTITY. Every other path returns 1.
			return 2;
		}
	}else{
		return 1;
	}	
}

/**
 * This method initializes any needed managers.
 * 
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
 */
@Override
public void init()
{
	// This is a lookup by registered manager name.
	productVariationMgr = (ProductVariationMgr)NamingMgr.getInstance().lookupManager("ProductVariationMgr"); 
}

}
