package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.localization.LocalizationSheetFactory;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.internal.localization.sheets.CartridgeLocDescriptionSheetImpl;
import com.cyrinor.beehive.core.internal.localization.sheets.CartridgeLocSheetImpl;

/**
 * Extends the cartridge localization factory and create the CartridgeLocDescriptionSheetImpl.
 *
 * @see com.cyrinor.beehive.core.internal.localization.sheets.CartridgeLocDescriptionSheetImpl
 */
public class CartridgeLocDescriptionSheetFactoryImpl extends CartridgeLocSheetFactoryImpl
{
    /**
     * Constructor to store the next factory in chain of factories
     * @param factory   reference to the next sheet factoy.
     */
    public CartridgeLocDescriptionSheetFactoryImpl(LocalizationSheetFactory factory)
    {
        // The parent constructor reads the check-content setting and injects the FileEngine, so
        // both are ready before any sheet is created.
        super(factory);
    }

    /**
     * Instantiate an implementation of <code>LocalizationSheet</code> for the cartridge description.
     * @param context a <code>LocalizationContext</code>
     * @return an instance of <code>CartridgeLocDescriptionSheetImpl</code>
     * @see com.cyrinor.beehive.core.internal.localization.sheets.CartridgeLocDescriptionSheetImpl
     */
    @Override
    protected CartridgeLocSheetImpl createCartridgeSheet(final LocalizationContext context)
    {
        // Only the cartridge names reach the sheet, but the inherited cache key still includes the
        // locale. So there is one description sheet per locale and cartridge list.
        return new CartridgeLocDescriptionSheetImpl(context.getCartridgeNames());
    }
}
