/*
 * Exports every catalog category, product and product type of one domain as a single enumeration.
 * prepare must run first: it resolves the domain from the controller's domain name and looks up
 * the three factories. getIterator then fetches each factory's objects for that domain ID and
 * returns this object. hasMoreElements and nextElement then drain categories, then products, then
 * product types, in that fixed order.
 */
package com.cyrinor.beehive.xcs.internal.impex.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ExportIteratorDeterminer;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOFactory;

import java.util.Enumeration;

/**
 * The class <b>ExportIteratorDeterminorAllObjects</b> is a helper class, supporting to
 * export all catalog categories, products and product types of a domain.
 *
 */
public class ExportIteratorDeterminorAllObjects extends ExportIteratorDeterminer
										implements Enumeration
{

	/**
	 * The product home
	 */
	protected ProductPOFactory productHome;

	/**
	 * The product type home
	 */
	protected ProductTypePOFactory productTypeHome;

	/**
	 * The catalog category home
	 */
	protected CatalogCategoryPOFactory catalogCategoryHome;
	
	/**
	 * The Domain Manager.
	 */
	protected DomainMgr domainMgr;
	
	/**
	 * The domain which is currently processed.
	 */
	protected Domain domain;
	
	/**
	 * The domain's ID.
	 */
	protected String domainID;
	
	/**
	 * The product iterator.
	 */
	protected Enumeration productIterator = null;
					 
	/**
	 * The catalog category iterator.
	 */
	protected Enumeration catalogCategoryIterator = null;
	
	/**
	 * The product type iterator.
	 */
	protected Enumeration productTypeIterator = null;

	/**
	 * Prepares the exporter.
	 */
	@Override
	public boolean prepare(Controller controller, XMLStatistics xmlStatistics, String elementName)
	{
		// If the base preparation fails, nothing is looked up and false tells the caller to stop.
		if (super.prepare(controller, xmlStatistics, elementName) == false)
		{
			return false;
		}
		try
		{
			this.domainMgr = (DomainMgr) NamingMgr.getInstance().
				lookupManager("DomainMgr");
			// The domain's ID is the key that getIterator later passes to all three findByDomainID
			// calls.
			this.domain = this.domainMgr.getDomainByName(controller.getDomainName());
			this.domainID = domain.getDomainID();
		}
		catch (SystemException rex)
		{
			// The domain could not be resolved, so the message reports the domain name rather than
			// the exception text.
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ExportIteratorDeterminerAllObjects_E_STORE_CNG",
							  new Object[]{controller.getDomainName()});
			return false;
		}
		try
		{
			NamingMgr registry = NamingMgr.getInstance();
			// Factories are looked up by persistent-object class. Only this second catch reports
			// the exception's own message.
			this.productHome = (ProductPOFactory)registry.lookupFactory(ProductPO.class);
			this.catalogCategoryHome = (CatalogCategoryPOFactory)registry.lookupFactory(CatalogCategoryPO.class);
      		this.productTypeHome = (ProductTypePOFactory)registry.lookupFactory(ProductTypePO.class);
			// True is returned only once all three factories are set, and getIterator relies on
			// them.
			return true;
		}
		catch (SystemException rex)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ExportIteratorDeterminerAllObjects_E_PREPARE",
							  new Object[]{rex.getMessage()});
			return false;
		}
	}
	
	/**
	 * Gets the iterator.
	 */
	public Object getIterator()
	{
		// Each call replaces all three enumerations, so any partly consumed ones from an earlier
		// call are dropped.
		this.catalogCategoryIterator = this.catalogCategoryHome.findByDomainID(this.domainID);
		this.productIterator 		 = this.productHome.findByDomainID(this.domainID);
		this.productTypeIterator 	 = this.productTypeHome.findByDomainID(this.domainID);
		// Returning this makes the object itself the enumeration the caller walks.
		return this;
	}
	
	/**
	 * Checks whether any of the iterators has more elements.
	 */
	@Override
	public boolean hasMoreElements()
	{
		// A null enumeration counts as empty, so a kind of object with no result is skipped.
		if ((this.catalogCategoryIterator != null)
		&&  this.catalogCategoryIterator.hasMoreElements())
		{
			return true;
		}
		else if ((this.productIterator != null)
		&&  this.productIterator.hasMoreElements())
		{
			return true;
		}
		else if ((this.productTypeIterator != null)
		&&  this.productTypeIterator.hasMoreElements())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns the next element: categories first, then products, then product types.
	 */
	@Override
	public Object nextElement()
	{
		// The same order of checks as hasMoreElements picks the first source with elements left.
		// With 2 categories and 1 product, calls 1 and 2 return categories, call 3 returns the
		// product and call 4 returns null.
		if ((this.catalogCategoryIterator != null)
		&&  this.catalogCategoryIterator.hasMoreElements())
		{
			return this.catalogCategoryIterator.nextElement();
		}
		else if ((this.productIterator != null)
		&&  this.productIterator.hasMoreElements())
		{
			return this.productIterator.nextElement();
		}
		else if ((this.productTypeIterator != null)
		&&  this.productTypeIterator.hasMoreElements())
		{
			return this.productTypeIterator.nextElement();
		}
		else
		{
			// When every source is drained, null is returned rather than an exception, so callers
			// should test hasMoreElements first.
			return null;
		}
	}
	
}
