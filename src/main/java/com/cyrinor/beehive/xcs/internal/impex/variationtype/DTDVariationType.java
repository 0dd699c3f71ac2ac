/*
 * Holds the XML element and attribute names used for variation types in import files; "name"
 * serves both as an attribute of the variation-type element and as a separate element name.
 */
package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.impex.DTD;

public interface DTDVariationType extends DTD
{

    String ELEMENT_VARIATION_TYPE = "variation-type";

    String ATTRIBUTE_VARIATION_TYPE_REFID = "ref-id";

    String ATTRIBUTE_VARIATION_TYPE_REF_NAME = "name";

    String ELEMENT_NAME = "name";

    String ELEMENT_ATTRIBUTE_NAME = "attribute-name";

    String ELEMENT_DISPLAYNAME = "display-name";

    String ELEMENT_LOCALIZABLE = "localizable";

    String ELEMENT_TYPE = "type";

    String ELEMENT_VARIATION_TYPE_VALUES = "variation-type-values";

    String ELEMENT_VARIATION_TYPE_VALUE = "variation-type-value";

    String ELEMENT_VARIATION_VALUE = "value";

}
