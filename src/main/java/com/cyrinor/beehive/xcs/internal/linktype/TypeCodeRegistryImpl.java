/*
 * Gives each link type name a number within its group and finds the definition by either one. The
 * constructor fills two hash maps once through register, and the two lookups only read them. As a
 * result, one Definition object per registered name is shared by both maps.
 */
package com.cyrinor.beehive.xcs.internal.linktype;

import java.util.HashMap;
import java.util.Map;

import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLinkConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductLinkConstants;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeRegistry;

/**
 * The type codes of the links: the product link types (ProductLinkConstants) in the group
 * "ProductLink" and the catalog category link types (CatalogCategoryLinkConstants) in the group
 * "CatalogCategoryLink". Within a group the numbers run from 1 in the order below; links store the
 * number, so a new type is added at the end of its group.
 */
public class TypeCodeRegistryImpl implements TypeCodeRegistry
{
    /**
     * Keyed by group + "/" + name. If a name were registered twice in one group, the later
     * definition would replace the earlier one here, while byCode would keep both numbers.
     */
    private final Map<String, TypeCodeDefinition> byName = new HashMap<>();

    /**
     * Keyed by group + "/" + the decimal code, so code 3 of group g is found under "g/3".
     */
    private final Map<String, TypeCodeDefinition> byCode = new HashMap<>();

    public TypeCodeRegistryImpl()
    {
        // The position in this list is the stored number: CROSS_SELLING is 1, UP_SELLING 3,
        // WARRANTY 9 and PROXY 12. Inserting or reordering here would change what existing stored
        // numbers mean.
        register(ProductLink.TypeCodeDefinitionGroup, ProductLinkConstants.CROSS_SELLING,
            ProductLinkConstants.REPLACEMENT_PRODUCT, ProductLinkConstants.UP_SELLING, ProductLinkConstants.ACCESSORY,
            ProductLinkConstants.FOLLOW_UP, ProductLinkConstants.DIFFERENT_ODER_UNIT_PRODUCT,
            ProductLinkConstants.SPARE_PART, ProductLinkConstants.OTHER_PRODUCT, ProductLinkConstants.WARRANTY,
            ProductLinkConstants.GIFTWRAP, ProductLinkConstants.GIFTMESSAGE, ProductLinkConstants.PROXY);
        // Numbering restarts at 1, so here OTHER is 1 and WARRANTY 9. The same number means
        // different types in the two groups, which is why both map keys include the group.
        register(CatalogCategoryLink.TypeCodeDefinitionGroup, CatalogCategoryLinkConstants.OTHER,
            CatalogCategoryLinkConstants.ACCESSORY, CatalogCategoryLinkConstants.CROSS_SELLING,
            CatalogCategoryLinkConstants.FOLLOW_UP, CatalogCategoryLinkConstants.GIFTMESSAGE,
            CatalogCategoryLinkConstants.GIFTWRAP, CatalogCategoryLinkConstants.SPARE_PARTS,
            CatalogCategoryLinkConstants.UP_SELLING, CatalogCategoryLinkConstants.WARRANTY);
    }

    private void register(String group, String... names)
    {
        for (int i = 0; i < names.length; i++)
        {
            // i + 1 makes the codes start at 1, so no code 0 is registered and a lookup of 0
            // returns null.
            Definition definition = new Definition(i + 1, names[i], group);
            byName.put(group + "/" + names[i], definition);
            byCode.put(group + "/" + (i + 1), definition);
        }
    }

    @Override
    public TypeCodeDefinition getTypeCodeDefinition(String name, String group)
    {
        // An unknown name or group gives null. A null argument is concatenated as the text "null"
        // instead of throwing.
        return byName.get(group + "/" + name);
    }

    @Override
    public TypeCodeDefinition getTypeCodeDefinition(int typeCode, String group)
    {
        // The int becomes its decimal text, so a negative or unregistered code simply misses and
        // gives null.
        return byCode.get(group + "/" + typeCode);
    }

    private static final class Definition implements TypeCodeDefinition
    {
        private final int typeCode;

        private final String name;

        private final String group;

        Definition(int typeCode, String name, String group)
        {
            this.typeCode = typeCode;
            this.name = name;
            this.group = group;
        }

        @Override
        public int getTypeCode()
        {
            return typeCode;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getGroup()
        {
            return group;
        }
    }
}
