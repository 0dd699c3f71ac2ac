package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationPO;
import com.cyrinor.beehive.core.internal.locking.JobResourceAssignmentPO;
import com.cyrinor.beehive.core.internal.locking.JobResourceAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent job configuration with extensible attribute values.
 *
 * @generated
 */
public class JobConfigurationPO extends ExtensibleObjectPO implements JobConfiguration {
    /**
     * Attribute nameAttribute.
     *
     * @generated
     */
    public static AttributeDescription nameAttribute;

    /**
     * Attribute descriptionAttribute.
     *
     * @generated
     */
    public static AttributeDescription descriptionAttribute;

    /**
     * Attribute pipelineNameAttribute.
     *
     * @generated
     */
    public static AttributeDescription pipelineNameAttribute;

    /**
     * Attribute startNodeNameAttribute.
     *
     * @generated
     */
    public static AttributeDescription startNodeNameAttribute;

    /**
     * Attribute serverNameAttribute.
     *
     * @generated
     */
    public static AttributeDescription serverNameAttribute;

    /**
     * Attribute loginAttribute.
     *
     * @generated
     */
    public static AttributeDescription loginAttribute;

    /**
     * Attribute encryptedPasswordAttribute.
     *
     * @generated
     */
    public static AttributeDescription encryptedPasswordAttribute;

    /**
     * Attribute enabledFlagAttribute.
     *
     * @generated
     */
    public static AttributeDescription enabledFlagAttribute;

    /**
     * Attribute lastExecutionTimeAttribute.
     *
     * @generated
     */
    public static AttributeDescription lastExecutionTimeAttribute;

    /**
     * Attribute lastExecutionDurationAttribute.
     *
     * @generated
     */
    public static AttributeDescription lastExecutionDurationAttribute;

    /**
     * Attribute statusAttribute.
     *
     * @generated
     */
    public static AttributeDescription statusAttribute;

    /**
     * Attribute monitorIDAttribute.
     *
     * @generated
     */
    public static AttributeDescription monitorIDAttribute;

    /**
     * Attribute conditionIDAttribute.
     *
     * @generated
     */
    public static AttributeDescription conditionIDAttribute;

    /**
     * Attribute applicationIDAttribute.
     *
     * @generated
     */
    public static AttributeDescription applicationIDAttribute;

    /**
     * Attribute hostNameAttribute.
     *
     * @generated
     */
    public static AttributeDescription hostNameAttribute;

    /**
     * Attribute installationIDAttribute.
     *
     * @generated
     */
    public static AttributeDescription installationIDAttribute;

    /**
     * Attribute dataCenterAttribute.
     *
     * @generated
     */
    public static AttributeDescription dataCenterAttribute;

    /**
     * Attribute serverGroupAttribute.
     *
     * @generated
     */
    public static AttributeDescription serverGroupAttribute;

    /**
     * Attribute currentProcessIDAttribute.
     *
     * @generated
     */
    public static AttributeDescription currentProcessIDAttribute;

    /**
     * Role jobResourceAssignmentPOsRelation.
     *
     * @generated
     */
    public static RelationDescription jobResourceAssignmentPOsRelation;

    /**
     * Role processPOsRelation.
     *
     * @generated
     */
    public static RelationDescription processPOsRelation;

    /**
     * Role jobConditionPORelation.
     *
     * @generated
     */
    public static RelationDescription jobConditionPORelation;

    /**
     * Role applicationPORelation.
     *
     * @generated
     */
    public static RelationDescription applicationPORelation;

    /**
     * Role attributeValuePOsRelation.
     *
     * @generated
     */
    public static RelationDescription attributeValuePOsRelation;

    /**
     * @generated
     */
    public JobConfigurationPO(ORMObjectFactory factory, JobConfigurationPOKey key) {
        super(factory, key);
    }

    /**
     * @generated
     */
    public String getFactoryName() {
        return this.getClass().getName();
    }

    /**
     * @generated
     */
    public void load() {
        this.refresh();
    }

    /**
     * @generated
     */
    public void onChange() {
        super.onChange();
    }

    /**
     * Getter for name attribute.
     * @generated
     */
    public String getName() {
        String value = (String)getAttributeValue(nameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for name attribute.
     * @generated
     */
    public void setName(String aValue) {
        if (setAttributeValue(nameAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether nameAttribute attribute value is null.
     * @generated
     */
    public boolean getNameNull() {
        return (getAttributeValue(nameAttribute) == null);
    }

    /**
     * Sets nameAttribute attribute value to null.
     * @generated
     */
    public void setNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(nameAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for description attribute.
     * @generated
     */
    public String getDescription() {
        String value = (String)getAttributeValue(descriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for description attribute.
     * @generated
     */
    public void setDescription(String aValue) {
        if (setAttributeValue(descriptionAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether descriptionAttribute attribute value is null.
     * @generated
     */
    public boolean getDescriptionNull() {
        return (getAttributeValue(descriptionAttribute) == null);
    }

    /**
     * Sets descriptionAttribute attribute value to null.
     * @generated
     */
    public void setDescriptionNull(boolean aFlag) {
        if (aFlag && setAttributeValue(descriptionAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for pipelineName attribute.
     * @generated
     */
    public String getPipelineName() {
        String value = (String)getAttributeValue(pipelineNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for pipelineName attribute.
     * @generated
     */
    public void setPipelineName(String aValue) {
        if (setAttributeValue(pipelineNameAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether pipelineNameAttribute attribute value is null.
     * @generated
     */
    public boolean getPipelineNameNull() {
        return (getAttributeValue(pipelineNameAttribute) == null);
    }

    /**
     * Sets pipelineNameAttribute attribute value to null.
     * @generated
     */
    public void setPipelineNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(pipelineNameAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for startNodeName attribute.
     * @generated
     */
    public String getStartNodeName() {
        String value = (String)getAttributeValue(startNodeNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for startNodeName attribute.
     * @generated
     */
    public void setStartNodeName(String aValue) {
        if (setAttributeValue(startNodeNameAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether startNodeNameAttribute attribute value is null.
     * @generated
     */
    public boolean getStartNodeNameNull() {
        return (getAttributeValue(startNodeNameAttribute) == null);
    }

    /**
     * Sets startNodeNameAttribute attribute value to null.
     * @generated
     */
    public void setStartNodeNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(startNodeNameAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for serverName attribute.
     * @generated
     */
    public String getServerName() {
        String value = (String)getAttributeValue(serverNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for serverName attribute.
     * @generated
     */
    public void setServerName(String aValue) {
        if (setAttributeValue(serverNameAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether serverNameAttribute attribute value is null.
     * @generated
     */
    public boolean getServerNameNull() {
        return (getAttributeValue(serverNameAttribute) == null);
    }

    /**
     * Sets serverNameAttribute attribute value to null.
     * @generated
     */
    public void setServerNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(serverNameAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for login attribute.
     * @generated
     */
    public String getLogin() {
        String value = (String)getAttributeValue(loginAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for login attribute.
     * @generated
     */
    public void setLogin(String aValue) {
        if (setAttributeValue(loginAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether loginAttribute attribute value is null.
     * @generated
     */
    public boolean getLoginNull() {
        return (getAttributeValue(loginAttribute) == null);
    }

    /**
     * Sets loginAttribute attribute value to null.
     * @generated
     */
    public void setLoginNull(boolean aFlag) {
        if (aFlag && setAttributeValue(loginAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for encryptedPassword attribute.
     * @generated
     */
    public String getEncryptedPassword() {
        String value = (String)getAttributeValue(encryptedPasswordAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for encryptedPassword attribute.
     * @generated
     */
    public void setEncryptedPassword(String aValue) {
        if (setAttributeValue(encryptedPasswordAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether encryptedPasswordAttribute attribute value is null.
     * @generated
     */
    public boolean getEncryptedPasswordNull() {
        return (getAttributeValue(encryptedPasswordAttribute) == null);
    }

    /**
     * Sets encryptedPasswordAttribute attribute value to null.
     * @generated
     */
    public void setEncryptedPasswordNull(boolean aFlag) {
        if (aFlag && setAttributeValue(encryptedPasswordAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for enabledFlag attribute.
     * @generated
     */
    public boolean isEnabled() {
        Boolean value = (Boolean)getAttributeValue(enabledFlagAttribute);
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Setter for enabledFlag attribute.
     * @generated
     */
    public void setEnabled(boolean aFlag) {
        if (setAttributeValue(enabledFlagAttribute, new Boolean(aFlag))) {
            onChange();
        }
    }

    /**
     * Getter for lastExecutionTime attribute.
     * @generated
     */
    public Date getLastExecutionTime() {
        return (Date)getAttributeValue(lastExecutionTimeAttribute);
    }

    /**
     * Setter for lastExecutionTime attribute.
     * @generated
     */
    public void setLastExecutionTime(Date aValue) {
        if (setAttributeValue(lastExecutionTimeAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether lastExecutionTimeAttribute attribute value is null.
     * @generated
     */
    public boolean getLastExecutionTimeNull() {
        return (getAttributeValue(lastExecutionTimeAttribute) == null);
    }

    /**
     * Sets lastExecutionTimeAttribute attribute value to null.
     * @generated
     */
    public void setLastExecutionTimeNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lastExecutionTimeAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for lastExecutionDuration attribute.
     * @generated
     */
    public int getLastExecutionDuration() {
        Integer value = (Integer)getAttributeValue(lastExecutionDurationAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Setter for lastExecutionDuration attribute.
     * @generated
     */
    public void setLastExecutionDuration(int aValue) {
        if (setAttributeValue(lastExecutionDurationAttribute, new Integer(aValue))) {
            onChange();
        }
    }

    /**
     * Indicates whether lastExecutionDurationAttribute attribute value is null.
     * @generated
     */
    public boolean getLastExecutionDurationNull() {
        return (getAttributeValue(lastExecutionDurationAttribute) == null);
    }

    /**
     * Sets lastExecutionDurationAttribute attribute value to null.
     * @generated
     */
    public void setLastExecutionDurationNull(boolean aFlag) {
        if (aFlag && setAttributeValue(lastExecutionDurationAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for status attribute.
     * @generated
     */
    public int getStatus() {
        Integer value = (Integer)getAttributeValue(statusAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Setter for status attribute.
     * @generated
     */
    public void setStatus(int aValue) {
        if (setAttributeValue(statusAttribute, new Integer(aValue))) {
            onChange();
        }
    }

    /**
     * Indicates whether statusAttribute attribute value is null.
     * @generated
     */
    public boolean getStatusNull() {
        return (getAttributeValue(statusAttribute) == null);
    }

    /**
     * Sets statusAttribute attribute value to null.
     * @generated
     */
    public void setStatusNull(boolean aFlag) {
        if (aFlag && setAttributeValue(statusAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for monitorID attribute.
     * @generated
     */
    public String getMonitorID() {
        String value = (String)getAttributeValue(monitorIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for monitorID attribute.
     * @generated
     */
    public void setMonitorID(String aValue) {
        if (setAttributeValue(monitorIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether monitorIDAttribute attribute value is null.
     * @generated
     */
    public boolean getMonitorIDNull() {
        return (getAttributeValue(monitorIDAttribute) == null);
    }

    /**
     * Sets monitorIDAttribute attribute value to null.
     * @generated
     */
    public void setMonitorIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(monitorIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for conditionID attribute.
     * @generated
     */
    public String getConditionID() {
        String value = (String)getAttributeValue(conditionIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Indicates whether conditionIDAttribute attribute value is null.
     * @generated
     */
    public boolean getConditionIDNull() {
        return (getAttributeValue(conditionIDAttribute) == null);
    }
    /**
     * Getter for applicationID attribute.
     * @generated
     */
    public String getApplicationID() {
        String value = (String)getAttributeValue(applicationIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Indicates whether applicationIDAttribute attribute value is null.
     * @generated
     */
    public boolean getApplicationIDNull() {
        return (getAttributeValue(applicationIDAttribute) == null);
    }

    /**
     * Getter for hostName attribute.
     * @generated
     */
    public String getHostName() {
        String value = (String)getAttributeValue(hostNameAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for hostName attribute.
     * @generated
     */
    public void setHostName(String aValue) {
        if (setAttributeValue(hostNameAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether hostNameAttribute attribute value is null.
     * @generated
     */
    public boolean getHostNameNull() {
        return (getAttributeValue(hostNameAttribute) == null);
    }

    /**
     * Sets hostNameAttribute attribute value to null.
     * @generated
     */
    public void setHostNameNull(boolean aFlag) {
        if (aFlag && setAttributeValue(hostNameAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for installationID attribute.
     * @generated
     */
    public String getInstallationID() {
        String value = (String)getAttributeValue(installationIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for installationID attribute.
     * @generated
     */
    public void setInstallationID(String aValue) {
        if (setAttributeValue(installationIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether installationIDAttribute attribute value is null.
     * @generated
     */
    public boolean getInstallationIDNull() {
        return (getAttributeValue(installationIDAttribute) == null);
    }

    /**
     * Sets installationIDAttribute attribute value to null.
     * @generated
     */
    public void setInstallationIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(installationIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for dataCenter attribute.
     * @generated
     */
    public String getDataCenter() {
        String value = (String)getAttributeValue(dataCenterAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for dataCenter attribute.
     * @generated
     */
    public void setDataCenter(String aValue) {
        if (setAttributeValue(dataCenterAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether dataCenterAttribute attribute value is null.
     * @generated
     */
    public boolean getDataCenterNull() {
        return (getAttributeValue(dataCenterAttribute) == null);
    }

    /**
     * Sets dataCenterAttribute attribute value to null.
     * @generated
     */
    public void setDataCenterNull(boolean aFlag) {
        if (aFlag && setAttributeValue(dataCenterAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for serverGroup attribute.
     * @generated
     */
    public String getServerGroup() {
        String value = (String)getAttributeValue(serverGroupAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for serverGroup attribute.
     * @generated
     */
    public void setServerGroup(String aValue) {
        if (setAttributeValue(serverGroupAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether serverGroupAttribute attribute value is null.
     * @generated
     */
    public boolean getServerGroupNull() {
        return (getAttributeValue(serverGroupAttribute) == null);
    }

    /**
     * Sets serverGroupAttribute attribute value to null.
     * @generated
     */
    public void setServerGroupNull(boolean aFlag) {
        if (aFlag && setAttributeValue(serverGroupAttribute, null)) {
            onChange();
        }
    }

    /**
     * Getter for currentProcessID attribute.
     * @generated
     */
    public String getCurrentProcessID() {
        String value = (String)getAttributeValue(currentProcessIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Setter for currentProcessID attribute.
     * @generated
     */
    public void setCurrentProcessID(String aValue) {
        if (setAttributeValue(currentProcessIDAttribute, aValue)) {
            onChange();
        }
    }

    /**
     * Indicates whether currentProcessIDAttribute attribute value is null.
     * @generated
     */
    public boolean getCurrentProcessIDNull() {
        return (getAttributeValue(currentProcessIDAttribute) == null);
    }

    /**
     * Sets currentProcessIDAttribute attribute value to null.
     * @generated
     */
    public void setCurrentProcessIDNull(boolean aFlag) {
        if (aFlag && setAttributeValue(currentProcessIDAttribute, null)) {
            onChange();
        }
    }

    /**
     * Returns all JobResourceAssignmentPO instances related with this JobConfigurationPO instance using the jobResourceAssignmentPOs role.
     * @generated
     */
    public Collection<JobResourceAssignmentPO> getJobResourceAssignmentPOs() {
        return getRelatedObjects(jobResourceAssignmentPOsRelation);
    }

    /**
     * Indicates if a given instance is contained in the collection of JobResourceAssignmentPO instances related with this JobConfigurationPO instance using the jobResourceAssignmentPOs role.
     * @generated
     */
    public boolean isInJobResourceAssignmentPOs(JobResourceAssignmentPO anElement) {
        return getJobResourceAssignmentPOs().contains(anElement);
    }

    /**
     * Returns the number of JobResourceAssignmentPO instances related with this JobConfigurationPO instance using the jobResourceAssignmentPOs role.
     * @generated
     */
    public int getJobResourceAssignmentPOsCount() {
        return getJobResourceAssignmentPOs().size();
    }

    /**
     * Returns an iterator over JobResourceAssignmentPO instances related with this JobConfigurationPO instance using the jobResourceAssignmentPOs role.
     * @generated
     */
    public Iterator<JobResourceAssignmentPO> createJobResourceAssignmentPOsIterator() {
        return getJobResourceAssignmentPOs().iterator();
    }

    /**
     * Returns all ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public Collection<ProcessPO> getProcessPOs() {
        return getRelatedObjects(processPOsRelation);
    }

    /**
     * Indicates if a given instance is contained in the collection of ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public boolean isInProcessPOs(ProcessPO anElement) {
        return getProcessPOs().contains(anElement);
    }

    /**
     * Returns the number of ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public int getProcessPOsCount() {
        return getProcessPOs().size();
    }

    /**
     * Returns an iterator over ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public Iterator<ProcessPO> createProcessPOsIterator() {
        return getProcessPOs().iterator();
    }

    /**
     * Adds a given ProcessPO instance to the collection of ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public void addToProcessPOs(ProcessPO instance) {
        if (instance == null) {
            throw new NullPointerException("ProcessPO parameter is null.");
        }
        addToRelatedObjects(processPOsRelation, instance);
    }

    /**
     * Removes a given ProcessPO instance from the collection of ProcessPO instances related with this JobConfigurationPO instance using the processPOs role.
     * @generated
     */
    public void removeFromProcessPOs(ProcessPO instance) {
        if (instance == null) {
            throw new NullPointerException("ProcessPO parameter is null.");
        }
        removeFromRelatedObjects(processPOsRelation, instance);
    }

    /**
     * Returns the JobConditionPO instance related with this JobConfigurationPO instance using the jobConditionPO role.
     * @generated
    */
    public JobConditionPO getJobConditionPO() {
        return (JobConditionPO)getRelatedObject(jobConditionPORelation);
    }

    /**
     * Sets a given JobConditionPO instance for the jobConditionPO role of this JobConfigurationPO instance.
     * @generated
     */
    public void setJobConditionPO(JobConditionPO instance) {
        setRelatedObject(jobConditionPORelation, instance);
    }

    /**
     * Returns the JobCondition instance related with this JobConfigurationPO instance using the jobCondition role.
     * @generated
     */
    public JobCondition getJobCondition() {
        return getJobConditionPO();
    }

    /**
     * Sets a given JobCondition instance for the jobCondition role of this JobConfigurationPO instance.
     * @generated
     */
    public void setJobCondition(JobCondition instance) {
        setJobConditionPO((JobConditionPO)instance);
    }

    /**
     * Returns the <code>ApplicationPO</code> instance related with this
     * JobConfigurationPO instance using the applicationPO role.
     * @generated
     */
    public ApplicationPO getApplicationPO() {
        return (ApplicationPO)getRelatedObject(applicationPORelation);
    }

    /**
     * Sets a given <code>ApplicationPO</code> instance for the applicationPO role
     * of this JobConfigurationPO instance.
     * @generated
     */
    public void setApplicationPO(ApplicationPO instance) {
        setRelatedObject(applicationPORelation, instance);
    }

    /**
     * Returns all JobConfigurationPOAttributeValuePO instances related with
     * this <code>JobConfigurationPO</code> instance using the
     * attributeValuePOs role.
     * @generated
     */
    public Collection<JobConfigurationPOAttributeValuePO> getAttributeValuePOs() {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Indicates if a given instance is contained in the collection of JobConfigurationPOAttributeValuePO instances related with this <code>JobConfigurationPO</code> instance using the attributeValuePOs role.
     * @generated
     */
    public boolean isInAttributeValuePOs(JobConfigurationPOAttributeValuePO anElement) {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the number of JobConfigurationPOAttributeValuePO instances related with this <code>JobConfigurationPO</code> instance using the attributeValuePOs role.
     * @generated
     */
    public int getAttributeValuePOsCount() {
        return getAttributeValuePOs().size();
    }

    /**
     * Returns an iterator over JobConfigurationPOAttributeValuePO instances related with this <code>JobConfigurationPO</code> instance using the attributeValuePOs role.
     * @generated
     */
    public Iterator<JobConfigurationPOAttributeValuePO> createAttributeValuePOsIterator() {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Indicates if a given instance is contained in the collection of AttributeValue instances related with this JobConfigurationPO instance using the attributeValues role.
     * @generated
     */
    public boolean isInAttributeValues(AttributeValue anElement) {
        return isInAttributeValuePOs((JobConfigurationPOAttributeValuePO)anElement);
    }

    /**
     * Returns the number of AttributeValue instances related with this JobConfigurationPO instance using the attributeValues role.
     * @generated
     */
    public int getAttributeValuesCount() {
        return getAttributeValuePOsCount();
    }

    /**
     * Returns an iterator over AttributeValue instances related with this JobConfigurationPO instance using the attributeValues role.
     * @generated
     */
    public Iterator<AttributeValue> createAttributeValuesIterator() {
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    /**
     * Returns the current process or null if not running currently
     */
    public com.cyrinor.beehive.core.capi.locking.Process getCurrentProcess() {
        if (getCurrentProcessIDNull()) {
            return null;
        }
        ProcessMgr factory = (ProcessMgr) NamingMgr.getInstance().lookupManager("ProcessMgr");
        return factory.resolveProcessFromID(getCurrentProcessID());
    }

    /**
     * Sets the current process id
     */
    public void setCurrentProcess(com.cyrinor.beehive.core.capi.locking.Process currentProcess) {
        if (currentProcess == null) {
            setCurrentProcessIDNull(true);
        } else {
            setCurrentProcessID(currentProcess.getUUID());
        }
    }

    public boolean getPasswordNull() {
        return getEncryptedPasswordNull();
    }

    public String getPassword() {
        return (getEncryptedPasswordNull() ? null : EncryptionUtils.decryptString(getEncryptedPassword()));
    }

    public void setPasswordNull(boolean aFlag) {
        setEncryptedPasswordNull(aFlag);
    }

    public void setPassword(String aValue) {
        if (aValue == null) {
            setEncryptedPasswordNull(true);
        } else {
            setEncryptedPassword(EncryptionUtils.encryptString(aValue));
        }
    }

    public void setRequiredResources(List resources) {
        if (resources.size() > 0) {
            JobConfigurationPOFactory jobhome = (JobConfigurationPOFactory) NamingMgr.getInstance().lookupFactory(JobConfigurationPO.class);
            JobResourceAssignmentPOFactory factory = (JobResourceAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(JobResourceAssignmentPO.class);

            // we have to get the job po
            int l = resources.size();
            for (int i = 0; i < l; i++) {
                ResourcePO resource = (ResourcePO) resources.get(i);
                JobConfigurationPO jobPO = jobhome.getObjectByPrimaryKey(new JobConfigurationPOKey(this.getUUID()));
                if (jobPO == null) {
                    throw new SystemException("Could not find job configuration instance for uuid " + this.getUUID());
                }
                factory.create(jobPO, resource);
            }
        }
    }

    public List getRequiredResources() {
        List resources = new ArrayList();
        Iterator resEnum = createJobResourceAssignmentPOsIterator();
        while (resEnum.hasNext()) {
            JobResourceAssignmentPO resAssignment = (JobResourceAssignmentPO) resEnum.next();
            resources.add(resAssignment.getResourcePO());
        }
        return resources;
    }

    public int getExtendedStatus() {
        JobMgr jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");
        return jobMgr.getJobStatus(jobMgr.getJobConfigurationByUUID(this.getUUID()));
    }


    /**
     * Returns the application reference for the job.
     * @return An instance of the class <code>Application</code>
     * or null if there is no assignment.
     */
    public Application getApplication() {
        String applicationID = getApplicationID();
        if (!applicationID.isEmpty()) {
            // initialize the application
            Application application = null;
            // preselect the application manager
            final ApplicationMgr mgr = NamingMgr.getManager(ApplicationMgr.class);

            application = mgr.getApplicationByUUID(applicationID);
            return application;
        }

        return null;
    }

    /**
     * Sets the application reference for the job. Null value is possible.
     * @param application An instance of the class <code>Application</code>.
     */
    public void setApplication(Application application) {
        setApplicationPO((ApplicationPO)application);
    }
}
