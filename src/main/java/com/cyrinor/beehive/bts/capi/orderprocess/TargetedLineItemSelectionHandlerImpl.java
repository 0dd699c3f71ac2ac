/*
 * Pairs each line item selection produced by the parent handler with a target container. Each
 * constructor sets exactly one of two target fields, a fixed single target or an iterator of
 * candidate containers, and leaves the other null. For every selection, getTarget returns the
 * single target if one is set. Otherwise it rescans the candidates for one whose domain ID equals
 * the selection's domain UUID.
 */
package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * Line item selection handler that assigns a target line item container to each selection.
 */

public class TargetedLineItemSelectionHandlerImpl extends LineItemSelectionHandlerImpl
                                                  implements TargetedLineItemSelectionHandler

{
    private ResettableIterator targetIterator = null;
    private LineItemCtnr singleTarget = null;

    public TargetedLineItemSelectionHandlerImpl(Iterator sourceIterator, Iterator targetIterator, int aSplitMode, int aSelectionMode) throws SystemException
    {
        super(sourceIterator, aSplitMode, aSelectionMode);
        // The iterator is wrapped as resettable so that getTarget can rewind and scan the full
        // list again for each selection.
        this.targetIterator = Iterators.createResettableIterator(targetIterator);
    }

    public TargetedLineItemSelectionHandlerImpl(Iterator sourceIterator, LineItemCtnr singleTarget, int aSplitMode, int aSelectionMode) throws SystemException
    {
        super(sourceIterator, aSplitMode, aSelectionMode);
        this.singleTarget = singleTarget;
    }

    public TargetedLineItemSelectionHandlerImpl(LineItemCtnr singleSource, Iterator targetIterator, int aSplitMode, int aSelectionMode) throws SystemException
    {
        super(singleSource, aSplitMode, aSelectionMode);
        this.targetIterator = Iterators.createResettableIterator(targetIterator);
    }

    public TargetedLineItemSelectionHandlerImpl(LineItemCtnr singleSource, LineItemCtnr singleTarget, int aSplitMode, int aSelectionMode) throws SystemException
    {
        super(singleSource, aSplitMode, aSelectionMode);
        this.singleTarget = singleTarget;
    }

    @Override
    public boolean hasMoreTargetedSelections() throws SystemException
    {
        return this.hasMoreSelections();
    }

    @Override
    public TargetedLineItemSelection nextTargetedSelection() throws SystemException
    {
        LineItemSelection nextSelection = this.nextSelection();
        // The target may be null, because getTarget returns null when nothing matches.
        return new TargetedLineItemSelection(nextSelection, getTarget(nextSelection));
    }


    public ResettableIterator createTargetIterator()
    {
        if (this.targetIterator == null)
        {
            // With no target iterator, callers get an empty iterator instead of null.
            return Iterators.createResettableIterator(Iterators.createEmptyIterator());
        }

        return Iterators.createResettableIterator(this.targetIterator);
    }

    public LineItemCtnr getSingleTarget()
    {
        return this.singleTarget;
    }

    protected LineItemCtnr getTarget(LineItemSelection selection) throws SystemException
    {
        // A single target takes precedence, and the selection's domain is ignored.
        if (this.singleTarget != null)
        {
            return this.singleTarget;
        }

        Domain d = selection.getDomain();

        // A selection without a domain gets a null target, and no debug message is logged.
        if (this.targetIterator != null && d != null)
        {
            String did = d.getUUID();
            // The rewind is required because a previous call may have stopped partway through the
            // list at a match.
            this.targetIterator.reset();
            while (this.targetIterator.hasNext())
            {
                LineItemCtnr nextTarget = (LineItemCtnr) targetIterator.next();
                // The first matching container wins. For example, if two candidates share domain
                // D, only the earlier one is ever returned for D.
                if (nextTarget.getDomainID().equals(did))
                {
                    return nextTarget;
                }
            }
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Warning", "No Target LineItemCtnr made available for LineItemSelection of domain '" + d.getDomainName() + "'");
        }
        // Null is returned when there is no iterator, no domain, or no matching container.
        return null;
    }
}
