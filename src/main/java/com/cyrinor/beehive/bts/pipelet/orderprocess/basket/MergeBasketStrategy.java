package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemCreateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Copies the top-level ProductLineItems of a basket into another basket
 * and takes care of shipping addresses during merge.
 * 
 * @deprecated Obsolete.
 */
@Deprecated
public class MergeBasketStrategy
{

    /**
     * The two-argument constructor replaces these two lookups, but the product manager always
     * comes from this lookup.
     */
    private BasketMgr basketMgr = NamingMgr.getManager(BasketMgr.class);
    private ProfileMgr profileMgr = NamingMgr.getManager(ProfileMgr.class);
    private ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);

    private static final String ES_DIGITAL_GIFT_CARD = "ES_DigitalGiftCard";
    private static final String ES_PHYSICAL_GIFT_CARD = "ES_PhysicalGiftCard";

    /**
     * Field initializers run before this body, so the managers passed in override the looked-up
     * ones.
     */
    public MergeBasketStrategy(BasketMgr basketMgr, ProfileMgr profileMgr)
    {
        this.basketMgr = basketMgr;
        this.profileMgr = profileMgr;
    }

    public MergeBasketStrategy()
    {
    }

    /**
     * Copy contents from source basket to target basket.
     *
     * @param source             The source basket.
     * @param target             The taget basket.
     * @param copySLIsIterator   An iterator of ServiceLineItem name prefixes; matching ServiceLineItems are copied.
     */
    public void copyContents(Basket source, Basket target, Iterator<String> copySLIsIterator)
    {
        // Retrieve the default ShipTo address of the user.
        Address defaultShipToAddress = null;
        // A target without a user has no default ship-to address; items without their own address
        // then keep whatever addProduct gave them.
        if (target.getUser() != null)
        {
            defaultShipToAddress = target.getUser().getProfile().getAddressBook().getDefaultShipToAddress();
        }

        // Prepare changes to the basket.
        BasketMgr mgr = getBasketMgr();
        Map<String, String> sourceTargetStaticAddressesMap = copyStaticAddresses(source, target);

        // add service line items from given copy list
        ResettableIterator<ServiceLineItem> sourceSLIs = Iterators.createResettableIterator(source.createServiceLineItemsIterator());
        // A null iterator copies no service line items.
        if (null != copySLIsIterator)
        {
            while (copySLIsIterator.hasNext())
            {
                String aCopySLi = copySLIsIterator.next();

                // Every prefix scans all source service line items. An item matching several
                // prefixes is cloned once per match: with prefixes "Gift" and "GiftWrap", an item
                // named "GiftWrapping" is cloned twice.
                while (sourceSLIs.hasNext())
                {
                    ServiceLineItem serviceLineItem = sourceSLIs.next();
                    if (!serviceLineItem.getNameNull() && serviceLineItem.getName().startsWith(aCopySLi))
                    {
                        mgr.cloneServiceLineItem(serviceLineItem, target);
                    }
                }
                // Rewinds the source items so the next prefix sees all of them again.
                sourceSLIs.reset();
            }
        }

        // Iterate through all existing line items and add them to the basket.
        Iterator<ProductLineItem> plis = source.createProductLineItemsIterator();
        while (plis.hasNext())
        {
            ProductLineItem pli = plis.next();


            //If it exists any parent for productLineItem checks next
            if (!pli.getParentLineItemIDNull())
            {
                continue;
            }

            try
            {
                // Ignore computed line items.
                if (pli.isComputed())
                {
                    continue;
                }

                // Add the product line item to the shopping cart.
                boolean forceNewLine = containsGiftCard(pli);

                ProductLineItem newPli = mgr.addProduct(pli, target, forceNewLine);

                // Get the shipping address ID used with this product line item.
                // set get default shipTo address for user.
                Address realShipToAddress = pli.getShipToAddress();
                if (realShipToAddress != null)
                {
                    // Maps the source address ID to the ID of its copy in the target. If the
                    // address is not one of the source's static addresses, the source address ID
                    // is kept.
                    String shipToAddressID = targetAddressID(sourceTargetStaticAddressesMap, realShipToAddress);
                    newPli.setShipToAddressID(shipToAddressID);
                    setDependentPLIsShipToAddressIDRecursive(newPli, shipToAddressID);
                }
                else
                {
                    // Used only when the source item has no ship-to address of its own.
                    if (defaultShipToAddress != null)
                    {
                        newPli.setShipToAddressID(defaultShipToAddress.getAddressID());
                        setDependentPLIsShipToAddressIDRecursive(newPli, defaultShipToAddress.getAddressID());
                    }
                }
            }
            catch (ProductLineItemCreateException pliex)
            {
                // Log the problem and continue.
                Logger.debug(AcceptExistingBasket.class, "Product could not be added to Basket [" + pliex.getMessage() + "]");
            }
            catch (CreateException cex)
            {
                // Log the problem and continue.
                Logger.debug(AcceptExistingBasket.class, "bts.Exception", cex);
            }
        }
    }

    /**
     * Copy contents from source basket to target basket.
     *
     * @param source             The source basket.
     * @param target             The target basket.
     */
    public void copyContents(Basket source, Basket target)
    {
        Address defaultShipToAddress = null;
        if (target.getUser() != null)
        {
            defaultShipToAddress = target.getUser().getProfile().getAddressBook().getDefaultShipToAddress();
        }

        // Prepare changes to the basket.
        BasketMgr mgr = getBasketMgr();
        Map<String, String> sourceTargetStaticAddressesMap = copyStaticAddresses(source, target);

        // Iterate through all existing line items and add them to the basket.
        Iterator<ProductLineItem> plis = source.createProductLineItemsIterator();
        while (plis.hasNext())
        {
            ProductLineItem pli = plis.next();

            //If it exists any parent for productLineItem checks next
            if (!pli.getParentLineItemIDNull())
            {
                continue;
            }

            try
            {
                // Ignore computed line items.
                if (pli.isComputed())
                {
                    continue;
                }

                // Add the product line item to the shopping cart.
                boolean forceNewLine = containsGiftCard(pli);

                ProductLineItem newPli = mgr.addProduct(pli, target, forceNewLine);

                // Get the shipping address ID used with this product line item.
                // set get default shipTo address for user.
                Address realShipToAddress = pli.getShipToAddress();
                if (realShipToAddress != null)
                {
                    String shipToAddressID = targetAddressID(sourceTargetStaticAddressesMap, realShipToAddress);
                    newPli.setShipToAddressID(shipToAddressID);
                    setDependentPLIsShipToAddressIDRecursive(newPli, shipToAddressID);
                }
                else
                {
                    if (defaultShipToAddress != null)
                    {
                        newPli.setShipToAddressID(defaultShipToAddress.getAddressID());
                        setDependentPLIsShipToAddressIDRecursive(newPli, defaultShipToAddress.getAddressID());
                    }
                }
            }
            catch (ProductLineItemCreateException pliex)
            {
                // Log the problem and continue.
                Logger.debug(AcceptExistingBasket.class, "Product could not be added to Basket [" + pliex.getMessage() + "]");
            }
            catch (CreateException cex)
            {
                // Log the problem and continue.
                Logger.debug(AcceptExistingBasket.class, "bts.Exception", cex);
            }
        }
    }

    /**
     * Checks if product productLineItem is gift card or not
     * @param pli ProductLineItem
     * @return boolean
     */
    private boolean containsGiftCard(ProductLineItem pli)
    {
        // False when the product cannot be resolved or has no category named ES_DigitalGiftCard or
        // ES_PhysicalGiftCard. The name check ignores case.
        boolean giftCard = false;
        ProductRef productRef = pli.getOfferProductRef();
        Product product = productMgr.getProductByProductRef(productRef);
        if (product != null)
        {
            Iterator<CatalogCategory> catalogsIt = product.createCatalogCategoriesIterator();

            while (catalogsIt.hasNext())
            {
                CatalogCategory catalogCategory = catalogsIt.next();
                String name = catalogCategory.getName();
                if (name.equalsIgnoreCase(ES_DIGITAL_GIFT_CARD) || name.equalsIgnoreCase(ES_PHYSICAL_GIFT_CARD))
                {
                    giftCard = true;
                    break;
                }
            }
        }
        return giftCard;
    }

    /**
     * Copies all static addresses from source to target. Returns a map that maps the the source addressIDs to target addressIDs.
     *
     * @param source        the source basket where addresses are copied from
     * @param target        the target basket where addresses are copied to
     * @return              a map that contains the source addressID mapped to the target addressID of the same address
     */
    private Map<String, String> copyStaticAddresses(Basket source, Basket target)
    {
        // Every source static address gets a new address in the target, even if the target already
        // holds an equal one. Keys are source address IDs; values are the IDs of the new target
        // addresses.
        BasketMgr mgr = getBasketMgr();
        Map<String, String> sourceTargetStaticAddressesMap = new HashMap<String, String>();

        // get a list of all existing address IDs in target
        Set<String> existingIds = new HashSet<String>();
        Iterator<StaticAddress> existingStaticAddresses = target.createStaticAddressesIterator();
        while (existingStaticAddresses.hasNext())
        {
            StaticAddress address = existingStaticAddresses.next();
            existingIds.add(address.getAddressID());
        }

        // copy static addresses from source to target and remember the new addressIDs for later use.
        Iterator<StaticAddress> staticAddresses = source.createStaticAddressesIterator();
        while (staticAddresses.hasNext())
        {
            StaticAddress address = staticAddresses.next();

            // copy address from source to target.
            StaticAddress newAddress = mgr.createStaticAddress(target);
            // The address name is set separately after the copy.
            profileMgr.copyIntoAddress(newAddress, address);

            newAddress.setAddressName(address.getAddressName());
            // store addressID mapping
            sourceTargetStaticAddressesMap.put(address.getAddressID(), newAddress.getAddressID());
        }
        return sourceTargetStaticAddressesMap;
    }

    /**
     * Returns the ID of the target copy of the given source address, or the source address ID when
     * the address is not one of the copied static addresses.
     */
    private static String targetAddressID(Map<String, String> sourceTargetStaticAddressesMap, Address address)
    {
        String addressID = sourceTargetStaticAddressesMap.get(address.getAddressID());
        if (addressID == null)
        {
            addressID = address.getAddressID();
        }
        return addressID;
    }

    private BasketMgr getBasketMgr()
    {
        return basketMgr;
    }

    /**
     * Dependent product line items get the address, down through all levels of dependents.
     */
    private void setDependentPLIsShipToAddressIDRecursive(LineItem lineItem, String addressID)
    {
        Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext())
        {
            LineItem item = deps.next();
            if (item instanceof ProductLineItem)
            {
                ((ProductLineItem) item).setShipToAddressID(addressID);
            }
            setDependentPLIsShipToAddressIDRecursive(item, addressID);
        }
    }
}
