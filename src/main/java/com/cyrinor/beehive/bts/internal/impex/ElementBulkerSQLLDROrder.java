package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Bulker that saves orders to the database using the SQL loader technique.
 *
 */
@Deprecated
public class ElementBulkerSQLLDROrder extends ElementBulkerSQLLDRLineItemCtnr
{
    /**
     * Both loader files are opened in prepareBulkers and closed in finish. In between, each bulked
     * order adds its record to orderDataFile and its custom attributes to
     * orderAttributeValueDataFile.
     */
    private SQLLoaderDataFile orderDataFile;
    private SQLLoaderDataFile orderAttributeValueDataFile;
    
    /**
     * Supplies the column definitions for the ISORDER_AV file and is set in prepareBulkers.
     */
    private DBTableOrderAttributeValue  orderAttributeValueTable;
    
    // SQL Delete Script files
	private PrintWriter deleteScriptWriter;

	/**
	 * Filled lazily by getDomainMgr on first use.
	 */
	private DomainMgr domainMgr = null;

    /**
     * C'tor
     */
    public ElementBulkerSQLLDROrder()
    {
        super();
    }

    /**
     * Prepares the import for the specified project.
     * Initializes the data files for import.
     *
     * @param controller The base impex Controller that serves as the entry point for the import.
     * @param importBaseDirectory The directory to store impex files.
     * @return Was the import successfully prepared?
     */
    @Override
	public boolean prepare(Controller controller, String importBaseDirectory)
    {
    	// If the base preparation fails, neither the delete script nor the data files are created.
    	// finish dereferences both, so it needs a successful prepare.
    	if ( ! super.prepare(controller, importBaseDirectory) )
    	    return false;

    	// prepare the deletion files
        this.prepareDeletion(controller, importBaseDirectory);
        
	    return this.prepareBulkers(controller, importBaseDirectory);
    }

    /**
     * Initializes the SQL delete script files for this order bulker.
     *
     * @param controller The base impex Controller that serves as the entry point for the import.
     * @param importBaseDirectory The directory to store impex files.
     */
    @Override
	public void prepareDeletion(Controller controller, String importBaseDirectory)
    {
    	super.prepareDeletion(controller, importBaseDirectory);

	 	// Every delete statement written by delete() goes into this one script.
	 	this.deleteScriptWriter = getSQLScriptPrintWriter("Delete-Order");
    }

    /**
     * Prepares the impex bulkers for the specified project.
     * Initializes the data files for import.
     *
     * @param controller The base impex Controller that serves as the entry point for the import.
     * @param importBaseDirectory The directory to store impex files.
     * @return Were the bulkers successfully prepared?
     */
    @Override
	public boolean prepareBulkers(Controller controller, String importBaseDirectory) 
    {
         // The base bulkers are prepared first; if they fail, no order files are opened.
         if ( ! super.prepareBulkers(controller, importBaseDirectory) )
   	        return false;
	     
	     // used to get definition for the table columns
	     orderAttributeValueTable  = DBTableOrderAttributeValue.getInstance();
   	     // Updated before each file is created so the error log names the table whose file failed.
   	     // For example, a failure on the attribute value file logs the attribute value table name,
   	     // not the order table.
   	     String tableName=null;
         try
         {
	         tableName = DBTableOrder.getInstance().getName();
	         this.orderDataFile = this.createLoaderDataFile(DBTableOrder.getInstance(), "Order");
	         tableName = orderAttributeValueTable.getName();
	         Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1", "creating ISORDER_AV DAT file");
	         this.orderAttributeValueDataFile = this.createLoaderDataFile(orderAttributeValueTable, "AttributeValue-Order");
	     }
	     catch(IOException e)
	     {
	        // The failure is logged and reported as false rather than thrown.
	        this.logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError",
	                                new Object[] { tableName, e.getMessage() });
	        return false;
	     }
	     return true;
    }

     /**
     * Finishes the import. Closes the data files.
     *
     * @return Was the import successfully finished?
     */
    @Override
	public boolean finish()
    {
    	// Requires a prior successful prepare, because the writer and both data files are null
    	// otherwise. The script is completed before its writer is closed, and the local files are
    	// closed before the base class finishes.
    	this.finishSQLScriptWriter(this.deleteScriptWriter);
        this.deleteScriptWriter.close();
        
        this.orderAttributeValueDataFile.close();
        this.orderDataFile.close();
        return super.finish();
    }

    /**
     * Depending on the impex mode of the order, performs proper SQL scripts and data file updates.
     * If the element is fully deleted (by passing in element header info), the order's 
     * respective order attribute value records are deleted and order attribute values + the order itself are reinserted.
     *
     * @param element the element to prepare the bulk for.
     *
     * @return "true" if the bulk succeeded, "false" if not.
     */
	public boolean bulk(Element element)
    {
        // Elements with the bulk flag cleared are skipped but still count as success.
        if ( !element.getBulkFlag() ) 
            return true;
        
        // Callers must pass an ElementOrder; any other element type throws ClassCastException.
        ElementOrder elementOrder = (ElementOrder) element;

        switch ( elementOrder.getImportMode() )
        {
        case ImportMode.OMIT:
            return true;    // don't import data

        // Inserts only, with no delete statements written first.
        case ImportMode.INITIAL:
            this.bulk(elementOrder);
            return true;

        // Without the delete flag this mode writes nothing and still returns true.
        case ImportMode.DELETE:
        	// full remove happens if element header information is passed in, thus business object delete flag is true
        	if ( element.removeFromDatabase() )
        	    // delete the order and all its dependent objects
        	    this.delete(getBulkBuffer(), elementOrder);
        	return true;
        						
        // Reinsertion happens whether or not the delete ran, so without the delete flag this mode
        // behaves like mode 4.
        case ImportMode.REPLACE:
        	// first perform a delete, then reinsert
        	
        	// full replace happens if element header information is passed in, thus the delete flag is set
        	if ( element.removeFromDatabase() )
        	    // delete the order and all its dependent objects
        	    this.delete(getBulkBuffer(), elementOrder);
        	    
        	this.bulk(elementOrder);
            return true;

        // Unknown modes are logged by name and reported as failure.
        default:
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalImportMode",
                                  new Object[] { ImportMode.getModeName(element.getImportMode()) });
            return false;
        }
    }

	/**
	 * Deletes an order from the system, i.e. its dependent objects, its attribute values and the order itself.
	 * Deletion statements will be inserted into the SQL loader execution script.
	 *
	 * @param bulkBuffer The StringBuffer to use while creating the delete statements.
	 * @param elementOrder The order element to prepare for deletion.
	 */
	protected void delete(StringBuffer bulkBuffer, ElementOrder elementOrder)
	{
		// getBulkBuffer() hands out a shared buffer, and the whole buffer is printed below.
		// Leftovers from an earlier element would otherwise be repeated in the script.
		bulkBuffer.setLength(0);    // reset buffer for unwanted old contents
		
		// delete the dependent objects first
		super.delete(bulkBuffer, elementOrder);
		
		// delete the order and its attribute values
		this.createDeleteStatement(bulkBuffer, "isorder"        , "uuid"    , elementOrder.getUUID());
		// Attribute values are matched by owner, the order UUID, which is the same key bulk passes
		// to bulkCustomAttributes.
		this.createDeleteStatement(bulkBuffer, "isorder_av", "ownerid", elementOrder.getUUID());

		// append delete script to script file
		deleteScriptWriter.println(bulkBuffer.toString());
	}

	/**
     * Bulks an order.
     * The order is stored in the BTS's database as well as related custom attributes.
     *
     * @param elementOrder The order to bulk.
     */
    public void bulk(ElementOrder elementOrder)
    {
        // bulk order data:
        String creationDate = elementOrder.getCreationDate();
        // An unparseable creation or requested delivery date throws here, before anything is
        // written for the order. A missing requested delivery date stays null.
        Date creationDateAsDate = null;
        if ( creationDate != null )
            creationDateAsDate = ConversionUtils.parseImpexDateTimePattern(creationDate);
        Date requestedDeliveryDate = (elementOrder .getRequestedDeliveryDate() == null) ? null : ConversionUtils.parseImpexDateTimePattern(elementOrder .getRequestedDeliveryDate());

    	// Runs after the dates are parsed and before the order record is filled.
    	super.bulk(elementOrder);
          
        DBTableRecord orderRecord = this.orderDataFile.getRecord();
        orderRecord.setString(   "uuid"                  , elementOrder.getUUID());
        orderRecord.setString(   "domainid"              , elementOrder.getDomainID());
        orderRecord.setTimestamp("lastmodified"          , this.importDate);
        
        // An order without a creation date is stamped with the import time, the same value used
        // for lastmodified.
        if ( creationDateAsDate == null )
            orderRecord.setTimestamp("creationdate", this.importDate);
        else
            orderRecord.setTimestamp("creationdate", creationDateAsDate);

        orderRecord.setTimestamp("requesteddeliverydate", requestedDeliveryDate);
        orderRecord.setInt(      "status"                , elementOrder.getStatus());
        orderRecord.setString(   "documentno"            , elementOrder.getDocumentNo());
        orderRecord.setString(   "userid"                , elementOrder.getUser().getRefID());
        orderRecord.setString(   "leadcurrencycode"      , elementOrder.getLeadCurrency());
        orderRecord.setString(   "purchasecurrencycode"  , elementOrder.getPurchaseCurrency());
	    orderRecord.setString(   "exchangerateptctolc"   , elementOrder.getExchangeRatePTC2LC());
        orderRecord.setString(   "exchangeratepctolc"    , elementOrder.getExchangeRatePC2LC());
        orderRecord.setString(   "exchangeratepctoptc"	 , elementOrder.getExchangeRatePC2PTC());
        orderRecord.setString(   "invoicetoaddressurn"   , elementOrder.getInvoiceToAddress().getID());
        orderRecord.setString(   "shiptoaddressurn"	     , elementOrder.getShipToAddress().getID());
        orderRecord.setString(   "shipfromaddressurn"	 , elementOrder.getShipFromAddress().getID());
        orderRecord.setString(   "shippingmethodid"      , elementOrder.getShippingMethod().getRefID()); 
        orderRecord.setString(   "grandtotalnetpricelccode",    elementOrder.getGrandTotalNetPriceLC().getMnemonic());
        orderRecord.setString(   "grandtotalnetpricelcvalue",   elementOrder.getGrandTotalNetPriceLC().getValue());
        orderRecord.setString(   "grandtotalnetpricepccode",    elementOrder.getGrandTotalNetPricePC().getMnemonic());
        orderRecord.setString(   "grandtotalnetpricepcvalue",   elementOrder.getGrandTotalNetPricePC().getValue());
        orderRecord.setString(   "grandtotaltaxlccode",         elementOrder.getGrandTotalTaxLC().getMnemonic());
        orderRecord.setString(   "grandtotaltaxlcvalue",        elementOrder.getGrandTotalTaxLC().getValue());
        orderRecord.setString(   "grandtotaltaxpccode",         elementOrder.getGrandTotalTaxPC().getMnemonic());
        orderRecord.setString(   "grandtotaltaxpcvalue",        elementOrder.getGrandTotalTaxPC().getValue());
        orderRecord.setString(   "grandtotalgrosspricelccode",  elementOrder.getGrandTotalGrossPriceLC().getMnemonic());
        orderRecord.setString(   "grandtotalgrosspricelcvalue", elementOrder.getGrandTotalGrossPriceLC().getValue());
        orderRecord.setString(   "grandtotalgrosspricepccode",  elementOrder.getGrandTotalGrossPricePC().getMnemonic());
        orderRecord.setString(   "grandtotalgrosspricepcvalue", elementOrder.getGrandTotalGrossPricePC().getValue());
        orderRecord.setString(   "grandtotalgrosspriceptccode", elementOrder.getGrandTotalGrossPricePTC().getMnemonic());
        orderRecord.setString(   "grandtotalgrosspriceptcvalue",elementOrder.getGrandTotalGrossPricePTC().getValue());
        orderRecord.setString(   "buyerno"                    , elementOrder.getBuyerNo());
        orderRecord.setBoolean(  "anonymousflag"              , elementOrder.getAnonymous());
        // Every imported order gets this same fixed XML value; nothing from the element goes into
        // it.
        orderRecord.setString(   "computeditems"              , "<computed-items rule-set=\"com.cyrinor.sellside.appbase.b2c.capi.calculation.ES64LegacyCalculation\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" />");
        orderRecord.setInt(      "shippingstatus"             , elementOrder.getShippingStatus());
        orderRecord.setInt(      "paymentstatus"              , elementOrder.getPaymentStatus());
        orderRecord.setInt(      "invoicestatus"              , elementOrder.getInvoiceStatus());
        orderRecord.setInt(      "exportstatus"               , elementOrder.getExportStatus());
        orderRecord.setBoolean(  "invoiceusedaspackingslipflag", elementOrder.getInvoiceUsedAsPackingSlip());
        orderRecord.setBoolean(  "splitshipmentallowedflag",     elementOrder.getSplitShipmentAllowed());
        orderRecord.setString(   "basketid"                   , elementOrder.getBasketID());
        orderRecord.setString(   "buyername"                  , elementOrder.getBuyerName());
        orderRecord.setString(   "originalbuyername"          , elementOrder.getOriginalBuyerName());
        orderRecord.setInt(      "ordertype"                  , elementOrder.getOrderType());
        // parentorderid is also set by the update script of ElementBulkerSQLLDROrderRelation for
        // orders that carry a parent reference.
        orderRecord.setString(   "parentorderid"              , elementOrder.getParentOrder().getRefID());
        orderRecord.setString(   "sessionid"                  , elementOrder.getSessionID());
        // When the user carries no domain name, the customer is looked up in the controller's
        // current domain.
        orderRecord.setString(   "customerid"                 , this.getOrderCustomerIDfromBuyerID(elementOrder.getBuyerNo(), (elementOrder.getUser().getDomainName()== null ? controller.getCurrentDomain().getDomainName() : elementOrder.getUser().getDomainName())));
        Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1", "bulking order CAs");
        // Attribute values go to their own file, owned by the order UUID, so delete can remove
        // them by ownerid.
        this.bulkCustomAttributes(this.orderAttributeValueDataFile, orderRecord, elementOrder.getUUID(), elementOrder.getCustomAttributes(), DBTableOrder.getInstance());
        
        orderRecord.flush();    // force record update
        
        // Appends the completed record to the Order data file. This is the last step, after all
        // columns and the custom attributes are set.
        this.orderDataFile.flush(orderRecord);
    }

	/**
	 * Retrieves the CustomerID of an order by the buyerno and domainname
	 * @param buyerno
	 * @param domainName
	 * @return Customer UUID
	 */
	public String getOrderCustomerIDfromBuyerID(String buyerno, String domainName)
	{
		Domain domain = null;
		// The domain must exist, because domain.getUUID() below is called without a null check.
		domain = getDomainMgr().getDomainByName(domainName);

		String customerUUID = "";

		Connection conn;
		try {
			conn = NamingMgr.getManager(ORMMgr.class)
					.getORMEngine().getJDBCManager().getCurrentConnection();

			// The lookup is scoped to one domain, so the same buyer number in another domain does
			// not match.
			customerUUID = (String) JDBCUtils
					.getObjectThroughJDBC(
							conn,
							"select c.uuid from customer c where c.customerno = ? and domainid = ? ",
							new Object[] { buyerno, domain.getUUID() });
		}
		catch (SQLException e)
		{
			// SQL errors are rethrown unchecked, so bulk(ElementOrder) ends with an exception
			// instead of returning.
			throw new RuntimeException(e);
		}
		return customerUUID;
	}
	
	private  DomainMgr getDomainMgr()
    {
		// The lookup runs once and its result is cached; a null result is looked up again on the
		// next call.
		if ( this.domainMgr == null ) 
		{
		    NamingMgr namingMgr = NamingMgr.getInstance();
		    this.domainMgr = (DomainMgr) namingMgr.lookupManager("DomainMgr");
		}
		return this.domainMgr;
    }

}
