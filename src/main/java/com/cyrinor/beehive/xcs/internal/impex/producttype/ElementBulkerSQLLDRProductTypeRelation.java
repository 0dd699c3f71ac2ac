package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;

import java.io.PrintWriter;

/** This bulker bulks product type relations.
*/
@Deprecated
public class ElementBulkerSQLLDRProductTypeRelation extends ElementBulkerSQLLDR
{
	/**
	 * Filename template for SQL script parameter 2: update statements for
	 * setting parents of product types
	 */
	protected final static String FILE_ID_UPDATE = "Update-ProductType";

	/**
	 * The writer for update statements setting product types' parents.
	 */
    protected PrintWriter updateScriptWriter;

	/**
	 * Prepares the update script writer.
	 */
	public boolean prepare(Controller aController, String importBaseDirectory)
	{
		// Runs after the base prepare, as in the product type bulker; on failure no update writer
		// is opened.
		if (super.prepare(aController, importBaseDirectory) == false)
		{
			return false;
		}

		// Parent updates go to their own script, apart from the delete script and loader files.
		updateScriptWriter = getSQLScriptPrintWriter(FILE_ID_UPDATE);
		return true;
	}

	/**
	 * called by the Controller at the end of the transaction. Cleans up.
	 *
	 * @return true if the finish was successful, otherwise false
	 */
	public boolean finish()
	{
		if (super.finish() == false)
		{
			return false;
		}

		// The update writer is finished while still open, then closed.
		finishSQLScriptWriter(updateScriptWriter);
		updateScriptWriter.close();
		return true;
	}

	/**
	 * writes the parent update statement of the product type into the update script
	 *
	 * @return true if the bulk was successful, otherwise false
	 */
	public boolean bulk(Element bulkElement)
	{
		try
		{
			int importMode = bulkElement.getImportMode();

			// Modes 1 and 8 write no parent update; in mode 8 the type is being removed, not
			// re-parented.
			if( ! bulkElement.getBulkFlag() || importMode == ImportMode.OMIT || importMode == ImportMode.DELETE )
			{
				return true;
			}

			ElementProductTypeRelation elementProductTypeRelation = (ElementProductTypeRelation) bulkElement;

			// bulk update statements
			StringBuffer bulkBuffer = getBulkBuffer();
			// The shared bulk buffer may still hold another element's text, so it is emptied
			// first.
			bulkBuffer.setLength(0); // reset buffer

			// If getExistingProductType() returns null, the resulting exception is logged by the
			// catch block and nothing is written.
			createUpdateStatementForProductTypeParent(bulkBuffer
				, elementProductTypeRelation.getExistingProductType().getUUID()
                , elementProductTypeRelation.getUpdateParentID());

			if( bulkBuffer.length() > 0 )
			{
				updateScriptWriter.println(bulkBuffer);
			}

		}
		catch( Exception e )
		{
			logger.logMessage(
				ImpexLogger.LOG_ERROR
				,"xcs.impex.ElementBulkerSQLLDRProductType_E_BULK"
				,new Object[] {e.getMessage(), logger.getStackTrace(e)}
			);
		}

		return true;
	}

    /**
     * Creates the SQL statements for product type parent update.<br/>
     *
     * @param bulkBuffer
     * @param productTypeUUID product type UUID
     * @param parentProductTypeUUID parent product type UUID
     * @exception  SystemException
     */
    private void createUpdateStatementForProductTypeParent(StringBuffer bulkBuffer, String productTypeUUID, String parentProductTypeUUID)
    	throws SystemException
    {
    	// A missing type or parent UUID writes no statement, so the stored parent stays as it is.
    	if( (productTypeUUID != null) && (parentProductTypeUUID != null) )
    	{
            bulkBuffer.append("update ").append("producttype")
                .append(" set ")
                .append("parentproducttypeid").append(" ='").append(escapeLiteral(parentProductTypeUUID)).append("'")
                .append(" where ").append("uuid").append(" ='").append(escapeLiteral(productTypeUUID)).append("';")
                .append(Constants.LINESEPARATOR);
    	}

    }

    /**
     * Doubles single quotes so that the value can be embedded in a SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // For example, a'b becomes a''b. Callers pass only non-null values.
        return value.replace("'", "''");
    }
}
