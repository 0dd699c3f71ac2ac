package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * This class implements a <code>FilterCondition</code> for a <code>Predicate</code>.
 * The <code>StaticAddressTypeCodeFilterCondition</code> can be used to filter a <code>Collection</code>.
 * The filter condition based on the passed address type code. The object will be
 * filtered if its address type code and the passed code have no bit in common.
 * 
 * <b>Usage:</b></p>
 * 
 * <p><code>
 * aPredicate = new Predicate();<br>
 * aPredicate.addFilterCondition(new StaticAddressTypeCodeFilterCondition(typeCode))<br>
 * <br>
 * aFilteredCollection = aPredicate.filter(aCollection);<br>
 * </code></p>
 * 
 */
public class StaticAddressTypeCodeFilterCondition extends FilterCondition
{
	private static final long serialVersionUID = 1L;

	/**
	 * This is a bit mask. An address passes if its type code shares any bit with it, so a mask of
	 * 0 rejects every address.
	 */
	private int typeCode;

   /**
	* Creates a filter condition for the passed address type code.
	* 
	* @param typeCode the address type code bits to match
	*/
	public StaticAddressTypeCodeFilterCondition(int typeCode)
	{
		this.typeCode = typeCode;   }


   /**
	* Returns <code>true</code> if the objects address type code shares 
	* at least one bit with the passed address type code.
	* Otherwise returns <code>false</code>.
	* 
	* @param anAddress the address to filtering
	* @return <code>true</code> if the objects passing filtering, otherwise <code>false</code>.
	*/
   public boolean isValid(Object anAddress)
   {
   	   try
   	   {
   	  	 // For example, mask 3 (binary 011) and type code 6 (binary 110) give 2, so the address
   	  	 // passes. Type code 4 (binary 100) gives 0, so it is filtered. A non-StaticAddressPO
   	  	 // element throws ClassCastException.
   	  	 return ((((StaticAddressPO)anAddress).getTypeCode() & typeCode) != 0);

   	   } 
   	   catch (SystemException re)
   	   {
   	   }

       // This is reached only when reading the type code throws SystemException, and such an
       // address is filtered out.
       return false;
   }
}
