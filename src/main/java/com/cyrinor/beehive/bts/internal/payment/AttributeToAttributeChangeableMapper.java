/*
 * Converts a named value into the matching typed AttributeChangeable by testing the value's exact
 * runtime class against nine supported types in turn. Money and Quantity values are wrapped in
 * their delegate types before being stored. Any other type logs a warning and yields null instead
 * of an attribute.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.api.data.common.v1.changeable.AttributeChangeable;
import com.cyrinor.api.data.common.v1.changeable.BooleanAttribute;
import com.cyrinor.api.data.common.v1.changeable.DateAttribute;
import com.cyrinor.api.data.common.v1.changeable.DecimalAttribute;
import com.cyrinor.api.data.common.v1.changeable.DoubleAttribute;
import com.cyrinor.api.data.common.v1.changeable.IntegerAttribute;
import com.cyrinor.api.data.common.v1.changeable.LongAttribute;
import com.cyrinor.api.data.common.v1.changeable.MoneyAttribute;
import com.cyrinor.api.data.common.v1.changeable.QuantityAttribute;
import com.cyrinor.api.data.common.v1.changeable.StringAttribute;
import com.cyrinor.beehive.bts.internal.payment.delegate.MoneyDelegate;
import com.cyrinor.beehive.bts.internal.payment.delegate.QuantityDelegate;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;

/**
* Mapping methods for attribute values to {@link AttributeChangeable}.
*/
public class AttributeToAttributeChangeableMapper
{
	/**
	* Resolve an attribute name and value to an {@link AttributeChangeable} object.
	* @param name name of the attribute.
	* @param value value of the attribute.
	* @return mapped attribute
	*/
	public static AttributeChangeable resolve(String name, Object value)
	{
		// The check uses exact class equality rather than instanceof, so a subclass of a listed
		// type falls through to the unsupported branch. A null value throws NullPointerException
		// here, since getClass is called on it.
		if (String.class.equals(value.getClass()))
		{
			return new StringAttribute(name, (String) value);
		}
		else if (Boolean.class.equals(value.getClass()))
		{
			return new BooleanAttribute(name, (Boolean) value);
		}
		else if (Integer.class.equals(value.getClass()))
		{
			return new IntegerAttribute(name, (Integer) value);
		}
		else if (Double.class.equals(value.getClass()))
		{
			return new DoubleAttribute(name, (Double) value);
		}
		else if (Long.class.equals(value.getClass()))
		{
			return new LongAttribute(name, (Long) value);
		}
		else if (BigDecimal.class.equals(value.getClass()))
		{
			return new DecimalAttribute(name, (BigDecimal) value);
		}
		else if (Date.class.equals(value.getClass()))
		{
			return new DateAttribute(name, (Date) value);
		}
		else if (Money.class.equals(value.getClass()))
		{
			// Money is not stored as-is but wrapped in a MoneyDelegate, as Quantity is below.
			return new MoneyAttribute(name, new MoneyDelegate((Money) value));
		}
		else if (Quantity.class.equals(value.getClass()))
		{
			return new QuantityAttribute(name, new QuantityDelegate((Quantity) value));
		}
		else
		{
			// The warning names the parameter but not the rejected type.
			Logger.warn(AttributeToAttributeChangeableMapper.class,
					"Parameter '{}' could not be mapped because the type is not supported.",
					new Object[]{name});
			// Callers receive null for unsupported types and must check for it before using the
			// result.
			return null;
		}
	}
}
