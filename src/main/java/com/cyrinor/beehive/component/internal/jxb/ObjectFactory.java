package com.cyrinor.beehive.component.internal.jxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.cyrinor.beehive.component.internal.jxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These names must match the namespace declared in package-info, or description and instance
     * elements will not be matched when unmarshalling.
     */
    private static final QName _Description_QNAME = new QName("http://www.cyrinor.de/component/2010", "description");
    private static final QName _Instance_QNAME = new QName("http://www.cyrinor.de/component/2010", "instance");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.cyrinor.beehive.component.internal.jxb
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Components }
     *
     */
    public Components createComponents() {
        return new Components();
    }

    /**
     * Create an instance of {@link ComponentElement }
     *
     */
    public ComponentElement createComponentElement() {
        return new ComponentElement();
    }

    /**
     * Create an instance of {@link Contract }
     *
     */
    public Contract createContract() {
        return new Contract();
    }

    /**
     * Create an instance of {@link Implementation }
     *
     */
    public Implementation createImplementation() {
        return new Implementation();
    }

    /**
     * Create an instance of {@link Requires }
     *
     */
    public Requires createRequires() {
        return new Requires();
    }

    /**
     * Create an instance of {@link Implements }
     *
     */
    public Implements createImplements() {
        return new Implements();
    }

    /**
     * Create an instance of {@link InstanceType }
     *
     */
    public InstanceType createInstanceType() {
        return new InstanceType();
    }

    /**
     * Create an instance of {@link Replace }
     *
     */
    public Replace createReplace() {
        return new Replace();
    }

    /**
     * Create an instance of {@link Fulfill }
     *
     */
    public Fulfill createFulfill() {
        return new Fulfill();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.cyrinor.de/component/2010", name = "description")
    public JAXBElement<String> createDescription(String value) {
        // description has no class of its own, so its text is carried as a JAXBElement of String.
        // The null scope makes it a global element declaration.
        return new JAXBElement<>(_Description_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InstanceType }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.cyrinor.de/component/2010", name = "instance")
    public JAXBElement<InstanceType> createInstance(InstanceType value) {
        // InstanceType has no XmlRootElement, so an instance element is bound only through this
        // declaration. Replace, by contrast, has its own root element.
        return new JAXBElement<>(_Instance_QNAME, InstanceType.class, null, value);
    }

}
