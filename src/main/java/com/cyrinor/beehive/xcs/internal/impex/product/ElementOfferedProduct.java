/*
 * Subtype of ProductRelationEndPoint with no members of its own, used as ElementOffer's offered
 * product.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

public class ElementOfferedProduct extends ProductRelationEndPoint
{
}
