package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleObserver;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;

/**
 * Definition of a custom attribute manager. This manager handles the
 * initialization of standard attributes for XML elements.
 * 
 */
public interface XMLCustomAttributeMgr extends Manager, LocaleObserver
{
    /**
     * This constant defines the registry name of this manager.
     */
    String REGISTRY_NAME = "XMLCustomAttributeMgr";

    /**
     * This constant defines the xml custom attribute name.
     */
    String ATTRIBUTE_NAME = "attributes";

    /**
     * Adds custom attributes to all xml properties which have formatting
     * functionality.
     * <p>
     * The method can be executed more than once with a class of same type.
     * 
     */
    void initXMLCustomAttributes(Class<? extends ORMObject> objectClass);

    /**
     * Adds custom attributes to xml properties. The custom attributes are used
     * to handle localized information.
     * <p>
     * The following example shows an xml property with its custom
     * attributes.
     * 
     * <pre>
     * &lt;serialcode&gt;
     *   1001000001
     *   &lt;attributes&gt;
     *       &lt;key name=&quot;gln&quot; value=&quot;1 00100 00001&quot;/&gt;
     *       &lt;key name=&quot;unifra&quot; value=&quot;1001000001&quot;/&gt;
     *   &lt;/attributes&gt;
     * &lt;/serialcode&gt;
     * </pre>
     * 
     * The method can be executed more than once with a class of same type.
     * 
     */
    void initXMLCustomAttribute(Class<? extends ORMObject> objectClass);

    /**
     * Adds custom attributes to xml properties. The custom attributes are used
     * to handle localized information. The target locale information is passed
     * as parameter.
     * <p>
     * The following example shows an xml property with its custom
     * attributes.
     * 
     * <pre>
     * &lt;serialcode&gt;
     *   1001000001
     *   &lt;attributes&gt;
     *       &lt;key name=&quot;gln&quot; value=&quot;1 00100 00001&quot;/&gt;
     *       &lt;key name=&quot;unifra&quot; value=&quot;1001000001&quot;/&gt;
     *   &lt;/attributes&gt;
     * &lt;/serialcode&gt;
     * </pre>
     * 
     * The method can be executed more than once with a class of same type.
     * 
     */
    void initXMLCustomAttribute(Class<? extends ORMObject> objectClass, LocaleInformation locale);

    /**
     * Initialize sorting attributes. The parameter
     * is a collection of strings, each entry contains the name of the xml
     * property for sorting information.
     */
    void initSortingAttributes(Collection<String> attributeNames);
}
