/*
 * Wraps one Process and forwards each Process getter and setter shown here to that delegate, so a
 * subclass can override chosen calls and inherit plain forwarding for the rest. The delegate is
 * fixed in the constructor, also handed to ExtensibleObjectProxyImpl, and read by every forwarding
 * method through the protected process field. The class is abstract, so it is only used through
 * subclasses. It keeps no state besides the delegate, so each read shows the delegate's current
 * values rather than a copy taken when the wrapper was built.
 */
package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectProxyImpl;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Base class for process wrappers that delegate all calls to the wrapped process.
 *
 */
public abstract class ProcessWrapper extends ExtensibleObjectProxyImpl implements Process
{

    /**
     * This is the delegate that every forwarding method calls. It is non-null once the constructor
     * returns, but it is protected and not final, so a subclass can still reassign it.
     */
    protected Process process = null;


    /**
     * Requires a non-null process. A null argument ends construction with
     * IllegalArgumentException, and no half-built wrapper is returned to the caller.
     */
    public ProcessWrapper(Process p)
    {
        // Java requires the superclass constructor call to come first, so the proxy base receives
        // p before the null check below can reject it.
        super(p);

        if(p == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter 'Process' is not available.");
        }

        this.process = p;
    }

    /**
     * Returns the unwrapped delegate to subclasses and callers, for example to reach behaviour
     * that this wrapper does not forward.
     */
    public Process getProcess()
    {
        return this.process;
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getName()
     */
    @Override
    public String getName() throws SystemException
    {
        // Declaring SystemException here is legal only if it is unchecked, because an override
        // cannot add checked exceptions beyond those of Process#getName. The same holds for every
        // other throws clause in this class.
        return this.process.getName();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getDescription()
     */
    @Override
    public String getDescription() throws SystemException
    {
        return this.process.getDescription();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getDescription(LocaleInformation locale) throws SystemException
    {
        return this.process.getDescription(locale);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getStartDate()
     */
    @Override
    public Date getStartDate() throws SystemException
    {
        return this.process.getStartDate();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getEndDate()
     */
    @Override
    public Date getEndDate() throws SystemException
    {
        return this.process.getEndDate();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getState()
     */
    @Override
    public String getState() throws SystemException
    {
        return this.process.getState();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getType()
     */
    @Override
    public String getType() throws SystemException
    {
        return this.process.getType();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getUser()
     */
    @Override
    public User getUser() throws SystemException
    {
        return this.process.getUser();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getHostName()
     */
    @Override
    public String getHostName() throws SystemException
    {
        return this.process.getHostName();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getInstallationID()
     */
    @Override
    public String getInstallationID() throws SystemException
    {
        return this.process.getInstallationID();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getServerName()
     */
    @Override
    public String getServerName() throws SystemException
    {
        return this.process.getServerName();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getProgressSize()
     */
    @Override
    public int getProgressSize()
    {
        // Progress calls go straight to the delegate. A monitor update made through this wrapper,
        // such as one from UpdateProgressThread, therefore changes the wrapped process itself.
        return this.process.getProgressSize();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setProgressSize(int)
     */
    @Override
    public void setProgressSize(int aValue)
    {
        this.process.setProgressSize(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getProgressValue()
     */
    @Override
    public int getProgressValue()
    {
        return this.process.getProgressValue();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setProgressValue(int)
     */
    @Override
    public void setProgressValue(int aValue)
    {
        this.process.setProgressValue(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#createResourcesIterator()
     */
    @Override
    public Iterator createResourcesIterator() throws SystemException
    {
        // Returns the delegate's iterator as it is. The Process contract says callers must not
        // modify it.
        return this.process.createResourcesIterator();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setDescription(java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale) throws SystemException
    {
        // The description and locale are passed on unchanged, so how a null locale is handled
        // depends entirely on the delegate.
        this.process.setDescription(aDescription, aLocale);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setEndDate(java.util.Date)
     */
    @Override
    public void setEndDate(Date aValue) throws SystemException
    {
        this.process.setEndDate(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setName(java.lang.String)
     */
    @Override
    public void setName(String aValue) throws SystemException
    {
        this.process.setName(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setStartDate(java.util.Date)
     */
    @Override
    public void setStartDate(Date aValue) throws SystemException
    {
        this.process.setStartDate(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setState(java.lang.String)
     */
    @Override
    public void setState(String aValue) throws SystemException
    {
        this.process.setState(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setType(java.lang.String)
     */
    @Override
    public void setType(String aValue) throws SystemException
    {
        this.process.setType(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setUser(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public void setUser(User aValue) throws SystemException
    {
        this.process.setUser(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#isStartedByThisAppServer()
     */
    @Override
    public boolean isStartedByThisAppServer() throws SystemException
    {
        // The answer describes the delegate's origin, not anything about the wrapper object
        // itself.
        return this.process.isStartedByThisAppServer();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getParent()
     */
    @Override
    public Process getParent()
    {
        // The parent comes back unwrapped, so callers get a plain Process and not a
        // ProcessWrapper. The same holds for getChilds below.
        return this.process.getParent();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getParentNull()
     */
    @Override
    public boolean getParentNull()
    {
        return this.process.getParentNull();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setParentNull(boolean)
     */
    @Override
    public void setParentNull(boolean aFlag)
    {
        // The null flag is forwarded separately from setParent. This wrapper does nothing to keep
        // the flag and the parent value in step.
        this.process.setParentNull(aFlag);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setParent(com.cyrinor.beehive.core.capi.locking.Process)
     */
    @Override
    public void setParent(Process value)
    {
        // The value is forwarded as given. If the argument is itself a wrapper, the wrapper
        // object, not its delegate, is handed to the wrapped process.
        this.process.setParent(value);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getChilds()
     */
    @Override
    public Collection getChilds()
    {
        return this.process.getChilds();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getScheduledDate()
     */
    @Override
    public Date getScheduledDate()
    {
        return this.process.getScheduledDate();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setScheduledDate(java.util.Date)
     */
    @Override
    public void setScheduledDate(Date aValue)
    {
        this.process.setScheduledDate(aValue);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getScheduledDateNull()
     */
    @Override
    public boolean getScheduledDateNull()
    {
        return this.process.getScheduledDateNull();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#setScheduledDateNull(boolean)
     */
    @Override
    public void setScheduledDateNull(boolean aFlag)
    {
        // Like the parent flag, the scheduled date's null flag is forwarded on its own and is not
        // derived from setScheduledDate.
        this.process.setScheduledDateNull(aFlag);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.locking.Process#getJobConfiguration()
     */
    @Override
    public JobConfiguration getJobConfiguration()
    {
        // The job configuration is returned directly from the delegate, with no wrapping or
        // caching in between.
        return this.process.getJobConfiguration();
    }
}
