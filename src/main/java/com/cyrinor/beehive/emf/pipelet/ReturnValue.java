package com.cyrinor.beehive.emf.pipelet;

import com.cyrinor.beehive.emf.core.Parameter;

/**
 * A value that an end node or an out connector returns.
 */
public interface ReturnValue extends Parameter
{

} // ReturnValue
