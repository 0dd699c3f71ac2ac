package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractTypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import javax.inject.Inject;

/**
 * Represents the assignment of typed Products to a Category.
 */
public class TypedProductCategoryAssignmentPO extends AbstractTypedProductCategoryAssignmentPO {


	/**
	 * Construct with the ORMObjectFactory and TypedProductCategoryAssignmentPOKey objects.
	 * @param factory the passed ORMObjectFactory
	 * @param key the passed TypedProductCategoryAssignmentPOKey object
	 */    
	public TypedProductCategoryAssignmentPO(ORMObjectFactory factory, TypedProductCategoryAssignmentPOKey key) {
		super(factory, key);
	}

	/**
	 * getFactoryName method used to return a value.
	 * @return the returned String value
	 */
	@Override
	public String getFactoryName() {
		// For a plain instance this equals TypedProductCategoryAssignmentPOFactory.FACTORY_NAME; a
		// subclass would report its own class name instead.
		return this.getClass().getName();
	}

	/**
	 * Load values
	 * @deprecated this method is not needed anymore, use the {@link #refresh()} method instead. 
	 */ 
	@Override
	@Deprecated
	public void load() {
		this.refresh();
    }


	/**
	 * Update values
	 */ 
	@Override
    public void onChange() {
        super.onChange();
    }

	/**
	 * Get the related CatalogCategory.
	 * @return the CatalogCategory
	 */
	@Override
	public CatalogCategory getCatalogCategory() {
		return this.getCatalogCategoryPO();
	}
	
	/**
	 * Get the related Product 
	 * @return the Product
	 */
	@Override
	public Product getProduct() {
		// The product is resolved again on every call from the stored product ID and domain ID;
		// nothing is cached here.
		return getProductMgr().resolveProductFromID(this.getProductID(), this.getDomainID());
	}
    
	@Inject
	private ProductMgr productMgr;
	/**
	 * Uses the injected ProductMgr when injection has run. Otherwise it looks the manager up by
	 * name once and keeps it in the field.
	 */
	private ProductMgr getProductMgr() {
		if (this.productMgr == null) {
			this.productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
		}
		return this.productMgr;
	}

}
