/*
 * Lets the migration threads work the same way on either a ProductPO or a DerivedProductPO. Only
 * the object passed to the constructor is set, and every public method branches on
 * isDerivedProduct to reach it. PIDs are read and removed by their full PIDsEnum name, while
 * seller attributes are matched by substring.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Collection;

class ProductFacade
    {
    private ProductPO productPO;
    private DerivedProductPO derivedProductPO;

    ProductFacade(ProductPO productPO)
        {
        this.productPO = productPO;
        }

    ProductFacade(DerivedProductPO derivedProductPO)
        {
        this.derivedProductPO = derivedProductPO;
        }

    public String getManufacturerName()
        {
        if (isDerivedProduct())
            {
            return derivedProductPO.getManufacturerName();
            }
        return productPO.getManufacturerName();
        }

    public String getManufacturerSKU()
        {
        if (isDerivedProduct())
            {
            return derivedProductPO.getManufacturerSKU();
            }
        return productPO.getManufacturerSKU();
        }

    /**
     * On a derived product the attribute is fetched with a null second argument, and an absent
     * attribute gives null. On a product the string is read directly by name.
     */
    public String getPIDAttribute(PIDsEnum pid)
        {
        if (isDerivedProduct())
            {
            AttributeValue attr = derivedProductPO.getAttributeValue(pid.getFullAttributeName(), null);
            if (attr != null)
                {
                return attr.getStringValue();
                }
            return null;
            }
        return productPO.getString(pid.getFullAttributeName());
        }

    public void removePIDAttribute(PIDsEnum pid)
        {
        if (isDerivedProduct())
            {
            derivedProductPO.removeAttribute(pid.getFullAttributeName());
            }
        else
            {
            productPO.removeAttribute(pid.getFullAttributeName());
            }
        }

    /**
     * Stores the value as an attribute named SupplierName on whichever object is wrapped; the
     * caller removes the supplier PID afterwards.
     */
    public void setSupplierName(String value)
        {
        if (isDerivedProduct())
            {
            derivedProductPO.putAttributeValue("SupplierName", 3, value, null);
            }
        else
            {
            productPO.putString("SupplierName", value);
            }
        }

    public void setSupplierSKU(String value)
        {
        if (isDerivedProduct())
            {
            derivedProductPO.putAttributeValue("SupplierSKU", 3, value, null);
            }
        else
            {
            productPO.putString("SupplierSKU", value);
            }
        }

    /**
     * Returns the wrapped object's collection as is; processProductSeller iterates it while
     * removing attributes from the same object.
     */
    public Collection<AttributeValue> getCustomAttributes()
        {
        if (isDerivedProduct())
            {
            return derivedProductPO.getAttributeValues();
            }
        return productPO.getAttributeValues();
        }

    /**
     * Matches with contains, so the seller owner prefix may sit anywhere in the name; a null name
     * does nothing.
     */
    public void removeSeller(String attributeName)
        {
        if (attributeName != null && attributeName.contains(PIDsEnum.SELLER_NAME_PREFIX.getFullAttributeName()))
            {
            if (isDerivedProduct())
                {
                derivedProductPO.removeAttribute(attributeName);
                }
            else
                {
                productPO.removeAttribute(attributeName);
                }
            }
        }

    public void removeSellerSKU(String attributeName)
        {
        if (attributeName != null && attributeName.contains(PIDsEnum.SELLER_SKU_PREFIX.getFullAttributeName()))
            {
            if (isDerivedProduct())
                {
                derivedProductPO.removeAttribute(attributeName);
                }
            else
                {
                productPO.removeAttribute(attributeName);
                }
            }
        }

    /**
     * A non-null derived object means the DerivedProductPO constructor was used; otherwise calls
     * go to productPO.
     */
    private boolean isDerivedProduct()
        {
        return derivedProductPO != null;
        }
    }
