package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * Extracts Manufacturers / -aliases values from the ProductSet
 * definitions.
 * 
 * 
 */
public class ProductSelectionRule
{
    private ProductSet productSet;

    public ProductSelectionRule( final ProductSet ps )
    {
        this.productSet = ps;
    }

    /**
     * @return Collects and returns all manufacturers stored in the ProductSelectionRule attributes.
     *
     * @see #getAssignedManufacturerAliases()
     */
    public Collection<String> getAssignedManufacturers()
    {
        return getCollection( "AssignedManufacturers" );
    }

    /**
     * @return Collects and returns all manufacturer aliases stored in the ProductSelectionRule attributes.
     *
     * @see #getAssignedManufacturers()
     */
    public Collection<String> getAssignedManufacturerAliases()
    {
        return getCollection( "AssignedManufacturerAliases" );
    }

    /**
     * @param attributeName
     *
     * @return Collects and returns values stored in the ProductSelectionRule attributes of a given attributeName.
     *
     * @see #getAssignedManufacturerAliases()
     * @see #getAssignedManufacturers()
     */
    private Collection<String> getCollection( final String attributeName )
    {
        // A missing attribute yields null and is handled below.
        final AttributeValue av = this.productSet.getAttributeValue( attributeName );

        if ( av != null )
        {
            final String value = av.getTextValue();

            // The text is tab-separated, so "A\tB" gives [A, B]. String.split drops trailing empty
            // entries. The list from Arrays.asList is fixed-size, so add and remove fail.
            if ( value != null ) { return Arrays.asList( value.split( "\t" ) ); }
        }

        // A missing attribute or null text gives the shared unmodifiable empty collection, so
        // callers must not add to it.
        return CollectionUtils.EMPTY_COLLECTION;
    }
}
