/*
 * Decides whether a change to a whole class of products should clear caches, and if so answers
 * with one class-level key for Product. Both checks accept the class itself or a supertype of
 * ProductPO or DerivedProductPO.
 */
package com.cyrinor.beehive.xcs.capi.cache;

import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKeyProvider;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * <a name="ProductClassCacheClearKeyProvider"></a>
 * This keyprovider is responsible for delivering the right 
 * cache clear key in case of product changes.
 */
public class ProductClassCacheClearKeyProvider extends ClassCacheClearKeyProvider
{
	public boolean canProvideCacheClearKey(Object objectType)
	{
		if (objectType instanceof ClassCacheClearKey) 
		{
			// isAssignableFrom runs from the identified class toward the PO classes, so ProductPO
			// itself or any of its supertypes such as Object matches, while a subclass of
			// ProductPO does not.
			Class<?> aClass = ((ClassCacheClearKey)objectType).getIdentifiedClass();
			return aClass.isAssignableFrom(ProductPO.class) || aClass.isAssignableFrom(DerivedProductPO.class);
		}
		if (objectType instanceof Class) 
		{
			Class<?> aClass = (Class<?>)objectType;
			return aClass.isAssignableFrom(ProductPO.class) || aClass.isAssignableFrom(DerivedProductPO.class);
		}
		return false;
	}

	@Override
	public ClassCacheClearKey provideCacheClearKey(Object objectType)
	{
		// The argument is ignored, so every accepted input maps to the same key for Product.
		return new ClassCacheClearKey(Product.class);
	}
}
