/*
 * Declares a single lookup returning pipelet class names as a list of strings.
 */
package com.cyrinor.beehive.core.capi.pipeline;

import java.util.List;

public interface PipeletFinder
{
    public List<String> getPipeletClassNames();

}
