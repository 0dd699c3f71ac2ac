/*
 * Supplies the registration context IDs as the cartridge names from the injected CartridgeMgr, in
 * reverse order.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The {@code PipelineNodeContextImpl} class is responsible for providing all
 * configured cartridges.
 */
public class PipelineNodeContextImpl implements PipelineNodeContext
{
    @Inject
    private CartridgeMgr cartridgeMgr;

    @Override
    public List<String> getPipelineNodeSetRegistrationContextIDs()
    {
        List<String> result = new ArrayList<>(cartridgeMgr.getCartridgeNames());
        // Reversing a copy leaves CartridgeMgr's list untouched; for example, names [a, b, c] give
        // [c, b, a].
        Collections.reverse(result);
        return result;
    }

    @Override
    public String toString()
    {
        return "PipelineNodeContextImpl[AllCartridges]";
    }
}
