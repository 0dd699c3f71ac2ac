/*
 * Accepts only AttributeValue objects whose name is outside a fixed exclusion set, so the
 * custom-attribute iterator of VariationTypePO skips displayName and enumerationValues entries.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashSet;
import java.util.Set;

class VariationTypeCustomAttributesFilterCondition extends FilterCondition {

	private final static Set filteredAttributes = new HashSet();
	
	static {
		filteredAttributes.add("displayName");
		filteredAttributes.add("enumerationValues");
	}

	public boolean isValid(Object o) {
		if (o instanceof AttributeValue) {
			try {
				if (filteredAttributes.contains(((AttributeValue)o).getName())) {
					return false;
				}
				return true;
			}
			catch (Exception e) {
				// A failure while reading the name rejects that element rather than propagating
				// out of the filter.
				return false;
			}
		}
		else {
			return false;
		}
	}

}
