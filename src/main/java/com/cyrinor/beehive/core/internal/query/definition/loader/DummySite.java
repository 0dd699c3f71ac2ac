/*
 * Stands in for a Domain where no real site is at hand, answering a few calls with fixed values
 * and refusing all others. getSite returns the instance itself, getDomainName returns the constant
 * "system", getDefaultApplication returns ApplicationResourceCache.DUMMY_APPLICATION, and eight
 * multi-value getters (decimals, booleans, dates and longs, each plain and localized) return null.
 * Every other Domain member throws UnsupportedOperationException, with a message built from the
 * runtime class name. The one field is final, so no call changes any state and the order of calls
 * never affects a result.
 */
package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainInformation;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * This dummy site object has only getSite() implemented to return itself,
 * getDomainName() to return "system" and getDefaultApplication() to return
 * the dummy application. The getMultiple...() value getters return
 * {@code null}; any other access to this object will fail with a
 * {@link UnsupportedOperationException}.
 */
public class DummySite implements Domain
{
    /**
     * Fixed at "system" for every instance. Being final and initialised inline, it is never
     * altered, and getDomainName is its only reader.
     */
    private final String domainName = "system";

    /**
     * Adding a child site is refused, so the dummy can never gain a subtree. The message uses
     * getClass().getName(), so a subclass would report its own class name rather than DummySite.
     */
    @Override
    public void addToSubSites(Domain instance)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Unit membership is fixed in the same way. New units are refused with an unchecked exception,
     * which callers need not declare.
     */
    @Override
    public void addToUnits(Domain instance)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * No relation iterator is ever produced, not even an empty one. Code that walks a domain's
     * relations must make sure it is not holding a DummySite first.
     */
    @Override
    public Iterator<Relation> createDomain1RelationsIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The second relation side is refused as well, so neither direction of a relation can be read
     * from this object.
     */
    @Override
    public Iterator<Relation> createDomain2RelationsIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Sub-site iteration is not offered. getSubSitesCount also throws, so the dummy cannot even
     * report that it has no children.
     */
    @Override
    public Iterator<Domain> createSubSitesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The units iterator throws instead of returning an empty iterator, matching addToUnits and
     * getUnitsCount.
     */
    @Override
    public Iterator<Domain> createUnitsIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The business model cannot be read. Its null-flag getter below also throws, so a caller
     * cannot even test whether a value is set.
     */
    @Override
    public String getBusinessModel()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getBusinessModelNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Neither the plain nor the locale-specific description is available. Display code must avoid
     * this object or catch the exception.
     */
    @Override
    public String getDescription()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Display names throw even though a domain name exists. getDomainName is the only textual
     * identity this object gives out.
     */
    @Override
    public String getDisplayName()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getDisplayName(LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Relation counts throw instead of reporting zero, so a count cannot serve as a quick
     * emptiness test on the dummy.
     */
    @Override
    public int getDomain1RelationsCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getDomain2RelationsCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * No DomainInformation is kept. setDomainInformation throws too, so this object can neither
     * expose one nor receive one.
     */
    @Override
    public DomainInformation getDomainInformation()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Returns the final field, so every call on every instance yields "system". This is one of the
     * few accessors callers can rely on.
     */
    @Override
    public String getDomainName()
    {
        return domainName;
    }

    /**
     * Entry mask reads throw. As with the other ...Null pairs, the value and its null flag fail
     * together.
     */
    @Override
    public int getEntryMask()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getEntryMaskNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Page cache settings are not modelled. The id, its null flag, isPageCachingAllowed and both
     * setters all throw.
     */
    @Override
    public String getPageCacheID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getPageCacheIDNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Parent lookup throws. A walk up the site tree from here therefore ends in an exception
     * rather than at a null parent.
     */
    @Override
    public Domain getParentSite()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getParentSiteID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getParentSiteIDNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Reading and writing the pipeline id both throw.
     */
    @Override
    public String getPGIDPipeline()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The profile id and its null flag both throw.
     */
    @Override
    public String getProfileID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getProfileIDNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Server group, static content cache id and static content max age all follow one pattern: the
     * value getter, the null-flag getter and both setters throw.
     */
    @Override
    public String getServerGroup()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getServerGroupNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Returning this makes getSite a fixed point. getSite().getSite() is the same instance, and
     * getSite().getDomainName() yields "system" without failing.
     */
    @Override
    public Domain getSite()
    {
        // the dummy site is its own site
        return this;
    }

    /**
     * The site id is unavailable even though getSite returns this object, so a chain such as
     * getSite().getSiteID() fails. Identify the dummy by reference instead.
     */
    @Override
    public String getSiteID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getSiteIDNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getStaticContentCacheID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getStaticContentCacheIDNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getStaticContentMaxAge()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getStaticContentMaxAgeNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Status and its null flag throw, so status checks must not run against the dummy.
     */
    @Override
    public int getStatus()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean getStatusNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The sub-site count throws rather than returning 0.
     */
    @Override
    public int getSubSitesCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Reading the type code throws, and setTypeCode below throws as well.
     */
    @Override
    public int getTypeCode()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getUnitsCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Relation membership tests throw for any argument, including null, before any comparison is
     * made.
     */
    @Override
    public boolean isInDomain1Relations(Relation anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isInDomain2Relations(Relation anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Sub-site and unit membership tests throw too, so even isInSubSites(this) does not answer
     * false.
     */
    @Override
    public boolean isInSubSites(Domain anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isInUnits(Domain anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Every classification predicate throws, including isSite, although getSite returns this. Code
     * that branches on isSite or isUnit cannot use the dummy.
     */
    @Override
    public boolean isMereUnit()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isPageCachingAllowed()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isSite()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * isSystemDomain throws even though getDomainName returns "system". Where the dummy may be
     * involved, test the name rather than this flag.
     */
    @Override
    public boolean isSystemDomain()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isUnit()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Removing sub-sites and units throws as well, so membership can be neither added nor removed.
     */
    @Override
    public void removeFromSubSites(Domain instance)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void removeFromUnits(Domain instance)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Every setter in this class throws, so the object stays exactly as constructed. No call can
     * change what getDomainName, getSite or getDefaultApplication return.
     */
    @Override
    public void setBusinessModel(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setBusinessModelNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Localized setters throw without looking at the locale, so a null locale raises the same
     * UnsupportedOperationException as a valid one.
     */
    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setDomainInformation(DomainInformation domainInformation)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setEntryMask(int aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setEntryMaskNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setPageCacheID(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setPageCacheIDNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The caching flag setter throws, matching isPageCachingAllowed.
     */
    @Override
    public void setPageCachingAllowed(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * A parent cannot be assigned, so the dummy never has a readable parent.
     */
    @Override
    public void setParentSite(Domain parentSite)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setPGIDPipeline(String aPGIDPipeline)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setProfileID(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setProfileIDNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setServerGroup(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setServerGroupNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * setSite throws. getSite therefore always yields this instance and no other domain.
     */
    @Override
    public void setSite(Domain site)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStaticContentCacheID(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStaticContentCacheIDNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStaticContentMaxAge(int aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStaticContentMaxAgeNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStatus(int aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setStatusNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The type code cannot be set.
     */
    @Override
    public void setTypeCode(int aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * There is no generic attribute store. containsAttribute throws instead of returning false, so
     * callers cannot probe for attributes.
     */
    @Override
    public boolean containsAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The attribute name and value iterators all throw, so attributes cannot be enumerated in any
     * form.
     */
    @Override
    public Iterator createAttributeNamesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator createAttributeValuesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator createAttributeValuesIterator(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator createCustomAttributesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Untyped attribute lookup throws for every name, including names a real domain would not
     * have.
     */
    @Override
    public Object getAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Declares FinderException, so callers must still catch or declare it at compile time. The
     * body only ever throws the unchecked UnsupportedOperationException.
     */
    @Override
    public int getAttributeType(String anAttributeName)
                    throws FinderException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * AttributeValue lookups throw, with or without a locale.
     */
    @Override
    public AttributeValue getAttributeValue(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public AttributeValue getAttributeValue(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getAttributeValuesCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Typed single-value getters throw. Unlike the eight multi-value getters near the end, none of
     * them returns null.
     */
    @Override
    public Double getDouble(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Integer getInteger(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Localized getters throw whatever locale is passed.
     */
    @Override
    public Object getLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Double getLocalizedDouble(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Integer getLocalizedInteger(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public PersistentObject getLocalizedObject(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getLocalizedString(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * This getMultiple... getter throws despite the class comment. Only the decimal, boolean, date
     * and long variants return null.
     */
    @Override
    public Iterator getMultipleAttributes(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getMultipleAttributesCount(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Multi-value doubles, integers and strings throw, plain and localized alike. Callers cannot
     * assume that every getMultiple... getter returns null.
     */
    @Override
    public Iterator getMultipleDoubles(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleIntegers(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleLocalizedAttributes(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public int getMultipleLocalizedAttributesCount(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleLocalizedDoubles(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleLocalizedIntegers(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleLocalizedStrings(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator getMultipleStrings(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Object references stored as attributes cannot be read.
     */
    @Override
    public PersistentObject getObject(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getString(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Like getAttributeType, this declares FinderException but only throws the unchecked
     * exception.
     */
    @Override
    public boolean isAttributeLocalized(String anAttributeName)
                    throws FinderException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Declares CreateException, but the body never raises it. It throws
     * UnsupportedOperationException first, whatever name and value are passed.
     */
    @Override
    public void putAttributeValue(String name, AttributeValue value)
                    throws CreateException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putAttributeValue(AttributeValue value) throws CreateException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Every put... method throws, so no attribute can ever be stored. The matching getters above
     * would throw anyway.
     */
    @Override
    public void putDouble(String aName, Double aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putInteger(String aName, Integer aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedDouble(String aName, Double aValue,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedInteger(String aName, Integer aValue,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedObject(String aName, PersistentObject aValue,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedString(String aName, String aValue,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Multi-value puts throw before touching the iterator, so the passed iterator is left
     * unconsumed.
     */
    @Override
    public void putMultipleDoubles(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleIntegers(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedDoubles(String aName, Iterator values,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedIntegers(String aName, Iterator values,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedStrings(String aName, Iterator values,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleStrings(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putObject(String aName, PersistentObject aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putString(String aName, String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Removal throws even for names that are absent, rather than doing nothing.
     */
    @Override
    public void removeAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void removeLocalizedAttribute(String aName,
                    LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * getDomain throws while getSite returns this. Code that expects to read both an object's
     * domain and its site cannot rely on the dummy for getDomain.
     */
    @Override
    public Domain getDomain()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The domain id is not available. getUUID also throws, so the dummy has no persistent identity
     * to report.
     */
    @Override
    public String getDomainID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The factory name is not available.
     */
    @Override
    public String getFactoryName()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The last-modified timestamp is unavailable, so date-based caching or staleness checks cannot
     * run on this object.
     */
    @Override
    public Date getLastModified()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getUUID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Identity comparison throws. equals and hashCode are not overridden here, so Object's
     * reference identity applies; compare the dummy with == or equals.
     */
    @Override
    public boolean isIdenticalWith(PersistentObject object)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Reassigning the domain or changing its id throws, which keeps the fixed state intact.
     */
    @Override
    public void setDomain(Domain domain)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setDomainID(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void setLastModified(Date aDate)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Every role assignment method throws. No roles or permissions can be attached to the dummy or
     * read from it.
     */
    @Override
    public void addRoleAssignment(Role role, UserGroup group)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator createAssignablePermissionTypesIdIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator createRoleAssignmentsIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * isAssignableRole throws for any role, so permission checks must not reach this object.
     */
    @Override
    public boolean isAssignableRole(Role role)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void removeRoleAssignment(Role role, UserGroup group)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Single-value getters for decimal, boolean, date, long, money and quantity throw, both plain
     * and localized.
     */
    @Override
    public BigDecimal getDecimal(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Boolean getBoolean(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Date getDate(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public BigDecimal getLocalizedDecimal(String name,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Boolean getLocalizedBoolean(String name,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Date getLocalizedDate(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Long getLocalizedLong(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The money and quantity getters throw without consulting the locale.
     */
    @Override
    public Money getLocalizedMoney(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Quantity getLocalizedQuantity(String name,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Long getLong(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Money getMoney(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Quantity getQuantity(String name)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Typed putters throw, so the attribute store stays closed for these types as well.
     */
    @Override
    public void putDecimal(String name, BigDecimal value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putBoolean(String name, Boolean value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putDate(String name, Date value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedDecimal(String name, BigDecimal value,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedBoolean(String name, Boolean value,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedDate(String name, Date value,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedLong(String name, Long value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedMoney(String name, Money value,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedQuantity(String name, Quantity value,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLong(String name, Long value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMoney(String name, Money value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putQuantity(String name, Quantity value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Returns null, not an empty iterator. A caller that loops with hasNext() gets a
     * NullPointerException unless it checks for null first.
     */
    @Override
    public Iterator getMultipleDecimals(String name)
    {
        return null;
    }

    /**
     * Booleans also return null. The name is never read, so every name gives the same result.
     */
    @Override
    public Iterator getMultipleBooleans(String name)
    {
        return null;
    }

    /**
     * Dates return null as well, whatever name is passed.
     */
    @Override
    public Iterator getMultipleDates(String name)
    {
        return null;
    }

    /**
     * The localized variant also returns null for any name and locale, including null arguments,
     * because neither parameter is read.
     */
    @Override
    public Iterator getMultipleLocalizedDecimals(String name,
                    LocaleInformation locale)
    {
        return null;
    }

    @Override
    public Iterator getMultipleLocalizedBooleans(String name,
                    LocaleInformation locale)
    {
        return null;
    }

    @Override
    public Iterator getMultipleLocalizedDates(String name,
                    LocaleInformation locale)
    {
        return null;
    }

    @Override
    public Iterator getMultipleLocalizedLongs(String name,
                    LocaleInformation locale)
    {
        return null;
    }

    /**
     * Longs complete the eight null-returning getters: decimals, booleans, dates and longs, each
     * plain and localized.
     */
    @Override
    public Iterator getMultipleLongs(String name)
    {
        return null;
    }

    /**
     * Multi-value puts for these four types still throw, so the null-returning getters above never
     * have anything to read.
     */
    @Override
    public void putMultipleDecimals(String name, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleBooleans(String name, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleDates(String name, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedDecimals(String name, Iterator values,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedBooleans(String name, Iterator values,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedDates(String name, Iterator values,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedLongs(String name, Iterator values,
                    LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLongs(String name, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Text getters and putters throw, whether plain or localized.
     */
    @Override
    public String getText(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public String getLocalizedText(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putText(String aName, String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedText(String aName, String aValue, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

	/**
	 * Configuration access throws; no configuration stands behind the dummy.
	 */
	@Override
	public Configuration getConfiguration()
	{
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
	}

    /**
     * @see Domain#isInApplications(Application)
     */
    @Override
    public boolean isInApplications(Application anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Counting and iterating applications both throw, so the default application is the only one
     * this object can supply.
     */
    @Override
    public int getApplicationsCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Iterator<Application> createApplicationsIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Returns the static DUMMY_APPLICATION held by ApplicationResourceCache. Every DummySite
     * yields whatever that field holds at call time, with no lookup on this object.
     */
    @Override
    public Application getDefaultApplication()
    {
        return ApplicationResourceCache.DUMMY_APPLICATION;
    }

    /**
     * The default application cannot be replaced, so getDefaultApplication keeps returning the
     * cache's field.
     */
    @Override
    public void setDefaultApplication(Application defaultApplication)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Lookup by URL identifier throws even if the identifier matches the default application. Use
     * getDefaultApplication instead.
     */
    @Override
    public Application getApplication(String urlIdentifier)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Lookup by id throws in the same way.
     */
    @Override
    public Application getApplicationByID(String id)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

}
