/*
 * Keeps a variation model plus pools of variation attribute and variation product elements that
 * are handed out one by one while parsing. clear empties every pooled element and rewinds both
 * indexes, so the same objects are handed out again afterwards.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Element;

import java.util.ArrayList;
import java.util.List;

public class ElementProductRelationVariation extends Element
{
	/**
	 * Past these caps the next methods return fresh elements that are never pooled or cleared
	 * here.
	 */
	private static final int MAX_VARIATIONS = 50;

	private static final int MAX_ATTRIBUTES = 10;
	
	private ProductVariationModel variationModel;
	
	private List variationAttributes;
	
	private int idxVariationAttribute;
	
	private List variationProducts;
	
	private int idxVariationProduct;

	public ElementProductRelationVariation()
		throws SystemException
	{
		super();
		variationModel = new ProductVariationModel();
		variationAttributes = new ArrayList(5);
		// Five attributes and eight products exist up front; each pool grows by one element at a
		// time up to its cap.
		for (int i = 0; i < 5; i++)
		{
			variationAttributes.add(new ElementVariableVariationAttribute());
		}
		idxVariationAttribute = 0;
		variationProducts = new ArrayList(8);
		for (int i = 0; i < 8; i++)
		{
			variationProducts.add(new ElementProductVariation());
		}
		idxVariationProduct = 0;
	}
	
	public ProductVariationModel getVariationModel()
	{
		return variationModel;
	}
	
	@Override
	public void clear()
	{
		variationModel.clear();
		// An index of 0 means nothing was handed out since the last clear, so the loop is skipped.
		if (idxVariationAttribute > 0)
		{
			int l = variationAttributes.size();
			for (int i = 0; i < l; i++)
			{
				ElementVariableVariationAttribute elm = (ElementVariableVariationAttribute) variationAttributes.get(i);
				elm.clear();
			}
			idxVariationAttribute = 0;
		}
		if (idxVariationProduct > 0)
		{
			int l = variationProducts.size();
			for (int i = 0; i < l; i++)
			{
				ElementProductVariation elm = (ElementProductVariation) variationProducts.get(i);
				elm.clear();
			}
			idxVariationProduct = 0;
		}
	}
	
	public ElementVariableVariationAttribute nextVariationAttribute()
	{
		if (idxVariationAttribute < MAX_ATTRIBUTES)
		{
			// The sixth call after clear finds index 5 equal to size 5, adds an element and
			// returns it, leaving index 6.
			if (idxVariationAttribute == variationAttributes.size())
			{
				variationAttributes.add(new ElementVariableVariationAttribute());
			}
			return (ElementVariableVariationAttribute) variationAttributes.get(idxVariationAttribute++);
		}
		else
		{
			// From the eleventh call after clear the index stays at 10, so each call gets a new
			// unpooled element.
			return new ElementVariableVariationAttribute();
		}
	}
	
	public ElementProductVariation nextVariationProduct()
	{
		if (idxVariationProduct < MAX_VARIATIONS)
		{
			if (idxVariationProduct == variationProducts.size())
			{
				variationProducts.add(new ElementProductVariation());
			}
			return (ElementProductVariation) variationProducts.get(idxVariationProduct++);
		}
		else
		{
			return new ElementProductVariation();
		}
	}
}
