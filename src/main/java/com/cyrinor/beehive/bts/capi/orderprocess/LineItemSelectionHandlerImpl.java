package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The LineItemSelectionHandler breaks up the given line items in any number of LineItemSelection's.
 * A LineItemSelection is a complete set of line items that can be processed separately from the 
 * other LineItemSelections. This class does the whole implementation of the LineItemSelectionHandler.
 * To add more criterias for spliting line items, the implementation of this class must be extended.
 */
public class LineItemSelectionHandlerImpl implements LineItemSelectionHandler, LineItemCtnrConstants 
{

	// The current selection, that has been pulled form this handler.
	private LineItemSelection currentSelection;

	// Vector of selections that have been created by internal algorithm
	private Vector selections;
	
	/** alternative Domain to be used as the common selection domain */
	protected Domain commonSelectionDomain = null;
	
	/**
	 * Can be used to trigger extensive diagnostics on this and dependend classes
	 */
	public static boolean debug = false;

	/**
	 * Creates a new <code>LineItemSelectionHandler</code> that either handles only the
	 * selected products and/or services of the LineItemCtnr, or all the products and/or
	 * services of the <code>LineItemCtnr</code>.
	 * The line items can be split up in different splitModes:
	 * <p>NOSPLIT(no splitting),</p>
	 * <p>LINEITEMGROUPING(split up by LineItemGroups),</p>
	 * <p>PRODUCTGROUPING(sales related splitting),./p>
	 * <p>PRODUCTGROUPINGNOSPLIT(sales related never dismembersbundles),</p>
	 * <p>SELLINGDOMAIN(split up by the selling domains of the line items),</p>
	 * <p>SUPPLYINGDOMAIN(split up by the supplying domains of the line items)</p>A
	 * <p>PRODUCTDEFINITIONDOMAIN(split up by the product definition domains of the line items)</p>A
	 *  
	 * @param aLineItemCtnr The LineItemCtnr to process.
	 * @param aSplitMode	The new mode of how the items should be split.
	 * @param aSelectionMode May be either SELECTION (only selected products and services will
	 * be handled) or NORMAL (all products and services will be handled).
	 */
	public LineItemSelectionHandlerImpl(LineItemCtnr aLineItemCtnr, int aSplitMode, int aSelectionMode)
		throws SystemException 
	{
		this.selections = createLineItemSelections(aLineItemCtnr, aSplitMode, aSelectionMode);
        // Mode 1 is SELECTION. Only in that mode are selections with nothing selected dropped, so
        // in NORMAL mode empty selections are handed out as well.
        if(aSelectionMode == 1)
          filterOutEmptySelections(); 
		currentSelection = null;
	}

	/**
	 * Creates a new <code>LineItemSelectionHandler</code> that either handles only the
	 * selected products and/or services of the LineItemCtnrs, or all the products and/or
	 * services of the <code>LineItemCtnr</code>s.
	 * The line items can be split up in different splitModes:
	 * <p>NOSPLIT(no splitting),</p>
	 * <p>LINEITEMGROUPING(split up by LineItemGroups),</p>
	 * <p>PRODUCTGROUPING(sales related splitting),./p>
	 * <p>PRODUCTGROUPINGNOSPLIT(sales related never dismembersbundles),</p>
	 * <p>SELLINGDOMAIN(split up by the selling domains of the line items),</p>
	 * <p>SUPPLYINGDOMAIN(split up by the supplying domains of the line items)</p>A
	 * <p>PRODUCTDEFINITIONDOMAIN(split up by the product definition domains of the line items)</p>A
	 *  
	 * @param sourceLineItemCtnrs The LineItemCtnrs to process.
	 * @param aSplitMode	The new mode of how the items should be split.
	 * @param aSelectionMode May be either SELECTION (only selected products and services will
	 * be handled) or NORMAL (all products and services will be handled).
	 */
	public LineItemSelectionHandlerImpl(Iterator sourceLineItemCtnrs, int aSplitMode, int aSelectionMode)
		throws SystemException 
	{
		this.selections = createLineItemSelections(sourceLineItemCtnrs, aSplitMode, aSelectionMode);
        if(aSelectionMode == 1)
          filterOutEmptySelections(); 
		currentSelection = null;
	}
	
	/**
	 * Creates a new <code>LineItemSelectionHandler</code> that either handles only the
	 * selected products and/or services of the LineItemCtnr, or all the products and/or
	 * services of the <code>LineItemCtnr</code>.
	 * The line items can be split up in different splitModes:
	 * <p>NOSPLIT(no splitting),</p>
	 * <p>LINEITEMGROUPING(split up by LineItemGroups),</p>
	 * <p>PRODUCTGROUPING(sales related splitting),./p>
	 * <p>PRODUCTGROUPINGNOSPLIT(sales related never dismembersbundles),</p>
	 * <p>SELLINGDOMAIN(split up by the selling domains of the line items),</p>
	 * <p>SUPPLYINGDOMAIN(split up by the supplying domains of the line items)</p>A
	 * <p>PRODUCTDEFINITIONDOMAIN(split up by the product definition domains of the line items)</p>A
	 *  
	 * @param aLineItemCtnr The LineItemCtnr to process.
	 * @param aSplitMode	The new mode of how the items should be split.
	 * @param aSelectionMode May be either SELECTION (only selected products and services will
	 * be handled) or NORMAL (all products and services will be handled).
	 * @param commonSelectionDomain Alternative domain to be used as the domain for the created selections. 
	 * This may be used, to aggregate all line items into one selection.
	 */
	public LineItemSelectionHandlerImpl(LineItemCtnr aLineItemCtnr, int aSplitMode, int aSelectionMode, Domain commonSelectionDomain)
		throws SystemException 
	{
		// Must be set before createLineItemSelections runs, because every create method reads
		// commonSelectionDomain to pick the domain of each new selection.
		this.commonSelectionDomain = commonSelectionDomain;
		this.selections = createLineItemSelections(aLineItemCtnr, aSplitMode, aSelectionMode);
        if(aSelectionMode == 1)
          filterOutEmptySelections(); 
		currentSelection = null;
	}

	/**
	 * Creates a new <code>LineItemSelectionHandler</code> that either handles only the
	 * selected products and/or services of the LineItemCtnrs, or all the products and/or
	 * services of the <code>LineItemCtnr</code>s.
	 * The line items can be split up in different splitModes:
	 * <p>NOSPLIT(no splitting),</p>
	 * <p>LINEITEMGROUPING(split up by LineItemGroups),</p>
	 * <p>PRODUCTGROUPING(sales related splitting),./p>
	 * <p>PRODUCTGROUPINGNOSPLIT(sales related never dismembersbundles),</p>
	 * <p>SELLINGDOMAIN(split up by the selling domains of the line items),</p>
	 * <p>SUPPLYINGDOMAIN(split up by the supplying domains of the line items)</p>A
	 * <p>PRODUCTDEFINITIONDOMAIN(split up by the product definition domains of the line items)</p>A
	 *  
	 * @param sourceLineItemCtnrs The LineItemCtnrs to process.
	 * @param aSplitMode	The new mode of how the items should be split.
	 * @param aSelectionMode May be either SELECTION (only selected products and services will
	 * be handled) or NORMAL (all products and services will be handled).
	 * @param commonSelectionDomain Alternative domain to be used as the domain for the created selections. 
	 * This may be used, to aggregate all line items into one selection.
	 */
	public LineItemSelectionHandlerImpl(Iterator sourceLineItemCtnrs, int aSplitMode, int aSelectionMode, Domain commonSelectionDomain)
		throws SystemException 
	{
		this.commonSelectionDomain = commonSelectionDomain;
		this.selections = createLineItemSelections(sourceLineItemCtnrs, aSplitMode, aSelectionMode);
        if(aSelectionMode == 1)
          filterOutEmptySelections(); 
		currentSelection = null;
	}
    
    /**
     * This method removes all selections, that don't contain any line items (empty selections).
     * <br>
     * This method is called by the constructors if selectionMode is SELECTION.
     */
    protected void filterOutEmptySelections() throws SystemException
    {
        // Remove all selections, that don't contain any line items.
        Vector filtered = new Vector(selections.size());

        // A new Vector is filled instead of removing while iterating, and the order of the kept
        // selections is unchanged.
        for(Iterator it = selections.iterator(); it.hasNext();)
        {
            LineItemSelection next = (LineItemSelection)it.next();

            // A selection counts as empty when it holds neither a selected product nor a selected
            // service line item. What counts as selected is decided by LineItemSelection.
            if( (next.getSelectedProductLineItemsCount() + next.getSelectedServiceLineItemsCount()) > 0)
                filtered.add(next);
        }   
        selections = filtered;
    }

	/**
	 * Returns true if there are more selections available, else false.
	 */
	public boolean hasMoreSelections() throws SystemException 
	{
		// Selections are consumed by nextSelection, so this turns false once all have been pulled
		// and never turns true again.
		return selections.size() > 0;
	}


	/**
	 * Returns the next selection of LineItems. In SELECTION mode a Selection never will be 'empty',
	 * so it will always contain at least one product or service.
	 */
	public LineItemSelection nextSelection() throws SystemException 
	{
		if (!hasMoreSelections()) 
		{
			// NoSuchElementException is unchecked, so callers are expected to test
			// hasMoreSelections first.
			throw new NoSuchElementException("No more selections exist");
		}

		// Selections are handed out in creation order. The one handed out is removed, so each is
		// returned exactly once.
		currentSelection = (LineItemSelection) selections.elementAt(0);
		// The debug description is only built when the static debug flag is set.
		if (debug) Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "NextSelection:" + currentSelection.getDebugDescription());
		selections.removeElementAt(0);
		return currentSelection;
	}

	/**
	 * May be used to retrieve the <code>Vector</code> of remaining
	 * <code>LineItemSelection</code>s that has been evaluated by this 
	 * <code>LineItemSelectionHandler</code>.
	 * 
	 * @return a <code>Vector</code> of <code>LineItemSelection</code>s.
	 */
	public Vector getSelections() 
	{
		// This is the live internal Vector, not a copy. Selections already pulled are gone, and
		// changes made by the caller change what nextSelection returns.
		return selections;
	}

    /**
     * Creates all needed line item selections for the given line item container
     * with the given split mode 
     */
	protected Vector createLineItemSelections(LineItemCtnr aLineItemCtnr, int aSplitMode, int aSelectionMode)
		throws SystemException
	{
		switch (aSplitMode) 
        {
			case 0 :
				//Pack all line items in one LineItemSelection
				return createNoSplitSelections(aLineItemCtnr, aSelectionMode);

			case 1 :
				// Pack the line items of each LineItemGroup together in a LineItemSelection
				return createLineItemGroupSelections(aLineItemCtnr, aSelectionMode);

			case 2 :
				// Create a LineItemSelection for every independent line item and its dependent items
				return createProductLineItemSelections(aLineItemCtnr, aSelectionMode, true);

			case 3 :
				// Create a LineItemSelection for every product line item
				return createProductLineItemSelections(aLineItemCtnr, aSelectionMode, false);

			case 4 :
				// packs all the line items with the same selling domain together and creates a
				// LineItemSelection for each different domain
				return createSellingDomainSelections(aLineItemCtnr, aSelectionMode);

			case 5 :
				// packs all the line items with the same supplying domain together and creates a 
				// LineItemSelection for each different domain 
				return createSupplyingDomainSelections(aLineItemCtnr, aSelectionMode);

			case 6 :
				// packs all the line items with the same product definition domain together and creates a 
				// LineItemSelection for each different domain 
				return createProductDefinitionDomainSelections(aLineItemCtnr, aSelectionMode);

			default :
				// An unknown split mode is only logged at DEBUG level and yields no selections, so
				// the handler starts empty instead of failing.
				Logger.log(LogScope.DEBUG, "bts", this, "LineItemSelectionHandlerImpl SplitMode not recogized:" + aSplitMode);
				return new Vector();
		}
	}

    /**
     * @see #createLineItemSelections(LineItemCtnr, int, int)
     */
	protected Vector createLineItemSelections(Iterator sourceLineItemCtnrs, int aSplitMode, int aSelectionMode)
		throws SystemException
	{
		// Across several containers only modes 0, 4, 5 and 6 merge items of different containers
		// into one selection. All other modes split each container on its own and append the
		// results.
		switch (aSplitMode) 
        {
			case 0 :
				//Pack all line items in one LineItemSelection
				return createNoSplitSelections(sourceLineItemCtnrs, aSelectionMode);
            case 4:
            case 5:
            case 6:
                // Wrapped in a resettable iterator because the containers are walked once to
                // collect domains and then once more for every domain.
                return createDomainSpecificSelections(Iterators.createResettableIterator(sourceLineItemCtnrs), aSplitMode, aSelectionMode);
            
			default:
            {
                // Writes the field directly and returns the same Vector, which the constructor
                // then assigns again. Unknown modes give an empty Vector per container, so no
                // selections at all.
                selections = new Vector();
                
                LineItemCtnr next;
                Vector nextVector;
                while (sourceLineItemCtnrs.hasNext())
                {
                    next = (LineItemCtnr)sourceLineItemCtnrs.next();

                    nextVector = createLineItemSelections(next, aSplitMode, aSelectionMode);
                    selections.addAll(nextVector);
                }
            
                return selections;
            }
		}
	}

	/**
	 * Method to create LineItemSelections for every ProductDefinition Domain of line
	 * items if the ProductCtnr.
	 */
	protected Vector createProductDefinitionDomainSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		// Mode 1 means SELECTION: only selected product quantities and selected services count.
		boolean onlySelected = aSelectionMode == 1;

		// One selection per product definition domain, in the order the container returns the
		// domains. Service line items are never part of these selections.
		for (Iterator it = aLineItemCtnr.createProductDefiningDomainsIterator(); it.hasNext();) 
		{
			Domain domain = (Domain) it.next();
			LineItemSelection selection;
            
            // With a common domain the items are still split per domain. Only the domain stored in
            // each selection is replaced, so several selections can carry the same domain.
            if(commonSelectionDomain != null)
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsByProductDefinitionDomainIterator(domain), 
                                                 Iterators.createEmptyIterator(), 
                                                 commonSelectionDomain, 
                                                 onlySelected);
            else
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsByProductDefinitionDomainIterator(domain), 
                                                 Iterators.createEmptyIterator(), 
                                                 domain, 
                                                 onlySelected);

			if (selection != null) 
				vector.add(selection);
		}

		return vector;
	}

	/**
	 * Method to create a LineItemSelection for every selling Domain of line items on the
	 * productctnr.
	 * Every LineItemSelection gets assigned a Domain of an item handled in it.
	 */
	protected Vector createSellingDomainSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		boolean onlySelected = aSelectionMode == 1;

        // Product and service line items of one selling domain go into the same selection.
        for (Iterator it = aLineItemCtnr.createSellingDomainsIterator(); it.hasNext();) 
        {
            Domain domain = (Domain) it.next();
            LineItemSelection selection;
                
            // As in createProductDefinitionDomainSelections, a common domain only relabels the
            // selections and does not merge them.
            if(commonSelectionDomain != null)
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsBySellingDomainIterator(domain), 
                                                 aLineItemCtnr.createServiceLineItemsBySellingDomainIterator(domain), 
                                                 commonSelectionDomain, 
                                                 onlySelected);
            else
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsBySellingDomainIterator(domain), 
                                                 aLineItemCtnr.createServiceLineItemsBySellingDomainIterator(domain), 
                                                 domain, 
                                                 onlySelected);

            if (selection != null) 
                vector.add(selection);
        }

		return vector;
	}
	
	/**
	 * Method to create a LineItemSelection for every supplying Domain of line items on the
	 * productctnr.
	 * Every LineItemSelecgtion gets assigned a Domain of an item handled in it.
	 */
	protected Vector createSupplyingDomainSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		boolean onlySelected = aSelectionMode == 1;

		for (Iterator it = aLineItemCtnr.createSupplyingDomainsIterator(); it.hasNext();) 
        {
            Domain domain = (Domain) it.next();
            LineItemSelection selection;
                
            if(commonSelectionDomain != null)
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsBySupplyingDomainIterator(domain),
                                                 aLineItemCtnr.createServiceLineItemsBySupplyingDomainIterator(domain), 
                                                 commonSelectionDomain, 
                                                 onlySelected);
            else
                selection = getLineItemSelection(aLineItemCtnr.createProductLineItemsBySupplyingDomainIterator(domain), 
                                                 aLineItemCtnr.createServiceLineItemsBySupplyingDomainIterator(domain), 
                                                 domain, 
                                                 onlySelected);

			if (selection != null) 
				vector.add(selection);
		}

		return vector;
	}

    /**
     * Creates a vector, that contains all line items of aLineItemCtnr in one selection object.
     */
	protected Vector createNoSplitSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		boolean onlySelected = aSelectionMode == 1;

        LineItemSelection selection;
            
        // Exactly one selection is built, even when the container has no line items. In SELECTION
        // mode it is dropped later if nothing in it is selected.
        if(commonSelectionDomain != null)
            selection = getLineItemSelection(aLineItemCtnr, commonSelectionDomain, onlySelected);
        else
            selection = getLineItemSelection(aLineItemCtnr, aLineItemCtnr.getDomain(), onlySelected);
            
		if (selection != null) 
			vector.add(selection);

		return vector;
	}

    /**
     * Creates a vector, that contains all line items of the given ctnrs in one selection object. If there are
     * no ctnrs, a empty vector will be returned.
     * 
     * @return a new <code>Vector</code> with a <code>LineItemSelection</code> including all line items within the given sourceLineItemCtnrs.
     * @see #createNoSplitSelections(LineItemCtnr, int)
     */
	protected Vector createNoSplitSelections(Iterator sourceLineItemCtnrs, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		
        // the first container is read through a resettable wrapper, which is reset so that the
        // selection holds the line items of all containers, the first among them
        sourceLineItemCtnrs = Iterators.createResettableIterator(sourceLineItemCtnrs);
        LineItemCtnr firstLineItemCtnr = getFirstLineItemCtnr(sourceLineItemCtnrs);
        // Without any container no selection is created at all, not even an empty one.
        if(firstLineItemCtnr == null)
            return vector;
        ((ResettableIterator)sourceLineItemCtnrs).reset();
        
		boolean onlySelected = aSelectionMode == 1;

        LineItemSelection selection;
            
        // Unless a common domain is given, the domain of the first container labels the one
        // selection holding the items of all containers.
        if(commonSelectionDomain != null)
            selection = getLineItemSelection(sourceLineItemCtnrs, commonSelectionDomain, onlySelected);
        else
            selection = getLineItemSelection(sourceLineItemCtnrs, firstLineItemCtnr.getDomain(), onlySelected);
            
		if (selection != null) 
			vector.add(selection);

		return vector;
	}

    /**
     * Aggregates all given LineItemCtnr's by the given split mode's domain.
     */
    protected Vector createDomainSpecificSelections(ResettableIterator lineItemCtnrs, int splitMode, int selectionMode) throws SystemException
    {
		Vector vector = new Vector();
		boolean onlySelected = selectionMode == 1;
        
        // Aggregate all domains to a list.
        ConcatenationIterator domains = new ConcatenationIterator();
        LineItemCtnr next;
        
        while (lineItemCtnrs.hasNext()) 
        {
			next = (LineItemCtnr)lineItemCtnrs.next();
            
            // This switch has no default. Any other mode collects no domains, and the method
            // returns an empty Vector.
            switch(splitMode)
            {
                case 4: domains.addIterator(next.createSellingDomainsIterator());         break;
                case 5: domains.addIterator(next.createSupplyingDomainsIterator());     break;
                case 6: domains.addIterator(next.createProductDefiningDomainsIterator()); break;
            }      
        }
        // Reset is needed after each pass over the containers. Without it, the per-domain loop
        // below would find no containers and every selection would be empty.
        lineItemCtnrs.reset();
        
        // Containers A with selling domains X and Y and B with domain Y give X, Y, Y here, which
        // is reduced to X and Y. The selection for Y then holds the matching items of both A and
        // B.
        Iterator filteredDomains = filterRepeatDomains(domains);
        
        // The domains come out of a Hashtable, so the order of the resulting selections does not
        // follow the order of the containers.
        for(Iterator itDomains = filteredDomains; itDomains.hasNext();)
        {
            Domain domain = (Domain)itDomains.next();
            ConcatenationIterator plis = new ConcatenationIterator();
            ConcatenationIterator slis = new ConcatenationIterator();

            // Aggregate all line items of all given LineItemCtnr's to these 2 lists:
            while(lineItemCtnrs.hasNext())
            {
                next = (LineItemCtnr)lineItemCtnrs.next();
                
                switch(splitMode)
                {
                    case 4:
                        plis.addIterator(next.createProductLineItemsBySellingDomainIterator(domain));
                        slis.addIterator(next.createServiceLineItemsBySellingDomainIterator(domain));
                        break;
                    case 5:
                        plis.addIterator(next.createProductLineItemsBySupplyingDomainIterator(domain));
                        slis.addIterator(next.createServiceLineItemsBySupplyingDomainIterator(domain));
                     break;
                    // Product definition mode adds no service line items, so slis stays empty for
                    // it.
                    case 6:
                        plis.addIterator(next.createProductLineItemsByProductDefinitionDomainIterator(domain));
                     break;
                    //no default
                }
            }
            // Rewind so that the next domain sees all containers again.
            lineItemCtnrs.reset();
            
            LineItemSelection selection;
            
            if(commonSelectionDomain != null)
                selection = getLineItemSelection(plis, slis, commonSelectionDomain, onlySelected);
            else
                selection = getLineItemSelection(plis, slis, domain, onlySelected);
            
            if (selection != null) 
                vector.add(selection);
        }

        return vector;
    }


	/**
	 * Method to create for all LineItemsGroups on ProductCtnr a LineItemSelection and put
	 * in a vector.
	 */
	protected Vector createLineItemGroupSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode)
		throws SystemException 
	{
		Vector vector = new Vector();
		boolean onlySelected = aSelectionMode == 1;

        LineItemGroup next;
        LineItemSelection selection;
        
        // One selection per line item group, carrying the group's domain unless a common domain is
        // set.
        for (Iterator it = aLineItemCtnr.createLineItemGroupsIterator(); it.hasNext();) 
        {
            next = (LineItemGroup) it.next();
              
            if(commonSelectionDomain != null)
                selection = getLineItemSelection(next, commonSelectionDomain, onlySelected);
            else
                selection = getLineItemSelection(next, next.getDomain(), onlySelected);
            
            if (selection != null) 
                vector.add(selection);
        }

		return vector;
	}


	/**
	 * Method to create for every product line item on an order (if splitByIndependent, only
	 * independent items together with their dependent items) in every line item group a LineItemSelection.
	 */
	protected Vector createProductLineItemSelections(LineItemCtnr aLineItemCtnr, int aSelectionMode, boolean splitByIndependent )
		throws SystemException 
	{
		Vector vector = new Vector();
		boolean onlySelected = aSelectionMode == 1;
		LineItemSelection selection;

		for (Iterator transit = aLineItemCtnr.createLineItemGroupsIterator(); transit.hasNext();) 
		{
			LineItemGroup lineItemGroup = (LineItemGroup) transit.next();
			Domain domain = lineItemGroup.getDomain();

			// Service line items are never added in modes 2 and 3, so such selections hold product
			// line items only.
			for (Iterator plit = lineItemGroup.createProductLineItemsIterator(); plit.hasNext();) 
			{
				ProductLineItem pli = (ProductLineItem) plit.next();
                
                // In mode 2 a dependent item is only taken together with its parent below. In mode
                // 3 dependent items get a selection of their own like any other item.
                if (splitByIndependent && pli.isDependent()) // add only independent items
                    continue;

                Quantity quantity;
                
                if(onlySelected)
                    quantity = pli.getSelectedQuantity();
                else
                    quantity = pli.getQuantity();

                // In SELECTION mode an item with a zero or negative selected quantity gets no
                // selection. In NORMAL mode every item gets one, whatever its quantity.
                if(onlySelected && !quantity.isPositive())
                    continue;

                if(commonSelectionDomain != null)
                    selection = new LineItemSelection(commonSelectionDomain);
                else
                    selection = new LineItemSelection(domain);
                
                vector.add(selection);
                
                selection.add(pli, quantity);
                
                if (splitByIndependent) // add the dependent items
                {
                    ProductLineItem dep;
                    
                    for (Iterator deplit = pli.createDependentProductLineItemsIterator(); deplit.hasNext();) 
                    {
                        dep = (ProductLineItem) deplit.next();
                        
                        if (onlySelected) 
                            quantity = dep.getSelectedQuantity();
                        else 
                            quantity = dep.getQuantity();
    
                        // A dependent item without a positive selected quantity is left out, while
                        // its parent stays in the selection.
                        if(onlySelected && !quantity.isPositive())
                            continue;
    
                        selection.add(dep, quantity);
                    }
                }
			}
		}

		return vector;
	}

    /**
     * Returns the first LineItemCtnr object returned by the given iterator.
     */
    protected LineItemCtnr getFirstLineItemCtnr(Iterator iterator) throws SystemException
    {
        // Returns null for an empty iterator, which the caller takes as having no containers.
        if(!iterator.hasNext())
            return null;
        
        ResettableIterator rIt = Iterators.createResettableIterator(iterator);
        
        LineItemCtnr first = (LineItemCtnr)rIt.next();
        
        return first;
    }
    
    /**
     * Returns an iterator with all not repeated domains in the domains iterator.
     */
    protected Iterator filterRepeatDomains(Iterator domains) throws SystemException
    {
        // Keyed by UUID, so domains with the same UUID collapse to the last one seen. A null UUID
        // would make Hashtable.put throw a NullPointerException.
        Hashtable filtered = new Hashtable();
        
        while(domains.hasNext())
        {
            Domain d = (Domain)domains.next();
            filtered.put(d.getUUID(), d);
        }
        
        return Iterators.createIterator(filtered.elements());
    }

    protected LineItemSelection getLineItemSelection(LineItemCtnr aLineItemCtnr, Domain selectionDomain, boolean onlySelected)
        throws SystemException 
    {
        return getLineItemSelection(aLineItemCtnr.createProductLineItemsIterator(),
                                    aLineItemCtnr.createServiceLineItemsIterator(),
                                    selectionDomain,
                                    onlySelected);
    }
    
    protected LineItemSelection getLineItemSelection(Iterator sourceLineItemCtnrs, Domain selectionDomain, boolean onlySelected)
        throws SystemException 
    {
        ConcatenationIterator plis = new ConcatenationIterator();
        ConcatenationIterator slis = new ConcatenationIterator();
        LineItemCtnr next;
        
        // Consumes the given container iterator. All product and service line items of all
        // containers go into one selection.
        while(sourceLineItemCtnrs.hasNext())
        {
            next = (LineItemCtnr)sourceLineItemCtnrs.next();
            
            plis.addIterator(next.createProductLineItemsIterator());
            slis.addIterator(next.createServiceLineItemsIterator());
        }
        
        return getLineItemSelection(plis, slis, selectionDomain, onlySelected);
    }
    
	protected LineItemSelection getLineItemSelection(LineItemGroup aLineItemGroup, Domain selectionDomain, boolean onlySelected) 
		throws SystemException 
    {
        return getLineItemSelection(aLineItemGroup.createProductLineItemsIterator(), 
                                    aLineItemGroup.createServiceLineItemsIterator(), 
                                    selectionDomain, 
                                    onlySelected);
    }
    
    /**
     * Always returns a new, non-null selection, even when both iterators are empty. Both iterators
     * are consumed.
     */
    protected LineItemSelection getLineItemSelection(Iterator plis, Iterator slis, Domain selectionDomain, boolean onlySelected) 
        throws SystemException 
    {
        LineItemSelection selection = new LineItemSelection(selectionDomain);
        ProductLineItem pli;
        Quantity quantity;
        
        for (Iterator iterator = plis; iterator.hasNext();) 
        {
            pli = (ProductLineItem) iterator.next();

            // Every product line item is added, even one whose selected quantity is zero. This
            // differs from createProductLineItemSelections, which skips such items.
            if(onlySelected)
                quantity = pli.getSelectedQuantity();
            else
                quantity = pli.getQuantity();
            
            selection.add(pli, quantity);
        }
        
        ServiceLineItem sli;
        boolean isSelected;
        
        for (Iterator iterator = slis; iterator.hasNext();) 
        {
            sli = (ServiceLineItem) iterator.next();

            // In NORMAL mode every service line item counts as selected. Only SELECTION mode asks
            // the item itself.
            isSelected = true;
            
            if(onlySelected)
                isSelected = sli.isSelected();
            
            selection.add(sli, isSelected);
        }
        
        return selection;
    }

}
