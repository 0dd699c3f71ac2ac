package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * A TargetedLineItemSelection represents a selection of LineItems which has a specific target.
 */
public class TargetedLineItemSelection extends LineItemSelection
{
	/**
	 * the target for this element
	 */
	private LineItemCtnr target = null;
	
	/**
	 * Creates a new selection based on the given selection and target.
	 */
	public TargetedLineItemSelection(LineItemSelection selection, LineItemCtnr target) 
	{
		super(selection);
		// Nothing checks the target for null, so callers of getTarget must handle a missing
		// target.
		this.target = target;
	}

	/**
	 * return the target of this selection
	 * @return the target
	 */
	public LineItemCtnr getTarget() 
	{
		return target;
	}

	/**
	 * set the target for this selection
	 * @param target a target for this selection
	 */
	public void setTarget(LineItemCtnr target) 
	{
		// The target can be replaced after construction, so a selection is not bound to one
		// container.
		this.target = target;
	}
}
