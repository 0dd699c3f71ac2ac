package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;

import java.io.PrintWriter;

/**
 * Impex Bulker for order relations,
 * the simplest object relation is the parent order object of the current order
 * the resulting sql updates will be placed in an extra file
 *
 */
@Deprecated
public class ElementBulkerSQLLDROrderRelation extends ElementBulkerSQLLDR
{
	/**
	 * Opened in prepare and completed in finish. Each parent relation becomes one update statement
	 * in this script.
	 */
	private PrintWriter updatePrinter;
	
	/**
	 * Constructor
	 */
	public ElementBulkerSQLLDROrderRelation()
	{
		super();
	}
	
    /**
     * Prepares the import for the specified project.
     * Initializes the update sql script file.
	 *
	 * @param aController Controller instance of the calling import task.
	 * @param importBaseDirectory Base directory of the import.
     * @return Was the import successfully prepared?
     */
    public boolean prepare(Controller aController, String importBaseDirectory)
    {
		if ( ! super.prepare(aController, importBaseDirectory)	)
			return false;

		String fName = "UpdateOrderRelations";
        this.updatePrinter = this.getSQLScriptPrintWriter(fName);
	    return true;
	}
	
	/**
	 * Closes open SQL script files.
	 *
	 * @return Was the import successfully finished?
	 */
	public boolean finish() 
	{
		if ( ! super.finish() )
			return false;
		
		this.finishSQLScriptWriter(this.updatePrinter);
		return true;
	}
		
    /**
     * Bulks a lineItemCtnr.
     * Which is in my case defined as an order
     * Fills the data file with a complete data entry.
     *
     * @param bulkElement The bulkElement to prepare the bulk for.
     *
     * @return "true" if the bulk succeeded, "false" if not.
     */
    public boolean bulk(Element bulkElement)
    {
        try
		{
			int importMode = bulkElement.getImportMode();

			if ( ! bulkElement.getBulkFlag() )
				return true;	// don't import data because we are skipping this order
			
			// Modes 1 and 8 write no update; every other mode, including 16, does.
			if ( importMode == ImportMode.OMIT )
			    return true;	// don't import data
			if ( importMode == ImportMode.DELETE )
				return true;	// don't import data

			// Any ElementLineItemCtnr is accepted. Other types throw ClassCastException, which the
			// handler below turns into false.
			ElementLineItemCtnr lic = (ElementLineItemCtnr)bulkElement;
			
			// getParentOrder() must not return null; only the reference's ID may be null.
			String parentRefID = lic.getParentOrder().getRefID();
			
			// skip relation check if we have no relations
			if ( parentRefID != null) 
			    updatePrinter.println("update isorder set parentorderid = '" + escapeSQLLiteral(parentRefID) + "' where uuid = '" + escapeSQLLiteral(lic.getUUID()) + "';");
				
			// Put other update statements here, if required
		} catch (Exception e) {
			// Failures are logged with their stack trace and reported as false, so one bad element
			// does not abort the run.
			this.logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.OrderRelationBulkException",
							new Object[] { e.getMessage(), this.logger.getStackTrace(e) });
            return false;
		}

        return true;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String escapeSQLLiteral(String value)
    {
        // Example: ab'c becomes ab''c. Null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
