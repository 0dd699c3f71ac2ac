package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductPointerSequence;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CatalogCategoryPO extends ExtensibleObjectPO implements CatalogCategory
{
    /**
     * Compared with JDBCDataSourceMgr.getSqlDialect() to choose the SQL Server ordering
     * expression.
     */
    private static final String MICROSOFT_DIALECT = "Microsoft";

    /**
     * These descriptors are declared null and are not assigned anywhere in this class; the
     * accessors below pass them to getAttributeValue and setAttributeValue.
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription nameAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription templateAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription productQueryStringAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription onlineFlagAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription hotDealsCategoryFlagAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription parentCategoryIDAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription hotDealsCategoryIDAttribute = null;

    /**
     * if true this category will be shown as root category in catalog administration
     */
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription rootCategoryFlagAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription positionAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription productBindingAttributeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription productBindingValueAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription productBindingTypeAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription searchQueryDefinitionNameAttribute = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription subCategoriesRelation = null;

    /**
     * relation to the parent catalog category
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription parentPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription incomingCategoryLinkPOsRelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription outgoingCategoryLinkPOsRelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription hotDealsOwnerPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription hotDealsCategoryPORelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

    public static com.cyrinor.beehive.orm.capi.description.RelationDescription roleAssignmentsRelation = null;

    /**
     * constructor method called by the object factory
     */
    public CatalogCategoryPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory anORMFactory, CatalogCategoryPOKey aKey)
    {
        super(anORMFactory, aKey);
    }

    /**
     * getFactoryName() - get factory name
     */

    public java.lang.String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
    /**
     * @deprecated use refresh()
     */
    @Deprecated
    public void load()
    {
        refresh();
    }

    public void onChange()
    {
        super.onChange();
    }

    public String getName()
    {
        String value = null;

        // A null attribute is returned as "". Use getNameNull to tell an unset name from an empty
        // one; the other string getters follow the same rule.
        value = (String) getAttributeValue(nameAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setName(String aValue)
    {
        // onChange runs only when setAttributeValue returns true. The same pattern holds for every
        // plain attribute setter in this class.
        if (setAttributeValue(nameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getNameNull()
    {
        return getAttributeValue(nameAttribute) == null;
    }

    public void setNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(nameAttribute, null))
        {
            onChange();
        }
    }

    public String getTemplate()
    {
        String value = null;

        value = (String) getAttributeValue(templateAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setTemplate(String aValue)
    {
        if (setAttributeValue(templateAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getTemplateNull()
    {
        return getAttributeValue(templateAttribute) == null;
    }

    public void setTemplateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(templateAttribute, null))
        {
            onChange();
        }
    }

    public String getProductQueryString()
    {
        String value = null;

        value = (String) getAttributeValue(productQueryStringAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setProductQueryString(String aValue)
    {
        if (setAttributeValue(productQueryStringAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getProductQueryStringNull()
    {
        return getAttributeValue(productQueryStringAttribute) == null;
    }

    public void setProductQueryStringNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productQueryStringAttribute, null))
        {
            onChange();
        }
    }

    /**
     * displayName (localized)
     */
    public String getDisplayName()
    {
        return getString("displayName");
    }

    /**
     * displayName (localized)
     */
    public String getDisplayName(LocaleInformation aLocale)
    {
        return getLocalizedString("displayName", aLocale);
    }

    /**
     * displayName (localized)
     */
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        // Unlike the plain attribute setters, localized setters call onChange on every call, even
        // if the value did not change.
        putLocalizedString("displayName", aDisplayName, aLocale);
        onChange();
    }

    /**
     * description (localized)
     */
    public String getDescription()
    {
        return getString("description");
    }

    /**
     * description (localized)
     */
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    /**
     * description (localized)
     */
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    public String getRichContent()
    {
        return getString("richContent");
    }

    public String getRichContent(LocaleInformation aLocale)
    {
        return getLocalizedString("richContent", aLocale);
    }

    public void setRichContent(String aRichContent, LocaleInformation aLocale)
    {
        putLocalizedString("richContent", aRichContent, aLocale);
        onChange();
    }

    /**
     * if true this category is online for the storefront
     */
    public boolean isOnline()
    {
        boolean value;
        Boolean online = (Boolean) getAttributeValue(onlineFlagAttribute);
        // A missing flag reads as offline before the global override is applied.
        if (null != online)
        {
            value = online.booleanValue();
        }
        else
        {
            value = false;
        }

        // check the global configuration
        CatalogConfigurationProvider config = NamingMgr.getProvider(CatalogConfigurationProvider.class);
        boolean ignore = config.getCatalogIgnoreOnline();
        if (ignore)
        {
            value = true;
        }
        return value;
    }

    /**
     * if true this category is online for the storefront
     */
    public void setOnline(boolean aFlag)
    {
        if (setAttributeValue(onlineFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * if true is hot deals category
     */
    public boolean isHotDealsCategory()
    {
        boolean value;
        Boolean isDeals = (Boolean) getAttributeValue(hotDealsCategoryFlagAttribute);
        if (null != isDeals)
        {
            value = isDeals.booleanValue();
        }
        else
        {
            value = false;
        }
        return value;
    }

    /**
     * if true is hot deals category
     */
    public void setHotDealsCategory(boolean aFlag)
    {
        if (setAttributeValue(hotDealsCategoryFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    public String getParentCategoryID()
    {
        String value = null;

        value = (String) getAttributeValue(parentCategoryIDAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public boolean getParentCategoryIDNull()
    {
        return getAttributeValue(parentCategoryIDAttribute) == null;
    }

    public String getHotDealsCategoryID()
    {
        String value = null;

        value = (String) getAttributeValue(hotDealsCategoryIDAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public boolean getHotDealsCategoryIDNull()
    {
        return getAttributeValue(hotDealsCategoryIDAttribute) == null;
    }

    /**
     * if true this category will be shown as root category in catalog administration
     */
    public boolean isRootCategory()
    {
        boolean value;
        Boolean isRoot = (Boolean) getAttributeValue(rootCategoryFlagAttribute);
        if (null != isRoot)
        {
            value = isRoot.booleanValue();
        }
        else
        {
            value = false;
        }
        return value;
    }

    /**
     * if true this category will be shown as root category in catalog administration
     */
    public void setRootCategory(boolean aFlag)
    {
        if (setAttributeValue(rootCategoryFlagAttribute, new Boolean(aFlag)))
        {
            onChange();
        }
    }

    public double getPosition()
    {
        double value;
        Double pos = (Double) getAttributeValue(positionAttribute);
        if (null != pos)
        {
            value = pos.doubleValue();
        }
        else
        {
            // A null position reads as 0. Use getPositionNull to tell an unset position from 0.
            value = 0;
        }
        return value;
    }

    public void setPosition(double aValue)
    {
        if (setAttributeValue(positionAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    public boolean getPositionNull()
    {
        return getAttributeValue(positionAttribute) == null;
    }

    public void setPositionNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(positionAttribute, null))
        {
            onChange();
        }
    }

    public String getProductBindingAttribute()
    {
        String value = null;

        value = (String) getAttributeValue(productBindingAttributeAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setProductBindingAttribute(String aValue)
    {
        if (setAttributeValue(productBindingAttributeAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getProductBindingAttributeNull()
    {
        return getAttributeValue(productBindingAttributeAttribute) == null;
    }

    public void setProductBindingAttributeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productBindingAttributeAttribute, null))
        {
            onChange();
        }
    }

    public String getProductBindingValue()
    {
        String value = null;

        value = (String) getAttributeValue(productBindingValueAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setProductBindingValue(String aValue)
    {
        if (setAttributeValue(productBindingValueAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getProductBindingValueNull()
    {
        return getAttributeValue(productBindingValueAttribute) == null;
    }

    public void setProductBindingValueNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productBindingValueAttribute, null))
        {
            onChange();
        }
    }

    public int getProductBindingType()
    {
        int value;
        Integer pos = (Integer) getAttributeValue(productBindingTypeAttribute);
        if (null != pos)
        {
            value = pos.intValue();
        }
        else
        {
            // A null binding type reads as 0. Use getProductBindingTypeNull to tell an unset type
            // from type 0.
            value = 0;
        }
        return value;
    }

    public void setProductBindingType(int aValue)
    {
        if (setAttributeValue(productBindingTypeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    public boolean getProductBindingTypeNull()
    {
        return getAttributeValue(productBindingTypeAttribute) == null;
    }

    public void setProductBindingTypeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(productBindingTypeAttribute, null))
        {
            onChange();
        }
    }

    public String getSearchQueryDefinitionName()
    {
        String value = null;

        value = (String) getAttributeValue(searchQueryDefinitionNameAttribute);

        if (null == value)
        {
            value = "";
        }
        return value;
    }

    public void setSearchQueryDefinitionName(String aValue)
    {
        if (setAttributeValue(searchQueryDefinitionNameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getSearchQueryDefinitionNameNull()
    {
        return getAttributeValue(searchQueryDefinitionNameAttribute) == null;
    }

    public void setSearchQueryDefinitionNameNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(searchQueryDefinitionNameAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Role assignments for securing the user settings.<br>
     * @param role to be added
     * @param group the role added for
     */
    public void addRoleAssignment(Role role, UserGroup group)
    {
        // The assignment's key is group ID, group domain ID, role ID and this category's UUID.
        // Adding the same role for the same group twice therefore creates only one assignment.
        CatalogCategoryPORoleAssignmentPO result = findRoleAssignment(role, group);

        if (result == null)
        {
            CatalogCategoryPORoleAssignmentPOFactory poFactory = (CatalogCategoryPORoleAssignmentPOFactory) (Object) getFactory().getEngine().getFactory(CatalogCategoryPORoleAssignmentPO.class);
            result = poFactory.create(group.getID(), group.getDomainID(), role.getID(), this);
        }
    }

    /**
     * Role assignments for securing the user settings.<br>
     * @param role to be removed
     * @param group the role removed for
     */
    public void removeRoleAssignment(Role role, UserGroup group)
    {
        // Removing an assignment that does not exist does nothing and raises no error.
        CatalogCategoryPORoleAssignmentPO result = findRoleAssignment(role, group);
        
        if (result != null)
        {
            result.remove();
        }
    }

    protected CatalogCategoryPORoleAssignmentPO findRoleAssignment(Role role, UserGroup group)
    {
        CatalogCategoryPORoleAssignmentPOFactory poFactory = (CatalogCategoryPORoleAssignmentPOFactory) (Object) getFactory().getEngine().getFactory(CatalogCategoryPORoleAssignmentPO.class);

        return poFactory.getObjectByPrimaryKey
            (
                new CatalogCategoryPORoleAssignmentPOKey(group.getID(), group.getDomainID(), role.getID(), getUUID())
            );
    }

    public Iterator createAssignablePermissionTypesIdIterator()
    {
        Vector types = new Vector();
        types.addElement("CATEGORY");
        return Iterators.createIterator(types);
    }

    public boolean isAssignableRole(Role role)
    {
        Iterator myTypes = createAssignablePermissionTypesIdIterator();

        // With the list built in createAssignablePermissionTypesIdIterator this branch is not
        // reached, because it always holds "CATEGORY". It applies only when a subclass overrides
        // that method to return an empty iterator, in which case every role is accepted.
        if (!myTypes.hasNext())
        {
            // no filter has been set
            return true;
        }

        String roleTypeID = role.getPermissionTypeID();

        while (myTypes.hasNext())
        {
            String nextType = (String) myTypes.next();
            // A role matches only if its permission type ID equals "CATEGORY". A null type ID
            // never matches, because the comparison is called on the list entry.
            if (nextType.equals(roleTypeID))
            {
                return true;
            }
        }

        return false;
    }

    public java.util.Collection<CatalogCategoryPO> getSubCategories()
    {
        return (java.util.Collection<CatalogCategoryPO>) getRelatedObjects(subCategoriesRelation);
    }

    public boolean isInSubCategories(final CatalogCategoryPO anElement)
    {
        return getSubCategories().contains(anElement);
    }

    /**
     * @return the number of all subCategories assigned to this CatalogCategory
     */
    public int getSubCategoriesCount()
    {
        return getSubCategories().size();
    }

    public com.cyrinor.beehive.core.capi.paging.PageableIterator createSubCategoriesIterator()
    {
        java.util.Collection elements = getSubCategories();

        // The size is taken from the same collection snapshot as the iterator.
        return new PageableIteratorImpl(elements.iterator(), elements.size());
    }

    public void addToSubCategories(CatalogCategoryPO instance)
    {
        // A null argument fails here with a message rather than inside the relation handling.
        if (instance == null)
        {
            throw new NullPointerException("CatalogCategoryPO parameter is null.");
        }
        addToRelatedObjects(subCategoriesRelation, instance);
    }

    public void removeFromSubCategories(CatalogCategoryPO instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("CatalogCategoryPO parameter is null.");
        }
        removeFromRelatedObjects(subCategoriesRelation, instance);
    }

    public CatalogCategoryPO getParentPO()
    {
        return (CatalogCategoryPO) getRelatedObject(parentPORelation);
    }

    public void setParentPO(CatalogCategoryPO instance)
    {
        setRelatedObject(parentPORelation, instance);
    }

    /**
     * return a collection of all incoming @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public java.util.Collection<CatalogCategoryLinkPO> getIncomingCategoryLinkPOs()
    {
        return (java.util.Collection<CatalogCategoryLinkPO>) getRelatedObjects(incomingCategoryLinkPOsRelation);
    }

    /**
     * check if this CatalogCategory consists the example CategoryLink as incoming CategoryLink
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public boolean isInIncomingCategoryLinkPOs(final CatalogCategoryLinkPO anElement)
    {
        return getIncomingCategoryLinkPOs().contains(anElement);
    }

    /**
     * return the number of all incoming @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public int getIncomingCategoryLinkPOsCount()
    {
        return getIncomingCategoryLinkPOs().size();
    }

    /**
     * return an Iterator of all incoming @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public java.util.Iterator<CatalogCategoryLinkPO> createIncomingCategoryLinkPOsIterator()
    {
        return getIncomingCategoryLinkPOs().iterator();
    }

    @Deprecated
    public boolean isInIncomingCategoryLinks(CatalogCategoryLink anElement)
    {
        // Casts to the persistent type, so passing a CatalogCategoryLink that is not a
        // CatalogCategoryLinkPO throws ClassCastException. The same applies to the other
        // interface-to-PO overloads.
        return isInIncomingCategoryLinkPOs((CatalogCategoryLinkPO) anElement);
    }

    /**
     * return the number of all @CatalogCategoryLink where this CatalogCategory is the targetCategory
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     * @return the number of incoming links
     */
    @Deprecated
    public int getIncomingCategoryLinksCount()
    {
        return getIncomingCategoryLinkPOsCount();
    }

    @Deprecated
    public Iterator<CatalogCategoryLink> createIncomingCategoryLinksIterator()
    {
        // The cast through the raw Iterator only changes the generic type; the same iterator
        // object is returned.
        return (Iterator<CatalogCategoryLink>) (Iterator) createIncomingCategoryLinkPOsIterator();
    }

    /**
     * return a collection of all outgoing @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public java.util.Collection<CatalogCategoryLinkPO> getOutgoingCategoryLinkPOs()
    {
        return (java.util.Collection<CatalogCategoryLinkPO>) getRelatedObjects(outgoingCategoryLinkPOsRelation);
    }

    /**
     * check if this CatalogCategory consists the example CategoryLink as outgoing CategoryLink
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public boolean isInOutgoingCategoryLinkPOs(final CatalogCategoryLinkPO anElement)
    {
        return getOutgoingCategoryLinkPOs().contains(anElement);
    }

    /**
     * return the number of all outgoing @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public int getOutgoingCategoryLinkPOsCount()
    {
        return getOutgoingCategoryLinkPOs().size();
    }

    /**
     * return an Iterator of all outgoing @CatalogCategoryLinks
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     */
    @Deprecated
    public java.util.Iterator<CatalogCategoryLinkPO> createOutgoingCategoryLinkPOsIterator()
    {
        return getOutgoingCategoryLinkPOs().iterator();
    }

    @Deprecated
    public boolean isInOutgoingCategoryLinks(CatalogCategoryLink anElement)
    {
        return isInOutgoingCategoryLinkPOs((CatalogCategoryLinkPO) anElement);
    }

    /**
     * return the number of all @CatalogCategoryLink where this CatalogCategory is the fromCategory
     * @deprecated May be removed in future, Categories have no symmetric links
     * anymore. Roll-over uses getSubCategories and setParent instead.
     * @return the number of outgoing links
     */
    @Deprecated
    public int getOutgoingCategoryLinksCount()
    {
        return getOutgoingCategoryLinkPOsCount();
    }

    @Deprecated
    public Iterator<CatalogCategoryLink> createOutgoingCategoryLinksIterator()
    {
        return (Iterator<CatalogCategoryLink>) (Iterator) createOutgoingCategoryLinkPOsIterator();
    }

    public CatalogCategoryPO getHotDealsOwnerPO()
    {
        return (CatalogCategoryPO) getRelatedObject(hotDealsOwnerPORelation);
    }

    public void setHotDealsOwnerPO(CatalogCategoryPO instance)
    {
        setRelatedObject(hotDealsOwnerPORelation, instance);
    }

    public CatalogCategoryPO getHotDealsCategoryPO()
    {
        return (CatalogCategoryPO) getRelatedObject(hotDealsCategoryPORelation);
    }

    public void setHotDealsCategoryPO(CatalogCategoryPO instance)
    {
        setRelatedObject(hotDealsCategoryPORelation, instance);
    }

    public java.util.Collection<CatalogCategoryPOAttributeValuePO> getAttributeValuePOs()
    {
        java.util.Collection<CatalogCategoryPOAttributeValuePO> avs =
            (java.util.Collection<CatalogCategoryPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);

        // The manager is looked up on every call; nothing is kept in a field.
        DirectCustomAttributesMgr mgr = (DirectCustomAttributesMgr) NamingMgr.getInstance().lookupManager("DirectCustomAttributesMgr");

        // The raw relation is replaced by whatever DirectCustomAttributesMgr returns for this
        // object. Count, contains and iterator all work on that replaced collection, not on the
        // bare relation.
        avs = (java.util.Collection<CatalogCategoryPOAttributeValuePO>) mgr.replaceAttributeValues(this, UUIDAttribute, (java.util.Collection) avs);

        return avs;
    }

    public boolean isInAttributeValuePOs(final CatalogCategoryPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * @return the number of all attributeValuePOs assigned to this CatalogCategory
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public java.util.Iterator<CatalogCategoryPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        return isInAttributeValuePOs((CatalogCategoryPOAttributeValuePO) anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    public java.util.Collection<CatalogCategoryPORoleAssignmentPO> getRoleAssignments()
    {
        return (java.util.Collection<CatalogCategoryPORoleAssignmentPO>) getRelatedObjects(roleAssignmentsRelation);
    }

    public boolean isInRoleAssignments(final CatalogCategoryPORoleAssignmentPO anElement)
    {
        return getRoleAssignments().contains(anElement);
    }

    /**
     * @return the number of all roleAssignments assigned to this CatalogCategory
     */
    public int getRoleAssignmentsCount()
    {
        return getRoleAssignments().size();
    }

    public java.util.Iterator<CatalogCategoryPORoleAssignmentPO> createRoleAssignmentsIterator()
    {
        return getRoleAssignments().iterator();
    }

    /**
     * check if a product is directly associated to this category. Bases on the category assignments available in the current site.
     * @param product the {@code Product} instance to be checked if is part of this category.
     * @return {@code true} if product is part of this category.
     */
    public boolean isInProducts(Product product)
    {
        // Membership follows getProductCategoryAssignment: the product's own domain first, then,
        // for derived products, the base product's domain.
        return (this.getProductCategoryAssignment(product) != null);
    }

    public CatalogCategory getHotDealsCategory()
    {
        return (CatalogCategory) getHotDealsCategoryPO();
    }

    public void setHotDealsCategory(CatalogCategory instance)
    {
        setHotDealsCategoryPO((CatalogCategoryPO) instance);
    }

    public CatalogCategory getHotDealsOwner()
    {
        return (CatalogCategory) getHotDealsOwnerPO();
    }

    public void setHotDealsOwner(CatalogCategory instance)
    {
        setHotDealsOwnerPO((CatalogCategoryPO) instance);
    }

    public boolean isInSubCategories(final CatalogCategory anElement)
    {
        // ClassCastException if the argument is a CatalogCategory that is not a CatalogCategoryPO.
        return isInSubCategories((CatalogCategoryPO) anElement);
    }

    public void addToSubCategories(CatalogCategory instance)
    {
        addToSubCategories((CatalogCategoryPO) instance);
    }

    public void removeFromSubCategories(CatalogCategory instance)
    {
        removeFromSubCategories((CatalogCategoryPO) instance);
    }

    public CatalogCategory getParent()
    {
        return (CatalogCategory) getParentPO();
    }

    public void setParent(CatalogCategory instance)
    {
        setParentPO((CatalogCategoryPO) instance);
    }

    /**
     * Gets a string associated with the specified attribute key.
     * @param attrKey the attribute key.
     * @return the value of the attribute or null if no such attribute is defined
     *
     * @throws ClassCastException if the attribute value is not a string
     *
     */

    public String getString(String attrKey)
    {
        // if getString(..) is called, we will assume that the objects
         // attributes will be called, so we cache the object
        CatalogCategoryLRUCache.getInstance().putCatalogCategory(this);
        // getDisplayName(), getDescription(), getRichContent() and getPrimaryViewID() all read
        // through this override, so each of them also puts this category into the LRU cache.
        return super.getString(attrKey);
    }

    /**
     * Updates the online attribute in the category and in all sub-categories.
     * @param anOnlineFlag 
     */
    public void setRecursivelyOnline(boolean anOnlineFlag)
    {
        setOnline(anOnlineFlag);

        // Propagates to the hot-deals category and, through its own recursive call, to that
        // category's subcategories and hot-deals category as well.
        CatalogCategory hotdeals = getHotDealsCategory();
        if (hotdeals != null)
        {
            hotdeals.setRecursivelyOnline(anOnlineFlag);
        }

        // Each child goes through the interface method, so the whole subtree below this category
        // receives the flag, not only direct children.
        Iterator subcategories = createSubCategoriesIterator();
        while (subcategories.hasNext())
        {
            CatalogCategory child = (CatalogCategory) subcategories.next();
            child.setRecursivelyOnline(anOnlineFlag);
        }
    }

    /**
     * Removes the product query and sets it to null
     */

    public void removeProductQuery()
    {
        // Writes only when a query string is present, so calling this on a category without a
        // query does not fire onChange.
        if (!this.getProductQueryStringNull())
        {
            this.setProductQueryStringNull(true);
        }
    }

    /**
     * This method returns an iterator over all attribute names of the catalog category
     * that are real 'custom' category attributes.
     * That is, attributes that are 'system' attributes like the category's display name,
     * description etc. won't be returned by the iterator, all other attributes will be
     * returned by the iterator.
     *
     * @see #createCustomCategoryAttributesIterator()
     *
     * @return Iterator the iterator over the custom attribute names.
     *         Each entry of the iterator is a <code>java.lang.String</code> object
     */

    public Iterator createCustomCategoryAttributeNamesIterator()
    {
        // Only names accepted by CustomCategoryAttributeNamesFilterCondition pass through; the
        // filtering is lazy, as the iterator is consumed.
        return new FilterIterator(createAttributeNamesIterator(), new CustomCategoryAttributeNamesFilterCondition());
    }

    /**
     * This method returns an iterator over all attribute values of the catalog category
     * that are real 'custom' category attributes.
     * That is, attributes that are 'system' attributes like the category's display name,
     * description etc. won't be returned by the iterator, all other attributes will be
     * returned by the iterator.
     *
     * @see #createCustomCategoryAttributeNamesIterator()
     *
     * @return Iterator the iterator over the custom attribute values.
     *         Each entry of the iterator is a <code>com.cyrinor.beehive.core.capi.domain.StoredObject</code> object
     */

    public Iterator createCustomCategoryAttributesIterator()
    {
        // Values are filtered lazily by CustomCategoryAttributesFilterCondition while the caller
        // iterates.
        return new FilterIterator(createAttributeValuesIterator(), new CustomCategoryAttributesFilterCondition());
    }

    /**
     * Returns the <code>boolean</code> value if the CatalogCategory object
     * has any subcategories.
     *
     * @return boolean True if the CatalogCategory object has subcategories
     */
    public boolean hasSubCategories()
    {
        return !(this.getSubCategories().isEmpty());
    }

    /**
     * The method returns a pageable iterator over the 'online' subcategories of this
     * category.
     * WARNING: The ordering of the subcategories within the pageable is not guaranteed
     * to be equal to the ordering of the subcategories of <code>createSubCategoriesIterator()</code>.
     *
     * @return PageableIterator an iterator over the online subcategories of this category.
     */
    public PageableIterator createOnlineSubCategoriesIterator()
    {
        return createOnlineStatusSubCategoriesIterator(true);
    }

    /**
     * Indicates whether this category contains 'online' subcategories.
     *
     * @return 'true' if this category has online subcategories, else 'false'
     */
    public boolean hasOnlineSubCategories()
    {
        // Returns on the first online child, so with the ignore-online setting on this is true
        // whenever any subcategory exists.
        Iterator iterator = createSubCategoriesIterator().toSequence();

        while (iterator.hasNext())
        {
            CatalogCategory category = (CatalogCategory) iterator.next();

            if (category.isOnline())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The method returns a pageable iterator over the 'offline' subcategories of this
     * category.
     * WARNING: The ordering of the subcategories within the pageable is not guaranteed
     * to be equal to the ordering of the subcategories of <code>createSubCategoriesIterator()</code>.
     *
     * @return PageableIterator an iterator over the offline subcategories of this category.
     */
    public PageableIterator createOfflineSubCategoriesIterator()
    {
        return createOnlineStatusSubCategoriesIterator(false);
    }

    /**
     * Internal method to support the creation of online or offline pageables.
     *
     * @param onlineStatus determines which pagable should be returned
     *      (<code>true == online</code>, <code>false == offline</code>)
     *
     * @return a pageable iterator based on the subcategories of this category which have
     *      an online status determined by the parameter
     */
    private PageableIterator createOnlineStatusSubCategoriesIterator(boolean onlineStatus)
    {
        // toSequence walks the whole subcategory collection rather than one page.
        Iterator iterator = createSubCategoriesIterator().toSequence();

        List categories = new ArrayList();

        while (iterator.hasNext())
        {
            CatalogCategory category = (CatalogCategory) iterator.next();

            // Filtering happens in memory after all subcategories are loaded, so the pageable's
            // order is the order of the subcategory relation.
            if (category.isOnline() == onlineStatus)
            {
                categories.add(category);
            }
        }

        PagingMgr pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");

        PageableIterator pageable = pagingMgr.createPageable(categories.iterator(), categories.size());

        // The page size is set to the full number of matches, so the whole filtered list forms a
        // single page.
        pageable.setPageSize(categories.size());

        return pageable;
    }

    /**
     * Returns a pageable iterator over all products of this category in the specified domain.
     * The products are filtered by their assignment status, sales channel assignment
     * and product type (only master, variant and bundle are returned).
     *
     * @param theDomain the domain to get the products
     * @return the pageable iterator over the products for a given domain.
     */
    public PageableIterator createProductsIterator(Domain theDomain)
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        Request req = Request.getCurrent();
        Currency currency;
        LocaleInformation locale;
        // Inside a request, the request's currency and locale decide which products the query
        // returns. Outside one, for example in a background job, the lead currency and lead locale
        // are used, so results can differ between the two contexts for the same category.
        if (req != null)
        {
            currency = req.getCurrency();
            locale = req.getLocale();
        }
        else
        {
            currency = NamingMgr.getManager(CurrencyMgr.class).getLeadCurrency();
            locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        }

        // The query is loaded for the execution site, or for the root site when there is none. The
        // domain passed in only fills the ProductDomain parameter.
        Query query = queryMgr.loadQuery(this.getSiteContext(), "product/GetAssignedProducts");
        query.setParameter("CatalogCategory", this);
        query.setParameter("ProductDomain", theDomain);
        query.setParameter("Currency", currency.getMnemonic());
        query.setParameter("LocaleInformation", locale);

        try
        {
            return queryMgr.executePageableQuery(query, null);
        }
        catch (Exception ex)
        {
            // Any query failure is logged and turned into an empty pageable, so callers cannot
            // tell an error apart from a category without products.
            Logger.error(this, ex.getMessage(), ex);
            PagingMgr pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
            return pagingMgr.createEmptyPageable();
        }
    }

    /**
     * Indicates whether there are products for this category. The products are filtered by
     * their assignment status, sales channel assignment and product type (only master,
     * variant and bundle are considered), but not by their online status.
     *
     * @param theDomain the domain to consider
     * @return the result of the indication
     */
    public boolean hasProducts(Domain theDomain)
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        Request req = Request.getCurrent();
        Currency currency;
        LocaleInformation locale;
        if (req != null)
        {
            currency = req.getCurrency();
            locale = req.getLocale();
        }
        else
        {
            currency = NamingMgr.getManager(CurrencyMgr.class).getLeadCurrency();
            locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        }

        Query query = queryMgr.loadQuery(this.getSiteContext(), "product/GetAssignedProducts");
        query.setParameter("CatalogCategory", this);
        query.setParameter("ProductDomain", theDomain);
        query.setParameter("Currency", currency.getMnemonic());
        query.setParameter("LocaleInformation", locale);

        try
        {
            // Only the count is fetched here, not the rows; any count above 0 means true.
            return queryMgr.executeCountQuery(query, null) > 0;
        }
        catch (Exception ex)
        {
            // A failing count is logged and reported as false, the same as zero matching products.
            Logger.error(this, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Returns a pageable iterator over all products of this category in the specified domain. The products are
     * filtered by their assignment status, sales channel assignment, online status and product type
     * (only master, variant and bundle are returned).
     *
     * @param theDomain the domain to get the products
     * @return the pageable iterator over the products for a given domain.
     */
    public PageableIterator createOnlineProductsIterator(Domain theDomain)
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        Request req = Request.getCurrent();
        Currency currency;
        LocaleInformation locale;
        if (req != null)
        {
            currency = req.getCurrency();
            locale = req.getLocale();
        }
        else
        {
            currency = NamingMgr.getManager(CurrencyMgr.class).getLeadCurrency();
            locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        }

        Query query = queryMgr.loadQuery(this.getSiteContext(), "product/GetAssignedProducts");
        query.setParameter("CatalogCategory", this);
        query.setParameter("ProductDomain", theDomain);
        query.setParameter("Currency", currency.getMnemonic());
        query.setParameter("LocaleInformation", locale);
        // The Online parameter is the only difference from createProductsIterator; it adds the
        // online-status filter to the same query.
        query.setParameter("Online", new Integer(1));

        try
        {
            return queryMgr.executePageableQuery(query, null);
        }
        catch (Exception ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            PagingMgr pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
            return pagingMgr.createEmptyPageable();
        }
    }

    /**
     * Indicates whether there are products for this category. This considers the product's
     * assignment status, sales channel assignment, online status and product type
     * (only master, variant and bundle are considered).
     *
     * @param theDomain the domain to consider
     * @return the result of the indication
     */
    public boolean hasOnlineProducts(Domain theDomain)
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        Request req = Request.getCurrent();
        Currency currency;
        LocaleInformation locale;
        if (req != null)
        {
            currency = req.getCurrency();
            locale = req.getLocale();
        }
        else
        {
            currency = NamingMgr.getManager(CurrencyMgr.class).getLeadCurrency();
            locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        }

        Query query = queryMgr.loadQuery(this.getSiteContext(), "product/GetAssignedProducts");
        query.setParameter("CatalogCategory", this);
        query.setParameter("ProductDomain", theDomain);
        query.setParameter("Currency", currency.getMnemonic());
        query.setParameter("LocaleInformation", locale);
        query.setParameter("Online", new Integer(1));

        try
        {
            return queryMgr.executeCountQuery(query, null) > 0;
        }
        catch (Exception ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Site used to load the product queries: the request's execution site, else the root site.
     */
    protected Domain getSiteContext()
    {
        Domain site = null;
        Request req = Request.getCurrent();
        if (req != null)
        {
            site = req.getExecutionSite();
        }
        // Falls back to the root site when there is no request, or when the request has no
        // execution site.
        if (site == null)
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            site = domainMgr.getRootSite();
        }
        return site;
    }

    /**
     * Returns a sorted iterator over all products in this category in 'ascending' order by the product position, running
     * in the <code>Domain.getRootDomain()</code> of this <code>CatalogCategory</code>.
     *
     *
     * @see #createSortedSubCategoriesIterator()
     * @see #setProductPosition(Product, double)
     *
     * @return Iterator an iterator over the products of this category in 'ascending' order by product position,
     *   running in the <code>Domain.getRootDomain()</code> of this <code>CatalogCategory</code>.
     *
     * @deprecated the order by product position will not work properly in case of usage of this method for
     *      multi-domain category assignments.
     *      use <code>ProductCategoryAssignment</code>
     *      or <code>CatalogCategory.getProductCategoryAssignment(Product)</code> to order on the PCA!
     */
    @Deprecated
    public Iterator createSortedProductsIterator()
    {
        // Passes onlineOption 0 and sortOption 1: all assignments, ascending, with no domain
        // condition.
        return createSortedProductsIterator(0, 1);
    }

    /**
     * Returns a sorted iterator over all products in this category in 'ascending' order by the product position, running
     * in the <code>Domain aDomain</code>.
     *
     * @param aDomain
     * @return Iterator an iterator over the products of this category in 'ascending' order by product position,
     *   running in the given <code>Domain</code>.
     */
    public Iterator createSortedProductsIterator(Domain aDomain)
    {
        return createSortedProductsIterator(aDomain, 0, 1);
    }

    public Iterator createOnlineSortedProductsIterator(Domain aDomain)
    {
        // onlineOption 1 requests online assignments only, but the product ignore-online setting
        // can widen this to all assignments.
        return createSortedProductsIterator(aDomain, 1, 1);
    }

    /**
     * Returns a sorted iterator over all products in this category in given order by the product position, running
     * in the <code>Domain aDomain</code>.
     *
     * @param aDomain
     * @param direction ('1' for ascending order; '-1' for descending order)
     * @return Iterator an iterator over the products of this category in given order by product position,
     *   running in the given <code>Domain</code>.
     */
    public Iterator createSortedProductsIterator(Domain aDomain, int direction)
    {
        return createSortedProductsIterator(aDomain, 0, direction);
    }

    public Iterator createOnlineSortedProductsIterator(Domain aDomain, int direction)
    {
        return createSortedProductsIterator(aDomain, 1, direction);
    }

    public Iterator createOfflineSortedProductsIterator(Domain aDomain)
    {
        // onlineOption -1 requests offline assignments only; ascending order by default.
        return createSortedProductsIterator(aDomain, -1, 1);
    }

    public Iterator createOfflineSortedProductsIterator(Domain aDomain, int direction)
    {
        return createSortedProductsIterator(aDomain, -1, direction);
    }

    /**
     * Returns a sorted iterator over all products in this category in given order by the product position, running
     * in the <code>Domain.getRootDomain()</code> of this <code>CatalogCategory</code>.
     *
     * @param direction ('1' for ascending order; '-1' for descending order)
     * @see #createSortedSubCategoriesIterator(int)
     * @see #setProductPosition(Product, double)
     *
     * @return Iterator an iterator over the products of this category in given order by product position,
     *   running in the <code>Domain.getRootDomain()</code> of this <code>CatalogCategory</code>.
     * @deprecated the order by product position will not work properly in case of usage of this method for
     *      multi-domain category assignments.
     *      use <code>ProductCategoryAssignment</code>
     *      or <code>CatalogCategory.getProductCategoryAssignment(Product)</code> to order on the PCA!
     */
    @Deprecated
    public Iterator createSortedProductsIterator(int direction)
    {
        return createSortedProductsIterator(0, direction);
    }

    /**
     * Returns an iterator of this category-products ordered by product position.
     */
    @Deprecated
    private Iterator createSortedProductsIterator(int onlineOption, int sortOption)
    {
        // This variant has no DOMAINID condition, so it returns assignments from every domain in
        // which products are bound to this category. That is why positions from different domains
        // can interleave in the deprecated callers.
        ProductCategoryAssignmentPOFactory pcaHome =
            (ProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class);

        StringBuffer predicate = new StringBuffer();

        predicate.append("CATALOGCATEGORYID=?");

        com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider config =

            NamingMgr.getProvider(com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider.class);
        boolean ignore = config.getProductIgnoreOnline();

        // Same ignore-online override as the domain-specific variant: option 0 means no
        // ASSIGNMENTONLINEFLAG condition.
        if (ignore)
        {
            onlineOption = 0;
        }

        switch (onlineOption)
        {
            case -1:
                predicate.append(" AND ASSIGNMENTONLINEFLAG=0");
                break;
            case 1:
                predicate.append(" AND ASSIGNMENTONLINEFLAG=1");
                break;
            default:
                break;
        }

        switch (sortOption)
        {
            case -1:
                // No dialect switch here, so the placement of null positions depends on the
                // database in use.
                predicate.append(" order by POSITION DESC, REPSKU DESC");
                break;
            case 1:
                predicate.append(" order by POSITION ASC, REPSKU ASC");
                break;
            default:
                break;
        }

        java.util.Iterator it = pcaHome.getObjectsBySQLWhere(predicate.toString(), new String[]
                                                                                              {
            this.getUUID()
                                                                                              }).iterator();

        // The assignments are wrapped so that callers iterate products rather than
        // ProductCategoryAssignmentPO objects.
        return new ProductPointerSequence(it);
    }

    /**
     * Returns an iterator of this category-products ordered by product position.
     */
    private Iterator createSortedProductsIterator(Domain theDomain, int onlineOption, int sortOption)
    {
        ProductCategoryAssignmentPOFactory pcaHome =
            (ProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class);

        StringBuffer predicate = new StringBuffer();

        predicate.append("CATALOGCATEGORYID=?");
        predicate.append(" AND DOMAINID=?");

        com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider config =

            NamingMgr.getProvider(com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider.class);
        boolean ignore = config.getProductIgnoreOnline();

        // With the product ignore-online setting on, online and offline requests both fall back to
        // option 0, so createOnlineSortedProductsIterator and createOfflineSortedProductsIterator
        // return the same, unfiltered set.
        if (ignore)
        {
            onlineOption = 0;
        }

        // onlineOption 1 keeps only assignments flagged online, -1 only those flagged offline; 0
        // or any other value adds no filter.
        switch (onlineOption)
        {
            case -1:
                predicate.append(" AND ASSIGNMENTONLINEFLAG=0");
                break;
            case 1:
                predicate.append(" AND ASSIGNMENTONLINEFLAG=1");
                break;
            default:
                break;
        }


        JDBCDataSourceMgr dataSourceMgr = NamingMgr.getManager(JDBCDataSourceMgr.class);
        // Only sortOption 1 and -1 add an ORDER BY. Any other value returns rows in database
        // order. The clause is built only from fixed literals, so the sort input never reaches the
        // SQL text.
        switch (sortOption)
        {
            case -1:
                if (MICROSOFT_DIALECT.equals(dataSourceMgr.getSqlDialect()))
                {
                    // load the unsorted offline products at the end of the iterator
                    predicate.append(" order by IIF(POSITION IS NULL, 0, 1), POSITION DESC, REPSKU DESC");
                }
                else
                {
                    predicate.append(" order by POSITION DESC, REPSKU DESC");
                }
                break;
            case 1:
                // On the Microsoft dialect an extra leading sort key separates assignments with a
                // null position from the rest before POSITION is compared. In ascending order a
                // null position maps to 1 and a set position to 0, so positions {2, null, 1} come
                // out as 1, 2, null. Other dialects leave null placement to the database.
                if (MICROSOFT_DIALECT.equals(dataSourceMgr.getSqlDialect()))
                {
                    // load the unsorted offline products at the end of the iterator
                    predicate.append(" order by IIF(POSITION IS NULL, 1, 0), POSITION ASC, REPSKU ASC");
                }
                else
                {
                    // REPSKU breaks ties between equal positions. For two products at position 5
                    // with REPSKU "A" and "B", ascending order gives "A" first, and the order
                    // stays the same from call to call.
                    predicate.append(" order by POSITION ASC, REPSKU ASC");
                }
                break;
            default:
                break;
        }


        // The parameters bind in the order of the placeholders: category UUID for
        // CATALOGCATEGORYID, then domain UUID for DOMAINID.
        java.util.Iterator it = pcaHome.getObjectsBySQLWhere(predicate.toString(), new String[]
                                                                                              {
            this.getUUID(),
            theDomain.getUUID()
                                                                                              }).iterator();

        return new ProductPointerSequence(it);
    }

    /** Returns the maximum position of the products in this category.
     * If no product is assigned to this category the defined default value is returned.
     * @param domain the sites domain
     * @return double the maximum position
     */
    public double getProductsMaxPosition(Domain domain)
    {
        double pos = 0.0d;
        // return maximum of all positions

        // get category specific information
        CategoryAssignmentInfoPO item = getCategoryAssignmentInfo(domain.getUUID());
        // With no assignment-info row for the domain, or a null maximum, the result is 0.0. An
        // empty category and one whose maximum position is 0 return the same value.
        if (null != item)
        {
            if (!item.getMaxPositionNull())
            {
                pos = item.getMaxPosition();
            }
        }

        return pos;
    }

    /** Returns the minimum position of the product in this category.
     * If no product is assigned to this category the defined default value is returned.
     * @param domain the sites domain
     * @return double the minimum position
     */
    public double getProductsMinPosition(Domain domain)
    {
        double pos = 0.0d;
        // return minimum of all positions

        // get category specific information
        CategoryAssignmentInfoPO item = getCategoryAssignmentInfo(domain.getUUID());
        // Same default as the maximum: 0.0 when there is no info row or its minimum is null.
        if (null != item)
        {
            if (!item.getMinPositionNull())
            {
                pos = item.getMinPosition();
            }
        }

        return pos;
    }

    /** Returns a category related business object
     * @return PO with category information
     */
    private CatalogCategoryInfoPO getCatalogCategoryInfo()
    {
        CatalogCategoryInfoPOFactory factory =
            (CatalogCategoryInfoPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryInfoPO.class);

        CatalogCategoryInfoPO item = null;

        // Selected by category UUID only, with no domain condition. If several rows match, the
        // first one returned is used.
        java.util.Iterator it = factory.getObjectsBySQLWhere("catalogCategoryID=?",
            new String[]
            {
                this.getUUID()
            }).iterator();

        if (it.hasNext())
        {
            item = (CatalogCategoryInfoPO) it.next();
        }

        return item;
    }

    /**
     * Sets the position of the given product in the given category.
     * Binds the product to the category in the product's domain if necessary.
     * @param product The product to be positioned
     * @param position the position
     */
    public void setProductPosition(final Product product, final double position)
    {
        ProductCategoryAssignment pca = getProductCategoryAssignment(product);

        if (pca != null)
        {
            final String domainIDPCA = pca.getDomainID();
            final String domainIDProduct = product.getDomainID();

            // The found assignment may come from the base product's domain. Writing a position to
            // it would change the order seen by every domain sharing that assignment, so the
            // product is first bound to this category in its own domain.
            if (!domainIDPCA.equals(domainIDProduct))
            {
                // PCA of product and category from different domains.
                // create the related PCA for the category
                CatalogMgr manager = NamingMgr.getManager(CatalogMgr.class);
                manager.bind(this, product, product.getDomain());

                // Re-read after binding: the lookup prefers the product's own domain, so a
                // successful bind now yields the domain-local assignment.
                pca = getProductCategoryAssignment(product);
                // If the bind still produced no assignment in the product's domain, the position
                // is not written at all. The shared assignment is never touched, and the call has
                // no visible effect.
                if (!pca.getDomainID().equals(domainIDProduct))
                {
                    pca = null;
                }
            }
            if (pca != null)
            {
                pca.setPosition(position);
            }
        }
    }

    /**
     * Returns the position of the given product in the given catalog category.
     * @param product The product for which the position should be returned
     * @return the position of the product in the category
     */
    public double getProductPosition(final Product product)
    {
        // Note that a product with an assignment whose position is null returns pca.getPosition(),
        // not the -1.0 used for unassigned products.
        double pos = -1.0d;
        
        ProductCategoryAssignmentPO pca = getProductCategoryAssignment(product);
        
        if (pca != null)
        {
            pos = pca.getPosition();
        }
        // Nothing to do: the pseudo-position "-1.0" matches the requirement
        //                that unassigned products will be BEFORE any assigned
        //                product in case of sorting the products by position.

        return pos;
    }

    /**
     * Returns whether or not the position of given product in this category is {@code null}.
     * 
     * @param product the product whose position is to be checked
     * @return {@code true} if, and only if, the position of given product in this category is
     *         {@code null}
     */
    public boolean getProductPositionNull(final Product product)
    {
        final ProductCategoryAssignmentPO pca = getProductCategoryAssignment(product);

        // A product without an assignment reports false, that is, "not null", even though it has
        // no position at all.
        return (pca != null) ? pca.getPositionNull() : false;
    }

    /**
     * Sets the position of given product in this category to {@code null}.
     * 
     * @param product the product whose position is to be cleared
     */
    public void setProductPositionNull(final Product product)
    {
        final ProductCategoryAssignment pca = getProductCategoryAssignment(product);
        if (pca != null)
        {
            final String domainIDPCA = pca.getDomainID();
            final String domainIDProduct = product.getDomainID();

            // Unlike setProductPosition, this method does not bind the product into its own
            // domain. When the assignment belongs to another domain, it only logs a warning and
            // leaves the position unchanged.
            if (domainIDPCA.equals(domainIDProduct))
            {
                pca.setPositionNull(true);
            }
            else
            {
                Logger.warn(this, "setProductPositionNull(): PCA (category \"{}\") domain \"{}\" differs from product \"{}\" domain \"{}\"", new Object[] { getUUID(), domainIDPCA, product.getUUID(), domainIDProduct });
            }
        }
    }

    /**
     * Sets the online status of the product assignment in the category.
     * @param online New online status of the product-category assignment
     * @param product The product whose assignment online status should be touched
     */
    public void setProductAssignmentOnline(final Product product, final boolean online)
    {
        // get the PCA this object ...
        ProductCategoryAssignmentPO pca = getProductCategoryAssignment(product);

        // Without an assignment this does nothing. It never binds the product, unlike
        // setProductPosition.
        if (pca != null)
        {
            pca.setAssignmentOnline(online);
        }
    }

    /**
     * Gets the online status of the product assignment in the category.
     * @param product The product whose assignment online status to return
     * @return The online status of the product-category assignment
     */
    public boolean isProductAssignmentOnline(final Product product)
    {
        // get the PCA, this object ...
        ProductCategoryAssignmentPO pca = getProductCategoryAssignment(product);

        // An unassigned product reports false, the same as an assignment that is offline.
        return (pca != null) ? pca.isAssignmentOnline() : false;
    }

    /**
     * Getter method for the internal used product category assignment persistent object
     * @return ProductCategoryAssignmentPO
     */
    public ProductCategoryAssignmentPO getProductCategoryAssignment(final Product product)
    {
        ProductCategoryAssignmentPOKey key;
        final ProductCategoryAssignmentPOFactory pcaHome =
            (ProductCategoryAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class);

        key = new ProductCategoryAssignmentPOKey(getUUID(), product.getUUID(), product.getDomainID());
        ProductCategoryAssignmentPO pca = pcaHome.getObjectByPrimaryKey(key);
        // The first lookup keys on category UUID, product UUID and the product's own domain ID.
        // For a derived product with no assignment in its own domain, the lookup repeats with the
        // same product UUID but the base product's domain ID. Callers can therefore get back an
        // assignment whose domain differs from product.getDomainID(), which is why
        // setProductPosition and setProductPositionNull compare domains before writing.
        if ((pca == null) && product.isDerivedProduct())
        {
            // check if base product has a ProductCategoryAssignment,
            // because the PCA IDs are based on the IDs of the base product.
            key =
                new ProductCategoryAssignmentPOKey(getUUID(), product.getUUID(),
                    product.getBaseProduct().getDomainID());
            pca = pcaHome.getObjectByPrimaryKey(key);
        }
        return pca;
    }

    /** Returns a category related business object
     * @param domainID the domain which the information is correct for
     * @return PO with category information related to the domain
     */
    private CategoryAssignmentInfoPO getCategoryAssignmentInfo(final String domainID)
    {
        CategoryAssignmentInfoPOFactory factory =
            (CategoryAssignmentInfoPOFactory) NamingMgr.getInstance().lookupFactory(CategoryAssignmentInfoPO.class);

        CategoryAssignmentInfoPO item = null;

        // The row is selected by both category UUID and domain ID. If several rows match, only the
        // first one returned is used.
        java.util.Iterator it = factory.getObjectsBySQLWhere("catalogCategoryID=? and domainid=?",
            new String[]
            {
                this.getUUID(), domainID
            }).iterator();

        if (it.hasNext())
        {
            item = (CategoryAssignmentInfoPO) it.next();
        }

        return item;
    }

    /**
     * Returns a sorted iterator over this category. The categories are sorted in 'ascending' order by the
     * category position.
     *
     * @see #createSortedProductsIterator()
     * @see #setProductPosition(Product, double)
     *
     * @return Iterator an iterator over the subcategories of this category sorted by position
     *   in 'ascending' order
     */
    public Iterator createSortedSubCategoriesIterator()
    {
        return createSortedSubCategoriesIterator(1);
    }

    /**
     * Returns a sorted iterator over this category. The categories are sorted in given order by the
     * category position.
     *
     * @param sortOption ('1' for ascending order; '-1' for descending order)
     * @see #createSortedSubCategoriesIterator()
     * @see #setProductPosition(Product, double)
     *
     * @return Iterator an iterator over the subcategories of this category sorted by position
     *   in given order
     */
    public Iterator createSortedSubCategoriesIterator(int sortOption)
    {
        CatalogCategoryPOFactory ccHome =
            (CatalogCategoryPOFactory) NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);

        StringBuffer predicate = new StringBuffer();

        // Children are selected by the PARENTCATEGORYID column directly rather than through the
        // subCategories relation.
        predicate.append("PARENTCATEGORYID=?");

        // sortOption 1 gives ascending and -1 descending order; any other value adds no ORDER BY.
        // There is no tie-breaker, so subcategories with equal positions come back in database
        // order.
        switch (sortOption)
        {
            case -1:
                predicate.append(" order by POSITION DESC");
                break;
            case 1:
                predicate.append(" order by POSITION ASC");
                break;
            default:
                break;
        }

        Collection elements = ccHome.getObjectsBySQLWhere(predicate.toString(), new String[]
                                                                                           {
            this.getUUID()
                                                                                           });

        return elements.iterator();
    }

    /** Returns the maximum position of the subcategories in this category.
     * If no subcategory is assigned to this category the defined default value is returned.
     * @return double the maximum position
     */
    public double getSubCategoriesMaxPosition()
    {
        double pos = 0.0d;

        // get category specific information
        CatalogCategoryInfoPO item = getCatalogCategoryInfo();
        // Returns 0.0 when no info row exists or its maximum is null, so this cannot tell an empty
        // parent from one whose largest subcategory position is 0.
        if (null != item)
        {
            if (!item.getMaxPositionNull())
            {
                pos = item.getMaxPosition();
            }
        }
        return pos;
    }

    /** Returns the minimum position of the subcategories in this category.
     * If no subcategory is assigned to this category the defined default value is returned.
     * @return double the minimum position
     */
    public double getSubCategoriesMinPosition()
    {
        double pos = 0.0d;

        // get category specific information
        CatalogCategoryInfoPO item = getCatalogCategoryInfo();
        if (null != item)
        {
            if (!item.getMinPositionNull())
            {
                pos = item.getMinPosition();
            }
        }
        return pos;
    }

    public boolean isPositionNull()
    {
        return getPositionNull();
    }

    public void setPositionNull()
    {
        // Clears the stored position; getPosition then reads 0.
        setPositionNull(true);
    }

    public boolean isPositionNullable()
    {
        // Always true, so callers may clear the position through setPositionNull.
        return true;
    }

    /**
     * Get the images belonging to this category. In fact <code>ImageReference</code>
     * objects are accessed through the mediation object
     * <code>@ref ImageCategoryAssignmentPO </code>
     *
     * @return An iterator over the <code>ImageReference</code> objects assigned
     *         to the category.
     */
    public Iterator<ImageReference> createImageReferencesIterator()
    {
        ImageReferencePOFactory imageReferenceFactory =
            (ImageReferencePOFactory) (Object) NamingMgr.getInstance().lookupFactory(ImageReferencePO.class);

        // Image references are reached through a join on IMAGECATEGORYASSIGNMENT. No reference is
        // loaded that lacks an assignment row for this category.
        String condition =
            "THIS.UUID = IMAGECATEGORYASSIGNMENT.IMAGEREFERENCEUUID AND " +
            "IMAGECATEGORYASSIGNMENT.CATALOGCATEGORYUUID = ? AND " +
            "IMAGECATEGORYASSIGNMENT.DOMAINID = ?";

        // The domain is this category's own domain, not the current request's site, so the result
        // does not change with the storefront in use.
        Object[] args =
            {
                getUUID(), getDomain().getUUID()
            };

        Collection<ImageReference> imageReferences =
            imageReferenceFactory.getObjectsBySQLJoin("IMAGECATEGORYASSIGNMENT", condition, args);

        return imageReferences.iterator();
    }

    /**
     * Sets the primary view ID of this category.
     * 
     * @param primaryViewID
     *            The new primary view ID or <code>null</code> to remove the optional primary view
     *            setting.
     */
    public void setPrimaryViewID(String primaryViewID)
    {
        // null removes the attribute instead of storing an empty value, so getPrimaryViewID then
        // returns null again.
        if(null == primaryViewID)
        {
            removeAttribute("PrimaryViewID");
        }
        else
        {
            putString("PrimaryViewID", primaryViewID);
        }
    }

    /**
     * Returns the primary view ID of this category.
     * 
     * @return The primary view ID or <code>null</code> if no primary view ID is set.
     */
    public String getPrimaryViewID()
    {
        return getString("PrimaryViewID");
    }

    /**
     * Returns the master image reference holder of this catalog category.
     * 
     * @return always <code>null</code>.
     */
    public ImageReferenceHolder getMasterHolder()
    {
        // This category never has a master holder; callers must handle null.
        return null;
    }
}
