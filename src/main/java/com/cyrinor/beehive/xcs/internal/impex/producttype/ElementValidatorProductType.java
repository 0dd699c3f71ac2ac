package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.ElementValidatorCustomAttributes;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
* <P><B>Description:</B><BR>
* This validator validates relevant Information from a productType Element 
* for a productType import.
****************************************************************************/
public class ElementValidatorProductType extends ElementValidator
{
protected Domain domain;
protected ProductTypeMgr productTypeMgr;
protected ProductMgr productMgr;

protected ProductType basicProductType = null;
protected String basicProductTypeID;
protected String fallbackUUID;
protected boolean wNewDefaultProductType = false;
private boolean ignoreNewOnUpdate;

    
protected ElementValidatorCustomAttributes elementValidatorCustomAttributes  = 
	new ElementValidatorCustomAttributes();

/******************************************************************************
* gets the references to various managers needed for the checks and validations.
* A reference to the steering controller is stored..
*
* @param aController reference to the controller
*
* @return true (continue processing) or false (error occured)
*
* @exception none
****************************************************************************/
public boolean prepare(Controller aController)
{
	// prepare the super class

	if (!super.prepare(aController))
	{
		return false;
	}
	
	try
	{
		NamingMgr registry = NamingMgr.getInstance();
		productTypeMgr = (ProductTypeMgr) registry.lookupManager("ProductTypeMgr");
		productMgr = (ProductMgr) registry.lookupManager("ProductMgr");
		DomainMgr domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
		
		domain = domainMgr.getDomainByName(controller.getDomainName());
		basicProductType = productTypeMgr.getBasicProductType();

		// prepare the attribute value validator

		elementValidatorCustomAttributes.prepare(aController);

		// Without a basic product type no element can be validated, because every mode compares
		// against or derives from its UUID.
		if (basicProductType == null)
		{
		    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductType_E_PREPARE", new Object [] {"No basic product type provided by the system"});
		    return false;
		}

		basicProductTypeID = basicProductType.getUUID();
		// The fallback starts at the basic product type and is only ever reset to it during
		// deletes.
		fallbackUUID = basicProductTypeID;
	}
	catch (SystemException e)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_PREPARE", new Object[] {e.getMessage()});
		return false;
	}

	// Reset on every prepare, so each run allows exactly one new default product type.
	this.wNewDefaultProductType = false;
	ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);
	
	return true;
}

/******************************************************************************
* validates the element validate Element representing a productType.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
****************************************************************************/
public boolean isValid(Element aValidateElement)
{
	// cast the passed super class instance into element
	// specifier

	ElementProductType validateElement = (ElementProductType) aValidateElement;
	
	// import modes: 1 create, 2 ignore, 4 initial, 8 delete, 16 replace, 32 update
	switch(validateElement.getImportMode())
	{
		// Create mode accepts every element without any checks.
		case ImportMode.OMIT : return true;
		case ImportMode.IGNORE : return isValidForIgnoreMode(validateElement);
		case ImportMode.INITIAL : return isValidForInitialMode(validateElement);
	    case ImportMode.DELETE : return isValidForDeleteMode(validateElement);
	    case ImportMode.REPLACE : return isValidForReplaceMode(validateElement);
	    case ImportMode.UPDATE : return isValidForUpdateMode(validateElement);
	    default :
	    {
	    		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_IMPORTMODE",
	    						new Object[] {String.valueOf(validateElement.getImportMode())});
	    		return false;
	    }
	}
}

/******************************************************************************
* validates the element validate Element in case of a  initial import mode.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
*
****************************************************************************/
protected boolean isValidForInitialMode(ElementProductType aValidateElement)
{
	try
	{
		//
		//do not allow basic product types
		//
		if (domain.isSystemDomain() && ("Basic".equals(aValidateElement.getName())))
		{
			aValidateElement.setUUID(basicProductTypeID);
			aValidateElement.setBasicProductType(true);
		    aValidateElement.setBulkFlag(false);
			return false;
		}

		// make sure, that basic attributes are filled with the
		// system generated ID and so on

		complementBasicProductTypeAttributes(aValidateElement, null);
		// This must run before setAttributeValues, which reads the enumeration flag and the data
		// type that are set here.
		determineProductTypeAttributeTypeAndEnumeration(aValidateElement);
		setAttributeValues(aValidateElement);
		return checkProductType(aValidateElement);
		
	}
	catch (SystemException rex)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_VALIDATE",
						new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
		return false;
	}
}

/******************************************************************************
* validates the element validate Element in case of a  ignore import mode.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
*
****************************************************************************/
protected boolean isValidForIgnoreMode(ElementProductType aValidateElement)
{
	try
	{
		determineProductType(aValidateElement);
		// In ignore mode an existing type is left untouched. It is kept out of the bulk write and
		// still counts as valid.
		if (aValidateElement.getExistingProductType() != null)
		{
			aValidateElement.setBulkFlag(false);
			return true;
		}

		//
		//do not allow basic product types
		//
		if (domain.isSystemDomain() && ("Basic".equals(aValidateElement.getName())))
		{
			aValidateElement.setUUID(basicProductTypeID);
			aValidateElement.setBasicProductType(true);
		    aValidateElement.setBulkFlag(false);
			return false;
		}

		// make sure, that basic attributes are filled with the
		// system generated ID and so on

		complementBasicProductTypeAttributes(aValidateElement, null);
		determineProductTypeAttributeTypeAndEnumeration(aValidateElement);
		setAttributeValues(aValidateElement);
		return checkProductType(aValidateElement);
		
	}
	catch (SystemException rex)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_VALIDATE",
						new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
		return false;
	}
}

/******************************************************************************
* validates the element validate Element in case of a  delete import mode.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
*
* @exception none
****************************************************************************/
protected synchronized boolean isValidForDeleteMode(ElementProductType aValidateElement)
{
	try
	{
		//
		// be sure, deletion is not done here but later by the services, which
		// will perform the deletions.
		//
		aValidateElement.setRemoveFromDatabase(false);
		
		determineProductType(aValidateElement);
		ProductType existingProductType = aValidateElement.getExistingProductType();
	
		// if it does not exist, it cannot be deleted
	
		if (existingProductType == null)
		{
			// A type that does not exist counts as already deleted, so the element is valid and
			// nothing is written.
			aValidateElement.setBulkFlag(false);
			return true;
		}
		
		//other checks for delete mode
		//protect the basic product type from deletion
		String uuid = existingProductType.getUUID();

		// The basic product type can never be deleted, whatever the preferences say.
		if (uuid.equals(basicProductTypeID))
		{
			aValidateElement.setBasicProductType(true);
			aValidateElement.setBulkFlag(false);
			return false;
		}

		aValidateElement.setUUID(uuid);

		//protect the default product type from deletion
		ProductType defaultProductType = productTypeMgr.getDefaultProductType(domain);

		if (defaultProductType != null && uuid.equals(defaultProductType.getUUID()))
		{
			if (productTypeMgr.getPreferenceAllowDefaultProductTypeDeletion(domain))
			{
				// A default type being deleted must not become the fallback for its own children
				// or products, so the fallback is pointed back at the basic product type.
				if (uuid.equals(fallbackUUID))
				{
					// the deleted default type cannot serve as fallback,
					// so fall back to the basic product type
					fallbackUUID = basicProductTypeID;
				}
			}
			else
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_DELETE_DEFAULT",
								new Object[] {uuid});
				aValidateElement.setBulkFlag(false);
				return false;
			}
		}
		
		//
		// handle child product types of the product type which should be deleted
		//
		Iterator children = productTypeMgr.createAllChildProductTypesIterator(existingProductType);

		// Children block the deletion unless fallback is enabled. When it is enabled, the children
		// are given the current fallback UUID.
		if (children != null && children.hasNext())
		{
		    aValidateElement.setHasChildren(true);

		    //
		    // only a fallback is set if allowed
		    //
		    if (productTypeMgr.getPreferenceEnableFallbackForProductTypeDeletion(domain))
		    {
		        aValidateElement.setFallbackUUID(fallbackUUID);
		    }
		    else
		    {
		        logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_DELETE_PARENT",
		                new Object[] {uuid});
		        aValidateElement.setBulkFlag(false);
		        return false;
		    }
		}
		
		//
		// handle assigned products of the product type which should be deleted
		//
		
		if (productMgr.existsProductWithProductType(existingProductType))
		{
		    aValidateElement.setHasAssignedProducts(true);
			
		    //
		    // only a fallback is set if allowed
		    //
		    if (productTypeMgr.getPreferenceEnableFallbackForProductTypeDeletion(domain))
		    {
		        aValidateElement.setFallbackUUID(fallbackUUID);
		    }
		    else
		    {
		        logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_DELETE_ASSIGNED",
		                new Object[] {uuid});
		        aValidateElement.setBulkFlag(false);
		        return false;
		    }
		}
		
		// mark the product type for removal

		aValidateElement.setRemoveFromDatabase(true);
		aValidateElement.setBulkFlag(true);
	
		return true;
	}
	catch (SystemException rex)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_VALIDATE",
						new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
		return false;
	}
}

/******************************************************************************
* validates the element validate Element in case of a  replace import mode.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
*
* @exception none
****************************************************************************/
protected boolean isValidForReplaceMode(ElementProductType aValidateElement)
{
	try
	{
		determineProductType(aValidateElement);

		// if a product type exists already it should be updated and therefore
		// the DB object should be removed

		if (aValidateElement.getExistingProductType() != null)
		{
			aValidateElement.setRemoveFromDatabase(true);
		}

		//
		//do not allow basic product types
		//
		if (domain.isSystemDomain() && ("Basic".equals(aValidateElement.getName())))
		{
			aValidateElement.setUUID(basicProductTypeID);
			aValidateElement.setBasicProductType(true);
		    aValidateElement.setBulkFlag(false);
			return false;
		}

		// make sure, that basic attributes are filled with the
		// system generated ID and so on

		complementBasicProductTypeAttributes(aValidateElement, aValidateElement.getExistingProductType());
		determineProductTypeAttributeTypeAndEnumeration(aValidateElement);
		setAttributeValues(aValidateElement);
		return checkProductType(aValidateElement);
		
	}
	catch (SystemException rex)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_VALIDATE",
						new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
		return false;
	}
}

/******************************************************************************
* validates the element validate Element in case of a  update import mode.
*
* @param aValidateElement the element containing a parsed productType
*
* @return true (valid) or false (invalid)
*
* @exception none
****************************************************************************/
protected boolean isValidForUpdateMode(ElementProductType aValidateElement)
{
	try
	{
		determineProductType(aValidateElement);

		// if a product type exists already it should be updated and therefore
		// the DB object should be removed

		if (aValidateElement.getExistingProductType() != null)
		{
			aValidateElement.setRemoveFromDatabase(true);
		}
		else
		{
		    // With the UpdateIgnoreNew preference set, a type that does not exist yet is skipped
		    // but still counts as valid.
		    if(this.ignoreNewOnUpdate)
		    {
		        aValidateElement.setBulkFlag(false);
		        return true;
		    }
		}

		//
		//do not allow basic product types
		//
		if (domain.isSystemDomain() && ("Basic".equals(aValidateElement.getName())))
		{
			aValidateElement.setUUID(basicProductTypeID);
			aValidateElement.setBasicProductType(true);
		    aValidateElement.setBulkFlag(false);
			return false;
		}

		// make sure, that basic attributes are filled with the
		// system generated ID and so on

		complementBasicProductTypeAttributes(aValidateElement, aValidateElement.getExistingProductType());
		determineProductTypeAttributeTypeAndEnumeration(aValidateElement);
		setAttributeValues(aValidateElement);
		findAttributeDeleteCanditates(aValidateElement, aValidateElement.getExistingProductType());
		return checkProductType(aValidateElement);
		
	}
	catch (SystemException rex)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_VALIDATE",
						new Object[] {rex.getMessage(), logger.getStackTrace(rex)});
		return false;
	}
	
}

/******************************************************************************
* complement the element validate Element with the basic attributes of a
* persistent object.
*
* @param anElement the element containing a parsed productType
* @param aPersistentObject the persistent product type
*
* @return none
*
* @exception SystemException
****************************************************************************/
protected void complementBasicProductTypeAttributes(ElementProductType anElement,
												ProductType aPersistentObject)
throws SystemException
{
	// add the basic attributes

	complementPersistentObjectAttributes(anElement, aPersistentObject);
	
	// add the basic attributes of every product type attribute

	Enumeration sEnum = anElement.getAttributes();

	while(sEnum.hasMoreElements())
	{
		ElementProductTypeAttribute element = (ElementProductTypeAttribute) sEnum.nextElement();
		complementPersistentObjectAttributes(element, null);
	}
}

/******************************************************************************
* set the attribute values for a product type and attributes.
*
* @param aProductType the product type containing product type attributes
*
* @return none
*
* @exception none
****************************************************************************/
protected void setAttributeValues(ElementProductType aProductType)
{
	// set the customAttribute 'displayName' to the localized
	// representation of the element.

	XMLLocalizedElement mainDisplayName = aProductType.getDisplayName();

	if (mainDisplayName != null)
	{
		aProductType.setCustomAttribute(mainDisplayName, "displayName");
	}
	
	// set the values for all productTypeAttributes

	Enumeration sEnum = aProductType.getAttributes();

	while(sEnum.hasMoreElements())
	{
		ElementProductTypeAttribute productTypeAttribute = (ElementProductTypeAttribute) sEnum.nextElement();

		// set the CA "displayName"

		productTypeAttribute.setCustomAttribute(productTypeAttribute.getDisplayName(), "displayName");

		// set the CA "enumerationValues" or "defaultValue" for every locale
		// contained in the custom attribute (Vector of values)


		int attributeType = productTypeAttribute.getDT();
		boolean isLocalizable = productTypeAttribute.getLocalizable().equals(Boolean.TRUE);
		
		Enumeration gEnum = productTypeAttribute.getValueLocales();

		StringBuffer sb = new StringBuffer(1024);
		
		while (gEnum.hasMoreElements())
		{
			String locale = (String) gEnum.nextElement();
			Vector values = productTypeAttribute.getValues(locale);
			sb.setLength(0);
	
			int j = values.size();

			// Values are joined with tabs and no trailing tab. For example, ["S", "M", "L"]
			// becomes "S\tM\tL", one value stays as it is, and an empty vector gives "".
			for (int i = 0; i < j; i++)
			{
				sb.append((String) values.get(i));
				
				if (i < (j - 1))
				{
					sb.append("\t");
				}
			}
				
			String attributeName = Boolean.TRUE.equals(productTypeAttribute.getEnumeration()) ?
									"enumerationValues" : "defaultValue";

			productTypeAttribute.setCustomAttribute(attributeName, 
					locale, 
					isLocalizable,
					attributeType,
					sb.toString());
				
			
		}

		//
		// process the typesafe default values
		//

		Hashtable defaultValues = productTypeAttribute.getDefaultValues();

		Enumeration hEnum =  defaultValues.keys();

		// Typed default values always use the single form of the type, even for an enumeration
		// attribute.
		attributeType = XMLElement.convertTypeToSingle(attributeType);
		
		while (hEnum.hasMoreElements())
		{
		    String locale = (String) hEnum.nextElement();

		    productTypeAttribute.setCustomAttribute(
		            "defaultValue",
		            locale,	
					isLocalizable,
		            attributeType,
					(String) defaultValues.get(locale));
		    
		}

		XMLLocalizedElement mainUnit = productTypeAttribute.getUnit();

		if (mainUnit != null)
		{
			productTypeAttribute.setCustomAttribute(mainUnit, "unit");
		}
	}
}

/******************************************************************************
* validate all aspects of the product type.
*
* @return true (valid) or false (invalid)
*
* @exception none
****************************************************************************/
protected synchronized boolean checkProductType(ElementProductType aValidateElement)
{
	String name = aValidateElement.getName();

	// A name is required. Every other property below gets a default when it is missing.
	if (name == null)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_NAME_NS");
		return false;
	}

	//
	// complement the productType with default values
	//
	if (aValidateElement.getDomainID() == null)
	{
		aValidateElement.setDomainID(domain.getUUID());
	}

	if (!aValidateElement.isDefault())
	{
		aValidateElement.setDefault("0");
	}
	else if (wNewDefaultProductType)
	{
		logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_MULTIPLE_DEFAULTS",
						new Object[] {name});
		aValidateElement.setDefault("0");
		return false;
	}
	else
	{
		// This flag lives across all elements handled since prepare(). Only the first element
		// marked as default keeps the flag, and every later one is rejected with its default reset
		// to "0".
		wNewDefaultProductType = true;
		aValidateElement.setNewDefault(true);
	}

	//
	// always specialize the basic product type
	//
	
	aValidateElement.setParentID(basicProductTypeID);

	// The UUID must already be set by complementBasicProductTypeAttributes, because it is
	// dereferenced here without a null check.
	if (aValidateElement.getUUID().equals(basicProductTypeID))
	{
	    aValidateElement.setBasicProductType(true);
	}
	
	ProductType productType = aValidateElement.getExistingProductType();

	
	
	//
	// check the product type's custom attributes
	//
	Iterator customAttributeEntries = null;
	Map<String,XMLLocalizedElement> customAttributes = aValidateElement.getCustomAttributes();
	// Without custom attributes a null iterator is passed, and the custom attribute validator
	// decides the outcome.
	if (customAttributes != null)
	{
		customAttributeEntries = customAttributes.entrySet().iterator();
	}
	if (!elementValidatorCustomAttributes.isValid(customAttributeEntries, productType))
	{
		return false;
	}

	// enumerate over all product type attributes which already exist or
	// are new to be created and check their custom attributes

	Enumeration productTypeAttributes = aValidateElement.getAttributes();

	while(productTypeAttributes.hasMoreElements())
	{
		ElementProductTypeAttribute attribute = (ElementProductTypeAttribute) productTypeAttributes.nextElement();

		//
		// check the product attributes custom attributes
		//

		ProductAttribute existingProductAttribute = null;
		
		// check whether a productType exists -> this means the import
		// modifies an existing productType and already defined product type attributes
		if( productType != null )
		{
		     // Attributes are matched by name, so an attribute the existing type lacks is
		     // validated as new against null.
		     existingProductAttribute= productType.getProductAttribute(attribute.getName()); 
		}
				
		customAttributeEntries = null;
		customAttributes = attribute.getCustomAttributes();
		if (customAttributes != null)
		{
			customAttributeEntries = customAttributes.entrySet().iterator();
		}
		if (!elementValidatorCustomAttributes.isValid(customAttributeEntries, existingProductAttribute))
		{
			return false;
		}
	}

	return true;
}

/******************************************************************************
* determine whether a product type attribute is mono or multi valued.
*
* @param aProductType the product type containing attributes
*
* @return none
*
* @exception none
****************************************************************************/
protected void determineProductTypeAttributeTypeAndEnumeration(ElementProductType aProductType)
{
	Enumeration sEnum = aProductType.getAttributes();

	while(sEnum.hasMoreElements())
	{
		ElementProductTypeAttribute productTypeAttribute = (ElementProductTypeAttribute) sEnum.nextElement();

		int singleType = productTypeAttribute.getValueType();
		
		Enumeration valuesEnum = productTypeAttribute.getValues().elements();

		boolean enumeration = false;

		while(valuesEnum.hasMoreElements())
		{
			Vector valueVector = (Vector) valuesEnum.nextElement();

			// if there is MORE than one value, this is INDEED an enumeration

			if (valueVector.size() > 1)
			{
				productTypeAttribute.setEnumeration(true);
				enumeration = true;
				break;
			}
		}

		if (enumeration)
		{
			productTypeAttribute.setDT(XMLElement.convertTypeToMultiple(singleType));
		}
		else
		{
			// The type is always normalised from the value type, so a previously multiple type
			// goes back to single when no locale has more than one value.
			productTypeAttribute.setDT(XMLElement.convertTypeToSingle(singleType));
		}
	}
}

/******************************************************************************
* determine a productType by its reference ID or, if not found, by its
* reference name.
*
* @param aProductType the element representing the product type
*
* @return none
*
* @exception SystemException
****************************************************************************/
public void determineProductType(ElementProductType aProductType) throws SystemException
{
	String refID = aProductType.getRefID();
	String refName = aProductType.getRefName();

	if (refID != null)
	{
		// The ID is tried first. The name lookup runs only when there is no ID or the ID resolves
		// to nothing. With neither key set, the existing product type is left unchanged.
		aProductType.setExistingProductType(productTypeMgr.resolveProductTypeFromID(refID));
	}

	//get it by the alternate key name

	if (aProductType.getExistingProductType() == null && refName != null)
	{
		// The name is resolved only within the import domain.
		aProductType.setExistingProductType(productTypeMgr.getProductTypeByName(refName, domain));
	}
}

/******************************************************************************
* find the attribues to delete for this part of the ER-diagram represented by
* this object.
*
* @param aProductTypeElement element for attribute update
* @param aProductType existing product type of product attribute
*
* @return none
*
* @exception SystemException
****************************************************************************/
protected void findAttributeDeleteCanditates(ElementProductType aProductTypeElement, 
										 	ProductType aProductType) 
	throws SystemException
{
	// Without an existing product type there is nothing to compare, so no candidates are
	// collected.
	if (aProductType == null)
	{
		return;
	}
	
	HashSet elementPTAttributeNames = new HashSet();
	Enumeration pTNameEnum = aProductTypeElement.getAttributeNames();
	
	while( pTNameEnum.hasMoreElements() )
	{
		elementPTAttributeNames.add(pTNameEnum.nextElement());	
	}
	
	Iterator attributeIter = aProductType.createProductAttributesIterator();

	while(attributeIter.hasNext())
	{
		ProductAttribute pA =  (ProductAttribute) attributeIter.next();

		if (elementPTAttributeNames.contains(pA.getName()))
		{
			ArrayList dCans = aProductTypeElement.getDeleteCandidates();
			dCans.add(pA.getUUID());
		}
	}
}

/******************************************************************************
* release the tracking elements. This method is important to release the
* contents of objects hold reference to PMO's. otherwise these objects will
* remain alive in the main memory.
*
* @return true (continue processing) or false (error occured)
*
* @exception none
****************************************************************************/
public boolean finish()
{
	// release all managers in order to support the GC

	domain = null;
	// After finish() the managers are gone, so prepare() must run again before isValid() is used.
	productTypeMgr = null;
	productMgr = null;
	basicProductType = null;
	
	return true;
}

}
