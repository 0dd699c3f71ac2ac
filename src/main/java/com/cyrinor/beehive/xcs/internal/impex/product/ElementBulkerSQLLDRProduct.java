package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportDate;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.core.internal.impex.BulkerUtils;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.catalog.TypedProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Loads Product data into the Database. This bulker is used when creating bulkfiles for usage with SQLLoader 
 * The SQLLoader Bulkfiles consist of .dat files which contain the data and .ctl which manage the mapping 
 * of the data (one needs to be generated per file).<br>Data files:
 * <br> Product -> Product master data
 * <br> ProductCategoryAssignment -> Links between products and catalog categories
 * <br> TypedProductCategoryAssignment -> Typed links between products and catalog categories
 * <br> ProductListPrice -> ListPrice data
 * <br> ProductCostPrice -> CostPrice data
 * <br> ProductRoleAssignment -> RoleIDs and UserGroupIDs which should be assigned to the product
 * <br> RemovedProduct -> Products which should be deleted
 * <br> UpdatedProduct -> Products which are updated by a selective deletion
 * <br> RemovedProductListPrice -> ListPrices which should be deleted from a Product
 * <br> RemovedProductCostPrice -> CostPrices which should be deleted from a Product
 * <br> RemovedCategoryAssignment -> CategoryLinks which should be deleted from a Product
 * <br> RemovedTypedCategoryAssignment -> Typed CategoryLinks which should be deleted from a Product
 * <br> RemovedProductRoleAssignment -> RoleIDs and UsergroupIDs which should be deleted from a Product
 * <br> RemovedUsergroupPrice -> ProductReferenceSKU and ProductReferenceDomainName which should be deleted from UserGroupPrice
 * <br>SQL scripts:
 * <br> execCleanupRemoveProductSP / execRemoveSPs -> stored procedure calls for removing products
 * <br> PostImportUpdate -> update statements which need to be executed after the product import
 */
@Deprecated
@SuppressWarnings({"all"})
public class ElementBulkerSQLLDRProduct extends ElementBulkerSQLLDR
{
	/**
	 * Product DAT file
	 */
	private SQLLoaderDataFile productDataFile;
	/**
	 * Product Category Assignment DAT file
	 */
	private SQLLoaderDataFile categoryAssignmentDataFile;
	/**
	 * Product Typed Category Assignment DAT file
	 */
	private SQLLoaderDataFile typedCategoryAssignmentDataFile;
	/** 
	 * Product List Price DAT file
	 */
	private SQLLoaderDataFile listPriceDataFile;
	/**
	 * Product Cost Price DAT file
	 */
	private SQLLoaderDataFile costPriceDataFile;
	/**
	 * Product Role Assignment DAT file
	 */
	private SQLLoaderDataFile roleAssignmentDataFile;
	/** 
	 * Removed Product DAT file
	 */
	private SQLLoaderDataFile removedProduct;
	/** 
	 * Removed Product List Price DAT file
	 */
	private SQLLoaderDataFile removedProductListPrice;
	/**
	 * Removed Product Cost Price DAT file
	 */
	private SQLLoaderDataFile removedProductCostPrice;
	/**
	 * Removed Product Category DAT file
	 */
	private SQLLoaderDataFile removedCategoryAssignment;
	/**
	 * Removed Typed Product Category DAT file
	 */
	private SQLLoaderDataFile removedTypedCategoryAssignment;
	/**
	 * Removed Product Role Assignment DAT file
	 */
	private SQLLoaderDataFile removedProductRoleAssignment;
	/**
	 * Updated Product DAT file
	 */
	private SQLLoaderDataFile  updatedProduct;
	/**
	 * Removed UsergroupPrice DAT file
	 */
	private SQLLoaderDataFile  removedUsergroupPrice;
	
	/** 
	 * SQL Remove SP script writer
	 */
	private PrintWriter sqlWriter;
	/** 
	 * Product SQL Postimport Update Script writer
	 */
	private PrintWriter postImportUpdateWriter;
	/**
	 * Product role assignment table definition
	 */
	private DBTableProductRoleAssignment roleAssignmentTable;
   
	/**
	 * If set to true, offers and mastered products are not deleted recursively during overall
	 * product deletion; products with offers are marked as offered instead.
	 */
	private boolean setOfferedProductIDToNull = false;

	/**
	 * Initialize the imp/export manager, retrieve values from current session.
	 *
	 * @return boolean <strong>true</strong>
	 *                          on success, otherwise <strong>false</strong>
	 */
	public boolean prepare(Controller aController)
	{
		// Nothing of this bulker is set up when the base preparation fails.
		if (!super.prepare(aController))
		{
			return false;
		}
		
		this.roleAssignmentTable = DBTableProductRoleAssignment.getInstance();
		StringBuffer sbDeletionDate = new StringBuffer("to_date('");
		sbDeletionDate.append(importDate)
		.append("', '").append(ImportDate.getImportDateFormat()).append("')");


		// This defaults to false. It switches overall deletion from recursive removal of offers
		// and mastered products to marking products as offered.
		setOfferedProductIDToNull = controller.getPreferences().getPreferenceAsBoolean(
				"Product.SetOfferedProductIDToNull", Boolean.FALSE).booleanValue();

		// prepare succeeds only if every script writer and data file could be created.
		return createDataFiles();
	}
    
    /**
     * Create all DAT/Data and CTL/Control Files for the Bulkfiles
     * @return boolean <strong>true</strong> if successfully, otherwise <strong>false</strong>
     */
    private boolean createDataFiles()
    {
        // tableName follows the table being created, so the error log names the one that failed.
        // It is still null if the first script writer fails.
        String tableName = null;
        // write SP calls for removing and updating of all products from import
        try
        {
            // The cleanup script holds only the cleanup call for the importing domain. It is
            // written and closed before any data file is created.
            sqlWriter = getSQLScriptPrintWriter("execCleanupRemoveProductSP");  
            sqlWriter.println("exec sp_ImportRemoveProductCleanup('"+controller.getDomainID()+"');");
            
            // close writers
            finishSQLScriptWriter(sqlWriter);
            sqlWriter.close();
            
            tableName = DBTableRemovedProduct.getInstance().getName();
            removedProduct = createLoaderDataFile(DBTableRemovedProduct.getInstance(), "RemovedProduct");  
            
            tableName = DBTableUpdatedProduct.getInstance().getName();
            updatedProduct = createLoaderDataFile(DBTableUpdatedProduct.getInstance(), "UpdatedProduct");
            
            tableName = DBTableRemovedProductListPrice.getInstance().getName();
            removedProductListPrice = createLoaderDataFile(DBTableRemovedProductListPrice.getInstance(), "RemovedProductListPrice");
            
            tableName = DBTableRemovedProductCostPrice.getInstance().getName();
            removedProductCostPrice = createLoaderDataFile(DBTableRemovedProductCostPrice.getInstance(), "RemovedProductCostPrice");
            
            tableName = DBTableRemovedCategoryAssignment.getInstance().getName();
            removedCategoryAssignment = createLoaderDataFile(DBTableRemovedCategoryAssignment.getInstance(), "RemovedCategoryAssignment");
            
            tableName = DBTableRemovedTypedCategoryAssignment.getInstance().getName();
            removedTypedCategoryAssignment = createLoaderDataFile(DBTableRemovedTypedCategoryAssignment.getInstance(), "RemovedTypedCategoryAssignment");
            
            tableName = DBTableRemovedProductRoleAssignment.getInstance().getName();
            removedProductRoleAssignment = createLoaderDataFile(DBTableRemovedProductRoleAssignment.getInstance(), "RemovedProductRoleAssignment");
            
            tableName = DBTableRemovedUsergroupPrice.getInstance().getName();
            removedUsergroupPrice = createLoaderDataFile(DBTableRemovedUsergroupPrice.getInstance(), "RemovedUsergroupPrice");
            
            // sqlWriter is reused for the second script. The cleanup writer was already closed
            // above.
            sqlWriter = getSQLScriptPrintWriter("execRemoveSPs"); 
            sqlWriter.println("exec sp_ImportRemoveProduct('"+controller.getDomainID()+"');");
        
            // close writers
            finishSQLScriptWriter(sqlWriter);
            sqlWriter.close();
            
			DBTableExtensibleObject eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(ProductPO.class));
			tableName = eoTable.getName();
            productDataFile = createLoaderDataFile(eoTable, "Product");         	
            
			DBTable poTable = new DBTable(NamingMgr.getInstance().lookupFactory(ProductCategoryAssignmentPO.class));
			tableName = poTable.getName();
            categoryAssignmentDataFile = createLoaderDataFile(poTable, "ProductCategoryAssignment");
            

			poTable = new DBTable(NamingMgr.getInstance().lookupFactory(TypedProductCategoryAssignmentPO.class));
			tableName = poTable.getName();
            typedCategoryAssignmentDataFile = createLoaderDataFile(poTable, "TypedProductCategoryAssignment");
             
			poTable = new DBTable(NamingMgr.getInstance().lookupFactory(ProductListPricePO.class));
			tableName = poTable.getName();
            listPriceDataFile = createLoaderDataFile(poTable, "ProductListPrice");
            
            poTable = new DBTable(NamingMgr.getInstance().lookupFactory(ProductCostPricePO.class));
			tableName = poTable.getName();
            costPriceDataFile = createLoaderDataFile(poTable, "ProductCostPrice");
            
            tableName = roleAssignmentTable.getName();
            roleAssignmentDataFile = createLoaderDataFile(roleAssignmentTable, "ProductRoleAssignment");
           
            // This writer stays open during all bulk calls, because deletions append update
            // statements to it. It is closed in finish.
            postImportUpdateWriter = getSQLScriptPrintWriter("PostImportUpdate");            
        }
        catch (IOException e)
        {   
            // An IOException makes createDataFiles, and with it prepare, return false.
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[]{tableName,e.getMessage()});
            return false;
        }
        
        return true;        
    }
    
    
    /**
     * Finish the impex manager.
     *
     * @return boolean <strong>true</strong>
     *                          on success, otherwise <strong>false</strong>
     */
	public boolean finish()
    {
        // The base class finishes first. If it fails, this method returns false before closing any
        // writer or data file here.
        if (!super.finish())
		{
			return false;
		}
        
        // The post-import script is finished before it is closed, in the same order used for the
        // scripts in createDataFiles.
        finishSQLScriptWriter(postImportUpdateWriter);
        postImportUpdateWriter.close();
        
        removedProduct.close();
        updatedProduct.close();
        removedProductListPrice.close();
        removedProductCostPrice.close();
        removedCategoryAssignment.close();
        removedTypedCategoryAssignment.close();
        removedProductRoleAssignment.close();
        removedUsergroupPrice.close();
        productDataFile.close();
        categoryAssignmentDataFile.close();
        typedCategoryAssignmentDataFile.close();
        listPriceDataFile.close();
        costPriceDataFile.close();
        roleAssignmentDataFile.close();
        
		return true;
    }

    /**
     * Bulk a given element into the current database.
     *
     * @param bulkElement   the element to bulk
     *
     * @return boolean <strong>true</strong>
     *                          on success, otherwise <strong>false</strong>
     */
	public boolean bulk(Element bulkElement)
    {
        try
        {  
            // the element must not be loaded
            if (!bulkElement.getBulkFlag() || bulkElement.getImportMode() == ImportMode.OMIT) 
            {
                // An element with its bulk flag off, or in import mode 1, counts as success
                // without writing anything.
                return true;
            }
            
            ElementProduct product = (ElementProduct) bulkElement;
            
            // Deletion records are written for every import mode before the mode 8 check. A
            // deletion-only element therefore still produces its remove rows.
            createDeleteStatements(product);
            
            // only Productdeletion, no complete importmode
            if (product.getImportMode() == ImportMode.DELETE)
            {
                // Mode 8 only deletes, so no product, link, price or role rows are written for it.
                return true;
            }
			
			bulkProduct(product);
			bulkCategoryAssignments(product);
			bulkProductListPrices(product);
			bulkProductCostPrices(product);
			bulkProductRoleAssignments(product);

            return true;
        }
        catch (Exception e)
        {
            // Any failure while bulking is logged with its stack trace and reported as false
            // instead of being thrown to the caller.
            this.logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRProduct_E_BULK", new Object[]{e.getMessage(), logger.getStackTrace(e)});
            return false;
        }
    }
	
	/**
	 * Create a data entry into Product.dat
	 *
	 * @param product current ElementProduct
	 */
	private void bulkProduct(ElementProduct product) 
	{		
		// The same record object is filled for each row, and record.flush() completes that row.
		// The data file itself is flushed once after all rows of the element.
		DBTableRecord record = productDataFile.getRecord();
		
		record.setString("uuid",               product.getUUID());
		record.setString("domainid",           product.getDomainID());
		// lastmodified is the import date of this run for every row, not a value from the element.
		record.setTimestamp("lastmodified",		 importDate);
		record.setInt("oca",		product.getOCA());  
		
		record.setInt("typecode",		          product.getTypeCode());
		record.setString("sku",		              product.getSKU());
		record.setString("manufacturername",	  product.getManufacturerName());
		record.setString("manufacturersku",	      product.getManufacturerSKU());
		record.setString("suppliername",	      product.getSupplierName());
		record.setString("suppliersku",		      product.getSupplierSKU());
		 
		record.setBoolean("onlineflag",			  product.getOnline());
		record.setString("template",		      product.getTemplate());
		record.setString("maxorderquantityvalue", product.getMaxOrderQuantity());
		record.setString("minorderquantityvalue", product.getMinOrderQuantity());
		record.setString("stepquantityvalue",     product.getStepQuantity());
		record.setString("pricequantityvalue",	  product.getPriceQuantity());
		record.setString("unit",				  product.getQuantityUnit());
		record.setString("originalproductuuid",	  product.getOrgProductId());		
		record.setString("taxclassid",		      product.getTaxClassID());
		record.setString("producttypeid",	      product.getProductTypeID());
		record.setString("defaultproductvariationid", product.getDefaultVariationID());
		 
		record.setBoolean("availableflag",	      product.getAvailable());
		record.setBoolean("availabilitystatus",	  product.getAvailabilityStatus());
		record.setString("defaultcatalogcategoryid",		  product.getDefaultCategoryID());
		record.setString("offeredproductid",		  product.getOfferedProductID());
		record.setTimestamp("validfrom",		  product.getValidFrom());
		record.setTimestamp("validto",			  product.getValidTo());
		record.setTimestamp("lastorderdatedb",	  product.getLastOrderDate());
		record.setTimestamp("endoflifedb",		  product.getEndOfLife());
		record.setBoolean("derivingdatesflag",	  product.getDeriveDates());
		
		// the availability status is overwritten by the custom attribute, if present
		setNativeFromCustom(product, record, "AvailabilityStatus", "availabilitystatus");
		
		// bulk custom attributes
		bulkCustomAttributes(record, product);

		record.flush();
        
		productDataFile.flush(record);
	}

	/**
	 * Sets a native attribute of the database table Product to a value of a custom attribute of that product.
	 * This is needed if the custom attribute is a direct custom attribute but the value still needs to be written
	 * to the native column, because it affects native functionality (like availability status).
	 * @param product  The product which contains the attribute
	 * @param record   The table record of the Product table in SQLLdr
	 * @param avName   The name of the custom attribute in the product
	 * @param nativeName The name of the native attribute
	 */
	private void setNativeFromCustom(ElementProduct product, DBTableRecord record,
									 String avName, String nativeName)
	{
		XMLLocalizedElement le = product.getCustomAttributes().get(avName);
		if(le != null)
		{
			// Only the first value of the element map is used, and values for other locales are
			// ignored. The attribute must hold at least one element, or next() throws.
			XMLElement xml = le.getElements().values().iterator().next();
			// 1 = int, 2 = double, 3 = string
			switch(xml.getType())
			{
				case 1:
					record.setInt(nativeName, xml.getIntValue());
					break;
				case 2:
					record.setDouble(nativeName, xml.getDoubleValue());
					break;
				case 3:
					record.setString(nativeName, xml.getValue());
					break;
				default:
					// Any type code other than 1, 2 or 3 fails the element. The exception reaches
					// bulk, which logs it and returns false.
					throw new RuntimeException("Multiple types are not supported!");
			}
		}
	}
	
	/**
	 * Adds the custom attributes to the given data record (which is to be imported to the Product table).
	 * See {@link BulkerUtils#markDirectCustomAttributes} for
	 * more details on how direct custom attributes are handled.
	 * @param record  The data record of the Product table.
	 * @param product The product.
	 */
	private void bulkCustomAttributes(DBTableRecord record, ElementProduct product)
	{
		// direct custom attributes are marked first, so they can be left out of the XML field
		if(record != null && DBTableProduct.getInstance().getDirectCustomAttributeColumns() != null &&
		   DBTableProduct.getInstance().getDirectCustomAttributeColumns().size() > 0)
		{
			// Direct custom attributes must be marked before the grouping loop below, because that
			// loop skips them by testing isDirectCustomAttribute. Marking only happens when the
			// Product table defines direct custom attribute columns.
			BulkerUtils.markDirectCustomAttributes(DBTableProduct.getInstance().getDirectCustomAttributeColumns(),
												   product.getCustomAttributes(), getSessionLocaleID());
		}

		// group the custom attributes by locale
		Map<String, XMLCustomAttributes> attributes = new HashMap<String, XMLCustomAttributes>();
		for(Object obj : product.getCustomAttributes().values())
		{
			XMLLocalizedElement localizedElement = (XMLLocalizedElement)obj;
			for(Object e : localizedElement.getElements().values())
			{
				XMLElement element = (XMLElement)e;

				// only store non-direct custom attributes in the XML field
				if(element.isDirectCustomAttribute())
					continue;

				// Non-localized attributes are grouped under "none", which maps to the column
				// "attributes". Localized ones go to "attributes_" plus their language, so "de"
				// goes to "attributes_de".
				String localeID = element.isLocalized() ? element.getLanguage() : "none";
				XMLCustomAttributes attrs = attributes.get(localeID);
				if(attrs == null)
				{
					attrs = new XMLCustomAttributes();
					attributes.put(localeID, attrs);
				}

				// An element can carry an int, a double and a string value at once. Each non-null
				// one is copied, so several may be set on the same attribute.
				XMLCustomAttribute attr = attrs.addAttribute(element.getName(), element.getType());
				if(element.getIntValue() != null)
				{
					attr.setIntValue(element.getIntValue());
				}
				if(element.getDoubleValue() != null)
				{
					attr.setDoubleValue(element.getDoubleValue());
				}
				if(element.getValue() != null)
				{
					attr.setStringValue(element.getValue());
				}
			}
		}

		for(String localeID : attributes.keySet())
		{
			try
			{
				Marshaller m = XMLCustomAttributes.getJAXBContext().createMarshaller();
				// As a JAXB fragment the output has no XML declaration, so the column holds only
				// the attributes element.
				m.setProperty(Marshaller.JAXB_FRAGMENT, true);
				XMLCustomAttributes attrs = attributes.get(localeID);
				StringWriter writer = new StringWriter();
				m.marshal(attrs, writer);
				String xml = writer.getBuffer().toString();
				String col = localeID.equals("none") ? "attributes" : "attributes_" + localeID;
				record.setString(col, xml);
			}
			catch(JAXBException ex)
			{
				// A marshalling failure aborts the whole element. bulk catches it, logs it and
				// returns false.
				throw new RuntimeException("Error marshalling custom attributes of locale " + localeID + "!", ex);
			}
		}
	}

	/**
	 * Create a data entry for each category link
	 *
	 * @param product current ElementProduct
	 */
	private void bulkCategoryAssignments(ElementProduct product) 
	{		
		// handle native category links
		List links = product.getCategoryLinks();
        // An empty list fetches no record and flushes nothing.
        if (links.size() > 0)
		{
			// use a static record object
			DBTableRecord linkRecord = categoryAssignmentDataFile.getRecord();
				
			// in this case, retrive assignemnts array only once
            int numLinks = links.size();
            for (int i = 0; i < numLinks; i++)
			{
				ElementProductCategoryLink link = (ElementProductCategoryLink) links.get(i);
				
				linkRecord.setString("catalogcategoryid", link.getLinkID());
				// The rep columns copy the product's own values into every assignment row. A
				// change to those product fields in bulkProduct needs the same change here.
				linkRecord.setString("productid", product.getUUID());
				linkRecord.setString("domainid", link.getDomainID());
				linkRecord.setString("repdomainid", product.getDomainID());
				linkRecord.setInt("reptypecode", product.getTypeCode());
				linkRecord.setString("repsku", product.getSKU());
				linkRecord.setBoolean("reponlineflag", product.getOnline());
				linkRecord.setBoolean("repavailableflag", product.getAvailable());
				linkRecord.setString("repproducttypeid", product.getProductTypeID());
				linkRecord.setString("repofferedproductid", product.getOfferedProductID());
				linkRecord.setTimestamp("replastmodified", importDate);
				linkRecord.setTimestamp("lastmodified", importDate);
				// The assignment row takes the product's oca, not a value from the link.
				linkRecord.setInt("oca", product.getOCA());
					
				linkRecord.setBoolean("assignmentonlineflag", link.getOnline());
					
				linkRecord.setString("position", link.getPosition());
					
				linkRecord.flush();
			}    
				
			categoryAssignmentDataFile.flush(linkRecord);
		}
        
		// handle typed category links
		List<? extends ElementTypedProductCategoryLink> typedLinks = product.getTypedCategoryLinks();
		if (typedLinks.size() > 0)
		{
			// using a static record object
			DBTableRecord linkRecord = typedCategoryAssignmentDataFile.getRecord();

			// retrive assignemnts array only once
			int numLinks = typedLinks.size();
			for (int i = 0; i < numLinks; i++)
			{
				ElementTypedProductCategoryLink typedLink = typedLinks.get(i);

				linkRecord.setString("catalogcategoryid", typedLink.getLinkID());
				linkRecord.setString("productid", product.getUUID());
				linkRecord.setString("domainid", typedLink.getDomainID());

				// Typed links carry their own type code and no copied product columns.
				linkRecord.setInt("typecode", typedLink.getTypeCodeInteger());
				linkRecord.setTimestamp("lastmodified", importDate);  
				linkRecord.setInt("oca", product.getOCA());

				linkRecord.setBoolean("assignmentonlineflag", typedLink.getOnline());

				linkRecord.setString("position", typedLink.getPosition());  

				linkRecord.flush();
			}

			typedCategoryAssignmentDataFile.flush(linkRecord);
		}
	}

	/**
	 * Create a data entry for each product list price.
	 *
	 * @param product current ElementProduct
	 */
	private void bulkProductListPrices(ElementProduct product) 
	{	
		List prices = product.getListPrices();
        if (prices.size() > 0)
		{
			// get a static record object
			DBTableRecord priceRecord = listPriceDataFile.getRecord();
			
            int numPrices = prices.size();
            for (int i = 0; i < numPrices; i++)
            {
				ElementProductListPrice price = (ElementProductListPrice) prices.get(i);
				
				priceRecord.setString("productid", product.getUUID());
				priceRecord.setString("currency", price.getCurrency());
				priceRecord.setString("value", price.getPrice());
				priceRecord.setBoolean("netpriceflag", price.isNetPrice());
				priceRecord.setTimestamp("lastmodified", importDate);
				// Prices and roles take their own oca, unlike category links, which use the
				// product's.
				priceRecord.setInt("oca", price.getOca());
				// domainid here is the partition ID, not the product's domain.
				priceRecord.setString("domainid", getPartitionID());
				
				priceRecord.flush();
			}
            
			listPriceDataFile.flush(priceRecord);
		}
	}
	
	/**
	 * Create a data entry for each product cost price.
	 *
	 * @param product current ElementProduct
	 */
	private void bulkProductCostPrices(ElementProduct product) 
	{		
		List prices = product.getCostPrices();
        if (prices.size() > 0)
		{
			// get a static record object
			DBTableRecord priceRecord = costPriceDataFile.getRecord();
			
            int numPrices = prices.size();
            for (int i = 0; i < numPrices; i++)
            {
				ElementProductCostPrice price = (ElementProductCostPrice) prices.get(i);
				
				priceRecord.setString("productid", product.getUUID());
				priceRecord.setString("currency", price.getCurrency());
				priceRecord.setString("value", price.getPrice());
				priceRecord.setBoolean("netpriceflag", price.isNetPrice());
				priceRecord.setTimestamp("lastmodified", importDate);
				priceRecord.setInt("oca", price.getOca());
				priceRecord.setString("domainid", getPartitionID());

				priceRecord.flush();
			}
            
        	costPriceDataFile.flush(priceRecord);
		}
    }
    
	/**
	 * Create for each roleID and usergroupID an entry.
	 * @param product current ElementProduct
	 */
	private void bulkProductRoleAssignments(ElementProduct product) 
    {
		List roles = product.getRoleAssignments();
        if (roles.size() > 0)
		{
			// get a static record object
			DBTableRecord roleRecord = roleAssignmentDataFile.getRecord();
			
            int numRoles = roles.size();
            for (int i = 0; i < numRoles; i++)
			{
				ElementProductRoleAssignment role = (ElementProductRoleAssignment) roles.get(i);
				
				roleRecord.setString("ao_uuid", product.getUUID());
				roleRecord.setString("roleid", role.getRoleID());
				roleRecord.setString("usergroupid", role.getUserGroupID());
				roleRecord.setString("usergroupdomainid", role.getUserGroupDomainID());
				roleRecord.setTimestamp("lastmodified", importDate);
				roleRecord.setInt("oca", role.getOca());
				roleRecord.setString("domainid", getPartitionID());
				
				roleRecord.flush();
			}
            
        	roleAssignmentDataFile.flush(roleRecord);
		}
	}
   
    
    /**
     * Delete all objects related to the current product element before bulking the this element
     *
     * @param product ElementProduct to bulk
     */
    private void createDeleteStatements(ElementProduct product) throws SystemException
    {
        // Only elements marked for removal from the database produce delete records or update
        // statements.
        if (!product.removeFromDatabase())
        {
            return;
        }
            
        StringBuffer buffer = getBulkBuffer();
        // The bulk buffer is shared. It is reset here so statements built for an earlier element
        // are not written again.
        buffer.setLength(0);
        
        switch (product.getImportMode())
        {
            // overall product deletion 
            case ImportMode.DELETE :
                createDeleteStatementsForOverallProductDeletion(product.getProduct(),ImportMode.DELETE);
                break;
                
            // personalized product deletion 
            case ImportMode.REPLACE :
                // Personalized deletion reuses the overall path with mode 16. That removes only
                // the product itself, with no recursion and no usergroup price removal, and then
                // updates SKU references.
                createDeleteStatementsForOverallProductDeletion(product.getProduct(),ImportMode.REPLACE);
                updateProductReferences(product,buffer);
                break;
                
            // selective product deletion
            case ImportMode.UPDATE :
                // Selective deletion removes only the prices, links and roles listed in the
                // element and records the product as updated.
                createDeleteStatementsForSelectiveProductDeletion(product);
                updateProductReferences(product,buffer);
                break;
                
            default :
                break;
        }
        
        // now store everything to the disc
        if(buffer.length() > 0)
            postImportUpdateWriter.println(buffer);
    }
    

    /**
     * Create the remove records for a product and, in overall deletion mode, for its offers,
     * mastered products and related data.
     *
     * @param product the product to delete
     * @param mode the import mode (8 = overall, 16 = personalized deletion)
     */
    private void createDeleteStatementsForOverallProductDeletion(Product product, int mode) throws SystemException
    {
        // Recursion happens only in overall deletion (mode 8) while the SetOfferedProductIDToNull
        // preference is off. Offers and mastered products are then removed as well, each again in
        // mode 8, so every level also gets its usergroup price removal.
        if (mode == ImportMode.DELETE && !setOfferedProductIDToNull)
        {
            // handle variants/bundles
            Iterator offers = product.createOffersIterator();
            while(offers.hasNext())
            {
                Product offer = (Product)offers.next();
                
                // a product master may offer itself, so skip the product itself
                if(!product.getUUID().equals(offer.getUUID()))
                {
                    createDeleteStatementsForOverallProductDeletion(offer,ImportMode.DELETE);
                }
            }

            Iterator variations = product.createMasteredProductsIterator();
            while(variations.hasNext())
            {
                // Mastered products are recursed into without a self check. Only the offers loop
                // guards against the product itself.
                createDeleteStatementsForOverallProductDeletion((Product)variations.next(), mode);
            }           
        }
        
        // handle the product itself
        createProductDeleteStatement(product);

        if (mode == ImportMode.DELETE)
		{
			// overall deletion : also delete the usergroup prices of the product
			createDeleteStatementsForRelatedData(product);
		}
    }


    /**
     * Create the remove record for <code>product</code> and stores it in the RemovedProduct data file.
     *
     * @param product Product bean to remove
     * @throws SystemException in case of any problems.
     */
    private void createProductDeleteStatement(Product product) throws SystemException
    {
        DBTableRecord record = removedProduct.getRecord();
        
        // The removal row carries the importing controller's domain, not the domain of the product
        // being removed. The same holds for recursively removed offers.
        record.setString("domainid", controller.getDomainID());
        record.setString("uuid", product.getUUID());
        
        // These flags are only ever set to 1 here. Products without the property leave the column
        // unset.
        if (product.isProductMaster()) record.setInt("ismaster",1);
        if (product.isMastered())      record.setInt("ismastered",1);
            
        // The type-code bits 0x80 and 0x100 mark a bundle or bundled product even when
        // isProductBundle or isBundled returns false.
        if (product.isProductBundle() || (product.getTypeCode() & ProductConstants.RETAIL_SET) != 0)
        {
            record.setInt("isbundle",1);
        }
        
        if (product.isBundled() || (product.getTypeCode() & ProductConstants.PART_OF_RETAIL_SET) != 0)
        {
            record.setInt("isbundled",1);
        }
        
        // With the preference on, products that still have offers are flagged as offered instead
        // of having their offers deleted. A product whose only offer is itself is not flagged. For
        // example, 1 offer whose offered product ID equals its own UUID gives no flag, while 2
        // offers always give the flag.
        if (setOfferedProductIDToNull && product.getOffersCount() > 0)
        {
            // Exclude variations, which have themselves as offered product
            if(product.getOffersCount() != 1 ||
               !product.getUUID().equals(product.getOfferedProductID()))
                record.setInt("isoffered",1);
        }
        
        record.flush();
        
        removedProduct.flush(record);
    }
    

    /**
     * Create all delete-records for the selective ProductDeletion
     * @param product Import Element of type ElementProduct
     * @throws SystemException
     */
    private void createDeleteStatementsForSelectiveProductDeletion(ElementProduct product) throws SystemException
    {
        String uuid = product.getUUID();
        String domainid = controller.getDomainID();
        
        List prices = product.getListPrices();
        DBTableRecord record = removedProductListPrice.getRecord();
        int numPrices = prices.size();
        for (int i = 0; i < numPrices; i++)
        {
            ElementProductListPrice price = (ElementProductListPrice) prices.get(i);
            
            record.setString("domainid", domainid);
            record.setString("productid", uuid);
            // A price to remove is identified by product and currency only. Its value plays no
            // part.
            record.setString("currency",price.getCurrency());
            
            record.flush();
        }
        
        // The data file is flushed even when the list was empty, in which case no rows were added.
        removedProductListPrice.flush(record);
        
        prices = product.getCostPrices();
        record = removedProductCostPrice.getRecord();
        numPrices = prices.size();
        for (int i = 0; i < numPrices; i++)
        {
            ElementProductCostPrice price = (ElementProductCostPrice) prices.get(i);
            
            record.setString("domainid", domainid);
            record.setString("productid", uuid);
            record.setString("currency",price.getCurrency());
            
            record.flush();
        }
        
        removedProductCostPrice.flush(record);
            
        List links = product.getCategoryLinks();
        record = removedCategoryAssignment.getRecord();
        int numLinks = links.size();
        for (int i = 0; i < numLinks; i++)
        {
            ElementProductCategoryLink link = (ElementProductCategoryLink) links.get(i);
            
            record.setString("domainid", domainid);
            record.setString("productid", uuid);
            record.setString("catalogcategoryid", link.getLinkID());
            
            record.flush();
        }
        
        removedCategoryAssignment.flush(record);
        
        List<? extends ElementTypedProductCategoryLink> typedLinks = product.getTypedCategoryLinks();
        record = removedTypedCategoryAssignment.getRecord();
        numLinks = typedLinks.size();
        for (int i = 0; i < numLinks; i++)
        {
            ElementTypedProductCategoryLink typedLink = typedLinks.get(i);
            
            record.setString("domainid", domainid);
           	record.setString("productid", uuid);
        	record.setString("catalogcategoryid", typedLink.getLinkID());
			record.setInt("typecode", typedLink.getTypeCodeInteger());
            record.flush();
        }
        
        removedTypedCategoryAssignment.flush(record);
        
		List roles = product.getRoleAssignments();
		record = removedProductRoleAssignment.getRecord();
		int numRoles = roles.size();
		for (int i = 0; i < numRoles; i++)
		{
			ElementProductRoleAssignment role = (ElementProductRoleAssignment) roles.get(i);
			
			record.setString("domainid", domainid);
			record.setString("productid", uuid);
			record.setString("roleid", role.getRoleID());
			record.setString("usergroupid", role.getUserGroupID());
			record.setString("usergroupdomainid", role.getUserGroupDomainID());
			
			record.flush();
		}
        
		removedProductRoleAssignment.flush(record);
        
        // Every selectively deleted product gets exactly one UpdatedProduct row, after its removal
        // rows.
        record = updatedProduct.getRecord();
        
        record.setString("domainid", domainid);
        record.setString("uuid", uuid);
        
        record.flush();
        
        updatedProduct.flush(record);        
    }   
    

    /**
     * Create the remove record for the usergroup prices referencing the given product.
     *
     * @param product the product to delete
     * @throws SystemException in case of any problems.
     */
    private void createDeleteStatementsForRelatedData(Product product) throws SystemException
    {
        // add product related priceassignments for usergroups 
        
        String sku = product.getSKU();
        String domainName = product.getDomain().getDomainName();

        // skip if the sku or domainName is not available any longer
        if ((sku != null) && (domainName != null))
        {
            DBTableRecord record = removedUsergroupPrice.getRecord();
            
            record.setString("domainid", controller.getDomainID());
            record.setString("productrefsku", sku);
            record.setString("productrefdomainname", domainName);
            
            record.flush();
            
            removedUsergroupPrice.flush(record);
        }
    }


    /**
     * Append an update statement for usergroup prices if the SKU of the product has changed.
     *
     * @param product the imported product
     * @param statementBuffer the buffer receiving the SQL statements
     * @throws SystemException in case of any problems.
     */
    private void updateProductReferences(ElementProduct product, StringBuffer statementBuffer) throws SystemException
    {
        String sku = product.getSKU();
        Product productBean = product.getProduct();
        String refSku = null;
        String domainName = null;
        
        // skip if the sku or the existing product is not available
        if ((sku != null) && (productBean != null))
        {
            refSku = productBean.getSKU();
            // An update statement is produced only when the SKU differs from the stored product's
            // SKU. The update repoints usergroup prices from the old SKU to the new one within the
            // product's domain.
            if (!sku.equals(refSku))
            {
                domainName = productBean.getDomain().getDomainName();
                // The statement is only buffered. createDeleteStatements writes the buffer to the
                // PostImportUpdate script, which runs after the import.
                statementBuffer.append("update usergroupprice set productrefsku ='")
                                        .append(escapeSQL(sku))
                                        .append("' where productrefsku = '")
                                        .append(escapeSQL(refSku))
                                        .append("' and productrefdomainname ='")
                                        .append(escapeSQL(domainName))
                                        .append("';")
                                        .append(Constants.LINESEPARATOR);
            }
        }
    }

    /**
     * Escapes single quotes for use inside an SQL string literal.
     */
    private static String escapeSQL(String value)
    {
        // Doubling single quotes keeps a value inside its SQL literal, so O'Neil becomes O''Neil.
        // Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
}
