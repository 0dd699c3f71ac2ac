package com.cyrinor.beehive.bts.internal.orderprocess;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.AddProductResult;
import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnrConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemCreateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItemConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedServiceLineItemImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.AddressResolver;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * Deprecated implementation of the OrderProcessMgr.
 * 
 */
@Deprecated
public abstract class OrderProcessMgrImpl implements OrderProcessMgr, LineItemCtnrConstants, ServiceLineItemConstants
{
    private final CopyLineItemCtnrHandler copyLineItemCtnrHandler;
    private final CopyProductLineItemHandler copyProductLineItemHandler;
    
    private final QuantityCalculator quantCalc;

    private DomainMgr domainMgr = null;

    private UserMgr userMgr = null;

    private SessionMgr sessionMgr = null;

    private ProfileMgr profileMgr = null;

    private ConfigurationMgr configurationMgr = null;

    private ProductLineItemUpdateProvider productLineItemUpdateProvider = null;

    private StateDefinitionMgr stateDefinitionMgr = null;
    
    private ProductMgr productMgr = null;

    private ProductLineItemPOFactory productLineItemPOHome = null;

    private BundledProductLineItemPOFactory bundledProductLineItemPOHome = null;

    private LineItemGroupPOFactory lineItemGroupPOHome = null;

    private ServiceLineItemPOFactory serviceLineItemPOHome = null;

    private StaticAddressPOFactory staticAddressPOHome = null;

    @Inject
    private AddressResolver addressResolver;

    @Inject
    private AddressBOResolver addressBOResolver;

    @Inject
    private StaticAddressPOFactory staticAddressPOFactory;

    @Inject
    private MultipleShippingConfigProvider multipleShippingConfigProvider;

    /**
     * Static and thread-bound: shared by all instances, with each thread seeing its own map of
     * source address URN to created target address.
     */
    protected static ThreadLocal<Map<String, AddressBO>> targetAddressMap = new ThreadLocal<>();

    /**
     * Create a new OrderProcessMgrImpl instance.
     */
    public OrderProcessMgrImpl()
    {
        // Each instance owns its calculator and copy handlers.
        quantCalc = new QuantityCalculator();
        
        copyLineItemCtnrHandler = new CopyLineItemCtnrHandler();
        copyProductLineItemHandler = new CopyProductLineItemHandler();
    }

    /**
     * Returns the Domain for the given offer ProductRef 
     */
    @Override
    public Domain getDomain(ProductRef pRef) throws SystemException
    {
        // A null domain name and an unknown domain name both throw an IllegalArgumentException
        // rather than returning null.
        String domainName = pRef.getDomainName();
        if (domainName == null)
        {
            throw new IllegalArgumentException("ProductRef defines null domain name - unable to find its Domain");
        }
        Domain domain = getDomainMgr().getDomainByName(domainName);
        if (domain == null)
        {
            StringBuffer buf = new StringBuffer();
            buf.append("ProductRef defines unknown domain name:")
                .append(domainName)
                .append(" - unable to find its Domain");
            throw new IllegalArgumentException(buf.toString());
        }
        return domain;
    }

    protected QuantityCalculator getQuantityCalculator()
    {
        return quantCalc;
    }

    /**
     *  retrieves domain manager 
     */
    protected DomainMgr getDomainMgr() throws SystemException
    {
        // Each manager, provider and factory is looked up on first use and then cached. A null
        // lookup result is not cached, so the next call looks it up again.
        if (domainMgr == null)
        {
            domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        }
        return domainMgr;
    }
    
    /**
     *  retrieves product manager 
     */
    protected ProductMgr getProductMgr() throws SystemException
    {
        if (productMgr == null)
        {
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        return productMgr;
    }

    protected UserMgr getUserMgr() throws SystemException
    {
        if (userMgr == null)
        {
            userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        }
        return userMgr;
    }

    protected SessionMgr getSessionMgr() throws SystemException
    {
        if (sessionMgr == null)
        {
            sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
        }
        return sessionMgr;
    }

    protected ProfileMgr getProfileMgr() throws SystemException
    {
        if (profileMgr == null)
        {
            profileMgr = (ProfileMgr)NamingMgr.getInstance().lookupManager("ProfileMgr");
        }
        return profileMgr;
    }

    protected StateDefinitionMgr getStateDefinitionMgr() throws SystemException
    {
        if (stateDefinitionMgr == null)
        {
            stateDefinitionMgr = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        }
        return stateDefinitionMgr;
    }

    protected ProductLineItemUpdateProvider getProductLineItemUpdateProvider() throws SystemException
    {
        if (productLineItemUpdateProvider == null)
        {
            productLineItemUpdateProvider = (ProductLineItemUpdateProvider)NamingMgr.getInstance().lookupProvider(
                            "ProductLineItemUpdateProvider");
        }
        return productLineItemUpdateProvider;
    }

    private ConfigurationMgr getConfigurationMgr()
    {
        if (configurationMgr == null)
        {
            configurationMgr = ConfigurationMgr.getInstance();
        }
        return configurationMgr;
    }

    protected ProductLineItemPOFactory getProductLineItemHome() throws SystemException
    {
        if (productLineItemPOHome == null)
        {
            productLineItemPOHome = (ProductLineItemPOFactory)NamingMgr.getInstance().lookupFactory(
                            ProductLineItemPO.class);
        }
        return productLineItemPOHome;
    }

    protected BundledProductLineItemPOFactory getBundledProductLineItemHome() throws SystemException
    {
        if (bundledProductLineItemPOHome == null)
        {
            bundledProductLineItemPOHome = (BundledProductLineItemPOFactory)NamingMgr.getInstance().lookupFactory(
                            BundledProductLineItemPO.class);
        }
        return bundledProductLineItemPOHome;
    }

    protected LineItemGroupPOFactory getLineItemGroupHome() throws SystemException
    {
        if (lineItemGroupPOHome == null)
        {
            lineItemGroupPOHome = (LineItemGroupPOFactory)NamingMgr.getInstance().lookupFactory(LineItemGroupPO.class);
        }
        return lineItemGroupPOHome;
    }

    protected ServiceLineItemPOFactory getServiceLineItemHome() throws SystemException
    {
        if (serviceLineItemPOHome == null)
        {
            serviceLineItemPOHome = (ServiceLineItemPOFactory)NamingMgr.getInstance().lookupFactory(
                            ServiceLineItemPO.class);
        }
        return serviceLineItemPOHome;
    }

    protected StaticAddressPOFactory getStaticAddressHome() throws SystemException
    {
        if (staticAddressPOHome == null)
        {
            staticAddressPOHome = (StaticAddressPOFactory)NamingMgr.getInstance().lookupFactory(StaticAddressPO.class);
        }
        return staticAddressPOHome;
    }

    protected long getLongPreference(String preferenceName, Domain domain, long defaultValue) throws SystemException
    {
        // read configured value from config, 
        // falling back to the default value passed in
        long value = defaultValue;
        Configuration configuration = getConfigurationMgr().getConfiguration(domain);
        // The value is read as a double and truncated towards zero by longValue, so a configured
        // 2.9 gives 2. The default is handed to the configuration as the fallback.
        value = configuration.getDouble(preferenceName, new Double(defaultValue)).longValue();
        Logger.debug(OrderProcessMgrImpl.class, preferenceName + " configured to:" + value);
        return value;
    }

    protected String getStringPreference(String preferenceName, Domain domain, String defaultValue) throws SystemException
    {
        // read configured value from config, 
        // falling back to the default value passed in
        String value = defaultValue;
        Configuration configuration = getConfigurationMgr().getConfiguration(domain);
        value = configuration.getString(preferenceName, defaultValue);
        Logger.debug(OrderProcessMgrImpl.class, preferenceName + " configured to:" + value);
        return value;
    }

    protected int getIntPreference(String preferenceName, Domain domain, int defaultValue) throws SystemException
    {
        // read configured value from config, 
        // falling back to the default value passed in
        int value = defaultValue;
        Configuration configuration = getConfigurationMgr().getConfiguration(domain);
        value = configuration.getInteger(preferenceName, defaultValue);
        Logger.debug(OrderProcessMgrImpl.class, preferenceName + " configured to:" + value);
        return value;
    }

    /**
     * Add a Product to a LineItemCtnr. Unless forceAllowRepeats is set, handleAddProduct decides whether an existing
     * ProductLineItem is used; if it returns none, a new ProductLineItem is created.
     * 
     * @param aProductRef
     *            the Product to be added
     * @param anAmount
     *            the amount to add
     * @param aLineItemCtnr
     *            the LineItemCtnr to which to add the Product
     * @param mergeGroup
     *            the id of the merge group
     * @param forceAllowRepeats
     *            specifying a repeated productlineitem regardless of how this lineitemctnr is defined
     * @return AddProductResult a container of the productlineitem returned (which may or may not be new), together
     *         with modifier integer status code, describing the nature of the associated productlineitem's provenance
     * @see com.cyrinor.beehive.bts.capi.orderprocess.AddProductResult
     * @throws SystemException
     *             if a system exception occurs
     */
    @Override
    public AddProductResult addProductWithExtendedResult(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr, int mergeGroup, boolean forceAllowRepeats) throws SystemException,
                    CreateException
    {
        // The product ref is resolved to its genuine ref first, and everything after, including
        // the repeat decision, uses that ref. A failure of the update provider surfaces as a
        // ProductLineItemCreateException with the code "ProductNotFound".
        ProductLineItemUpdateProvider plinfo = getProductLineItemUpdateProvider();
        try
        {
            ProductRef realRef = plinfo.getGenuineProductRef(aProductRef);
            AddProductResult result;
            if (forceAllowRepeats)
            {
                // we create a new repeated productlineitem by virtue of a default result
                result = new AddProductResult();
            }
            else
            {
                // we leave the decision entirely up to the method to determine whether or not 
                // to create a repeated productlineitem.
                result = handleAddProduct(realRef, anAmount, aLineItemCtnr, mergeGroup);
            }
            
            ProductLineItem repeatedProductLineItem = result.getProductLineItem();
            // preAddProduct and postAddProduct run only when a new line item is created here. When
            // handleAddProduct returns an existing item, neither hook is called.
            if (repeatedProductLineItem == null) 
            {
                // not a repeated product, so create and add it now with the assigned mergegroup value...
                preAddProduct(realRef, anAmount, aLineItemCtnr);
                ProductLineItem pli = createIndependentProductLineItem(realRef, anAmount, aLineItemCtnr);
                pli.setMergeGroup(mergeGroup);
                postAddProduct(pli);
                result.setProductLineItem(pli);
                // Result code 3 marks a newly created line item; the addProduct(ProductLineItem,
                // ...) variants rely on this code to decide whether to copy attributes.
                result.setResultCode(AddProductResult.NEW_PRODUCT_LINE_ITEM_CREATED);
            }
            return result;
        }
        catch (ProductLineItemUpdateException pliex)
        {
            throw new ProductLineItemCreateException(pliex.getMessage(), "ProductNotFound");
        }
    }

    /**
     * Identical to {@link #addProductWithExtendedResult(ProductRef, BigDecimal, LineItemCtnr, int, boolean)} but
     * returns only the ProductLineItem.
     */
    @Override
    public ProductLineItem addProduct(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr, int mergeGroup, boolean forceAllowRepeats) throws SystemException,
                    CreateException
    {
       return addProductWithExtendedResult(aProductRef, anAmount, aLineItemCtnr, mergeGroup, forceAllowRepeats)
                       .getProductLineItem();
    }

    /**
     * Add a Product to a LineItemCtnr using merge group 0. handleAddProduct decides whether an existing
     * ProductLineItem is used; if it returns none, a new ProductLineItem is created.
     * 
     * @param aProductRef
     *            the Product to be added
     * @param anAmount
     *            the amount to add
     * @param aLineItemCtnr
     *            the LineItemCtnr to which to add the Product
     * @return ProductLineItem
     * @throws SystemException
     *             if a system exception occurs
     * @throws CreateException 
     *             if the creation of the Product failed
     */    
    @Override
    public ProductLineItem addProduct(ProductRef aProductRef, 
                                      BigDecimal anAmount,
                                      LineItemCtnr aLineItemCtnr)
    throws SystemException, CreateException
    {
        // we don't explicitly require a new repeated lineitem, so false.
        return addProduct(aProductRef, anAmount, aLineItemCtnr, 0, false);        
    }

    /**
     * Creates an independent ProductLineItem within the LineItemCtnr with the Product and amount specified.
     * 
     * @param aProductRef
     *            The Product to initialize the ProductLineItem with
     * @param anAmount
     *            the amount to set on the ProductLineItem
     * @param aLineItemCtnr
     *            The LineItemCtnr into which to create the ProductLineItem
     * @return ProductLineItem
     */
    @Override
    public ProductLineItem createIndependentProductLineItem(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr) throws SystemException, CreateException
    {
        ProductLineItem instance = createProductLineItem(aProductRef, aLineItemCtnr);
        try
        {
            initializeProductLineItem(instance, aProductRef, anAmount);
        }
        catch (ProductLineItemUpdateException pliex)
        {
            throw new ProductLineItemCreateException(pliex.getMessage(), "ProductNotFound");
        }
        // set empty resolution quantity for unresolved Selection
        Quantity q = instance.getQuantity();
    
        // The selected quantity starts at zero in the same unit as the quantity; it is skipped
        // when no quantity was set.
        if (q != null)
        {
            instance.setSelectedQuantity(Quantity.getZeroQuantity(q.getUnit()));
        }
    
        return instance;
    }

    /**
     * Creates an independent adhoc ProductLineItem within the LineItemCtnr specified. The new ProductLineItem is marked
     * as adhoc.
     * 
     * @param aLineItemCtnr
     *            The LineItemCtnr into which to create the ProductLineItem
     * @return ProductLineItem
     */
    @Override
    public ProductLineItem createAdhocProductLineItem(LineItemCtnr aLineItemCtnr) throws SystemException,
                    CreateException
    {
        // A NOT_AVAILABLE ref and a null amount leave the item without product data and with a
        // NOT_AVAILABLE quantity; adhoc pricing is fixed below.
        ProductLineItem instance = createIndependentProductLineItem(ProductRef.NOT_AVAILABLE, null,
                        aLineItemCtnr);
        instance.setAdhoc(true);
        instance.setBasePriceFixed(true); // adhoc is sold as is
        instance.setDefinitionProductRef(ProductRef.NOT_AVAILABLE);
        return instance;
    }

    /**
     * Creates a selectable ProductLineItem which is a dependent of an independent ProductLineItem.
     * 
     * @param aProductRef
     *            The Product to initialize the ProductLineItem with
     * @param anAmount
     *            the amount to set on ProductLineItem
     * @param aLineItemCtnr
     *            The LineItemCtnr into which to create the ProductLineItem
     * @param aParent
     *            The dependent's parent ProductLineItem
     * @return ProductLineItem
     */
    @Override
    public ProductLineItem createDependentProductLineItem(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr, ProductLineItem aParent) throws SystemException, CreateException
    {
        aParent.createDependentProductLineItemsIterator(); // force initial read of PLI context rather than
                                                                    // embedded
        ProductLineItem pli = createIndependentProductLineItem(aProductRef, anAmount, aLineItemCtnr);
        pli.setParentProductLineItem(aParent);
        return pli;
    }

    /**
     * Add the structure rooted from aProductLineItem into aLineItemCtnr. Items with dependent items are cloned with
     * their whole structure. Otherwise the offer product is added with the quantity of aProductLineItem, and if a new
     * ProductLineItem was created, the attributes of aProductLineItem are copied into it.
     * 
     * @param aProductLineItem
     *            the ProductLineItem
     * @param aLineItemCtnr
     *            the LineItemCtnr
     * @return The ProductLineItem copied in the target LineItemCtnr
     */    
    @Override
    public ProductLineItem addProduct(ProductLineItem aProductLineItem,
                                      LineItemCtnr aLineItemCtnr)
    throws SystemException, CreateException
    {
        ProductLineItem instance;
        // items with dependent items are cloned with their whole structure
        if (aProductLineItem.getDependentLineItemsCount() > 0)
        {
            instance = (ProductLineItem)cloneLineItemStructure(aProductLineItem, aLineItemCtnr);
        }
        else
        {
            // The offer product is added in merge group 0 with the source quantity's value; the
            // source's merge group is not carried over.
            AddProductResult result = addProductWithExtendedResult(
                            aProductLineItem.getOfferProductRef(), 
                            aProductLineItem.getQuantity().getValue(),
                            aLineItemCtnr,
                            0,
                            false);
            instance = result.getProductLineItem(); 
            if (result.getResultCode() == AddProductResult.NEW_PRODUCT_LINE_ITEM_CREATED)
            {
                // This means the returned instance is a newly created ProductLineItem, ONLY in this scenario do we 
                // perform complete reinitialization of the PLI via copy...
                copyIntoProductLineItem(instance, aProductLineItem, false);
            }
        }
        return instance;
    }
    
    /**
     * Add the structure rooted from aProductLineItem into aLineItemCtnr. Items with dependent items are cloned with
     * their whole structure. Otherwise the offer product is added with the quantity of aProductLineItem, and if a new
     * ProductLineItem was created, the attributes of aProductLineItem are copied into it.
     * 
     * @param aProductLineItem
     *            the ProductLineItem
     * @param aLineItemCtnr
     *            the LineItemCtnr
     * @param forceAllowRepeats 
     *            overriding the possibly false attribute value of "allowProductRepeat" for the targeted lineitem
     *            container                   
     * @return The ProductLineItem copied in the target LineItemCtnr
     */    
    @Override
    public ProductLineItem addProduct(ProductLineItem aProductLineItem,
                                      LineItemCtnr aLineItemCtnr,
                                      boolean forceAllowRepeats)
    throws SystemException, CreateException
    {
        ProductLineItem instance;
        // items with dependent items are cloned with their whole structure
        if (aProductLineItem.getDependentLineItemsCount() > 0)
        {
           instance = (ProductLineItem)cloneLineItemStructure(aProductLineItem, aLineItemCtnr);
        }
        else
        {
            // Same as the two-argument variant, except that forceAllowRepeats is passed on to
            // addProductWithExtendedResult.
            AddProductResult result = addProductWithExtendedResult(
                            aProductLineItem.getOfferProductRef(),
                            aProductLineItem.getQuantity().getValue(),
                            aLineItemCtnr,
                            0,
                            forceAllowRepeats);
            instance = result.getProductLineItem(); 
            if (result.getResultCode() == AddProductResult.NEW_PRODUCT_LINE_ITEM_CREATED)
            {
                // This means the returned instance is a newly created ProductLineItem, ONLY in this scenario do we 
                // perform complete reinitialization of the PLI via copy...
                copyIntoProductLineItem(instance, aProductLineItem, false);
            }
        }
        return instance;
    }

    /**
     * Replicate a ProductLineItem in a LineItemCtnr.
     * 
     * @param aProductLineItem
     *            the ProductLineItem
     * @param aLineItemCtnr
     *            the LineItemCtnr
     * @return ProductLineItem
     * @throws SystemException
     *             if a system exception occurs
     * @throws CreateException
     *             if the creation of the ProductLineItem failed
     */        
    @Override
    public ProductLineItem cloneIndependentProductLineItem(ProductLineItem aProductLineItem, LineItemCtnr aLineItemCtnr)
                throws SystemException, CreateException
    {
        ProductLineItem instance = createProductLineItem(aProductLineItem.getOfferProductRef(), aLineItemCtnr);
        copyIntoProductLineItem(instance, aProductLineItem);
        // The source position overwrites the one assigned on creation, so the clone may share a
        // position value with other items in the target.
        instance.setPosition(aProductLineItem.getPosition());
        return instance;
    }

    /**
     * Replicate a ProductLineItem into a LineItemCtnr, registering the provided parent dependency.
     * 
     * @param aProductLineItem
     *            the ProductLineItem
     * @param aLineItemCtnr
     *            the LineItemCtnr
     * @param aParent
     *            the parent ProductLineItem to become the parent ProductLineItem of the clone
     * @return ProductLineItem
     * @throws SystemException
     *             if a system exception occurs
     * @throws CreateException
     *             if the creation of the ProductLineItem failed
     */        
    @Override
    public ProductLineItem cloneDependentProductLineItem(ProductLineItem aProductLineItem,
                                                         LineItemCtnr aLineItemCtnr,
                                                         ProductLineItem aParent)
                throws SystemException, CreateException
    {
        ProductLineItem instance = cloneIndependentProductLineItem(aProductLineItem, aLineItemCtnr);
        // The parent is set after the full copy, so it replaces any parent taken over from the
        // source.
        instance.setParentProductLineItem(aParent);
        return instance;
    }

    /**
     * Hook which gives the ability to specify custom actions prior to addition of any new product. Signature mirrors
     * supplemental discriminator arguments of addProductWithExtendedResult. Implementations can override this method
     * to deny the addition, by throwing a suitable CreateException 
     * 
     * @param aProductRef
     * @param anAmount
     * @param aLineItemCtnr
     * @throws SystemException
     * @throws CreateException
     */
    protected void preAddProduct(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr) throws SystemException, CreateException
    {
    }

    /**
     * Hook deciding whether an existing ProductLineItem is used for the added product. The default returns an empty
     * result, so a new ProductLineItem is created.
     * 
     * @param aProductRef
     * @param anAmount
     * @param aLineItemCtnr
     * @param mergeGroup
     * @throws SystemException
     */
    protected AddProductResult handleAddProduct(ProductRef aProductRef, BigDecimal anAmount,
                    LineItemCtnr aLineItemCtnr, int mergeGroup) throws SystemException
    {
        return new AddProductResult();
    }

    /**
     * Hook which gives the ability to specify custom actions subsequent to the addition of new product. Due to the
     * sometimes handling of adding quantities rather than product (dependent on repeatability) an instance of a
     * productlineitem, which may be existing, is passed.
     * 
     * @param pli
     * @throws SystemException
     */
    protected void postAddProduct(ProductLineItem pli) throws SystemException
    {
    }

    protected boolean isBundledItemCreationOnAddProductRequired(ProductRef offerRef) throws SystemException
    {
        return true;
    }

    protected boolean isBundledItemCreationOnOrderCreationRequired(Domain domain) throws SystemException
    {
        return true;
    }

    protected abstract boolean isPositionReassignmentRequired(Domain domain) throws SystemException;

    protected abstract boolean isPositionAssignmentRequired(Domain domain) throws SystemException;

    @Override
    public void removeProductLineItems(LineItemCtnr lineItemCtnr, Iterator productLineItems) throws SystemException,
                    RemoveException
    {
        // Every item is checked against the container before removal, and a foreign item throws a
        // RemoveException. Dependent items are removed as they are met. Independent items are
        // collected and removed only after the whole input has been read, and positions are
        // reassigned at the end if the domain requires it.
        ResettableIterator rIterator = Iterators.createResettableIterator(productLineItems);
    
        String lineItemCtnrID = lineItemCtnr.getUUID();
    
        Vector indepPLIs = new Vector();
    
        while (rIterator.hasNext())
        {
            ProductLineItem pli = (ProductLineItem)rIterator.next();
    
            // Because dependents are removed during this loop, a foreign item met later throws
            // after earlier dependents are already gone.
            if (!pli.getLineItemCtnrID().equals(lineItemCtnrID))
            {
                throw new RemoveException("removeProductLineItems: ProductLineItem '" + pli.getUUID()
                                + "' does not belong" + " to LineItemCtnr '" + lineItemCtnrID + "'");
            }
    
            if (pli.isDependent())
            {
                ((ProductLineItemPO)pli).remove();
            }
            else
            {
                indepPLIs.add(pli);
            }
        }
    
        // remove the collected independent PLIs
        Iterator indepPLIsIterator = Iterators.createIterator(indepPLIs);
    
        while (indepPLIsIterator.hasNext())
        {
            ProductLineItem pli = (ProductLineItem)indepPLIsIterator.next();
            ((ProductLineItemPO)pli).remove();
        }
    
        if (isPositionReassignmentRequired(lineItemCtnr.getDomain()))
        {
            ((LineItemCtnrPO)lineItemCtnr).reassignPositions();
        }
    }

    @Override
    public void removeProductLineItem(ProductLineItem aProductLineItem) throws SystemException, RemoveException
    {
        ProductLineItemPO pli = (ProductLineItemPO)aProductLineItem;
        // The container is taken before remove(), because it is still needed for the position
        // reassignment afterwards.
        LineItemCtnrPO ctnr = pli.getLineItemCtnrPO();
        pli.remove();
    
        if (isPositionReassignmentRequired(ctnr.getDomain()))
        {
            ctnr.reassignPositions();
        }
    }

    @Override
    public void removeZeroQuantityProductLineItems(LineItemCtnr aLineItemCtnr) throws SystemException, RemoveException
    {
        // The mode value selects the filter condition applied by ProductLineItemFilterCondition.
        int mode = 3;
    
        removeProductLineItems(aLineItemCtnr, new FilterIterator(aLineItemCtnr.createProductLineItemsIterator(),
                        new ProductLineItemFilterCondition(mode)));
    
    }

    @Override
    public void removeProductLineItemsForOfferProductRef(LineItemCtnr aLineItemCtnr, ProductRef aProductRef)
                    throws SystemException, RemoveException
    {
        int mode = 4;
    
        removeProductLineItems(aLineItemCtnr, new FilterIterator(aLineItemCtnr.createProductLineItemsIterator(),
                        new ProductLineItemFilterCondition(mode, aProductRef)));
    }

    @Override
    public void removeProductLineItemsForDefinitionProductRef(LineItemCtnr aLineItemCtnr, ProductRef aProductRef)
                    throws SystemException, RemoveException
    {
        int mode = 5;
    
        removeProductLineItems(aLineItemCtnr, new FilterIterator(aLineItemCtnr.createProductLineItemsIterator(),
                        new ProductLineItemFilterCondition(mode, aProductRef)));
    
    }

    @Override
    public void removeProductLineItemsForSupplyingDomain(LineItemCtnr aLineItemCtnr, Domain aDomain)
                    throws SystemException, RemoveException
    {
        removeProductLineItems(aLineItemCtnr, aLineItemCtnr.createProductLineItemsBySupplyingDomainIterator(aDomain));
    }

    @Override
    public ProductLineItem resolveProductLineItemFromID(String aUUID) throws SystemException
    {
        ProductLineItem instance = null;
        // A null or blank id returns null without a lookup; an unknown id returns null and is
        // logged at debug level.
        if (aUUID != null && aUUID.trim().length() != 0)
        {
        	ProductLineItemPOFactory home_pli = getProductLineItemHome();
            instance = home_pli.getObjectByPrimaryKey(new ProductLineItemPOKey(aUUID));
            if (instance == null)
            {
                Logger.debug(OrderProcessMgrImpl.class, "ProductLineItem with uuid '" + aUUID + "' not found");
            }
            return instance;                   
        }
        return null;
    }

    @Override
    public boolean adjustQuantity(ProductLineItem pli) throws SystemException
    {
        // the quantity before adjustment
        Quantity unadjusted = pli.getQuantity();
    
        try
        {
            // retrieve product information required for adjustment
            Product product = getProductMgr().getProductByProductRef(pli.getOfferProductRef());
            // No product means nothing to adjust against; the line quantity is left as it is and
            // false is returned.
            if (product == null) {
            	return false;
            }
            
            Quantity maxBasketQuantity = pli.getMaxOrderQuantity();
            if(!product.getMaxOrderQuantityValueNull()) {
            	// The product-wide maximum is shared by every line of the same offer product. What
            	// remains for this line is the product maximum minus the quantities of all other
            	// lines. For example, a maximum of 10 with 7 already on other lines leaves 3. If
            	// the line's own maximum is 5, the smaller value, 3, is used as the cap.
            	Quantity totalBasketQuantity = getTotalBasketQuantityByProduct(pli);
            	BigDecimal remainingQuantityValue = product.getMaxOrderQuantityValue()
                        .subtract(totalBasketQuantity.getValue());

            	if (pli.getMaxOrderQuantity()!= null){
            		if(remainingQuantityValue.compareTo(pli.getMaxOrderQuantity().getValue())<0){
            			maxBasketQuantity = new Quantity(remainingQuantityValue, pli.getMaxOrderQuantity().getUnit());
            		}
            	} else {
            		maxBasketQuantity = new Quantity(remainingQuantityValue, product.getMaxOrderQuantity().getUnit());
            	}
            	
            }
    
            // calculate the adjusted quantity,...
            Quantity adjusted = quantCalc
                            .adjust(unadjusted, pli.getMinOrderQuantity(), pli.getStepQuantity(), maxBasketQuantity);
    
            // set it
            pli.setQuantity(adjusted);
    
            // indicate whether adjustment had any effect
            return !unadjusted.equals(adjusted);
        }
        catch (QuantityException qe)
        {
            // log and return unadjusted for failure
            Logger.debug(OrderProcessMgrImpl.class, "BasketMgrImpl.adjustQuantity: QuantityException adjusting quantity"
                            + " for pli with quantity:" + pli.getQuantity() + " minorder:" + pli.getMinOrderQuantity()
                            + " step:" + pli.getStepQuantity());
            return false;
        }
    }
    
  /**
   * Sums the quantities of all other lines in the same container with the same offer product ref.
   * The line itself is excluded by UUID, and the result is in the unit of pli's quantity. With no
   * other matching lines the result is zero. A QuantityException while adding is logged and
   * rethrown unchecked, so it is not caught by the QuantityException handler in adjustQuantity.
   */
  public Quantity getTotalBasketQuantityByProduct(ProductLineItem pli){
		
		ProductRef productRef = pli.getOfferProductRef();
		Quantity accumulatedQuantity = Quantity.getZeroQuantity(pli.getQuantity().getUnit());

		LineItemCtnr lineItemCtnr = pli.getLineItemCtnr();
		if (lineItemCtnr.getProductLineItemsCount() > 0) {
			Iterator lineItems = lineItemCtnr.getProductLineItemsForProductRef(productRef);
			QuantityCalculator calculator = new QuantityCalculator();
			while (lineItems.hasNext()) {
				ProductLineItem lineItem = (ProductLineItem) lineItems.next();
				
				if(lineItem.getUUID().equals(pli.getUUID())){
					continue;
				}
				// The ref is compared again here rather than relying only on the iterator returned
				// for this product ref.
				if (lineItem.getOfferProductRef().equals(productRef)) {
					try {
						accumulatedQuantity = calculator.add(accumulatedQuantity, lineItem.getQuantity());
					} catch (QuantityException e) {
						Logger.warn(this, "Accumulate quantities for product " + productRef + " failed with exception "
								+ e);
						throw new RuntimeException(e);
					}
				}
			}
		}
		return accumulatedQuantity;
	}
    @Override
    public ServiceLineItem createServiceLineItem(LineItemCtnr aLineItemCtnr, String aName) throws SystemException,
                    CreateException
    {
        // The name is set before initialization, so overrides of initializeServiceLineItem can
        // already see it.
        ServiceLineItem sli = createServiceLineItem(aLineItemCtnr, aLineItemCtnr.getDomain());
        sli.setName(aName);
        initializeServiceLineItem(sli);
        return sli;
    }

    @Override
    public ServiceLineItem obtainServiceLineItem(LineItemCtnr aTarget, String aName) throws SystemException,
                    CreateException
    {
        // Returns the first service line item found with this name, creating one only if none
        // exists.
        ServiceLineItem sli = aTarget.findInServiceLineItemsByName(aName);
        if (sli == null)
        {
            sli = createServiceLineItem(aTarget, aName);
        }
    
        return sli;
    }

    @Override
    public ServiceLineItem cloneServiceLineItem(ServiceLineItem aServiceLineItem, LineItemCtnr aLineItemCtnr)
                    throws SystemException, CreateException
    {
        ServiceLineItem sli = createServiceLineItem(aLineItemCtnr, aLineItemCtnr.getDomain());
        copyIntoServiceLineItem(sli, aServiceLineItem);
        return sli;
    }

    @Override
    public void removeServiceLineItem(ServiceLineItem aServiceLineItem) throws SystemException, RemoveException
    {
        ((ServiceLineItemPO)aServiceLineItem).remove();
    }

    @Override
    public void removeServiceLineItems(LineItemCtnr aTarget, String aServiceName) throws SystemException,
                    RemoveException
    {
        // A null name removes nothing. Otherwise every service line item whose name matches
        // exactly is removed.
        if (aServiceName == null)
        {
            return;
        }
    
        Iterator iterator = aTarget.createServiceLineItemsIterator();
    
        while (iterator.hasNext())
        {
            ServiceLineItem sli = (ServiceLineItem)iterator.next();
    
            if ((aServiceName.equals(sli.getName())) == true)
            {
                // remove this service line item / attributes
                removeServiceLineItem(sli);
            }
        }
    }

    @Override
    public ServiceLineItem getServiceLineItem(String aUUID) throws SystemException
    {
        return resolveServiceLineItemFromID(aUUID);
    }

    @Override
    public ServiceLineItem resolveServiceLineItemFromID(String aUUID) throws SystemException
    {
        ServiceLineItem instance = null;
        if (aUUID != null && aUUID.trim().length() != 0)
        {
        	ServiceLineItemPOFactory home_sli = getServiceLineItemHome();
            instance = home_sli.getObjectByPrimaryKey(new ServiceLineItemPOKey(aUUID));
            if (instance == null)
            {
                Logger.debug(OrderProcessMgrImpl.class, "ServiceLineItem with uuid '" + aUUID + "' not found");
            }
            return instance;                   
        }
        return null;
    }

    @Override
    public LineItemGroup createLineItemGroup(LineItemCtnr lineItemCtnr, Domain domain) throws SystemException,
                    CreateException
    {
        LineItemGroupPOFactory factory = getLineItemGroupHome();
    
        // force initial read of the line item group relation before creating the group
        @SuppressWarnings("unused")
        int count = lineItemCtnr.getLineItemGroupsCount();
    
        LineItemGroup instance = factory.create(domain, (LineItemCtnrPO)lineItemCtnr);
        initializeLineItemGroup(instance);
        return instance;
    }

    @Override
    public LineItemGroup obtainLineItemGroup(LineItemCtnr lineItemCtnr, Domain domain) throws SystemException,
                    CreateException
    {
        // At most one group per domain is created this way; an existing one is returned unchanged.
        LineItemGroup lig = lineItemCtnr.findInLineItemGroupsByDomain(domain);
    
        if (lig != null)
        {
            return lig;
        }
    
        return createLineItemGroup(lineItemCtnr, domain);
    }

    @Override
    public void removeLineItemGroup(LineItemGroup lineItemGroup) throws SystemException, RemoveException
    {
        ((LineItemGroupPO)lineItemGroup).remove();
    }

    @Override
    public LineItemGroup resolveLineItemGroupFromID(String aUUID) throws SystemException
    {
        LineItemGroup instance = null;
        if (aUUID != null && aUUID.trim().length() != 0)
        {
            instance = getLineItemGroupHome().getObjectByPrimaryKey(new LineItemGroupPOKey(aUUID));
            if (instance == null)
            {
                Logger.debug(OrderProcessMgrImpl.class, "LineItemGroup with uuid '" + aUUID + "' not found");
            }
            return instance;                   
        }
        return null;
    }

    @Override
    public BundledProductLineItem createBundledProductLineItem(ProductLineItem aProductLineItem) throws SystemException,
                    CreateException
    {
        // force initial read of BPLI context rather than embedded
        aProductLineItem.createBundledProductLineItemsIterator();
        
        BundledProductLineItemPOFactory factory = getBundledProductLineItemHome();
        BundledProductLineItem instance = factory.create(aProductLineItem.getLineItemCtnr().getDomain());
        // set the productLineItem relation property before the initialization
        instance.setProductLineItem(aProductLineItem);
        initializeBundledProductLineItem(instance);
        return instance;
    }

    @Override
    public BundledProductLineItem cloneBundledProductLineItem(BundledProductLineItem aBundledProductLineItem,
                    ProductLineItem aProductLineItem) throws SystemException, CreateException
    {
        BundledProductLineItemPOFactory factory = getBundledProductLineItemHome();
        
        // force initial read of BPLI context rather than embedded
        aProductLineItem.createBundledProductLineItemsIterator();

        // The offer ref is set before the copy because copyIntoBundledProductLineItem does not
        // copy it. With recursion set to true, child items are cloned beneath the new instance.
        ProductRef pref = aBundledProductLineItem.getOfferProductRef();
        BundledProductLineItem instance = factory.create(aProductLineItem.getLineItemCtnr().getDomain());
        // set the productLineItem relation and offerProductRef before the copy
        instance.setProductLineItem(aProductLineItem);
        instance.setOfferProductRef(pref);
        copyIntoBundledProductLineItem(instance, aBundledProductLineItem, true);
        return instance;
    }

    @Override
    public BundledProductLineItem createBundledProductLineItem(BundledProductLineItem aParentLineItem)
                    throws SystemException, CreateException
    {
        BundledProductLineItemPOFactory factory = getBundledProductLineItemHome();
    
        // force initial read of BPLI context rather than embedded
        aParentLineItem.createChildItemsIterator();
        
        BundledProductLineItem instance = factory.create(aParentLineItem.getProductLineItem().getLineItemCtnr()
                        .getDomain());
        // set the parentItem relation property before the initialization
        instance.setParentItem(aParentLineItem);
        initializeBundledProductLineItem(instance);
        return instance;
    }

    @Override
    public BundledProductLineItem cloneBundledProductLineItem(BundledProductLineItem aBundledProductLineItem,
                    BundledProductLineItem aParentLineItem) throws SystemException, CreateException
    {
        BundledProductLineItemPOFactory factory = getBundledProductLineItemHome();
        // force initial read of BPLI context rather than embedded
        aParentLineItem.createChildItemsIterator();

        ProductRef pref = aBundledProductLineItem.getOfferProductRef();
        BundledProductLineItem instance = factory.create(aParentLineItem.getDomain());
        // set the parentItem relation and offerProductRef before the copy
        instance.setParentItem(aParentLineItem);
        instance.setOfferProductRef(pref);
        copyIntoBundledProductLineItem(instance, aBundledProductLineItem, true);
        return instance;
    }


    @Override
    public void removeBundledProductLineItem(BundledProductLineItem aBundledProductLineItem) throws SystemException,
                    RemoveException
    {
        // Children are removed depth-first before the item itself, so no child is left pointing at
        // a removed parent.
        Iterator childItems = aBundledProductLineItem.createChildItemsIterator();

        while (childItems.hasNext())
        {
            // Recurses into the child's own children before removing the child.
            removeBundledProductLineItem((BundledProductLineItem)childItems.next());
        }

        ((BundledProductLineItemPO)aBundledProductLineItem).remove();
    }

    @Override
    public BundledProductLineItem resolveBundledProductLineItemFromID(String aUUID) throws SystemException
    {
        BundledProductLineItem instance = null;
        if (aUUID != null && aUUID.trim().length() != 0)
        {
            instance = getBundledProductLineItemHome().getObjectByPrimaryKey(new BundledProductLineItemPOKey(aUUID));
            if (instance == null)
            {
                Logger.debug(OrderProcessMgrImpl.class, "BundledProductLineItem with uuid '" + aUUID + "' not found");
            }
            return instance;                   
        }
        return null;
    }

    protected ProductLineItem createProductLineItem(ProductRef aProductRef, LineItemCtnr aLineItemCtnr)
                    throws SystemException, CreateException
    {
        aLineItemCtnr.createProductLineItemsIterator(); // force initial read of PLI context rather than embedded
    
        ProductLineItemPOFactory factory = getProductLineItemHome();
    
        ProductLineItem instance = factory.create(aLineItemCtnr.getDomain(), (LineItemCtnrPO)aLineItemCtnr);
        instance.setOfferProductRef(aProductRef);
        int position = 0;
        // Position stays 0 when the domain does not require position assignment.
        if (isPositionAssignmentRequired(aLineItemCtnr.getDomain()))
        {
            position = getNextPosition(aLineItemCtnr);
        }
        instance.setPosition(position);
    
        return instance;
    }

    protected ServiceLineItem createServiceLineItem(LineItemCtnr aLineItemCtnr, Domain aDomain)
                    throws SystemException, CreateException
    {
        ServiceLineItemPOFactory factory = getServiceLineItemHome();
    
        aLineItemCtnr.createServiceLineItemsIterator(); // force initial read of SLI context rather than embedded
    
        return factory.create(aDomain, (LineItemCtnrPO)aLineItemCtnr);
    }

  
    protected BundledProductLineItem createTopLevelBundledProductLineItem(ProductRef bundledProductRef,
                    ProductLineItem productLineItem, ProductLineItemUpdateProvider pliInfo) throws SystemException,
                    CreateException, ProductLineItemUpdateException
    {
        // Top-level bundled items have no ancestors yet and always recurse; the line item relation
        // is set only after the subtree is built.
        BundledProductLineItem instance = createBundledProductLineItem(bundledProductRef, productLineItem
                        .getOfferProductRef(), null, productLineItem.getLineItemCtnr().getDomain(), pliInfo, true);
        instance.setProductLineItem(productLineItem);
        return instance;
    }

    protected BundledProductLineItem createBundledProductLineItem(ProductRef childProductRef, ProductRef parentProductRef,
                    Vector ancestorProductRefs, Domain lineItemCtnrDomain, ProductLineItemUpdateProvider pliInfo,
                    boolean recursion) throws SystemException, CreateException, ProductLineItemUpdateException
    {
        // Builds one bundled item for childProductRef and, when recursion is on and the child is a
        // bundle, its whole subtree. ancestorProductRefs is null at the top level. A child is
        // skipped if it equals its direct bundle or appears among the ancestors, so cyclic bundle
        // definitions stop instead of recursing forever.
        Logger.debug(OrderProcessMgrImpl.class, "Bundle:" + parentProductRef + " contains BundledProduct:"
                        + childProductRef);
        // guard against a possibly wrong ref
        childProductRef = pliInfo.getGenuineProductRef(childProductRef);

        BundledProductLineItemPOFactory factory = getBundledProductLineItemHome();
        BundledProductLineItem childItem = factory.create(lineItemCtnrDomain);
        childItem.setOfferProductRef(childProductRef);

        // update the bundled item from the product before defaulting its empty attributes
        pliInfo.updateBundledProductLineItem(parentProductRef, childProductRef, childItem);

        // ensure the product information is available in the bundledproductlineitems
        if (childItem.getProductNameNull())
        {
            childItem.setProductName("");
        }

        if (childItem.getProductShortDescriptionNull())
        {
            childItem.setProductShortDescription("");
        }

        if (childItem.getProductThumbnailNull())
        {
            childItem.setProductThumbnail("");
        }

        if (recursion && pliInfo.isBundle(childProductRef))
        {
            Iterator grandChildProductRefs = pliInfo.createBundledProductRefsIterator(childProductRef);
            while (grandChildProductRefs.hasNext())
            {
                // guard against a degenerate single-nesting, i.e. where possibly returned childs from
                // a bundle refer back to the bundle itself
                ProductRef grandChildProductRef = (ProductRef)grandChildProductRefs.next();
                if (grandChildProductRef.equals(childProductRef))
                {
                    Logger.debug(OrderProcessMgrImpl.class, "Disallowed addition of bundled item (ref:"
                                    + childProductRef + ") containing itself");
                    continue;
                }

                // guard against infinite (and degenerate multiple-nesting) by consequent parental chain recursion
                if (ancestorProductRefs != null && ancestorProductRefs.contains(grandChildProductRef))
                {
                    Logger.debug(OrderProcessMgrImpl.class, "Disallowed addition of bundled item (ref:"
                                    + grandChildProductRef + ") containing itself ancestrally"
                                    + " within another item (ref:" + childProductRef + ")");
                    continue;
                }

                // The ancestor list for the next level is the current parent plus all earlier
                // ancestors; the current child is left out because the equality check above
                // already covers a direct self-reference. For a chain A > B > C, creating C
                // (parent B) sees ancestors [A], and C's own children are checked against [A] and
                // against C itself.
                Vector parentalAbuse = new Vector();
                parentalAbuse.add(parentProductRef);
                if (ancestorProductRefs != null)
                {
                    parentalAbuse.addAll(ancestorProductRefs);
                }

                BundledProductLineItem grandChildItem = createBundledProductLineItem(grandChildProductRef,
                                childProductRef, parentalAbuse, lineItemCtnrDomain, pliInfo, true);
                grandChildItem.setParentItem(childItem);
            }
        }
        return childItem;
    }

    /**
     * Initializes default values for line item line item without any information from the product engine. Subclasses are
     * free to override this method to initialize additional default values.
     * 
     * @throws SystemException
     */
    protected void initializeLineItem(LineItem aTarget) throws SystemException
    {
        // Prices start as NOT_AVAILABLE rather than null until a calculation fills them.
        aTarget.setGrossPricePC(Money.NOT_AVAILABLE);
        aTarget.setNetPricePC(Money.NOT_AVAILABLE);
        aTarget.setTaxPC(Money.NOT_AVAILABLE);
    }

    /**
     * Initializes default values line item group without any information from the prices engine. Subclasses are free to
     * override this method to initialize additional default values for line item group.
     * 
     * @throws SystemException
     */
    protected void initializeLineItemGroup(LineItemGroup aTarget) throws SystemException
    {
        aTarget.setGrossPricePC(Money.NOT_AVAILABLE);
        aTarget.setNetPricePC(Money.NOT_AVAILABLE);
        aTarget.setTaxPC(Money.NOT_AVAILABLE);
    }

    protected void initializeProductLineItem(ProductLineItem pli, ProductRef aProductRef, BigDecimal anAmount)
                    throws SystemException, CreateException, ProductLineItemUpdateException
    {
        Money na = Money.NOT_AVAILABLE;
    
        initializeLineItem(pli);
    
        // to be used as key to find equivalents of this pli in the target container
        // (in case of splitting operations where pli's are being copied from one container
        // to another) in such case, id is to be found in the OriginID field. For 
        // operations that don't split (ie. add, remove, move) this shouldn't matter
        pli.setOriginID(pli.getUUID());
    
        LineItemCtnr ctnr = pli.getLineItemCtnr();
        // Needs the container relation, which the factory set on creation.
        setInitialShipToAddress(pli);
        
        if (!ctnr.getShipFromAddressIDNull())
        {
            pli.setShipFromAddressID(ctnr.getShipFromAddressID());
        }
    
        pli.setSinglePricePC(na);
    
        pli.setNetPriceLC(na);
        
        // A NOT_AVAILABLE ref, as used for adhoc items, skips the provider entirely, so no product
        // data or bundle items are loaded.
        if (aProductRef.isAvailable())
        {
            ProductLineItemUpdateProvider pli_info = getProductLineItemUpdateProvider();
            if (pli_info != null)
            {
                pli_info.updateProductLineItem(aProductRef, pli);
    
                // don't invoke on the argument product ref, as this may have been dereferenced to a genuine product
                // ref by the provider
			  ProductRef offerProductRef = pli.getOfferProductRef();
                if (pli_info.isBundle(offerProductRef))
                {
                    pli.setBundle(true);
                    Logger.debug(OrderProcessMgrImpl.class, "Adding Bundle:" + offerProductRef);
                    // Each bundled product becomes a top-level bundled item of this line, with
                    // recursion into nested bundles.
                    if (isBundledItemCreationOnAddProductRequired(offerProductRef))
                    {
                        Iterator bprefs = pli_info.createBundledProductRefsIterator(offerProductRef);
                        while (bprefs.hasNext())
                        {
                            ProductRef bpref = (ProductRef)bprefs.next();
                            createTopLevelBundledProductLineItem(bpref, pli, pli_info);
                        }
                    }
                }
            }
        }

        // Quantity is set after the provider update, because the unit comes from the minimum order
        // quantity the provider may have filled. Without an available minimum the unit is "". A
        // null amount gives Quantity.NOT_AVAILABLE.
        if (anAmount != null)
        {
            Quantity q = pli.getMinOrderQuantity();            
            String unit = q != null && q.isAvailable() ? q.getUnit() : "";
            pli.setQuantity(new Quantity(anAmount, unit));
        }
        else
        {
            pli.setQuantity(Quantity.NOT_AVAILABLE);
        }
    
        // ensure price quantity value (set to something rather than nothing whenever possible) -
        if (pli.getPriceQuantityValueNull())
        {
            // Defaults the price quantity to 1.0 when the provider left it unset.
            pli.setPriceQuantityValue(new BigDecimal("1.0"));
        }
    
        // ensure the product information is available in the db
        if (pli.getProductNameNull())
        {
            pli.setProductName("");
        }
    
        if (pli.getProductShortDescriptionNull())
        {
            pli.setProductShortDescription("");
        }
    
        if (pli.getProductThumbnailNull())
        {
            pli.setProductThumbnail("");
        }
    }

    /**
     * Initializes default values for bundled product line item without any information from the prices engine.
     * Subclasses are free to override this method to initialize additional default values.
     * 
     * @throws SystemException
     */
    protected void initializeBundledProductLineItem(BundledProductLineItem instance) throws SystemException
    {
        // Resets the product fields to NOT_AVAILABLE or empty strings; callers that clone set the
        // offer ref again afterwards.
        instance.setOfferProductRef(ProductRef.NOT_AVAILABLE);
        instance.setDefinitionProductRef(ProductRef.NOT_AVAILABLE);
        instance.setQuantity(Quantity.NOT_AVAILABLE);
        instance.setProductName("");
        instance.setProductShortDescription("");
        instance.setProductThumbnail("");
    }

    /**
     * Initializes the total with N/A values
     * 
     * @param aTarget
     *            The Container
     * @throws SystemException
     */
    protected void initializeTotal(LineItemCtnr aTarget) throws SystemException
    {
        Money na = Money.NOT_AVAILABLE;
        aTarget.setGrandTotalTaxPC(na);
        aTarget.setGrandTotalTaxLC(na);
        aTarget.setGrandTotalNetPricePC(na);
        aTarget.setGrandTotalNetPriceLC(na);
        aTarget.setGrandTotalGrossPricePC(na);
        aTarget.setGrandTotalGrossPriceLC(na);
        aTarget.setGrandTotalGrossPricePTC(na);
    }

    /**
     * Initializes default values for service line item without any information from the prices engine. Subclasses are
     * free to override this method to initialize additional default values.
     * 
     * @throws SystemException
     */
    protected void initializeServiceLineItem(ServiceLineItem aTarget) throws SystemException
    {
        initializeLineItem(aTarget);
    
        Money na = Money.NOT_AVAILABLE;
    
        aTarget.setBasePricePC(na);
        // Service prices default to net-based and not fixed.
        aTarget.setBasedOnNetPrice(true);
        aTarget.setBasePriceFixed(false);
    }

    /**
     * Helper for copying extensible object attributes from aSource to aTarget.
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoExtensibleObject(ExtensibleObject aTarget, ExtensibleObject aSource) throws SystemException
    {
        // A CloningException is logged and swallowed, so the caller goes on with its explicit
        // field copies even if the generic attribute copy failed.
        try
        {
            ((ExtensibleObjectPO)aSource).copyInto((ExtensibleObjectPO)aTarget);
        }
        catch (CloningException ce)
        {
            Logger.error(OrderProcessMgrImpl.class, "bts.Exception", ce);
        }
    }

    /**
     * Helper for copying line item attributes from aSource to aTarget.
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoLineItem(LineItem aTarget, LineItem aSource) throws SystemException
    {
        copyIntoExtensibleObject(aTarget, aSource);
        aTarget.setGrossPricePC(aSource.getGrossPricePC());
        aTarget.setNetPricePC(aSource.getNetPricePC());
        aTarget.setTaxPC(aSource.getTaxPC());
    }

    /**
     * Helper for copying product line item attributes from aSource to aTarget. In difference to the copyIntoLineItem
     * method it copies resolution childs (bundle, bundleditems) of aSource into aTarget.
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoProductLineItem(ProductLineItem aTarget, ProductLineItem aSource) throws SystemException,
                    CreateException
    {
        // Copies bundle attributes as well (copyBundleAttributes true).
        copyIntoProductLineItem(aTarget, aSource, true);
    }

    /**
     * Helper for copying product line item attributes from aSource to aTarget. In difference to the copyIntoLineItem
     * method it copies resolution childs (bundle, bundleditems) of aSource into aTarget.
     * 
     * @param aTarget
     * @param aSource
     * @param copyBundleAttributes
     * 
     */
	protected void copyIntoProductLineItem(ProductLineItem aTarget, ProductLineItem aSource,
					boolean copyBundleAttributes) throws SystemException, CreateException
	{
		copyProductLineItemHandler.copy(this, aTarget, aSource, copyBundleAttributes, addressBOResolver);
	}

    /**
     * Helper for copying the total (gross, net, tax) from aSource (Basket, Order) to aTarget (Basket, Order)
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoTotal(LineItemCtnr aTarget, LineItemCtnr aSource) throws SystemException
    {
        Money na = Money.NOT_AVAILABLE;

        aTarget.setGrandTotalTaxPC(aSource.getGrandTotalTaxPCNull() ? na : aSource.getGrandTotalTaxPC());
        aTarget.setGrandTotalTaxLC(aSource.getGrandTotalTaxLCNull() ? na : aSource.getGrandTotalTaxLC());
        aTarget.setGrandTotalNetPricePC((aSource.getGrandTotalNetPricePCNull() ? na : aSource
                        .getGrandTotalNetPricePC()));
        aTarget.setGrandTotalNetPriceLC((aSource.getGrandTotalNetPriceLCNull() ? na : aSource
                        .getGrandTotalNetPriceLC()));
        aTarget.setGrandTotalGrossPricePC((aSource.getGrandTotalGrossPricePCNull() ? na : aSource
                        .getGrandTotalGrossPricePC()));
        aTarget.setGrandTotalGrossPriceLC((aSource.getGrandTotalGrossPriceLCNull() ? na : aSource
                        .getGrandTotalGrossPriceLC()));
        aTarget.setGrandTotalGrossPricePTC((aSource.getGrandTotalGrossPricePTCNull() ? na : aSource
                        .getGrandTotalGrossPricePTC()));
    }

    /**
     * Helper for copying the total (gross, net, tax) from aSource (LineItemGroup) to trarget (Basket, Order)
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoTotal(LineItemCtnr aTarget, LineItemGroup aSource) throws SystemException
    {
        Money na = Money.NOT_AVAILABLE;
        aTarget.setGrandTotalTaxPC(aSource.getTaxPCNull() ? na : aSource.getTaxPC());
        aTarget.setGrandTotalNetPricePC((aSource.getNetPricePCNull() ? na : aSource.getNetPricePC()));
        // PC amounts are checked with the null flags, while LC and PTC amounts are checked for
        // null references. Either way a missing value becomes NOT_AVAILABLE.
        aTarget.setGrandTotalGrossPricePC((aSource.getGrossPricePCNull() ? na : aSource.getGrossPricePC()));

        Money money = aSource.getTaxLC();
        aTarget.setGrandTotalTaxLC(money == null ? na : money);
        money = aSource.getNetPriceLC();
        aTarget.setGrandTotalNetPriceLC(money == null ? na : money);
        money = aSource.getGrossPriceLC();
        aTarget.setGrandTotalGrossPriceLC(money == null ? na : money);
        money = aSource.getGrossPricePTC();
        aTarget.setGrandTotalGrossPricePTC(money == null ? na : money);
    }

    /**
     * Helper for copying group totals from aSource into aTarget
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoLineItemGroup(LineItemGroup aTarget, LineItemGroup aSource) throws SystemException
    {
        Money na = Money.NOT_AVAILABLE;

        aTarget.setTaxPC(aSource.getTaxPCNull() ? na : aSource.getTaxPC());

        aTarget.setNetPricePC(aSource.getNetPricePCNull() ? na : aSource.getNetPricePC());

        aTarget.setGrossPricePC(aSource.getGrossPricePCNull() ? na : aSource.getGrossPricePC());
    }

    /**
     * Helper for copying service line item attributes from aSource to aTarget.
     * 
     * @param aTarget
     * @param aSource
     */
    protected void copyIntoServiceLineItem(ServiceLineItem aTarget, ServiceLineItem aSource) throws SystemException
    {
        copyIntoLineItem(aTarget, aSource);

        aTarget.setBasePricePC(aSource.getBasePricePC());
        aTarget.setBasedOnNetPrice(aSource.isBasedOnNetPrice());
        aTarget.setBasePriceFixed(aSource.isBasePriceFixed());
        aTarget.setName(aSource.getName());

        // Null flags are carried over explicitly rather than copying the default values of unset
        // fields.
        if (aSource.getTaxClassCodeNull())
        {
            aTarget.setTaxClassCodeNull(true);
        }
        else
        {
            aTarget.setTaxClassCode(aSource.getTaxClassCode());
        }

        if (aSource.getTaxRateNull())
        {
            aTarget.setTaxRateNull(true);
        }
        else
        {
            aTarget.setTaxRate(aSource.getTaxRate());
        }
        // The shipping method and ship-to address are only written when the source has them;
        // otherwise the target keeps its current values.
        if (aSource.getShippingMethod() != null)
        {
            aTarget.setShippingMethod(aSource.getShippingMethod());
        }

        if (aSource.getShipToAddress() != null)
        {
            // The target references the source's address by URN; no new address is created for the
            // copy.
            AddressBO sourceShipToAddressBO = addressBOResolver.resolve(aSource.getShipToAddressURN());
            if(sourceShipToAddressBO != null) {
                aTarget.setShipToAddressURN(sourceShipToAddressBO.getURN());
            }
        }
    }

    /**
     * Helper for copying the bundled product line item attributes from aSource to aTarget. this method leads to a deep
     * copy of the child bundled product line items, but does not process parent or product line item.
     */
    protected void copyIntoBundledProductLineItem(BundledProductLineItem target,
                    BundledProductLineItem source, boolean recursion) throws SystemException, CreateException
    {
        copyIntoExtensibleObject(target, source);

        // The offer product ref is not copied here; callers set it on the target before calling.
        target.setDefinitionProductRef(source.getDefinitionProductRef());
        target.setSupplyingDomain(source.getSupplyingDomain());
        target.setProductName(source.getProductName());
        target.setProductShortDescription(source.getProductShortDescription());
        target.setProductThumbnail(source.getProductThumbnail());
        target.setQuantity(source.getQuantity());

        // continue with the recursion
        if (recursion)
        {
            Iterator childItems = source.createChildItemsIterator();

            while (childItems.hasNext())
            {
                BundledProductLineItem childSource = (BundledProductLineItem)childItems.next();
                // A child that carries a product line item id is also a top-level bundled item and
                // is cloned through that relation. Cloning it here as well would produce it twice.
                String productLineItemID = childSource.getProductLineItemID();
                if (productLineItemID != null && productLineItemID.trim().length() != 0)
                {
                    // guard against attempting to clone twice
                    Logger.debug(OrderProcessMgrImpl.class,
                                    "Disallowed cloning of child bundled item (id:" + childSource.getUUID()
                                    + ") which is also a top-level bundled item of productlineitem (id:"
                                    + productLineItemID + ")");
                    continue;
                }
                cloneBundledProductLineItem(childSource, target);
            }
        }
    }

    /**
     * Totals start as NOT_AVAILABLE and the creation date is now. Address defaults are only
     * applied for a logged-in session whose user has a profile and an address book. For each
     * address kind the default address is used, or else the first one the book lists.
     */
    protected void initializeLineItemCtnr(LineItemCtnr aLineItemCtnr, User aUser, Domain aDomain)
                    throws SystemException
    {
        Address invoiceToAddress = null;
        Address shipFromAddress = null;
        Address installToAddress = null;
        Address serviceToAddress = null;
        Profile buyerProfile = null;
	  
        initializeTotal(aLineItemCtnr);

        aLineItemCtnr.setCreationDate(new Date());
        aLineItemCtnr.setRequestedDeliveryDateNull(true);

        Session session = getSessionMgr().getCurrentSession();
        if (session != null)
        {
            aLineItemCtnr.setSessionID(session.getSessionID());
        }

        aLineItemCtnr.setUser(aUser);
        
		String localeID;
		Request currentRequest = Request.getCurrent();
		// Outside a request the lead locale is used as the purchase locale.
		if (currentRequest != null) 
		{
			localeID = currentRequest.getLocale().getLocaleID();
		} else {
				localeID = NamingMgr.getManager(LocaleMgr.class).getLeadLocale().getLocaleID();
		}
        aLineItemCtnr.setPurchaseLocaleID(localeID);

        UserMgr userMgr = getUserMgr();
	    aLineItemCtnr.setAnonymous(userMgr.isAnonymousUser(aUser));

        ProfileMgr profileMgr = getProfileMgr();
        buyerProfile = profileMgr.getProfile(aUser);

        // The invoice address and shipment addresses which are
        // used as a default
        if (buyerProfile != null && session != null)
        {
            if (session.isLoggedIn())
            {
                aLineItemCtnr.setBuyerNo(buyerProfile.getDataSheet().getBusinessPartnerNo());

                AddressBook buyerAddressBook = buyerProfile.getAddressBook();
    
                if (buyerAddressBook != null)
                {
    
                    if (buyerAddressBook.getDefaultInvoiceToAddress() != null)
                    {
                        aLineItemCtnr.setInvoiceToAddressID(buyerAddressBook.getDefaultInvoiceToAddress().getAddressID());
                    }
                    else
                    {
                        Iterator<Address> addresses = buyerAddressBook.createInvoiceToAddressIterator();
    
                        if (addresses.hasNext())
                        {
                            invoiceToAddress = addresses.next();
                        }
    
                        if (invoiceToAddress != null)
                        {
                            aLineItemCtnr.setInvoiceToAddressID(invoiceToAddress.getAddressID());
                        }
                    }
    
                    if (buyerAddressBook.getDefaultServiceToAddress() != null)
                    {
                        aLineItemCtnr.setServiceToAddressID(buyerAddressBook.getDefaultServiceToAddress().getAddressID());
                    }
                    else
                    {
                        Iterator<Address> addresses = buyerAddressBook.createServiceToAddressIterator();
    
                        if (addresses.hasNext())
                        {
                            serviceToAddress = addresses.next();
                        }
    
                        if (serviceToAddress != null)
                        {
                            aLineItemCtnr.setServiceToAddressID(serviceToAddress.getAddressID());
                        }
                    }
    
                    if (buyerAddressBook.getDefaultInstallToAddress() != null)
                    {
                        aLineItemCtnr.setInstallToAddressID(buyerAddressBook.getDefaultInstallToAddress().getAddressID());
                    }
                    else
                    {
                        Iterator<Address> addresses = buyerAddressBook.createInstallToAddressIterator();
    
                        if (addresses.hasNext())
                        {
                            installToAddress = addresses.next();
                        }
    
                        if (installToAddress != null)
                        {
                            aLineItemCtnr.setInstallToAddressID(installToAddress.getAddressID());
                        }
                    }
    
                    if (buyerAddressBook.getDefaultShipFromAddress() != null)
                    {
                        aLineItemCtnr.setShipFromAddressID(buyerAddressBook.getDefaultShipFromAddress().getAddressID());
                    }
                    else
                    {
                        Iterator<Address> addresses = buyerAddressBook.createShipFromAddressIterator();
    
                        if (addresses.hasNext())
                        {
                            shipFromAddress = addresses.next();
                        }
    
                        if (shipFromAddress != null)
                        {
                            aLineItemCtnr.setShipFromAddressID(shipFromAddress.getAddressID());
                        }
                    }
    
                    setShipToAddress(aLineItemCtnr, aUser);
                }
            }
        }

        // Default capture state
        aLineItemCtnr.setStatus(-1);
    }

    /**
     * The buyer's resolved ship-to address is turned into a static address of the container unless
     * it already is one. With multiple shipping it goes onto each independent product line item,
     * otherwise onto the container.
     */
    private void setShipToAddress(LineItemCtnr aLineItemCtnr, User user)
    {
        Address defaultShipToAddress = addressResolver.resolve(user);
        if(defaultShipToAddress != null) {
            Address staticAddress;
            if (defaultShipToAddress instanceof StaticAddress)
            {
                staticAddress = defaultShipToAddress;
            }
            else
            {
                staticAddress = createStaticAddress(defaultShipToAddress, aLineItemCtnr);
            }
            
            if (multipleShippingConfigProvider.isMultipleShippingAllowed())
            {
                // case multiple shipping allowed: set the shipToAddress on each ProductLineItem 
                Iterator<ProductLineItem> iter = aLineItemCtnr.createIndependentProductLineItemsIterator();
                while (iter.hasNext())
                {
                    ProductLineItem lineItemPO = iter.next();
                    lineItemPO.setShipToAddressID(staticAddress.getAddressID());
                }
            } else {
                // case multiple shipping not allowed: set the shipToAddress on the LineItemCtnr
                aLineItemCtnr.setShipToAddressID(staticAddress.getAddressID());
            }
        }
    }

    protected void copyIntoLineItemCtnr(LineItemCtnr aTarget, LineItemCtnr aSource, LineItemSelection selection,
                                        boolean replicateDependents)
    throws SystemException, CreateException
    {
        // one map of the target's addresses for this copy, removed afterwards
        targetAddressMap.set(new HashMap<String, AddressBO>());
        try
        {
            copyLineItemCtnrHandler.copy(this, aTarget, aSource, selection, replicateDependents, addressBOResolver);
        }
        finally
        {
            targetAddressMap.remove();
        }

        // copyLineItemCtnrHandler runs first; only a source without a purchase locale gets one
        // here, from the current request or else the lead locale.
        if (aSource.getPurchaseLocale() == null)
        {
    		String localeID;
    		Request currentRequest = Request.getCurrent();
    		if (currentRequest != null) 
    		{
    			localeID = currentRequest.getLocale().getLocaleID();
    		} else {
    				localeID = NamingMgr.getManager(LocaleMgr.class).getLeadLocale().getLocaleID();
    		}
            aTarget.setPurchaseLocaleID(localeID);
        }
    }

    protected void copyIntoLineItemCtnr(LineItemCtnr aTarget, LineItemSelection aLineItemSelection,
                                        boolean replicateDependents)
                    throws SystemException, CreateException
    {
        // Computed items of aTarget are indexed by the UUID of the line item they reference. After
        // cloning, each list is re-pointed at the UUID of the corresponding clone. A UUID may
        // collect several computed items.
        Map<String, List<ComputedItem>> computedItems = new HashMap<String, List<ComputedItem>>();

        for(ComputedItem item: aTarget.getComputedItems())
        {
        	if (ComputedProductLineItem.class.isAssignableFrom(item.getClass()))
        	{
        	    if (!computedItems.containsKey(((ComputedProductLineItem) item).getProductLineItemUUID()))
        	    {
        	    	computedItems.put(((ComputedProductLineItem) item).getProductLineItemUUID(), new ArrayList());
        	    }
        	    computedItems.get(((ComputedProductLineItem) item).getProductLineItemUUID()).add(item);
        	}
        	else if (ComputedServiceLineItem.class.isAssignableFrom(item.getClass()))
        	{
        		if (!computedItems.containsKey(((ComputedServiceLineItem) item).getServiceLineItemUUID()))
	            {
        			computedItems.put(((ComputedServiceLineItem) item).getServiceLineItemUUID(), new ArrayList());
	            }
        		computedItems.get(((ComputedServiceLineItem) item).getServiceLineItemUUID()).add(item);
        	}
        }

        // iteration over product line items
        ResettableIterator pliIterator = Iterators.createResettableIterator(aLineItemSelection
                        .createSelectedProductLineItemsIterator());

        boolean dependent_found = false;
        while (pliIterator.hasNext())
        {
            ProductLineItem nextPli = (ProductLineItem)pliIterator.next();
            ProductLineItem clonedPli = null;

            // Dependent items are skipped here because cloneLineItemStructure copies them together
            // with their independent root.
            if (nextPli.getParentLineItemIDNull() == false)
            {
                continue;
            }

            Quantity selected = aLineItemSelection.getQuantity(nextPli);

            // Only items with a positive selected quantity are copied; null, zero or negative
            // selections leave the item out of the target.
            if (selected != null && selected.isPositive())
            {
                clonedPli = (ProductLineItem)cloneLineItemStructure(nextPli, aTarget);
                if(computedItems.containsKey(nextPli.getUUID())) {
                	if (computedItems.get(nextPli.getUUID()) != null)
                	{
                		for(ComputedItem item : computedItems.get(nextPli.getUUID()))
                		{
                			((ComputedProductLineItemImpl) item).setProductLineItemUUID(clonedPli.getUUID());
                		}
                	}
                }
                // set resolution PLI quantity according to selection
                clonedPli.setQuantity(selected);
                clonedPli.setSelectedQuantity(Quantity.getZeroQuantity(selected.getUnit()));
                clonedPli.setPosition(nextPli.getPosition());

                Iterator dependentLItems = getHierarchyLineItems(nextPli).iterator();
                if (dependentLItems.hasNext())
                {
                    ResettableIterator targetPliItr = Iterators.createResettableIterator(
                                    aTarget.createProductLineItemsIterator());
                    // iterate over the dependent line items of cloned pli
                    while (dependentLItems.hasNext())
                    {
                        LineItem dependentLItem = (LineItem)dependentLItems.next();
                        if (dependentLItem instanceof ProductLineItemPO)
                        {
                            // find the equivalent PLI in target
                            targetPliItr.reset();
                            ProductLineItem clonedDependentPLItem = findEquivalentProductLineItem(targetPliItr,
                                                                                                  (ProductLineItem)dependentLItem);
                            clonedDependentPLItem.setPosition(((ProductLineItem)dependentLItem).getPosition());
                            
                            // findOrCreateAddress yields one target address per source address URN
                            // within the thread, so dependents sharing a ship-to address share its
                            // copy.
                            AddressBO sourceDPLIShipToAddressBO = addressBOResolver.resolve(dependentLItem.getShipToAddressURN());
                            if(sourceDPLIShipToAddressBO != null) {
                                AddressBO targetDPLIShipToAddressBO = findOrCreateAddress(sourceDPLIShipToAddressBO, aTarget);
                                if(targetDPLIShipToAddressBO != null) {
                                    clonedDependentPLItem.setShipToAddressURN(targetDPLIShipToAddressBO.getURN());
                                }
                            }
                            if (computedItems.containsKey(dependentLItem.getUUID())) {
                            	if (computedItems.get(dependentLItem.getUUID()) != null)
	                        	{
                                    for(ComputedItem item : computedItems.get(dependentLItem.getUUID()))
                                    {
                                        ((ComputedProductLineItemImpl) item).setProductLineItemUUID(clonedDependentPLItem.getUUID());
                                    }
	                        	}
                            }
                                         
                        }
                        if (dependentLItem instanceof ServiceLineItemPO)
                        {
                            // The cloned service line item is reached through the clone of its
                            // first dependent product line item, taking that clone's parent
                            // service line item. A service line item without dependent product
                            // line items is not touched.
                            Iterator pliItr = ((ServiceLineItem)dependentLItem).createDependentProductLineItemsIterator();
                            if (pliItr.hasNext())
                            {	
                                ProductLineItem pli = (ProductLineItem)pliItr.next();
                                //find cloned PLI in target which was produced from this source pli. 
                                targetPliItr.reset();
                                ProductLineItem clonedPLItem = findEquivalentProductLineItem(targetPliItr, pli);
                                //resolve the cloned corresponding SLI of source SLI.
                                ServiceLineItem clonedDependentSLItem = clonedPLItem.getParentServiceLineItem();
                                AddressBO sourceDSLIShipToAddressBO = addressBOResolver.resolve(dependentLItem.getShipToAddressURN());
                                if(sourceDSLIShipToAddressBO != null) {
                                    AddressBO targetDSLIShipToAddressBO = findOrCreateAddress(sourceDSLIShipToAddressBO, aTarget);
                                    if(targetDSLIShipToAddressBO != null) {
                                        clonedDependentSLItem.setShipToAddressURN(targetDSLIShipToAddressBO.getURN());
                                    }
                                }
                                if (computedItems.containsKey(dependentLItem.getUUID())) {
                                    if (computedItems.get(dependentLItem.getUUID()) != null)
                                    {
                                        for(ComputedItem item : computedItems.get(dependentLItem.getUUID()))
                                        {
                                            ((ComputedServiceLineItemImpl) item).setServiceLineItemUUID(clonedDependentSLItem.getUUID());
                                        }
                                    }
                            	}
                            }
                        }
                    }
                }
            }
        }

        // iteration over service line items
        Iterator sliIterator = aLineItemSelection.createSelectedServiceLineItemsIterator();
        while (sliIterator.hasNext())
        {
            ServiceLineItem nextSli = (ServiceLineItem)sliIterator.next();

            // first we need to exclude the dependent service line items,
            if (nextSli.getParentLineItemIDNull() == false)
            {
                continue;
            }

            ServiceLineItem clonedSli = this.cloneServiceLineItem(nextSli, aTarget);
            if(computedItems.containsKey(nextSli.getUUID())) {
            	if (computedItems.get(nextSli.getUUID()) != null)
            	{
            		for(ComputedItem item : computedItems.get(nextSli.getUUID()))
            		{
            			((ComputedServiceLineItemImpl) item).setServiceLineItemUUID(clonedSli.getUUID());
            		}
            	}
            }
        }
    }
    
    protected Iterator<LineItemCtnr> consolidateLineItemCtnrs(TargetedLineItemSelectionHandler handler)
                    throws SystemException, CreateException
    {
        Vector<LineItemCtnr> results = new Vector<LineItemCtnr>();

        while (handler.hasMoreTargetedSelections())
        {
            TargetedLineItemSelection selection = handler.nextTargetedSelection();

            LineItemCtnr target = selection.getTarget();
            // The target is recorded before copying, so it is in the result even if later steps
            // add nothing to it.
            results.add(target);

            // one map of the target's addresses for this selection, removed afterwards
            targetAddressMap.set(new HashMap<String, AddressBO>());
            try
            {
                copyIntoLineItemCtnr(target, selection, true);
            }
            finally
            {
                targetAddressMap.remove();
            }

            // collect all existing StaticAddresses attached to this (target)
            // LineItemCtnr so we don't get duplicates
            Vector addressIDs = getExistingStaticAddressIDs(target);

            createMissingStaticAddresses(addressIDs, target, selection);
        }

        return Iterators.createIterator(results);
    }

    /**
     * Create one or more StaticAddress object(s) attached to an LineItemCtnr and related to the a certain
     * TargetedLineItemSelection.
     * 
     * A copy is made so as to avoid abruptly changing existing StaticAddress objects. On the other hand
     * this causes duplicates once in a while.
     * 
     * @param aTarget
     *            LineItemCtnr that StaticAddress object(s) get attached to
     * @param aSource
     *            LineItemCtnr to which address containing objects are related
     * @param aLineItemSelection
     *            LineItemSelection dealing with PLI's containing addresses
     */
    protected void createMissingStaticAddresses(LineItemCtnr aTarget, LineItemCtnr aSource,
                                                LineItemSelection aLineItemSelection)
    throws SystemException, CreateException
    {
        // One id list is shared by both passes, so an address referenced by both the source
        // container and a selected item is created only once.
        Vector existingAddressIDs = getExistingStaticAddressIDs(aTarget);

        createMissingStaticAddresses(existingAddressIDs, aTarget, aSource);
        createMissingStaticAddresses(existingAddressIDs, aTarget, aLineItemSelection);
    }

    /**
     * Collects the address ids of all StaticAddress objects attached to the given LineItemCtnr.
     * 
     * @param aTarget
     *            LineItemCtnr
     * @return the address ids
     * @throws SystemException
     */
    protected Vector getExistingStaticAddressIDs(LineItemCtnr aTarget)
    throws SystemException
    {
        Vector vector = new Vector();
        Iterator iterator = aTarget.createStaticAddressesIterator();

        while (iterator.hasNext())
        {
            StaticAddress staticaddress = (StaticAddress)iterator.next();
            // Collects ids in iteration order; duplicate ids are kept as they come.
            vector.addElement(staticaddress.getAddressID());
        }

        return vector;
    }

    /**
     * Creates every address related to source LineItemCtnr as a StaticAddress which is then attached to a target
     * LineItemCtnr.
     * 
     * @param existingAddressIDs
     *            List of addres id's that should be excluded from copying
     * @param aTarget
     *            LineItemCtnr that get one or more StaticAddress objects attached
     * @param aSource
     *            LineItemCtnr from which addresses should be copied
     * @throws SystemException
     */
    protected void createMissingStaticAddresses(Vector existingAddressIDs, LineItemCtnr aTarget, LineItemCtnr aSource)
                    throws SystemException, CreateException
    {
        // Null addresses are skipped; each remaining address is created in the target only if its
        // id is not yet in existingAddressIDs.
        createStaticAddressIfMissing(existingAddressIDs, aSource.getShipFromAddress(), aTarget);
        createStaticAddressIfMissing(existingAddressIDs, aSource.getInvoiceToAddress(), aTarget);
        createStaticAddressIfMissing(existingAddressIDs, aSource.getInstallToAddress(), aTarget);
        createStaticAddressIfMissing(existingAddressIDs, aSource.getServiceToAddress(), aTarget);
    }

    /**
     * Creates StaticAddresses in the target for the addresses referenced by the selected ProductLineItems.
     * 
     * @param existingAddressIDs
     * @param aTarget
     * @param aLineItemSelection
     */
    protected void createMissingStaticAddresses(Vector existingAddressIDs, LineItemCtnr aTarget,
                                                LineItemSelection aLineItemSelection)
                    throws SystemException, CreateException
    {
        Address serviceToAddress = null;
        Iterator sourcePlis = aLineItemSelection.createSelectedProductLineItemsIterator();
    
        while (sourcePlis.hasNext())
        {
            ProductLineItem sourcePli = (ProductLineItem)sourcePlis.next();
    
            createStaticAddressIfMissing(existingAddressIDs, sourcePli.getShipToAddress(), aTarget);
            createStaticAddressIfMissing(existingAddressIDs, sourcePli.getShipFromAddress(), aTarget);
            // ServiceToAddressID is read as a custom string attribute. It is resolved first as a
            // static address and only then as a profile address, and an id that matches neither
            // resolves to null and is skipped.
            String addressID = sourcePli.getString("ServiceToAddressID");
            if (null != addressID && 0 != addressID.trim().length())
            {
                FulfillmentMgr fulfillmentMgr = (FulfillmentMgr)NamingMgr.getInstance().lookupManager(
                                FulfillmentMgr.class.getSimpleName());
                serviceToAddress = fulfillmentMgr.resolveStaticAddressFromID(addressID);
                if (null == serviceToAddress)
                {
                    serviceToAddress = getProfileMgr().resolveAddressFromID(addressID);
                }
                createStaticAddressIfMissing(existingAddressIDs, serviceToAddress, aTarget);
            }
            else
            {
                Logger.debug(OrderProcessMgrImpl.class, "Custom Attribute ServiceToAddress is empty ");
            }
        }
    }

    private void createStaticAddressIfMissing(Vector existingAddressIDs, Address sourceAddress, LineItemCtnr target)
                    throws SystemException, CreateException
    {
        if (sourceAddress == null)
        {
            return;
        }

        String addressID = sourceAddress.getAddressID();

        // The id is recorded before creating, so a later reference to the same address id in the
        // same pass is skipped. This only works because createStaticAddress keeps the original's
        // address id.
        if (!existingAddressIDs.contains(addressID))
        {
            existingAddressIDs.addElement(addressID);
            createStaticAddress(sourceAddress, target);
        }
    }

    /**
     * Copy LineItemGroups from source LineItemCtnr into target LineItemCtnr. Note that in order for these LigGroups to
     * actually get traversed, ligGroups for split domains must be present in the target LineItemCtnr upon invocation of
     * this method.
     * 
     * @param aTarget
     * @param aSource
     * @throws SystemException
     */
    protected void copyIntoLineItemGroupsAndTotals(LineItemCtnr aTarget, LineItemCtnr aSource)
                    throws SystemException
    {
    	boolean totalCopiedFromSourceLig =  false;
        Domain targetDomain = aTarget.getDomain();
    
        Iterator sourceLigs = aSource.createLineItemGroupsIterator();
    
        while (sourceLigs.hasNext())
        {
            LineItemGroup sourceLig = (LineItemGroup)sourceLigs.next();
            Domain sourceLigDomain = sourceLig.getDomain();
            // Totals come from the source group whose domain name equals the target container's
            // domain. If several match, the last one wins. If none matches, the source container's
            // own totals are copied instead.
            if (sourceLigDomain.getDomainName().equals(targetDomain.getDomainName()))
            {
                // copy totals
            	copyIntoTotal(aTarget, sourceLig);
    			totalCopiedFromSourceLig = true;
            }
    
            // copy attributes of lig itself
            LineItemGroup targetLig = aTarget.findInLineItemGroupsByDomain(sourceLigDomain);
            if (targetLig != null)
            {
                copyIntoLineItemGroup(targetLig, sourceLig);
            }
        }
        if (!totalCopiedFromSourceLig) 
		{
			copyIntoTotal(aTarget, aSource);
		}
    }

    /**
     * Find an equivalent PLI in the source using on a linearly scanning iteration
     * 
     * @param anIterator
     * @param aProductLineItem
     * @return the equivalent PLI or null
     * @throws SystemException
     */
    protected ProductLineItem findEquivalentProductLineItem(Iterator anIterator, ProductLineItem aProductLineItem)
                    throws SystemException
    {
        // Linear scan that returns the first item whose OriginID equals the given item's OriginID,
        // or null. The iterator is consumed up to the match, so callers reset it between calls.
        String origin = aProductLineItem.getOriginID();

        ProductLineItem equivalent = null;

        while (anIterator.hasNext())
        {
            ProductLineItem next = (ProductLineItem)anIterator.next();

            if (next.getOriginID().equals(origin))
            {
                equivalent = next;
                break;
            }
        }

        return equivalent;
    }

    @Override
    public StaticAddress createStaticAddress(Address original, LineItemCtnr aLineItemCtnr)
                    throws SystemException, CreateException
    {
        StaticAddress address = null;

        address = this.createStaticAddress(aLineItemCtnr);
        getProfileMgr().copyIntoAddress(address, original);
        
        // Copy name & ID as well, These attributes are not set by copyIntoAddress().
        String name = original.getAddressName();
        if (name != null)
        {
            address.setAddressName(name);
        }

        // The original's id replaces the UUID-based id set by createStaticAddress(LineItemCtnr),
        // but only when non-empty. Deduplication by address id relies on the copy keeping this id.
        String id = original.getAddressID();
        if (id != null && id.length() > 0)
        {
            address.setAddressID(id);
        }

        return address;
    }

    @Override
    public Address getOrCreateStaticAddress(Address address, LineItemCtnr basket)
    {
        Address staticAddress;

        // An address that is already static is returned as is, with no copy made; anything else is
        // copied into a new static address of basket.
        if (address instanceof StaticAddress)
        {
            staticAddress = address;
        }
        else
        {
            staticAddress = this.createStaticAddress(address, basket);
        }

        return staticAddress;
    }

    @Override
    public StaticAddress createStaticAddress(LineItemCtnr aLineItemCtnr) throws SystemException, CreateException
    {
        aLineItemCtnr.createStaticAddressesIterator(); // force read of aLineItemCtnr rather than embedded value

        Domain domain = aLineItemCtnr.getDomain();

        StaticAddressPOFactory addressHome = getStaticAddressHome();
        StaticAddress address = addressHome.create(domain, (LineItemCtnrPO)aLineItemCtnr);
        // use a copy of the uuid as unique, non empty address id
        address.setAddressID(address.getUUID());

        return address;
    }

    @Override
    public StaticAddress resolveStaticAddressFromID(String aUUID) throws SystemException
    {
        StaticAddress instance = null;
        if (aUUID != null && aUUID.trim().length() != 0)
        {
            instance = getStaticAddressHome().getObjectByPrimaryKey(new StaticAddressPOKey(aUUID));
            if (instance == null)
            {
                Logger.debug(OrderProcessMgrImpl.class, "StaticAddress with uuid '" + aUUID + "' not found");
            }
            return instance;                   
        }
        return null;
    }

    @Override
    public void removeStaticAddress(StaticAddress aStaticAddress) throws SystemException, RemoveException
    {
        ((StaticAddressPO)aStaticAddress).remove();
    }

    /**
     * Returns the first static address with the given id, or null; the iterator is consumed up to
     * that point. A null id gives null without reading the iterator.
     */
    protected StaticAddress getStaticAddress(Iterator iterator, String addressID) throws SystemException
    {
        if (addressID == null)
        {
            return null;
        }

        while (iterator.hasNext())
        {
            StaticAddress add = (StaticAddress)iterator.next();

            if (addressID.equals(add.getAddressID()))
            {
                return add;
            }
        }
        return null;
    }

    protected Address getDefaultShipFromAddress(Domain aDomain) throws SystemException
    {
        Address shipFrom = null;

        DomainMgr domainMgr = getDomainMgr();
        Profile profile = domainMgr.getProfile(aDomain);

        if (profile != null)
        {
            AddressBook addressBook = profile.getAddressBook();

            if (addressBook != null)
            {
                shipFrom = addressBook.getDefaultAddress();
            }
        }
        return shipFrom;
    }

    protected Address getDefaultShipToAddress(User aUser) throws SystemException
    {
        Address address = null;

        ProfileMgr profileMgr = getProfileMgr();
        Profile profile = profileMgr.getProfile(aUser);

        if (profile != null)
        {
            AddressBook addressBook = profile.getAddressBook();

            if (addressBook != null)
            {
                address = addressBook.getDefaultAddress();
            }
        }

        return address;
    }

    /**
     * The invoice-to default is the same as the ship-to default: the profile's default address.
     */
    protected Address getDefaultInvoiceToAddress(User aUser) throws SystemException
    {
        return this.getDefaultShipToAddress(aUser);
    }

    /**
     * One more than the highest position in the container; positions below 1 never count. An empty
     * container gives 1, and positions 1, 4 and 2 give 5.
     */
    protected int getNextPosition(LineItemCtnr aLineItemCtnr) throws SystemException
    {
        int nextPosition = 0;
        Iterator iterator = aLineItemCtnr.createProductLineItemsIterator();

        while (iterator.hasNext())
        {
            ProductLineItem it = (ProductLineItem)iterator.next();
            if (nextPosition < it.getPosition())
            {
                nextPosition = it.getPosition();
            }
        }
        return nextPosition + 1;
    }

    /**
     * 
     * @depricated use getBuyerFirstName & getBuyerLastName
     * @param aLineItemCtnr
     * @return
     * @throws SystemException
     */
    @Deprecated
    protected String getBuyerName(LineItemCtnr aLineItemCtnr) throws SystemException
    {
        // Joins first and last name with a single space, uses whichever one is present, and
        // returns null when both are null.
        String buyerName = null;
        String firstName = getBuyerFirstName(aLineItemCtnr);
        String lastName = getBuyerLastName(aLineItemCtnr);
    
        if (firstName != null && lastName != null)
        {
            buyerName = firstName + " " + lastName;
        }
        else if (firstName != null)
        {
            buyerName = firstName;
        }
        else if (lastName != null)
        {
            buyerName = lastName;
        }
    
        return buyerName;
    }

    /**
     * Get the first name of the given line item ctnr owner. Attempt to get it from the profile. If not is not set there
     * in the profile then, look for address's invoice to address.
     * 
     * @param aLineItemCtnr
     * @return
     * @throws SystemException
     */
    protected String getBuyerFirstName(LineItemCtnr aLineItemCtnr) throws SystemException
    {
        // The profile's first name is used only when non-empty; otherwise the invoice-to address
        // supplies it, which may itself be null.
        Profile profile = getProfileMgr().getProfile(aLineItemCtnr.getUser());
        if (profile != null)
        {
            DataSheet dataSheet = profile.getDataSheet();
            if (dataSheet != null && dataSheet.getFirstName() != null && !dataSheet.getFirstName().isEmpty())
            {
                return dataSheet.getFirstName();
            }
        }

        Address invAdd = aLineItemCtnr.getInvoiceToAddress();
        if (invAdd != null)
        {
            return invAdd.getFirstName();
        }
        return null;
    }

    /**
     * Get the last name of the given line item ctnr owner. Attempt to get it from the profile.If not is not set there in
     * the profile then, look for address's invoice to address.
     * 
     * @param aLineItemCtnr
     * @return
     * @throws SystemException
     */
    protected String getBuyerLastName(LineItemCtnr aLineItemCtnr) throws SystemException
    {
        // Same fallback as for the first name: a non-empty profile value first, then the
        // invoice-to address.
        Profile profile = getProfileMgr().getProfile(aLineItemCtnr.getUser());
        if (profile != null)
        {
            DataSheet dataSheet = profile.getDataSheet();
            if (dataSheet != null && dataSheet.getLastName() != null && !dataSheet.getLastName().isEmpty())
            {
                return dataSheet.getLastName();
            }
        }

        Address invAdd = aLineItemCtnr.getInvoiceToAddress();
        if (invAdd != null)
        {
            return invAdd.getLastName();
        }
        return null;
    }

    /**
     * Null when the user has no profile or data sheet.
     */
    protected String getBuyerNo(LineItemCtnr aLineItemCtnr) throws SystemException
    {
        String buyerNo = null;
        ProfileMgr profileMgr = getProfileMgr();
        Profile profile = profileMgr.getProfile(aLineItemCtnr.getUser());
        if (profile != null)
        {
            DataSheet dataSheet = profile.getDataSheet();
            if (dataSheet != null)
            {
                buyerNo = dataSheet.getBusinessPartnerNo();
            }
        }
        return buyerNo;

    }

    /**
     * Create a copy of a LineItem with whole of it's dependent LineItem structure into a target LineItemCtnr..
     * First create the lineitem(ProductLineItem or ServiceLineItem) in the target LineItemCtnr and than iterate
     * through the dependent hierarchy of the source LineItem and clone the same into the target LineItem.
     * 
     * @param source
     *            the LineItem
     * @param aLineItemCtnr
     *            the LineItemCtnr
     * @return A copy of the LineItem in a target LineItemCtnr
     * @throws CreateException 
     */
    @Override
    public LineItem cloneLineItemStructure(LineItem source, LineItemCtnr aLineItemCtnr)
    throws SystemException, CreateException
    {
        // Products are created through createProductLineItem, so they get a fresh position and the
        // source's offer ref. Services are created in the source item's domain. Other kinds, and a
        // null source, give null.
        LineItem targetLineItem = null;
        if(source != null)
        {
            if (source instanceof ProductLineItemPO)
            {
                targetLineItem = createProductLineItem(((ProductLineItem)source).getOfferProductRef(), aLineItemCtnr);
                copyIntoProductLineItem((ProductLineItem)targetLineItem, (ProductLineItem)source);
            }
            if (source instanceof ServiceLineItemPO)
            {
                targetLineItem = createServiceLineItem(aLineItemCtnr, source.getDomain());
                copyIntoServiceLineItem((ServiceLineItem)targetLineItem, (ServiceLineItem)source);
            }
        }
        //clone the dependent LineItems 
        if(targetLineItem != null && source.getDependentLineItemsCount() > 0)
        {
            Iterator lineItemsItr = source.createDependentLineItemsIterator();
            while(lineItemsItr.hasNext())
            {
                LineItem sourcelineItem = (LineItem)lineItemsItr.next();
                // Recursion goes as deep as the dependency hierarchy; each clone is attached to
                // its cloned parent.
                LineItem dependentLineItem = cloneLineItemStructure(sourcelineItem, aLineItemCtnr);
                targetLineItem.addToDependentLineItems(dependentLineItem);
            }
        }

        return targetLineItem;
    }
    
    /**
     * Returns a list of line items which are transitive dependent upon the input line item. This implementation uses
     * Recursion up to a depth as large as the number of hierarchies of dependent line items linked to the parent. 
     *
     * @param source
     *            the LineItem
     */    
    @Override
    public Collection<LineItem> getHierarchyLineItems(LineItem source) throws SystemException
    {    
        // Returns all transitive dependents in depth-first pre-order, without the source itself.
        // If A has B (with child C) and D, the result is [B, C, D]. A null source or one without
        // dependents gives an empty list.
        Collection<LineItem> childLineItems = new ArrayList<LineItem>();
        if(source != null && source.getDependentLineItemsCount() > 0)
        {
            Iterator lineItemsItr = source.createDependentLineItemsIterator();
            while(lineItemsItr.hasNext())
            {
                LineItem lineItem =  (LineItem)lineItemsItr.next();
                childLineItems.add(lineItem);
                Collection<LineItem> lineItemlist = getHierarchyLineItems(lineItem);
                if(!lineItemlist.isEmpty())
                {
                    childLineItems.addAll(lineItemlist);
                }
            }
        }

        return childLineItems;
    }

    @Override
    public void copyProductLineItemAttributes(ProductLineItem aTarget, ProductLineItem aSource) 
                    throws SystemException, CreateException
    {
        copyIntoProductLineItem(aTarget, aSource);
    }

    /**
     * Only the direct dependent product line items get the id. Recursion passes through other
     * dependents, such as service line items, but never descends below a product line item.
     */
    public void setDependentPLIsShipToAddressIDRecursive(LineItem lineItem, String addressID) 
    {
        Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext())
        {
            LineItem item = deps.next();
            if (item instanceof ProductLineItem)
            {
                ((ProductLineItem)item).setShipToAddressID(addressID);
            } else {
                setDependentPLIsShipToAddressIDRecursive(item, addressID);
            }
        }
    }
    
    /**
     * This method sets the shiptoAddressID on the pli (and on dependent ones) 
     * 
     * @param pli The ProductLineItem the shipToAddressID is to be set on. 
     */
    private void setInitialShipToAddress(ProductLineItem pli)
    {
        
        // Picks the first ship-to source that applies, in this order. An id already on the line is
        // kept. With multiple shipping, the id shared by all other lines that have one is used.
        // Without multiple shipping, the container's ship-to id is used. Otherwise the buyer's
        // default ship-to address applies, but only for a logged-in session.
        if (!pli.getShipToAddressIDNull())
        {
            return;
        }
        
        LineItemCtnr ctnr = pli.getLineItemCtnr();
        
        if (multipleShippingConfigProvider.isMultipleShippingAllowed()) {

            String pliShipToAddressID = null;
            Iterator<ProductLineItem> plis = ctnr.createProductLineItemsIterator();
            
            // Other lines with ids X, X and none yield X. Lines with X and Y yield no common id,
            // and defaulting falls through to the buyer's address. In multiple-shipping mode the
            // container's own ship-to id is never consulted.
            while (plis.hasNext())
            {
                // try to evaluate if all other pli's with a shiptoaddressid have the same one
                // if so set this as the default for the pli we are currently handling
                ProductLineItem otherPli = plis.next();
                String otherPliShipToAddressID = otherPli.getShipToAddressIDNull() ? null : otherPli.getShipToAddressID();
                if (otherPli.getUUID().equals(pli.getUUID()) || otherPliShipToAddressID == null)
                {
                    continue;
                }
                
                if (pliShipToAddressID == null)
                {
                    pliShipToAddressID = otherPliShipToAddressID;
                }
                else if (!pliShipToAddressID.equals(otherPliShipToAddressID))
                {
                    // the other pli's in the container have different shiptoaddressids
                    // so we don't use any of it for defaulting on this pli
                    pliShipToAddressID = null;
                    break;
                }
            }
            if (pliShipToAddressID != null)
            {
                pli.setShipToAddressID(pliShipToAddressID); // we use the shiptoaddressid from the other pli's
                setDependentPLIsShipToAddressIDRecursive(pli, pliShipToAddressID);
                return;
            }
        } else {
        
            String ctnrShipToAddressID = ctnr.getShipToAddressID();
        
            if (ctnrShipToAddressID != null && !ctnrShipToAddressID.isEmpty())
            {
                pli.setShipToAddressID(ctnrShipToAddressID);
                setDependentPLIsShipToAddressIDRecursive(pli, ctnrShipToAddressID);
                return;
            }
        }
        
        // no shipTo address found so far, so default with the default ship-to address of the buyer
        Profile buyerProfile = getProfileMgr().getProfile(ctnr.getUser());
        // Without a session manager or a current session there is no way to tell whether the buyer
        // is logged in, so the line is left without a ship-to id.
        SessionMgr sessionMgr = getSessionMgr();
        if (sessionMgr == null)
        {
            return;
        }

        Session session = sessionMgr.getCurrentSession();
        if (session == null)
        {
            return;
        }
        
        Address defaultShipToAddress = null;
        if (buyerProfile != null && session.isLoggedIn())
        {
            defaultShipToAddress = buyerProfile.getAddressBook().getDefaultShipToAddress();
        }
        if (defaultShipToAddress != null)
        {
            pli.setShipToAddressID(defaultShipToAddress.getAddressID());
            setDependentPLIsShipToAddressIDRecursive(pli, defaultShipToAddress.getAddressID());
        }
    }

    /**
     * Returns a null address unchanged. Target addresses are remembered per source URN in the
     * thread-bound map, so the same source address maps to one target address. A new target is
     * created as a static address whose id equals its UUID, and the source data is copied in
     * through the update extension.
     */
    public AddressBO findOrCreateAddress(AddressBO sourceAddress, LineItemCtnr lineItemCtnr)
    {
        if(sourceAddress == null) {
            return null;
        }
        String urn = sourceAddress.getURN();
        if(getTargetAddressMap().containsKey(urn)) {
            return getTargetAddressMap().get(urn);
        } else {
            StaticAddress address = staticAddressPOFactory.create(lineItemCtnr.getDomain(), (LineItemCtnrPO)lineItemCtnr);
            address.setAddressID(address.getUUID());
            AddressBO targetAddress = addressBOResolver.resolve(address.getAddressID());
            AddressBOUpdateExtension<?> extension = targetAddress.getExtension(AddressBOUpdateExtension.class);
            extension.copyDataFromAddress(sourceAddress);
            getTargetAddressMap().put(sourceAddress.getURN(), targetAddress);
            return targetAddress;
        }
    }

    /**
     * The map bound to this thread for the copy into one target (copyIntoLineItemCtnr,
     * consolidateLineItemCtnrs). When none is bound, an empty map is returned, so lookups never
     * find an entry.
     */
    protected Map<String, AddressBO> getTargetAddressMap()
    {
        if(targetAddressMap.get() == null) {
            return Collections.emptyMap();
        }
        return targetAddressMap.get();
    }
}
