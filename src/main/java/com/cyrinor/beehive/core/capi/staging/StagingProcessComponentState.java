/*
 * Holds one serializable pairing of a domain ID and a staging group ID inside a staging process,
 * together with a state string. The group and domain objects are resolved on demand through
 * managers looked up by name in NamingMgr. A component is built either by copying the IDs and
 * state of another component, or from raw IDs, in which case it starts in the START state. Either
 * way it keeps a reference to its owning StagingProcessState. Equality and the hash combine the
 * owning process, both IDs and the state.
 */
package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.Serializable;

public class StagingProcessComponentState implements Serializable, StagingProcessComponent
{
    /**
     * The related staging process to this component.
     */
    protected StagingProcessState stagingProcess;

    /**
     * The group of this component.
     */
    protected String stagingGroupID;

    /**
     * The domain of this component.
     */
    protected String stagingDomainID;

    /**
     * The state of this component.
     */
    protected String state;

    protected transient StagingEntityMgr stagingEntityMgr = null;

    protected transient DomainMgr domainMgr = null;

    /**
     * Copies the IDs and state from comp, but binds the copy to the given process rather than to
     * comp's own process.
     */
    public StagingProcessComponentState(StagingProcessComponent comp, StagingProcessState process)
    {
        if (comp == null)
        {
            throw new IllegalArgumentException("The corresponding component does not be null.");
        }
        if (process == null)
        {
            throw new IllegalArgumentException("The staging processs state could not be null.");
        }
        stagingGroupID = comp.getStagingGroupID();
        stagingDomainID = comp.getStagingDomainID();
        state = comp.getState();
        stagingProcess = process;
    }

    /**
     * New components start in the START state. Note the parameter order, group before domain,
     * which is the reverse of StagingProcessState.addToComponents.
     */
    public StagingProcessComponentState(StagingProcessState process, String groupID,
            String domainID)
    {
        if (process == null)
        {
            throw new IllegalArgumentException("The staging processs state could not be null.");
        }
        if (groupID == null)
        {
            throw new IllegalArgumentException("The groupID is not available.");
        }
        if (domainID == null)
        {
            throw new IllegalArgumentException("The domainID is not available.");
        }

        stagingGroupID = groupID;
        stagingDomainID = domainID;
        state = StagingState.START.toString();
        stagingProcess = process;
    }

    public String getStagingProcessID()
    {
        return stagingProcess.getUUID();
    }

    public String getStagingGroupID()
    {
        return stagingGroupID;
    }

    public String getStagingDomainID()
    {
        return stagingDomainID;
    }

    public String getState()
    {
        return state;
    }

    /**
     * The state takes part in equals and hashCode, so changing it on a component held in a
     * hash-based collection leaves it stored under its old hash.
     */
    public void setState(String aState)
    {
        state = aState;
    }

    public StagingProcess getStagingProcess()
    {
        return stagingProcess;
    }

    public StagingGroup getStagingGroup()
    {
        // Looks the manager up by name on every call and resolves the group by its ID; nothing is
        // cached here.
        return getStagingEntityMgr().getStagingGroupByUUID(stagingGroupID);
    }

    public Domain getStagingDomain()
    {
        return getDomainMgr().getDomainByUUID(stagingDomainID);
    }

    /**
     * Accepts any StagingProcessComponent and compares the owning process (through
     * StagingProcessState.equals), the group ID, the domain ID and a state that may be null on
     * either side.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || !(obj instanceof StagingProcessComponent))
        {
            return false;
        }

        StagingProcessComponent that = (StagingProcessComponent) obj;

        if (!stagingProcess.equals(that.getStagingProcess()))
        {
            return false;
        }

        if (!stagingGroupID.equals(that.getStagingGroupID()))
        {
            return false;
        }

        if (!stagingDomainID.equals(that.getStagingDomainID()))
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
     * XOR of the hashes of the same four fields that equals compares, so equal components hash
     * alike; a null field contributes nothing.
     */
    public int hashCode()
    {
        int hash = 0;

        if (stagingProcess != null)
        {
            hash ^= stagingProcess.hashCode();
        }

        if (stagingGroupID != null)
        {
            hash ^= stagingGroupID.hashCode();
        }

        if (stagingDomainID != null)
        {
            hash ^= stagingDomainID.hashCode();
        }

        if (state != null)
        {
            hash ^= state.hashCode();
        }

        return hash;
    }

    protected StagingEntityMgr getStagingEntityMgr()
    {
        // Same lookup-per-call pattern as getDomainMgr; the manager is fetched by its registered
        // name each time.
        return (StagingEntityMgr) NamingMgr.getInstance().lookupManager("StagingEntityMgr");
    }

    protected DomainMgr getDomainMgr()
    {
        return (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }
}
