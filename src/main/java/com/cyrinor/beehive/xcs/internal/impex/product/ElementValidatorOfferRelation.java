package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignment;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePOAttributeValuePOFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Validates offer relations. Variation products must be offers. Variations, attributes and
 * assignments are placed in the master's domain or taken from the offered product's variation
 * model.
 */
public class ElementValidatorOfferRelation extends ElementValidatorProductRelation
{
    /**
     * Used to read the attribute values of a variation value by its UUID. Looked up in prepare.
     */
    private ProductVariationValuePOAttributeValuePOFactory variationValueAVHome;

    /**
     * Called by the impex-mgr to prepare the operation.
     * 
     * @param aController the Controller to use
     * @return <code>true</code> if the operation is prepared successfully. Return <code>false</code>
     * for failed preparation.
     */
    @Override
    public boolean prepare(Controller aController)
    {
        if (!super.prepare(aController))
        {
            return false;
        }

        NamingMgr namingMgr = NamingMgr.getInstance();
        variationValueAVHome = (ProductVariationValuePOAttributeValuePOFactory)namingMgr.lookupFactory("com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePOAttributeValuePO");

        return true;
    }

    @Override
    protected boolean validateVariationModel(ElementProductRelation relation)
        throws SystemException
    {
        // Non-update validation always builds a new variation model.
        return createVariationModel(relation);
    }
    
    /**
     * This method tries to guess the reverse assignments. It allows to import the 
     * variable variation attributes, the product variations and optionally the assignments 
     * between value and variation.
     * Exception: variable variation attributes without product variation values cannot be 
     * easily imported - only in combination with a function that creates default values!
     * 
     * @param relation a parsed offer relation to restore the assignments for (and to validate)
     * @exception SystemException if a problem occurred during this import
     * @return true if the assignments could be created (valid or invalid)
     */     
    @Override
    protected boolean validateVariationModelForUpdate(ElementProductRelation relation)
        throws SystemException
    {
        ProductVariationModel variationModel = relation.getVariationModel();

        // A relation without a variation model has nothing to check and is valid.
        if (variationModel != null)
        {
            ProductRelationSourcePoint master = relation.getSourcePoint();
            // The source point's product is the master for the whole model.
            Product product = master.getRelatedProduct(); // no information about target domain available
        
            // pending deletion, variation value assignments!
            variationModel.setRemoveFromDatabase(true);

            variationModel.setMasterProduct(product);
            
            // The steps depend on their order: variations must be resolved before sharing,
            // complement and uniqueness checks. Only after that are a default variation and at
            // least one variation guaranteed.
            if (!resolveProductVariations(variationModel, master)) return false;

            // this preliminary algorithm creates a "merged model" of the imported variation
            // model and the existing variation model. This first removes all product variations
            // absent in the existing product variation array and then compares the
            // assignments of variable variation attributes inside a ProductVariationElement.

            checkVariationSharing(variationModel);

            // this flag turns automatic creation of default value/assignment pairs ON.
            // Any asignment is guessed only if it does not exist yet.
            complementProductVariations(variationModel);

            // check whether the same combination of value/assignment pairs was already defined
            // (for each product variation(s)). In this case we clean
            // the variation model and quit the method.

            if (!checkUniquenessProductVariations(variationModel, true)) return false;
            
            // At this point, we have one single variation defined for each master product or offered
            // product of the variation-offer assignment.
            
            // Use this variation to find the default variation.            
            
            setDefaultVariation(variationModel);
            
            // here we are sure that at least one variation exists!
            
            List<ElementVariableVariationAttribute> attributes = variationModel.getVariableVariationAttributes();
            
            // Explicit attributes are resolved against the variations. Without them, assignments
            // are taken from the offered product's model.
            if (attributes.size() > 0)
            {
                // this method currently is not able to handle new variation attributes 
                // in anyway. this is a family-bound feature.
                
                // let's take the given attributes and walk through all product relations.
                // If a product folowing an offered product reference can be identified,
                // each value assignment can be done automatically. The variation must
                // exist (it should, if we have considered it)

                if (!resolveVariableVariationAttributes(attributes, variationModel.getProductVariations(), master))
                {
                    return false;
                }

                // this flag turns automatic creation of default value/assignment pairs OFF! 
                // Otherwise, new template value assignments would be created for each 
                // missing assignment (which would be illegal!)
                complementVariationAttributes(variationModel);
            }
            else
            {
                // true: assignments that already exist are not added again.
                if (!complementVariationModelFromOfferedModel(variationModel, true)) return false;
            }
        }
        return true;
    }

    /**
     * This method tries to guess the reverse assignments. It allows to import the 
     * variable variation attributes, the product variations and optionally the assignments 
     * between value and variation.
     * Exception: variable variation attributes without product variation values cannot be 
     * easily imported - only in combination with a function that creates default values!
     * 
     * @param relation a parsed offer relation to restore the assignments for (and to validate)
     * @exception SystemException if a problem occurred during this import
     * @return true if the assignments could be created (valid or invalid)
     */     
    private boolean createVariationModel(ElementProductRelation relation)
        throws SystemException
    {
        ProductVariationModel variationModel = relation.getVariationModel();

        if (variationModel != null)
        {
            ProductRelationSourcePoint master = relation.getSourcePoint();
            Product masterBean = master.getRelatedProduct(); // no information about target domain available
        
            variationModel.setMasterProduct(masterBean);

            // All new variations and attributes get the master's domain, since no target domain is
            // known.
            String masterDomainID = masterBean.getDomainID();
        
            if (!resolveProductVariations(variationModel, master)) return false;

            // this preliminary algorithm creates a "merged model" of the imported variation
            // model and the existing variation model. This first removes all product variations
            // absent in the existing product variation array and then compares the
            // assignments of variable variation attributes inside a ProductVariationElement.

            checkVariationSharing(variationModel);

            List<ElementProductVariation> productVariations = variationModel.getProductVariations();

            // we need to set the domain!
        	for (ElementProductVariation pv : productVariations)
        	{
        		// The domain must be set before complementPersistentObjectAttributes runs on the
        		// variation.
        		pv.setDomainID(masterDomainID);
        		complementPersistentObjectAttributes(pv, null);
        	}
            
            // check whether the same combination of value/assignment pairs was already defined
            // (for each product variation(s)). In this case we clean
            // the variation model and quit the method.

            if (!checkUniquenessProductVariations(variationModel, false)) return false;

            // At this point, we have one single variation defined for each master product or offered
            // product of the variation-offer assignment.
            
            // use this variations
            setDefaultVariation(variationModel);
            
            // here we are sure that at least one variation exists!
            
            List<ElementVariableVariationAttribute> variableVariationAttributes = variationModel.getVariableVariationAttributes();
        	int l;
            
            if (variableVariationAttributes.size() > 0)
            {
                if (!resolveVariableVariationAttributes(variableVariationAttributes, productVariations, master))
                {
                    return false;
                }
                // make sure, that there are domain refs
                // this is done in resolve, but only for domain name. OFFER
            	l = variableVariationAttributes.size();
                // Resolving attributes sets only domain names, so the domain ID is set and
                // completed here per attribute.
                for (int i = 0; i < l; i++)
                {
                    ElementVariableVariationAttribute va = variableVariationAttributes.get(i);
                    va.setDomainID(masterDomainID);
        		    complementPersistentObjectAttributes(va, null);
                    
                    // An invalid position is cleared rather than rejecting the attribute.
                    checkVVAPosition(va);
                }

                // now create all the assignments between values and variable variation attributes.
                createVariationValuesAndAssignments(variationModel);
            }
            else
            {
                // false: an assignment is added for every variation without checking for existing
                // ones.
                if (!complementVariationModelFromOfferedModel(variationModel, false)) return false;
            }
        }
        return true;
    }
    
    private boolean complementVariationModelFromOfferedModel(ProductVariationModel variationModel, boolean update)
	throws SystemException
	{
	    Product master = variationModel.getMasterProduct();
	
	    // Only a master whose offered product exists can inherit variation attributes.
	    Product offeredMaster = master.getOfferedProduct();
	
	    if (offeredMaster == null)
	    {
	        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOfferRelationProductMasterNotFound",
	        	new Object[] { master.getSKU() });
	        return false;
	    }
	
	    // The iterator is closed in the finally block, also on the early false returns.
	    Iterator<VariableVariationAttribute> variableVariationAttributes = offeredMaster.createVariableVariationAttributesIterator();

        try
        {
        	VariableVariationAttribute variableVariationAttribute;        	
        	String attributeName;
        	List<ElementProductVariation> productVariations;
        	List productVariationValues;
        	int l;
        	
            while (variableVariationAttributes.hasNext())
            {
                variableVariationAttribute = variableVariationAttributes.next();
                attributeName = variableVariationAttribute.getName();
            
                productVariations = variationModel.getProductVariations();
             
                // Values are loaded into a list once per attribute because they are scanned once
                // per variation.
                productVariationValues = getProductVariationValues(variableVariationAttribute);
                
            	l = productVariations.size();
                
                AttributeValueWrapper attributeValue;
                ElementProductVariation productVariation;
                Product variationProduct;
                ProductVariationValue variationValue;
                
                for (int i = 0; i < l; i++)
                {
                    productVariation = productVariations.get(i);
                    variationProduct = productVariation.getVariationProduct();
                    // Every variation product must carry a value for each attribute of the offered
                    // master. A single gap fails the whole model.
                    attributeValue = getAttributeValueForAttributeName(variationProduct, attributeName);
                    if (attributeValue == null)
                    {
                        // this is an error!
                        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOfferRelationVariationProductMissingVariationAttribute",
                        	new Object[] { variationProduct.getSKU(), attributeName });
                        return false;
                    }
                    variationValue = getProductVariationValueForAttributeValue(productVariationValues, attributeValue);
                    if (variationValue == null)
                    {
                        // this is an error!
                        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOfferRelationProductVariationValueNotFoundForVariationProduct",
                        	new Object[] { variationProduct.getSKU(), attributeName });
                        return false;
                    }
            		
                	// in update mode we must check the existence of the assignment
                	if (update)
                	{
                		ProductVariationAssignment assignmentBean = 
                			getProductVariationAssignment(variationValue.getUUID(), productVariation.getUUID());
                		                
                		if (assignmentBean == null)
                		{
                    		variationModel.addProductVariationAssignment(createProductVariationAssignment(
                    			variationValue.getUUID(), productVariation.getUUID()));
                		}
                	}
                	else
                	{
                		variationModel.addProductVariationAssignment(createProductVariationAssignment(
                            variationValue.getUUID(), productVariation.getUUID()));
                	}
                }

            }
        }
        finally
        {
            ORMHelper.closeIterator(variableVariationAttributes);
        }
        return true;
}

    private List getProductVariationValues(VariableVariationAttribute variableVariationAttribute) throws SystemException
	{
		// 50 is only the initial capacity. The list grows for more values.
		List<ProductVariationValue> values = new ArrayList<ProductVariationValue>(50);

        Iterator<ProductVariationValue> productVariationValues = variableVariationAttribute.createProductVariationValuesIterator();

        try
        {
            while (productVariationValues.hasNext())
            {
                values.add(productVariationValues.next());
            }
        }
        finally
        {
            ORMHelper.closeIterator(productVariationValues);
        }

		return values;
	}
    
    private ProductVariationValue getProductVariationValueForAttributeValue(List productVariationValues, AttributeValueWrapper attributeValue)
	throws SystemException, IllegalArgumentException
	{
	    AttributeValueWrapper variationValueAttributeValue;
		int l = productVariationValues.size();
	    for (int i = 0; i < l; i++)
	    {
	        ProductVariationValue productVariationValue = (ProductVariationValue)productVariationValues.get(i);
	        
	        // A value with a different name aborts the search with an exception instead of being
	        // skipped.
	        if (!productVariationValue.getName().equals(attributeValue.attributeName)) throw new IllegalArgumentException();
	        // The first value whose stored attribute value equals the product's value wins.
	        if ((variationValueAttributeValue = getAttributeValueForAttributeName(variationValueAVHome,
	            productVariationValue.getUUID(),
	            attributeValue.attributeName)) != null &&
	            attributeValue.equals(variationValueAttributeValue))
	        {
	            return productVariationValue;
	        }
	    }
	    return null;
	}
    
    @Override
    protected boolean isValidVariationProductType(Product variationProduct)
    throws SystemException
    {
        boolean isOffer = variationProduct.isOffer();
        // A non-offer is logged. The returned flag decides rejection.
        if (!isOffer)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "xcs.impex.ElementValidatorOfferRelationVariationNotOffer",
                new Object[] { variationProduct.getSKU() });
        }

        return isOffer;
    }

    private void checkVVAPosition(ElementVariableVariationAttribute evva)

    {
    	String position = evva.getPosition();
    	
    	if(position == null)
    		return;
    	// The position must parse as a double. For example, "2.5" is kept, while "abc" is logged
    	// and cleared.
    	try
    	{
    		// try to convert to double
    		Double.parseDouble(position);
    	}
    	catch (Exception e)
    	{
    		// conversion failed, null it!
            logger.logMessage(ImpexLogger.LOG_WARN,"xcs.impex.IllegalPositionForVariableVariationAttribute",
            		new Object[] { position });

            evva.setPosition(null);
    	}
    }
    
    protected AttributeValueWrapper getAttributeValueForAttributeName(
        ProductPO object,
        String attributeName)
        throws SystemException
    {
        AttributeValueWrapper attributeValue = null;
        
        // When several values share the name, each match replaces the wrapper, so only the last is
        // kept. null is returned if none match.
        for (Object obj : object.getAttributeValues())
        {        
            AttributeValue av = (AttributeValue)obj;
            if (av.getName().equals(attributeName))
            {
               attributeValue = new AttributeValueWrapper(attributeName);
               attributeValue.attributeValues.add(av);
            }
        }
        
        return attributeValue;
    }

    protected AttributeValueWrapper getAttributeValueForAttributeName(
        Product object,
        String attributeName)
        throws SystemException
    {
        AttributeValueWrapper attributeValue = null;

        // Same rule as the ProductPO variant. The iterator is closed in the finally block, also if
        // reading fails.
        Iterator attributevalueIterator = object.createAttributeValuesIterator();

        try
        {            
            while (attributevalueIterator.hasNext())
            {        
                Object obj = attributevalueIterator.next();
                AttributeValue av = (AttributeValue)obj;
                if (av.getName().equals(attributeName))
                {
                   attributeValue = new AttributeValueWrapper(attributeName);
                   attributeValue.attributeValues.add(av);
                }
            }
        }
        finally
        {
            // close the Iterator
            ORMHelper.closeIterator(attributevalueIterator);
        }
        
        return attributeValue;
    }
}
