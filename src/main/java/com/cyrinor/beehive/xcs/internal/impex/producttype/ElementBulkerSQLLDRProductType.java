package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;

/** This bulker bulks product type data.
*/
@Deprecated
public class ElementBulkerSQLLDRProductType extends ElementBulkerSQLLDR
{
	/**
	 * Filename template for SQL script parameter 1: delete statements for
	 * product type, product attribute and attribute value removal.
	 */
	protected final static String FILE_ID_DELETE = "Delete-ProductType";

	/**
	 * This sqldataloader file will contain all informations
	 * about product types to import.
	 */
	private SQLLoaderDataFile productTypeDataFile;

	/**
	 * This sqldataloader file will contain all informations
	 * about product type attributes values to import.
	 */
	private SQLLoaderDataFile productTypeAttributeValueDataFile;

	/**
	 * This sqldataloader file will contain all informations
	 * about product attributes to import.
	 */
	private SQLLoaderDataFile productAttributeDataFile;

	/**
	 * This sqldataloader file will contain all informations
	 * about product attributes values to import.
	 */
	private SQLLoaderDataFile productAttributeAttributeValueDataFile;

	/**
	 * The table object that guides the product type attribute value import
	 */
	private DBTableProductTypeAttributeValue productTypeAttributeValueTable;

	/**
	 * The table object that guides the product attribute attribute value import
	 */
	private DBTableProductAttributeAttributeValue productAttributeAttributeValueTable;

	/**
	 * The name of the db table where product types are stored in.
	 */
	protected final static String DB_TABLE_PRODUCTTYPE = "producttype";

	/**
	 * The name of the db table where product attributes are stored in.
	 */
	protected final static String DB_TABLE_PRODUCTATTRIBUTE = "productattribute";

	/**
	 * The name of the db table where attributevalues for product types are stored in.
	 */
	protected final static String DB_TABLE_PRODUCTTYPE_ATTRIBUTEVALUE = "producttype_av";

	/**
	 * The name of the db table where attributevalues for product attributes are stored in.
	 */
	protected final static String DB_TABLE_PRODUCTATTRIBUTE_ATTRIBUTEVALUE = "productattribute_av";

	/**
	 * The name of the db column 'uuid'.
	 */
	protected final static String DB_COLUMN_UUID = "uuid";

	/**
	 * The name of the db column 'producttypeid'.
	 */
	protected final static String DB_COLUMN_PRODUCTTYPEID = "producttypeid";

	/**
	 * The name of the db column 'ownerid'.
	 */
	protected final static String DB_COLUMN_OWNERID = "ownerid";

	/**
	 * The writer for delete statements.
	 */
    protected PrintWriter deleteScriptWriter;

	/**
	 * Prepares the delete script writer and the loader data files.
	 */
	public boolean prepare(Controller aController, String importBaseDirectory)
	{
		// The base class sets up shared state such as the logger and bulk buffer, so it runs
		// first; if it fails, no script writer or data file is created.
		if( super.prepare(aController, importBaseDirectory) == false )
		{
			return false;
		}

		// Delete statements go to their own SQL script, separate from the loader data files, so
		// they can run before the data is loaded.
		deleteScriptWriter = getSQLScriptPrintWriter(FILE_ID_DELETE);

		// Both table fields must be set before createDataFiles(), which reads them to build the
		// attribute value data files.
		productTypeAttributeValueTable = DBTableProductTypeAttributeValue.getInstance();
		productAttributeAttributeValueTable = DBTableProductAttributeAttributeValue.getInstance();

		return createDataFiles();
	}

	/**
	 * Creates SQL datafiles and datarecords that are needed for data import.
	 *
	 * @return true if the creation was successful, otherwise false
	 */
	private boolean createDataFiles()
	{
		// Updated before each file is created, so the error log names the table whose data file
		// failed.
		String tableName = null;
		try
		{
			tableName = DBTableProductType.getInstance().getName();
			productTypeDataFile = createLoaderDataFile(DBTableProductType.getInstance(), "ProductType");

			tableName = DBTableProductAttribute.getInstance().getName();
			productAttributeDataFile = createLoaderDataFile(DBTableProductAttribute.getInstance(), "ProductAttribute");

			tableName = productTypeAttributeValueTable.getName();
			productTypeAttributeValueDataFile = createLoaderDataFile(productTypeAttributeValueTable, "AttributeValue-ProductType");

			tableName = productAttributeAttributeValueTable.getName();
			productAttributeAttributeValueDataFile = createLoaderDataFile(productAttributeAttributeValueTable, "AttributeValue-ProductAttribute");
		}
		catch(IOException wrapIOE)
		{
			// Returns at the first failure; data files created earlier in the block stay assigned
			// and are not closed here.
			logger.logMessage(
				ImpexLogger.LOG_ERROR
				, "core.impex.CreatingDataFileError"
				, new Object[]{tableName, wrapIOE.getMessage()}
			);
			return false;
		}
		return true;
	}

	/**
	 * called by the Controller at the end of the transaction. Cleans up.
	 *
	 * @return true if the finish was successful, otherwise false
	 */
	public boolean finish()
	{
		// If the base class fails to finish, none of this class's writers or files are touched.
		if (super.finish()==false)
		{
			return false;
		}
		// The script writer is handed over while still open; closing it first would leave nothing
		// to finish.
		finishSQLScriptWriter(deleteScriptWriter);
		deleteScriptWriter.close();

		productTypeDataFile.close();
		productTypeAttributeValueDataFile.close();
		productAttributeDataFile.close();
		productAttributeAttributeValueDataFile.close();
		return true;
	}

	/**
	 * bulks the common data of the product types into the data file
	 *
	 * @return true if the bulk was successful, otherwise false
	 */
	public boolean bulk(Element bulkElement)
	{
		try
		{
			// Mode 1 writes nothing, mode 8 writes only delete statements, and every other mode
			// writes delete statements (if any) and then loader records.
			int importMode = bulkElement.getImportMode();

			if( ! bulkElement.getBulkFlag() || importMode == ImportMode.OMIT )
			{
				return true;
			}

			// A bulk element of another class fails here; the exception is logged by the catch
			// block below.
			ElementProductType elementProductType = (ElementProductType) bulkElement;

			// bulk delete statements
			StringBuffer bulkBuffer = getBulkBuffer();
            // Delete statements come before the records of this element, so a removed type is
            // deleted before its new rows are loaded.
            createDeleteStatements(bulkBuffer, elementProductType);

			// In mode 8 the type is only removed, so no type or attribute rows are written.
			if( importMode == ImportMode.DELETE )
			{
				return true;
			}

			// bulk product types
			DBTableRecord typeRecord = productTypeDataFile.getRecord();

			typeRecord.setString("uuid",               elementProductType.getUUID());
			typeRecord.setString("domainid",           elementProductType.getDomainID());
			typeRecord.setString("name",               elementProductType.getName());
			typeRecord.setBoolean("defaultflag",       elementProductType.isDefault());
			typeRecord.setString("parentproducttypeid", elementProductType.getParentID());

			// Every row written by one run shares the same import timestamp.
			typeRecord.setTimestamp("lastmodified",    importDate);

			typeRecord.setInt("oca",                   elementProductType.getOCA());

			// bulk custom attributes
			bulkCustomAttributes(
				productTypeAttributeValueDataFile
				, typeRecord
				, elementProductType.getUUID()
				, elementProductType.getCustomAttributes()
				, DBTableProductType.getInstance());

			// Custom attribute values are bulked from typeRecord before it is flushed, so their
			// order must stay as is.
			typeRecord.flush();
			productTypeDataFile.flush(typeRecord);

			// bulk productattributes
			Enumeration attributes = elementProductType.getAttributes();

			// Types without attributes fetch no attribute record and flush nothing to the
			// attribute data file.
			if( attributes.hasMoreElements() )
			{
				// One record object is reused for all attributes. Each attribute is flushed into
				// it, and the data file is flushed once after the loop.
				DBTableRecord attributeRecord = productAttributeDataFile.getRecord();

				do
				{
					// Attributes come from a Hashtable, so their row order is not the order in the
					// XML.
					ElementProductTypeAttribute attribute = (ElementProductTypeAttribute)attributes.nextElement();
					attributeRecord.setString("uuid",              attribute.getUUID());
					// Attributes have no domain of their own and take the owning type's domain.
					attributeRecord.setString("domainid",          elementProductType.getDomainID());
					attributeRecord.setString("name",              attribute.getName());
					attributeRecord.setBoolean("localizedflag",    attribute.getLocalizable());
					attributeRecord.setInt("valuetype",            attribute.getValueType());
					attributeRecord.setBoolean("orderrequiredflag", attribute.getOrderRequired());
					attributeRecord.setBoolean("enumerationflag",   attribute.getEnumeration());
					attributeRecord.setString("producttypeid",     elementProductType.getUUID());

					attributeRecord.setTimestamp("lastmodified",   importDate);

					attributeRecord.setInt("oca",                  attribute.getOCA());

					// bulk custom attributes
					bulkCustomAttributes(
						productAttributeAttributeValueDataFile
						, attributeRecord
						, attribute.getUUID()
						, attribute.getCustomAttributes()
						, DBTableProductAttribute.getInstance());

					attributeRecord.flush();

				}
				while( attributes.hasMoreElements() );

				productAttributeDataFile.flush(attributeRecord);
			}
		}
		catch( Exception e )
		{
			// Logs both the message and the stack trace. The element's remaining rows are not
			// written.
			logger.logMessage(
				ImpexLogger.LOG_ERROR
				,"xcs.impex.ElementBulkerSQLLDRProductType_E_BULK"
				,new Object[] {e.getMessage(), logger.getStackTrace(e)}
			);
		}

		return true;
	}

	/**
	 * Create SQL statements for product type deletion.<br>
	 * As the delete statements are generated in the bulk method, this method uses the
	 * deleteScriptWriter to write the statements directly into the media file.
	 *
	 * @param bulkBuffer
	 * @param productTypeElement
	 * @exception  SystemException
	 */
    private void createDeleteStatements(StringBuffer bulkBuffer, ElementProductType productTypeElement) throws SystemException
    {
        // nothing to do unless the element is to be removed from the database
        if( productTypeElement.removeFromDatabase() == false )
        {
            return;
        }

		// The bulk buffer is shared, so it is emptied here before this element's statements are
		// added.
		bulkBuffer.setLength(0); // reset buffer

		int importMode = productTypeElement.getImportMode();

		// reset a previous default product type of the domain, except in import mode 8
		if( productTypeElement.isNewDefault() && (importMode != ImportMode.DELETE) )
		{
			// Clears defaultflag on every product type of the domain, the current one included.
			// The new value comes from the loader record written afterwards. Mode 8 skips this
			// because no new record follows.
			createDefaultResetStatements(bulkBuffer, productTypeElement);
		}

		// choose the delete statements by import mode
		switch( importMode )
		{
			// References are moved to the fallback type before the type rows are deleted. If
			// getFallbackUUID() is null, both updates are skipped but the delete statements are
			// still written.
			case ImportMode.DELETE:

				if( productTypeElement.hasChildren() )
				{
					createParentUpdateStatements(bulkBuffer, productTypeElement);
				}

				if( productTypeElement.hasAssignedProducts() )
				{
					createProductUpdateStatements(bulkBuffer, productTypeElement);
				}

				createDeleteStatementsForOverallProductTypeDeletion(bulkBuffer, productTypeElement.getUUID());
				break;

			// Mode 16 removes the type with all its attributes and values, without touching
			// children or products.
			case ImportMode.REPLACE:

				createDeleteStatementsForOverallProductTypeDeletion(bulkBuffer, productTypeElement.getUUID());
				break;

			// Mode 32 removes only the attributes listed in getDeleteCandidates(), then the type's
			// own values and the type row.
			case ImportMode.UPDATE:

				createDeleteStatementsForSelectiveProductTypeDeletion(bulkBuffer, productTypeElement);
				break;
		}

		// Any mode other than 8, 16 or 32 adds nothing beyond a possible default reset; an empty
		// buffer writes no line.
		if( bulkBuffer.length() > 0 )
		{
			deleteScriptWriter.println(bulkBuffer);
		}
    }

    /**
     * Create SQL statements for product type deletion cascaded removal of all associated attributes
     * and attribute values.<br>
     *
     * @param bulkBuffer StringBuffer used as buffer for the genrated statements
     * @param productTypeUUID UUID of the product type to delete
     * @exception  SystemException
     */
    private void createDeleteStatementsForOverallProductTypeDeletion(StringBuffer bulkBuffer, String productTypeUUID) throws SystemException
    {
        // Order matters. The productattribute_av delete selects owners through a subquery on
        // productattribute, so it must run while the attribute rows still exist. Then attributes,
        // then the type's values, then the type itself, so dependent rows go first.
        if( productTypeUUID != null )
        {
			// first delete all the product attribute values from the productattribute_av table
			bulkBuffer.append("delete from ").append(DB_TABLE_PRODUCTATTRIBUTE_ATTRIBUTEVALUE)
				.append(" where ").append(DB_COLUMN_OWNERID)
				.append(" in (select ").append(DB_COLUMN_UUID)
					.append(" from ").append(DB_TABLE_PRODUCTATTRIBUTE)
					.append(" where ").append(DB_COLUMN_PRODUCTTYPEID).append("='").append(escapeLiteral(productTypeUUID)).append("'").append(");")
				.append(Constants.LINESEPARATOR);
			// afterwards the product attributes will be deleted
			createDeleteStatement(bulkBuffer, DB_TABLE_PRODUCTATTRIBUTE, DB_COLUMN_PRODUCTTYPEID, productTypeUUID);

			// now it's time to delete the product type attribute values from producttype_av table
			createAttributeDeleteSQL(bulkBuffer, DB_TABLE_PRODUCTTYPE_ATTRIBUTEVALUE, productTypeUUID);

			// at last the producttype will be deleted from producttype table
			createDeleteStatement(bulkBuffer, DB_TABLE_PRODUCTTYPE, DB_COLUMN_UUID, productTypeUUID);
        }
    }
    /**
     * Create SQL statements for product type deletion with removal of the product attributes
     * on the delete candidates list and their attribute values.<br>
     *
     * @param bulkBuffer StringBuffer used as buffer for the genrated statements
     * @param productTypeElement Product type element with delete canditdates set
     * @exception  SystemException
     */
    private void createDeleteStatementsForSelectiveProductTypeDeletion(StringBuffer bulkBuffer, ElementProductType productTypeElement) throws SystemException
    {
        // Unlike the overall delete, each candidate attribute is addressed by its own UUID instead
        // of by producttypeid.
        String productTypeUUID = productTypeElement.getUUID();

        if( productTypeUUID != null )
        {
        	// delete the collected product attributes on deletion candidates list
        	Iterator deleteCandidates = productTypeElement.getDeleteCandidates().iterator();

        	// An empty candidate list still removes the type's values and the type row.
        	while( deleteCandidates.hasNext() )
        	{
        		// Candidates are expected to be attribute UUIDs as Strings; any other element type
        		// fails the cast.
        		String productAttributeUUID = (String)deleteCandidates.next();

        		// first of all values have to be deleted of a given ProductAttribute
        		createDeleteStatement(bulkBuffer, DB_TABLE_PRODUCTATTRIBUTE_ATTRIBUTEVALUE, DB_COLUMN_OWNERID, productAttributeUUID);
        		// then it's time to remove the ProductAttribute
        		createDeleteStatement(bulkBuffer, DB_TABLE_PRODUCTATTRIBUTE, DB_COLUMN_UUID, productAttributeUUID);
        	}

			// now it's time to delete the product type attribute values from producttype_av table
			createAttributeDeleteSQL(bulkBuffer, DB_TABLE_PRODUCTTYPE_ATTRIBUTEVALUE, productTypeUUID);

			// at last the producttype will be deleted from producttype table
			createDeleteStatement(bulkBuffer, DB_TABLE_PRODUCTTYPE, DB_COLUMN_UUID, productTypeUUID);
        }
    }

    /**
     * Create SQL statements for re-set the product type parent.<br>
     *
     * @param bulkBuffer
     * @param productTypeElement
     * @exception  SystemException
     */
    private void createParentUpdateStatements(StringBuffer bulkBuffer, ElementProductType productTypeElement) throws SystemException
    {

		String productTypeUUID = productTypeElement.getUUID();
		String parentTypeUUID = productTypeElement.getFallbackUUID();

		// Every child whose parent is this type is re-parented to the fallback type, not just one.
		if( (productTypeUUID != null) && (parentTypeUUID != null) )
		{
			bulkBuffer.append("update ").append(DB_TABLE_PRODUCTTYPE).append(" set ")
				.append("parentproducttypeid").append("='").append(escapeLiteral(parentTypeUUID)).append("'")
				.append(" where ").append("parentproducttypeid").append(" = '").append(escapeLiteral(productTypeUUID)).append("';")
				.append(Constants.LINESEPARATOR);
		}
    }

    /**
     * Create SQL statements for re-set product type references in assigned products.<br>
     *
     * @param bulkBuffer
     * @param productTypeElement
     * @exception  SystemException
     */
    private void createProductUpdateStatements(StringBuffer bulkBuffer, ElementProductType productTypeElement)
    	throws SystemException
    {

		String productTypeUUID = productTypeElement.getUUID();
		String fallbackProdTypeUUID = productTypeElement.getFallbackUUID();

		// All products of this type are moved to the fallback type. With no fallback UUID nothing
		// is written.
		if( (productTypeUUID != null) && (fallbackProdTypeUUID != null) )
		{
			bulkBuffer.append("update ").append("product").append(" set ")
				.append(DB_COLUMN_PRODUCTTYPEID).append("='").append(escapeLiteral(fallbackProdTypeUUID)).append("'")
				.append(" where ").append(DB_COLUMN_PRODUCTTYPEID).append(" = '").append(escapeLiteral(productTypeUUID)).append("';")
				.append(Constants.LINESEPARATOR);
		}
    }

    /**
     * Create SQL statements for the reset of an other default producttype.<br>
     *
     * @param bulkBuffer
     * @param productTypeElement
     * @exception  SystemException
     */
    private void createDefaultResetStatements(StringBuffer bulkBuffer, ElementProductType productTypeElement) throws SystemException
    {

		String domainUUID = productTypeElement.getDomainID();

		// Without a domain ID no reset is written, and the previous default stays set.
		if( domainUUID != null )
		{
			bulkBuffer.append("update ").append(DB_TABLE_PRODUCTTYPE).append(" set ")
				.append("defaultflag").append("=0")
				.append(" where ").append("domainid").append(" = '").append(escapeLiteral(domainUUID)).append("';")
				.append(Constants.LINESEPARATOR);
		}
    }

    /**
     * Doubles single quotes so that the value can be embedded in a SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // For example, a'b becomes a''b. The value must not be null; every caller checks this
        // first.
        return value.replace("'", "''");
    }
}
