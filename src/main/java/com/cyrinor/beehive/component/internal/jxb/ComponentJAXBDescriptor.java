package com.cyrinor.beehive.component.internal.jxb;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptionContainer;
import com.cyrinor.beehive.component.capi.description.ComponentDescriptor;
import com.cyrinor.beehive.component.capi.description.ComponentRequirement;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.description.ComponentContractImpl;
import com.cyrinor.beehive.component.internal.description.ComponentFulfillmentImpl;
import com.cyrinor.beehive.component.internal.description.ComponentImplementationImpl;
import com.cyrinor.beehive.component.internal.description.ComponentInstanceImpl;
import com.cyrinor.beehive.component.internal.description.ComponentRequirementImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;

/**
 *  Descriptor Reader for description resources to access the JAXB mapping.
 *
 */
public class ComponentJAXBDescriptor implements ComponentDescriptor {

    /**
     * Counter that is used to generate names for instances without a name.
     */
    private static int counter = 1000;

    /**
     * the logger, to which errors and debug messages are written.
     */
    private final ComponentLogger logger;

    /**
     * the unmarshaller is loaded from JAXB.
     */
    private Unmarshaller um;

    /**
     * Constructor of this descriptor.
     * @param engine the component engine, that delivers the logger.
     */
    public ComponentJAXBDescriptor(ComponentEngine engine) {
        super();
        // The engine must not be null, and its logger is taken once here. This is the only
        // constructor, so the descriptor manager's no-argument fallback cannot create this class.
        this.logger = engine.getLogger();
    }

    /**
     * returns the class for a given name.
     * @param clazz class name.
     * @return the class for this given name.
     * @throws ClassNotFoundException exception, if the class for the given name is not available.
     */
    private Class<?> getClassByName(String clazz) throws ClassNotFoundException {
       // This uses this class's own loader, the same loader the descriptor manager uses to create
       // descriptors.
       return getClass().getClassLoader().loadClass(clazz);
    }

    /**
     * starts the process to load a jxb object from resource.
     * @param resourceName name of resource, which will be loaded.
     * @param descriptions dump destination.
     * @param configSetId to associate the configset with the description.
     */
    @Override
    public void loadElements(String resourceName,
            ComponentDescriptionContainer descriptions, String configSetId) {
        URL url;
        try {
            // resourceName is treated as a file system path, not a class path resource. A relative
            // name is resolved against the working directory.
            File f = new File(resourceName);
            url = f.toURI().toURL();
            // A new Loader is made for each call, so the default scope of one file never carries
            // over into another.
            Loader loader = new Loader(resourceName);
            loader.add((Components) getUnmarshaller().unmarshal(url), descriptions);
        } catch (JAXBException | MalformedURLException | ComponentException e) {
             logger.error(this, "An error has occured while trying to read " + resourceName + ".", e);
             throw new ComponentException("Cannot load resource " + resourceName, e);
         }
    }

    /**
     *
     * @return the needed unmarshaller instance.
     * @throws JAXBException exception, that can only occurs, if not all needed
     *                       libraries are loaded (JAXB related).
     */
    private Unmarshaller getUnmarshaller() throws JAXBException {
        // The unmarshaller is created on first use and kept for later loads by this descriptor.
        if (null == um) {
            synchronized (this) {
                um = JAXBContext.newInstance(Components.class).createUnmarshaller();
                // With DefaultValidationEventHandler, the first error or fatal error aborts
                // unmarshalling with an exception, while warnings are ignored.
                um.setEventHandler(new DefaultValidationEventHandler());
            }
        }
        return um;
    }

    /**
     * Class for loading objects from a correct created jxb object.
     *
     */
    class Loader {
        /**
         * the location info to add to the generated component elements.
         */
        private final String location;

        /**
         * the default scope is read from components-definition.
         */
        private String defaultScope = null;

        /**
         * Constructor
         * @param location info for getting the location.
         */
        Loader(String location) {
            super();
            this.location = location;
        }

        /**
         * Loads the elements of a components jxb instance.
         * @param components comonent-descriptor object,
         * @param descriptions into this container all found elements are stored.
         */
        void add(Components components, ComponentDescriptionContainer descriptions) {
            // This must be set before the elements are walked, because convert(InstanceType, ...)
            // reads it for instances without their own scope. Components.getScope returns "global"
            // when the attribute is missing.
            this.defaultScope  = components.getScope();
            // Elements are handled in document order, and nothing is resolved here. A fulfill may
            // therefore be added before the instance it names.
            for (ComponentElement xml : components.getContractOrImplementationOrInstance()) {
                add(xml, descriptions);
            }
        }


        /**
         * Main method that loads objects from a base jaxb object {@link ComponentElement}.
         * The xml element is converted. The rout to the different creation methods
         * is done again here by selecting the correct type of xml element.
         *
         * @param xml instance, that is to be converted into a component description item.
         * @param descriptions container, that holds the generated item.
         */
        protected void add(ComponentElement xml, ComponentDescriptionContainer descriptions) {
            // Replace is passed to convert(InstanceType, ...), so it is a subtype of InstanceType.
            // It must be tested before InstanceType, or a replace element would lose its delegate
            // name.
            if (xml instanceof Contract) {
                add((Contract) xml, descriptions);
            } else if (xml instanceof Implementation) {
                add((Implementation) xml, descriptions);
            } else if (xml instanceof Replace) {
                add((Replace) xml, descriptions);
            } else if (xml instanceof InstanceType) {
                add((InstanceType) xml, descriptions);
            } else if (xml instanceof Fulfill) {
                add((Fulfill) xml, descriptions);
            } else {
                // Any other element type aborts the whole resource, and loadElements logs it and
                // wraps it again.
                throw new ComponentException("xml-element is not convertable '"
                        + xml.getClass().getCanonicalName() + "'");
            }
        }

        /**
         * Adds a properties contract to the given list.
         *
         * @param xml
         *            contract object
         * @param descriptions the description container, where the generated element should be placed.
         */
        private void add(Contract xml, ComponentDescriptionContainer descriptions) {
            try {
                ComponentContractImpl element = new ComponentContractImpl(location);
                element.setName(xml.getName());
                // A missing class becomes a ComponentException that names the class and the
                // contract.
                Class<?> componentClass = ComponentJAXBDescriptor.this.getClassByName(xml.getClazz());
                element.setContractClass(componentClass);
                // The contract is added only after its class has loaded, so a failing contract
                // adds nothing to the container.
                descriptions.add(element);
                logger.debug(this, "load contract {} from xml file", xml.getName());
            } catch (ClassNotFoundException e) {
                throw new ComponentException("Cannot load class '"
                        + xml.getClazz() + "' for contract '" + xml.getName() + "'", e);
            }
        }

        /**
         * Adds a properties implementation to the given list.
         * Added sub elements are requirements, that will be {@link #convert(Requires)}converted,
         * and contracts.
         *
         * @param xml Implementation object
         * @param descriptions the description container, where the generated element should be placed.
         */
        private void add(Implementation xml, ComponentDescriptionContainer descriptions) {
            try {
                ComponentImplementationImpl element = new ComponentImplementationImpl(location);
                element.setName(xml.getName());
                element.setFactoryName(xml.getFactory());
                String className = xml.getClazz();
                // A missing class attribute is allowed and gives a null implementation class
                // instead of a load attempt.
                Class<?> componentClass = null != className ? ComponentJAXBDescriptor.this.getClassByName(className) : null;
                element.setComponentClass(componentClass);
                element.setStartMethodName(xml.getStart());
                element.setStopMethodName(xml.getStop());
                // The element is added before its requirements and contracts are filled in. If the
                // loop throws, the element has already been passed to the container.
                descriptions.add(element);

                logger.debug(this, "load implementation '{}' from xml file", xml.getName());

                for (ComponentElement requireOrImpl : xml.getRequiresOrImplements()) {
                    if (requireOrImpl instanceof Requires) {
                        element.addRequirement(convert((Requires) requireOrImpl));
                    } else if (requireOrImpl instanceof Implements) {
                        // Only the contract name is recorded here; it is not checked against the
                        // loaded contracts.
                        element.addContractName(((Implements) requireOrImpl).getContract());
                    } else {
                        throw new ComponentException("requiresOrImplements iterator "
                                + "contains unknown at element: '" + element.getName() + "' ("
                                + requireOrImpl.toString() + ")");
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new ComponentException("Cannot load class '" + xml.getClazz() + "' for implementation '"
                        + xml.getName() + "'", e);
            }
        }

        /**
         * Adds a properties instance to the given list.
         *
         * @param xml instance object
         * @param descriptions the description container, where the generated element should be placed.
         */
        private void add(InstanceType xml, ComponentDescriptionContainer descriptions) {
            // The conversion also adds the instance's nested fulfillments, so they reach the
            // container before the instance itself.
            ComponentInstanceImpl instance = convert(xml, descriptions);
            descriptions.add(instance);
        }

        /**
         * Adds a properties replace to the given list.
         * <b>A replace element is added as an instance, that records
         * the name of the delegate as the replaced instance.</b>
         *
         * @param xml Replace object
         * @param descriptions the description container, where the generated element should be placed.
         */
        private void add(Replace xml, ComponentDescriptionContainer descriptions) {
            // The delegate attribute becomes the name of the replaced instance. Everything else
            // comes from the shared instance conversion.
            ComponentInstanceImpl instance = convert(xml, descriptions);
            instance.setNameOfReplacedInstance(xml.getDelegate());
            descriptions.add(instance);
        }

        /**
         * Adds the fulfillments of the given fulfill element. If it contains nested
         * instances, these are added and one fulfillment per instance is created,
         * otherwise a single fulfillment is created.
         * @param xml the fulfill element.
         * @param descriptions conatiner, that gets all the new description objects.
         * @param instanceName name of the instance as origin.
         */
        private void addFulfillmentWithInstances(Fulfill xml, ComponentDescriptionContainer descriptions,
                String instanceName) {
            List<InstanceType> instances = xml.getInstance();
            // without nested instances the fulfillment is taken as it is,
            // otherwise each nested instance becomes the target of a fulfillment
            if (instances.isEmpty()) {
                // from is overwritten with the given instance name, replacing the "of" value set
                // by convert(Fulfill).
                ComponentFulfillmentImpl full = convert(xml);
                full.setFrom(instanceName);
                descriptions.add(full);
            } else {
                for (InstanceType instance : instances) {
                    // The nested instance is added first because that step names it. An unnamed
                    // instance gets its generated name here, and getName then returns that name
                    // for "to". For example, two nested instances give two instances and two
                    // fulfillments.
                    add(instance, descriptions);
                    ComponentFulfillmentImpl full = convert(xml);
                    full.setFrom(instanceName);
                    // The nested instance's name replaces any "with" attribute of the fulfill
                    // element.
                    full.setTo(instance.getName());
                    descriptions.add(full);
                }
            }
        }
        /**
         * Adds a properties binding to the given list.
         *
         * @param xml Fulfill object
         * @param descriptions the description container, where the generated element should be placed.
         */
        private void add(Fulfill xml, ComponentDescriptionContainer descriptions) {
            // A top-level fulfill takes its requirer from the "of" attribute, which is optional
            // and may be null.
            addFulfillmentWithInstances(xml, descriptions, xml.getOf());
        }

        /**
         * Converts a requirement jxb represenatation into a description item.
         * @param xml the requires object.
         * @return A new build component requirement instance.
         */
        private ComponentRequirement convert(Requires xml) {
            ComponentRequirementImpl element = new ComponentRequirementImpl(location);
            element.setContractName(xml.getContract());
            // The cardinality must not be null. For example, "1..n" gives many and required, while
            // "0..1" gives neither.
            element.setMany(xml.getCardinality().endsWith("n"));
            element.setRequired(xml.getCardinality().startsWith("1"));
            element.setName(xml.getName());
            return element;
        }

        /**
         * Converts an instance into a description item.
         * If no name is set by the configuration, then the name is generated with a
         * number in order to map the fulfillments.
         * The scope is taken from the instance or else from the default scope, and
         * all fulfillments <b>for this instance</b> found in the instance object are separately
         * converted to fulfillment items.
         * @param xml the base instance object.
         * @param descriptions container, that gets the fulfillment items of the instance.
         * @return new instance object
         */
        private ComponentInstanceImpl convert(InstanceType xml, ComponentDescriptionContainer descriptions) {
            String instanceName = xml.getName();
            if (instanceName == null) {
                // For an unnamed instance with with="impl", this gives "<impl:1000>". The counter
                // is static, so the numbers keep rising across all resources. The name is written
                // back so that later lookups on this XML object return it.
                instanceName = "<" + xml.getWith() + ":" + counter++ + ">";
                xml.setName(instanceName);
            }

            logger.debug(this, "load instance '{}' from xml file", instanceName);

            ComponentInstanceImpl instance = new ComponentInstanceImpl(location);
            instance.setImplementationName(xml.getWith());
            instance.setInstanceName(instanceName);

            // The instance's own scope wins over the default. defaultScope is null only if this
            // Loader was used without add(Components), and then the "global" default of
            // ComponentInstanceImpl stays.
            if (xml.isSetScope()) {
              instance.setScope(xml.getScope());
            } else {
              if (this.defaultScope != null) {
                instance.setScope(this.defaultScope);
              }
            }

            // Fulfillments nested in an instance get this instance as their requirer, whatever
            // their "of" attribute says.
            for (Fulfill fulfillment : xml.getFulfill()) {
                addFulfillmentWithInstances(fulfillment, descriptions, instanceName);
            }
            return instance;
        }

        /**
         * converts a jxb fulfillment object to a description object.
         * @param xml fulfillment xml object.
         * @return a new fulfillment description object.
         */
        private ComponentFulfillmentImpl convert(Fulfill xml) {
            ComponentFulfillmentImpl element = new ComponentFulfillmentImpl(location);
            element.setPropertyName(xml.getRequirement());
            element.setValue(xml.getValue());
            // from and to start as the XML "of" and "with" values. Callers may overwrite both.
            element.setFrom(xml.getOf());
            element.setTo(xml.getWith());
            return element;
        }

    }
}
