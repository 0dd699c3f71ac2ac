/*
 * DummyApplication stands in wherever an Application object is required but no real application
 * data exists. Only four methods return real values: getSite, getApplicationType, getId and
 * getUrlIdentifier. The site and the application type come from two static objects that every
 * instance shares. The id is a fixed literal. Eight multi-value getters (decimals, booleans, dates
 * and longs, localized or not) return null. Every other method throws
 * UnsupportedOperationException without reading its arguments. The class keeps no per-instance
 * state that changes, so calls may come in any order and instances are interchangeable.
 */
package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Instances hold no mutable state, and no setter changes anything, because every setter throws.
 * One instance therefore behaves exactly like any other, and sharing a single instance across
 * threads changes nothing observable.
 */
public class DummyApplication implements Application
{
    /**
     * Built once when the class is initialised and shared by every DummyApplication. A caller
     * comparing the getSite results of two different instances with == gets true.
     */
    private static final Domain DUMMY_SITE = new DummySite();
    /**
     * Shared the same way as DUMMY_SITE. setApplicationType always throws, so this field is the
     * only value getApplicationType can ever return.
     */
    private static final ApplicationType DUMMY_APPLICATION_TYPE = new DummyApplicationType();

    /**
     * Holds the same text that getId returns. getId returns its own literal rather than this
     * field, so a change to one string is not picked up by the other; both must be edited together
     * to keep them equal.
     */
    private final String id = "dummy-application";


    /**
     * Returns the static site object instead of throwing. Code that only needs to know which site
     * an application belongs to can therefore use this class without failing.
     */
    public Domain getSite()
    {
        return DUMMY_SITE;
    }

    /**
     * Returns the shared type object. Two instances report the very same ApplicationType
     * reference, not merely equal ones.
     */
    public ApplicationType getApplicationType()
    {
        return DUMMY_APPLICATION_TYPE;
    }

    /**
     * Returns a constant, so every instance yields the same id. Two DummyApplication objects
     * stored in a map keyed by getId() collapse into one entry.
     */
    public String getId()
    {
        return "dummy-application";
    }

    /**
     * Delegates to getId, so a subclass that overrides getId changes the URL identifier as well.
     * With the base class both calls return the same string. setUrlIdentifier throws, so the two
     * values can never be made to differ on an instance.
     */
    public String getUrlIdentifier()
    {
        return getId();
    }

    /**
     * All throwing members build the message from getClass().getName(), so a subclass reports its
     * own name; for this class the message reads
     * "com.cyrinor.beehive.core.internal.query.definition.loader.DummyApplication does not
     * support this operation!".
     */
    public void setUrlIdentifier(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws instead of answering false. A caller that filters applications by their enabled flag
     * fails on this object rather than silently skipping it.
     */
    public boolean isEnabled()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setEnabled(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Like isEnabled, gives no default answer. Code that searches a list of applications for the
     * default one must not include this object unless it catches the exception.
     */
    public boolean isDefault()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Because this always throws, the value returned by getApplicationType cannot be replaced on
     * any instance.
     */
    public void setApplicationType(ApplicationType type)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The type parameter T only shapes the declared return type at compile time. No value is ever
     * returned, so a caller sees UnsupportedOperationException and never a ClassCastException,
     * whatever T it asks for.
     */
    @Deprecated
    public <T extends App> T getApp()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws before looking at the argument, so passing null gives the same exception as passing a
     * real App.
     */
    @Deprecated
    public <T extends App> void setApp(T app)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Neither overload builds a context. The localeID of the second overload is ignored, so null,
     * empty and valid locale ids all end in the same exception.
     */
    public ApplicationContext forceApplicationContext()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public ApplicationContext forceApplicationContext(String localeID)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Both deprecated context factories behave the same as forceApplicationContext: no context is
     * created, and the locale argument is never read.
     */
    @Deprecated
    public AppContext createAppContext()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Deprecated
    public AppContext createAppContext(String localeID)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The domain-relation methods never read relationName or the domain arguments. A null name, an
     * unknown name or a repeated name all produce UnsupportedOperationException, never a
     * NullPointerException or a lookup failure.
     */
    public void addDomainRelation(String relationName, Domain domain)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void addDomainsRelation(String relationName, List<Domain> domain)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void removeDomainRelation(String relationName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws rather than returning an empty list. Callers cannot treat this application as one
     * that simply has no related domains.
     */
    public List<Domain> getRelatedDomains(String relationName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Domain getRelatedDomain(String relationName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * No currency state exists on this class. getDefaultCurrency and getCurrencies throw rather
     * than returning null or an empty collection, so currency checks on this object always fail
     * loudly.
     */
    public void setDefaultCurrency(String currency)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDefaultCurrency()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void addCurrency(String currency)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The IllegalArgumentException in the signature is never raised here. Every input, including
     * an empty set or null, gives UnsupportedOperationException, so a catch for
     * IllegalArgumentException alone lets the failure through.
     */
    public void setCurrencies(Set<String> currencies) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Collection<String> getCurrencies()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Same pattern as setCurrencies: the declared IllegalArgumentException never occurs, even for
     * a currency that was never added.
     */
    public void removeCurrency(String currency) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The locale methods mirror the currency group. There is no default locale and no locale set,
     * and each call throws whatever string or set it receives.
     */
    public void setDefaultLocale(String locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDefaultLocale()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void addLocale(String locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Like setCurrencies, this declares IllegalArgumentException but throws only
     * UnsupportedOperationException, for an empty set as well as a full one.
     */
    public void setLocales(Set<String> locales) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Collection<String> getLocales()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void removeLocale(String locale) throws IllegalArgumentException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Time-zone access throws in both directions. getDefaultTimeZoneNull also throws, so a caller
     * cannot even ask whether a time zone is set.
     */
    public TimeZone getDefaultTimeZone()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setDefaultTimeZone(TimeZone aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public boolean getDefaultTimeZoneNull()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setDefaultTimeZoneNull(boolean aFlag)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The plain and the LocaleInformation overloads of the description and display-name methods
     * all throw, so passing a locale gives no fallback.
     */
    public String getDescription()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDescription(LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDisplayName()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDisplayName(LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setDisplayName(String aDisplayName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws instead of returning false, so the usual pattern of calling containsAttribute before
     * getAttribute fails at the first step.
     */
    public boolean containsAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The iterator factories return no empty iterator; each throws before any iteration can start.
     */
    public Iterator createAttributeNamesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator createAttributeValuesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator createAttributeValuesIterator(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator createCustomAttributesIterator()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Object getAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * FinderException is declared but never thrown. The UnsupportedOperationException raised
     * instead is unchecked, so a caller that catches only FinderException does not intercept it.
     */
    public int getAttributeType(String anAttributeName) throws FinderException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public AttributeValue getAttributeValue(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public AttributeValue getAttributeValue(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws rather than reporting 0. Code that treats a zero count as "no attributes" still sees
     * an exception here.
     */
    public int getAttributeValuesCount()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The single-valued typed getters throw for every name, including names no real application
     * defines. They never return null to signal a missing attribute.
     */
    public Double getDouble(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Integer getInteger(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Localized getters ignore both the attribute name and the LocaleInformation. There is no
     * fallback from a localized value to a plain one.
     */
    public Object getLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Double getLocalizedDouble(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Integer getLocalizedInteger(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public PersistentObject getLocalizedObject(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getLocalizedString(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Unlike getMultipleDecimals and the other multi-value getters further down, the string,
     * integer and double variants (plain and localized) throw instead of returning null.
     */
    public Iterator getMultipleAttributes(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The count variants throw as well, so a multi-valued attribute cannot be sized before it is
     * read.
     */
    public int getMultipleAttributesCount(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleDoubles(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleIntegers(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleLocalizedAttributes(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public int getMultipleLocalizedAttributesCount(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleLocalizedDoubles(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleLocalizedIntegers(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleLocalizedStrings(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Iterator getMultipleStrings(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public PersistentObject getObject(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getString(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Like getAttributeType, the declared FinderException is never thrown; callers see only the
     * unchecked UnsupportedOperationException.
     */
    public boolean isAttributeLocalized(String anAttributeName) throws FinderException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws for any element, including null, rather than answering whether the value is present.
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Both putAttributeValue overloads declare CreateException but throw
     * UnsupportedOperationException. Nothing is created, and a handler for CreateException is
     * never reached.
     */
    public void putAttributeValue(String name, AttributeValue value) throws CreateException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putAttributeValue(AttributeValue value) throws CreateException
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The put methods store nothing and read none of their arguments. Every write attempt throws,
     * with or without a LocaleInformation.
     */
    public void putDouble(String aName, Double aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putInteger(String aName, Integer aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putLocalizedDouble(String aName, Double aValue, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putLocalizedInteger(String aName, Integer aValue, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putLocalizedObject(String aName, PersistentObject aValue, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putLocalizedString(String aName, String aValue, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The values iterator is never advanced, so after the exception the caller's iterator still
     * points where it did before the call.
     */
    public void putMultipleDoubles(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putMultipleIntegers(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putMultipleLocalizedDoubles(String aName, Iterator values, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putMultipleLocalizedIntegers(String aName, Iterator values, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putMultipleLocalizedStrings(String aName, Iterator values, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putMultipleStrings(String aName, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putObject(String aName, PersistentObject aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void putString(String aName, String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Removal throws rather than being a no-op. A caller cannot clear an attribute on this object,
     * even one that was never set.
     */
    public void removeAttribute(String aName)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void removeLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The persistent-object accessors throw. This object has no domain, UUID or modification date
     * to report.
     */
    public Domain getDomain()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getDomainID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public String getFactoryName()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public Date getLastModified()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws rather than returning an identifier, so a map or cache keyed by UUID cannot hold this
     * object. getId is the only identity the class gives out.
     */
    public String getUUID()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws even when the argument is this same instance, so identity checks between persistent
     * objects cannot include this one.
     */
    public boolean isIdenticalWith(PersistentObject object)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * setDomain and setDomainID throw, so the domain can never be attached later. getDomain
     * therefore keeps throwing for the object's whole life.
     */
    public void setDomain(Domain domain)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    public void setDomainID(String aValue)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws for any date, including null, so no modification time can be recorded.
     */
    public void setLastModified(Date aDate)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The decimal, boolean and date getters follow the same rule as the older typed getters: every
     * name throws, and none of them returns null.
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

    /**
     * The localized getters for decimal, boolean, date, long, money and quantity ignore the locale
     * argument and throw.
     */
    @Override
    public BigDecimal getLocalizedDecimal(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Boolean getLocalizedBoolean(String name, LocaleInformation locale)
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

    @Override
    public Money getLocalizedMoney(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public Quantity getLocalizedQuantity(String name, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The Long, Money and Quantity getters throw for every name, just as the localized forms above
     * do.
     */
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
     * The typed writers for decimal, boolean, date, long, money and quantity throw before reading
     * the name or the value.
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
    public void putLocalizedDecimal(String name, BigDecimal value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedBoolean(String name, Boolean value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedDate(String name, Date value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedLong(String name, Long value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedMoney(String name, Money value, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putLocalizedQuantity(String name, Quantity value, LocaleInformation locale)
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
     * Returns null instead of throwing. A caller that runs getMultipleDecimals("x").hasNext() gets
     * a NullPointerException at the hasNext call, not at this method, so results must be checked
     * for null first.
     */
    @Override
    public Iterator getMultipleDecimals(String name)
    {
        return null;
    }

    /**
     * Returns null like getMultipleDecimals. Code that iterates the result without a null check
     * fails at its own call site.
     */
    @Override
    public Iterator getMultipleBooleans(String name)
    {
        return null;
    }

    /**
     * Returns null; the name argument is never read, so every name gives the same result.
     */
    @Override
    public Iterator getMultipleDates(String name)
    {
        return null;
    }

    /**
     * Returns null whatever the name and LocaleInformation, including a null locale.
     */
    @Override
    public Iterator getMultipleLocalizedDecimals(String name, LocaleInformation locale)
    {
        return null;
    }

    /**
     * Returns null for every name and locale, like the other localized multi-value getters.
     */
    @Override
    public Iterator getMultipleLocalizedBooleans(String name, LocaleInformation locale)
    {
        return null;
    }

    /**
     * Returns null; callers must guard against it before iterating.
     */
    @Override
    public Iterator getMultipleLocalizedDates(String name, LocaleInformation locale)
    {
        return null;
    }

    /**
     * Returns null for any name and locale pair.
     */
    @Override
    public Iterator getMultipleLocalizedLongs(String name, LocaleInformation locale)
    {
        return null;
    }

    /**
     * Returns null, like the other multi-value getters for decimals, booleans and dates.
     */
    @Override
    public Iterator getMultipleLongs(String name)
    {
        return null;
    }

    /**
     * Reading and writing disagree for these types: the matching getMultiple method returns null,
     * while this writer throws. Code that writes and then reads back never reaches the read.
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

    /**
     * The localized multi-value writers throw without consuming the iterator, matching
     * putMultipleDecimals.
     */
    @Override
    public void putMultipleLocalizedDecimals(String name, Iterator values, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedBooleans(String name, Iterator values, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedDates(String name, Iterator values, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    @Override
    public void putMultipleLocalizedLongs(String name, Iterator values, LocaleInformation locale)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Throws like the other putMultiple writers; the values iterator stays untouched.
     */
    @Override
    public void putMultipleLongs(String name, Iterator values)
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * Text access, plain or localized, throws just as getString and getLocalizedString do.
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

    /**
     * The text writers throw, so no text value can be stored and later read back.
     */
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
     * Throws rather than returning an empty configuration. A configuration lookup made through
     * this object fails right away.
     */
    @Override
    public Configuration getConfiguration()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * No QueryExecutor is available. Code that obtains its executor from the application must be
     * given a real Application, not this one.
     */
    @Override
    public QueryExecutor getQueryExecutor()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }

    /**
     * The pipeline executor is unavailable in the same way as the query executor; every call
     * throws.
     */
    @Override
    public PipelineExecutor getPipelineExecutor()
    {
        throw new UnsupportedOperationException(getClass().getName() + " does not support this operation!");
    }
}
