package com.cyrinor.beehive.core.internal.pxi;

/**
 * The Breakpoint is an object which is used within the <CODE>PXIAgent</CODE>
 * to store various attributes that are concerned with breakpoints, such as the
 * breakpoint name, the <CODE>PXIClient</CODE> for which the breakpoint was set
 * and so on.
 * @see BreakpointsPerPipeline
 */
public class Breakpoint
{
	/**
	 *	Breakpoint is disabled.
	 */
	public final static int BPS_DISABLED = 0x01;

	private String breakpointName = null;
	private PXIClient pxiClient = null;
	private String pipelineName = null;
	/**
	 * A state of 0, the field default, carries none of the defined state values such as
	 * BPS_DISABLED.
	 */
	private int state = 0;

	/**
	 * Stores a single breakpoint in the context of the current <CODE>PXIClient</CODE>.
	 * @param breakpointName the name of the breakpoint to be set
	 * @param pipelineName the name of the pipeline the breakpoint is set on
	 * @param pxiClient the current <CODE>PXIClient</CODE> on which the breakpoint is associated with
	 * @param state Breakpoint state
	 */
	public Breakpoint(String breakpointName, String pipelineName, PXIClient pxiClient, int state)
	{
		// None of the arguments is checked, so null names or a null client are stored as given and
		// returned unchanged by the getters.
		this.breakpointName = breakpointName;
		this.pipelineName = pipelineName;
		this.pxiClient = pxiClient;
		this.state = state;
	}

	/**
	 * Changes the breakpoint name.
	 */
	public void setBreakpointName(String breakpointName)
	{
		this.breakpointName = breakpointName;
	}

	/**
	 * Returns the breakpoint name.
	 * @return the breakpoint name
	 */
	public String getBreakpointName()
	{
		return breakpointName;
	}

	/**
	 * Changes the <CODE>PXIClient</CODE>.
	 */
	public void setPXIClient(PXIClient pxiClient)
	{
		// Null is accepted here; getPXIClient then returns null.
		this.pxiClient = pxiClient;
	}

	/**
	 * Returns the <CODE>PXIClient</CODE>. Note the return value could be null, if
	 * the <CODE>PXIClient</CODE> has not been set prior to the the call.
	 * @return the <CODE>PXIClient</CODE> associated with the breakpoint.
	 */
	public PXIClient getPXIClient()
	{
		return pxiClient;
	}

	/**
	 * This method sets the breakpoint state, e.g. <code>BPS_DISABLED</code>.
	 */
	public void setBreakpointState(int state)
	{
		// Any int is stored; only BPS_DISABLED is defined in this class.
		this.state = state;
	}

	/**
	 * This method returns the breakpoint state which is represented
	 * as an integer value.
	 */
	public int getBreakpointState()
	{
		return state;
	}

	/**
	 * Changes the pipeline name the breakpoint is associated with.
	 */
	public void setPipelineName(String pipelineName)
	{
		this.pipelineName = pipelineName;
	}

	/**
	 * Returns the pipeline name the breakpoint is associated with.
	 * Note the return value could be null, if no pipeline name has been set.
	 */
	public String getPipelineName()
	{
		return pipelineName;
	}
}
