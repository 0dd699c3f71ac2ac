package com.cyrinor.beehive.xcs.dbinit.preparer.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttributeNameNotUniqueException;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeNameNotUniqueException;

/**
 * This is a preparer class {@link Preparer}. This preparer create/prepare a
 * ProductType with the names "Basic". This ProductType can be used as default
 * ProductType for the Product or better say this ProductType must be set as
 * default with setDefaultProductType() of the manager ProductTypeMgr. This
 * ProductType have the following attributes: <br/> <br/> name,
 * shortDescription, longDescription
 * 
 * 
 */
public class PrepareBasicProductType extends Preparer
{
	/**
	 * Each manager is looked up by its simple class name in prepare(), so these fields stay null
	 * until prepare() runs.
	 */
	ProductTypeMgr productTypeManager;

	LocaleMgr localeMgr;

	NamingMgr registry;

	DomainMgr domainManager;

	int integerTypeID;

	int stringTypeID;

	int doubleTypeID;

	LocaleInformation leadLocale;

	/**
	 * Creates the basic product type in the system domain.
	 * 
	 * @return true
	 * @throws SystemException
	 */
	public boolean prepare() throws SystemException
	{
		registry = NamingMgr.getInstance();
		localeMgr = (LocaleMgr) registry.lookupManager(LocaleMgr.class.getSimpleName());
		productTypeManager = (ProductTypeMgr) registry.lookupManager(ProductTypeMgr.class.getSimpleName());
		domainManager = (DomainMgr) registry.lookupManager(DomainMgr.class.getSimpleName());

		integerTypeID = 1;
		stringTypeID = 3;
		doubleTypeID = 2;

		// This must be set before createBasicProductType, which reads the field for the display
		// name and every default value.
		leadLocale = localeMgr.getLeadLocale();
		Domain sysDomain = domainManager.getSystemDomain();
		// The type is created only in the system domain; no other domain is handled here. A database
		// initialised before keeps its type.
		if (productTypeManager.getProductTypeByName("Basic", sysDomain) == null)
		{
			createBasicProductType(sysDomain);
		}

		// Always true; failures reach the caller only as a SystemException.
		return true;
	}

	/**
	 * Creates the BasicProductType and set it as default for a domain.
	 * 
	 * @param domain
	 * @return basicProductType
	 * @throws SystemException
	 */
	private ProductType createBasicProductType(Domain domain) throws SystemException
	{
		// prepare() calls this only where the domain holds no type of the name; a type of the name
		// made meanwhile hits the name-uniqueness check and ends in a SystemException.
		String basicTypeName = "Basic";
		ProductType basicProductType;
		try
		{
			basicProductType = productTypeManager.createProductType(basicTypeName, null, domain);
		}
		catch (ProductTypeNameNotUniqueException ptex)
		{
			throw new SystemException(ptex.getMessage());
		}
		// The type becomes the domain default before any attribute exists, so attribute creation
		// below no longer changes which type is default.
		productTypeManager.setDefaultProductType(basicProductType, domain);
		// Display name and attribute defaults are set only for the lead locale; other locales get
		// no value here.
		basicProductType.setDisplayName(basicTypeName, leadLocale);

		ProductAttribute nameAttribute;
		boolean attributeLocalized = true;
		try
		{
			// All three attributes are localized string attributes; a duplicate attribute name
			// turns into a SystemException with the original message.
			nameAttribute = 
				productTypeManager.createProductAttribute("name", attributeLocalized, stringTypeID, basicProductType); //$NON-NLS-1$
		}
		catch (ProductAttributeNameNotUniqueException paex)
		{
			throw new SystemException(paex.getMessage());
		}
		nameAttribute.setDefaultStringValue("aName", leadLocale); //$NON-NLS-1$

		ProductAttribute shortDescriptionAttribute;
		attributeLocalized = true;
		try
		{
			shortDescriptionAttribute = 
				productTypeManager.createProductAttribute("shortDescription", attributeLocalized, stringTypeID, //$NON-NLS-1$
					basicProductType);
		}
		catch (ProductAttributeNameNotUniqueException paex)
		{
			throw new SystemException(paex.getMessage());
		}
		shortDescriptionAttribute.setDefaultStringValue("aShortDescription", //$NON-NLS-1$
			leadLocale);

		ProductAttribute longDescriptionAttribute;
		attributeLocalized = true;
		try
		{
			longDescriptionAttribute = 
				productTypeManager.createProductAttribute("longDescription", attributeLocalized, stringTypeID, //$NON-NLS-1$
					basicProductType);
		}
		catch (ProductAttributeNameNotUniqueException paex)
		{
			throw new SystemException(paex.getMessage());
		}
		longDescriptionAttribute.setDefaultStringValue("aLongDescription", //$NON-NLS-1$
			leadLocale);

		Logger.debug(this, "BasicProductType created for domain {}", domain.getDomainName()); //$NON-NLS-1$
		return basicProductType;
	}

}
