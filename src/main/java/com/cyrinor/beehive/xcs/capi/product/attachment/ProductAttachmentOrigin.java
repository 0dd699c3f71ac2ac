package com.cyrinor.beehive.xcs.capi.product.attachment;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * The ProductAttachmentOrigin is used to determine the origin of product attachment items.
 */
public interface ProductAttachmentOrigin
{
    /**
     * Get flag indicating if the contents of the given product attachment and attribute are derived from a product type
     * attribute definition.
     * 
     * @param inProduct
     *            the product for which attachment changes should be checked
     * @param inAttachmentUID
     *            the UID of the attachment to be checked
     * @param inLocale
     *            the localization information for which attachment changes should be checked
     * @return flag indicating if the attachment contents are derived
     */
    boolean isDerived(Product inProduct, String inAttachmentUID, LocaleInformation inLocale);

    /**
     * Get flag indicating if the contents of the given product attachment and attribute have changed since it has last
     * been copied from a product type attribute definition.
     * 
     * @param inProduct
     *            the product for which attachment changes should be checked
     * @param inAttachmentUID
     *            the UID of the attachment to be checked
     * @param inLocale
     *            the localization information for which attachment changes should be checked
     * @return flag indicating if the source attachment contents for the target have been changed
     */
    boolean isChanged(Product inProduct, String inAttachmentUID, LocaleInformation inLocale);
}
