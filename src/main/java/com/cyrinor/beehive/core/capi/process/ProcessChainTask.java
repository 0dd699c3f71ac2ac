package com.cyrinor.beehive.core.capi.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.locking.Process;

import java.util.concurrent.TimeUnit;

/**
 * The interface of each task.<br />
 * Each task contains reference to other tasks and can combine other tasks such as a job task and links tasks
 * by a sequence task to make a process chain.<br />
 * A task can be marked as ignored if a task of the task hierarchy has finished with the same status.
 */
public interface ProcessChainTask {

    /**
     * Adds the status name to the given task.
     *
     * @param status
     *      The status name of the ignored status.
     */
    void addIgnoredStatus(String status);

    /**
     * Removes the status name from the list of ignored status.
     *
     * @param status
     *      The status name of the ignored status.
     */
    void removeIgnoredStatus(String status);

    /**
     * Removes all ignored status from the list of ignored status.
     *
     */
    void clearIgnoredStatus();

    /**
     * Run the task logic.
     *
     * @param parentProcess
     *      The optional process, wich associated with the chain run logic is called by.
     * @return
     *      Positiv or zero if no errors are possible or the task self didnt throws an error status.
     */
    Integer run(ProcessChainProcess parentProcess);

    /**
     * Evaluate the status with the given ignored status and return modified status.
     *
     * @param status
     *      The status which task wants to be return
     * @return
     *      NULL or the modified status
     */
    Integer applyStatusMask(Integer status);

    /**
     * Creates a process for the task. The created process must be wrapped by the ProcessChainProcess.
     *
     * @param process
     *      The created process associated with this task.
     * @return
     *      The returned process.
     */
    ProcessChainProcess createProcess(Process process);

    /**
     * Returns the process name of the task for logging.
     *
     * @return
     *      The process name of the task for logging.
     */
    String getProcessName();

    /**
     * Returns the process type of the associated process.
     *
     * @return
     *      The process type of the associated process.
     */
    String getProcessType();

    /**
     * Returns the name.
     *
     * @return  String
     */
    String getName();

    /**
     * Set the name only if is been not stored yet.
     *
     * @param name  String
     */
    void setName(String name);

    /**
     * Get description for default/current locale.
     */
    String getDescription();

    /**
     * Get description for specific locale.
     *
     * @param locInfo LocaleInformation type.
     * @return Description String for given locale.
     */
    String getDescription(LocaleInformation locInfo);

    /**
     * Set description for specific locale.
     *
     * @param description Description to set.
     * @param locInfo LocaleInformation to set.
     */
    void setDescription(String description, LocaleInformation locInfo);

    /**
     * Returns the default timeout as a timeout in all chain elements are set.
     *
     * @return
     *      The timeout as a quantity.
     */
    long getDefaultChainElementTimeout();

    /**
     * Sets the default timeout as a timeout in all chain elements are set.
     *
     * @param timeout
     *      The new timeout as a quantity.
     */
    void setDefaultChainElementTimeout(long timeout);

    /**
     * Returns the default timeout unit as a timeout unit in all chain elements are set.
     *
     * @return
     *      The timeout unit as an instance of {@link TimeUnit}.
     */
    TimeUnit getDefaultChainElementTimeoutUnit();

    /**
     * Sets the default timeout unit as a timeout unit in all chain elements are set.
     *
     * @param timeoutUnit
     *      The new timeout unit as an instance of {@link TimeUnit}.
     */
    void setDefaultChainElementTimeoutUnit(TimeUnit timeoutUnit);

    /**
     * Return the domain on wich the task works.
     *
     * @return
     *      The corresponding domain.
     */
    Domain getTargetDomain();

    /**
     * Sets the domain on wich the task works.
     *
     * @param targetDomain
     *      The corresponding domain.
     */
    void setTargetDomain(Domain targetDomain);

    /**
     * Returns the timeout of this task element.
     *
     * @return
     *      The timeout of this task element as quantity.
     */
    long getTimeout();

    /**
     * Sets the timeout of this task element.
     *
     * @param timeout
     *      The timeout of this task element as quantity.
     */
    void setTimeout(long timeout);

    /**
     * Returns the time unit of this task element timeout.
     *
     * @return
     *      The time unit of this task element timeout.
     */
    TimeUnit getTimeoutUnit();

    /**
     * Sets an time unit for the timeout of this task element.
     *
     * @param timeoutUnit
     *      The new time unit of this task element timeout.
     */
    void setTimeoutUnit(TimeUnit timeoutUnit);
}
