package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all objects specified in a <ProductRelations> element of the input XML file 
 */
public class ElementProductRelation extends Element
{
	private List<ElementBundledProduct> bundledProducts;

	private List<ElementProductLink> productLinks;

	private ProductVariationModel variationModel;

	private ElementProductRelationVariation variationElement;
	
	private List<Element> productRelationExtensionElements;

	/**
	 * Set by every add and set method for bundled products, links, extensions and the variation
	 * model. Changes made directly through the returned lists do not set it.
	 */
	private boolean hasRelations;

	private ProductRelationSourcePoint sourcePoint;

    private boolean typeCodeDefinedBySource;
    private boolean typeCodeDefinedBySourceForBundledProducts;

    /**
     * Can throw SystemException because the ElementProductRelationVariation constructor declares
     * it.
     */
    public ElementProductRelation() throws SystemException
	{
        super();
		bundledProducts = new ArrayList<ElementBundledProduct>(30);
		productLinks = new ArrayList<ElementProductLink>(20);
		productRelationExtensionElements = new ArrayList<Element>(20);
		variationElement = new ElementProductRelationVariation();
        sourcePoint = new ProductRelationSourcePoint();
	}

    /**
     * Free the MC and, if necessary, also all its values from the memory.
     */
    @Override
    public void clear()
    {
		super.clear();
    	// Cleared in place rather than replaced, because links added earlier hold a reference to
    	// this same source point object.
    	sourcePoint.clear();
    	variationElement.clear();
    	// The lists and the variation model are reset only when an add or set method ran since the
    	// last clear.
    	if (hasRelations)
    	{
            bundledProducts.clear();
            productLinks.clear();
            productRelationExtensionElements.clear();
            variationModel = null;
            hasRelations = false;
		}
        typeCodeDefinedBySource = false;
        typeCodeDefinedBySourceForBundledProducts = false;
    }

	/**
     * Returns the list of productRelationExtensionElements.
     * @return java.util.List < Element >
     */
    public List< Element > getProductRelationExtensionElements()
    {
        return productRelationExtensionElements;
    }

    /**
     * Add a ProductRelationExtension element
     * @param productRelationExtensionElement the element
     */
    public void addProductRelationExtensionElement(Element productRelationExtensionElement)
    {
        productRelationExtensionElements.add(productRelationExtensionElement);
        hasRelations = true;
    }

    /**
     * Obtain the variations element.
     * @return ElementProductRelationVariation the variations element.
     */
    public ElementProductRelationVariation getVariationElement()
    {
    	return variationElement;
    }

    /**
     * Return the source point of this product relation
     * 
     * @return the source point
     */
    public ProductRelationSourcePoint getSourcePoint()
    {
        return sourcePoint;
    }

    /**
     * Adds a bundled product link
     * @param bundled the bundled product link
     */
    public void addBundledProduct(ElementBundledProduct bundled)
    {
    	hasRelations = true;
    	bundledProducts.add(bundled);
    }

    /**
     * Returns the list of bundled products
     * @return a java.util.List containing ElementBundledProduct objects
     */
    public List<ElementBundledProduct> getBundledProducts()
    {
    	return bundledProducts;
    }

    /**
     * Adds a product link
     * @param link the product link
     */
    public void addProductLink(ElementProductLink link)
    {
    	hasRelations = true;
        // All links of this relation share one source point object.
        // ElementProductLink.getProductLinkPO reads the related product from it.
        link.setProductRelationSourcePoint(sourcePoint);
    	productLinks.add(link);
    }

    /**
     * Returns the list of product links
     * @return a java.util.List containing ElementProductLink objects
     */
    public List<ElementProductLink> getProductLinks()
    {
    	return productLinks;
    }

    /**
     * Set the variation model.
     * @param model the variation model
     */
    public void setVariationModel(ProductVariationModel model)
    {
    	hasRelations = true;
    	this.variationModel = model;
    }

    /**
     * Return the variation model.
     * @return the variation model
     */
    public ProductVariationModel getVariationModel()
    {
    	return variationModel;
    }

    /**
     * Returns true if there are any relations at all defined
     * for this product.
     * @return boolean true if there are any relations
     */
    public boolean hasRelations()
    {
    	return hasRelations;
    }

    /**
     * Sets whether the type code is defined by the source.
     * @param typeCodeDefinedBySource the flag
     */
    protected void setTypeCodeDefinedBySource(boolean typeCodeDefinedBySource)
    {
        this.typeCodeDefinedBySource = typeCodeDefinedBySource;
    }

    /**
     * Returns whether the type code is defined by the source.
     * @return boolean
     */
    protected boolean isTypeCodeDefinedBySource()
    {
        return typeCodeDefinedBySource;
    }

    /**
     * Sets whether the type code of bundled products is defined by the source.
     * @param typeCodeDefinedBySourceForBundledProducts the flag
     */
    protected void setTypeCodeDefinedBySourceForBundledProducts(boolean typeCodeDefinedBySourceForBundledProducts)
    {
        this.typeCodeDefinedBySourceForBundledProducts = typeCodeDefinedBySourceForBundledProducts;
    }

    /**
     * Returns whether the type code of bundled products is defined by the source.
     * @return boolean
     */
    protected boolean isTypeCodeDefinedBySourceForBundledProducts()
    {
        return typeCodeDefinedBySourceForBundledProducts;
    }

}
