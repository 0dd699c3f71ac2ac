package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the com.cyrinor.beehive.core.internal.replication.xml package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    private final static QName _ReplicationConfiguration_QNAME = new QName(
                    "http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication", "replication-configuration");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.cyrinor.beehive.core.internal.replication.xml
     * 
     */
    public ObjectFactory()
    {
        // default constructor required by JAXB
    }

    /**
     * Create an instance of {@link ReplicationConfigurationType}
     * 
     * @return ReplicationConfigurationType
     */
    public ReplicationConfigurationType createReplicationConfigurationType()
    {
        // Each create method returns a new empty instance. Its single-valued fields are null and
        // its lists are built on first access.
        return new ReplicationConfigurationType();
    }

    /**
     * Create an instance of {@link ProcessesType}
     * 
     * @return ProcessesType
     */
    public ProcessesType createProcessesType()
    {
        return new ProcessesType();
    }

    /**
     * Create an instance of {@link ProcessType }
     * 
     * @return ProcessType
     */
    public ProcessType createProcessType()
    {
        return new ProcessType();
    }

    /**
     * Create an instance of {@link TaskRefType }
     * 
     * @return TaskRefType
     */
    public TaskRefType createTaskRefType()
    {
        return new TaskRefType();
    }

    /**
     * Create an instance of {@link TasksType}
     * 
     * @return TasksType
     */
    public TasksType createTasksType()
    {
        return new TasksType();
    }

    /**
     * Create an instance of {@link TaskType}
     * 
     * @return TaskType
     */
    public TaskType createTaskType()
    {
        return new TaskType();
    }

    /**
     * Create an instance of {@link GroupsType }
     * 
     * @return GroupsType
     */
    public GroupsType createGroupsType()
    {
        return new GroupsType();
    }

    /**
     * Create an instance of {@link GroupType}
     * 
     * @return GroupType
     */
    public GroupType createGroupType()
    {
        return new GroupType();
    }

    /**
     * Create an instance of {@link GroupRefType}
     * 
     * @return GroupRefType
     */
    public GroupRefType createGroupRefType()
    {
        return new GroupRefType();
    }

    /**
     * Create an instance of {@link LocalizedGroupType}
     * 
     * @return LocalizedGroupType
     */
    public LocalizedGroupType createLocalizedGroupType()
    {
        return new LocalizedGroupType();
    }

    /**
     * Create an instance of {@link TargetClustersType}
     * 
     * @return TargetClustersType
     */
    public TargetClustersType createTargetClustersType()
    {
        return new TargetClustersType();
    }

    /**
     * Create an instance of {@link TargetClusterType }
     * 
     * @return TargetClusterType
     */
    public TargetClusterType createTargetClusterType()
    {
        return new TargetClusterType();
    }

    /**
     * Create an instance of {@link TargetSystemsType }
     * 
     * @return TargetSystemsType
     */
    public TargetSystemsType createTargetSystemsType()
    {
        return new TargetSystemsType();
    }

    /**
     * Create an instance of {@link TargetSystemType }
     * 
     * @return TargetSystemType
     */
    public TargetSystemType createTargetSystemType()
    {
        return new TargetSystemType();
    }

    /**
     * Create an instance of {@link TargetSystemTransferType }
     * 
     * @return TargetSystemTransferType
     */
    public TargetSystemTransferType createTargetSystemTransferType()
    {
        return new TargetSystemTransferType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReplicationConfigurationType }{@code >}
     * 
     * @param value Object
     * @return JAXBElement for a ReplicationConfigurationType type
     */
    @XmlElementDecl(namespace = "http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication", name = "replication-configuration")
    public JAXBElement<ReplicationConfigurationType> createReplicationConfiguration(ReplicationConfigurationType value)
    {
        // A null scope declares a global element. ReplicationConfigurationType has no
        // @XmlRootElement, so marshalling it as a document root needs this wrapper to supply the
        // element name.
        return new JAXBElement<ReplicationConfigurationType>(_ReplicationConfiguration_QNAME,
                        ReplicationConfigurationType.class, null, value);
    }

}
