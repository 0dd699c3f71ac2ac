package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.cyrinor.beehive.core.internal.process.xml package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.cyrinor.beehive.core.internal.process.xml.
     *
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link Chain }.
     *
     * @return an instance of {@link Chain }.
     */
    public Chain createChain()
    {
        // JAXB reads this registry when a context is created for the package. Each new instance
        // has every attribute unset, so getters return their declared defaults and isSet methods
        // return false.
        return new Chain();
    }

    /**
     * Create an instance of {@link ChainElement }.
     *
     * @return an instance of {@link ChainElement }.
     */
    public ChainElement createChainElement()
    {
        // Returns the plain base class, not one of the concrete chain element types.
        return new ChainElement();
    }

    /**
     * Create an instance of {@link ComplexTypeLocalizedString }.
     *
     * @return an instance of {@link ComplexTypeLocalizedString }.
     */
    public ComplexTypeLocalizedString createComplexTypeLocalizedString()
    {
        return new ComplexTypeLocalizedString();
    }

    /**
     * Create an instance of {@link Concurrent }.
     *
     * @return an instance of {@link Concurrent }.
     */
    public Concurrent createConcurrent()
    {
        return new Concurrent();
    }

    /**
     * Create an instance of {@link TaskJob }.
     *
     * @return an instance of {@link TaskJob }.
     */
    public TaskJob createTaskJob()
    {
        return new TaskJob();
    }

    /**
     * Create an instance of {@link TaskPipeline }.
     *
     * @return an instance of {@link TaskPipeline }.
     */
    public TaskPipeline createTaskPipeline()
    {
        return new TaskPipeline();
    }

    /**
     * Create an instance of {@link Sequence }.
     *
     * @return an instance of {@link Sequence }.
     */
    public Sequence createSequence()
    {
        return new Sequence();
    }

    /**
     * Create an instance of {@link Error }.
     *
     * @return an instance of {@link Error }.
     */
    public Error createError()
    {
        // Builds this package's Error class, not java.lang.Error.
        return new Error();
    }

    /**
     * Create an instance of {@link ChainTask }.
     *
     * @return an instance of {@link ChainTask }.
     */
    public ChainTask createChainTask()
    {
        return new ChainTask();
    }

    /**
     * Create an instance of {@link Parameter }.
     *
     * @return an instance of {@link Parameter }.
     */
    public Parameter createParameter()
    {
        // Parameter has no XmlRootElement, so it is mapped only as the parameter child of a
        // pipeline task.
        return new Parameter();
    }

}
