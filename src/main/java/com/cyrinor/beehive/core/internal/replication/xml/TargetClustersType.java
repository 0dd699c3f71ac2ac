package com.cyrinor.beehive.core.internal.replication.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetClustersType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetClustersType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="target-cluster" type="{http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication}TargetClusterType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetClustersType", propOrder = { "targetCluster" })
public class TargetClustersType
{

    // The explicit name maps the hyphenated element. Each target-cluster element adds one entry,
    // in document order.
    @XmlElement(name = "target-cluster", required = true)
    protected List<TargetClusterType> targetCluster;

    /**
     * Gets the value of the targetCluster property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
     * to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the targetCluster property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTargetCluster().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link TargetClusterType }
     * 
     * 
     * @return The value of the targetCluster property.
     */
    public List<TargetClusterType> getTargetCluster()
    {
        // The list is built lazily, so an absent element gives an empty list, not null. The result
        // is the live field.
        if (targetCluster == null)
        {
            targetCluster = new ArrayList<TargetClusterType>();
        }
        return this.targetCluster;
    }

}
