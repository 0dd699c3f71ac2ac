package com.cyrinor.beehive.bts.dbmigrate.preparer.payment;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * PaymentMethodNamesPreparer can update/rename existing payment methods.
 */
public class PaymentMethodNamesPreparer extends Preparer
{
    /**
     * Maps each old name to its new name, loaded from the file named by parameter 0. It is set to
     * null when loading fails, and isAlreadyPerformed removes entries that should not be renamed.
     */
    private Map<String, String> paymentMethodNames = new HashMap<String, String>();

    /**
     * migrate method connects the old names of the payment methods with the new
     * ones. After loading the names, using the checkParameters, this method is
     * actually executed.
     * 
     * @return boolean value representing the success of the migration.
     */
    @Override
    public boolean migrate()
    {
        // nothing to do if no old payment method names are left
        if (isAlreadyPerformed())
        {
            return true;
        }

        // Only names kept by isAlreadyPerformed are renamed. The loop stops at the first failing
        // statement, and updates already sent are not undone here.
        for (String paymentMethodOldName : paymentMethodNames.keySet())
        {
            String paymentMethodNewName = paymentMethodNames.get(paymentMethodOldName);
            // quotes are doubled so the names stay SQL string literals
            String newNameLiteral = paymentMethodNewName.replace("'", "''");
            String oldNameLiteral = paymentMethodOldName.replace("'", "''");
            // The method and its preference group are renamed to the same new name, so the group
            // name keeps matching the method name.
            if (!JDBCUtils.sendNonSelectSQLThroughJDBC("UPDATE paymentmethod SET name = '" + newNameLiteral
                    + "' WHERE name = '" + oldNameLiteral + "'", "default"))
            {
                return false;
            }
            if (!JDBCUtils.sendNonSelectSQLThroughJDBC("UPDATE preferencegroup SET groupname = '"
                    + newNameLiteral + "' WHERE groupname = '" + oldNameLiteral + "'",
                    "default"))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * prepare performs the same renaming as migrate.
     */
    @Override
    public boolean prepare()
    {
        return migrate();
    }

    /**
     * 
     * Checks whether there is nothing left to migrate. Names whose old payment
     * method is not found exactly once are removed from the names to migrate.
     * 
     * @return boolean value true if nothing is left to migrate else false
     */
    private boolean isAlreadyPerformed()
    {

        // without the paymentmethod table there is nothing to migrate
        if (JDBCUtils.getSingleIntThroughJDBC(
                "SELECT COUNT(*) FROM user_objects WHERE object_name = 'PAYMENTMETHOD'",
                "default") != 1)
        {
            // Checks the Oracle dictionary view user_objects for the table in the current schema.
            // Without it, nothing is renamed.
            return true;
        }

        // if no more data is found for the overall operation the migration is
        // finished
        Iterator<String> keysIter = paymentMethodNames.keySet().iterator();
        while (keysIter.hasNext())
        {
            String paymentMethodOldName = keysIter.next();
            // Exactly one row is required. Zero means already renamed or never present; more than
            // one row is not renamed either.
            int paymentMethodCount = JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) FROM paymentmethod " +
                    "WHERE name = '" + paymentMethodOldName.trim().replace("'", "''") + "'", "default");
            if (paymentMethodCount != 1)
            { // may be not yet migrated or
              // already migrated
                keysIter.remove();
            }
        }

        // An empty map means nothing is left, so a rerun after a successful rename sends no
        // updates.
        if (paymentMethodNames.isEmpty())
        {
            return true;
        }

        return false;
    }

    /**
     * Method loads payment method names into memory.
     * 
     * @param path
     *            String value representing file name for payment method names
     */
    private void loadPaymentMethodNames(String path)
    {
        InputStream in = null;

        try
        {
            in = ClassLoader.getSystemResourceAsStream(path);
            // The path is first tried as a properties file on the system class path. If it is not
            // found there, it is used as a resource bundle base name.
            ResourceBundle bundle = (in == null) ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);
            Set<String> keys = bundle.keySet();
            for (String key : keys)
            {
                paymentMethodNames.put(key, bundle.getString(key));
            }
        }
        catch (IOException ex)
        {
            Logger.error(this, "DBMigrate: I/O Exception", ex);
            // Null marks a failed load, which checkParameters rejects.
            paymentMethodNames = null;
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "DBMigrate: Payment method name properties not found in path: " + path, misEx);
            paymentMethodNames = null;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException ex)
            {
                // we have no possibility to react, so just log it
                Logger.warn(this, ex.getMessage(), ex);
            }
        }
    }

    /**
     * 
     * It is checked if the parameters are correct.
     * 
     * @return boolean value true if it is correct else false
     */
    @Override
    public boolean checkParameters()
    {
        // Parameter 0 is the names file. It is loaded here, so checkParameters must run before
        // migrate or prepare; otherwise the map stays empty and nothing is renamed.
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "DBMigrate: Preparer " + getClass().getName() + " requires at least 1 parameter!");
            return false;
        }
        loadPaymentMethodNames(getParameter(0));

        // An empty file fails as well as a failed load.
        if (paymentMethodNames == null || paymentMethodNames.isEmpty())
        {
            Logger.error(this, "DBMigrate: Error loading payment method names from file: " + getParameter(0));
            return false;
        }
        return true;
    }
}
