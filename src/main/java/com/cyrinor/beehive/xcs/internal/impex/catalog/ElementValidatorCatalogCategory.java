/*
 * Validates and enriches catalog category elements during an import before they are written.
 * prepare looks up the managers, the current domain, that domain's catalog root and the catalog
 * preferences once. isValid then handles each element by its import mode: it resolves any existing
 * category by ID or reference name, fills unset values from the stored category, decides whether
 * the hotdeals category is kept, and ends in checkCategory, which checks names, position, root
 * status, product binding, role assignments, custom attributes and images. rootCategoryID is
 * shared state across elements, so a root element seen earlier affects later ones. prepare must
 * succeed before isValid is called, and finish clears the looked-up references.
 */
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
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.impex.ElementValidatorCustomAttributes;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementImages;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementValidatorImages;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps per-import state set up in prepare and reused for every element passed to isValid, so one
 * instance serves a whole import run of catalog categories.
 */
public class ElementValidatorCatalogCategory extends ElementValidator
{
    /**
     * Custom attribute name under which replicateCategoryAttributes stores the element's localized
     * description.
     */
    protected static final String NAME_DESCRIPTION = "description";
    /**
     * Custom attribute name under which replicateCategoryAttributes stores the element's localized
     * display name.
     */
    protected static final String NAME_DISPLAY_NAME = "displayName";

    // Manager
    protected CatalogMgr catalogMgr;
    /**
     * Used to resolve domain names, both the controller's domain and domains named inside elements
     * or role assignments.
     */
    protected DomainMgr domainMgr;
    /**
     * Used in validateRoleAssignments to resolve each assignment's user group within its domain.
     */
    protected UserGroupMgr userGroupMgr;
    /**
     * Used in validateRoleAssignments to check that each assigned role ID exists.
     */
    protected RoleMgr roleMgr;

    /**
     * Domain named by the controller; it is the fallback domain for categories, reference-name
     * lookups and role assignments that name none.
     */
    protected Domain currentDomain;
    /**
     * UUID of the catalog root. prepare reads it from the stored catalog, and checkCategory fills
     * it from the first root element if the catalog had none, so it can change while elements are
     * validated.
     */
    protected String rootCategoryID;
    /**
     * The Everyone group used in validateRoleAssignments when a public category gets its default
     * viewer assignment.
     */
    protected UserGroup everyoneUserGroup;

    /**
     * Built in prepare from the controller's impex authority and the current domain; it decides
     * which user groups the importing user may assign.
     */
    private ImportPermissionMgr importPermissionMgr;

    /**
     * Checks the element's custom attributes, including displayName and description copied in by
     * replicateCategoryAttributes.
     */
    protected ElementValidatorCustomAttributes elementValidatorCustomAttributes = new ElementValidatorCustomAttributes();

    /**
     * Checks the element's images in checkCategory; if its prepare fails, this validator's prepare
     * fails too.
     */
    protected ElementValidatorImages elementValidatorImages = new ElementValidatorImages();

    /**
     * Catalog preference that decides whether a category which sets no public flag and has no
     * explicit Everyone viewer assignment becomes public.
     */
    protected boolean setAllCategoriesPublicByPreference;
    /**
     * Catalog preference that decides whether a hotdeals category is created along with a new
     * category; in replace mode it also applies to an existing category that has no hotdeals
     * category.
     */
    protected boolean createHotDealsCategories;

    // indicates if ignore new categories on update
    private boolean ignoreNewOnUpdate;

    /**
     * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#prepare(com.cyrinor.beehive.core.capi.impex.Controller)
     */
    @Override
    public boolean prepare(Controller aController)
    {
        // Nothing here runs unless the base validator prepared, since the controller and logger it
        // sets up are used below.
        if (!super.prepare(aController))
        {
            return false;
        }

        try
        {
            // The four managers are looked up by name in the registry; a failed lookup surfaces as
            // the SystemException caught below.
            NamingMgr registry = NamingMgr.getInstance();
            catalogMgr = (CatalogMgr)registry.lookupManager("CatalogMgr");
            domainMgr =  (DomainMgr)registry.lookupManager("DomainMgr");
            userGroupMgr = (UserGroupMgr)registry.lookupManager("UserGroupMgr");
            roleMgr = (RoleMgr)registry.lookupManager("RoleMgr");

            // currentDomain can be null if the controller's domain name is unknown; the root
            // lookup is then skipped, but the preference calls below still receive it.
            currentDomain = domainMgr.getDomainByName(controller.getDomainName());
            importPermissionMgr = new ImportPermissionMgr(controller.getImpexAuthority(), currentDomain);

            if (currentDomain != null)
            {
                // rootCategoryID stays null when the domain has no catalog root yet, which lets
                // checkCategory adopt the first imported root element.
                CatalogCategory cc = catalogMgr.getCatalogRoot(currentDomain);
                if (cc != null)
                {
                    rootCategoryID = cc.getUUID();
                }
            }

            everyoneUserGroup = userGroupMgr.getEveryoneUserGroup();
            setAllCategoriesPublicByPreference = catalogMgr.getPreferenceCatalogCategoryPublic(currentDomain);
            createHotDealsCategories = catalogMgr.getPreferenceCreateHotDealsCategoryForCatalogCategory(currentDomain);

            // The boolean result of preparing the custom attribute validator is not checked,
            // unlike the image validator below.
            elementValidatorCustomAttributes.prepare(aController);

            // A failed image validator prepare aborts preparation, so no element will be
            // validated.
            if (!elementValidatorImages.prepare(aController))
            {
                return false;
            }
        }
        catch (SystemException e)
        {
            // Any SystemException during setup is logged with its message and preparation fails,
            // leaving ignoreNewOnUpdate unread.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_E_PREPARE", new Object[] {e.getMessage()});
            return false;
        }

        // get property "UpdateIgnoreNew" from preferences
        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE);

        // Reached only when every lookup succeeded; UpdateIgnoreNew defaults to false when the
        // preference is absent.
        return true;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#isValid(Element)
     */
    @Override
    public boolean isValid(Element aElement)
    {
        // The cast assumes the controller passes only catalog category elements to this validator.
        ElementCatalogCategory category = (ElementCatalogCategory)aElement;

        // Only the root element is switched to UPDATE, so it merges into the existing root. For
        // example a root element marked INITIAL gets resolved through determineCatalogCategory
        // instead of being added as a second root.
        if (category.isRootCategory() && (category.getImportMode() == ImportMode.INITIAL))
        {
            // In INITIAL mode, a root category updates the already existing root category
            category.setImportMode(ImportMode.UPDATE);
        }

        try
        {
            // The mode is read after the root adjustment above, so a root element never reaches
            // isValidForInitialMode.
            int importMode = category.getImportMode();
            switch (importMode)
            {
                // Keeps an existing category untouched and only fully checks new ones.
                case ImportMode.IGNORE:
                    return isValidForIgnoreMode(category);

                // Updates an existing category in place or adds a new one, unless UpdateIgnoreNew
                // skips new ones.
                case ImportMode.UPDATE:
                    return isValidForUpdateMode(category);

                // Adds the category without looking for an existing one.
                case ImportMode.INITIAL:
                    return isValidForInitialMode(category);

                // Delete mode only resolves identifiers and never fails.
                case ImportMode.DELETE:
                    return isValidForDeleteMode(category);

                // Replaces an existing category or adds a new one.
                case ImportMode.REPLACE:
                    return isValidForReplaceMode(category);

                // OMIT elements pass without any lookup or check.
                case ImportMode.OMIT:
                    return true;

                default:
                    // An unknown mode value is logged with its number and falls through to the
                    // false return.
                    logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_E_IMPORTMODE", new Object[] { String.valueOf(importMode) } );
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception from the mode handlers, checked or not, is logged with message and
            // stack trace and makes the element invalid.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_E_VALIDATE", new Object[] {e.getMessage(), logger.getStackTrace(e)});
        }
        // Reached both for an unknown import mode and after an exception.
        return false;
    }

    /**
     * Resolves the existing category for the element and marks it for removal, including its hotdeals category.
     *
     * @param category      The element that represents a CatalogCategory
     * @return always true
     */
    protected boolean isValidForDeleteMode(ElementCatalogCategory category)
    {
        // If no stored category matches, the element is returned as valid without a UUID, so
        // nothing is resolved for deletion.
        CatalogCategory categoryBean = determineCatalogCategory(category);
        if (categoryBean != null)
        {
            String uuid = categoryBean.getUUID();
            category.setUUID(uuid);
            // The hotdeals UUID is copied only when the stored category references one, so the
            // element's hotdeals part is identified for removal together with the category.
            if (!categoryBean.getHotDealsCategoryIDNull())
            {
                category.getHotdealsCategory().setUUID(categoryBean.getHotDealsCategoryID());
            }
            // A deleted category whose UUID equals the catalog root is flagged as root, so later
            // steps can treat it as such.
            if (uuid.equals(rootCategoryID))
            {
                category.setRootCategory(true);
            }
        }
        return true;
    }

    /**
     * Looks up the category by ID, then by reference name, and stores the result at the element.
     *
     * @param category      The element that represents a CatalogCategory
     * @return the existing category or null
     * @throws SystemException
     */
    protected CatalogCategory determineCatalogCategory(ElementCatalogCategory category) throws SystemException
    {
        // lookupCategoryByID returns null for a null ID without calling the manager.
        CatalogCategory categoryBean = lookupCategoryByID(category.getID());
        if (categoryBean == null)
        {
            // This runs only when the ID does not resolve. The reference name is searched in the
            // element's domain, or in the current domain if the element names none.
            categoryBean = lookupCategoryByName(category.getRefName(), category.getDomainName());
        }

        // The result, even null, is stored on the element so later steps see what was resolved;
        // checkCategory calls this method again and overwrites it with a fresh lookup.
        category.setCatalogCategory(categoryBean);
        return categoryBean;
    }

    /**
     * Resolves the bean for the given UUID. Returns null if the category does not exist.
     *
     * @param uuid
     * @return
     * @throws SystemException
     */
    protected CatalogCategory lookupCategoryByID(String uuid) throws SystemException
    {
        // Stays null for a null UUID, which makes determineCatalogCategory fall back to the name
        // lookup.
        CatalogCategory category = null;
        if (uuid != null)
        {
            category = catalogMgr.resolveCatalogCategoryFromID(uuid);
        }
        return category;
    }

    /**
     * Resolves the bean for the given name and domainName. Returns null if the category does not exist.
     *
     * @param name
     * @param domainName
     * @return
     * @throws SystemException
     */
    protected CatalogCategory lookupCategoryByName(String name, String domainName) throws SystemException
    {
        // A null name returns null without any domain or catalog lookup.
        CatalogCategory category = null;
        if (name != null)
        {
            Domain ccDomain = null;
            if (domainName != null)
            {
                // An unknown domain name gives a null domain, which is passed on to the catalog
                // manager as is.
                ccDomain = domainMgr.getDomainByName(domainName);
            }
            else
            {
                ccDomain = currentDomain;
            }

            // The category is searched by name only within the chosen domain, so the same name in
            // another domain does not match.
            category = catalogMgr.getCatalogCategoryByName(name, ccDomain);
        }
        return category;
    }

    /**
     * Do nothing if category exists, otherwise import category.
     * @param category
     * @return
     * @throws SystemException
     */
    protected boolean isValidForIgnoreMode(ElementCatalogCategory category) throws SystemException
    {
        // An existing category is detected by ID first and by reference name second.
        CatalogCategory categoryBean = determineCatalogCategory(category);
        if (categoryBean != null)   // category exists
        {
            // Clearing the bulk flag keeps the existing category out of the write, and it is not
            // checked any further.
            category.setBulkFlag(false);
            return true;            // do nothing
        }
        else  // category does not exist
        {
            // A new category has no stored counterpart, so attributes are complemented from
            // nothing.
            complementPersistentObjectAttributes(category, null);
            if (createHotDealsCategories)
            {
                // The hotdeals category is prepared only when the preference asks for one;
                // otherwise it is marked invalid, which later keeps validateRoleAssignments from
                // copying role assignments to it.
                complementPersistentObjectAttributes(category.getHotdealsCategory(), null);
            }
            else
            {
               category.getHotdealsCategory().setValid(false);
            }

            // The parent is resolved by name in the current domain only; if it is not found the
            // parent ID stays unset and checkCategory may warn about a missing parent.
            if (category.getParentCategoryName() != null)
            {
                CatalogCategory parentCategoryBean = lookupCategoryByName(category.getParentCategoryName(), currentDomain.getDomainName());
                if (parentCategoryBean != null)
                {
                    category.setParentCategoryID(parentCategoryBean.getUUID());
                }
            }

            // Must run before checkCategory so the copied display name and description are
            // validated as custom attributes.
            replicateCategoryAttributes(category);

            return checkCategory(category); // check if we have to add, e.g. role assignments
        }
    }

    /**
     * Adds a category without looking for an existing one.
     *
     * @param category
     * @return
     * @throws SystemException
     */
    protected boolean isValidForInitialMode(ElementCatalogCategory category) throws SystemException
    {
        // Initial mode never calls determineCatalogCategory here, so any match by ID or name is
        // not considered before the category is added.
        complementPersistentObjectAttributes(category, null);

        // Same preference rule for the hotdeals category as for any new category.
        if (createHotDealsCategories)
        {
            complementPersistentObjectAttributes(category.getHotdealsCategory(), null);
        }
        else
        {
           category.getHotdealsCategory().setValid(false);
        }

        // Runs before checkCategory so the replicated attributes take part in custom attribute
        // validation.
        replicateCategoryAttributes(category);

        return checkCategory(category); // check if we have to add, e.g. role assignments
    }

    /**
     * Replace a category or insert a category if the category does not exist.
     *
     * @param category
     * @return
     * @throws SystemException
     */
    protected boolean isValidForReplaceMode(ElementCatalogCategory category) throws SystemException
    {
        // The stored category, if any, becomes the source for complementing and is flagged for
        // removal below.
        CatalogCategory categoryBean = determineCatalogCategory(category);

        CatalogCategory hotdealscategory = null;

        if (categoryBean != null)
        {
            // Only an existing category sets removeFromDatabase; a new one leaves the flag at its
            // default.
            category.setRemoveFromDatabase(true);

            if (!categoryBean.getHotDealsCategoryIDNull())
            {
                // The stored hotdeals category is kept so the element's hotdeals part can be
                // complemented from it rather than treated as new.
                hotdealscategory = categoryBean.getHotDealsCategory();
            }
        }

        // categoryBean is null for a new category, so this call serves both the replace and the
        // insert case.
        complementPersistentObjectAttributes(category, categoryBean);

        // With no stored hotdeals category, the preference decides, even if the category itself
        // exists; update mode instead never creates one for an existing category.
        if (hotdealscategory == null)
        {
            if (createHotDealsCategories)
            {
                complementPersistentObjectAttributes(category.getHotdealsCategory(), null);
            }
            else
            {
                category.getHotdealsCategory().setValid(false);
            }

        }
        else
        {
            // The existing hotdeals category is complemented from its stored counterpart
            // regardless of the preference.
            complementPersistentObjectAttributes(category.getHotdealsCategory(), hotdealscategory);
        }

        // Unlike update mode, replace mode does not fill unset element values from the stored
        // category through complementCategoryAttributes.
        replicateCategoryAttributes(category);

        return checkCategory(category); // check if we have to add, e.g. role assignments
    }

    /**
     * Update a category or insert a category if the category does not exist.
     * @param category
     * @return
     * @throws SystemException
     */
    protected boolean isValidForUpdateMode(ElementCatalogCategory category) throws SystemException
    {
        // Resolves by ID and then by reference name, and stores the result on the element.
        CatalogCategory categoryBean = determineCatalogCategory(category);

        if (categoryBean != null) // category exists
        {
            // category is about to be updated
            category.setRemoveFromDatabase(true);
        }
        else                  // category does not exist
        {
            // With UpdateIgnoreNew set, a category not found in the store is skipped: the bulk
            // flag is cleared and validation ends here as success.
            if (ignoreNewOnUpdate)  // update ignores new categories 
            {
                category.setBulkFlag(false); // skip category
                return true;
            }
        }

        // categoryBean is null for a new category that was not skipped above.
        complementPersistentObjectAttributes(category, categoryBean);

        // An existing category keeps a hotdeals category only if it already has one; the
        // preference is ignored for existing categories in update mode.
        if (categoryBean != null)
        {
            // category exists

            if (!categoryBean.getHotDealsCategoryIDNull())
            {
                // hotdeals category of category exists
                complementPersistentObjectAttributes(category.getHotdealsCategory(), categoryBean.getHotDealsCategory());
            }
            else
            {
               // An existing category without a stored hotdeals category gets none from this
               // import.
               category.getHotdealsCategory().setValid(false);
            }
        }
        else
        {
            // category does not exist
            if (createHotDealsCategories)
            {
                // Only a new category can get a hotdeals category here, and only when the
                // preference is on.
                complementPersistentObjectAttributes(category.getHotdealsCategory(), null);
            }
            else
            {
                // The invalid hotdeals category is left out of role assignment copying in
                // validateRoleAssignments.
                category.getHotdealsCategory().setValid(false);
            }

        }

        // Fills every value the element leaves unset from the stored category, so an update that
        // omits a field keeps its stored value.
        complementCategoryAttributes(category, categoryBean);

        // Runs after complementing so the display name and description reach the custom attributes
        // before checkCategory.
        replicateCategoryAttributes(category);

        // Uses the catalog category table definition for the element-object attributes, which only
        // update mode complements.
        complementEOAttributes(category, categoryBean, DBTableCatalogCategory.getInstance());

        // The element is valid only if the final checks pass, whether it updates or adds a
        // category.
        return checkCategory(category); // check if we have to add, e.g. role assignments
    }

    /**
     * Complements the given XML conform element catalog category with respect to attributes that are not
     * part of the XML schema but of the underlying persistent object. The determination of the attributes to
     * be copied happens by comparing the values of the XML elements with those of the element's
     * element object.
     */
    protected void complementCategoryAttributes(ElementCatalogCategory category, CatalogCategory source)
    throws SystemException
    {
        // A new category has no stored source, so nothing is copied.
        if (source == null)
        {
            return;
        }

        // The stored domain ID is copied when the element names no domain, so checkCategory does
        // not default it to the current domain.
        if (category.getDomainName() == null)
        {
            category.setDomainID(source.getDomainID());
        }
        // Each value is taken over only when the element lacks it and the stored value is not
        // null, so values from the XML always win.
        if (category.getName() == null && !source.getNameNull())
        {
            category.setName(source.getName());
        }
        if (category.getTemplate() == null && !source.getTemplateNull())
        {
            category.setTemplate(source.getTemplate());
        }
        if (category.getOnline() == null)
        {
            category.setOnline(source.isOnline());
        }
        // The stored numeric position is turned into text, for example 3.0 becomes "3.0", which
        // checkCategory later parses again.
        if (category.getPosition() == null && !source.getPositionNull())
        {
            category.setPosition(Double.toString(source.getPosition()));
        }
        if (category.getProductAssignmentQuery() == null && !source.getProductQueryStringNull())
        {
            category.setProductAssignmentQuery(source.getProductQueryString());
        }
        if (category.getParentCategoryID() == null && !source.getParentCategoryIDNull())
        {
            category.setParentCategoryID(source.getParentCategoryID());
        }
        // The stored binding type is turned into a boolean: any value other than 0 gives true, for
        // example 2 gives true and 0 gives false.
        if (!category.hasProductBinding() && !source.getProductBindingAttributeNull())
        {
            category.setProductBinding(source.getProductBindingAttribute(), source.getProductBindingType() != 0, source.getProductBindingValue());
        }
        if (category.getSearchQueryDefinitionName() == null && !source.getSearchQueryDefinitionNameNull())
        {
            category.setSearchQueryDefinitionName(source.getSearchQueryDefinitionName());
        }

        // getHotDealsCategory may return null, which the overload below turns into a no-op.
        complementCategoryAttributes(category.getHotdealsCategory(), source.getHotDealsCategory());
    }

    /**
     * Complements the given XML conform element hotdeals category with respect to attributes that are not
     * part of the XML schema but of the underlying persistent object. The determination of the attributes to
     * be copied happens by comparing the values of the XML elements with those of the element's
     * element object.
     */
    protected void complementCategoryAttributes(ElementHotdealsCategory hotdealsCategory, CatalogCategory source)
    throws SystemException
    {
        // Returns early when the stored category has no hotdeals category.
        if (source == null)
        {
            return;
        }

        // Only template and online state are taken from the stored hotdeals category, and only
        // when the element leaves them unset.
        if (hotdealsCategory.getTemplate() == null && !source.getTemplateNull())
        {
            hotdealsCategory.setTemplate(source.getTemplate());
        }
        if (hotdealsCategory.getOnline() == null)
        {
            hotdealsCategory.setOnline(source.isOnline());
        }

    }

    /**
     * Copies the display name and the description into custom attributes.
     * @param category
     */
    protected void replicateCategoryAttributes(ElementCatalogCategory category)
    {
        XMLLocalizedElement displayName = category.getDisplayName();
        XMLLocalizedElement description = category.getDescription();
        // A missing display name or description is skipped, so no empty custom attribute is added.
        if (displayName != null)
        {
            category.setCustomAttribute(displayName, NAME_DISPLAY_NAME);
        }
        if (description != null)
        {
            category.setCustomAttribute(description, NAME_DESCRIPTION);
        }
    }

    /**
     * Final check shared by the ignore, initial, replace and update modes; it fills defaults,
     * rejects elements with conflicting or missing names or an incomplete product binding, and
     * drops role assignments that cannot be resolved.
     */
    protected boolean checkCategory(ElementCatalogCategory category) throws SystemException
    {
        // Domain ID is mandatory
        String domainID = category.getDomainID();
        // A missing domain ID defaults to the current domain for both the category and its
        // hotdeals category, so both land in the same domain.
        if (domainID == null)
        {
            category.setDomainID(currentDomain.getUUID());
            if (category.getHotdealsCategory() != null)
            {
                category.getHotdealsCategory().setDomainID(currentDomain.getUUID());
            }
        }

        // Check the name and the reference name
        String name = category.getName();
        // The reference name can stand in for the name; at least one of them is required.
        String refName = category.getRefName();
        if ( name == null && refName == null)
        {
            // An element with neither name nor reference name is rejected.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_E_NAME_NS");
            return false;
        }
        else if (name != null && refName != null)
        {
            // check if the names are equal
            if (!name.equals(refName))
            {
                // The comparison is case-sensitive, so name "Shoes" with reference name "shoes" is
                // rejected.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_E_DIFFERENT_NAMES", new Object[] {name, refName});
                return false;
            }

        }
        // This merged value is not used further below; the log calls that follow still use
        // category.getName().
        name = (name != null) ? name : refName;

        // The category template is copied to a hotdeals category that has none, so both render
        // alike by default.
        String template = category.getTemplate();

        if (category.getHotdealsCategory() != null)
        {
            if (category.getHotdealsCategory().getTemplate() == null)
            {
                if (template != null)
                {
                    category.getHotdealsCategory().setTemplate(template);
                }
            }
        }
        if (template == null)
        {
            // A missing template is logged only at debug level and does not fail validation.
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.ElementValidatorCatalogCategory_W_TEMPLATE_NS", new Object[] {category.getName()});
        }

        if (category.getOnline() == null)
        {
            // Categories default to online when neither the XML nor the stored category set a
            // value.
            category.setOnline(true);
        }

        String position = category.getPosition();
        if (position != null)
        {
            try
            {
                // The value is parsed only to test it; for example "1.5" passes, while "abc" is
                // logged and the position is cleared instead of failing the element.
                new Double(position);
            }
            catch (NumberFormatException nfe)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.IllegalPositionForCategory", new Object[] { position });
                category.setPosition(null);
            }
        }

        // A hotdeals category without its own online state follows the category, after the
        // category's default was applied above.
        if (category.getHotdealsCategory() != null && category.getHotdealsCategory().getOnline() == null)
        {
            category.getHotdealsCategory().setOnline(category.getOnline());
        }

        // determine whether this catalog category is the root of the catalog
        if (category.getUUID().equals(rootCategoryID))
        {
            // Matching the known root UUID marks the element as root even if the XML did not flag
            // it.
            category.setRootCategory(true);
        }

        // if it is the first category to be imported and the
        // catalog for the current domain has not yet defined then set
        // the root category id.
        if (category.isRootCategory())
        {
            // The first root element seen while no root is known claims the root ID, and later
            // root elements with other UUIDs are rejected as root below.
            if (rootCategoryID == null)
            {
                rootCategoryID = category.getUUID();
            }

            if (!category.getUUID().equals(rootCategoryID))
            {
                // A second root is logged and demoted to a normal category, but the element still
                // stays valid.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.MultipleRootCategories");
                category.setRootCategory(false);
            }
        }
        else if ((category.getParentCategoryID() == null)
                 && (category.getParentCategoryName() == null))
        {
            // A category without a parent only triggers a warning; it is still accepted.
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorCatalogCategory_NoParentSpecified", new Object[] {category.getName()});
        }

        // check if a product binding (if any) is complete
        if (category.hasProductBinding() && !isProductBindingValid(category.getProductBinding()))
        {
            // For example a binding with attribute name "color" and value " " is incomplete and
            // fails the element.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorCatalogCategory_InvalidProductBinding", new Object[] {category.getCategoryReference(), category.getProductBinding().toString()});
            return false;
        }

        // check the role assignments - there may be invalid usergroups/roles!
        validateRoleAssignments(category);

        // Custom Attributes
        Iterator<Map.Entry<String,XMLLocalizedElement>> attributesIterator = null;
        // The category is looked up again so the custom attribute validator can compare against
        // the stored category; this also resets the category stored on the element.
        Map<String,XMLLocalizedElement> attributes = category.getCustomAttributes();
        CatalogCategory categoryBean = determineCatalogCategory(category);
        if (attributes != null)
        {
            // The iterator stays null when the element has no custom attributes, and that null is
            // passed on to the validator.
            attributesIterator = attributes.entrySet().iterator();
        }

        if (!elementValidatorCustomAttributes.isValid(attributesIterator, categoryBean))
        {
            return false;
        }

        ElementImages images = category.getImages();
        // Images are checked only when the element carries any.
        if ((images != null) && !elementValidatorImages.isValid(images))
        {
            return false;
        }

        return true;
    }

    /**
     * A binding is complete only when both attribute name and value contain non-whitespace text;
     * for example name "color" with value "  " fails.
     */
    private static boolean isProductBindingValid(ElementCatalogCategory.ProductBinding binding)
    {
        return (binding.attributeName != null)
            && (binding.attributeName.trim().length() > 0)
            && (binding.value != null)
            && (binding.value.trim().length() > 0);
    }

    /**
     * Drops role assignments whose domain, user group or role cannot be resolved, or whose group
     * the importing user may not access, and mirrors kept ones onto a valid hotdeals category. It
     * also settles the public flag, adding a viewer assignment for Everyone when the category ends
     * up public without one.
     */
    protected void validateRoleAssignments(ElementCatalogCategory anElementCatalogCategory) throws SystemException
    {
        // tracks whether the viewer role for the user group Everyone is assigned explicitly
        boolean viewerRoleSet = false;
        // The list is modified in place, so removed assignments are also gone from the element.
        List<ElementCatalogCategoryRoleAssignment> roles = anElementCatalogCategory.getRoleAssignments();
        // The size is tracked by hand because entries are removed inside the loop.
        int numRoles = roles.size();
        for (int i = 0; i < numRoles; i++)
        {
            ElementCatalogCategoryRoleAssignment role = roles.get(i);
            Domain ugDomain = null;
            String ugDomainName = role.getUserGroupDomainName();
            // An assignment without a user group domain is bound to the current domain, with name
            // and ID filled in.
            if (ugDomainName == null)
            {
                ugDomain = currentDomain;
                role.setUserGroupDomainName(currentDomain.getDomainName());
                role.setUserGroupDomainID(currentDomain.getUUID());
            }
            else
            {
                ugDomain = domainMgr.getDomainByName(ugDomainName);
                if (ugDomain == null)
                {
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoDomainForCategoryRoleAssignment", new Object[] {role.getUserGroupDomainName()});
                    // After a removal the next entry moves into index i, so i is stepped back and
                    // the count lowered; for example removing index 1 of 3 leaves i at 0, then the
                    // loop checks the entry now at index 1 with two entries left.
                    roles.remove(i);
                    i--;
                    numRoles--;
                    continue;
                }
                else
                {
                    role.setUserGroupDomainID(ugDomain.getUUID());
                }
            }
            // The user group is searched by ID within the resolved domain only.
            UserGroup aUserGroup = userGroupMgr.getUserGroup(role.getUserGroupID(), ugDomain);
            if (aUserGroup == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoUserGroupForCategoryRoleAssignment", new Object[] {role.getUserGroupID(), role.getUserGroupDomainName()});
                roles.remove(i);
                i--;
                numRoles--;
                continue;
            }
            else if (!importPermissionMgr.userHasAccess(aUserGroup))
            {
                // the import user does not have the necessary permissions
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.UserGroupAccessDenied", new Object[] {role.getUserGroupID(), ugDomain.getDomainName()});
                // A group the importing user may not access is dropped with a warning instead of
                // failing the element.
                roles.remove(i);
                i--;
                numRoles--;
                continue;
            }
            // Roles are resolved by ID without a domain.
            Role aRole = roleMgr.getRole(role.getRoleID());
            if (aRole == null)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.NoRoleForCategoryRoleAssignment", new Object[] {role.getRoleID()});
                roles.remove(i);
                i--;
                numRoles--;
                continue;
            }
            else if ("Everyone".equals(role.getUserGroupID()) && "system".equals(role.getUserGroupDomainName()) && "CATEGORY_VIEWER".equals(role.getRoleID()))
            {
                // An explicit viewer assignment for Everyone in the system domain makes the
                // category public; if the element said not public, that is logged as a conflict
                // and overridden.
                Boolean isPublic = anElementCatalogCategory.isPublic();
                if (Boolean.FALSE.equals(isPublic))
                {
                    // category marked as not public conflicts with the viewer role for Everyone
                    logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorCatalogCategory_E_PUBLIC_CONFLICT", new Object[] {anElementCatalogCategory.getName()});
                }
                anElementCatalogCategory.setPublic(Boolean.TRUE);
                viewerRoleSet = true;
            }

            // Role assignment for corresponding hotdeals category
            ElementHotdealsCategory hotDeals = anElementCatalogCategory.getHotdealsCategory();
            // Each assignment kept so far is copied to the hotdeals category, but only when that
            // category is valid.
            if (hotDeals != null && hotDeals.isValid())
            {
                ElementCatalogCategoryRoleAssignment hotdealRA = new ElementCatalogCategoryRoleAssignment();
                hotdealRA.setUserGroupID(role.getUserGroupID());
                hotdealRA.setUserGroupDomainName(role.getUserGroupDomainName());
                hotdealRA.setUserGroupDomainID(role.getUserGroupDomainID());
                hotdealRA.setRoleID(role.getRoleID());
                hotDeals.addRoleAssignment(hotdealRA);
            }
        }
        if (!viewerRoleSet)
        {
            // With no explicit viewer assignment, an unset public flag is taken from the catalog
            // preference.
            Boolean isPublic = anElementCatalogCategory.isPublic();
            if (isPublic == null)
            {
                anElementCatalogCategory.setPublic(setAllCategoriesPublicByPreference ? Boolean.TRUE : Boolean.FALSE);
            }
            // The public flag may come from the element or from the preference; either way a
            // public category gets the Everyone viewer assignment added here, after the resolution
            // checks above.
            if (Boolean.TRUE.equals(anElementCatalogCategory.isPublic()))
            {
                ElementCatalogCategoryRoleAssignment ccRA = new ElementCatalogCategoryRoleAssignment();
                ccRA.setRoleID("CATEGORY_VIEWER");
                ccRA.setUserGroupID(everyoneUserGroup.getID());
                ccRA.setUserGroupDomainName(everyoneUserGroup.getDomain().getDomainName());
                ccRA.setUserGroupDomainID(everyoneUserGroup.getDomain().getUUID());
                anElementCatalogCategory.addRoleAssignment(ccRA);
                anElementCatalogCategory.setPublic(Boolean.TRUE);

                // Role assignment for corresponding hotdeals category
                ElementHotdealsCategory hotDeals = anElementCatalogCategory.getHotdealsCategory();
                // The added viewer assignment is also mirrored to a valid hotdeals category, as in
                // the loop above.
                if (hotDeals != null && hotDeals.isValid())
                {
                    ElementCatalogCategoryRoleAssignment hotdealRA = new ElementCatalogCategoryRoleAssignment();
                    hotdealRA.setRoleID("CATEGORY_VIEWER");
                    hotdealRA.setUserGroupID(everyoneUserGroup.getID());
                    hotdealRA.setUserGroupDomainName(everyoneUserGroup.getDomain().getDomainName());
                    hotdealRA.setUserGroupDomainID(everyoneUserGroup.getDomain().getUUID());
                    hotDeals.addRoleAssignment(hotdealRA);
                }
            }
        }
        // Logs the final public state at debug level, which by now may have been set from the
        // element, an explicit viewer assignment or the preference.
        logger.logMessage(ImpexLogger.LOG_DEBUG,
                          "xcs.impex.ElementValidatorCatalogCategory_CategoryPublic",
                          new Object[]{anElementCatalogCategory.getName(), anElementCatalogCategory.isPublic()});
    }

    /**
     * @see com.cyrinor.beehive.core.capi.impex.ElementValidator#finish()
     */
    @Override
    public boolean finish()
    {
        // Only the manager, domain, group and permission references are cleared; rootCategoryID
        // and the preference flags keep their values until the next prepare.
        catalogMgr = null;
        domainMgr = null;
        userGroupMgr = null;
        roleMgr = null;
        currentDomain = null;
        everyoneUserGroup = null;
        importPermissionMgr = null;
        // Always reports success.
        return true;
    }
}
