package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReplicationConfigurationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReplicationConfigurationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="target-clusters" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TargetClustersType"/&gt;
 *         &lt;element name="processes" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}ProcessesType"/&gt;
 *         &lt;element name="tasks" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TasksType"/&gt;
 *         &lt;element name="groups" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}GroupsType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplicationConfigurationType", propOrder = { "targetClusters", "processes", "tasks", "groups" })
public class ReplicationConfigurationType
{

    // Only this field needs an explicit name, to map the hyphenated element. The fields below take
    // their element names from the field names, so renaming them changes the XML.
    @XmlElement(name = "target-clusters")
    protected TargetClustersType targetClusters;
    // This maps to an element named processes.
    protected ProcessesType processes;
    protected TasksType tasks;
    protected GroupsType groups;

    /**
     * Gets the value of the targetClusters property.
     * 
     * @return possible object is {@link TargetClustersType }
     * @see TargetClustersType
     */
    public TargetClustersType getTargetClusters()
    {
        // There is no lazy creation here, unlike the list getters. Each of these four getters
        // returns null when its element was absent.
        return targetClusters;
    }

    /**
     * Sets the value of the targetClusters property.
     * 
     * @param value allowed object is {@link TargetClustersType }
     * @see TargetClustersType
     */
    public void setTargetClusters(TargetClustersType value)
    {
        this.targetClusters = value;
    }

    /**
     * Gets the value of the processes property.
     * 
     * @return possible object is {@link ProcessesType }
     * @see ProcessesType
     */
    public ProcessesType getProcesses()
    {
        return processes;
    }

    /**
     * Sets the value of the processes property.
     * 
     * @param value allowed object is {@link ProcessesType }
     * @see ProcessesType
     */
    public void setProcesses(ProcessesType value)
    {
        this.processes = value;
    }

    /**
     * Gets the value of the tasks property.
     * 
     * @return possible object is {@link TasksType }
     * @see TasksType
     */
    public TasksType getTasks()
    {
        return tasks;
    }

    /**
     * Sets the value of the tasks property.
     * 
     * @param value allowed object is {@link TasksType }
     * @see TasksType
     */
    public void setTasks(TasksType value)
    {
        this.tasks = value;
    }

    /**
     * Gets the value of the groups property.
     * 
     * @return possible object is {@link GroupsType }
     * @see GroupsType
     */
    public GroupsType getGroups()
    {
        return groups;
    }

    /**
     * Sets the value of the groups property.
     * 
     * @param value allowed object is {@link GroupsType }
     * @see GroupsType
     */
    public void setGroups(GroupsType value)
    {
        this.groups = value;
    }

}
