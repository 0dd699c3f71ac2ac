package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CloningException;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttributeNameNotUniqueException;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeException;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeNameNotUniqueException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class ProductTypeMgrImpl implements ProductTypeMgr {
    
	/**
	 * These are resolved once per instance; ProductMgr is instead resolved on first use in
	 * getProductMgr().
	 */
	private DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
	private PagingMgr pagingMgr = (PagingMgr)NamingMgr.getInstance().lookupManager(PagingMgr.class.getSimpleName());
 
	private ProductTypePOFactory ptHome = (ProductTypePOFactory)NamingMgr.getInstance().lookupFactory(ProductTypePO.class);

    private ProductAttributePOFactory paHome =
        (ProductAttributePOFactory)NamingMgr.getInstance().lookupFactory(ProductAttributePO.class);
    

    private ProductMgr productMgr;
    
    private ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();    
    
    // error messages
    private static String ERROR_1="Basic-ProductType can not removed";
    private static String ERROR_2="A ProductType with child ProductTypes can not removed";
    private static String ERROR_3="A ProductType refered by products can not removed";
    private static String ERROR_4="ProductAttributePO as part of a ProductType "+
        "can not changed since it is refered by products";
    
    
    /**
     * Create a ProductTypePO.
     * @param productTypeName
     * @param parent
     * @param owner
     * @throws ProductTypeNameNotUniqueException
     * @throws SystemException
     * @return ProductTypePO
     */
    public ProductType createProductType(String productTypeName, ProductType parent, Domain owner) 
    throws ProductTypeNameNotUniqueException, SystemException   {
  
        // check whether the ProductType name is unique
        if (!isUniqueProductTypeName(productTypeName, owner)) {
            // A null name or owner also passes this check, because getProductTypeByName returns
            // null for either and a null result counts as unique.
            throw new ProductTypeNameNotUniqueException(productTypeName);
        }
        
        // Create the PO
        ProductTypePO pt = null;
        try {
            pt = ptHome.create(owner, productTypeName);
            // initialize the new ProductType
            initialize(pt);
        }
        catch (CreateException ce) {
            throw new SystemException("CreateException",ce);
        }
        pt.setParentProductType(parent);
        return pt;
    }

    
    /**
     * create a ProductAttributePO
     * @param paName
     * @param paLocalized
     * @param valueType
     * @param parentPT
     * @return the new ProductAttribute
     * @throws ProductAttributeNameNotUniqueException
     * @throws SystemException
     */
    public ProductAttribute createProductAttribute(String paName, boolean paLocalized, int valueType, ProductType parentPT) 
            throws ProductAttributeNameNotUniqueException, SystemException {
    
        ProductAttributePO pa = null;
        
        // check whether the ProductAttribute name is unique inside the ProductType

        Iterator it = parentPT.createProductAttributesIterator();
        // Names are compared with equals, so the match is exact and case-sensitive. This check
        // runs before the value type check, so a duplicate name is reported even when the value
        // type is also bad.
        while(it.hasNext()){
            pa = (ProductAttributePO)it.next();
            String existingName = pa.getName();
            
            if (existingName.equals(paName)){
                throw new ProductAttributeNameNotUniqueException
                ("ProductAttribute name is not unique for the ProductType");
            }
        }
        
        
        // check ValueType (only the value types 1 to 6 are accepted)
        if (valueType!=1 &&
                valueType!=3 &&
                valueType!=2 &&
                valueType!=4 &&
                valueType!=6 &&
                valueType!=5){
            // Unchecked and not declared, so callers see it only at runtime; any value outside 1
            // to 6 is rejected.
            throw new IllegalArgumentException();
        }
        
        // create the ProductAttributePO as part of the starting ProductType
        
        try {
        	Domain domain = parentPT.getDomain();
            // The attribute always lives in the parent type's domain. The cast means parentPT must
            // be a ProductTypePO.
            pa = paHome.create(domain, paName, valueType, (ProductTypePO)parentPT);
            initialize(pa);
            // Must run after initialize(), which resets the localized flag to false; in the other
            // order the caller's value would be lost.
            pa.setLocalized(paLocalized);
        } catch (CreateException ce) {
            throw new SystemException("CreateException",ce);
        }
      
        return pa;
    }

    
    /**
     * clone a ProductType.
     */
    public ProductType clone(ProductType originalPT) throws SystemException {
    
        // Deep copy: the type, its localized texts, its attributes and, recursively, every child
        // type are copied into the original's domain.
        ProductTypePO clonePT = null;
        
        // create the new ProductType
        
        String cloneName = "Copy of "+originalPT.getName();
        try {
        	clonePT = ptHome.create(originalPT.getDomain(), cloneName);
        	initialize(clonePT);
        }
        catch (CreateException ce) {
            throw new SystemException("CreateException",ce);
        }

        
        // clone the relations to the localizable texts
        try{
            ((ProductTypePO)originalPT).copyInto(clonePT);
        }catch(CloningException ex){
            // A CloningException is only logged, so the clone still comes back, just without the
            // copied type texts.
            Logger.warn(this, ex.getMessage(), ex);
        }
        
        // clone the ProductAttributePOs
        Iterator pAIterator = originalPT.createProductAttributesIterator();
        
        while(pAIterator.hasNext()){
            ProductAttributePO originalPA = (ProductAttributePO)pAIterator.next();
            
            ProductAttributePO clonePA = null;
            try {
            	Domain domain = clonePT.getDomain();
                clonePA = paHome.create(domain, originalPA.getName(), 
                        originalPA.getValueType(), clonePT);
                initialize(clonePA);
                // As in createProductAttribute, the localized flag is copied only after
                // initialize() has reset it to false.
                clonePA.setLocalized(originalPA.isLocalized());
            } catch (CreateException ce) {
                throw new SystemException("CreateException",ce);
            }
        
            // clone the relations to the localizable texts
            originalPA.copyInto(clonePA);
        }
        // clone the ChildProductTypesPOs
        Iterator childPTIterator = originalPT.createChildProductTypesIterator();
        while (childPTIterator.hasNext()){
            ProductType childPT = (ProductType)childPTIterator.next();
            
            // The recursion first creates the child copy with its own attributes and children,
            // then the next line links it under the new parent.
            ProductType childClonePT = this.clone(childPT);
            
            childClonePT.setParentProductType(clonePT);
        }
        return clonePT;
    }
    
    
    /**
     * Initializes a new ProductAttributePO. This will set the 
     * required attributes that are supposed to be set by the 
     * client and call the init() method which in turn sets
     * attributes needed to maintain the system.
     * 
     * Note: Fields etc in the attribute that are not set here
     * need to be set by the client right-away until we have
     * another solution.
     * 
     * @param aProductAttribute
     */
    private void initialize(ProductAttribute aProductAttribute) throws SystemException {
        
        // Every new attribute starts with unit " " and all flags false; whatever is not set here
        // is left to the caller.
        aProductAttribute.setUnit(" ");
        aProductAttribute.setOrderRequired(false);
        aProductAttribute.setLocalized(false);
        aProductAttribute.setEnumeration(false);
       
        ((ProductAttributePO)aProductAttribute).init();
    }
    
    /**
     * Initializes a new ProductTypePO by calling its init() method.
     * 
     * @param aProductType
     */
    private void initialize(ProductType aProductType) throws SystemException {
        ((ProductTypePO)aProductType).init();
    }
    
        
    /**
     * change name of a ProductType
     * @param aProductType
     * @param productTypeName
     * @param owner
     * @throws ProductTypeNameNotUniqueException
     * @throws SystemException
     */
    public void changeProductTypeName(ProductType aProductType 
            , String productTypeName, Domain owner) throws ProductTypeNameNotUniqueException, SystemException {
       
        String oldPTName = aProductType.getName();
        // Returning early keeps a rename to the current name from failing, since the uniqueness
        // lookup would find this very type.
        if (oldPTName.equals(productTypeName)) {
            return;                                   
        }      
        
        // check whether the ProductType name is unique
        boolean productTypeNameIsUnique = isUniqueProductTypeName(productTypeName, owner);
        // Uniqueness is checked in the passed owner domain, not in the type's own domain; the code
        // does not compare the two.
        if(!productTypeNameIsUnique) {
            throw new ProductTypeNameNotUniqueException();
        } 
        
        // change the ProductType`s name
        aProductType.setName(productTypeName);
        
    }
 
      
    /**
     * change a ProductAttribute.
     * @param aProductAttribute
     * @param newName new name; if null the name will not be changed
     * @param newValueType new valuetype; if -1 the valuetype will not be changed
     * @throws SystemException, ProductTypeException
     */
    
    public void changeProductAttribute( ProductAttribute aProductAttribute,
            String newName, int newValueType) throws SystemException, ProductTypeException {
            // Both name and value type changes are refused once any product uses the attribute's
            // type, so a name-only change is blocked too.
            if (getProductMgr().existsProductWithProductType
                    (aProductAttribute.getProductType()) ){
                throw new ProductTypeException(ProductTypeMgrImpl.ERROR_4);
            }
            
        if (newName!=null){
            if (!newName.equals(aProductAttribute.getName())
                    && aProductAttribute.getProductType().getProductAttribute(newName) != null) {
                throw new ProductTypeException
                ("ProductAttribute name is not unique for the ProductType");
            }
            aProductAttribute.setName(newName);
        }
        
        // -1 means keep the current value type. Any other value outside 1 to 6 is ignored without
        // an error, unlike createProductAttribute, which throws.
        if (newValueType!=-1){
            if (newValueType ==  1
            || newValueType ==  3
            || newValueType ==  2
            || newValueType ==  4
            || newValueType ==  6
            || newValueType ==  5){
            	aProductAttribute.setValueType(newValueType);
            }
        }
    }


    /**
     * Remove a ProductType.
     * @param ProductType pt
     * @throws SystemException
     * @throws ProductTypeException
     */
    public void remove(ProductType pt)
        throws ProductTypeException,    SystemException,RemoveException {
            
            // The checks run in a fixed order: basic type, then direct children, then product
            // usage, and the first failing one is reported. The basic type is matched by UUID.
            if (pt.getUUID().equals(getBasicProductType().getUUID()))  {
                throw new ProductTypeException(ProductTypeMgrImpl.ERROR_1);
            }
            // Only direct children are checked; one child is enough to block removal.
            if (pt.createChildProductTypesIterator().hasNext()){
                throw new ProductTypeException(ProductTypeMgrImpl.ERROR_2);
            }
            // The product usage check goes through getProductMgr(), which may look up ProductMgr
            // on first use.
            if(getProductMgr().existsProductWithProductType(pt)){
                throw new ProductTypeException(ProductTypeMgrImpl.ERROR_3);            
            }
         
            ((ProductTypePO)pt).remove();
    }
        
    
    
    /**
     * remove a ProductAttribute
     * @ param ProductAttribute pa
     * @ throws Systemexception
     * @ throws ProductTypeException
     */
    public void remove(ProductAttribute pa)
    throws ProductTypeException, SystemException,RemoveException {
    	
		((ProductAttributePO)pa).remove();
    }

    
    /**
     * Create a iterator of all ProductTypes which belong to the specified domain.
     * @param domain
     * @throws SystemException
     * @return Iterator with ProductTypes
     */
    public Iterator createProductTypesIterator(Domain domain) 
            throws SystemException {
                                
         return createProductTypesPageable(domain);        
    }
    
    
    /**
     * Create a iterator of all ProductTypes which belong to the specified domain
     * excluding the basic product type.
     * 
     * @param owner
     * @throws SystemException
     * @return Iterator with ProductTypes
     */
    public Iterator createCustomProductTypesIterator(Domain owner) 
            throws SystemException {
                                
        // equals is used rather than a UUID compare. The basic type belongs to the system domain,
        // so the filter only has an effect when owner is the system domain.
        Vector productTypes = new Vector();
        ProductType basicPT = getBasicProductType();
        
        Iterator it = createProductTypesIterator(owner);

        while (it.hasNext()) {
            ProductType pt = (ProductType)it.next();
            if (!pt.equals(basicPT)) {
                productTypes.add(pt);
            }
        }
        return Iterators.createIterator(productTypes);        
    }
    
    
    /**
     * Create a iterator of all child-ProductTypes of the transfered ProductType.
     * @param aProductType
     * @throws SystemException
     * @return Iterator with ProductTypes
     */
    public Iterator createAllChildProductTypesIterator(ProductType aProductType) 
            throws SystemException {
                
        Vector childProductTypes = new Vector();
        // Result order is depth-first with each parent before its descendants. For example, A with
        // children B (child C) and D yields B, C, D.
        addChildProductTypes(aProductType, childProductTypes);       
        return Iterators.createIterator(childProductTypes);
    }
    
    
    /**
     * This method will add the "underlying" ProductTypes to the 
     * transmitted vector. --->> recursive.
     */
    private Vector addChildProductTypes(ProductType aProductType, Vector childProductTypes) throws SystemException {
        
        // There is no cycle guard, so termination relies on the child relation forming a tree.
        Iterator it = aProductType.createChildProductTypesIterator();
        while (it.hasNext()){
            ProductTypePO childPT = (ProductTypePO)it.next();
                childProductTypes.add(childPT);
                addChildProductTypes(childPT, childProductTypes );
        }
        return childProductTypes;
    }
    
  
    /**
     * Check if the transfered ProductType name is unique.
     * This is done by using the alternative key of the ProductType.
     * 
     * @param productTypeName
     * @param owner
     * @return true if no ProductType with this name exists in the domain
     * @throws SystemException
     */
    public boolean isUniqueProductTypeName (
            String productTypeName, Domain owner)
            throws SystemException {       
       
        // Null input also yields true here, because the lookup returns null for it.
        ProductType pt = getProductTypeByName(productTypeName, owner);
        if (pt != null) {
            return false;
        }        
        return true;                         
    }

    
    /**
     * Resolve a ProductType by means of a supplied ProductTypeName.
     * 
     * @throws SystemException 
     */
    public ProductType getProductTypeByName(String productTypeName, Domain aDomain)
            throws SystemException {
        
        // A null name or domain returns null with only a debug log, never an exception.
        if (productTypeName!=null && aDomain!=null){
        	 ProductTypePO pt = ptHome.getObjectByAlternateKey(
                     new ProductTypePOAlternateKey(productTypeName, aDomain.getUUID())); 
		
 	        if (pt==null){
	            StringBuffer loggingMsg = new StringBuffer();
	            loggingMsg.append("<ProductTypeMgrImpl#getProductTypeByName>");
	            loggingMsg.append(" ProductType for name ");
	            loggingMsg.append(productTypeName);
	            loggingMsg.append(" not found in domain ");
	            loggingMsg.append(aDomain.getDomainName());
	            Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", 
	                    loggingMsg.toString()); 
	        }
            return pt;
        } 
        else {
            // log at least operation call with no valid input data.
            Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", 
                    "<ProductTypeMgrImpl#getProductTypeByName> given ProductType name or Domain is null");
            return null;
        }
    }

    
    /**
     * Resolve a ProductType by means of a supplied uuid.
     * Returns null if no ProductType is found.
     * 
     * @throws SystemException 
     */
    public ProductType resolveProductTypeFromID(String uuid) 
            throws SystemException { 
                    	
    	ProductTypePO pt = null;
    	
        try {
            // A FinderException is logged at debug and null is returned, so "not found" is never
            // an exception here.
            pt = ptHome.findByPrimaryKey(new ProductTypePOKey(uuid));
        } catch (FinderException re) {
             Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", 
                    "<ProductTypeMgrImpl#resolveProductTypeFromID> Couldn't find ProductType for uuid=" + uuid); 
        }
        
        return (ProductType)pt;

        }

    
    
    /**
     * Resolve a ProductType by means of a supplied uuid.
     * This is a wrapper for the method resolveProductTypeFromID.
     * 
     * @throws SystemException 
     */
    public ProductType getProductTypeByUUID(String uuid) 
            throws SystemException { 
                    	
        return resolveProductTypeFromID(uuid);
    }

    
	/**
 * Resolve a ProductType by means of a supplied ProductTypeName 
 * used in the domain relations and return the first PT found.
 * 
 * 1. look up the PT in the the local domain
 * 2. if not found, look up the PT in the domain relations.
 *
 * @throws SystemException
 */
public ProductType getProductTypeByDomainRelations(String productTypeName, Domain source) 
       throws SystemException {
	
	ProductTypePO pt = null;
	
	// The local domain is searched first and wins over related domains. source must not be null
	// here, unlike in getProductTypeByName.
	pt = ptHome.getObjectByAlternateKey(new ProductTypePOAlternateKey(productTypeName, source.getUUID()));
	
	if (pt==null){       
		// The first match from the related domains is taken; any further matches are not looked
		// at.
		PageableIterator results = createPTByDomainRelationsPageable(productTypeName, source);
		if(results.hasNext()){
			pt = (ProductTypePO)results.next();
		}
	}
	
	return pt;
}

    
    /**
     * Resolve the BasicProductType 
     */
    public ProductType getBasicProductType() throws SystemException {
        // The basic type is, by definition, the default type of the system domain. If none is set,
        // the error is logged and null is returned to the caller.
        Domain sysDomain = domainMgr.getSystemDomain();
        ProductType basicProductType = this.getDefaultProductType(sysDomain);
        if (basicProductType == null){
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", 	
                    "<ProductTypeMgrImpl#getBasicProductType> no BasicProductType for Domain found !!!");
         }
        return basicProductType;
    }
    

    /**
     * Set a new default Product Type for a domain. Already set default product type will first be switched off.
     * 
     * @param newDefault
     * @throws SystemException
     */
    public void setDefaultProductType(ProductType newDefault, Domain aDomain)throws SystemException {
        
       java.util.Enumeration ptResult = null; 
        
       ProductType oldDefault = null;
       // The old default is cleared first. If newDefault is already the default, it ends up true
       // again. The code does not check that newDefault belongs to aDomain.
       oldDefault = this.getDefaultProductType(aDomain);
       if (oldDefault != null) {
            oldDefault.setDefault(false);
       }
       newDefault.setDefault(true);
    }

    
     
    /**
     * Resolve the default ProductType in a domain
     * 
     * @return ProductType The default ProductType found for the domain
     * @throws SystemException
     */
    public ProductType getDefaultProductType(Domain aDomain) throws SystemException {
        
        java.util.Enumeration ptResult = null;  
        ProductTypePO defaultProductType = null;  
        
        if (aDomain == null) {
            Logger.log(LogScope.ERROR, "xcs", this, 
                    "<ProductTypeMgrImpl:getDefaultProductType> No Domain provided");
            return null;
        }
        
        try {
        	// Only the first row with DefaultFlag=1 is used; if several exist, the query order
        	// decides which one.
        	ptResult = ptHome.findBySQLWhere(
        			"DefaultFlag=1 and domainID=?", 
        			new String[]{aDomain.getUUID()});
        } catch (FinderException fe) {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Exception", fe); 
        }
        
        if (ptResult.hasMoreElements()){
            defaultProductType = (ProductTypePO)ptResult.nextElement();
            return defaultProductType;
        } else {
            return null;            
        }
    }

    
    /**
     * Create a iterator that can be used to access the ProductTypes for a 
     * specific domain.
     * 
     * @param domain
     * @throws SystemException
     */
    public PageableIterator createProductTypesPageable(Domain domain) throws SystemException {
                
        Collection productTypes = null;
        try {
            productTypes = ptHome.getObjectsByDomainID(domain.getUUID());
            Logger.log(LogScope.DEBUG,"xcs", this, "xcs.PTSearchResult",
                    String.valueOf(productTypes.size()), domain.getDomainName());
        } catch (FinderException fe) { 
        	Logger.log(LogScope.ERROR, "xcs", this, "xcs.Exception", fe); 
        	// A failed lookup is logged and yields an empty pageable rather than an exception.
        	return pagingMgr.createEmptyPageable(); 
        }          	
        return pagingMgr.createPageable(productTypes.iterator(), productTypes.size());
    }
     

    /**
     * Creates a pageable-iterator that holds ProductTypes
     * which belong to domains specified in the resettable 
     * iterator domains.
     * 
     * 
     * @param domains (resettable iterator of Domains)
     * @return PageabelIterator 
     * @throws SystemException
     */
    public PageableIterator createProductTypesByDomainsPageable
                                                 (ResettableIterator domains)
        throws SystemException {              
      
            // The reset lets a caller pass an iterator it has already walked; the iterator is
            // fully consumed here.
            domains.reset();        
         
            // Create the predicate for the where-clause use in the finder

            StringBuffer predicate= new StringBuffer(" domainID IN(");

            ArrayList params = new ArrayList();

            while (domains.hasNext()) {
                Domain domain = (Domain) domains.next();

                // Each domain adds one placeholder and one parameter. Two domains give " domainID
                // IN(?,?)" with params [uuid1, uuid2].
                predicate.append('?');
                params.add(domain.getUUID());

                if (domains.hasNext()) {
                    predicate.append(',');
                }
            } 
              // append ")"
              predicate.append(')');                                     
            
            Collection ptResult = null;
            try {
                
                ptResult = ptHome.getObjectsBySQLWhere(predicate.toString(), params.toArray());
                
            } catch ( FinderException e ) {
                Logger.log(LogScope.ERROR, "xcs", this, "xcs.Exception", e); 
                return pagingMgr.createEmptyPageable(); 
            }
            return pagingMgr.createPageable(ptResult.iterator(), ptResult.size());        
    } 
    

    /**
     * Create a Pageable with all PTs of the given name that are provided
     * by the domains related to the source domain.
     * 
     * @param productTypeName
     * @param source
     * @return Pageable with the matching PTs
     * @throws SystemException
     */
    public PageableIterator createPTByDomainRelationsPageable(String productTypeName, Domain source)  
    				throws SystemException {
        
    	Iterator domains = lookupProductTypeProvidingDomains(source);
    	
    	if (domains!=null && domains.hasNext()){
    		
    		
    		StringBuffer predicate = new StringBuffer();
    		ArrayList params = new ArrayList();
    		
        	// The name is always the first parameter. Two related domains give "name = ? and
        	// domainID IN (?,?)" with params [name, uuid1, uuid2].
        	predicate.append("name = ? and domainID IN (");
        	params.add(productTypeName);
        	
	        while(domains.hasNext()){
	        	Domain aDomain = (Domain)domains.next();
	        	predicate.append('?');
	        	params.add(aDomain.getUUID());
	        	if (domains.hasNext()){
	        		predicate.append(',');
	        	}
	        }
        	predicate.append(')');
        	
        	Collection productTypes;
        	try {
				productTypes =	ptHome.getObjectsBySQLWhere(predicate.toString(), params.toArray());
			}
			catch (FinderException re) {
				// Unlike the other finders in this class, this failure is not logged.
				return pagingMgr.createEmptyPageable();
			}
	        return pagingMgr.createPageable(
	        		productTypes.iterator(), productTypes.size());
    	} else {
    		return pagingMgr.createEmptyPageable();
    	}
    }

    
    /**
     *  Create a Pageable with all PTs that are valid in a domain
     *  
     * @param source the domain the pts shall be valid for
     * @return Pageable (!) enumeration with all PTs 
     */
    public com.cyrinor.beehive.core.capi.paging.PageableIterator createPTByDomainRelationsPageable(
		Domain source) throws SystemException {		
    	Iterator domains = lookupProductTypeProvidingDomains(source);
		// A null result means the domain has no PRODUCT_TYPE relations, so the outcome is empty,
		// not an error.
		if(domains != null && domains.hasNext())  {
			return createProductTypesByDomainsPageable
				(Iterators.createResettableIterator(domains));
		} else {
			return pagingMgr.createEmptyPageable();
		}   	
    }    
    
    
    /**
     * Checks if a PT is visible within a domain.
     * 
     * @param productTypeUUID uuid of the PT
     * @param domain domain the PT shall be valid for
     * @return true if and only if it is visible from this domain 
     */
	public boolean isProductTypeVisible(java.lang.String productTypeUUID, Domain domain) 
								throws SystemException {
		
		if(productTypeUUID == null || productTypeUUID.trim().length() == 0 || domain == null) {
			StringBuffer buf = new StringBuffer()
				.append("No valid parameter provided: productTypeUUID is '")
				.append(productTypeUUID)
				.append("' Domain is ").append(domain);
			throw new IllegalArgumentException(buf.toString());
		}
		
		Enumeration productTypes = null;
		
		// The basic type counts as visible in every domain, checked before any query.
		if(getBasicProductType().getUUID().equals(productTypeUUID))
			return true;
		
        Iterator domains = lookupProductTypeProvidingDomains(domain);  
        StringBuffer predicate = new StringBuffer();
        ArrayList params = new ArrayList();
        // The checked domain's own UUID is always first in the list. With one related domain:
        // "uuid = ? and domainID IN (?,?)" with params [ptUUID, domainUUID, relatedUUID].
        predicate.append("uuid = ? and domainID IN (?");
        params.add(productTypeUUID);
        params.add(domain.getUUID());
        // The comma is added only when related domains follow, so with none the clause stays "IN
        // (?)".
        if (domains != null && domains.hasNext()) predicate.append(",");
        // filter by domain relations
        while(domains != null && domains.hasNext()){
	       	Domain aDomain = (Domain)domains.next();
	       	predicate.append('?');
	       	params.add(aDomain.getUUID());
	       	if (domains.hasNext()){
	       		predicate.append(',');
	       	}
        }
       	predicate.append(')');

       	try {
        	productTypes = ptHome.findBySQLWhere(predicate.toString(), params.toArray());
		} catch (FinderException fe) {
			Logger.log(LogScope.ERROR,"xcs", this, "xcs.Exception", fe);
			// A finder failure is logged and treated as not visible.
			return false;
		}
       	
       	if(productTypes.hasMoreElements()) {
       		return true;
       	} else {
       		return false;
       	}
	}
    
	
    /**
     * Checks if a PT is visible within a domain.
     * 
     * @param aProductType product type to check
     * @param domain domain to check in
     * @return true if and only if the PT is visible in this domain
     */
	public boolean isProductTypeVisible(ProductType aProductType, Domain domain)
			throws SystemException {
		
		if(aProductType == null || domain == null) {
			StringBuffer buf = new StringBuffer()
				.append("No valid parameter provided: productType is '")
				.append(aProductType)
				.append("' Domain is ").append(domain);
			throw new IllegalArgumentException(buf.toString());
		}
		
		// compare by domain ID instead of resolving the domain
		if(aProductType.getDomainID().equals(domain.getUUID())) {
			return true;
		}
		
		return this.isProductTypeVisible(aProductType.getUUID(), domain);
	}

	/**
	 * Looks up all domains related to a product type order by precedence.
	 * 
	 * @param source  the domain to start with, resp. the domain a PT shall be used in 
	 * @return Iterator the domains, or null if the domain has no product type relations
	 */
	private Iterator lookupProductTypeProvidingDomains(Domain source) throws SystemException{
		
		try {
			// Returns null rather than throwing when no relation exists; every caller here checks
			// for null before use.
			Iterator ptProviders =	domainMgr.createRelatedDomainsIterator(
										"PRODUCT_TYPE", 
										2, 
										source);
			return ptProviders;
		} catch (CardinalityViolationException ex) {
        	StringBuffer loggingMsg = new StringBuffer();
        	loggingMsg.append("<ProductTypeMgrImpl#lookupProductTypeProvidingDomains>");
        	loggingMsg.append(" Domain ");
        	loggingMsg.append(source.getDomainName());
        	loggingMsg.append(" has no ProductType relations to other domains!");
        	Logger.log(LogScope.DEBUG, "xcs", this, "xcs.Debug", 
        			loggingMsg.toString()); 
			return null;
		}
	}
	
    /**
     * Get the ProductMgr, return null if no ProductMgr is registered.
     *
     * @return ProductMgr current ProductMgr implementation
     */
    private ProductMgr getProductMgr() {

        // The lookup is lazy and retried on each call while it fails; a failure is only logged, so
        // this can return null.
        if (this.productMgr == null) {

            try {
                this.productMgr = (ProductMgr)NamingMgr.getInstance()
                        						.lookupManager(ProductMgr.class.getSimpleName());
            } catch (SystemException re) {
                Logger.log(LogScope.ERROR,"xcs", this, "Error during ProductMgr initialization of the ProductMgrImpl", re);
            }
        }
        return this.productMgr;
    }	
  
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr#getPreferenceAllowDefaultProductTypeDeletion(com.cyrinor.beehive.core.capi.domain.Domain)
	 */
	public boolean getPreferenceAllowDefaultProductTypeDeletion(Domain domain) throws SystemException {
		Configuration configuration = configurationMgr.getConfiguration(domain);
		String ccPublicPreference = configuration.getString("AllowDefaultProductTypeDeletion", "false");
		// Only the exact string "true" enables the option; a missing key or any other value, such
		// as "TRUE", reads as false.
		return ccPublicPreference.equals("true");
	}
		
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr#getPreferenceEnableFallbackForProductTypeDeletion(com.cyrinor.beehive.core.capi.domain.Domain)
	 */
	public boolean getPreferenceEnableFallbackForProductTypeDeletion(Domain domain) throws SystemException {
		Configuration configuration = configurationMgr.getConfiguration(domain);		
		String ccPublicPreference = configuration.getString("EnableFallbackForProductTypeDeletion", "false");
		// Same rule as above: only the exact string "true" counts, and a missing key reads as
		// false.
		return ccPublicPreference.equals("true");
	}
}
