/*
 * Maps each PID kind to the attribute name that stores it. The two seller entries are prefixes,
 * matched by substring in ProductFacade.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

enum PIDsEnum
    {
    MANUFACTURER_NAME("PID_OWNER_ManufacturerID@global"),
    MANUFACTURER_SKU("PID_VALUE_ManufacturerID@global"),
    SUPPLIER_NAME("PID_OWNER_SupplierID@global"),
    SUPPLIER_SKU("PID_VALUE_SupplierID@global"),
    SELLER_NAME_PREFIX("PID_OWNER_SellerID@"),
    SELLER_SKU_PREFIX("PID_VALUE_SellerID@");

    private final String attribName;

    PIDsEnum(String attribName)
        {
        this.attribName = attribName;
        }

    public String getFullAttributeName()
        {
        return attribName;
        }
    }
