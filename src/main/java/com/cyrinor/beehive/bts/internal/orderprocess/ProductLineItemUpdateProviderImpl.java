/*
 * Resolves products through the ProductMgr found at construction and copies their data onto order
 * line items and bundled line items. getProduct is the single lookup and throws instead of
 * returning null. getProductBundle builds on it to find a bundle, either directly or through an
 * offer's offered product. For an offer, the update methods first apply the offered (definition)
 * product and then the offer itself, so the offer's non-blank values win. Minimum and step
 * quantities default to 1, and the maximum is limited by the domain's configured
 * BasketMaxItemQuantity.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

/**
 * The provider is used to handle product lineItems. With it, the values of item price,
 * product description and quantity is set. The provider is also used to handle bundled products.
 */
public class ProductLineItemUpdateProviderImpl implements ProductLineItemUpdateProvider
{
    /**
     * Looked up once in the constructor and then shared by every lookup in getProduct.
     */
    private ProductMgr productMgr;
    
    /**
     * @throws SystemException
     */
    public ProductLineItemUpdateProviderImpl()
        throws SystemException
    {
        super();
        // Must be resolved here because every provider method reaches the product catalogue only
        // through this manager.
        productMgr=(ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
    }
    
    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#getGenuineProductRef(ProductRef)
     */
    @Override
	public ProductRef getGenuineProductRef(ProductRef aliasRef)
        throws SystemException,ProductLineItemUpdateException
    {
        // Product master? Then use the product of the default product variation;
        // otherwise use the genuine product!
        Product aliasProduct=getProduct(aliasRef);
        // getProduct has already thrown if aliasRef is unknown, so aliasProduct is never null past
        // this point.
        ProductRef realRef;
        if(aliasProduct.isProductMaster())
        {
            // For a product master, the genuine product is the product mastered by its default
            // variation.
            Product masteredProduct=aliasProduct.getDefaultProductVariation().getMasteredProduct();
            if(masteredProduct==null)
            {
                // try to fall back to the aliasProduct
                realRef=aliasRef;
                // If the default variation has no mastered product, the master's own reference is
                // returned unchanged.
                Logger.debug(this,"ProductLineItemUpdateProvider: No default variation found, using now variation master :{}",new Object[]{aliasRef});
            }
            else
            {
               realRef=masteredProduct.getProductRef();
               Logger.debug(this,"ProductLineItemUpdateProvider: Using default variation: {} for product master: {}",new Object[]{realRef,aliasRef});
            }
        }
        else
        {
            realRef=aliasRef;
        }
        // Non-master products, and masters without a mastered default, come back as the same
        // reference that was passed in.
        return realRef;
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#updateProductLineItem(ProductRef, ProductLineItem)
     */
    @Override
	public void updateProductLineItem(ProductRef pref, ProductLineItem pli)
            throws SystemException,ProductLineItemUpdateException
    {
        // find the product for pref
        Product product=getProduct(pref);
        pli.setOfferProductRef(product.getProductRef());
        if (product.isOffer()) 
        {
            // if the product is an offer, then get the offered product (=definition)
            Product offer = product;
            // If the offer has no offered product, the offer stands in as its own definition, so
            // the offer and definition refs end up equal.
            product = offer.getOfferedProduct(); 
            if (product == null)
            {
                product = offer;
            }
            pli.setOfferProductRef(offer.getProductRef());
            pli.setDefinitionProductRef(product.getProductRef());
            pli.setSupplyingDomain(product.getDomain());
            // Order matters: the definition is applied first and the offer second. Non-blank
            // names, descriptions, tax codes and attributes from the offer overwrite those of the
            // definition, while blank offer values leave the definition's values in place.
            // Quantities, price and net-price status always come from the offer, because that call
            // runs last.
            updateProductLineItem(pli,product);
            updateProductLineItem(pli,offer);
        }
        else
        {
            // the product is NOT an offer
            ProductRef ref = product.getProductRef();
            pli.setOfferProductRef(ref);
            pli.setDefinitionProductRef(ref);
            pli.setSupplyingDomain(product.getDomain());
            updateProductLineItem(pli,product);
        }
    }
    
    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#isBundle(ProductRef)
     * The product or, for an offer, its offered product must be a bundle
     */
    @Override
	public boolean isBundle(ProductRef pRef)
            throws SystemException,ProductLineItemUpdateException
    {
        // True when the product is a bundle, or is an offer whose offered product is a bundle. An
        // unknown ref, or an offer without an offered product, throws instead of returning false.
        return getProductBundle(pRef)!=null;
    }
    
    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#isOnline(ProductRef)
     */
    @Override
	public boolean isOnline(ProductRef pRef)
            throws SystemException,ProductLineItemUpdateException
    {
        Product product=getProduct(pRef);
        return product.isOnline();
    }    

    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#isOffer(ProductRef)
     */
    @Override
	public boolean isOffer(ProductRef pRef)
            throws SystemException,ProductLineItemUpdateException
    {
        Product product=getProduct(pRef);
        return product.isOffer();
    }
    

    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#createBundledProductRefsIterator(ProductRef)
     * The iterator contains the product refs of the bundled products.
     */
    @Override
	public Iterator createBundledProductRefsIterator(ProductRef pref)
            throws SystemException,ProductLineItemUpdateException
    {
        Product bundle=getProductBundle(pref);
        if(bundle==null)
        {
            throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: product is not a product bundle:"+pref);
        }
        // The bundled products are copied into a list of their refs, so the caller iterates over
        // ProductRef values, not Product objects.
        Vector<ProductRef> productRefs=new Vector<>();
        Iterator bundledProducts=bundle.createBundledProductsIterator();
        while(bundledProducts.hasNext())
        {
            Product bundledProduct=(Product)bundledProducts.next();
            productRefs.add(bundledProduct.getProductRef());
        }
        return Iterators.createIterator(productRefs);
    }
    
    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider#updateBundledProductLineItem(ProductRef, ProductRef, BundledProductLineItem)
     */
    @Override
	public void updateBundledProductLineItem(ProductRef productBundleRef,ProductRef bundledProductRef,BundledProductLineItem bpli)
            throws SystemException,ProductLineItemUpdateException
    {
        Product bundle=getProductBundle(productBundleRef);
        if(bundle==null)
        {
            throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: product is not a product bundle:"+productBundleRef);
        }
        Product bundledProduct=getProduct(bundledProductRef);
        if(bundledProduct==null)
        {
            throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: bundled product not found:"+bundledProductRef);
        }
        // The quantity must be strictly positive. For example, a null quantity, 0 or -1 all fail
        // the signum check and fall into the variation fallback.
        Quantity bundledQuantity=bundle.getBundledProductQuantity(bundledProduct);
        if(bundledQuantity==null || bundledQuantity.getValue().signum()!=1)
        {
            // if this is a product variation, then it might have been explicitly added to the cart,
            // if it is the default variation, use the bundled quantity of its product master
            if(bundledProduct.getProductVariation()!=null)
            {
                // Only the default variation of its master qualifies, matched by comparing the
                // default variation's product ID with this product's UUID. It then takes the
                // quantity the bundle defines for the master. Any other variation keeps its
                // failing quantity and leads to the exception below.
                if(bundledProduct.getProductVariation().getProductMaster().getDefaultProductVariation().getProductID().equals(bundledProduct.getUUID()))
                {
                    bundledQuantity=bundle.getBundledProductQuantity(bundledProduct.getProductVariation().getProductMaster());
                } 
            }            
            if(bundledQuantity==null || bundledQuantity.getValue().signum()!=1)
            {
                throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: Bundle:"+bundle.getProductRef()+" contains no bundled product:"+bundledProduct.getProductRef());
            }
        }
        // The quantity is set before the product data, and it is set the same way for offers and
        // plain products.
        bpli.setQuantity(bundledQuantity);
        // now set the concrete object data
        if(bundledProduct.isOffer())
        {
            Product bundledOffer=bundledProduct;
            bundledProduct=bundledProduct.getOfferedProduct();
            if (bundledProduct == null)
            {
                bundledProduct=bundledOffer;
            }
            bpli.setOfferProductRef(bundledOffer.getProductRef());
            bpli.setDefinitionProductRef(bundledProduct.getProductRef());
            bpli.setSupplyingDomain(bundledProduct.getDomain());
            // As with ordinary line items, the definition is applied first and the offer second,
            // so non-blank offer values overwrite those of the definition.
            updateBundledProductLineItem(bpli,bundledProduct);
            updateBundledProductLineItem(bpli,bundledOffer);
        }
        else
        {
            ProductRef ref = bundledProduct.getProductRef();
            bpli.setOfferProductRef(ref);
            bpli.setDefinitionProductRef(ref);
            bpli.setSupplyingDomain(bundledProduct.getDomain());
            updateBundledProductLineItem(bpli,bundledProduct);
        }
    }
    
    /**
     * Copies product data onto a line item. It assumes the line item already has a container with
     * a domain, which is needed for the basket limit lookup.
     */
    protected void updateProductLineItem(ProductLineItem pli, Product product)
            throws SystemException
    {
        String s=product.getName();
        // Null, empty or whitespace-only values are skipped, so the value already on the line item
        // is kept.
        if(s!=null && s.trim().length()>0)
        {
            pli.setProductName(s);
        }
        s=product.getShortDescription();
        if(s!=null && s.trim().length()>0)
        {
            pli.setProductShortDescription(s);
        }
        s=product.getTaxClassID();
        if(s!=null && s.trim().length()>0)
        {
            pli.setTaxClassCode(s);
        }
        // Set all attribute values required for order
        Iterator orderReqAtts=product.createOrderRequiredAttributesIterator();
        while(orderReqAtts.hasNext())
        {
            String orderReqAttName=(String)orderReqAtts.next();
            AttributeValue value=product.getAttributeValue(orderReqAttName);
            if(value!=null)
            {
                // A CreateException is only logged at debug level, so one failing attribute does
                // not stop the remaining attributes from being copied.
                try
                {
                    pli.putAttributeValue(orderReqAttName,value);
                }
				catch (CreateException cex)
				{
					Logger.debug(this,"core.Exception ",cex);
				}
            }
        }
        Quantity minOrderQuantity=product.getMinOrderQuantity();
        if(minOrderQuantity==null || !minOrderQuantity.isPositive())
        {
            // A missing or non-positive minimum becomes 1 and keeps the original unit if there was
            // one. For example, 0 kg becomes 1 kg, and null becomes 1 with no unit.
            minOrderQuantity=new Quantity(BigDecimal.ONE,minOrderQuantity==null ? null : minOrderQuantity.getUnit());
        }
        pli.setMinOrderQuantity(minOrderQuantity);
        
        Quantity stepQuantity=product.getStepQuantity();
        if(stepQuantity==null || !stepQuantity.isPositive())
        {
            stepQuantity=new Quantity(BigDecimal.ONE,stepQuantity==null ? null : stepQuantity.getUnit());
        }
        pli.setStepQuantity(stepQuantity);
        // set the maxOrder equal to the basket limit if the product max limit is undefined/0 or the product max limit is not lower than the basket limit
        ConfigurationMgr configurationMgr=ConfigurationMgr.getInstance();
        Configuration configuration = configurationMgr.getConfiguration(pli.getLineItemCtnr().getDomain());
        // The limit falls back to 0 when the domain configuration has no BasketMaxItemQuantity
        // entry. It is wrapped in a Quantity without a unit.
        int maxBasketQuantityValue= configuration.getInteger("BasketMaxItemQuantity",0);
        Quantity maxBasketQuantity=new Quantity(new BigDecimal(maxBasketQuantityValue),null);
        // Worked example with a basket limit of 50: a product maximum that is null or 0 gives 50;
        // a maximum of 20 gives 20; a maximum of 50 or 80 gives 50.
        if(product.getMaxOrderQuantityValueNull() || product.getMaxOrderQuantityValue().compareTo(BigDecimal.ZERO)==0)
        {
            pli.setMaxOrderQuantity(maxBasketQuantity);
        }
        else
        {
            // BigDecimal.compareTo returns -1 only when the product value is strictly lower. Only
            // the numeric values are compared; units are not.
            if(product.getMaxOrderQuantity().getValue().compareTo(maxBasketQuantity.getValue())==-1){
                pli.setMaxOrderQuantity(product.getMaxOrderQuantity());
            }else{
                pli.setMaxOrderQuantity(maxBasketQuantity);
            } 
        }
        // set the price quantity
        if (!product.isPriceQuantityAvailable())
        {
        	// Products without a price quantity are priced per single unit.
        	pli.setPriceQuantityValue(new BigDecimal("1.0"));
        }
        else
        {
        	pli.setPriceQuantityValue(product.getPriceQuantityValue());
        }
        // The price and the net-price flag come from whichever product is passed in, so for offers
        // the second call, with the offer, decides them.
        pli.setSingleBasePricePC(product.getPrice());
        pli.setBasedOnNetPrice(product.getNetPriceStatus());
    }
    
    /**
     * Unlike the line item version, this sets only the name, short description and order-required
     * attributes. Quantity is set by the caller, and no tax code, price or quantity limits are set
     * here.
     */
    protected void updateBundledProductLineItem(BundledProductLineItem bpli, Product product)
            throws SystemException
    {
        String s=product.getName();
        if(s!=null && s.trim().length()>0)
        {
            bpli.setProductName(s);
        }
        s=product.getShortDescription();
        if(s!=null && s.trim().length()>0)
        {
            bpli.setProductShortDescription(s);
        }
        // Set all attribute values required for order
        Iterator orderReqAtts=product.createOrderRequiredAttributesIterator();
        while(orderReqAtts.hasNext())
        {
            String orderReqAttName=(String)orderReqAtts.next();
            AttributeValue value=product.getAttributeValue(orderReqAttName);
            if(value!=null)
            {
                try
                {
                    bpli.putAttributeValue(orderReqAttName,value);
                }
				catch (CreateException cex)
				{
					Logger.debug(this,"core.Exception ",cex);
				}
            }
        }
    }

    /**
     * Every public method gets its products through here, so an unknown ref always surfaces as a
     * ProductLineItemUpdateException and never as null.
     */
    protected Product getProduct(ProductRef pRef)
        throws SystemException,ProductLineItemUpdateException
    {
        Product product=productMgr.getProductByProductRef(pRef);
        if(product==null)
        {
            throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: No product found for reference:"+pRef);
        }
        return product;
    }

    /**
     * Returns the product itself if it is a bundle, or the offered product of an offer if that is
     * a bundle, and null in every other case.
     */
    protected Product getProductBundle(ProductRef pRef)
        throws SystemException,ProductLineItemUpdateException
    {
        Product product=getProduct(pRef);
        if(product.isProductBundle())
        {
            return product;
        }
        else if(product.isOffer())
        {
            product=product.getOfferedProduct();
            if(product==null)
            {
                // Unlike the update methods, which fall back to the offer itself, an offer without
                // an offered product is treated as an error here.
                throw new ProductLineItemUpdateException("ProductLineItemUpdateProvider: no OfferedProduct defined for Offer:"+pRef);
            }
            if(product.isProductBundle())
            {
                return product;
            }
        }
        return null;
    }
}
