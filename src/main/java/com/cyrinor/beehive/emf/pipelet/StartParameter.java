package com.cyrinor.beehive.emf.pipelet;

import com.cyrinor.beehive.emf.core.Parameter;

/**
 * A parameter that a start node, an extension point or an in connector takes.
 */
public interface StartParameter extends Parameter
{

} // StartParameter
