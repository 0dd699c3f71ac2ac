package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This interface represents a process domain object.
 *
 */
public interface Process extends ExtensibleObject, ProgressMonitor
{

    /**
     * Creates an iterator of all resources, which are locked by this process.
     * Don't modify the iterator. The iterator contains only permanently locked
     * resources. This method is used to improve the orm performance.
     *
     */
    public Iterator createResourcesIterator();

    /**
     * If the process has been started by this AppServer, true is return, otherwise false.
     *
     */
    public boolean isStartedByThisAppServer();

    /**
     * Returns the name of a process.
     *
     */
    public String getName();

    /**
     * Sets the name of a process.
     *
     * @param value name of a process
     */
    public void setName(String value);

    /**
     * Represents a longer description of the process within the u.a. locale. If
     * this method is called with the locale parameter locale which has no
     * description, no default value of the description will be defined instead
     * of this. Returns the description of the resource.
     *
     */
    public String getDescription();
    /**
     * Returns the description of the process in a localized form
     *
     * @param locale The locale description.
     */
    public String getDescription(LocaleInformation locale);
    /**
     * Sets the description of the process in a localized form.
     *
     * @param value description of the process
     */
    public void setDescription(String value, LocaleInformation locale);
    /**
     * Returns the start date of the process. This date is set, if the Process
     * starts his business methods. The date represents the beginning of the
     * process action.
     *
     */
    public Date getStartDate();

    /**
     * Sets the start date of the process execution.
     *
     * @param value date when the process was started
     */
    public void setStartDate(Date value);

    /**
     * Returns the end Date of the process. This date is set, if the Process
     * ends his business methods. The date represents the end of the process
     * action.
     *
     */
    public Date getEndDate();

    /**
     * Sets the end date of process execution.
     *
     * @param value date when the process ends
     */
    public void setEndDate(Date value);


    /**
     * Returns the state of the process.
     *
     */
    public String getState();

    /**
     * Sets the state of a process.
     *
     * @param value state of a process
     */
    public void setState(String value);

    /**
     * Returns the process type of the process.
     *
     */
    public String getType();

    /**
     * Sets the type of a process.
     *
     * @param value process type
     */
    public void setType(String value);

    /**
     * Returns the user of the process. If the user attribute is null, the last
     * action of the process was started by the system. This is for example the
     * second action of a two step action process.
     *
     */
    public User getUser();

    /**
     * Sets the owner of a process.
     *
     * @param value user running the process
     */
    public void setUser(User value);

    /**
     * Returns the host name of the process. The host name are really the
     * javax.naming.local.host attribute of one Cyrinor AppServer or the
     * attribute value of javax.naming.provider.host.
     *
     */
    public String getHostName();

    /**
     * Returns the installation ID of the process.
     *
     */
    public String getInstallationID();
    /**
     * Returns the server name of the process.
     *
     */
    public String getServerName();

    /**
     * Returns the parent of the process. Some processes have sub processes, for
     * example a workflow.
     *
     */
    public Process getParent();

    /**
     * Sets the parent process.
     *
     * @param parent
     */
    public void setParent(Process parent);

    /**
     * Returns, if the parent attribute contains null values or not.
     *
     */
    public boolean getParentNull();

    /**
     * Sets the parent null flag to null (true) or not null (false)
     *
     */
    public void setParentNull(boolean flag);

    /**
     * Returns the child processes of the process. Some processes have sub
     * processes, for example a workflow.
     *
     */
    public Collection getChilds();

    /**
     * Gets the Date this process is scheduled to be run (may be null)
     *
     */
    public Date getScheduledDate();

    /**
     * Sets the Date the process will be issued
     *
     * @param scheduledIssue
     */
    public void setScheduledDate(Date scheduledIssue);

    /**
     * Gets the Null flag of the scheduled issue Date
     * @return
     * True if no issue date has been set, false if a date has been set and was saved to the db
     */
    public boolean getScheduledDateNull();

    /**
     * Sets/Marks the Null flag of the scheduled issue Date
     *
     */
    public void setScheduledDateNull(boolean flag);

    /**
     * Returns the job configuration of the process.
     */
    public JobConfiguration getJobConfiguration();

}
