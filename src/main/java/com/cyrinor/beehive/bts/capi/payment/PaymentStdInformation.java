package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

/**
 * Property group for the standard payment information.
 * 
 * @deprecated
 */
@Deprecated
@PropertyGroup
public interface PaymentStdInformation {
}
