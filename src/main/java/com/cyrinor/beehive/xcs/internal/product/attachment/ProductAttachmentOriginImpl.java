/*
 * Decides whether an attachment of a derived product is inherited from its base product, and
 * whether it differs from the base. An attachment key is expanded into three localized attributes
 * by appending "Name", "Description" and "Value". isDerived is true when the base product has a
 * value for any of the three in the given locale. isChanged first requires isDerived, then
 * compares each attribute of the base and the derived product.
 */
package com.cyrinor.beehive.xcs.internal.product.attachment;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.attachment.ProductAttachmentOrigin;

public class ProductAttachmentOriginImpl implements ProductAttachmentOrigin {

    private static final String[] suffixes = {"Name", "Description", "Value"};

    @Override
    public boolean isDerived(Product derivedProduct, String additionalContentKey, LocaleInformation locale) {
        boolean derivedAttachment = false;
        // A product that is not derived always yields false, and its base product is never
        // fetched.
        if (derivedProduct.isDerivedProduct()) {
            Product baseProduct = derivedProduct.getBaseProduct();
            for (int i=0; i<suffixes.length; ++i) {
                // For the key "manual" this checks manualName, then manualDescription, then
                // manualValue, stopping at the first non-null base value.
                String atr = getAttributeName(additionalContentKey, suffixes[i]);
                String basePropertyValue = baseProduct.getLocalizedString(atr, locale);
                if (basePropertyValue != null) {
                    derivedAttachment = true;
                    break;
                }
            }
        }
        return derivedAttachment;
    }

    @Override
    public boolean isChanged(Product derivedProduct, String additionalContentKey, LocaleInformation locale) {
        boolean derivedAttachmentChanged = false;
        if (isDerived(derivedProduct, additionalContentKey, locale)) {
            Product baseProduct = derivedProduct.getBaseProduct();
            for (int i=0; i<suffixes.length; ++i) {
                String atr = getAttributeName(additionalContentKey, suffixes[i]);
                String basePropertyValue = baseProduct.getLocalizedString(atr, locale);
                String derivedPropertyValue = derivedProduct.getLocalizedString(atr, locale);
                // Counts as a change when the base value is non-null but differs from the derived
                // value (including a null derived value), or when the base value is null and the
                // derived value is not. Two null values count as unchanged.
                if ((basePropertyValue != null && !basePropertyValue.equals(derivedPropertyValue))
                    || (basePropertyValue == null && derivedPropertyValue != null)) {
                    derivedAttachmentChanged = true;
                    break;
                }
            }
        }
        return derivedAttachmentChanged;
    }

    private String getAttributeName(String additionalContentKey, String additionalContentAttributeSuffix)
    {
        return additionalContentKey + additionalContentAttributeSuffix;
    }
}
