package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * <P>A <code>ProductVariation</code> consists internally of a set
 * of <code>ProductVariationAssignment</code>s. A
 *  <code>ProductVariationAssignment</code> represents the relationship
 *  between a <code>ProductVariation</code> and a <code>ProductVariationValue</code>.</P>
 *
 */
public class ProductVariationPO extends ExtensibleObjectPO implements ProductVariation
{
    /**
     * The product master ID attribute.
     */
    public static AttributeDescription productMasterIDAttribute = null;
    
    /**
     * The product ID attribute.
     */
    public static AttributeDescription productIDAttribute = null;
         
    /**
     * Relation to the product master.
     */
    public static RelationDescription productMasterPORelation = null;
    
    /**
     * Relation to productVariationAssignments.
     */
    public static RelationDescription productVariationAssignmentsRelation = null;
    
    /**
     * Relation to the mastered product, i.e. the product this ProductVariation
     * is derived from (the "masteredProduct").
     */
    public static RelationDescription masteredProductPORelation = null;
    
    /**
     * Relation to attribute values.
     */
    public static RelationDescription attributeValuePOsRelation = null;
    
       
    
    /**
     * INTERNAL: Construct a new instance.
     *
     * @param anORMObjectFactory   this object's factory
     * @param anORMObjectKey       this object's key
     */
    public ProductVariationPO(ORMObjectFactory anORMObjectFactory,
                              ProductVariationPOKey anORMObjectKey)
    {
        // The key is a ProductVariationPOKey; the static descriptions above start as null and must
        // be assigned before any accessor that uses them.
        super(anORMObjectFactory, anORMObjectKey);
    }
    
    /**
     * Return the name of the factory.
     *
     * @return  String  classname of object's factory class
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }
    
    /**
     * (Re)-load this object from the database.
     */
    public void load()
    {
        // Loading is the same as refreshing through the ORM layer.
        refresh();
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#onChange
     */
    public void onChange()
    {
        super.onChange();
    }
    
       
    /**
     * Returns the product master ID attribute.
     *
     * @return String product id of the product master
     */
    public String getProductMasterID()
    {
        String aProductMasterID = (String)this.getAttributeValue(productMasterIDAttribute);
        // An unset master ID reads as an empty string; use getProductMasterIDNull to tell the
        // cases apart.
        return aProductMasterID != null ? aProductMasterID : "";
    }
    
    /**
     * Returns whether the product master ID is null.
     *
     * @return boolean flag for product master id is null
     */
    public boolean getProductMasterIDNull()
    {
        Object attributeValue = this.getAttributeValue(productMasterIDAttribute);

        return (attributeValue == null);
    }    
    
    /**
     * Returns the attribute productID.
     *
     * @return String product or product master id
     */
    public String getProductID()
    {
        String aProductID = (String)this.getAttributeValue(productIDAttribute); 
        return aProductID != null ? aProductID : "";
    }
    
    /**
     * Returns whether the product ID is null.
     *
     * @return boolean flag whether product id is null
     */
    public boolean getProductIDNull()
    {
        Object attributeValue = this.getAttributeValue(productIDAttribute);

        return (attributeValue == null);
    }    
       
    
    /**
     * Return the referenced product master.
     *
     * @return Product
     */
    public com.cyrinor.beehive.xcs.internal.product.ProductPO getProductMasterPO()
    {
        return (com.cyrinor.beehive.xcs.internal.product.ProductPO)this.getRelatedObject(productMasterPORelation);
    }
      
    /**
     * Sets the product master as references.
     */
    public void setProductMasterPO(com.cyrinor.beehive.xcs.internal.product.ProductPO aProduct)
    {
        this.setRelatedObject(productMasterPORelation, aProduct);
    }
      
    /**
     * Getter: the <code>ProductVariationAssignmentPO</code>'s bound to 
     * this <code>ProductVariationPO</code>.
     *
     * @return Collection of <code>ProductVariationAssignmentPO</code> objects
     */
    public Collection<ProductVariationAssignmentPO> getProductVariationAssignments()
    {
    	// Unchecked cast: the relation is assumed to hold only ProductVariationAssignmentPO
    	// objects.
    	Collection<ProductVariationAssignmentPO> result = 
    		(Collection<ProductVariationAssignmentPO>)this.getRelatedObjects(productVariationAssignmentsRelation);
        return result;
    }
     
    
    /**
     * Checks whether a given <code>ProductVariationAssignmentPO</code> exists in 
     * this <code>ProductVariationPO</code>.
     * 
     *@param anElement the <code>ProductVariationAssignmentPO</code> to check for 
     * @return true if the given element exists in this collection, false if not
     */
    public boolean isInProductVariationAssignments(ProductVariationAssignmentPO anElement)
    {
        // Membership follows the related collection's contains and so the assignment's equals.
        return getProductVariationAssignments().contains(anElement);
    }
      
        
    /**
     * Getter: number of elements of the <code>ProductVariationAssignmentPO</code>'s collection.
     *
     * @return int number of elements in the collection
     */
    public int getProductVariationAssignmentsCount()
    {
    	// Counts the related collection directly, whereas getProductVariationValuesCount walks a
    	// copied list of values.
    	Collection result = this.getProductVariationAssignments();
        return result.size();
    }
     
        
    /**
     * Getter: an iterator over the <code>ProductVariationAssignmentPO</code>'s collection.
     *
     * @return an iterator over the collection / maybe empty if no object exist.
     */
    public Iterator<ProductVariationAssignmentPO> createProductVariationAssignmentsIterator()
    {
    	return getProductVariationAssignments().iterator();
    }
         
    
    /**
     * Return the represented product.
     *
     * @return Product
     */
    public com.cyrinor.beehive.xcs.internal.product.ProductPO getMasteredProductPO()
    {
        return (com.cyrinor.beehive.xcs.internal.product.ProductPO)this.getRelatedObject(masteredProductPORelation);
    }
     
    /**
     * Sets the product whose instances can be build from this ProductVariation.
     */
    public void setMasteredProductPO(com.cyrinor.beehive.xcs.internal.product.ProductPO aProduct)
    {
        this.setRelatedObject(masteredProductPORelation, aProduct);
    }
     
    /**
     * Getter: the <code>ProductVariationPOAttributeValuePO</code>'s bound to 
     * this <code>ProductVariationPO</code>.<br>
     * 
     * @return Collection of <code>ProductVariationPOAttributeValuePO</code> objects
     */
    public Collection<ProductVariationPOAttributeValuePO> getAttributeValuePOs()
    {	
    	Collection<ProductVariationPOAttributeValuePO> result = 
    		(Collection<ProductVariationPOAttributeValuePO>)this.getRelatedObjects(attributeValuePOsRelation);
		
        return result;        
    }    
    
             
    /**
     * Checks whether a given <code>ProductVariationPOAttributeValuePO</code> exists in 
     * this <code>ProductVariationPO</code>.
     *
     * @param anElement the <code>ProductVariationPOAttributeValuePO</code> to check for 
     * @return true if the given element exists in this collection, false if not
     */
    public boolean isInAttributeValuePOs(ProductVariationPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }
   
           
    /**
     * Getter: number of elements of the <code>ProductVariationPOAttributeValuePO</code>'s collection.
     *
     * @return int number of elements in the collection
     */
    public int getAttributeValuePOsCount()
    {
    	Collection c = this.getAttributeValuePOs();
        return c.size();
    }
       
    
    /**
     * Getter: an iterator over the <code>ProductVariationPOAttributeValuePO</code>'s collection.
     *
     * @return an iterator over the collection / maybe empty if no object exist.
     */
    public Iterator<ProductVariationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
    	return getAttributeValuePOs().iterator();
    }
    
           
    /**
     * Checks whether a given <code>AttributeValue</code> exists in 
     * this <code>ProductVariationPO</code>.<br> 
     * 
     * @param anElement the <code>AttributeValue</code> to check for 
     * @return true if the given element exists in this collection, false if not
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
    	// Throws ClassCastException for any AttributeValue that is not a
    	// ProductVariationPOAttributeValuePO.
    	return isInAttributeValuePOs((ProductVariationPOAttributeValuePO)anElement);
    }    
      
    /**
     * Getter: number of elements of the attribute values collection.
     *
     * @return int number of elements in the collection
     */
    public int getAttributeValuesCount()
    {
    	return getAttributeValuePOsCount();
    }    
    
    /**
     * Getter: an iterator over the <code>AttributeValue</code>'s collection.
     *
     * @return an iterator over the collection / maybe empty if no object exist.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The detour through the raw Iterator is needed because Java rejects a direct cast between
        // iterators with different type arguments.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#addToProductVariationValues 
     */
    public void addToProductVariationValues(com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue aPVV)
    {
    	// The cast makes the call bind to the ProductVariationValuePO overload rather than recurse
    	// into this method; values of another implementation throw ClassCastException.
    	this.addToProductVariationValues((ProductVariationValuePO)aPVV);
    }
    
       /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#removeFromProductVariationValues 
     */
    public void removeFromProductVariationValues(com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue aPVV)
    {
    	// As above, the cast selects the PO overload instead of recursing.
    	this.removeFromProductVariationValues((ProductVariationValuePO)aPVV);
    }
    
       /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#containsProductVariationValue 
     */
    public boolean containsProductVariationValue(com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue aPVV)
    {
    	// As above; a null argument throws NullPointerException once the lookup key is built from
    	// its UUID.
    	return this.containsProductVariationValue((ProductVariationValuePO)aPVV);
    }
       
    /**
     * Checks whether a given <code>ProductVariationAssignment</code> exists in 
     * this <code>ProductVariation</code>.
     * 
     *@param anElement the <code>ProductVariationAssignment</code> to check for 
     * @return true if the given element exists in this collection, false if not
     */
    public boolean isInProductVariationAssignments(ProductVariationAssignment anElement)
    {
        // Same overload selection; assignments that are not ProductVariationAssignmentPO throw
        // ClassCastException.
        return this.isInProductVariationAssignments((ProductVariationAssignmentPO)anElement);
    }
 
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#getProductMaster
     */    
    public com.cyrinor.beehive.xcs.capi.product.Product getProductMaster()
    {
    	// A variation without a master ID has no master, so null is returned instead of a view.
    	if(this.getProductMasterIDNull())
    	{
    		return null; 
    	}
    	else
    	{
    		ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        	// The master view is built from the stored master ID and this variation's domain ID,
        	// not from the related ProductPO.
        	return vp.create(this.getProductMasterID(), this.getDomainID());
    	}
    }
       
    /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#setProductMaster
     */    
	public void setProductMaster(com.cyrinor.beehive.xcs.capi.product.Product aProductMaster)
    {
       	// Accepts only ProductPO implementations; any other Product implementation throws
       	// ClassCastException.
       	this.setProductMasterPO((com.cyrinor.beehive.xcs.internal.product.ProductPO)aProductMaster);
    }
     
       
    /**
	 * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#getMasteredProduct
     */
    public com.cyrinor.beehive.xcs.capi.product.Product getMasteredProduct()
    {
    	ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        
        // Requires a related mastered product, otherwise getUUID is called on null. The view uses
        // this variation's domain ID.
        return vp.create(this.getMasteredProductPO().getUUID(), this.getDomainID());
    }  

    /**
     * @see com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation#setMasteredProduct
     */   
	public void setMasteredProduct(com.cyrinor.beehive.xcs.capi.product.Product aMasteredProduct)
	{
		this.setMasteredProductPO((com.cyrinor.beehive.xcs.internal.product.ProductPO)aMasteredProduct);
	}
    
    
     /**
     * Adds a <code>ProductVariationValuePO</code> to this <code>ProductVariationPO</code>.
     * Note, that a <code>ProductVariationAssignmentPO</code> is created internally
     * if there is no assignment between this <code>ProductVariationPO</code> 
     * and the given <code>ProductVariationValuePO</code>.
     * 
     * @param aProductVariationValuePO the <code>ProductVariationValuePO</code> to add.
     */
    public void addToProductVariationValues(ProductVariationValuePO aProductVariationValuePO)
    {
        // A null value is logged at DEBUG level and ignored rather than thrown.
        if (aProductVariationValuePO == null)
        {
            Logger.log(LogScope.DEBUG, "xcs", this, "xcs.ProductVariation",
                        "<ProductvariationBean#addToProductVariationValues> no ProductVariationValue provided");
            return;
        }
        
        // Adding a value that is already assigned changes nothing, so repeated adds leave exactly
        // one assignment.
        ProductVariationAssignmentPO productVariationAssignmentPO = getProductVariationAssignment(aProductVariationValuePO);

        if (productVariationAssignmentPO != null)
        {
            return;
        }
              
        // create the assignment via its factory
        ProductVariationAssignmentPOFactory productVariationAssignmentPOHome =
            (ProductVariationAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(ProductVariationAssignmentPO.class);
        
        // The factory sets both relations and, when partitioning is enabled, copies this
        // variation's domain ID to the assignment.
        productVariationAssignmentPO = 
        	productVariationAssignmentPOHome.create(this, aProductVariationValuePO);  
    }
    
    /**
     * Remove the given <code>ProductVariationValuePO</code> from this <code>ProductVariationPO</code>.<br>
     * Note, that an assigned <code>ProductVariationAssignmentPO</code> is removed.<br>
     * 
     * @param aProductVariationValuePO the <code>ProductVariationValuePO</code> to remove.
     */
    public void removeFromProductVariationValues(ProductVariationValuePO aProductVariationValuePO)
    {
    	 // Null is logged and ignored, matching addToProductVariationValues.
    	 if (aProductVariationValuePO == null)
    	  {
    		 Logger.log(LogScope.DEBUG, "xcs", this, "xcs.ProductVariation",
                         "<ProductvariationBean#removeFromProductVariationValues> no ProductVariationValue provided");
    		return;
    	 }
       
    	ProductVariationAssignmentPO productVariationAssignmentPO = getProductVariationAssignment(aProductVariationValuePO);
   	    // Removing a value that is not assigned is a no-op.
   	    if (productVariationAssignmentPO == null)
   	    {
   	    	return;
   	    }
   	    else
   	    {
   	    	productVariationAssignmentPO.remove();
   	    }
    }
    
    /**
     * Checks whether the given <code>ProductVariationValuePO</code> is assigned to this
     * <code>ProductVariationPO</code>.
     * @param aProductVariationValuePO the given <code>ProductVariationValuePO</code>.
     * @return <code>true</code> if the given <code>ProductVariationValuePO</code> is assigned to
     * 		   this <code>ProductVariationPO</code>, else <code>false</code>.
     */
    public boolean containsProductVariationValue(ProductVariationValuePO aProductVariationValuePO)
    {
    	// The argument must be non-null; getProductVariationAssignment reads its UUID.
    	ProductVariationAssignmentPO productVariationAssignmentPO =  getProductVariationAssignment(aProductVariationValuePO);
    	
    	if (productVariationAssignmentPO == null)
    	{
    		return false;
    	}
    	else
    	{
    		return true;
    	}
    }
    
    
    /** 
     * Returns an iterator of <code>ProductVariationValue</code> objects which are assigned to this 
     * <code>ProductVariationPO</code>.<br>
     * 
     * @return <code>Iterator</code> of <code>ProductVariationValue</code>s.
     */
    public Iterator createProductVariationValuesIterator()
    {
    	// The values are copied into a new Vector, so the returned iterator is unaffected by later
    	// assignment changes and its remove only touches the copy.
    	Vector pvvs = new Vector();
    	
    	Iterator pvas = this.createProductVariationAssignmentsIterator();
    
    	while(pvas.hasNext())
    	{
    		ProductVariationAssignmentPO pva = (ProductVariationAssignmentPO)pvas.next();
    		
    		ProductVariationValue pvv = pva.getProductVariationValuePO();
    		pvvs.add(pvv);
    	}
    	
    	return pvvs.iterator();
    }
    
    /**
     * Returns the assignment between the given <code>ProductVariationValuePO</code> and this <code>ProductVariationPO</code>.<br>
     * 
     * @param aProductVariationValuePO the given <code>ProductVariationValuePO</code>. 
     * @return the assignment between the given <code>ProductVariationValuePO</code> and this <code>ProductVariationPO</code>.
     * 		   If there is no such assignment, <code>null</code> is returned.
     */
    private ProductVariationAssignmentPO getProductVariationAssignment(ProductVariationValuePO aProductVariationValuePO)
	{
		// get the home of the assignments 		
		ProductVariationAssignmentPOFactory productVariationAssignmentPOHome =
		            (ProductVariationAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(ProductVariationAssignmentPO.class);

        // try to get the assignment
       	ProductVariationAssignmentPOKey productVariationAssignmentPOKey = 
        	new ProductVariationAssignmentPOKey(aProductVariationValuePO.getUUID(), this.getUUID());
       	
       	// The key is value UUID first, then this variation's UUID, the same order
       	// ProductVariationAssignmentPOFactory.create uses; a direct key lookup avoids scanning all
       	// assignments.
       	ProductVariationAssignmentPO productVariationAssignmentPO = productVariationAssignmentPOHome.
       			getObjectByPrimaryKey(productVariationAssignmentPOKey);
       	
       	return productVariationAssignmentPO;
	}
    
    /**
     * Checks whether the product variation values assigned to this product variation
     * are exactly the given ones.
     * 
     * @param productVariationValues the given set of product variation values.
     * @return <code>true</code> if all product variation values are assigned to 
     * 		   the product variation, else <code>false</code>. 
     */ 	
    public boolean containsProductVariationValues(Vector productVariationValues)
    {
    	// check that all product variation values of the product variation are contained 
    	// in the given product variation values
    	int myPVVCount = 0;
    	// Every assigned value must occur in the given Vector, compared with equals, and the sizes
    	// must match. Example: assigned {A, B} and given [A, B, C] pass the loop, but 2 differs
    	// from 3, so the result is false. Since assignments are unique per value, duplicates in
    	// the given Vector also end in false; two empty sets give true.
    	Iterator it = this.createProductVariationValuesIterator();
    	while(it.hasNext())
    	{
    		ProductVariationValuePO pvv = (ProductVariationValuePO)it.next();
    	
    		if (!productVariationValues.contains(pvv))
    		{
    			return false;
    		}
    		myPVVCount++;
    	}
    	
    	// check that the number of product variation values is equal
    	if (myPVVCount == productVariationValues.size())
    	{
    		return true;
    	}
    		
    	return false;
    }
    
    /**
     * Returns the number of assigned <code>ProductVariationValue</code>s.<br>
     * @return the number of assigned <code>ProductVariationValue</code>s.
     */
    public int getProductVariationValuesCount()
    {
    	// Counts one entry per assignment, including any whose value relation is unset, since the
    	// copied Vector keeps null entries.
    	int i = 0;
    	Iterator it = this.createProductVariationValuesIterator();
    	while(it.hasNext())
    	{
    		 it.next();
    		i++;
    	}
    	
    	return i;
    }
    
    /**
     * Returns whether the given {@link ProductVariationValue} is assigned to this object.<br>
     * @return <code>True</code>, if the given {@link ProductVariationValue} is assigned to this
     *         object, else <code>False</code>.  
     */
    public boolean isInProductVariationValues(ProductVariationValue aPVV)
    {
    	Iterator it = this.createProductVariationValuesIterator();
    
    	while(it.hasNext())
    	{
    		ProductVariationValue pvv = (ProductVariationValue)it.next();
    		
    		// Compares by UUID rather than equals; aPVV must be non-null and every assigned value
    		// must resolve to an object.
    		if (pvv.getUUID().equals(aPVV.getUUID()))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Returns whether two product variations are equal, i.e. have the same UUID and domain ID.
     * @param aProductVariation the product variation which should be checked to be equal.
     * @return boolean if the given object is equal to this.
     */
    public boolean equals(Object aProductVariation)
    {
    	if(aProductVariation == null)
    	{
			return false;
    	}
    	
    	if(aProductVariation == this)
    	{
    		return true;
    	}
    	
    	if(aProductVariation instanceof ProductVariation)
    	{
    		ProductVariation that = (ProductVariation)aProductVariation;
    		// Any ProductVariation implementation with the same UUID and domain ID counts as
    		// equal, not only ProductVariationPO instances.
    		return (this.getUUID().equals(that.getUUID())) && (this.getDomainID().equals(that.getDomainID()));
    	}
    	
		return false;
    }

}
