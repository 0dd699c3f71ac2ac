/*
 * Provides the shared state and process creation for every process chain task: name, localized
 * descriptions, target domain, ignored statuses and timeouts. createProcess requires that no ORM
 * transaction is already active. Inside a new transaction it has the process chain manager create
 * a process record, then calls the overridable storeData to copy this task's configuration into
 * it, then commits. Subclasses extend storeData by calling super first and adding their own
 * attributes, and they supply run and getProcessType. Timeouts fall back to a per-task default
 * whenever the explicit timeout is 0.
 */
package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class TaskImpl implements ProcessChainTask {
    /** process attribute for ignored status */
    public static String ATTRIBUTE_PROCESS_IGNORED = "IgnoredStatus";
    /** process attribute for target domain */
    public static String ATTRIBUTE_PROCESS_DOMAIN = "TargetDomain";

    /**
     * This holds the ignored status names as given, so storeData can persist them. The bit mask in
     * ignored is kept alongside it.
     */
    private final HashSet<String> ignoredStatus = new HashSet<String>();
    /**
     * This holds one description per locale. A put for an existing locale replaces the old text.
     */
    private final Map<LocaleInformation, String> description = new HashMap<LocaleInformation, String>();
    private final ORMMgr orm;
    private final ProcessChainMgr manager;
    private Domain domain = null;
    private String name = null;
    /**
     * This is the bitwise OR of the status codes of all ignored names, and applyStatusMask uses
     * it.
     */
    private int ignored = ProcessConstants.STATUS_SUCCESS;

    /**
     * This default applies whenever timeout is 0. With the default unit, 1440 minutes is 24 hours.
     */
    private long defaultChainElementTimeout = 1440;
    private TimeUnit defaultChainElementTimeoutUnit = TimeUnit.MINUTES;

    /**
     * A value of 0 means no explicit timeout, so getTimeout and getTimeoutUnit both switch to the
     * defaults.
     */
    private long timeout = 0;
    private TimeUnit timeUnit = TimeUnit.MINUTES;

    /** Create a new instance without target domain */
    public TaskImpl() {
        // Every other constructor calls this one first, so both managers are looked up before any
        // argument is checked.
        this.manager = NamingMgr.getManager(ProcessChainMgr.class);
        orm = NamingMgr.getManager(ORMMgr.class);
    }

    /** Create a new instance relative to a domain */
    public TaskImpl(Domain domain) {
        this();
        if (domain == null) {
            throw new IllegalArgumentException("domain is required");
        }
        this.domain = domain;
    }

    /** Create a new instance relative to a parent */
    public TaskImpl(ProcessChainTask parent) {
        this();
        if (parent == null) {
            throw new IllegalArgumentException("parent is required");
        }
        // The domain is read once here. A later change to the parent's domain does not reach this
        // task unless setTargetDomain is called.
        this.domain = parent.getTargetDomain();
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getProcessName() */
    public String getProcessName() {
        // When no name has been set, the process type is returned instead.
        String name = getName();
        if (name == null) {
            name = getProcessType();
        }
        return name;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getTargetDomain() */
    public Domain getTargetDomain() {
        return domain;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#setTargetDomain(com.cyrinor.beehive.core.capi.domain.Domain) */
    public void setTargetDomain(Domain domain) {
        this.domain = domain;
    }

    /**
     * internal current locale method
     */
    protected LocaleInformation getCurrentLocale() {
        // The locale of the current request is used when there is one. Outside a request, the lead
        // locale from LocaleMgr is used.
        Request request = Request.getCurrent();
        if (request != null) {
            return request.getLocale();
        } else {
            LocaleMgr localeMgr = NamingMgr
                    .getManager(LocaleMgr.class);
            return localeMgr.getLeadLocale();
        }
    }

    /**
     * provide the localized description
     * 
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getDescription()
     */
    public String getDescription() {
        // This returns null when no description is stored for the resolved locale. There is no
        // fallback to another locale.
        return description.get(getCurrentLocale());
    }

    /**
     * provide the localized description
     * 
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public String getDescription(LocaleInformation aLocale) {
        return description.get(aLocale);
    }

    /**
     * set the localized description
     * 
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#setDescription(java.lang.String,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    public void setDescription(String value, LocaleInformation aLocale) {
        // A null locale stores the text under the current request or lead locale.
        if (aLocale == null) {
            aLocale = getCurrentLocale();
        }
        description.put(aLocale, value);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#setName(java.lang.String)
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#addIgnoredStatus(java.lang.String)
     */
    public void addIgnoredStatus(String status) {
        ignoredStatus.add(status);
        // The status code's bits are ORed into the mask, so adding the same name twice leaves the
        // mask unchanged.
        ignored |= ProcessConstants.getStatus(status);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#removeIgnoredStatus(java.lang.String)
     */
    public void removeIgnoredStatus(String status) {
        ignoredStatus.remove(status);
        // -1 - x equals ~x in two's complement, so this clears the removed status's bits. With
        // mask 6 and a status coded 4, the mask becomes 2.
        ignored &= (-1 - ProcessConstants.getStatus(status));
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#clearIgnoredStatus()
     */
    public void clearIgnoredStatus() {
        ignoredStatus.clear();
        // The mask is reset to STATUS_SUCCESS, which is also its starting value.
        ignored = ProcessConstants.STATUS_SUCCESS;
    }

    /** mask status according to the configuration */
    public Integer applyStatusMask(Integer status) {
        // The ignored bits are cleared from the status. A status of 6 with a mask of 2 gives 4,
        // and a status equal to the mask gives 0.
        return Integer.valueOf(status.intValue() & (-1 - ignored));
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#createProcess(com.cyrinor.beehive.core.capi.locking.Process) */
    public ProcessChainProcess createProcess(
            com.cyrinor.beehive.core.capi.locking.Process parent) {
        Transaction txn = orm.getORMEngine().getTransactionManager()
                .getCurrentTransaction();
        ProcessChainProcess process = null;
        // The caller must not already hold an active ORM transaction, because this method begins
        // and commits its own.
        if (txn.isActive()) {
            throw new RuntimeException("ORM Transaction is not closed.");
        }
        txn.begin();
        try {
            // Creating the process and storing its data share one transaction, so either both are
            // committed or both are rolled back.
            process = manager.createProcess(this, parent);
            storeData(process);
            txn.commit();
        } catch (RuntimeException e) {
            // Only RuntimeException triggers the rollback, and it is rethrown to the caller after
            // the transaction is rolled back.
            txn.rollback();
            throw e;
        }
        // This is logged only after a successful commit, using the process's UUID.
        Logger.debug(this, "Task '{}' created process '{}' for parent '{}'.",
                getProcessName(), process.getUUID(), parent == null ? "null"
                        : parent.getName());
        return process;
    }

    /** store generic data in process */
    protected void storeData(ProcessChainProcess process) {
        // Every stored locale and its description are copied onto the process.
        for (LocaleInformation loc : description.keySet()) {
            process.setDescription(description.get(loc), loc);
        }
        // The ignored status names are stored, not the bit mask.
        process.putMultipleStrings(ATTRIBUTE_PROCESS_IGNORED,
                ignoredStatus.iterator());
        // The domain name attribute is written only when a target domain is set.
        if (domain != null) {
            process.putString(ATTRIBUTE_PROCESS_DOMAIN, domain.getDomainName());
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getTimeout()
     */
    public long getTimeout() {
        Logger.debug(this, "Timeout for task '{}' is '{}'.", getName(),
                Long.valueOf(timeout));
        // A timeout of 0 returns the default, for example 1440. Any nonzero value is returned as
        // set, negative values included.
        if (timeout == 0) {
            return getDefaultChainElementTimeout();
        }
        return timeout;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#setTimeout(long)
     */
    public void setTimeout(long aTimeout) {
        this.timeout = aTimeout;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getTimeoutUnit() */
    public TimeUnit getTimeoutUnit() {
        // The unit uses the same zero test as getTimeout, so the value and the unit always come
        // from the same source.
        if (timeout == 0) {
            return defaultChainElementTimeoutUnit;
        }
        return timeUnit;
    }

    public void setTimeoutUnit(TimeUnit unit) {
        this.timeUnit = unit;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#getDefaultChainElementTimeout()
     */
    public long getDefaultChainElementTimeout() {
        Logger.debug(this, "DefaultChainElementTimeout for task '{}' is '{}'.",
                getName(), Long.valueOf(defaultChainElementTimeout));
        // A default of 0 is replaced by 1440 and stored back on read. The unit is left as it is,
        // so the result is 1440 of whatever default unit is set.
        if (defaultChainElementTimeout == 0) {
            defaultChainElementTimeout = 1440;
        }
        return defaultChainElementTimeout;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.process.ProcessChainTask#setDefaultChainElementTimeout(long)
     */
    public void setDefaultChainElementTimeout(long aValue) {
        Logger.debug(this,
                "Set defaultchainelementtimeout for task '{}' to '{}'.",
                getName(), Long.valueOf(aValue));
        // No validation is done here. A 0 reverts to 1440 on the next read of the default.
        this.defaultChainElementTimeout = aValue;
    }

    public TimeUnit getDefaultChainElementTimeoutUnit() {
        return defaultChainElementTimeoutUnit;
    }

    public void setDefaultChainElementTimeoutUnit(TimeUnit unit) {
        this.defaultChainElementTimeoutUnit = unit;
    }

}
