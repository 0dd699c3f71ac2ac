package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.ElementValidatorCustomAttributes;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLRUCache;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOAlternateKey;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOKey;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Element validator for import of category relations for the XCS object model.
 */
public class ElementValidatorCatalogCategoryRelation extends ElementValidator
{
    // members
    protected static final String        NAME_DISPLAY_NAME = "displayName";    //$NON-NLS-1$
    protected static final String        NAME_DESCRIPTION  = "description";    //$NON-NLS-1$
    private DomainMgr                    domainMgr;
    protected CatalogMgr                 catalogMgr;
    protected Domain                     currentDomain;
    /**
     * One instance is created per validator and prepared together with it in prepare.
     */
    protected ElementValidatorCustomAttributes      elementValidatorCustomAttributes = new ElementValidatorCustomAttributes(); 
    protected CatalogCategoryLRUCache    categoryCache;
    protected CatalogCategoryLinkPOFactory           cclHome;
    protected ImportPermissionMgr        importPermissionMgr;

    // constants
    protected static final String        CCL_SOURCE_CATEGORY_ID = "sourceCategoryID"; //$NON-NLS-1$
    protected static final String        CCL_TARGET_CATEGORY_ID = "targetCategoryID"; //$NON-NLS-1$
    
    private boolean                      ignoreNewOnUpdate;
    
    /**
     * Overwrites the method in super class.<br>
     * Prepares this element validator for a validation by:
     * - retrieving manager and factory instances
     * - retrieving an instance of the catalog category LRU cache<br>
     * - retrieving the current repository
     * @param aController
     * @return boolean
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean prepare(Controller aController)
    {
        // The inherited controller is read below, so the superclass must prepare it first; if that
        // fails, nothing here is set.
        if (!super.prepare(aController))
        {
            return false;
        }
        try
        {
            // retrieve manager and factory instances
            NamingMgr registry = NamingMgr.getInstance();

            domainMgr = (DomainMgr) registry.lookupManager("DomainMgr"); //$NON-NLS-1$

            // The controller's domain is the fallback for category name lookups and link domains,
            // and the scope for update-mode remove marking.
            currentDomain = domainMgr.getDomainByName(controller.getDomainName());

            this.catalogMgr  = (CatalogMgr) registry.lookupManager("CatalogMgr"); //$NON-NLS-1$
            cclHome = (CatalogCategoryLinkPOFactory) registry.lookupFactory(CatalogCategoryLinkPO.class);

            //prepare custom attribute validator
            elementValidatorCustomAttributes.prepare( aController);
        }
        catch (SystemException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_PREPARE", //$NON-NLS-1$
                            new Object[]{e.getMessage()});
            // On failure the managers stay unset, and the caller must not go on to validate.
            return false;
        }

        // retrieve an instance of the catalog category LRU cache
        categoryCache = CatalogCategoryLRUCache.getInstance();

        // create import permission mgr
        importPermissionMgr = new ImportPermissionMgr( controller.getImpexAuthority(), currentDomain);

        // This is only read in update mode and defaults to false when the preference is not set.
        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);
        
        return true;
    }
    
    /**
     * Checks whether the parsed element is a valid category relation<br>
     * depending on the current import mode.
     * @param validateElement
     * @return boolean
     */
    public boolean isValid(Element validateElement)
    {
        int          importMode;
        // Only relation elements are accepted. The cast sits before the try block, so its
        // exception is not logged by this method.
        ElementCatalogCategoryRelation categoryRelation = (ElementCatalogCategoryRelation)validateElement;
        importMode = categoryRelation.getImportMode();
        try
        {
            switch ( importMode )
            {
                // Modes 1 and 8 accept the element without resolving its source, parent or links.
                case ImportMode.OMIT:
                    return true;

                case ImportMode.IGNORE:
                    return isValidForIgnoreMode( categoryRelation);

                case ImportMode.INITIAL:
                    return isValidForInitialMode( categoryRelation);

                case ImportMode.DELETE:
                    return true;

                case ImportMode.REPLACE:
                    return isValidForReplaceMode( categoryRelation);

                case ImportMode.UPDATE:
                    return isValidForUpdateMode( categoryRelation);

                // An unknown mode is logged and falls through to the final false.
                default:
                    // unknown import mode
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_IMPORTMODE", //$NON-NLS-1$
                                           new Object[]{String.valueOf(importMode)});
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception during resolution, including database errors, rejects the element
            // after logging its message and stack trace.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_VALIDATE", //$NON-NLS-1$
                    new Object[]{
                    e.getMessage(), logger.getStackTrace(e)});
        }

        return false;
    }
    /**
     * Validates a category relation for the initial import mode. The specified category relation is
     * valid if the source category can be resolved and all category links could be validated.
     * @param categoryRelation
     *            catalog category relation object to validate
     * @return boolean
     *            <br>true, if the parsed category relation is a valid relation, false otherwise
     *
     * @exception SystemException
     *                database access failed
     */
    protected boolean isValidForInitialMode(ElementCatalogCategoryRelation categoryRelation) throws SystemException
    {
        CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();

        // 3.1) resolve catalog category relation source point
        if (!resolveSourcePoint( source))
        {
            return false;
        }
        // if the relation target is no root category the parent catalog category reference should be valid
        if (!source.getRelatedCatalogCategory().isRootCategory())
        {
            // The result is not checked: an unresolvable parent only logs an error and clears the
            // reference, and the relation stays valid.
            resolveParentCatalogCategory(categoryRelation);
        }

        // 3.3) resolve catalog category links
        if (!resolveCatalogCategoryLinks(categoryRelation, false))
        {
            return false;
        }

        return true;
    }

    /**
     * Validates a category relation for the import mode IGNORE.
     * @param categoryRelation
     *    catalog category relation object to validate
     * @return boolean
     *    <br>true, if the parsed category relation is a valid relation, false otherwise
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            on internal error
     */
    protected boolean isValidForIgnoreMode( ElementCatalogCategoryRelation categoryRelation) throws SystemException
    {
        CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();

        // 3.1) resolve catalog category relation source point
        if (!resolveSourcePoint( source))
        {
            return false;
        }

        // The cast gives access to the last-modified null flag, which the category interface alone
        // does not offer.
        CatalogCategoryPO category = (CatalogCategoryPO) source.getRelatedCatalogCategory();

        // check for modifications in target system
        if ( !category.getLastModifiedNull())
        {
            // determine date of last file import
            Date lastModifiedDate = category.getLastModified();
            // This is the time of the last file import, compared against the category's own
            // modification time.
            Date importedDate     = importDate.getImportDate().getTime();

            // if the category was modified after the import date, the data was modified outside of the import file
            if ( lastModifiedDate.compareTo( importedDate) > 0 )
            {
                // do not import this category
                categoryRelation.setBulkFlag( false);
                return true;
            }
        }
        else
        {
            // With no last-modified value the category cannot be judged, so a warning is logged
            // and validation goes on as if it were unmodified.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorCatalogCategoryRelation_W_IM_LASTMODIFIED_CNG", //$NON-NLS-1$
                                   new Object[] { category.getUUID() });
        }

        // if the relation target is no root category the parent catalog category reference should be valid
        if (!category.isRootCategory())
        {
            resolveParentCatalogCategory(categoryRelation);
        }

        // 3.3) resolve catalog category links
        if (!resolveCatalogCategoryLinks(categoryRelation, true))
        {
            return false;
        }

        return true;
    }

    /**
     * Validates a category relation for the import mode REPLACE. The specified category relation is
     * valid if the source category can be resolved and all category links could be validated.
     * @param categoryRelation
     *    catalog category relation object to validate
     * @return boolean
     *    <br>true, if the parsed category relation is a valid relation, false otherwise
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected boolean isValidForReplaceMode( ElementCatalogCategoryRelation categoryRelation) throws SystemException
    {
        CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();

        // 3.1) resolve catalog category relation source point
        if (!resolveSourcePoint( source))
        {
            return false;
        }

        // if the relation target is no root category the parent catalog category reference should be valid
        if (!source.getRelatedCatalogCategory().isRootCategory())
        {
            resolveParentCatalogCategory(categoryRelation);
        }

        // 3.3) resolve catalog category links
        if (!resolveCatalogCategoryLinks(categoryRelation, true))
        {
            return false;
        }

        return true;
    }

    /**
     * Validates a category relation for the import mode UPDATE. The specified category relation is
     * valid if the source category exists and all category links could be validated.<br>
     * If the source category cannot be resolved and new items are ignored on update,
     * the relation is skipped.
     * @param categoryRelation
     *    catalog category relation object to validate
     * @return boolean
     *    <br>true, if the parsed category relation is a valid relation, false otherwise
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected boolean isValidForUpdateMode( ElementCatalogCategoryRelation categoryRelation) throws SystemException
    {
        CatalogCategoryRelationSourcePoint source = categoryRelation.getSourcePoint();

        // 3.1) resolve catalog category relation source point
        if (!resolveSourcePoint( source))
        {
            // This comes from the "UpdateIgnoreNew" preference read in prepare, which defaults to
            // false.
            if (ignoreNewOnUpdate)
            {
                // do not import this category relation
                categoryRelation.setBulkFlag( false);
                return true;
            }
            return false;
        }

        // if this relation target is no root category the parent catalog category reference should be valid
        if (!source.getRelatedCatalogCategory().isRootCategory())
        {
            resolveParentCatalogCategory(categoryRelation);
        }

        // 3.3) resolve catalog category links
        if (!resolveCatalogCategoryLinks(categoryRelation, true))
        {
           return false;
        }
        // 3.4) mark the "to be removed" links
        if (!categoryRelation.getElementCatalogCategoryLinks().isEmpty())
        {
            setUpdatedCatalogCategoryLinksForRemove( categoryRelation);
        }

        return true;
    }
    /**
     * Tries to resolve the parent catalog category part of the specified catalog category relation
     * by retrieving the object for the ID/name of the relation's parent catalog category endpoint.<br>
     * If no parent is specified a warning is logged; if it cannot be resolved an error is logged
     * and the parent reference is cleared.
     * @param categoryRelation
     *    the catalog category relation for that the parent reference must be resolved
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *    access to persistent storage failed
     */
    protected void resolveParentCatalogCategory( ElementCatalogCategoryRelation categoryRelation) throws SystemException
    {
        CatalogCategoryRelationEndPoint parentCC = categoryRelation.getParentCatalogCategory();

        // if the parent catalog category isn't specified in the information model,
        // there's no need to resolve it, but a warning is logged
        if ( parentCC == null)
        {
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorCatalogCategory_W_PARENT_NS", //$NON-NLS-1$
                    new Object[]
                               {
                                  categoryRelation.getSourcePoint().getID(), categoryRelation.getSourcePoint().getName(),
                                  categoryRelation.getSourcePoint().getDomainName()
                               });
            // A missing parent is only a warning; the relation is still processed.
            return;
        }
        // check if the ID/Name corresponds to an accessible catalog category object
        if (!resolveCatalogCategoryRelationEndPoint( parentCC))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_PARENT_CC_ILL", //$NON-NLS-1$
                                   new Object[]{
                                       categoryRelation.getSourcePoint().getID(),
                                       categoryRelation.getSourcePoint().getName(),
                                       categoryRelation.getSourcePoint().getDomainName()
                                   });
            // Clearing the reference keeps the unresolved parent data away from later processing.
            // The element itself is not rejected.
            categoryRelation.setParentCatalogCategory(null);
        }
    }
    /**
     * Resolves the CatalogCategoryLinks of this category relation. Resolving a category link means:
     * - resolving the target category reference<br>
     * - resolving the link type, position and domain<br>
     * - validating the custom attributes<br>
     * - optionally complementing attributes from the existing database object.<br>
     * Links whose target cannot be resolved are removed from the relation.
     * @param categoryRelation
     *    the category relation whose catalog category links to resolve
     * @param copyExistingORMObjectAttributes
     *    whether attributes of an existing link should be complemented
     * @return false, if the custom attributes of a link are invalid, true otherwise
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *    database access failed
     */
    protected boolean resolveCatalogCategoryLinks( ElementCatalogCategoryRelation categoryRelation,
                                               boolean copyExistingORMObjectAttributes)
    throws SystemException
    {
        List   links = categoryRelation.getElementCatalogCategoryLinks();
        int numLinks = links.size();
        ElementCatalogCategoryLink      link;
        CatalogCategoryLink       categoryLinkBean;
        CatalogCategoryRelationSourcePoint sourceCategory;

        TypeCodeDefinition typeCodeDefinition; 
        
        // check every contained catalog category link
        for (int i = 0; i < numLinks; i++)
        {
            // 1. check for valid category behind
            link = (ElementCatalogCategoryLink)links.get(i);
            
            // copy display name and description to custom attributes
            replicateCategoryAttributes( link);

            // Resolving the end point also overwrites its ID with the category UUID. The later
            // semantic key lookup and update-mode remove marking therefore work even when the file
            // gave only a name.
            if (resolveCatalogCategoryRelationEndPoint( link.getCatalogCategoryRelationEndPoint()))
            {
                //set type of category link
                typeCodeDefinition = setTypeCode( link, null, categoryRelation.getSourcePoint());
                
                // look up an existing category link
                categoryLinkBean = determineCatalogCategoryLink(link, categoryRelation.getSourcePoint(), link.getCatalogCategoryRelationEndPoint(), typeCodeDefinition);

                // 2. check the link position attribute
                resolveCatalogCategoryLinkPosition(link, categoryLinkBean);

                // copy persistent object attributes from xml to existing link, otherwise for new 
                // links to the xml attributes
                complementPersistentObjectAttributes(link, categoryLinkBean);
                
                // determine catalog category link domain
                Domain cclDomain = determineCatalogCategoryLinkDomain(link, categoryRelation.getSourcePoint());
                
                // set category link domain id
                link.setDomainID(cclDomain.getDomainID());
                
                // validate custom attributes
                Iterator<Map.Entry<String,XMLLocalizedElement>> attributesIterator = link.getCustomAttributes().entrySet().iterator();
                if (!elementValidatorCustomAttributes.isValid(attributesIterator, categoryLinkBean))
                {
                    // Validation stops at the first link with invalid custom attributes. Earlier
                    // links already carry their resolved IDs, type codes and domain IDs, and later
                    // links are left unprocessed.
                    return false;
                }
                
                // Initial mode passes false here, while ignore, replace and update modes pass
                // true.
                if (copyExistingORMObjectAttributes)
                {
                    // complement only internal category link attributes coming from existing DB object 
                    complementEOAttributes(link, categoryLinkBean, DBTableCatalogCategoryLink.getInstance());
                }
            }
            else
            {
                sourceCategory = categoryRelation.getSourcePoint();
                String sourceAsStr = (sourceCategory != null ? sourceCategory.getName() : null);
                String targetAsStr = link.getCatalogCategoryRelationEndPoint().getName();
                // category not found,  log error and remove from list
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_LINKTGT_ILL",   //$NON-NLS-1$
                                       new Object[] { sourceAsStr, targetAsStr });
                // Removing by index shifts the later links down one place, so numLinks and i are
                // both decremented and the same index is checked again. For example, with three
                // links and index 1 removed, the former third link is checked next at index 1.
                // Because i is an int, List.remove(int) removes by position, not by value.
                links.remove( i);
                numLinks--;
                i--;
            }
        }
        return true;
    }

    /**
     * Sets for the "to be removed" category links the <code>RemoveFromDatabase</code> attribute to true.<br>
     * Links that do not exist in the database are skipped.
     *
     * @param categoryRelation
     *    the category relation whose catalog category links to resolve
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *    access to persistent storage failed
     */
    protected void setUpdatedCatalogCategoryLinksForRemove( ElementCatalogCategoryRelation categoryRelation)
    throws SystemException
    {
        String sourceID =  categoryRelation.getSourcePoint().getID();

        String targetID;
        List links = categoryRelation.getElementCatalogCategoryLinks(); 
        ElementCatalogCategoryLink link;
        int numLinks = links.size();
        int typeCode;
        CatalogCategoryLink categoryLinkBean;
        for (int i = 0; i < numLinks; i++)
        {
            link = (ElementCatalogCategoryLink)links.get(i);
            targetID = link.getCatalogCategoryRelationEndPoint().getID();
            typeCode = link.getTypeCodeInt();
            if (link.isIncomingLink())
            {
                // check if link exists in database
                CatalogCategoryLinkPOAlternateKey linkKey = new CatalogCategoryLinkPOAlternateKey(targetID, sourceID, currentDomain.getUUID(), typeCode);
                categoryLinkBean = (CatalogCategoryLink)cclHome.getObjectByAlternateKey(linkKey);
            }
            else
            {
                // check if link exists in database
                CatalogCategoryLinkPOAlternateKey linkKey = new CatalogCategoryLinkPOAlternateKey(sourceID, targetID, currentDomain.getUUID(), typeCode);
                categoryLinkBean = (CatalogCategoryLink)cclHome.getObjectByAlternateKey(linkKey);
            }
            if ( categoryLinkBean == null)
            {
                // A link not found in the database is skipped, and the links after it are still
                // checked.
                continue;
            }
            // Only links already in the database get this flag.
            link.setRemoveFromDatabase( true);
        }
    }
    /**
     * Tries to resolve the source catalog category point within the context of a catalog category relation.<br>
     * The category is looked up by ID first, then by name and finally by reference name,<br>
     * each name within the given domain or the current domain.<br>
     * The related catalog category is set as relation source point related catalog category and the ID is overwritten by the ID from the related category.
     * @param sourcePoint
     *    the category relation source point containing name and ID information
     * @return boolean
     *    indicating, if a valid catalog category could be found
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *    access to persistent storage failed
     */
    @SuppressWarnings("deprecation")
    protected boolean resolveSourcePoint( CatalogCategoryRelationSourcePoint sourcePoint) throws SystemException
    {
        CatalogCategory category = null;

        // determine the ID of the related catalog category, if one is set
        String uuid       = sourcePoint.getID();
        String refName   = sourcePoint.getRefName();
        String name       = sourcePoint.getName();
        String domainName = sourcePoint.getDomainName();
        // if no ID, name or reference name is specified, the source point can't be resolved
        if ((uuid == null) && (refName == null) && (name == null))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_SRCPOINT_NOT_SPECIFIED"); //$NON-NLS-1$
            return false;
        }
        // if an ID is set, try to get the related catalog category
        if (uuid != null)
        {
            category = lookupCatalogCategoryByUUID( uuid);
        }
        // check if the referenced name is still unknown
        if ((category == null) && (name != null))
        {
            // try to get the related catalog category
            category = lookupCatalogCategoryByName( name, domainName);
        }
        if ((category == null) && (refName != null))
        {
            // try to get the related catalog category
            category = lookupCatalogCategoryByName( refName, domainName);
        }
        // check that the catalog category is found
        if (category != null)
        {
            // set the relation source point ID for value completion
            uuid = category.getUUID();
            // The file's ID is replaced by the stored UUID. The link type errors, semantic key and
            // remove marking then refer to the real category.
            sourcePoint.setID(uuid);
            // set the category as related category of the source point
            sourcePoint.setRelatedCatalogCategory(category);

            return true;
        }
        // both names are unknown
        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_SRCPOINT_ILL", //$NON-NLS-1$
                               new Object[]{uuid, name, refName, domainName});
        return false;
    }

    /**
     * Tries to resolve the specified catalog category relation end point by ID or name.<br>
     * If the category can't be resolved or the user has no view permission false is returned,<br>
     * otherwise the retrieved CatalogCategory object is assigned to the endpoint as related<br>
     * catalog category object and true is returned.
     * @param target
     *    the relation end point which contains catalog category ID or name data
     * @return boolean
     *    indicating, if endpoint could be resolved
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *    database access failed
     */
    protected boolean resolveCatalogCategoryRelationEndPoint( CatalogCategoryRelationEndPoint target)
    throws SystemException
    {
        CatalogCategory category = null;
        String uuid       = target.getID();
        String name       = target.getName();
        String domainName = target.getDomainName();

        // if an ID is set, try to get the related catalog category
        if ( uuid != null )
        {
            category = lookupCatalogCategoryByUUID( uuid);
        }

        // check if the ID endpoint wasn't found
        if ((category == null) && (name != null))
        {
            // try to get the related catalog category
            category = lookupCatalogCategoryByName( name, domainName);
        }
        // Unlike the source point, there is no reference name fallback. With both ID and name null
        // the end point is simply unresolved.
        if (category == null)
        {
            // endpoint doesn't exist
            return false;
        }

        // check the view permission for the category
        if (importPermissionMgr.userHasViewPermissions( category))
        {
            // set the persistent object as related category for the endpoint
            target.setID(category.getUUID());
            target.setRelatedCatalogCategory(category);
            return true;
        }
        // valid category but insufficient permissions
        logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorCatalogCategoryRelation_W_LINK_DENIED", //$NON-NLS-1$
                               new Object[]{category.getName()});
        return false;
    }
    /**
     * This method interprets the position attribute of a category link.<br>
     * It just proofs if the position is a double otherwise it is set to null.
     * @param link
     *   catalog category link object whose 'position' attribute should be checked
     * @param categoryLinkBean
     *   corresponding existing database object
     */
    protected void resolveCatalogCategoryLinkPosition(ElementCatalogCategoryLink link, CatalogCategoryLink categoryLinkBean)
    {
        String position = link.getPosition();

        if (position != null)
        {
            try
            {
                // Only the format is checked and the parsed value is discarded. Anything
                // Double.parseDouble accepts passes unchanged, such as "2.5", " 3 " or "1e3",
                // while "abc" is cleared.
                Double.parseDouble(position);
            }
            catch (NumberFormatException nfe)
            {
                // position written into the input file isn't a double
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalPositionForCatalogCategoryLink", //$NON-NLS-1$
                               new Object[]{position});
                // clear the position to enable creation of a new position
                link.setPosition(null);
            }
        }
    }
    /**
     * Retrieves and sets the type code in the link object.
     * If the import file contains the type name, retrieve the int type code value.
     * If only an int value is given, check if that is a valid type code and retrieve the name.
     * Missing or unknown type information is logged as error.
     * @param link
     * @param linkBean
     * @param source
     * @return the type code definition, or null if it could not be resolved
     */
    private TypeCodeDefinition setTypeCode(ElementCatalogCategoryLink link,
                                      CatalogCategoryLink linkBean,
                                      CatalogCategoryRelationSourcePoint source)
    throws SystemException
    {
        // get the type name from link 
        String typeName = link.getLinkTypeCodeName();
        
        int typeCode;
        TypeCodeDefinition typeCodeDefinition = null;
        
        if ( typeName == null)
        {
            // get the type code as string to accept the value even if it contains illegal characters
            String typeCodeString = link.getTypeCodeIntAsString();
            // Reading the type code as text lets a non-numeric value reach the
            // NumberFormatException branch. There it is logged with its original spelling.
            if (typeCodeString != null)
            {
                try
                {
                    typeCode = Integer.parseInt(typeCodeString);
                    typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(Integer.valueOf(typeCode), "CatalogCategoryLink");
                    if (typeCodeDefinition != null)
                    {
                        typeName = typeCodeDefinition.getName();
                    }
                    // The typecode is not known
                    else
                    {
                        // but we do not import illegal types, just log error
                        logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_LINKTYPE_ILL", //$NON-NLS-1$
                                        new Object[] {"'"+typeCodeString+"'", //$NON-NLS-1$ //$NON-NLS-2$
                                                      (linkBean!=null ? linkBean.getSourceCategoryID()
                                                       : (source != null && source.getRelatedCatalogCategory() != null) ? source.getRelatedCatalogCategory().getName() : "null")}); //$NON-NLS-1$ 
                    }
                }
                // Typecode is some illegal string value
                catch (NumberFormatException e)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_LINKTYPE_ILL", //$NON-NLS-1$
                                            new Object[] {"'"+typeCodeString+"'", //$NON-NLS-1$ //$NON-NLS-2$
                                                  (linkBean!=null ? linkBean.getSourceCategoryID()
                                                  : (source != null && source.getRelatedCatalogCategory() != null) ? source.getRelatedCatalogCategory().getName() : "null")}); //$NON-NLS-1$ 
                }
            }
            // no typecode, no typename
            else
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_LINKTYPE_ILL", //$NON-NLS-1$
                        new Object[] {"null", //$NON-NLS-1$
                                      (linkBean!=null ? linkBean.getSourceCategoryID()
                                      : (source != null && source.getRelatedCatalogCategory() != null) ? source.getRelatedCatalogCategory().getName() : "null") }); //$NON-NLS-1$ 
            }
        }
        else
        {
            typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeName, "CatalogCategoryLink");
            if (typeCodeDefinition == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategoryRelation_E_LINKTYPE_ILL", //$NON-NLS-1$
                                new Object[] {"'"+typeName+"'", //$NON-NLS-1$ //$NON-NLS-2$
                                              (linkBean!=null ? linkBean.getSourceCategoryID()
                                              : (source != null && source.getRelatedCatalogCategory() != null) ? source.getRelatedCatalogCategory().getName() : "null") } ); //$NON-NLS-1$
                // An unknown type name is cleared. Because no definition was found, the int type
                // code on the link is not touched either.
                typeName = null;
            }
        }
        // set the link type code name
        link.setLinkTypeCodeName(typeName);
        // The int type code is written only when a definition was found; otherwise the link keeps
        // whatever int value it already had.
        if (typeCodeDefinition != null)
        {
            // set the link type code definition as int
            link.setTypeCodeInt(typeCodeDefinition.getTypeCode()); 
        }
        // A null result makes determineCatalogCategoryLink skip the semantic key lookup, so the
        // link then counts as new unless its UUID matches.
        return typeCodeDefinition;
    }
    /**
     * Copies the display name and description of the category link element
     * into its custom attributes.<br>
     * @param categoryLink   the category link for which the attribute values should be replicated
     */
    protected void replicateCategoryAttributes( ElementCatalogCategoryLink categoryLink)
    {
        XMLLocalizedElement displayName = categoryLink.getDisplayName();
        XMLLocalizedElement description = categoryLink.getDescription();

        if (displayName != null)
        {
             // Copying into the custom attributes puts display name and description through the
             // same custom attribute validation as the other attributes.
             categoryLink.setCustomAttribute(displayName,NAME_DISPLAY_NAME);
        }
        if (description != null)
        {
            categoryLink.setCustomAttribute(description,NAME_DESCRIPTION);
        }
    }
    
    /**
     * Retrieves a catalog category object by name.<br>
     * Thus the LRU cache is checked first.<br>
     * If the requested catalog category object does not exist within the context of the specified<br>
     * domain, null is returned.<br/>
     * @param name   the name of the catalog category that should be retrieved<bR/>
     * @param domainName   the name of the domain within which the category should be retrieved<br/>
     * @return the category requested<br/>
     * @exception SystemException   lookup of the domain failed<br/>
     */
    protected CatalogCategory lookupCatalogCategoryByName(String name, String domainName) throws SystemException
    {
        CatalogCategoryPO     category = null;
        Domain   categoryDomain = null;
        
        if (domainName != null)
        {
            categoryDomain = domainMgr.getDomainByName(domainName);
        }
        
        // if no domain could be found, fall back to the current domain
        if (categoryDomain == null)
        {
            categoryDomain = currentDomain;
        }
        
        // retrieve the category by name and domain from LRU cache
        category = categoryCache.getCatalogCategory(name, categoryDomain);
        
        // if not found in cache retrieve the catalog category by name
        if (category == null)
        {
            category = (CatalogCategoryPO) catalogMgr.getCatalogCategoryByName(name, categoryDomain);
            if (category != null)
            {
                categoryCache.putCatalogCategory(category);
            }
        }
        return category;
    }
    
    /**
     * Retrieves a catalog category object for a catalog category ID.<br>
     * Thus the LRU cache is checked first.<br>
     * If the requested catalog category object does not exist, null is returned.<br/>
     * @param uuid   the ID of the catalog category that should be retrieved<bR/>
     * @return the category requested<br/>
     * @exception SystemException   lookup of the category failed<br/>
     */
    protected CatalogCategory lookupCatalogCategoryByUUID(String uuid) throws SystemException
    {
        CatalogCategoryPO   category = null;
        
        // retrieve the category for the given ID from LRU cache
        category = categoryCache.getCatalogCategory(uuid);
        
        // if not found in cache retrieve the catalog category by ID
        if (category == null)
        {
            category = (CatalogCategoryPO) catalogMgr.resolveCatalogCategoryFromID(uuid);
            if (category != null)
            {
                categoryCache.putCatalogCategory(category);
            }
        }
        return category;
    }
    
    /**
     * Search for an existing category link to determine whether this is an update or an insert.
     * @param categoryLink
     * @param catalogCategoryRelationSourcePoint
     * @param catalogCategoryRelationEndPoint
     * @param typeCodeDefinition
     * @return the found category link
     * @throws SystemException
     */
    protected CatalogCategoryLink determineCatalogCategoryLink(ElementCatalogCategoryLink categoryLink, CatalogCategoryRelationSourcePoint catalogCategoryRelationSourcePoint, CatalogCategoryRelationEndPoint catalogCategoryRelationEndPoint, TypeCodeDefinition typeCodeDefinition) throws SystemException
    {
        // A UUID given in the file takes precedence; the semantic key is only tried when no link
        // has that UUID.
        CatalogCategoryLink categoryLinkBean = lookupCategoryLinkByUUID(categoryLink.getUUID());
        // if category link was not found, use the semantic key for lookup: domain, sourcePoint.ID, targetID, and typecode
        
        if (categoryLinkBean == null)
        {
            Domain ccDomain = determineCatalogCategoryLinkDomain(categoryLink, catalogCategoryRelationSourcePoint);
            
            // The semantic key needs the source, the target and a resolved type code. If any is
            // missing, null is returned and the link is treated as new.
            if ((catalogCategoryRelationSourcePoint != null) && (catalogCategoryRelationEndPoint != null) && (typeCodeDefinition != null))
            {
                // no catalog category link found, try to find it with the semantic key
                categoryLinkBean = lookupCategoryLinkBySemanticKey(ccDomain, catalogCategoryRelationSourcePoint.getID(), catalogCategoryRelationEndPoint.getID(), typeCodeDefinition.getTypeCode());    
            }
        }
        return categoryLinkBean;
    }

    /**
     * Determines the domain of a category link: the domain given in the XML,
     * otherwise the domain of the source point, otherwise the current domain.
     * @param categoryLink
     * @param catalogCategoryRelationSourcePoint
     * @return Domain
     * @throws SystemException
     */
    protected Domain determineCatalogCategoryLinkDomain(ElementCatalogCategoryLink categoryLink, CatalogCategoryRelationSourcePoint catalogCategoryRelationSourcePoint)
                    throws SystemException
    {
        String usedDomainName = categoryLink.getDomainName(); 
        
        // determine domain to get link via alternate key (domain, sourceCategory, targetCategory, typeCode)
        // 1. use domain from xml
        // 2. use domain from source point category
        if (usedDomainName == null && catalogCategoryRelationSourcePoint != null)
        {
            usedDomainName = catalogCategoryRelationSourcePoint.getDomainName();
        }
        //     3. use current domain
        if (usedDomainName == null)
        {
            usedDomainName = currentDomain.getDomainName();
        }
        
        // Unlike lookupCatalogCategoryByName, an unknown domain name does not fall back to the
        // current domain here; the lookup result is returned as it is.
        return domainMgr.getDomainByName(usedDomainName);
    }

    /**
     * @param uuid 
     * @return the found CatalogCategoryLink or null
     * @throws SystemException
     */
    protected CatalogCategoryLink lookupCategoryLinkByUUID(String uuid) throws SystemException
    {
        CatalogCategoryLink categoryLink = null;
        // A null UUID returns null without a database query.
        if (uuid != null)
        {
            CatalogCategoryLinkPOFactory factory = (CatalogCategoryLinkPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryLinkPO.class);
            categoryLink = (CatalogCategoryLink) factory.getObjectByPrimaryKey(new CatalogCategoryLinkPOKey(uuid));
        }
        return categoryLink;
    }
    
    /**
     * @return the found CatalogCategoryLink or null
     * @throws SystemException
     */
    protected CatalogCategoryLink lookupCategoryLinkBySemanticKey(Domain domain, String sourceCCUUID, String targetCCUUID, int typeCode) throws SystemException
    {
        CatalogCategoryLink categoryLink = null;
        // If any part of the key is null, null is returned without a database query.
        if (sourceCCUUID != null && targetCCUUID != null && domain != null)
        {
            CatalogCategoryLinkPOFactory factory = (CatalogCategoryLinkPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryLinkPO.class);
            categoryLink = (CatalogCategoryLink) factory.getObjectByAlternateKey(new CatalogCategoryLinkPOAlternateKey(sourceCCUUID, targetCCUUID, domain.getDomainID(), typeCode));
        }
        return categoryLink;
    }
    
    /**
     * Clean up.<br/>
     * @return True in all cases
     */
    public boolean finish()
    {
        // release all local memory manager and factory instances
        domainMgr = null;
        catalogMgr = null;
        currentDomain = null;
        categoryCache = null;
        cclHome = null;
        importPermissionMgr = null;
        return true;
    }
}
