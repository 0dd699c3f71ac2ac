/*
 * Checks and normalizes the category links of one imported product element before they are stored.
 * prepare must run first, because it installs the logger, domain manager, import product manager,
 * current domain and query factory that every later step reads; finish drops them again. isValid
 * reconciles the links element's import mode with the parent product's mode and then dispatches to
 * a per-mode method. That method walks each link, resolves its category by UUID or by name and
 * domain, and rewrites the link ID to the resolved category or its hot deals category; it also
 * fills defaults and checks typed links against the type code cache. Links whose resolved ID
 * repeats, or whose type code cannot be resolved, are collected and removed from the element only
 * after the walk ends. Problems are reported through the impex logger, with the element recorder
 * passed along as a message argument.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportElementRecorder;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates the elements of an {@link ElementProductCategoryLinks}.
 */
public class ElementValidatorProductCategoryLinks
{
    
    /**
     * Impex logger obtained in prepare from the configured log facility. It is used without null
     * checks, so isValid must not be called unless prepare returned true.
     */
    protected ImpexLogger logger;

    /** Impex error recorder for formatting errors */
    private ImportElementRecorder elementRecorder;
    
    /**
     * Used only to turn a link's category domain name into a Domain; an unknown name makes the
     * category lookup fail.
     */
    private DomainMgr domainMgr;
    /**
     * Source of the category lookups by UUID and by name within a domain.
     */
    private ImportProductMgr importProductManager;
    
    /**
     * Domain whose ID is written onto every normalized link, and in which categories are looked up
     * when a link names no category domain.
     */
    protected Domain currentDomain;
    protected Map<String, Set<Double>> categoryAndDomainToNewPositionsMap;
    /**
     * Runs the SQL-where queries that tell whether the product already has stored category
     * assignments; non-empty result collections are closed via ORMHelper once checked.
     */
    protected Factory factory;
	
    /**
	 * Creates a new element validator.
     *
     * @param elementRecorder the error recorder.
	 */
    public ElementValidatorProductCategoryLinks(ImportElementRecorder elementRecorder)
    {
        // Kept for the life of the instance, since finish does not clear it, and passed as an
        // extra argument into error messages.
        this.elementRecorder = elementRecorder;
    }
	
	
    /** 
     * Prepare the validation
     */
    public boolean prepare(Controller ctrl, 
                           DomainMgr dMgr, 
                           ImportProductMgr ipMgr, 
                           Domain cDomain, 
                           Map<String, Set<Double>> catAndDomainToNewPosMap, 
                           Factory fact)
    {
        // Every collaborator is stored before the logger lookup, so they stay set even when
        // prepare returns false; finish resets them.
        currentDomain = cDomain;
        domainMgr = dMgr;
        importProductManager = ipMgr;
        categoryAndDomainToNewPositionsMap = catAndDomainToNewPosMap;
        factory = fact;
        String loggerID = getLoggerID(ctrl);
        logger = ctrl.getLogger(loggerID);
        // A missing logger makes prepare fail, because every validation path logs without checking
        // for null.
        if (logger == null) {
            return false;
        }
        return true;
    }

    /** 
     * Checks if a {@link Product} object of the {@link ElementProductCategoryLinks} is valid. This
     * validation does only validated all links based upon the given import mode of the parent element.
     * 
     * @param validateElement the element that should be validated.
     * @param product the impex product
     * @return <code>true</code> if the given object is valid, <code>false</code> if not.
     */
    public boolean isValid(Element validateElement, ElementProduct product)
    {
        // productBean may be null. The IGNORE and INITIAL paths then skip the checks against
        // stored assignments and treat every link as new.
        Product productBean = product.getProduct();
		ElementProductCategoryLinks catLinks = (ElementProductCategoryLinks) validateElement;
		int importMode = catLinks.getImportMode();
        int parentimportMode = product.getImportMode();
        
        // An UPDATE of the links under an INITIAL product is downgraded to INITIAL with a warning,
        // and the new mode is written back onto the element so later steps see it.
        if (parentimportMode == ImportMode.INITIAL && importMode == ImportMode.UPDATE) {
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.UpdateChildOnInitialParent" );
            importMode = parentimportMode;
            catLinks.setImportMode( importMode );
        }
        
        // A DELETE under a REPLACE or INITIAL product only warns; the mode is kept and dispatched
        // below as a delete.
        if ( (parentimportMode == ImportMode.REPLACE || parentimportMode == ImportMode.INITIAL) 
                && importMode == ImportMode.DELETE) {
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DeleteChildOnReplaceOrInitialParent" );
        }
            
      switch (importMode)
      {
        case ImportMode.OMIT:
            return isValidForOmitMode (catLinks);
        case ImportMode.IGNORE:
            // IGNORE at the links level asks whether the product already has any stored category
            // assignment in its domain. If so, every link is marked OMIT and nothing changes;
            // otherwise each link is checked on its own.
            Collection<?> result = factory.getObjectsBySQLWhere("productid=? AND domainid=?",
                new Object[]{product.getUUID(), product.getDomainID()});

            // Only a present product bean together with at least one stored row switches the
            // element to OMIT; the result collection is closed before leaving this branch.
            if ((productBean != null) && (! (result.isEmpty())))  {
                ORMHelper.closeCollection(result);
                catLinks.setImportMode(ImportMode.OMIT);
                return isValidForOmitMode (catLinks);
            }
            return isValidForIgnoreMode(catLinks, productBean);
        case ImportMode.REPLACE:
            return isValidForReplaceMode(catLinks, productBean);
        case ImportMode.INITIAL:
            // INITIAL forbids existing assignments. If the product bean exists and any assignment
            // is stored for the product and domain, an illegal-mode error is logged and the whole
            // element is rejected.
            result = factory.getObjectsBySQLWhere("productid=? AND domainid=?",
                    new Object[]{product.getUUID(), product.getDomainID()});

                if ((productBean != null) && (! (result.isEmpty())))  {
                    ORMHelper.closeCollection(result);
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
                        new Object[]{ImportMode.getModeName(importMode), this.elementRecorder});
                    return false;
                }
            return isValidForInitialMode(catLinks, productBean);
        case ImportMode.UPDATE:
            return isValidForUpdateMode(catLinks, productBean);
        case ImportMode.DELETE:
            return isValidForDeleteMode(catLinks);
        // An unknown mode rejects the element, with the mode name and the recorder placed in the
        // error message.
        default : // captures wrong importMode
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
                    new Object[]{ImportMode.getModeName(importMode), this.elementRecorder});
            return false;
      }
    }
    
    /** 
     * Validates all ElementProductCategoryLinks in ImportMode.OMIT.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return always <code>true</code>
     */
    private boolean isValidForOmitMode (ElementProductCategoryLinks catLinks)
    {
        // Marks every link OMIT so none of them is written; the element is always accepted.
        Iterator<? extends ElementProductCategoryLink> catLinksIt = catLinks.getCategoryLinks().iterator();
        while (catLinksIt.hasNext())
        {
            ElementProductCategoryLink catLink = catLinksIt.next();
            catLink.setImportMode(ImportMode.OMIT);
        }
        return true;
    }


    /** 
     * Validates all ElementProductCategoryLinks in ImportMode.IGNORE.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return <code>true</code> if the ElementProductCategoryLinks are valid, <code>false</code> 
     *         if not.
     */
    private boolean isValidForIgnoreMode (ElementProductCategoryLinks catLinks, Product productBean)
    {
        // Every link is forced to IGNORE regardless of its own mode and then validated one by one.
        List<? extends ElementProductCategoryLink> catLinksList = catLinks.getCategoryLinks();
        Set<String> categoryIDs = new HashSet<String>();
        List<ElementProductCategoryLink> catLinksToRemove = new ArrayList<ElementProductCategoryLink>();
        for (ElementProductCategoryLink catLink : catLinksList) {
            catLink.setImportMode(ImportMode.IGNORE);
            // The first link whose category cannot be found stops the walk with false. Links
            // already processed keep their changed modes and IDs, and the collected removals are
            // not applied.
            if (! isValidForIgnoreMode(catLink, productBean))  return false;
            // Runs after the per-link check, so for new links the duplicate check compares the
            // category IDs that validateProductCategoryLink wrote.
            this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
        }
        // Removal waits until the loop over getCategoryLinks() has finished, so the list being
        // iterated is not changed mid-walk.
        this.removeDuplicatedCategoryLinks(catLinksToRemove, catLinks);
        return true;
    }


    /** 
     * Validates all ElementProductCategoryLinks in ImportMode.DELETE.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return always <code>true</code>
     */
    private boolean isValidForDeleteMode (ElementProductCategoryLinks catLinks)
    {
        // Marks every link DELETE. No category lookup happens here, so links are accepted even if
        // their category is unknown.
        Iterator<? extends ElementProductCategoryLink> catLinksIt = catLinks.getCategoryLinks().iterator();
        while (catLinksIt.hasNext())
        {
            ElementProductCategoryLink catLink = catLinksIt.next();
            catLink.setImportMode (ImportMode.DELETE);
        }
        return true;
    }


    /** 
     * Validates all ElementProductCategoryLinks in ImportMode.REPLACE.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return <code>true</code> if the ElementProductCategoryLinks are valid, <code>false</code> 
     *         if not.
     */
    private boolean isValidForReplaceMode (ElementProductCategoryLinks catLinks, Product productBean)
    {
        Set<String> categoryIDs = new HashSet<String>();
        List<? extends ElementProductCategoryLink> catLinksList = catLinks.getCategoryLinks();
        List<ElementProductCategoryLink> catLinksToRemove = new ArrayList<ElementProductCategoryLink>();
		for (ElementProductCategoryLink catLink : catLinksList) {
            // Under a REPLACE element each link keeps its own mode and is handled according to it,
            // unlike the IGNORE and DELETE element paths, which overwrite it.
            int importMode = catLink.getImportMode();
            switch (importMode)
            {
            case ImportMode.OMIT:
            	// do nothing = omit
            	break;
            // IGNORE and INITIAL links are checked against stored assignments and may reject the
            // whole element; UPDATE and REPLACE links are only normalized.
            case ImportMode.IGNORE:
            	if (! isValidForIgnoreMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
            	break;
			case ImportMode.INITIAL:
            	if (! isValidForInitialMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			case ImportMode.UPDATE:
				validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			// DELETE links are normalized so that their link ID resolves to a category ID. They
			// skip the duplicate and type code checks, so they are never removed from the element.
			case ImportMode.DELETE:
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DeleteChildOnReplaceOrInitialParent");
                validateProductCategoryLink(catLink);
				break;
			case ImportMode.REPLACE:
				validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			// An unknown child mode rejects the whole element.
			default : // captures wrong importMode
	            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
	                new Object[]{ImportMode.getModeName(importMode), this.elementRecorder});
	            return false;
			}
        }
        // Example: one link given by UUID "c1" and another given by a name that resolves to "c1"
        // both end up with link ID "c1", so the second is collected and removed here.
        this.removeDuplicatedCategoryLinks(catLinksToRemove, catLinks);
        return true;
    }


	/** 
     * Validates all ElementProductCategoryLinks in ImportMode.INITIAL.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return <code>true</code> if the ElementProductCategoryLinks are valid, <code>false</code> 
     *         if not.
     */
    private boolean isValidForInitialMode (ElementProductCategoryLinks catLinks, Product productBean)
    {
        Set<String> categoryIDs = new HashSet<String>();
        List<? extends ElementProductCategoryLink> catLinksList = catLinks.getCategoryLinks();
        List<ElementProductCategoryLink> catLinksToRemove = new ArrayList<ElementProductCategoryLink>();
        for (ElementProductCategoryLink catLink : catLinksList) {
            // Same dispatch as for a REPLACE element, except that UPDATE children are turned into
            // INITIAL.
            int importMode = catLink.getImportMode();
            switch (importMode)
            {
            case ImportMode.OMIT:
            	// do nothing = omit
            	break;
            case ImportMode.IGNORE:
            	if (! isValidForIgnoreMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
            	break;
			case ImportMode.INITIAL:
            	if (! isValidForInitialMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			// An UPDATE link under an INITIAL element is rewritten to INITIAL with a warning.
			// Unlike a link that arrives as INITIAL, it is only normalized and not checked against
			// stored assignments.
			case ImportMode.UPDATE:
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.UpdateChildOnInitialParent" );
                catLink.setImportMode (ImportMode.INITIAL);
                validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			case ImportMode.DELETE:
                // DELETE links under an INITIAL element warn, are normalized, and stay in the
                // element without the duplicate check.
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.DeleteChildOnReplaceOrInitialParent" );
                validateProductCategoryLink(catLink);
				break;
			case ImportMode.REPLACE:
				validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			// An unknown child mode rejects the whole element.
			default : // captures wrong importMode
	            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
	                new Object[]{ImportMode.getModeName(importMode), this.elementRecorder});
	            return false;
			}
		}
        this.removeDuplicatedCategoryLinks(catLinksToRemove, catLinks);
        return true;
    }



    /** 
     * Validates all ElementProductCategoryLinks in ImportMode.UPDATE.
     * 
     * @param catLinks the Elements containing the list of all ProductCategoryLinks for
     *                 a product.
     * @return <code>true</code> if the ElementProductCategoryLinks are valid, <code>false</code> 
     *         if not.
     */
    private boolean isValidForUpdateMode (ElementProductCategoryLinks catLinks, Product productBean)
    {
        Set<String> categoryIDs = new HashSet<String>();
        List<? extends ElementProductCategoryLink> catLinksList = catLinks.getCategoryLinks();
        List<ElementProductCategoryLink> catLinksToRemove = new ArrayList<ElementProductCategoryLink>();
        for (ElementProductCategoryLink catLink : catLinksList) {
            // Same dispatch again, but DELETE links raise no warning here.
            int importMode = catLink.getImportMode();
            switch (importMode)
            {
            case ImportMode.OMIT:
            	// do nothing = omit
            	break;
            case ImportMode.IGNORE:
            	if (! isValidForIgnoreMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
            	break;
			case ImportMode.INITIAL:
            	if (! isValidForInitialMode(catLink, productBean))  return false;
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			case ImportMode.UPDATE:
                validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			case ImportMode.DELETE:
				validateProductCategoryLink(catLink);
				break;
			case ImportMode.REPLACE:
				validateProductCategoryLink(catLink);
                this.validateProductCategoryLinkInList(categoryIDs, catLinks, catLink, productBean, catLinksToRemove);
				break;
			// An unknown child mode is only logged, with the raw int rather than the mode name,
			// and the walk continues; the element is still accepted at the end.
			default : // captures wrong importMode
	            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
	                    new Object[]{importMode, this.elementRecorder});
			}
		}
        this.removeDuplicatedCategoryLinks(catLinksToRemove, catLinks);
		return true;
    }
	
    /*
     * Removes the collected duplicate or invalid links from the given links element.
     */
    private void removeDuplicatedCategoryLinks( List<ElementProductCategoryLink> catLinksToRemove,  ElementProductCategoryLinks catLinks)
    {
        // Nothing to do when either argument is null or no link was collected.
        if (null == catLinksToRemove || null == catLinks || catLinksToRemove.isEmpty()) return;
        for (ElementProductCategoryLink catLinkToRemove : catLinksToRemove)
        {
            catLinks.remove(catLinkToRemove);
        }
    }




    /** 
     * Validates {@link ElementProductCategoryLink} in ImportMode.IGNORE. If the
     * link already exists on productLevel the ImportMode is changed to OmitMode other
     * the link will be validated in the same way as an initial assignment.
     * 
     * @param catLink the Elements containing the list of all ProductCategoryLinks for
     *                a product.
     * @param productBean the product bean to check against the stored assignments
     * @return <code>true</code> if the ElementProductCategoryLink is valid, <code>false</code> 
     *         if not.
     */
    private boolean isValidForIgnoreMode(ElementProductCategoryLink catLink, Product productBean) 
    {
        // The category must resolve before anything else. An unknown category rejects the link
        // and, through every caller, the whole element.
        CatalogCategory cC = getCategoryForProductLink(catLink);
        if (cC == null) {
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_W_NO_CATEGORY", new Object[]{catLink.getLinkID(), 
					catLink.getCatalogCategoryName(), catLink.catalogCategoryDomainName, this.elementRecorder });
			return false;
        }
        Collection<?> result = null;
        if (productBean != null) {
            // Looks for a stored assignment with this exact category, product UUID and product
            // domain.
            result = factory.getObjectsBySQLWhere ("catalogcategoryid=? AND productid=? AND domainid=?", 
                    new Object[]{cC.getUUID(), productBean.getUUID(), productBean.getDomainID()});

        }
        // An existing assignment turns the link into OMIT and leaves its ID as given; only a new
        // link is normalized. The callers still pass an omitted link to the duplicate check with
        // that unchanged ID.
        if ( (result != null) && (! (result.isEmpty() )))  {
            ORMHelper.closeCollection(result);
            catLink.setImportMode(ImportMode.OMIT);
        }
        else {
            // new link => validate this as an initial assignment
            validateProductCategoryLink(catLink);
        }
        return true;
    }

    
    /** 
     * Validates {@link ElementProductCategoryLink} in ImportMode.INITIAL. 
     * 
     * @param catLink the Elements containing the list of all ProductCategoryLinks for
     *                a product.
     * @return <code>true</code> if the ElementProductCategoryLink is valid, <code>false</code> 
     *         if not.
     */
	@SuppressWarnings("deprecation")
	private boolean isValidForInitialMode(ElementProductCategoryLink catLink, Product productBean) 
    {
        // Unlike the ignore case, an existing assignment for this category is an error, not a
        // reason to omit.
        CatalogCategory cC = getCategoryForProductLink(catLink);
        if (cC == null) {
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_W_NO_CATEGORY", new Object[]{catLink.getLinkID(), 
					catLink.getCatalogCategoryName(), catLink.catalogCategoryDomainName, this.elementRecorder });
			return false;
        }

        Collection<?> result = null;
        if (productBean != null) {
            result = factory.getObjectsBySQLWhere ("catalogcategoryid=? AND productid=? AND domainid=?", 
                    new Object[]{cC.getUUID(), productBean.getUUID(), productBean.getDomainID()});
            // Example: the product already has an assignment to category "c1" in its domain, so
            // importing "c1" again as INITIAL logs an illegal-mode error and returns false.
            // Without a product bean the check is skipped and the link is just normalized.
            if ( !(result.isEmpty() )) {
                ORMHelper.closeCollection(result);
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IllegalImportMode",
                        new Object[]{ImportMode.getModeName(ImportMode.INITIAL), this.elementRecorder});
                return false;
            }
		}
		validateProductCategoryLink(catLink);
        return true;
    }

    /**
     * Returns the matching category the the provided product category link.
     * If no category can be found <code>null</code> is returned.
     * 
     * @param link Impex representation of an product category link
     * @return a catalog category or <code>null</code>
     */
    private CatalogCategory getCategoryForProductLink( ElementProductCategoryLink  link) throws SystemException
    {
        CatalogCategory category = null;
		// The UUID takes precedence. If it is missing or unknown (an unknown one logs a warning),
		// the lookup falls back to the name; for example, link ID "x" not found plus name "Shoes"
		// with no domain name is searched in the current domain.
		if (link.getLinkID() != null) {
                category = getCategoryByUUID(link.getLinkID());
        }
        if (category == null) {
                String categoryName = link.getCatalogCategoryName();
                String categoryDomainName = link.getCatalogCategoryDomainName();
                // With neither a resolvable UUID nor a name, null is returned without an error
                // here, and the caller decides what to report.
                if (categoryName != null) {
                    if (categoryDomainName != null) {
                        Domain categoryDomain = domainMgr.getDomainByName(categoryDomainName);
                        // An unknown domain name returns null at once instead of falling back to
                        // the current domain.
                        if (categoryDomain == null) {
                            logger.logMessage(ImpexLogger.LOG_ERROR, 
                                    "xcs.impex.ElementValidatorIllegalDomainName", 
                                    new Object[]{"category assignment", categoryName, categoryDomainName, elementRecorder});
                            return null;
                        } 
                        category = getCategoryByName(categoryName, categoryDomain);
    
                    } else {
                        // Without a domain name, the name is looked up in the current domain given
                        // to prepare.
                        category = getCategoryByName(categoryName, currentDomain);
                    }
    
                }
        }
        return category;
    }

    /**
     * Wraps the import manager's name lookup and logs a warning with an empty UUID slot when
     * nothing matches. domainForName must not be null, because its name is read for the message.
     */
    private CatalogCategory getCategoryByName(String name, Domain domainForName) throws SystemException {
        CatalogCategory category = importProductManager.getCategoryByName(name, domainForName);
            if (category == null) {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_NO_CATEGORY", new Object[]{"", name, 
                        domainForName.getDomainName()});
            }
        return category;
    }
    
    /**
     * Wraps the UUID lookup the same way, leaving the name and domain slots of the warning empty.
     */
    private CatalogCategory getCategoryByUUID(String uuid) throws SystemException {
        CatalogCategory category = importProductManager.getCategoryByUUID(uuid);
            if (category == null) {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_NO_CATEGORY", new Object[]{uuid, 
                        "", ""});
            }
        return category;
    }
    
    /**
     * Normalizes a link in place: it fills defaults, stamps the current domain, and replaces the
     * link ID with the ID of the resolved target category.
     */
    private void validateProductCategoryLink( ElementProductCategoryLink catLink)
    {
        // A link with no online flag is treated as online.
        if (catLink.getOnline() == null) {
            catLink.setOnline(true);
        }
        catLink.setDomainID(currentDomain.getDomainID());
        // Resolution tries the link's current ID first, so once this method has run, the link ID
        // and no longer the name decides the category.
        CatalogCategory category = getCategoryForProductLink(catLink);
        if (category != null) {
            String categoryUUID = null;
            // A hot deal link points at the category's hot deals category; if the category has
            // none, the link ID becomes null.
            if (catLink.isHotdeal()) {
                if (! category.getHotDealsCategoryIDNull()) {
                    categoryUUID = category.getHotDealsCategoryID();
                } 
            } else {
                categoryUUID = category.getUUID();
            }
            catLink.setLinkID(categoryUUID);
        }
        else {
            // An unresolved category clears the link ID, so the later duplicate check sees null; a
            // second unresolved link in the same element is then dropped as a duplicate.
            catLink.setLinkID(null);
        }
    }
    
    /**
     * Keeps the first link per link ID and marks later ones for removal. categoryIDs carries the
     * IDs seen so far across the whole walk of the element.
     */
    private void validateProductCategoryLinkInList( Set<String> categoryIDs, 
                                                    ElementProductCategoryLinks catLinks, 
                                                    ElementProductCategoryLink link, 
                                                    Product productBean,
                                                    List<ElementProductCategoryLink> catLinksToRemove)
    {
        String linkID = link.getLinkID();
        boolean removeLink = true;
        // The ID is recorded even if this link's type code then fails, so a later link with the
        // same ID is also dropped as a duplicate.
        if (! categoryIDs.contains(linkID)) {
            categoryIDs.add(linkID);
            try {
                // Typed links are kept only when their type code resolves; plain links fail the
                // cast and are kept unconditionally.
                if  (resolveTypedProductCategoryAssignmentTypeCode((ElementTypedProductCategoryLink)link, 
                        productBean) != null) removeLink = false;
            } catch (ClassCastException ex) {
                removeLink = false;
            }
        }
        if (removeLink) {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorProduct_W_ASSIGNMENT_ILL", 
                    new Object[]{link.toString()});
                catLinksToRemove.add(link);
        } else {
            // A position that does not parse as a Double, such as "second", is logged and cleared;
            // a position such as "2.5" is kept as given.
            String position = link.getPosition();
            if (position != null) {
                Double positionDbl = null;
                try {
                    positionDbl = new Double(position);
                } catch (NumberFormatException nfe) {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalPositionForProductCategoryLink",
                            new Object[]{position}); 
                    link.setPosition(null);
                } 
    
            }

        }
    
    }
    
    /**
     * Resolves the type code definition of the provided typed category assignment.
     * The <code>typeCode</code> attribute of the provided link object is understood 
     * as type code name.
     * 
     * @param link product assignment to modify
     * @param product the product that is assigned to the link
     * @return the resolved definition or <code>null</code> if the type code name could not have been resolved.
     */
    protected TypeCodeDefinition resolveTypedProductCategoryAssignmentTypeCode(
                                                  ElementTypedProductCategoryLink link, 
                                                  Product product) 
    {
		// The link's typeCode holds a type code name. The SKU is used only in messages and is null
		// when there is no product.
		String typeName = link.getTypeCode();
        TypeCodeDefinition typeCodeDefinition = null;
        String sku = null;
        if (product != null) {
            sku = product.getSKU();
        }
		// A missing name logs an error and returns null, which makes the caller drop the link.
		if (typeName == null) {
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_CATEGORY_LINKTYPE_MISSING", 
                    new Object[]{sku, this.elementRecorder });
		}
        else {
            // The name is looked up within the "TypedProductCategoryAssignment" type code group
            // through the shared cache.
            typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeName, "TypedProductCategoryAssignment");
            if (typeCodeDefinition == null) {
                // An unknown name is reported and also cleared from the link.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProduct_E_CATEGORY_LINKTYPE_ILL",
                        new Object[]{typeName, sku, 
                        this.elementRecorder });
				link.setTypeCode(null);
            }
        }
        if (typeCodeDefinition != null) {
            // On success the numeric type code is stored on the link alongside its name.
            link.setTypeCodeInteger(typeCodeDefinition.getTypeCode());
        }
        return typeCodeDefinition;

    }
    
    private String getLoggerID(Controller ctrl)
    {
        // The key "Validator.LogFacility" is tried first for the current pipelet, with plain
        // "LogFacility" as the fallback; null is returned if neither is configured.
        StringBuffer keyBuffer = new StringBuffer(100);
        keyBuffer.append ("Validator");
        keyBuffer.append (".");
        keyBuffer.append ("LogFacility");
        
        String loggerID = ctrl.retrieveConfigurationStringValue(keyBuffer.toString(), ctrl.getPipeletID());
        if (loggerID == null) {
            loggerID = ctrl.retrieveConfigurationStringValue("LogFacility", ctrl.getPipeletID());
        }

        return loggerID;
    }

    /**
     * Clear members
     */
    public boolean finish()
    {
        // Drops all references taken in prepare, so prepare must be called again before the next
        // isValid. The element recorder from the constructor is kept, and the method always
        // returns true.
        currentDomain = null; 
        domainMgr = null;
        importProductManager = null;
        categoryAndDomainToNewPositionsMap = null;
        factory = null;
        logger = null;
        return true;
    }


}
