package com.cyrinor.beehive.core.internal.localization.sheets;

import com.cyrinor.beehive.core.internal.localization.sheets.resource.CartridgeLocDescriptionPropertyFileResourceProvider;

import java.util.List;

/**
 * This class provides the cartridge dependent implementation to access the property files for the field descriptions. This class is used to
 * get cartridge specific field descriptions.
 */
public class CartridgeLocDescriptionSheetImpl extends CartridgeLocSheetImpl
{
    public CartridgeLocDescriptionSheetImpl(List<String> cartridgeNames)
    {
        // Reuses the cartridge folder scan of the parent; only the resource provider decides which
        // property files are read.
        super(new CartridgeLocDescriptionPropertyFileResourceProvider(),  cartridgeNames);
    }
}
