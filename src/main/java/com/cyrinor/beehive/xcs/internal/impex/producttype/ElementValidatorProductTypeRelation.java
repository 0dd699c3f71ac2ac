package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.jdbc.DatabaseDate;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO;

/**
 * This validator resolves the relations between the product types. 
 *
 */
public class ElementValidatorProductTypeRelation extends ElementValidator
{
	/**
	 * Current domain
	 */
	protected Domain domain = null;
	/**
	 * Current product type manager
	 */
	protected ProductTypeMgr productTypeMgr = null;
	
	/**
	 * ID of the basic product type
	 */	
	protected String basicProductTypeID = null;	
	
	
	private DomainMgr domainMgr = null;
	
		
	/**
	 * Creates a new ElementValidatorProductTypeRelation
	 */         	
	public ElementValidatorProductTypeRelation()
	{
		super();
	}
	
	
	/**
	 * Prepare the validator.
	 * 
	 * @param Controller the controller with all parameters for the import
	 * @return true if the initialization was successful and false otherwise
	 */
	public boolean prepare(Controller controller)
	{
		ProductType basicProductType;

		if(!super.prepare(controller))
			return false;
	
		try
		{   
			NamingMgr registry = NamingMgr.getInstance();	

			productTypeMgr = (ProductTypeMgr) registry.lookupManager("ProductTypeMgr");
            
			domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");

			domain = domainMgr.getDomainByName(controller.getDomainName());
            
            
			basicProductType = productTypeMgr.getBasicProductType();
			
			if ( basicProductType != null )
			{
				basicProductTypeID = basicProductType.getUUID();
			}
			else
			{
				logger.logMessage(
												  ImpexLogger.LOG_ERROR,
												  "xcs.impex.ElementValidatorProductTypeRelation_E_PREPARE",
												  new Object[] { "No basic product type provided by the system" } );
				return false;				
			}
			
			return true;
		}
		catch(SystemException se)
		{
			logger.logMessage(
												  ImpexLogger.LOG_ERROR,
												  "xcs.impex.ElementValidatorProductType_E_PREPARE",
			  									  new Object[] { se.getMessage()});
			return false;
		}
	}
	
	
	/**
	 * Determines, if an element is valid according to the import mode and updates the element,
	 * if its validation needs to take more time.
	 *
	 * @param element Element, that should be validated
	 * @return true, if the Element is valid for being imported
	 * 			false otherwise
	 */
	@Override
	public boolean isValid(Element validateElement)
	{
		// The element must be an ElementProductTypeRelation; any other element type fails here
		// with a ClassCastException.
		ElementProductTypeRelation productTypeRelation = (ElementProductTypeRelation)validateElement;
		int importMode = productTypeRelation.getImportMode();

		// Modes 4, 2, 16 and 32 look up the existing type and its parent. Modes 1 and 8 are
		// accepted without any lookup and leave the bulk flag untouched. Any other value is logged
		// and rejected.
		switch (importMode)
		{
			case ImportMode.INITIAL :
				return isValidForInitialMode(productTypeRelation);
			case ImportMode.IGNORE :
				return isValidForIgnoreMode(productTypeRelation);
			case ImportMode.REPLACE :
				return isValidForReplaceMode(productTypeRelation);
			case ImportMode.UPDATE :
				return isValidForUpdateMode(productTypeRelation);
			case ImportMode.OMIT :
				return true;
			case ImportMode.DELETE :
				return true;
			default :
				logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductType_E_IMPORTMODE", new Object[] { String.valueOf(importMode) });
				return false;
		}
	}


	/**
	 * Called by {@link #isValid(Element)} when the element that is validated must fullfill requirements of the notation in "initial" mode.
	 * Initial mode implies ignoring all changes made by the producture.
	 * 	- insert product-type if no product-type by key exists
	 * 
	 * @param element Element that should be validated
	 * @return true if the Element is valid for being imported 
	 *         false otherwise
	 */
	protected boolean isValidForInitialMode(ElementProductTypeRelation productTypeRelation)
	{
		// The parent is resolved outside the try block, before the key lookup. When it resolves to
		// the basic product type, the element is accepted as an insert and no existing type is
		// looked up.
		detectProductTypeParent(productTypeRelation);
			
		if ( basicProductTypeID.equals( productTypeRelation.getUpdateParentID() ) )
		{
			productTypeRelation.setBulkFlag(false);
			return true;
		}

		try
		{	
			// name is the key for validation
			productTypeRelation.setRefName(productTypeRelation.getName());
			// The lookup result is stored on the element, but initial mode accepts the element
			// whether or not a type was found, and sets no bulk flag on this path.
			determineProductType(productTypeRelation);

			// always insert product type
			return true;			 
		}
		catch(SystemException rex)
		{
			logger.logMessage( ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductTypeRelation_E_VALIDATE", new Object[]{ rex.getMessage(), logger.getStackTrace(rex) });
			return false;			
		}
	}


	/**
	 * Called by {@link #isValid(Element)} when the element that is validated must fullfill requirements of the notation in "ignore" mode.
	 * Ignore mode implies ignoring all changes made by the producture(here an insert).
	 * 	- update product-type if product-type by key exists and last-modified is unchanged 
	 * 
	 * @param element Element that should be validated
	 * @return true if the Element is valid for being imported 
	 *         false otherwise
	 */	
	protected boolean isValidForIgnoreMode (ElementProductTypeRelation productTypeRelation)
	{
		try 
		{
			detectProductTypeParent(productTypeRelation);	

			// name is the key for validation
			productTypeRelation.setRefName(productTypeRelation.getName());
			// Setting refName from the name child replaces any name attribute read from the
			// product-type tag. A refid still takes precedence in determineProductType.
			determineProductType(productTypeRelation);

			ProductTypePO existingProductType = (ProductTypePO)productTypeRelation.getExistingProductType();

			// No stored type matches refid or name, so this is an insert (bulk flag false).
			if ( existingProductType == null )
			{
				productTypeRelation.setBulkFlag(false);
				return true;
			}

			// basic product type can not be updated
			if ( basicProductTypeID.equals( existingProductType.getUUID() ) ) 
			{
				productTypeRelation.setBulkFlag(false);
				return true;			 
			}

			// A stored type whose last-modified time is not close to the import date is left
			// unchanged. If it has no last-modified value, a warning is logged and the update goes
			// ahead.
			if ( !existingProductType.getLastModifiedNull() )
			{				
				// The stored application-server date is converted to a database date, so both
				// sides of the comparison use the database clock.
				if ( !importDate.isCloseTo(DatabaseDate.convertAppServerDate2DBDate(existingProductType.getLastModified())) )
				{
					productTypeRelation.setBulkFlag(false);
					return true;			
				}
			}
			else
			{
				logger.logMessage(ImpexLogger.LOG_WARN,"xcs.impex.ElementValidatorProductTypeRelation_W_IM_LASTMODIFIED_CNG", new Object[]{ existingProductType.getUUID() });
			}

			// if we reach this code we can update
			productTypeRelation.setBulkFlag(true);	
			return true;
			
		}
		catch(SystemException rex)
		{
			logger.logMessage( ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductTypeRelation_E_VALIDATE", new Object[]{ rex.getMessage(), logger.getStackTrace(rex) });
			return false;				
		}
	}

	
	/**
	 * Called by {@link #isValid(Element)} when the element that is validated must fullfill requirements of the notation in "replace" mode.
	 * Replace mode implies canceling all changes made by the producture and
	 * simply "replacing" the element with itself when the key already exists.
	 *  - insert product-type if key does not exist
	 *  - update product-type if key does exist
	 * 
	 * @param element Element that should be validated
	 * @return true if the Element is valid for being imported 
	 *         false otherwise
	 */
	protected boolean isValidForReplaceMode(ElementProductTypeRelation productTypeRelation)
	{
		try
		{	
			detectProductTypeParent(productTypeRelation);

			// name is the key for validation
			productTypeRelation.setRefName(productTypeRelation.getName());
			determineProductType(productTypeRelation);

			// Unlike ignore mode, replace mode checks no last-modified date. Every existing type
			// except the basic one is updated.
			ProductTypePO existingProductType = (ProductTypePO)productTypeRelation.getExistingProductType();

			if ( existingProductType == null )
			{
				productTypeRelation.setBulkFlag(false);
				return true;
			}
			
			// basic product type can not be updated
			if ( basicProductTypeID.equals( existingProductType.getUUID() ) ) 
			{
				productTypeRelation.setBulkFlag(false);
				return true;			 
			}

			// if we reach this code we can update
			productTypeRelation.setBulkFlag(true);
			return true;
		}
		catch(SystemException rex)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductTypeRelation_E_VALIDATE", new Object[]{ rex.getMessage(), logger.getStackTrace(rex) });
			return false;				
		}
	}


	/**
	 * Called by {@link #isValid(Element)} when the element that is validated must fullfill requirements of the notation in "update" mode.
	 * Update mode behaves just like Replace mode but is included in the the notation for completion, following the pattern:
	 *  - insert product-type if key does not exist
	 *  - update product-type if product-type by key do exist
	 * 
	 * @param element Element that should be validated
	 * @return true if the Element is valid for being imported 
	 *         false otherwise
	 */
	protected boolean isValidForUpdateMode (ElementProductTypeRelation productTypeRelation)
	{
		// Update mode delegates fully, so any change to replace mode changes update mode too.
		return isValidForReplaceMode(productTypeRelation);
	}
	

	/**
	 * Evaluate the parent of the product type
	 * If there is no parent, the parent of this type is set to 'basic product type'
	 * 
	 * @param productTypeRelation current product type relation
	 */	
	protected void detectProductTypeParent(ElementProductTypeRelation productTypeRelation)
	{
		// The parent is chosen in this order: parent refid, then parent name within the parent
		// domain, then the basic product type.
		String parentID = productTypeRelation.getParentID();
		String parentDomainName = productTypeRelation.getParentDomainName();
				
		try
		{
			if ( parentID != null )
			{
				// The basic type's ID is accepted without a lookup.
				if ( parentID.equals( basicProductTypeID ) )
				{
					productTypeRelation.setUpdateParentID(basicProductTypeID);
					return;
				}
				
				ProductType existingProductType = productTypeMgr.resolveProductTypeFromID(parentID);				
				// Visibility is checked against the import domain, not the parent's domain.
				if ( existingProductType != null && productTypeMgr.isProductTypeVisible(existingProductType, domain) )
				{
					productTypeRelation.setUpdateParentID(parentID);
					return;
				}
				
				// When a refid is given but is unknown or not visible, the parent falls back to
				// the basic type. The parent name is not tried in that case.
				productTypeRelation.setUpdateParentID(basicProductTypeID);
				logger.logMessage(ImpexLogger.LOG_WARN,"xcs.impex.ElementValidatorProductTypeRelation_W_PARENTID_ILL", new Object[]{ parentID });
				return;				
			}
			else
			{				
				Domain parentDomain = null;
				
				// Without a domain attribute, the parent name is looked up in the import domain.
				if ( parentDomainName != null )
					parentDomain	= domainMgr.getDomainByName( parentDomainName );
				else
					parentDomain	= domain;

				String parentName = productTypeRelation.getParentName();
				
				if ( parentName != null )
				{
					ProductType existingProductType = productTypeMgr.getProductTypeByName( parentName, parentDomain );
					
					if ( existingProductType != null && productTypeMgr.isProductTypeVisible(existingProductType, domain) )
					{
						productTypeRelation.setUpdateParentID( existingProductType.getUUID() );
						return;
					}
					
					// After this warning, control falls through to the basic-type default below.
					logger.logMessage(ImpexLogger.LOG_WARN,"xcs.impex.ElementValidatorProductTypeRelation_W_PARENT_ILL", new Object[]{ productTypeRelation.getName(), parentName, parentDomain.getDomainName() });
					
				}
			}				
				
			// Reached when neither a parent refid nor a parent name is given, or when the name
			// could not be resolved to a visible type.
			productTypeRelation.setUpdateParentID(basicProductTypeID);
		}
		catch(SystemException rex)
		{
			// On a lookup failure this call sets no update parent ID. The exception is logged and
			// not rethrown.
			logger.logMessage( ImpexLogger.LOG_ERROR,"xcs.impex.ElementValidatorProductTypeRelation_E_VALIDATE", new Object[]{ rex.getMessage(), logger.getStackTrace(rex) });				
		}						
	}
	
	
	/**
	 * Method retrieves the existingproduct type from the element with 
	 * the reference mechanisms(UUID,name) defined in the element
	 * 
	 * @param productTypeRelation current product type relation
	 * @exception SystemException is thrown on framework failures
	 */
	public void determineProductType(ElementProductTypeRelation productTypeRelation) throws SystemException
	{
		// The refid takes precedence. The name is used only when there is no refid or the refid
		// resolves to nothing.
		String uuid = productTypeRelation.getRefID();
		String name = productTypeRelation.getRefName();

		if ( uuid != null )
			productTypeRelation.setExistingProductType(	productTypeMgr.resolveProductTypeFromID(uuid) );

		if ((productTypeRelation.getExistingProductType() == null) && (name != null)){

			// Name lookups are limited to the import domain.
			productTypeRelation.setExistingProductType( productTypeMgr.getProductTypeByName(name,domain));
		}

	}		
			
	
	/**
	 * Called to let the validator clean up instances within local member variables.
	 *
	 * @return    <CODE>true</CODE> if no errors occurred; <CODE>false</CODE> otherwise
	 */
	@Override
	public boolean finish()
	{
		// After this the validator needs prepare() again before it can be reused.
		domain = null;
		productTypeMgr = null;

		return true;
	}		
}
