package com.cyrinor.beehive.core.internal.taskdef;

import com.google.inject.Guice;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.internal.modules.EncryptionUtilsModule;

import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.PropertyHelper;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Environment.Variable;

/**
 * The task decrypt the password configuration of an application.
 * The task is used in the build process of eCommerce and not part of the
 * runtime environment.
 */
public class DecryptPasswordConfiguration extends Task
{

    /**
     * Configuration key that holds the password; the same name is used for the Ant property that
     * receives the decrypted value.
     */
    private String passwordProperty;

    /**
     * Configuration key whose boolean value says whether decryption is needed.
     */
    private String passwordPropertyEncrypted;

    /**
     * The list of system properties.
     */
    private List<Variable> sysProps = new LinkedList<>();

    /**
     * This task sets the system properties of the task as system. The properties are used
     * to get the password configuration and decrypt the password.
     * 
     * @see org.apache.tools.ant.Task#execute()
     */
    @Override
    public void execute()
    {
        // Fails the build before any system property is changed when passwordProperty is missing.
        validate();

        // System properties are set before any configuration lookup, so the lookups below can use
        // them; they stay set in the JVM after the task ends.
        for (Variable envVar : sysProps)
        {
            this.getProject().log("Setting property "+envVar.getKey()+" to value "+envVar.getValue(),Project.MSG_VERBOSE);
            System.setProperty(envVar.getKey(), envVar.getValue());
        }
        if (isDecryptNecessary())
        {
            this.getProject().log("Attempting password decryption.",Project.MSG_VERBOSE);
            // Null namespace, and the last argument turns off verbose output.
            PropertyHelper.getPropertyHelper(this.getProject()).setProperty(null, passwordProperty,
                            getDecryptedPassword(), false);
        }
        else
        {
            this.getProject().log("Password decryption is not necessary, skipping.",Project.MSG_VERBOSE);
        }
    }

    /**
     * 
     * @param aSystemProperty key/value pair
     */
    public void addSysproperty(Variable aSystemProperty)
    {
        this.sysProps.add(aSystemProperty);
    }

    /**
     * Sets the passwordProperty property.
     *
     * @param aPasswordProperty The passwordProperty to set.
     */
    public void setPasswordProperty(String aPasswordProperty)
    {
        this.passwordProperty = aPasswordProperty;
    }

    /**
     * Returns the passwordProperty attribute.
     *
     * @return Returns the passwordProperty.
     */
    public String getPasswordProperty()
    {
        return passwordProperty;
    }

    /**
     * Sets the passwordPropertyEncrypted property.
     *
     * @param aPasswordPropertyIsEncrypted The passwordPropertyEncrypted to set.
     */
    public void setPasswordPropertyEncrypted(String aPasswordPropertyIsEncrypted)
    {
        this.passwordPropertyEncrypted = aPasswordPropertyIsEncrypted;
    }

    /**
     * Returns the passwordPropertyEncrypted attribute.
     *
     * @return Returns the passwordPropertyEncrypted.
     */
    public String getPasswordPropertyEncrypted()
    {
        return passwordPropertyEncrypted;
    }

    private String getDecryptedPassword()
    {
        // The injector is not kept; it is built before the password value is read.
        Guice.createInjector(new EncryptionUtilsModule());
        return getProperty(passwordProperty);
    }

    private void validate()
    {
        if (this.passwordProperty == null)
        {
            throw new BuildException("passwordProperty should be set!");
        }
    }

    private boolean isDecryptNecessary()
    {
        // Boolean.parseBoolean yields false for null or any value other than "true" (case
        // ignored), so a missing flag skips decryption.
        return Boolean.parseBoolean(getProperty(passwordPropertyEncrypted));
    }

    private String getProperty(String propertyName)
    {
        Configuration config = ConfigurationMgr.getInstance().getConfiguration();
        return config.getString(propertyName);
    }
}
