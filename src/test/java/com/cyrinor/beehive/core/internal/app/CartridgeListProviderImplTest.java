package com.cyrinor.beehive.core.internal.app;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Sub providers of a cartridge list provider: one that would close a loop is refused when it is
 * added, so that reading the list cannot recurse without end.
 */
class CartridgeListProviderImplTest
{
    @Test
    void aSubProviderThatClosesALoopIsRefused()
    {
        CartridgeListProviderImpl app = new CartridgeListProviderImpl();
        CartridgeListProviderImpl base = new CartridgeListProviderImpl();
        CartridgeListProviderImpl core = new CartridgeListProviderImpl();
        app.addSubProvider(base);
        base.addSubProvider(core);

        assertThrows(IllegalArgumentException.class, () -> core.addSubProvider(app));
    }
}
