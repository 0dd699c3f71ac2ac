/*
 * Serializable snapshot of a staging process: its ID, dates, mode, system type, target cluster,
 * state name and a Vector of StagingProcessComponentState entries, each pointing back to this
 * instance. One constructor copies another StagingProcess and rebuilds its components around the
 * copy. The other starts a fresh process with a new UUID, the current time, the START state and no
 * components; components are then added through addToComponents. Query methods resolve domains,
 * groups, resources and the locking process through managers looked up by name in NamingMgr,
 * deduplicating by ID where needed.
 */
package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class StagingProcessState implements StagingProcess, Serializable
{

    /**
     * ID of the process.
     */
    protected String uuid;

    /**
     * Start date of the process.
     */
    protected Date startDate;

    /**
     * End date of the process.
     */
    protected Date endDate;

    /**
     * The mode of the process.
     */
    protected String mode;

    /**
     * This is the system type of the Staging process, i.e. a selector string
     * for the StagingServiceFactory.
     */
    protected String stagingSystemType = null;

    /**
     * The target cluster of the process.
     */
    protected TargetCluster targetCluster;

    /**
     * The state of the process.
     */
    protected String state;

    /**
     * The components of this staging process.
     */
    protected Vector components;

    /**
     * Not serialized. Assigned in the constructors, and looked up again on first use when a
     * deserialized instance has it null.
     */
    protected transient StagingStateMgr stagingStateMgr = null;

    /**
     * Constructor for details pane in GUI, transient.
     * @param process the staging process.
     */
    public StagingProcessState(StagingProcess process)
    {
        if (process == null)
        {
            throw new IllegalArgumentException("Staging process could not be null.");
        }

        uuid = process.getUUID();
        startDate = process.getStartDate();
        endDate = process.getEndDate();
        state = process.getState();
        mode = process.getStagingMode();
        targetCluster = process.getTargetCluster();
        stagingSystemType = process.getStagingSystemType();
        // Runs after uuid and the other fields are set. Each component is rebuilt with this copy
        // as its owner instead of the source process.
        components = createComponentStatesVector(process);

        stagingStateMgr = (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
    }

    /**
     * Constructor for the StagingController
     */
    public StagingProcessState()
    {
        // endDate, mode and targetCluster stay null until set. stagingSystemType is fixed to
        // EDITING, and neither it nor targetCluster has a setter in this class.
        uuid = UUIDMgr.getInstance().createUUIDString();
        startDate = new Date();
        state = StagingState.START.toString();
        stagingSystemType = "EDITING";
        components = new Vector();

        stagingStateMgr = (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
    }

    public String getUUID()
    {
        return uuid;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date aStartDate)
    {
        startDate = aStartDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date aEndDate)
    {
        endDate = aEndDate;
    }

    public String getStagingMode()
    {
        return mode;
    }

    public void setStagingMode(String aValue)
    {
        mode = aValue;
    }

    public String getStagingSystemType()
    {
        return stagingSystemType;
    }

    public TargetCluster getTargetCluster()
    {
        return targetCluster;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String aValue)
    {
        state = aValue;
    }

    public StagingState getStagingState()
    {
        if (stagingStateMgr == null)
        {
            stagingStateMgr = (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
        }
        // Translates the stored state name into a StagingState through the manager.
        return stagingStateMgr.getStagingStateByName(getState());
    }

    public void setStagingState(StagingState state)
    {
        // Stores only the state's name (its toString), so getState returns that name and
        // getStagingState maps it back.
        setState(state.toString());
    }

    public boolean isInComponents(StagingProcessComponent anElement)
    {
        // Vector.contains relies on StagingProcessComponentState.equals, so a match needs the same
        // owning process, group ID, domain ID and state.
        return components.contains(anElement);
    }

    public int getComponentsCount()
    {
        return components.size();
    }

    public Iterator createComponentsIterator()
    {
        return Iterators.createResettableIterator(components);
    }

    /**
     * Passes the arguments on in group, domain order. No duplicate check is made, so adding the
     * same pair twice yields two entries.
     */
    public void addToComponents(String domainID, String groupID) throws CreateException
    {
        components.add(new StagingProcessComponentState(this, groupID, domainID));
    }

    public Vector getComponents()
    {
        // Returns the internal vector itself, so a caller that modifies it changes this process's
        // components.
        return components;
    }

    /**
     * Compares the ID, start and end dates, mode and state against any StagingProcess. Target
     * cluster, system type and components take no part.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || !(obj instanceof StagingProcess))
        {
            return false;
        }

        StagingProcess that = (StagingProcess) obj;

        if (!uuid.equals(that.getUUID()))
        {
            return false;
        }

        if (startDate != null)
        {
            if (!startDate.equals(that.getStartDate()))
            {
                return false;
            }
        }
        else if (that.getStartDate() != null)
        {
            return false;
        }

        if (endDate != null)
        {
            if (!endDate.equals(that.getEndDate()))
            {
                return false;
            }
        }
        else if (that.getEndDate() != null)
        {
            return false;
        }

        if (mode != null)
        {
            if (!mode.equals(that.getStagingMode()))
            {
                return false;
            }
        }
        else if (that.getStagingMode() != null)
        {
            return false;
        }

        if (state != null)
        {
            if (!state.equals(that.getState()))
            {
                return false;
            }
        }
        else if (that.getState() != null)
        {
            return false;
        }

        return true;
    }

    /**
     * XOR over the same five fields that equals compares, keeping the hashes of equal processes
     * equal; null fields add nothing. Mode, state and dates are settable, so the hash changes with
     * them.
     */
    public int hashCode()
    {
        int hash = 0;

        if (uuid != null)
        {
            hash ^= uuid.hashCode();
        }

        if (startDate != null)
        {
            hash ^= startDate.hashCode();
        }

        if (endDate != null)
        {
            hash ^= endDate.hashCode();
        }

        if (mode != null)
        {
            hash ^= mode.hashCode();
        }

        if (state != null)
        {
            hash ^= state.hashCode();
        }

        return hash;
    }

    /**
     * Wraps each component of the source process in a new StagingProcessComponentState owned by
     * this instance, keeping the source's iteration order.
     */
    private Vector createComponentStatesVector(StagingProcess process)
    {
        StagingProcessComponentState com1 = null;
        Vector states = new Vector();

        for (Iterator coms = process.createComponentsIterator(); coms.hasNext(); )
        {
            com1 = new StagingProcessComponentState((StagingProcessComponent) coms.next(), this);
            states.addElement(com1);
        }

        return states;
    }

    /**
     * Builds a StagingContent carrying this process's mode, then calls addAssignment once per
     * component with its domain and group resolved by ID, including for repeated pairs.
     */
    public StagingContent getStagingContent()
    {
        StagingContent content;
        StagingProcessComponent component;
        final StagingEntityMgr groupMgr = (StagingEntityMgr) NamingMgr.getInstance()
                .lookupManager("StagingEntityMgr");
        final DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager(
                "DomainMgr");

        content = new StagingContent();
        content.setStagingMode(this.getStagingMode());
        Iterator components = this.createComponentsIterator();
        while (components.hasNext())
        {
            component = (StagingProcessComponent) components.next();
            content.addAssignment(domainMgr.getDomainByUUID(component.getStagingDomainID()),
                    groupMgr.getStagingGroupByUUID(component.getStagingGroupID()));
        }
        return content;
    }

    public String getID()
    {
        // Creates a new UUID string on every call rather than returning uuid, so two calls give
        // different values.
        return UUIDMgr.getInstance().createUUIDString();
    }

    /**
     * Keeps the first group found for each group ID, so each distinct group is resolved only once.
     * For example, components (d1,g1), (d2,g1) and (d1,g2) yield two groups, and g1 is looked up
     * once. Because a HashMap is used, the iteration order is unspecified.
     */
    public Iterator createStagingGroupsIterator()
    {
        Map groups = new HashMap();
        StagingProcessComponent component;
        for (Iterator components = createComponentsIterator(); components.hasNext();)
        {
            component = (StagingProcessComponent) components.next();
            if (!groups.containsKey(component.getStagingGroupID()))
            {
                groups.put(component.getStagingGroupID(), component.getStagingGroup());
            }
        }
        return groups.values().iterator();
    }

    /**
     * Same scheme keyed by domain ID: one domain object per distinct domain ID, in unspecified
     * order.
     */
    public Iterator createStagingDomainsIterator()
    {
        Map domains = new HashMap();
        StagingProcessComponent component;
        for (Iterator components = createComponentsIterator(); components.hasNext();)
        {
            component = (StagingProcessComponent) components.next();
            if (!domains.containsKey(component.getStagingDomainID()))
            {
                domains.put(component.getStagingDomainID(), component.getStagingDomain());

            }
        }
        return domains.values().iterator();
    }

    /**
     * Returns the distinct resources required by the staging groups of this process.
     *
     * @return an iterator over the required resources
     */
    public Iterator getRequiredResourcesIterator()
    {
        // Gathers the resources of every distinct group, keyed by resource UUID, so a resource
        // shared by several groups appears once and its first occurrence is kept.
        Map result = new HashMap();
        StagingGroup group;
        Resource resource;
        Iterator groups = createStagingGroupsIterator();
        while (groups.hasNext())
        {
            group = (StagingGroup) groups.next();
            for (Iterator resources = group.createResourcesIterator(); resources.hasNext();)
            {
                resource = (Resource) resources.next();
                if (!result.containsKey(resource.getUUID()))
                {
                    result.put(resource.getUUID(), resource);
                }
            }
        }
        return result.values().iterator();
    }

    public com.cyrinor.beehive.core.capi.locking.Process getProcess()
    {
        ProcessMgr processMgr = (ProcessMgr) NamingMgr.getInstance().lookupManager(
                "ProcessMgr");
        // The locking process is found under the same uuid as this staging process.
        return processMgr.getProcess(uuid);
    }

    /**
     * Unlike createStagingGroupsIterator, this resolves the group for every component and relies
     * on the set, and therefore on StagingGroup equality, to drop duplicates.
     */
    public Collection getStagingGroups()
    {
        Set groups = new HashSet();
        Iterator it = createComponentsIterator();

        while (it.hasNext())
        {
            // The cast expects StagingProcessComponentState elements, the type the constructors
            // and addToComponents add; any other element type throws ClassCastException.
            StagingProcessComponentState c = (StagingProcessComponentState) it.next();
            groups.add(c.getStagingGroup());
        }

        return groups;
    }
}
