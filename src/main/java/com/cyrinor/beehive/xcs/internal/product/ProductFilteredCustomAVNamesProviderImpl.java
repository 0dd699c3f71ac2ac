/*
 * Hands out a fixed, read-only collection of nine basic product attribute names. It is built once
 * in the static initializer and the same instance is returned to every caller, so callers see
 * identical names and cannot change them.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.xcs.capi.product.ProductFilteredCustomAVNamesProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Provides the names of the basic product attributes used to filter custom attributes.
 * 
 */
public class ProductFilteredCustomAVNamesProviderImpl implements ProductFilteredCustomAVNamesProvider {
	
	private static final Collection<String> basicAttributeNames;
	
	static {
		List<String> basicAttributeNamesList = new ArrayList<String>();
		basicAttributeNamesList.add("name");
		basicAttributeNamesList.add("SKU");
		basicAttributeNamesList.add("longDescription");
		basicAttributeNamesList.add("shortDescription");
		basicAttributeNamesList.add("manufacturerName");
		basicAttributeNamesList.add("manufacturerSKU");
		basicAttributeNamesList.add("orderRequiredAttributes");
		basicAttributeNamesList.add("SupplierName");
		basicAttributeNamesList.add("SupplierSKU");
		// Wrapping the list makes the shared collection read-only, so a caller's add or remove
		// throws UnsupportedOperationException instead of changing the names for everyone.
		basicAttributeNames = Collections.unmodifiableCollection(basicAttributeNamesList);
	}

	@Override
	public Collection<String> getFilteredCustomAttributeNames() {
		return basicAttributeNames;
	}
}
