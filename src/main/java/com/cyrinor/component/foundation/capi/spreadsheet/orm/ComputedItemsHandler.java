package com.cyrinor.component.foundation.capi.spreadsheet.orm;

import com.cyrinor.beehive.orm.internal.jdbc.AbstractJAXBClobHandler;

import javax.xml.bind.JAXBContext;

/**
 * Reads and writes the {@link ComputedItems} attribute of a line item container from and to a CLOB
 * in XML, with the item classes of {@link ComputedItemTypesRegistry}.
 */
public class ComputedItemsHandler extends AbstractJAXBClobHandler
{
    /**
     * {@inheritDoc}
     */
    protected JAXBContext getJAXBContext()
    {
        return ComputedItemTypesRegistry.getJAXBContext();
    }
}
