package com.cyrinor.beehive.xcs.internal.impex.product;

/**
 * SKEL
 */
public abstract class ElementValidatorProductRelation
{
}
