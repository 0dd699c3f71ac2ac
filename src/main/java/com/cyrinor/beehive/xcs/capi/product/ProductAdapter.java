/*
 * Supplies a Product that holds no data and performs no work. Most queries return a fixed neutral
 * value (null, false, 0, 0.0 or an empty iterator), and every setter, put, add, remove and refresh
 * method ignores its arguments. No fields exist, so no state is shared and calls may come in any
 * order; a value passed to a setter is never returned by the matching getter. A few members differ
 * from that pattern: getBaseProduct throws, getCompleteness returns 2, the display-name methods
 * delegate to the name methods, getImageReferenceHolder returns the instance itself, and
 * getMaxOrderQuantityValue returns a new zero BigDecimal.
 */
package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.productapproval.ProductApproval;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * This class is a ghost object, that does nothing
 * 
 */
public class ProductAdapter implements Product
{
    /**
     * Every product-kind check in this group (offer, derived, item, master, bundle, bundled,
     * mastered, retail set) answers false, so a caller that branches on product kind falls through
     * to its default path for this object.
     */
    @Override
    public boolean isOffer()
    {
        return false;
    }

    @Override
    public boolean isDerivedProduct()
    {
        return false;
    }

    @Override
    public boolean isDerivedProductChanged()
    {
        return false;
    }

    @Override
    public boolean hasDerivedProducts()
    {
        return false;
    }

    /**
     * The domain argument is never read, so the answer is false for any domain, a null one
     * included.
     */
    @Override
    public boolean hasDerivedProductInDomain(Domain domain)
    {
        return false;
    }

    /**
     * This is the only query here that throws instead of returning a neutral value; the unchecked
     * exception means callers need no throws clause, and since isDerivedProduct returns false,
     * callers that test it first do not reach this line.
     */
    @Override
    public Product getBaseProduct()
    {
        throw new UnsupportedOperationException("not supported for product adapters");
    }

    /**
     * With no stored data there is nothing to remove; after purge every getter still returns the
     * same defaults as before.
     */
    @Override
    public void purge()
    {
    }

    @Override
    public boolean isProductItem()
    {
        return false;
    }

    @Override
    public boolean isProductMaster()
    {
        return false;
    }

    @Override
    public boolean isProductBundle()
    {
        return false;
    }

    @Override
    public boolean isBundled()
    {
        return false;
    }

    @Override
    public boolean isMastered()
    {
        return false;
    }

    @Override
    public boolean isPartOfRetailSet()
    {
        return false;
    }

    @Override
    public boolean isRetailSet()
    {
        return false;
    }

    /**
     * Neither the online nor the offline switch changes anything, so isOnline keeps returning
     * false after either call.
     */
    @Override
    public void setOnline()
    {
    }

    @Override
    public void setOffline()
    {
    }

    /**
     * Returns the empty iterator from Iterators, so a hasNext() loop ends at once;
     * hasCatalogCategories below agrees by returning false.
     */
    @Override
    public Iterator createCatalogCategoriesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public boolean hasCatalogCategories()
    {
        return false;
    }

    /**
     * The category is never read, so the result is false for any category, null included.
     */
    @Override
    public boolean isInCatalogCategories(CatalogCategory category)
    {
        return false;
    }

    /**
     * Both copy methods leave targetObject untouched, so copying from this object never overwrites
     * fields of a real product, and a null target raises no exception in this body.
     */
    @Override
    public void copyStandardAttributesInto(Product targetObject)
    {
    }

    @Override
    public void copyInto(Product targetObject)
    {
    }

    /**
     * All attribute-name and attribute iterators here are empty, whether or not a locale is given,
     * so code listing custom or product-type attributes shows nothing for this object.
     */
    @Override
    public Iterator createCustomProductAttributeNamesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createCustomAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createProductTypeAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createProductTypeAttributesIterator(LocaleInformation aLocale)
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * The name is dropped, so isInOrderRequiredAttributes returns false for that same name right
     * afterwards and createOrderRequiredAttributesIterator stays empty.
     */
    @Override
    public void addToOrderRequiredAttributes(String element)
    {
    }

    @Override
    public void removeFromOrderRequiredAttributes(String element)
    {
    }

    @Override
    public boolean isInOrderRequiredAttributes(String element)
    {
        return false;
    }

    @Override
    public Iterator createOrderRequiredAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Incoming links are always reported absent; the link argument is not inspected, and
     * getIncomingProductLinksCount further down returns 0 to match the empty iterator.
     */
    @Override
    public boolean isInIncomingProductLinks(ProductLink anElement)
    {
        return false;
    }

    @Override
    public Iterator createIncomingProductLinksIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public boolean isInBundledProducts(Product aProduct)
    {
        return false;
    }

    /**
     * The quantity is discarded, so getBundledProductQuantity returns null for the same bundled
     * product; callers must handle null there instead of expecting the value just set.
     */
    @Override
    public void setBundledProductQuantity(Product bundledProduct, Quantity quantity)
    {
    }

    @Override
    public Quantity getBundledProductQuantity(Product bundledProduct)
    {
        return null;
    }

    @Override
    public Iterator createBundledProductsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createProductBundleIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Counts in this class match their iterators: getMasteredProductsCount is 0 and
     * createMasteredProductsIterator has no first element.
     */
    @Override
    public int getMasteredProductsCount()
    {
        return 0;
    }

    /**
     * Both master lookups return null whatever check the second name suggests; isMastered returns
     * false, so a caller that tests it first never reads this null.
     */
    @Override
    public Product getProductMaster()
    {
        return null;
    }

    @Override
    public Product getProductMasterWithoutMasteredCheck()
    {
        return null;
    }

    @Override
    public Iterator createMasteredProductsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createProductAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * No price is held, so this returns null rather than a zero amount; any arithmetic on the
     * result needs a null check first.
     */
    @Override
    public Money getPrice()
    {
        return null;
    }

    @Override
    public boolean getNetPriceStatus()
    {
        return false;
    }

    /**
     * No reference object is built, so code that dereferences the result must first test for null.
     */
    @Override
    public ProductRef getProductRef()
    {
        return null;
    }

    @Override
    public Quantity getMinOrderQuantity()
    {
        return null;
    }

    @Override
    public void setMinOrderQuantity(Quantity minOrderQuantity)
    {
    }

    /**
     * The declared SystemException is never thrown by this body; the getter simply returns null.
     */
    @Override
    public Quantity getStepQuantity() throws SystemException
    {
        return null;
    }

    @Override
    public void setStepQuantity(Quantity stepQuantity) throws SystemException
    {
    }

    /**
     * The variation passed to the setter below is discarded, so this getter returns null before
     * and after any call to it.
     */
    @Override
    public ProductVariation getProductVariation() throws SystemException
    {
        return null;
    }

    @Override
    public void setProductVariation(ProductVariation productVariation) throws SystemException
    {
    }

    @Override
    public CatalogCategory getDefaultCatalogCategory() throws SystemException
    {
        return null;
    }

    @Override
    public void setDefaultCatalogCategory(CatalogCategory defaultCatalogCategory) throws SystemException
    {
    }

    /**
     * Returns null for any attribute name, so a missing offer attribute and a present one cannot
     * be told apart here.
     */
    @Override
    public Object getOfferAttribute(String aName)
    {
        return null;
    }

    @Override
    public Iterator createSortedVariableVariationAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * The direction argument is ignored; both sort orders give the same empty iterator.
     */
    @Override
    public Iterator createSortedVariableVariationAttributesIterator(int direction)
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Quantity getPriceQuantity()
    {
        return null;
    }

    /**
     * Returns false, consistent with getPriceQuantity above returning null.
     */
    @Override
    public boolean isPriceQuantityAvailable()
    {
        return false;
    }

    @Override
    public Iterator createSortedBundleAssignmentsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * As with the other sorted iterators, the direction value is not read and the result is empty
     * for any value.
     */
    @Override
    public Iterator createSortedBundleAssignmentsIterator(int direction)
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createSortedOnlineBundleAssignmentsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createSortedOnlineBundleAssignmentsIterator(int direction)
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * No bundle assignment exists for any product, so this is null even for a product passed to
     * setBundledProductQuantity.
     */
    @Override
    public BundledProduct getBundleAssignment(Product bundledProduct)
    {
        return null;
    }

    @Override
    public int getBundleAssignmentsCount()
    {
        return 0;
    }

    /**
     * Both position bounds are 0.0, so min equals max and a caller computing max minus min gets
     * 0.0.
     */
    @Override
    public double getBundleAssignmentsMaxPosition()
    {
        return 0;
    }

    @Override
    public double getBundleAssignmentsMinPosition()
    {
        return 0;
    }

    @Override
    public int getIncomingProductLinksCount()
    {
        return 0;
    }

    /**
     * All currency-keyed price lookups return null for any mnemonic, including an unknown or null
     * one, because the argument is not read.
     */
    @Override
    public ProductListPrice getMinimumListPrice(String aCurrencyMnemonic)
    {
        return null;
    }

    @Override
    public ProductListPrice getListPrice(String aCurrencyMnemonic)
    {
        return null;
    }

    @Override
    public ProductListPrice getMaximumListPrice(String aCurrencyMnemonic)
    {
        return null;
    }

    @Override
    public ProductCostPrice getCostPrice(String aCurrencyMnemonic)
    {
        return null;
    }

    @Override
    public Object getLocalizedOfferAttribute(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    @Override
    public Iterator createBundleAssignmentsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * The name is discarded; getName() still returns null afterwards, and so does getDisplayName,
     * which delegates to it.
     */
    @Override
    public void setName(String aName)
    {
    }

    /**
     * Each null-flag getter in this run returns false while the matching value getter returns
     * null, so here the flag and the value are independent; a caller should not infer a non-null
     * value from a false flag.
     */
    @Override
    public void setProductTypeIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getProductTypeIDNull()
    {
        return false;
    }

    @Override
    public boolean getTypeCodeNull()
    {
        return false;
    }

    @Override
    public void setTypeCodeNull(boolean aFlag)
    {
    }

    @Override
    public boolean getSKUNull()
    {
        return false;
    }

    @Override
    public void setSKUNull(boolean aFlag)
    {
    }

    @Override
    public boolean getManufacturerNameNull()
    {
        return false;
    }

    @Override
    public void setManufacturerNameNull(boolean aFlag)
    {
    }

    @Override
    public boolean getManufacturerSKUNull()
    {
        return false;
    }

    @Override
    public void setManufacturerSKUNull(boolean aFlag)
    {
    }

    @Override
    public boolean getSupplierNameNull()
    {
        return false;
    }

    @Override
    public void setSupplierNameNull(boolean aFlag)
    {
    }

    @Override
    public boolean getSupplierSKUNull()
    {
        return false;
    }

    @Override
    public void setSupplierSKUNull(boolean aFlag)
    {
    }

    @Override
    public boolean getTemplateNull()
    {
        return false;
    }

    @Override
    public void setTemplateNull(boolean aFlag)
    {
    }

    @Override
    public boolean getMinOrderQuantityValueNull()
    {
        return false;
    }

    @Override
    public void setMinOrderQuantityValueNull(boolean aFlag)
    {
    }

    @Override
    public boolean getStepQuantityValueNull()
    {
        return false;
    }

    @Override
    public void setStepQuantityValueNull(boolean aFlag)
    {
    }

    @Override
    public boolean getUnitNull()
    {
        return false;
    }

    @Override
    public void setUnitNull(boolean aFlag)
    {
    }

    @Override
    public boolean getOriginalProductUUIDNull()
    {
        return false;
    }

    @Override
    public void setOriginalProductUUIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getTaxClassIDNull()
    {
        return false;
    }

    @Override
    public void setTaxClassIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getDefaultProductVariationIDNull()
    {
        return false;
    }

    @Override
    public void setDefaultProductVariationIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getDefaultCatalogCategoryIDNull()
    {
        return false;
    }

    @Override
    public void setDefaultCatalogCategoryIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getOfferedProductIDNull()
    {
        return false;
    }

    @Deprecated
    public void setOfferedProductIDNull(boolean aFlag)
    {
    }

    @Override
    public boolean getPriceQuantityValueNull()
    {
        return false;
    }

    @Override
    public void setPriceQuantityValueNull(boolean aFlag)
    {
    }

    /**
     * No setup happens, so calling init once, many times or never leaves behaviour unchanged, and
     * the declared SystemException is not thrown.
     */
    @Override
    public void init() throws SystemException
    {
    }

    /**
     * These propagation-handler variants ignore the handler as well as the value, so nothing is
     * passed on to it, and a null handler is accepted without error.
     */
    @Override
    public void setOnline(boolean aValue, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    @Override
    public void setSKU(String sku, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    @Override
    public void setTypeCode(int aValue, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    @Override
    public void setProductTypeID(String aValue, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    @Override
    public void setAvailable(boolean aValue, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    @Override
    public void setOfferedProductID(String aValue, ProductChangePropagationHandler aProductChangePropagationHandler)
    {
    }

    /**
     * The date given to setLastSynchronized is not kept, so this is null after any call to it.
     */
    @Override
    public Date getLastSynchronized()
    {
        return null;
    }

    @Override
    public void setLastSynchronized(Date date)
    {
    }

    /**
     * Both date-status checks return false, matching getLastOrderDate and getEndOfLife below,
     * which return null.
     */
    @Override
    public boolean isLastOrderDate()
    {
        return false;
    }

    @Override
    public boolean isEndOfLife()
    {
        return false;
    }

    /**
     * Returns 0, so any bit test of the form code & mask yields 0; for example a mask of 4 gives 0
     * & 4 = 0.
     */
    @Override
    public int getTypeCode()
    {
        return 0;
    }

    @Override
    public void setTypeCode(int aValue)
    {
    }

    /**
     * SKU, manufacturer and supplier getters in this run return null, and their setters drop the
     * value, so a set followed by a get still yields null.
     */
    @Override
    public String getSKU()
    {
        return null;
    }

    @Override
    public void setSKU(String aValue)
    {
    }

    @Override
    public String getManufacturerName()
    {
        return null;
    }

    @Override
    public void setManufacturerName(String aValue)
    {
    }

    @Override
    public String getManufacturerSKU()
    {
        return null;
    }

    @Override
    public void setManufacturerSKU(String aValue)
    {
    }

    @Override
    public String getSupplierName()
    {
        return null;
    }

    @Override
    public void setSupplierName(String aValue)
    {
    }

    @Override
    public String getSupplierSKU()
    {
        return null;
    }

    @Override
    public void setSupplierSKU(String aValue)
    {
    }

    /**
     * False regardless of setOnline(true); the stored online state does not exist.
     */
    @Override
    public boolean isOnline()
    {
        return false;
    }

    @Override
    public void setOnline(boolean aFlag)
    {
    }

    @Override
    public String getName()
    {
        return null;
    }

    /**
     * The locale is not read, so the localized and plain name getters both return null.
     */
    @Override
    public String getName(LocaleInformation aLocale)
    {
        return null;
    }

    @Override
    public void setName(String aName, LocaleInformation aLocale)
    {
    }

    /**
     * Delegates to getName(), so it returns whatever that returns, null in this class; a subclass
     * overriding getName changes this result too through dynamic dispatch.
     */
    @Override
    public String getDisplayName()
    {
        return getName();
    }

    /**
     * Same delegation for the localized form: the locale is passed unchanged to
     * getName(LocaleInformation).
     */
    public String getDisplayName(LocaleInformation aLocale)
    {
        return getName(aLocale);
    }

    /**
     * Forwards to setName(String, LocaleInformation), which discards both values, so a following
     * getDisplayName(aLocale) still returns null.
     */
    public void setDisplayName(String aName, LocaleInformation aLocale)
    {
        setName(aName, aLocale);
    }

    /**
     * Short and long descriptions, with or without a locale, are null, and their setters drop the
     * text.
     */
    @Override
    public String getShortDescription()
    {
        return null;
    }

    @Override
    public String getShortDescription(LocaleInformation aLocale)
    {
        return null;
    }

    @Override
    public void setShortDescription(String aShortDescription, LocaleInformation aLocale)
    {
    }

    @Override
    public String getLongDescription()
    {
        return null;
    }

    @Override
    public String getLongDescription(LocaleInformation aLocale)
    {
        return null;
    }

    @Override
    public void setLongDescription(String aLongDescription, LocaleInformation aLocale)
    {
    }

    @Override
    public String getTemplate()
    {
        return null;
    }

    @Override
    public void setTemplate(String aValue)
    {
    }

    /**
     * Quantity values come back as null BigDecimals, not zero, so arithmetic such as
     * getMinOrderQuantityValue().add(x) throws NullPointerException unless the caller checks
     * first.
     */
    @Override
    public BigDecimal getMinOrderQuantityValue()
    {
        return null;
    }

    @Override
    public void setMinOrderQuantityValue(BigDecimal aValue)
    {
    }

    @Override
    public BigDecimal getStepQuantityValue()
    {
        return null;
    }

    @Override
    public void setStepQuantityValue(BigDecimal aValue)
    {
    }

    @Override
    public String getUnit()
    {
        return null;
    }

    @Override
    public void setUnit(String aValue)
    {
    }

    @Override
    public String getOriginalProductUUID()
    {
        return null;
    }

    @Override
    public void setOriginalProductUUID(String aValue)
    {
    }

    @Override
    public String getTaxClassID()
    {
        return null;
    }

    @Override
    public void setTaxClassID(String aValue)
    {
    }

    @Override
    public String getProductTypeID()
    {
        return null;
    }

    @Override
    public void setProductTypeID(String aValue)
    {
    }

    @Override
    public String getDefaultProductVariationID()
    {
        return null;
    }

    @Override
    public void setDefaultProductVariationID(String aValue)
    {
    }

    /**
     * Availability is always false here, and setAvailable cannot change it because the flag is
     * never stored.
     */
    @Override
    public boolean isAvailable()
    {
        return false;
    }

    @Override
    public void setAvailable(boolean aFlag)
    {
    }

    /**
     * Returns the fixed value 2, unlike the int getters returning 0; setCompleteness does not
     * change it and getCompletenessNull reports false, so callers see this same number on every
     * call.
     */
    @Override
    public int getCompleteness()
    {
        return 2;
    }

    @Override
    public void setCompleteness(int completeness)
    {
    }

    @Override
    public String getDefaultCatalogCategoryID()
    {
        return null;
    }

    @Override
    public void setDefaultCatalogCategoryID(String aValue)
    {
    }

    @Override
    public String getOfferedProductID()
    {
        return null;
    }

    public void setOfferedProductID(String aValue)
    {
    }

    @Override
    public BigDecimal getPriceQuantityValue()
    {
        return null;
    }

    @Override
    public void setPriceQuantityValue(BigDecimal aValue)
    {
    }

    /**
     * Validity bounds are null, so code comparing dates against getValidFrom or getValidTo must
     * guard against null before calling compareTo or before.
     */
    @Override
    public Date getValidFrom()
    {
        return null;
    }

    @Override
    public void setValidFrom(Date aValue)
    {
    }

    @Override
    public Date getValidTo()
    {
        return null;
    }

    @Override
    public void setValidTo(Date aValue)
    {
    }

    @Override
    public Date getLastOrderDate()
    {
        return null;
    }

    @Override
    public void setLastOrderDate(Date aValue)
    {
    }

    @Override
    public boolean getLastOrderDateNull()
    {
        return false;
    }

    @Override
    public void setLastOrderDateNull(boolean aFlag)
    {
    }

    @Override
    public Date getEndOfLife()
    {
        return null;
    }

    @Override
    public void setEndOfLife(Date aValue)
    {
    }

    @Override
    public boolean getEndOfLifeNull()
    {
        return false;
    }

    @Override
    public void setEndOfLifeNull(boolean aFlag)
    {
    }

    /**
     * Null regardless of setDefaultProductVariation, which stores nothing.
     */
    @Override
    public ProductVariation getDefaultProductVariation()
    {
        return null;
    }

    @Override
    public void setDefaultProductVariation(ProductVariation defaultProductVariation)
    {
    }

    @Override
    public boolean isInListPrices(ProductListPrice anElement)
    {
        return false;
    }

    /**
     * Price collections report a count of 0, matching createListPricesIterator, which yields no
     * elements.
     */
    @Override
    public int getListPricesCount()
    {
        return 0;
    }

    @Override
    public Iterator createListPricesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public boolean isInOffers(Product anElement)
    {
        return false;
    }

    @Override
    public int getOffersCount()
    {
        return 0;
    }

    @Override
    public Iterator createOffersIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Adding an offer stores nothing: after addToOffers(p), isInOffers(p) is still false and
     * getOffersCount is still 0.
     */
    @Override
    public void addToOffers(Product element)
    {
    }

    @Override
    public void removeFromOffers(Product element)
    {
    }

    @Override
    public Product getOfferedProduct()
    {
        return null;
    }

    @Override
    public void setOfferedProduct(Product offeredProduct)
    {
    }

    @Override
    public boolean isInOutgoingProductLinks(ProductLink anElement)
    {
        return false;
    }

    @Override
    public int getOutgoingProductLinksCount()
    {
        return 0;
    }

    @Override
    public Iterator createOutgoingProductLinksIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Null even after setProductType, so code reading type details from this object must handle a
     * missing type.
     */
    @Override
    public ProductType getProductType()
    {
        return null;
    }

    @Override
    public void setProductType(ProductType productType)
    {
    }

    /**
     * Variation queries are consistent with one another: membership is false, the count is 0 and
     * the iterator is empty.
     */
    @Override
    public boolean isInProductVariations(ProductVariation anElement)
    {
        return false;
    }

    @Override
    public int getProductVariationsCount()
    {
        return 0;
    }

    @Override
    public Iterator createProductVariationsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public boolean isInCostPrices(ProductCostPrice anElement)
    {
        return false;
    }

    @Override
    public int getCostPricesCount()
    {
        return 0;
    }

    @Override
    public Iterator createCostPricesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Price membership, count and iterator agree, as in the list-price and cost-price groups
     * above.
     */
    @Override
    public boolean isInPrices(ProductPrice anElement)
    {
        return false;
    }

    @Override
    public int getPricesCount()
    {
        return 0;
    }

    @Override
    public Iterator createPricesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public boolean isInVariableVariationAttributes(VariableVariationAttribute anElement)
    {
        return false;
    }

    /**
     * Count 0 matches createVariableVariationAttributesIterator below and the sorted variants
     * above, which are all empty.
     */
    @Override
    public int getVariableVariationAttributesCount()
    {
        return 0;
    }

    @Override
    public Iterator createVariableVariationAttributesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    public void addRoleAssignment(Role aRole, UserGroup aGroup)
    {
    }

    public void removeRoleAssignment(Role aRole, UserGroup aGroup)
    {
    }

    public Iterator createRoleAssignmentsIterator()
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator createAssignablePermissionTypesIdIterator()
    {
        return Iterators.createEmptyIterator();
    }

    public boolean isAssignableRole(Role aRole)
    {
        return false;
    }

    /**
     * False for any name, so callers that guard getAttribute with this check skip every attribute
     * of this object.
     */
    @Override
    public boolean containsAttribute(String aName)
    {
        return false;
    }

    @Override
    public Iterator createAttributeNamesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createAttributeValuesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator createAttributeValuesIterator(String aName)
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Object getAttribute(String aName)
    {
        return null;
    }

    /**
     * Returns 0 for any name and never throws the declared FinderException, even for a name
     * containsAttribute reports as absent.
     */
    @Override
    public int getAttributeType(String anAttributeName) throws FinderException
    {
        return 0;
    }

    /**
     * The locale-free and localized forms both return null, so there is no AttributeValue to
     * inspect.
     */
    @Override
    public AttributeValue getAttributeValue(String aName)
    {
        return null;
    }

    @Override
    public AttributeValue getAttributeValue(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    /**
     * Count 0 matches createAttributeValuesIterator, which yields no elements for any name.
     */
    public int getAttributeValuesCount()
    {
        return 0;
    }

    /**
     * Typed attribute getters return a boxed null, not zero; unboxing, as in int i =
     * getInteger(name), throws NullPointerException.
     */
    public Double getDouble(String aName)
    {
        return null;
    }

    public Integer getInteger(String aName)
    {
        return null;
    }

    public Long getLong(String name)
    {
        return null;
    }

    public Boolean getBoolean(String name)
    {
        return null;
    }

    public Date getDate(String name)
    {
        return null;
    }

    public BigDecimal getDecimal(String name)
    {
        return null;
    }

    public Money getMoney(String name)
    {
        return null;
    }

    public Quantity getQuantity(String name)
    {
        return null;
    }

    /**
     * The localized getters ignore both name and locale and return null, so no fallback to a
     * non-localized value takes place.
     */
    @Override
    public Object getLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    public Double getLocalizedDouble(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    public Integer getLocalizedInteger(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    public Long getLocalizedLong(String name, LocaleInformation locale)
    {
        return null;
    }

    public Boolean getLocalizedBoolean(String name, LocaleInformation locale)
    {
        return null;
    }

    public Date getLocalizedDate(String name, LocaleInformation locale)
    {
        return null;
    }

    public BigDecimal getLocalizedDecimal(String name, LocaleInformation locale)
    {
        return null;
    }

    public Money getLocalizedMoney(String name, LocaleInformation locale)
    {
        return null;
    }

    public Quantity getLocalizedQuantity(String name, LocaleInformation locale)
    {
        return null;
    }

    /**
     * Returns null, so no PersistentObject is reachable through a named localized attribute.
     */
    public PersistentObject getLocalizedObject(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    @Override
    public String getLocalizedString(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    public String getLocalizedText(String aName, LocaleInformation aLocale)
    {
        return null;
    }

    /**
     * Multi-valued reads return empty iterators, and getMultipleAttributesCount returns 0 to
     * match, for any name.
     */
    public Iterator getMultipleAttributes(String aName)
    {
        return Iterators.createEmptyIterator();
    }

    public int getMultipleAttributesCount(String aName)
    {
        return 0;
    }

    public Iterator getMultipleDoubles(String aName)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleIntegers(String aName)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLongs(String name)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleBooleans(String name)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleDates(String name)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleDecimals(String name)
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * The locale is ignored as well, so every localized multi-valued read is empty and its count
     * is 0.
     */
    public Iterator getMultipleLocalizedAttributes(String aName, LocaleInformation aLocale)
    {
        return Iterators.createEmptyIterator();
    }

    public int getMultipleLocalizedAttributesCount(String aName, LocaleInformation aLocale)
    {
        return 0;
    }

    public Iterator getMultipleLocalizedDoubles(String aName, LocaleInformation aLocale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedLongs(String name, LocaleInformation locale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedBooleans(String name, LocaleInformation locale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedDates(String name, LocaleInformation locale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedDecimals(String name, LocaleInformation locale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedIntegers(String aName, LocaleInformation aLocale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleLocalizedStrings(String aName, LocaleInformation aLocale)
    {
        return Iterators.createEmptyIterator();
    }

    public Iterator getMultipleStrings(String aName)
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * Plain object, string and text lookups return null for any name, consistent with
     * containsAttribute returning false.
     */
    public PersistentObject getObject(String aName)
    {
        return null;
    }

    @Override
    public String getString(String aName)
    {
        return null;
    }

    public String getText(String aName)
    {
        return null;
    }

    /**
     * False for any name and the declared FinderException is not thrown, so unknown names get the
     * same answer as known ones.
     */
    public boolean isAttributeLocalized(String anAttributeName) throws FinderException
    {
        return false;
    }

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        return false;
    }

    /**
     * The declared CreateException is never thrown; the value is dropped, so getAttributeValue for
     * that name still returns null.
     */
    public void putAttributeValue(String anAttributeName, AttributeValue anAttributeValue) throws CreateException
    {
    }

    @Override
    public void putAttributeValue(AttributeValue anAttributeValue) throws CreateException
    {
    }

    /**
     * Each put method in this run drops name and value; for example putDouble("x", 1.5) followed
     * by getDouble("x") returns null, not 1.5.
     */
    @Override
    public void putDouble(String aName, Double aValue)
    {
    }

    @Override
    public void putInteger(String aName, Integer aValue)
    {
    }

    public void putLong(String name, Long value)
    {
    }

    public void putBoolean(String name, Boolean value)
    {
    }

    public void putDate(String name, Date value)
    {
    }

    public void putDecimal(String name, BigDecimal value)
    {
    }

    public void putMoney(String name, Money value)
    {
    }

    public void putQuantity(String name, Quantity value)
    {
    }

    /**
     * Localized puts drop the locale as well, so a value stored for one locale cannot be read back
     * under it or any other.
     */
    @Override
    public void putLocalizedDouble(String aName, Double aValue, LocaleInformation aLocale)
    {
    }

    @Override
    public void putLocalizedInteger(String aName, Integer aValue, LocaleInformation aLocale)
    {
    }

    public void putLocalizedLong(String name, Long value, LocaleInformation locale)
    {
    }

    public void putLocalizedBoolean(String name, Boolean value, LocaleInformation locale)
    {
    }

    public void putLocalizedDate(String name, Date value, LocaleInformation locale)
    {
    }

    public void putLocalizedDecimal(String name, BigDecimal value, LocaleInformation locale)
    {
    }

    public void putLocalizedMoney(String name, Money value, LocaleInformation locale)
    {
    }

    public void putLocalizedQuantity(String name, Quantity value, LocaleInformation locale)
    {
    }

    public void putLocalizedObject(String aName, PersistentObject object, LocaleInformation aLocale)
    {
    }

    @Override
    public void putLocalizedString(String aName, String aValue, LocaleInformation aLocale)
    {
    }

    public void putLocalizedText(String aName, String aValue, LocaleInformation aLocale)
    {
    }

    /**
     * The passed Iterator is never advanced, so the caller's iterator still holds all its elements
     * after the call.
     */
    public void putMultipleDoubles(String aName, Iterator aMultipleAttribute)
    {
    }

    public void putMultipleIntegers(String aName, Iterator aMultipleAttribute)
    {
    }

    public void putMultipleLongs(String name, Iterator values)
    {
    }

    public void putMultipleBooleans(String name, Iterator values)
    {
    }

    public void putMultipleDates(String name, Iterator values)
    {
    }

    public void putMultipleDecimals(String name, Iterator values)
    {
    }

    /**
     * As with the non-localized multi-valued puts, the iterator argument is left untouched and the
     * locale is not read.
     */
    public void putMultipleLocalizedDoubles(String aName, Iterator localizedValues, LocaleInformation aLocale)
    {
    }

    public void putMultipleLocalizedIntegers(String aName, Iterator localizedValues, LocaleInformation aLocale)
    {
    }

    public void putMultipleLocalizedLongs(String name, Iterator values, LocaleInformation locale)
    {
    }

    public void putMultipleLocalizedBooleans(String name, Iterator values, LocaleInformation locale)
    {
    }

    public void putMultipleLocalizedDates(String name, Iterator values, LocaleInformation locale)
    {
    }

    public void putMultipleLocalizedDecimals(String name, Iterator values, LocaleInformation locale)
    {
    }

    public void putMultipleLocalizedStrings(String aName, Iterator localizedValues, LocaleInformation aLocale)
    {
    }

    public void putMultipleStrings(String aName, Iterator aMultipleAttribute)
    {
    }

    /**
     * The object reference is not kept, so getObject for the same name still returns null.
     */
    public void putObject(String aName, PersistentObject object)
    {
    }

    @Override
    public void putString(String aName, String aValue)
    {
    }

    public void putText(String aName, String aValue)
    {
    }

    /**
     * Removing a name that was never stored has no effect and raises no exception; the localized
     * form behaves the same.
     */
    public void removeAttribute(String aName)
    {
    }

    public void removeLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
    }

    public String getFactoryName()
    {
        return null;
    }

    /**
     * Returns false even when passed this very instance, so identity checks made through this
     * method never match.
     */
    @Override
    public boolean isIdenticalWith(PersistentObject object)
    {
        return false;
    }

    public Date getLastModified()
    {
        return null;
    }

    @Override
    public void setLastModified(Date aDate)
    {
    }

    /**
     * No domain is held; setDomain and setDomainID below drop their values, so getDomain and
     * getDomainID stay null.
     */
    @Override
    public Domain getDomain()
    {
        return null;
    }

    public void setDomain(Domain domain)
    {
    }

    /**
     * Every instance reports null, so the UUID cannot tell two instances of this class apart.
     */
    @Override
    public String getUUID()
    {
        return null;
    }

    @Override
    public String getDomainID()
    {
        return null;
    }

    public void setDomainID(String aValue)
    {
    }

    @Override
    public boolean isDerivingDates()
    {
        return false;
    }

    @Override
    public void setDerivingDates(boolean aFlag)
    {
    }

    /**
     * With end-of-life and last-order dates always null here, there are no parent values to
     * refresh and both methods do nothing.
     */
    @Override
    public void refreshParentEOLs()
    {
    }

    @Override
    public void refreshParentLODs()
    {
    }

    @Override
    public Iterator createSortedIncomingProductLinkIterator()
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * The type filter is not read, so each link type gives the same empty iterator as the
     * unfiltered form.
     */
    @Override
    public Iterator createSortedIncomingProductLinkIteratorByType(String type)
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createSortedOutgoingProductLinksIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public Iterator createSortedOutgoingProductLinksIteratorByType(String type)
    {
        return Iterators.createEmptyIterator();
    }

    /**
     * All link position bounds are 0.0, the same values as the bundle-assignment bounds above.
     */
    @Override
    public double getIncomingProductLinkMaxPosition()
    {
        return 0;
    }

    @Override
    public double getIncomingProductLinkMinPosition()
    {
        return 0;
    }

    @Override
    public double getOutgoingProductLinkMaxPosition()
    {
        return 0;
    }

    @Override
    public double getOutgoingProductLinkMinPosition()
    {
        return 0;
    }

    /**
     * Returns 0 while getAvailabilityStatusNull reports false, so callers see a present status of
     * 0 that setAvailabilityStatus cannot change.
     */
    @Override
    public int getAvailabilityStatus()
    {
        return 0;
    }

    @Override
    public boolean getAvailabilityStatusNull()
    {
        return false;
    }

    @Override
    public void setAvailabilityStatus(int anAvailabilityStatus)
    {
    }

    @Override
    public void setAvailabilityStatusNull(boolean anAvailabilityStatusNull)
    {
    }

    /**
     * Clearing bits has no effect; getTypeCode returns 0 before and after, so unsetTypeCode(4)
     * leaves it at 0.
     */
    @Override
    public void unsetTypeCode(int typeCodeBitmap)
    {
    }

    /**
     * Position 0.0 with a false null flag; the setters below keep neither value nor flag.
     */
    @Override
    public double getProductVariationPosition()
    {
        return 0;
    }

    @Override
    public boolean getProductVariationPositionNull()
    {
        return false;
    }

    @Override
    public void setProductVariationPosition(double productVariationPosition)
    {
    }

    @Override
    public void setProductVariationPositionNull(boolean productVariationPositionNull)
    {
    }

    /**
     * No image references exist, so the iterator is empty and removeAllImageReferences below has
     * nothing to remove.
     */
    @Override
    public Iterator createImageReferencesIterator()
    {
        return Iterators.createEmptyIterator();
    }

    @Override
    public void setPrimaryViewID(String aPrimaryViewID)
    {
    }

    public String getPrimaryViewID()
    {
        return null;
    }

    /**
     * No master holder exists, so callers walking up to a master holder get null and must stop
     * there.
     */
    public ImageReferenceHolder getMasterHolder()
    {
        return null;
    }

    /**
     * Returns this instance, never null, so any call made on the returned holder reaches this same
     * object and its default-returning methods.
     */
    @Deprecated
    public PersistentObject getImageReferenceHolder()
    {
        return this;
    }

    @Deprecated
    public void removeAllImageReferences()
    {
    };

    /**
     * Builds a new BigDecimal zero on each call, so two calls give equal but distinct objects;
     * compare with compareTo or equals rather than ==.
     */
    @Override
    public BigDecimal getMaxOrderQuantityValue()
    {
        return new BigDecimal("0");
    }

    @Override
    public void setMaxOrderQuantityValue(BigDecimal maxOrderQuantityValue)
    {
    }

    /**
     * Reports the maximum as null even though getMaxOrderQuantityValue returns zero, so a caller
     * that checks this flag first treats the maximum as unset and never reads the zero.
     */
    @Override
    public boolean getMaxOrderQuantityValueNull()
    {
        return true;
    }

    @Override
    public void setMaxOrderQuantityValueNull(boolean maxOrderQuantityValueNull)
    {
    }

    /**
     * Null regardless of the value getter above, so the Quantity form and the BigDecimal form of
     * the maximum do not agree here.
     */
    @Override
    public Quantity getMaxOrderQuantity()
    {
        return null;
    }

    @Override
    public void setMaxOrderQuantity(Quantity maxOrderQuantity)
    {
    }

    /**
     * False, matching getCompleteness, which returns the present constant 2 rather than a missing
     * value.
     */
    @Override
    public boolean getCompletenessNull()
    {
        return false;
    }

    @Override
    public void setCompletenessNull(boolean flag)
    {
    }

    /**
     * @param anElement The product completeness to be checked.
     * @return 'true', if the product completeness is contained within the collection, 'false' otherwise.
     */
    @Override
    public boolean isInProductCompletenesses(ProductCompleteness anElement)
    {
        // The argument is never read, so the answer is false for any completeness, null included.
        return false;
    }

    @Override
    public int getProductCompletenessesCount()
    {
        // Zero, matching the typed iterator below, which has no first element.
        return 0;
    }

    /**
     * @return the iterator of product completenesses.
     */
    @Override
    public Iterator<ProductCompleteness> createProductCompletenessesIterator()
    {
        // Uses the typed Collections.emptyList() so the generic Iterator<ProductCompleteness>
        // return type is met without a cast; hasNext is false at once.
        return Collections.<ProductCompleteness> emptyList().iterator();
    }

    @Override
    public boolean isInProductApproval(ProductApproval ElementToCheck)
    {
        // Approval membership is false for any element, since the argument is not inspected.
        return false;
    }

    @Override
    public int getProductApprovalCount()
    {
        return 0;
    }

    @Override
    public Iterator<ProductApproval> createProductApprovalIterator()
    {
        // Empty typed iterator, consistent with getProductApprovalCount returning 0.
        return Collections.<ProductApproval> emptyList().iterator();
    }

}
