package com.cyrinor.beehive.core.capi.staging.webservice;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;

import java.util.Map;

public class ExtensibleObjectWOProvider extends BasicWebObjectProvider
{
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.webservice.WebObjectProvider#create(java.lang.Object, java.util.Map)
     */
    public WebObject create(Object orm, Map<String, Object> parameters)
    {
        return createExtensibleWebObject((ExtensibleObjectPO)orm, parameters);
    }

    /**
     * Creates a specialized web object for {@link ExtensibleObjectPO}.
     *
     * @param po An {@link ExtensibleObjectPO} to convert.
     * @param parameters Parameter map.
     * @return A web object created from the given {@link ExtensibleObjectPO}.
     */
    protected WebObject createExtensibleWebObject(ExtensibleObjectPO po, Map<String, Object> parameters)
    {
        WebObject wo = super.create(po, parameters);
        createAndAddDependentWebObjects(wo, po.createAttributeValuesIterator(), parameters);
        return wo;
    }
}
