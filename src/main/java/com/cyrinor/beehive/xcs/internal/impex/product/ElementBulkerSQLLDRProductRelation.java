/*
 * Turns product relation import elements into loader data files and SQL scripts. prepare opens one
 * data file per target table plus three scripts. bulk is then called once per element: in update
 * mode it first writes removal rows, then it appends rows for product links, bundle assignments
 * and the variation model. While bulking, the type codes that products should receive are gathered
 * in a shared BulkerProductTypeCodeMgr. finish writes those codes as one more data file, then
 * finishes and closes the scripts and files; prepare must succeed before bulk or finish, since
 * both use the files and writers it opens.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationAssignmentPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePO;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Bulks all product relation.
 *
 */
@SuppressWarnings("deprecation")
@Deprecated
public class ElementBulkerSQLLDRProductRelation extends ElementBulkerSQLLDR
{
	/**
	 * SQL script writer
	 */
	private PrintWriter sqlWriter;
	/**
	 * SQL script writer for import update
	 */
	private PrintWriter sqlUpdateWriter;
	/**
	 * Loader data files for the rows to insert, one per target table, opened in createDataFiles
	 * and closed in finish. Each bulk method takes the file's record buffer, fills one row per
	 * item and ends it with record.flush, then calls the file's flush once after its loop.
	 */
	protected SQLLoaderDataFile bundleDataFile;
	protected SQLLoaderDataFile productLinkDataFile;
	protected SQLLoaderDataFile productLinkAVDataFile;
	protected SQLLoaderDataFile variationDataFile;
	protected SQLLoaderDataFile variationAssignmentDataFile;
	protected SQLLoaderDataFile variationValueDataFile;
	protected SQLLoaderDataFile variableAttributeDataFile;
	protected SQLLoaderDataFile variableAttributeAVDataFile;
	protected SQLLoaderDataFile variationValueAttributeDataFile;
	/**
	 * Files for rows naming links, bundle entries and masters to remove in update mode, masters
	 * with a new default variation, and products with a new type code.
	 */
	protected SQLLoaderDataFile removedProductLink;
	protected SQLLoaderDataFile removedBundle;
	protected SQLLoaderDataFile removedMaster;
	protected SQLLoaderDataFile updatedMaster;
	protected SQLLoaderDataFile updatedTypeCode;
	/**
	 * Attribute value tables for variation values and variable variation attributes, held as
	 * fields because createDataFiles reads them after prepare assigns them.
	 */
	private DBTableProductVariationValueAttributeValue variationValueAttributeTable;
	private DBTableVariableVariationAttributeAttributeValue variableAttributeAVTable;
	/**
	 * Used for updating product type code attributes 
	 */
	protected BulkerProductTypeCodeMgr typeCodeMgr;


    /**
     * Returns false as soon as the superclass preparation fails. Otherwise it assigns the
     * attribute value tables, opens the data files and scripts, and only then creates the type
     * code manager, so a failure in createDataFiles leaves typeCodeMgr null.
     */
    @Override
    public boolean prepare(Controller aController, String importBaseDirectory)
    {
        if (! super.prepare(aController, importBaseDirectory) )
        {
            return false;
        }
       
        // Create import table handler
        variationValueAttributeTable = DBTableProductVariationValueAttributeValue.getInstance();
        // Both tables must be set here, before createDataFiles, because that method calls getName
        // on them and passes them to createLoaderDataFile; with the order swapped it would hit
        // null fields.
        variableAttributeAVTable = DBTableVariableVariationAttributeAttributeValue.getInstance();	
        
        if(! createDataFiles() )
        {
       	 return false;
        }
        typeCodeMgr = new BulkerProductTypeCodeMgr();
        return true;
    }

    /**
     * Opens each script and data file in turn and stops at the first IOException, which is logged
     * with the name of the table being set up before false is returned. tableName is updated
     * before each creation so the log names the right table; it is still null if the very first
     * script cannot be opened.
     */
    private boolean createDataFiles()
    {
    	String tableName = null;
    	
    	try 
    	{
    		// The cleanup script holds a single call and is finished and closed at once. The
    		// sqlWriter field is then reused for the removal script, which stays open until
    		// finish.
    		sqlWriter = getSQLScriptPrintWriter("execCleanupRemoveProductRelSP");
    		// Each generated procedure call passes the controller's domain ID as its single quoted
    		// argument.
    		sqlWriter.println("exec sp_ImportRemoveProdRelCleanup('" + controller.getDomainID() + "');");
    		finishSQLScriptWriter(sqlWriter);
    		sqlWriter.close();

    		tableName = DBTableRemovedProductLink.getInstance().getName();
    		removedProductLink = createLoaderDataFile(DBTableRemovedProductLink.getInstance(), "RemovedProductLink");
    		
    		tableName = DBTableRemovedBundle.getInstance().getName();
    		removedBundle = createLoaderDataFile(DBTableRemovedBundle.getInstance(), "RemovedBundle");
    		
    		tableName = DBTableRemovedMaster.getInstance().getName();
    		removedMaster = createLoaderDataFile(DBTableRemovedMaster.getInstance(), "RemovedMaster");
    		   		   		
    		tableName = DBTableUpdatedMaster.getInstance().getName();
    		updatedMaster = createLoaderDataFile(DBTableUpdatedMaster.getInstance(), "UpdateMaster");
    		
    		tableName = DBTableUpdatedTypeCode.getInstance().getName();
    		updatedTypeCode = createLoaderDataFile(DBTableUpdatedTypeCode.getInstance(), "UpdateTypeCode");

    		// Opened here and kept open across all bulk calls; finish completes it with
    		// finishSQLScriptWriter and closes it.
    		sqlWriter = getSQLScriptPrintWriter("execRemoveSPsProductRelation");
    		sqlWriter.println("exec sp_ImportRemoveProductRelation('" + controller.getDomainID() + "');");
    		
        	// Bundle assignment and variation assignment rows use a plain DBTable built from the
        	// persistent object's factory. Links, variations, variable attributes and variation
        	// values use DBTableExtensibleObject instead.
        	DBTable poTable = new DBTable(NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class));
        	tableName = poTable.getName();
        	bundleDataFile = createLoaderDataFile(poTable, "BundleAssignment");  	 		
    		
        	DBTableExtensibleObject eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(ProductLinkPO.class));
        	tableName = eoTable.getName();
        	productLinkDataFile = createLoaderDataFile(eoTable, "ProductLink");  	 		

        	tableName = DBTableProductLinkAttributeValue.getInstance().getName();
        	productLinkAVDataFile = createLoaderDataFile(DBTableProductLinkAttributeValue.getInstance(), "AttributeValue-ProductLink");  	 		
        	
        	eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(ProductVariationPO.class));
        	tableName = eoTable.getName();
        	variationDataFile = createLoaderDataFile(eoTable, "ProductVariation");
        		
        	eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(VariableVariationAttributePO.class));
        	tableName = eoTable.getName();
        	variableAttributeDataFile = createLoaderDataFile(eoTable, "VariableVariationAttribute");
        		
        	eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(ProductVariationValuePO.class));
        	tableName = eoTable.getName();
        	variationValueDataFile = createLoaderDataFile(eoTable, "ProductVariationValue");
        	
        	poTable = new DBTable(NamingMgr.getInstance().lookupFactory(ProductVariationAssignmentPO.class));
        	tableName = poTable.getName();
        	variationAssignmentDataFile = createLoaderDataFile(poTable, "ProductVariationAssignment");
        	
        	tableName = variableAttributeAVTable.getName();
        	variableAttributeAVDataFile = createLoaderDataFile(variableAttributeAVTable, "AttributeValue-VariableVariationAttribute");
        	
        	tableName = variationValueAttributeTable.getName();
        	variationValueAttributeDataFile = createLoaderDataFile(variationValueAttributeTable, "AttributeValue-ProductVariationValue");
        	
        	
        	// The update script also stays open until finish, which completes it before closing
        	// it.
        	sqlUpdateWriter = getSQLScriptPrintWriter("execUpdateSPsProductRelation");
        	sqlUpdateWriter.println("exec sp_ImportUpdateProduct('" + controller.getDomainID() + "');");
        	
		} 
    	catch (IOException e) 
		{
            // Reports which table's file could not be created; returning false makes prepare fail
            // as well.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", 
                    new Object[] {tableName, e.getMessage()});
			return false;
		}
    	
    	
    	return true;
    }
    

    /**
     * Writes the type code updates and closes the SQL scripts and data files
     * 
     * @return a boolean value that indicates whether or not the closing was
     *         successful
     */
    @Override
    public boolean finish()
    {
        // The superclass finish runs first, and on its failure false is returned at once without
        // running the steps below.
        if (! super.finish() ) 
        {
            return false;
        }

        // Must run before updatedTypeCode is closed and before typeCodeMgr is cleared, because it
        // reads the collected type codes and writes them into that file.
        writeTypeCodeUpdateStatements();
        finishSQLScriptWriter(sqlWriter);
        finishSQLScriptWriter(sqlUpdateWriter);
        sqlWriter.close();
        sqlUpdateWriter.close();
        // After this point bulk must not be called again, because recording a type code would
        // dereference the null manager.
        typeCodeMgr = null;
        
        // Closes the data files opened in createDataFiles, including the removal files that only
        // receive rows in update mode.
        removedProductLink.close();
        removedBundle.close();
        removedMaster.close();      
        updatedMaster.close();
        updatedTypeCode.close();
        bundleDataFile.close();
        productLinkDataFile.close();
        productLinkAVDataFile.close();
        variationDataFile.close();
        variationAssignmentDataFile.close();
        variationValueDataFile.close();
        variableAttributeDataFile.close();
        variableAttributeAVDataFile.close();
        variationValueAttributeDataFile.close();

        return true;
    }


	/**
	 * Bulks an <code>Element</code> object. Therefor the element is casted to an
	 * <code>ElementProductRelation</code> object and its product links, bundle
	 * assignments and variation model are stored in the data files.
	 * 
	 * @param bulkElement an element that contains the product relations.
	 * 
	 * @return TRUE if the element is successfully processed, otherwise FALSE.
	 */
	public boolean bulk(Element bulkElement) 
	{
		try
		{
			int importMode = bulkElement.getImportMode();
			// Elements whose bulk flag is off, or whose mode is OMIT or DELETE, are skipped and
			// reported as success.
			if( ! bulkElement.getBulkFlag() || importMode == ImportMode.OMIT || importMode == ImportMode.DELETE ) 
			{
				return true;  
			}
               
			// Cast product element to real type.
			ElementProductRelation productRelation = (ElementProductRelation)bulkElement;
                
			// Removal rows for this element are written before its new rows, and
			// createDeleteStatements writes them only in UPDATE mode. An element that is not an
			// ElementProductRelation throws ClassCastException at the cast above; the catch below
			// logs it and returns false.
			createDeleteStatements(productRelation);

			// Links, then bundle assignments, then the variation model. Each step writes to its
			// own data files, and the last two also record type codes in typeCodeMgr.
			bulkProductLinks(productRelation);
			bulkBundleAssignments(productRelation);
			bulkProductVariationModel(productRelation);
		}
		catch (Exception e) 
		{
            // Any exception from the cast or the bulk steps is logged with its message and stack
            // trace, and the element is reported as failed.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRProductRelation_E_BULK", 
                    new Object[] {e.getMessage(), logger.getStackTrace(e)});
			return false;
		}
        
		return true;
	}


	/**
	 * Bulks the bundle assignments and records the type codes of bundle and bundled products.
	 * 
	 * @param productRelation the product relations element
	 */
	protected void bulkBundleAssignments(ElementProductRelation productRelation)
		throws SystemException 
	{
		// An empty list returns before any row or type code is written, so a relation with no
		// bundled products never marks its source as a bundle here.
		List bundle = productRelation.getBundledProducts();
		if( bundle.size() == 0 )
		{
			return;
		}
        
		// get the current record buffer
		DBTableRecord record = bundleDataFile.getRecord();

		ElementBundledProduct bundled;
		int i=0;
		int l = bundle.size();
        
		while( i < l )
		{
			// Each bundled entry gives one row: bundleid is the relation's source product and
			// productid is the component.
			bundled = (ElementBundledProduct)bundle.get(i++);
			record.setString("productid", bundled.getBundledProduct().getID() );
			record.setString("bundleid", productRelation.getSourcePoint().getID() );
			record.setString("quantityunit", bundled.getQuantityUnit());
			record.setString("quantityvalue", bundled.getQuantity());
			record.setString("position", bundled.getPosition());
			record.setBoolean("onlineflag", bundled.getOnline());
			record.setTimestamp("lastmodified", importDate);
			record.setInt("oca", bundled.getOca());
			record.setString("domainid", getPartitionID());
			record.flush();
			 
			// Component type codes are derived only when the source does not define them for
			// bundled products, and this check is repeated for each entry.
			if( ! productRelation.isTypeCodeDefinedBySourceForBundledProducts() )  
			{
				int bundleTypeCode = productRelation.getSourcePoint().getRelatedProduct().getTypeCode();
				// A mask matches only when all of its bits are set in the bundle's type code. For
				// example, 0x83 matches both masks and 0x81 matches only the first. 0x80 or 0x01
				// alone match neither, so the component is then marked BUNDLED.
				int offerRetailSetBitMask = 0x81;  //129  Retail Set
				int productRetailSetBitMask = 0x82;  //130  Retail Set
				if ((bundleTypeCode & productRetailSetBitMask) == productRetailSetBitMask || (bundleTypeCode & offerRetailSetBitMask) == offerRetailSetBitMask)
				{
					typeCodeMgr.setTypeCode(bundled.getBundledProduct().getRelatedProduct(), ProductConstants.PART_OF_RETAIL_SET);	 // Product as retail set component	
				}							
				else
				{
					typeCodeMgr.setTypeCode(bundled.getBundledProduct().getRelatedProduct(), ProductConstants.BUNDLED);   // product as component
				}
			}
		}
        
		// The file is flushed once, after the rows for every bundled entry of this element have
		// been filled.
		bundleDataFile.flush(record);

		// The bundle's own code is set after its components, and it depends on
		// isTypeCodeDefinedBySource, a different check from the one used for the components.
		if( ! productRelation.isTypeCodeDefinedBySource() )  
		{
			typeCodeMgr.setTypeCode(productRelation.getSourcePoint().getRelatedProduct(), ProductConstants.BUNDLE);// bundle product 
		}
	}



	/**
	 * Bulks the product links together with their custom attributes.
	 * 
	 * @param productRelation the product relations element
	 */
	protected void bulkProductLinks(ElementProductRelation productRelation)
	{
		// Nothing is written for a relation without links.
		List links = productRelation.getProductLinks();
		if( links.size() == 0 )
		{
			return;
		}

		// get the current record buffer
		DBTableRecord record = productLinkDataFile.getRecord();

		ElementProductLink link;
		String sourceid;
		String targetid;
		int i=0;
		int l = links.size();
        
		while( i < l )
		{
			link = (ElementProductLink)links.get(i++);
			// Links are stored from the source's point of view. For an incoming link the
			// relation's source becomes the target, so a link into A from B is written as source
			// B, target A.
			if( ! link.isIncomingLink() )
			{
				sourceid = productRelation.getSourcePoint().getID();
				targetid = link.getTargetPoint().getID();
			}
			else
			{
				sourceid = link.getTargetPoint().getID();
				targetid = productRelation.getSourcePoint().getID();
			}
            
			record.setString("uuid", link.getUUID());
			record.setString("sourceid", sourceid);
			record.setString("targetid", targetid);
			// Domain and link type come from each link itself, whereas bundle and assignment rows
			// take the domain from getPartitionID.
			record.setString("domainid", link.getDomainID());
			record.setString("linkedcatalogcategoryid", link.getCategoryID());
			record.setInt("typecode", link.getLinkTypeCode());
			record.setTimestamp("lastmodified", importDate);
			record.setInt("oca", link.getOCA());
			record.setString("quantity", link.getQuantity());
			record.setString("position", link.getPosition());
			
			// The link's custom attributes go to the separate link attribute value file, keyed by
			// the link's UUID, while the link row is still being filled.
			bulkCustomAttributes(productLinkAVDataFile, record, link.getUUID(), link.getCustomAttributes(), DBTableProductLink.getInstance() );
			
			record.flush();
			
		}
        
		productLinkDataFile.flush(record);
	}

	/**
	 * Bulks the variation model of the product master, if there is one.
	 * 
	 * @param productRelation the product relations element
	 */
	protected void bulkProductVariationModel(ElementProductRelation productRelation)
		throws SystemException 
	{
		// A relation without a variation model writes nothing here. Otherwise the steps below run
		// in the fixed order: variations, variable attributes, values, assignments.
		ProductVariationModel variationModel = productRelation.getVariationModel();
		if (variationModel == null)
		{
			return;
		}
        
		//product variations
		bulkProductVariations(productRelation);

		//variable variation attributes
		bulkProductVariationVariableAttributes(variationModel);
        
		//product variation values
		bulkProductVariationValues(variationModel);
       
		//product variation assignments
		bulkProductVariationAssignments(variationModel);
        
		// The master is marked MASTER here, after bulkProductVariations has marked each variation
		// product MASTERED under the same isTypeCodeDefinedBySource check.
		if( ! productRelation.isTypeCodeDefinedBySource() )  
		{
			typeCodeMgr.setTypeCode(variationModel.getMasterProduct(), ProductConstants.MASTER);// product master  
		}
 
		// default variation
		String defaultVariationID = variationModel.getDefaultVariationID();
		// One row is written to updatedMaster only when a default variation is named. It pairs the
		// master's UUID with that variation ID and is flushed at once, since it is the only row.
		if ( defaultVariationID != null)
		{
			DBTableRecord record = updatedMaster.getRecord();
			record.setString("domainid", controller.getDomainID());
			record.setString("uuid", variationModel.getMasterProduct().getUUID());
			record.setString("defaultvariationid", defaultVariationID);
			record.flush();
			updatedMaster.flush(record);
		}
	}
    

	
	/**
	 * Writes one row to updatedTypeCode for each key of the map held by typeCodeMgr: the
	 * controller's domain, the product ID as uuid and the wrapper's typeCode. finish calls it
	 * after all elements are bulked, so codes recorded by every relation are written together.
	 */
	protected void writeTypeCodeUpdateStatements()
	{
		logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.StartWritingProductTCStatements");

        Map typeCodesByProductID = typeCodeMgr.getTypeCodes();
		// With no collected codes the method returns before filling any row or flushing the file.
		if ( typeCodesByProductID.isEmpty() )
		{
			return;
		}
		Iterator iter;
		String productID;
		DBTableRecord record = updatedTypeCode.getRecord();
		int i = 0;
		String domainid = controller.getDomainID();
		BulkerProductTypeCodeMgr.ProductTypeCodeWrapper tcw;
		for(iter = typeCodesByProductID.keySet().iterator(); iter.hasNext(); )
		{
			productID = (String)iter.next();
			tcw = (BulkerProductTypeCodeMgr.ProductTypeCodeWrapper)typeCodesByProductID.get(productID);
			
			record.setString("domainid", domainid);
			record.setString("uuid", productID);
			record.setInt("typecode", tcw.typeCode);
			record.flush();
			
			// Each time the counter reaches 100 it restarts and the file is flushed, so a large
			// map is written in batches. The flush after the loop writes the remainder.
			if (i == 100)
			{
				i = 0;
				updatedTypeCode.flush(record);
			}
			
			i++;
		}

		updatedTypeCode.flush(record);
	}
    	
    /**
     * Bulks the product variations of the variation model.
     * 
     * @param variationModel the variation model
     * @throws SystemException
     */
    @Deprecated
    protected void bulkProductVariations(ProductVariationModel variationModel) 
            throws SystemException {
        // Writes the same variation rows as the overload that takes the relation, but records no
        // type codes, because it has no relation on which to check isTypeCodeDefinedBySource.
        List productVariations = variationModel.getProductVariations();
        // get the current record buffer
        DBTableRecord record = variationDataFile.getRecord();
        ElementProductVariation pv;
        int i = 0;
        int l = productVariations.size();
        while (i < l) {
            pv = (ElementProductVariation) productVariations.get(i++);
            record.setString("uuid", pv.getUUID());
            record.setString("domainid", pv.getDomainID());
            record.setString("productid", pv.getVariationProductID());
            record.setString("productmasterid", pv.getMasterID());
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", pv.getOCA());
            record.flush();
        }
        variationDataFile.flush(record);
    }

    /**
     * Called by bulkProductVariationModel, which has already checked that the variation model is
     * not null. It writes one row per variation linking its product to the master, and unless the
     * source defines type codes it marks each variation product MASTERED.
     */
    protected void bulkProductVariations(ElementProductRelation relation) throws SystemException 
    {
        List productVariations = relation.getVariationModel().getProductVariations();
        // get the current record buffer
        DBTableRecord record = variationDataFile.getRecord();
        ElementProductVariation pv;
        int i = 0;
        int l = productVariations.size();
        while (i < l) {
            pv = (ElementProductVariation) productVariations.get(i++);
            record.setString("uuid", pv.getUUID());
            record.setString("domainid", pv.getDomainID());
            record.setString("productid", pv.getVariationProductID());
            record.setString("productmasterid", pv.getMasterID());
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", pv.getOCA());
            record.flush();


			if( ! relation.isTypeCodeDefinedBySource() )  
			{
				typeCodeMgr.setTypeCode(pv.getVariationProduct(), ProductConstants.MASTERED);// product variation  
			}

        }
        variationDataFile.flush(record);
    }

    /**
     * Bulks the variable variation attributes together with their custom attributes.
     * 
     * @param variationModel the variation model
     */
    protected void bulkProductVariationVariableAttributes(
            ProductVariationModel variationModel) {
        // Each variable variation attribute gives one row tied to its master. Its custom
        // attributes follow in the separate attribute value file, keyed by the attribute's UUID.
        List variationAttributes = variationModel.getVariableVariationAttributes();
        // get the current record buffer
        DBTableRecord record = variableAttributeDataFile.getRecord();
        ElementVariableVariationAttribute va;
        int i = 0;
        int l = variationAttributes.size();
        while (i < l) {
            va = (ElementVariableVariationAttribute) variationAttributes.get(i++);
            record.setString("uuid", va.getUUID());
            record.setString("domainid", va.getDomainID());
            record.setString("name", va.getName());
            record.setBoolean("localizedflag", va.getLocalizedFlag());
            record.setInt("valuetype", va.getType());
            record.setString("productmasterid", va.getMasterID());
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", va.getOCA());
            record.setString("position", va.getPosition());
            record.flush();
 
            bulkCustomAttributes(variableAttributeAVDataFile, va.getUUID(), va.getCustomAttributes());
        }
        variableAttributeDataFile.flush(record);
    }

    /**
     * Bulks the product variation values together with their custom attributes.
     * 
     * @param variationModel the variation model
     */
    protected void bulkProductVariationValues(ProductVariationModel variationModel) {
        // One row per variation value, referencing its variable attribute; custom attributes go to
        // the variation value attribute file, keyed by the value's UUID.
        List variationValues = variationModel.getProductVariationValues();
        // get the current record buffer
        DBTableRecord record = variationValueDataFile.getRecord();
        ElementProductVariationValue vv;
        int i = 0;
        int l = variationValues.size();
        while (i < l) {
            vv = (ElementProductVariationValue) variationValues.get(i++);
            record.setString("uuid", vv.getUUID());
            record.setString("domainid", vv.getDomainID());
            record.setString("variablevariationattributeid", vv.getVariableVariationAttributeID());
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", vv.getOCA());
            record.flush();
            
            bulkCustomAttributes(variationValueAttributeDataFile, vv.getUUID(), vv.getCustomAttributes());
        }
        variationValueDataFile.flush(record);
    }
   
    /**
     * Bulks the product variation assignments.
     * 
     * @param variationModel the variation model
     */
    protected void bulkProductVariationAssignments(ProductVariationModel variationModel) {
        // One row per assignment pairing a variation value with a variation. As for bundle rows,
        // the domain comes from getPartitionID rather than from the element.
        List variationAssignments = variationModel.getProductVariationAssignments();
        // get the current record buffer
        DBTableRecord record = variationAssignmentDataFile.getRecord();
        ElementProductVariationAssignment va;
        int i = 0;
        int l = variationAssignments.size();
        while (i < l) {
            va = (ElementProductVariationAssignment) variationAssignments.get(i++);
            record.setString("productvariationvalueid", va.getProductVariationValueID());
            record.setString("productvariationid", va.getProductVariationID());
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", va.getOca());
            record.setString("domainid", getPartitionID());
            record.flush();
            
        }
        variationAssignmentDataFile.flush(record);
    }
    

	/**
	 * @param productRelations The product relations element
	 * @throws SystemException
	 */
	private void createDeleteStatements(ElementProductRelation productRelations)
		throws SystemException 
	{
		// Removal rows are produced only in UPDATE mode; in any other mode that reaches bulk, rows
		// are added without removing anything.
		if ( productRelations.getImportMode() == ImportMode.UPDATE )
		{
			createProductLinksDeleteStatements(productRelations);
			createBundleDeleteStatements(productRelations);
			createVariationDeleteStatements(productRelations);
		}
	}

	/**
	 * Records the product links that are to be removed.
	 * 
	 * @param productRelations the product relations element
	 */
	private void createProductLinksDeleteStatements(
		ElementProductRelation productRelations) 
	{
		// Only links flagged removeFromDatabase give a row, oriented exactly as bulkProductLinks
		// orients them, so an incoming link into source A from B is recorded as source B, target
		// A. The file is flushed even when no link was flagged.
		String sourceid = productRelations.getSourcePoint().getID();
		ElementProductLink link;
		List links = productRelations.getProductLinks();
		// get the current record buffer
		DBTableRecord record = removedProductLink.getRecord();
		String domainid = controller.getDomainID();
		int i=0;
		int l = links.size();
        
		while ( i < l )
		{
			link = (ElementProductLink) links.get(i++);
            
			if( link.removeFromDatabase() )
			{
				record.setString("domainid", domainid); 
				if (link.isIncomingLink())
				{
					record.setString("sourceid", link.getTargetPoint().getID() );
					record.setString("targetid", sourceid );
				}
				else
				{
					record.setString("sourceid", sourceid );
					record.setString("targetid", link.getTargetPoint().getID() );
				}
				record.flush();
			}
		}
		removedProductLink.flush(record);
	}

	/**
	 * Records the bundle assignments that are to be removed.
	 * 
	 * @param productRelations the product relations element
	 */
	private void createBundleDeleteStatements(
		ElementProductRelation productRelations) 
	{
		// Records the bundle source and the component for each bundled entry flagged
		// removeFromDatabase. ElementBundledProduct starts with that flag false, so an entry gives
		// a removal row only once the flag has been set.
		String sourceid = productRelations.getSourcePoint().getID();
		ElementBundledProduct bundled;
		List bundle = productRelations.getBundledProducts();
		String domainid = controller.getDomainID();
		// get the current record buffer
		DBTableRecord record = removedBundle.getRecord();
		int i=0;
		int l = bundle.size();
        
		while( i < l )
		{
			bundled = (ElementBundledProduct)bundle.get(i++);
			if( bundled.removeFromDatabase() )
			{
				record.setString("domainid", domainid);
				record.setString("bundleid", sourceid);
				record.setString("productid", bundled.getBundledProduct().getID());
				record.flush();
			}
		}
        
		removedBundle.flush(record);

	}

	/**
	 * Records the product master whose variation model is to be removed.
	 * 
	 * @param productRelations the product relations element
	 * @throws SystemException 
	 */
	private void createVariationDeleteStatements(
		ElementProductRelation productRelations) throws SystemException 
	{
		// At most one row, holding the master's UUID, is written per element, and only when a
		// variation model exists and is flagged removeFromDatabase.
		ProductVariationModel variationModel = productRelations.getVariationModel();
		if (variationModel != null)
		{
			if (variationModel.removeFromDatabase())
			{
				DBTableRecord record = removedMaster.getRecord();
				record.setString("domainid", controller.getDomainID());
				record.setString("uuid", variationModel.getMasterProduct().getUUID());
				record.flush();
                
				removedMaster.flush(record);
			}
		}        
	}
    
}
