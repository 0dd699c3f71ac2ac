/*
 * Wraps another ExtensibleObject and forwards every PersistentObject and ExtensibleObject call to
 * it, finding the target through a private accessor that throws IllegalStateException while no
 * delegate is set. Reads pass straight through, and so do the setters for last-modified date,
 * domain and domain ID. Each attribute put and remove method first tests the checkWriteAccess
 * flag: when the flag is off the call goes to the delegate, and when it is on the call goes
 * through only if the protected hasWriteAccess hook returns true, otherwise it returns quietly.
 * The delegate and the flag can be given at construction or changed later through setters, and
 * both are read again on every call. Subclasses supply a real access decision by overriding
 * hasWriteAccess, which here returns true.
 */
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * The ExtensibleObject Proxy is an implementation which is able to wrap another ExtensibleObject. Some method calls
 * will be forwarded to the delegate and some other not wrapped.
 */
public abstract class ExtensibleObjectProxyImpl implements ExtensibleObject
{
    /**
     * The POJO that is the delegate behind this proxy instance
     */
    private ExtensibleObject delegate = null;

    /**
     * boolean indicating the access rights of the current user to be
     * evaluated or not in the update methods
     */
    private boolean checkWriteAccess = false;


    /**
     * The constructor for the proxy. After creation of this object the delegate have to be set with the method
     * setDelegate().
     */
    public ExtensibleObjectProxyImpl()
    {
        // The null literal cannot match the primitive boolean overload, so this resolves to the
        // ExtensibleObject constructor; the proxy starts with no delegate and the write check off,
        // and every forwarding call throws IllegalStateException until setDelegate is called.
        this(null);
    }


    /**
     * The constructor for the proxy to set the flag for write access check.
     * After creation of this object the delegate have to be set with the method
     * setDelegate().
     * 
     * @param aCheckWriteAccess  flag to determine that the write access of the current
     *          user should be evaluated in the update methods
     *          
     */
    public ExtensibleObjectProxyImpl(boolean aCheckWriteAccess)
    {
        // Chains to the two-argument constructor with a null delegate, so only the flag is set
        // here; a later setDelegate call is still required before reads or permitted writes can
        // succeed.
        this(null, aCheckWriteAccess);
    }


    /**
     * This constructor can be used to set the needed delegate that will be wrapped. The same can be done later with
     * the method setDelegate().
     *
     * @param aDelegate the delegate that will be wrapped
     */
    public ExtensibleObjectProxyImpl(ExtensibleObject aDelegate)
    {
        // Defaults the check flag to false, so put and remove calls go to the delegate without
        // consulting hasWriteAccess until setCheckWriteAccess(true) is called.
        this(aDelegate, false);
    }


    /**
     * This constructor can be used to set the needed delegate that will be wrapped. The same can be done later with
     * the method setDelegate().
     *
     * @param aDelegate the delegate that will be wrapped
     * @param aCheckWriteAccess flag to determine that the write access of the current
     *          user should be evaluated in the update methods
     */
    public ExtensibleObjectProxyImpl(ExtensibleObject aDelegate, boolean aCheckWriteAccess)
    {
        // A null delegate is accepted here without complaint; the failure is deferred to the first
        // call that goes through getDelegateInternal.
        this.delegate = aDelegate;
        // Neither field is final, and both are read fresh on each method call, so values set later
        // through the setters govern all subsequent calls.
        this.checkWriteAccess = aCheckWriteAccess;
    }


    /**
     * This method determines the access rights of the current to the proxy.
     * 
     * @return always <code>true</code>.
     */
    protected boolean hasWriteAccess()
    {
        // Consulted only by the attribute put and remove methods, and only while the flag is true;
        // no read method and none of the PersistentObject setters call it. With this base body,
        // turning the flag on changes nothing, because each gated call still reaches the delegate;
        // an overriding subclass makes a refusal possible.
        return true;
    }


    /**
     * This method can be used to get the delegate what is in use in this proxy.
     *
     * @return the currently used delegate
     */
    public final ExtensibleObject getDelegate()
    {
        // Returns the raw field, so unlike the private accessor it yields null instead of throwing
        // when no delegate is set; being final, subclasses cannot change what it reports.
        return delegate;
    }


    /**
     * This method can be used to change the delegate what is in use in this proxy.
     *
     * @param delegate the new delegate to be set
     */
    public final void setDelegate(ExtensibleObject delegate)
    {
        // Replacing the delegate redirects every later read and write to the new object; the proxy
        // copies nothing across, and passing null returns it to the state in which forwarding
        // calls throw.
        this.delegate = delegate;
    }


    /**
     * This method can be used to read the flag for write access check about the usage of the current delegate.
     *
     * @return <code>true</code> if the write access check is activated; <code>false</code> otherwise
     */
    public final boolean isCheckWriteAccess()
    {
        // Reports only the flag; whether a given write actually reaches the delegate also depends
        // on what hasWriteAccess returns at that moment.
        return checkWriteAccess;
    }


    /**
     * This method can be used to set the flag for write access check about the usage of the current delegate.
     *
     * @param checkWriteAccess flag for write access check about the usage of the current delegate to set
     */
    public final void setCheckWriteAccess(boolean checkWriteAccess)
    {
        // Takes effect on the very next put or remove call, since each of them tests the field
        // when it runs rather than at construction.
        this.checkWriteAccess = checkWriteAccess;
    }


    /**
     * This method returns the delegate linked to this proxy. If the delegate is not set an IllegalStateException is
     * thrown.
     *
     * @return the delegate linked to this proxy
     * @throws IllegalStateException if the delegate is not set
     */
    private ExtensibleObject getDelegateInternal()
    {
        // Every forwarding method resolves its target here, so a missing delegate surfaces as an
        // unchecked IllegalStateException at the proxy rather than as a NullPointerException on
        // the forwarded call.
        if (this.delegate == null)
        {
            // getClass() reports the runtime type, so the message names the concrete subclass in
            // use rather than this abstract class.
            throw new IllegalStateException("Delegate of " + this.getClass().getName() + " isn't set.");
        }
        return delegate;
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#getFactoryName()
     */
    public String getFactoryName()
    {
        // Reads are never subject to the write-access flag; the delegate's value is returned
        // unchanged.
        return getDelegateInternal().getFactoryName();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#isIdenticalWith(com.cyrinor.beehive.core.capi.domain.PersistentObject)
     */
    public boolean isIdenticalWith(PersistentObject object)
    {
        // The comparison is left entirely to the delegate with the argument passed as given; the
        // proxy adds no identity rule of its own.
        return getDelegateInternal().isIdenticalWith(object);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#getLastModified()
     */
    public Date getLastModified()
    {
        // The proxy keeps no date of its own, so the value always reflects whichever delegate is
        // currently set.
        return getDelegateInternal().getLastModified();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#setLastModified(java.util.Date)
     */
    public void setLastModified(Date aDate)
    {
        // Unlike the attribute setters, this one is not behind the write-access check, so it
        // reaches the delegate even when the flag is on and hasWriteAccess returns false.
        getDelegateInternal().setLastModified(aDate);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#getDomain()
     */
    public Domain getDomain()
    {
        // Domain lookup is answered by the delegate; the proxy holds no domain state.
        return getDelegateInternal().getDomain();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#setDomain(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    public void setDomain(Domain domain)
    {
        // Also outside the write-access check, like setLastModified and setDomainID, so domain
        // changes pass through whatever the flag says.
        getDelegateInternal().setDomain(domain);
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#getUUID()
     */
    public String getUUID()
    {
        // The identifier is the delegate's, so a proxy and its delegate report the same UUID, and
        // swapping the delegate changes the UUID this proxy reports.
        return getDelegateInternal().getUUID();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#getDomainID()
     */
    public String getDomainID()
    {
        // Read straight from the delegate with no check on the flag.
        return getDelegateInternal().getDomainID();
    }


    /**
     * @see com.cyrinor.beehive.core.capi.domain.PersistentObject#setDomainID(java.lang.String)
     */
    public void setDomainID(String aValue)
    {
        // Another ungated setter; among the writers only the ExtensibleObject attribute put and
        // remove methods honour checkWriteAccess.
        getDelegateInternal().setDomainID(aValue);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#containsAttribute(java.lang.String)
     */

    public boolean containsAttribute(String aName)
    {
        // The proxy keeps no attribute cache, so the answer follows changes made on the delegate
        // and follows a delegate swap.
        return getDelegateInternal().containsAttribute(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The element is passed unchanged; membership is decided by the delegate's own comparison.
        return getDelegateInternal().isInAttributeValues(anElement);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleAttributes(java.lang.String)
     */

    public <T> Iterator<T> getMultipleAttributes(String aName)
    {
        // The type parameter is inferred at the call site and the proxy performs no cast of its
        // own, so any mismatch between T and the stored values is left to the delegate and the
        // caller.
        return getDelegateInternal().getMultipleAttributes(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedAttributes(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<AttributeValue> getMultipleLocalizedAttributes(String aName, LocaleInformation aLocale)
    {
        // The locale is handed on without any null check or fallback in the proxy.
        return getDelegateInternal().getMultipleLocalizedAttributes(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleAttributesCount(java.lang.String)
     */

    public int getMultipleAttributesCount(String aName)
    {
        // The count comes from the delegate on each call; nothing is stored in the proxy between
        // calls.
        return getDelegateInternal().getMultipleAttributesCount(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedAttributesCount(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public int getMultipleLocalizedAttributesCount(String aName, LocaleInformation aLocale)
    {
        // Same count restricted to one locale, again computed by the delegate.
        return getDelegateInternal().getMultipleLocalizedAttributesCount(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putAttributeValue(java.lang.String, com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */

    public void putAttributeValue(String name, AttributeValue value) throws CreateException
    {
        // Example: with the flag true and a subclass whose hasWriteAccess returns false,
        // putAttributeValue("a", v) returns without error and the delegate never sees v; with the
        // flag false the same call reaches the delegate even though hasWriteAccess would refuse.
        if(this.checkWriteAccess)
        {
            // getDelegateInternal is reached only inside the granted branch, so a refused write
            // with no delegate set returns quietly instead of throwing IllegalStateException.
            if(hasWriteAccess())
            {
                // A CreateException raised by the delegate propagates to the caller unchanged; the
                // proxy does not catch it.
                getDelegateInternal().putAttributeValue(name, value);
            }
        }
        else
        {
            // With the flag off, hasWriteAccess is not consulted at all, so an overriding
            // subclass's check is bypassed entirely.
            getDelegateInternal().putAttributeValue(name, value);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putAttributeValue(com.cyrinor.beehive.core.capi.domain.AttributeValue)
     */

    public void putAttributeValue(AttributeValue value) throws CreateException
    {
        // Same gate as the named variant; only the argument list differs, with the single value
        // handed on as is.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                // A refusal here is silent as well, so callers cannot tell a skipped write from a
                // successful one by the return.
                getDelegateInternal().putAttributeValue(value);
            }
        }
        else
        {
            getDelegateInternal().putAttributeValue(value);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttributeType(java.lang.String)
     */

    public int getAttributeType(String anAttributeName) throws FinderException
    {
        // Not gated; a FinderException from the delegate, if it throws one, reaches the caller
        // unchanged.
        return getDelegateInternal().getAttributeType(anAttributeName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#isAttributeLocalized(java.lang.String)
     */

    public boolean isAttributeLocalized(String anAttributeName) throws FinderException
    {
        // Forwarded as a plain read, with any FinderException passed through.
        return getDelegateInternal().isAttributeLocalized(anAttributeName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttribute(java.lang.String)
     */

    public Object getAttribute(String aName)
    {
        // Returns the untyped value as the delegate gives it; the proxy neither converts nor wraps
        // it.
        return getDelegateInternal().getAttribute(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedAttribute(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Object getLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        // Localized form of the untyped read; the locale passes through unchecked.
        return getDelegateInternal().getLocalizedAttribute(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttributeValue(java.lang.String)
     */

    public AttributeValue getAttributeValue(String aName)
    {
        // The AttributeValue object is the delegate's own; the proxy does not wrap it, so nothing
        // done with it goes through this proxy's write check.
        return getDelegateInternal().getAttributeValue(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttributeValue(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public AttributeValue getAttributeValue(String aName, LocaleInformation aLocale)
    {
        // Two-argument overload of the lookup above, forwarding both name and locale.
        return getDelegateInternal().getAttributeValue(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createAttributeValuesIterator()
     */

    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The returned iterator is not wrapped by the proxy, so whatever it permits is outside the
        // write-access check.
        return getDelegateInternal().createAttributeValuesIterator();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createCustomAttributesIterator()
     */

    public Iterator<AttributeValue> createCustomAttributesIterator()
    {
        // Forwarded unchanged; which attributes count as custom is decided by the delegate.
        return getDelegateInternal().createCustomAttributesIterator();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createAttributeNamesIterator()
     */

    public Iterator<String> createAttributeNamesIterator()
    {
        // Names come straight from the delegate, so the set reflects the delegate current at call
        // time.
        return getDelegateInternal().createAttributeNamesIterator();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#createAttributeValuesIterator(java.lang.String)
     */

    public Iterator<AttributeValue> createAttributeValuesIterator(String aName)
    {
        // Per-name variant of the values iterator, also returned unwrapped.
        return getDelegateInternal().createAttributeValuesIterator(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getAttributeValuesCount()
     */

    public int getAttributeValuesCount()
    {
        // Count of all attribute values, computed by the delegate each time.
        return getDelegateInternal().getAttributeValuesCount();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getObject(java.lang.String)
     */

    public PersistentObject getObject(String aName)
    {
        // The referenced object is returned as the delegate hands it over and is not wrapped in a
        // proxy, so writes made on it are not subject to this proxy's write check.
        return getDelegateInternal().getObject(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedObject(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public PersistentObject getLocalizedObject(String aName, LocaleInformation aLocale)
    {
        // Localized object lookup, forwarded with the locale unchanged.
        return getDelegateInternal().getLocalizedObject(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getBoolean(java.lang.String)
     */

    public Boolean getBoolean(String aName)
    {
        // The Boolean wrapper is returned as received and never unboxed here, so callers must
        // handle a null if the delegate gives one.
        return getDelegateInternal().getBoolean(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedBoolean(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Boolean getLocalizedBoolean(String aName, LocaleInformation aLocale)
    {
        // Same read keyed additionally by locale, with no fallback locale applied by the proxy.
        return getDelegateInternal().getLocalizedBoolean(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getDate(java.lang.String)
     */

    public Date getDate(String aName)
    {
        // The proxy returns the very Date reference it receives from the delegate.
        return getDelegateInternal().getDate(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedDate(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Date getLocalizedDate(String aName, LocaleInformation aLocale)
    {
        // Localized date read, forwarded without alteration.
        return getDelegateInternal().getLocalizedDate(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getDecimal(java.lang.String)
     */

    public BigDecimal getDecimal(String aName)
    {
        // No rounding or rescaling happens in the proxy; the BigDecimal is passed back as is.
        return getDelegateInternal().getDecimal(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedDecimal(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public BigDecimal getLocalizedDecimal(String aName, LocaleInformation aLocale)
    {
        // Localized decimal read, forwarded with the locale unchanged.
        return getDelegateInternal().getLocalizedDecimal(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getInteger(java.lang.String)
     */

    public Integer getInteger(String aName)
    {
        // Integer and Long are separate delegate calls; the proxy does no widening or narrowing
        // between them.
        return getDelegateInternal().getInteger(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedInteger(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Integer getLocalizedInteger(String aName, LocaleInformation aLocale)
    {
        // Localized Integer read, forwarded unchanged.
        return getDelegateInternal().getLocalizedInteger(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLong(java.lang.String)
     */

    public Long getLong(String aName)
    {
        // Long read forwarded to the delegate of the same name.
        return getDelegateInternal().getLong(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedLong(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Long getLocalizedLong(String aName, LocaleInformation aLocale)
    {
        // Localized Long read, forwarded unchanged.
        return getDelegateInternal().getLocalizedLong(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getString(java.lang.String)
     */

    public String getString(String aName)
    {
        // getString and getText map to different delegate methods; the proxy does not route one to
        // the other.
        return getDelegateInternal().getString(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedString(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public String getLocalizedString(String aName, LocaleInformation aLocale)
    {
        // Localized string read, forwarded with the locale as given.
        return getDelegateInternal().getLocalizedString(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getText(java.lang.String)
     */

    public String getText(String aName)
    {
        // Text read forwarded separately from getString.
        return getDelegateInternal().getText(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedText(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public String getLocalizedText(String aName, LocaleInformation aLocale)
    {
        // Localized text read, forwarded unchanged.
        return getDelegateInternal().getLocalizedText(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getQuantity(java.lang.String)
     */

    public Quantity getQuantity(String aName)
    {
        // The Quantity object is returned as received, its unit untouched by the proxy.
        return getDelegateInternal().getQuantity(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedQuantity(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Quantity getLocalizedQuantity(String aName, LocaleInformation aLocale)
    {
        // Localized quantity read, forwarded unchanged.
        return getDelegateInternal().getLocalizedQuantity(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMoney(java.lang.String)
     */

    public Money getMoney(String aName)
    {
        // The Money value is returned as received; no currency handling happens in the proxy.
        return getDelegateInternal().getMoney(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedMoney(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Money getLocalizedMoney(String aName, LocaleInformation aLocale)
    {
        // Localized money read, forwarded unchanged.
        return getDelegateInternal().getLocalizedMoney(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getDouble(java.lang.String)
     */

    public Double getDouble(String aName)
    {
        // The Double wrapper is returned without unboxing, so a null from the delegate reaches the
        // caller.
        return getDelegateInternal().getDouble(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getLocalizedDouble(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Double getLocalizedDouble(String aName, LocaleInformation aLocale)
    {
        // Localized double read, forwarded unchanged.
        return getDelegateInternal().getLocalizedDouble(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleBooleans(java.lang.String)
     */

    public Iterator<Boolean> getMultipleBooleans(String aName)
    {
        // Multi-valued reads return the delegate's iterator directly; the proxy does not wrap or
        // copy its elements.
        return getDelegateInternal().getMultipleBooleans(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedBooleans(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<Boolean> getMultipleLocalizedBooleans(String aName, LocaleInformation aLocale)
    {
        // Localized multi-valued Boolean read, forwarded unchanged.
        return getDelegateInternal().getMultipleLocalizedBooleans(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleDates(java.lang.String)
     */

    public Iterator<Date> getMultipleDates(String aName)
    {
        // Dates iterator returned as the delegate produces it.
        return getDelegateInternal().getMultipleDates(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedDates(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<Date> getMultipleLocalizedDates(String aName, LocaleInformation aLocale)
    {
        return getDelegateInternal().getMultipleLocalizedDates(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleDecimals(java.lang.String)
     */

    public Iterator<BigDecimal> getMultipleDecimals(String aName)
    {
        // BigDecimal iterator returned unwrapped.
        return getDelegateInternal().getMultipleDecimals(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedDecimals(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<BigDecimal> getMultipleLocalizedDecimals(String aName, LocaleInformation aLocale)
    {
        return getDelegateInternal().getMultipleLocalizedDecimals(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleIntegers(java.lang.String)
     */

    public Iterator<Integer> getMultipleIntegers(String aName)
    {
        // Integer iterator returned unwrapped.
        return getDelegateInternal().getMultipleIntegers(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedIntegers(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<Integer> getMultipleLocalizedIntegers(String aName, LocaleInformation aLocale)
    {
        return getDelegateInternal().getMultipleLocalizedIntegers(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLongs(java.lang.String)
     */

    public Iterator<Long> getMultipleLongs(String aName)
    {
        // Long iterator returned unwrapped.
        return getDelegateInternal().getMultipleLongs(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedLongs(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<Long> getMultipleLocalizedLongs(String aName, LocaleInformation aLocale)
    {
        return getDelegateInternal().getMultipleLocalizedLongs(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleStrings(java.lang.String)
     */

    public Iterator<String> getMultipleStrings(String aName)
    {
        // String iterator returned unwrapped.
        return getDelegateInternal().getMultipleStrings(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedStrings(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<String> getMultipleLocalizedStrings(String aName, LocaleInformation aLocale)
    {
        return getDelegateInternal().getMultipleLocalizedStrings(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleDoubles(java.lang.String)
     */

    public Iterator<Double> getMultipleDoubles(String aName)
    {
        // Double iterator returned unwrapped.
        return getDelegateInternal().getMultipleDoubles(aName);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#getMultipleLocalizedDoubles(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public Iterator<Double> getMultipleLocalizedDoubles(String aName, LocaleInformation aLocale)
    {
        // Localized Double iterator, the last of the ungated multi-valued reads.
        return getDelegateInternal().getMultipleLocalizedDoubles(aName, aLocale);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putObject(java.lang.String, com.cyrinor.beehive.core.capi.domain.PersistentObject)
     */

    public void putObject(String aName, PersistentObject aValue)
    {
        // Same gate as the other writers: flag off forwards directly, flag on forwards only when
        // hasWriteAccess agrees, and a refusal is a silent no-op.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                // The referenced PersistentObject is handed over as is; the proxy checks neither
                // its domain nor whether it is null.
                getDelegateInternal().putObject(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putObject(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedObject(java.lang.String, com.cyrinor.beehive.core.capi.domain.PersistentObject, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedObject(String aName, PersistentObject aValue, LocaleInformation aLocale)
    {
        // Localized object write, behind the same two-step gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedObject(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedObject(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putBoolean(java.lang.String, java.lang.Boolean)
     */

    public void putBoolean(String aName, Boolean aValue)
    {
        // Boolean write gate; a refusal leaves the delegate's stored value as it was.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putBoolean(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putBoolean(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedBoolean(java.lang.String, java.lang.Boolean, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedBoolean(String aName, Boolean aValue, LocaleInformation aLocale)
    {
        // Localized Boolean write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedBoolean(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedBoolean(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putDate(java.lang.String, java.util.Date)
     */

    public void putDate(String aName, Date aValue)
    {
        // Date write gate; the Date reference passes through unchanged when allowed.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putDate(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putDate(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedDate(java.lang.String, java.util.Date, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedDate(String aName, Date aValue, LocaleInformation aLocale)
    {
        // Localized date write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedDate(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedDate(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putDecimal(java.lang.String, java.math.BigDecimal)
     */

    public void putDecimal(String aName, BigDecimal aValue)
    {
        // Decimal write gate; the BigDecimal is forwarded without rescaling when allowed.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putDecimal(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putDecimal(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedDecimal(java.lang.String, java.math.BigDecimal, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedDecimal(String aName, BigDecimal aValue, LocaleInformation aLocale)
    {
        // Localized decimal write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedDecimal(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedDecimal(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putInteger(java.lang.String, java.lang.Integer)
     */

    public void putInteger(String aName, Integer aValue)
    {
        // Integer write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putInteger(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putInteger(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedInteger(java.lang.String, java.lang.Integer, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedInteger(String aName, Integer aValue, LocaleInformation aLocale)
    {
        // Localized Integer write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedInteger(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedInteger(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLong(java.lang.String, java.lang.Long)
     */

    public void putLong(String aName, Long aValue)
    {
        // Long write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLong(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putLong(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedLong(java.lang.String, java.lang.Long, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedLong(String aName, Long aValue, LocaleInformation aLocale)
    {
        // Localized Long write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedLong(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedLong(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putString(java.lang.String, java.lang.String)
     */

    public void putString(String aName, String aValue)
    {
        // String write gate; putString and putText stay separate delegate calls.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putString(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putString(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedString(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedString(String aName, String aValue, LocaleInformation aLocale)
    {
        // Localized string write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedString(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedString(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putText(java.lang.String, java.lang.String)
     */

    public void putText(String aName, String aValue)
    {
        // Text write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putText(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putText(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedText(java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedText(String aName, String aValue, LocaleInformation aLocale)
    {
        // Localized text write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedText(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedText(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putQuantity(java.lang.String, com.cyrinor.beehive.foundation.quantity.Quantity)
     */

    public void putQuantity(String aName, Quantity aValue)
    {
        // Quantity write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putQuantity(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putQuantity(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedQuantity(java.lang.String, com.cyrinor.beehive.foundation.quantity.Quantity, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedQuantity(String aName, Quantity aValue, LocaleInformation aLocale)
    {
        // Localized quantity write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedQuantity(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedQuantity(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMoney(java.lang.String, com.cyrinor.beehive.foundation.quantity.Money)
     */

    public void putMoney(String aName, Money aValue)
    {
        // Money write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMoney(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putMoney(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedMoney(java.lang.String, com.cyrinor.beehive.foundation.quantity.Money, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedMoney(String aName, Money aValue, LocaleInformation aLocale)
    {
        // Localized money write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedMoney(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedMoney(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putDouble(java.lang.String, java.lang.Double)
     */

    public void putDouble(String aName, Double aValue)
    {
        // Double write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putDouble(aName, aValue);
            }
        }
        else
        {
            getDelegateInternal().putDouble(aName, aValue);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putLocalizedDouble(java.lang.String, java.lang.Double, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putLocalizedDouble(String aName, Double aValue, LocaleInformation aLocale)
    {
        // Localized Double write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putLocalizedDouble(aName, aValue, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putLocalizedDouble(aName, aValue, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleBooleans(java.lang.String, java.util.Iterator)
     */

    public void putMultipleBooleans(String aName, Iterator<Boolean> values)
    {
        // The iterator is passed on without being read by the proxy; if the write is refused, it
        // is left unconsumed and its position unchanged.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                // When allowed, the delegate receives the same iterator object, so whether and how
                // far it is advanced is up to the delegate.
                getDelegateInternal().putMultipleBooleans(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleBooleans(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedBooleans(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedBooleans(String aName, Iterator<Boolean> values, LocaleInformation aLocale)
    {
        // Localized multi-valued Boolean write, behind the same gate and with the iterator passed
        // untouched.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedBooleans(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedBooleans(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleDates(java.lang.String, java.util.Iterator)
     */

    public void putMultipleDates(String aName, Iterator<Date> values)
    {
        // Multi-valued date write gate; a refused call leaves the iterator unread.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleDates(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleDates(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedDates(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedDates(String aName, Iterator<Date> values, LocaleInformation aLocale)
    {
        // Localized multi-valued date write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedDates(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedDates(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleDecimals(java.lang.String, java.util.Iterator)
     */

    public void putMultipleDecimals(String aName, Iterator<BigDecimal> values)
    {
        // Multi-valued decimal write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleDecimals(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleDecimals(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedDecimals(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedDecimals(String aName, Iterator<BigDecimal> values, LocaleInformation aLocale)
    {
        // Localized multi-valued decimal write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedDecimals(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedDecimals(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleIntegers(java.lang.String, java.util.Iterator)
     */

    public void putMultipleIntegers(String aName, Iterator<Integer> values)
    {
        // Multi-valued Integer write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleIntegers(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleIntegers(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedIntegers(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedIntegers(String aName, Iterator<Integer> values, LocaleInformation aLocale)
    {
        // Localized multi-valued Integer write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedIntegers(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedIntegers(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLongs(java.lang.String, java.util.Iterator)
     */

    public void putMultipleLongs(String aName, Iterator<Long> values)
    {
        // Multi-valued Long write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLongs(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLongs(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedLongs(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedLongs(String aName, Iterator<Long> values, LocaleInformation aLocale)
    {
        // Localized multi-valued Long write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedLongs(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedLongs(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleStrings(java.lang.String, java.util.Iterator)
     */

    public void putMultipleStrings(String aName, Iterator<String> values)
    {
        // Multi-valued String write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleStrings(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleStrings(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedStrings(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedStrings(String aName, Iterator<String> values, LocaleInformation aLocale)
    {
        // Localized multi-valued String write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedStrings(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedStrings(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleDoubles(java.lang.String, java.util.Iterator)
     */

    public void putMultipleDoubles(String aName, Iterator<Double> values)
    {
        // Multi-valued Double write gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleDoubles(aName, values);
            }
        }
        else
        {
            getDelegateInternal().putMultipleDoubles(aName, values);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#putMultipleLocalizedDoubles(java.lang.String, java.util.Iterator, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void putMultipleLocalizedDoubles(String aName, Iterator<Double> values, LocaleInformation aLocale)
    {
        // Localized multi-valued Double write, behind the same gate.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().putMultipleLocalizedDoubles(aName, values, aLocale);
            }
        }
        else
        {
            getDelegateInternal().putMultipleLocalizedDoubles(aName, values, aLocale);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#removeAttribute(java.lang.String)
     */

    public void removeAttribute(String aName)
    {
        // Removal counts as a write: with the flag on and hasWriteAccess false, the attribute
        // stays on the delegate and the call still returns normally.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().removeAttribute(aName);
            }
        }
        else
        {
            // With the flag off, removal reaches the delegate directly and throws
            // IllegalStateException if no delegate is set.
            getDelegateInternal().removeAttribute(aName);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObject#removeLocalizedAttribute(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */

    public void removeLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        // Localized removal follows the same gate, so a refusal leaves that locale's value in
        // place without any signal to the caller.
        if(this.checkWriteAccess)
        {
            if(hasWriteAccess())
            {
                getDelegateInternal().removeLocalizedAttribute(aName, aLocale);
            }
        }
        else
        {
            getDelegateInternal().removeLocalizedAttribute(aName, aLocale);
        }
    }

}
