package com.cyrinor.beehive.xcs.capi.impex.product.extension;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementProduct;

/**
 * A basic interface for object relational mapping operations. The bulk()-method gets access to the ElementProduct
 * which contains all necessary information for the ORM.
 */
public interface ElementBulkerORMProductExtension
{
	/**
	 * Initializes the bulking container with the controller specific options.
	 * 
	 * @param controller , the controller
	 * @return true, if bulk ORM may start
	 */
	boolean prepare(Controller controller);

	/** The bulk ORM method.
	 * @param element an XCS link object
	 * @throws SystemException if an unexpected error occurs
	 */
	void bulk(ElementProduct element) throws SystemException;

	/**
	 * All externally collected JPA objects have to be persisted.
	 * 
	 * @return true, if the objects may be logged out
	 */
	boolean finish();

}
