package com.cyrinor.beehive.core.internal.user.impex;

/**
 * This interface specifies the custom addtional XML document structure for the exported address information.
 */
public interface DTDBasicAddress extends DTDAddress
{

    /**
     * Address role elements; this interface also inherits every element name from DTDAddress.
     */
    String ELEMENT_SHIP_FROM_ADDRESS = "ship-from-address";
    String ELEMENT_SHIP_TO_ADDRESS = "ship-to-address";
    String ELEMENT_INVOICE_TO_ADDRESS = "invoice-to-address";
    String ELEMENT_SERVICE_TO_ADDRESS = "service-to-address";
    String ELEMENT_INSTALL_TO_ADDRESS = "install-to-address";
    String ELEMENT_STORE_ADDRESS = "store-address";
    String ELEMENT_DEFAULT_ADDRESS = "default-address";

}
