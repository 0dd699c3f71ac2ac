/*
 * Exposes the pipeline debugging engine as a service: methods forward to the PXI instance obtained
 * at construction, copy engine results (Breakpoint, Position, DictionaryItem) into transport
 * containers, and translate engine exceptions. PXIRegisterException becomes PXIBORegisterException
 * and PXIHandlingException becomes PXIBOHandlingException, keeping only the message text; any
 * other exception goes to throwServerException, which throws a SystemException holding the printed
 * stack trace. Where a method has no specific catch for an engine exception, that exception also
 * ends in the generic branch. catchException, ignoreException and getHaltedPipelineException do
 * not reach the engine at all.
 */
package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.internal.pxi.Breakpoint;
import com.cyrinor.beehive.core.internal.pxi.DictionaryItem;
import com.cyrinor.beehive.core.internal.pxi.DictionaryItemMember;
import com.cyrinor.beehive.core.internal.pxi.PXI;
import com.cyrinor.beehive.core.internal.pxi.PXIHandlingException;
import com.cyrinor.beehive.core.internal.pxi.PXIRegisterException;
import com.cyrinor.beehive.core.internal.pxi.Position;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

@SuppressWarnings("nls")
public class PXIServiceImpl extends CoreServiceImpl implements PXIService {

    /**
     * Engine handle assigned once in the constructor from PXI.getInstance(); every forwarding
     * method uses it, so client ids passed in are resolved by that engine, not by this class.
     */
    private PXI pxi = null;

    /**
     * The default constructor.
     */
    public PXIServiceImpl() {
		pxi = PXI.getInstance();
	}

	public int registerClient(String clientName, int heartbeatRate)
		throws PXIBORegisterException {
		try
		{
			return pxi.registerClient( clientName, heartbeatRate );
		}
		catch( PXIRegisterException pre )
		{
			// Only the message is copied; the engine exception's type, cause and stack trace are
			// dropped, so callers see the message text alone.
			throw new PXIBORegisterException( pre.getMessage() );
		}
		catch (Exception e) 
		{
			// throwServerException ends with a throw, so the following return is never reached; it
			// is there because the call is declared void and the compiler needs a value on this
			// path.
			throwServerException(e);
			return 0;
		}
	}

	public void unregisterClient(int clientId) 
		throws PXIBORegisterException 
	{
		try
		{
			pxi.unregisterClient( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}		
	}

	public void unregisterAllClients()
		throws PXIBORegisterException
	{ 
		try
		{
			// No specific catch here, so a PXIRegisterException from the engine is turned into a
			// SystemException with stack trace text instead of a PXIBORegisterException.
			pxi.unregisterAllClients();
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}		
	}

	public void setBreakOnException( int clientId, boolean flag )
		throws PXIBORegisterException, PXIBOHandlingException
	{ 
		try
		{
			pxi.setBreakOnException( clientId, flag );
		} catch (PXIRegisterException e) {
			throw new PXIBORegisterException( e.getMessage() );
		} catch (PXIHandlingException e) {
			throw new PXIBOHandlingException( e.getMessage() );
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}		
	}

	public void setBreakOnToplevelPipeline( int clientId, boolean flag )
		throws PXIBORegisterException, PXIBOHandlingException { 
		try
		{
			pxi.setBreakOnToplevelPipeline( clientId, flag );
		} catch (PXIRegisterException e) {
			throw new PXIBORegisterException( e.getMessage() );
		} catch (PXIHandlingException e) {
			throw new PXIBOHandlingException( e.getMessage() );
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}		
	}
	
	public boolean getBreakOnException( int clientId )
		throws PXIBORegisterException
	{
		try
		{
			// Same as unregisterAllClients: without a PXIRegisterException catch, every engine
			// failure ends in the generic branch.
			return pxi.getBreakOnException( clientId );
		}
		catch (Exception e) 
		{
			throwServerException(e);
			return false;
		}		
	}

	public boolean getBreakOnToplevelPipeline( int clientId )
		throws PXIBORegisterException
	{ 
		try
		{
			return pxi.getBreakOnToplevelPipeline( clientId );
		} catch (PXIRegisterException e) {
			throw new PXIBORegisterException( e.getMessage() );
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}	
		// Unreachable in practice: the try returns and each catch throws, but the compiler cannot
		// see that throwServerException never returns.
		return false;	
	}


	public BreakpointCtnr[] getBreakpoints( int clientId )
		throws PXIBORegisterException
	{
		try
		{
			// The engine returns breakpoints across pipelines for this client; a null result is
			// reported as an empty array so callers never receive null from the success path.
			Breakpoint[] bp = pxi.getAllBreakpoints( clientId );
            if ( bp == null )
                return new BreakpointCtnr[0];

            BreakpointCtnr[] bpCtnr = new BreakpointCtnr[bp.length];

            // Zero engine breakpoints yield a fresh empty array rather than the zero-length array
            // just allocated; both are equivalent for callers.
            if (bpCtnr.length == 0)
                return new BreakpointCtnr[0];

			for (int i = 0; i < bp.length; i++)
			{
				// The engine's breakpoint name is stored as the container's node id, and the int
				// state is copied unchanged, e.g. 1 for BPS_DISABLED or 0 otherwise.
				bpCtnr[i] = new BreakpointCtnr( bp[i].getPipelineName(), bp[i].getBreakpointName(), bp[i].getBreakpointState() );
			}			
			return bpCtnr;
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;	
	}

	public void setBreakpoints(int clientId, BreakpointCtnr[] breakpoints)
		throws PXIBORegisterException, PXIBOHandlingException 
	{ 
		try
		{
			// Breakpoints are sent one at a time in array order; an engine exception stops the
			// loop, so entries before it stay set and later ones are never sent. A null array
			// fails here and becomes a SystemException.
			for (int i = 0; i < breakpoints.length; i++)
			{
				String pipelineName = breakpoints[i].getPipelineName();
				String nodeId = breakpoints[i].getNodeId();
				int state = breakpoints[i].getState();
				pxi.setBreakpoint( clientId, pipelineName, nodeId, state );	
			}			
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}		
		catch( PXIHandlingException phe )
		{
			throw new PXIBOHandlingException( phe.getMessage() );
		}		
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void clearBreakpoints(int clientId, BreakpointCtnr[] breakpoints)
		throws PXIBORegisterException 
	{
		try
		{
			for (int i = 0; i < breakpoints.length; i++)
			{
				String pipelineName = breakpoints[i].getPipelineName();
				String nodeId = breakpoints[i].getNodeId();
				// The state is read and discarded; clearing is keyed only by pipeline name and
				// node id.
				breakpoints[i].getState();
				pxi.clearBreakpoint( clientId, pipelineName, nodeId );	
			}			
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}		
	}

	public void clearAllBreakpoints(int clientId)
		throws PXIBORegisterException
	{
		try
		{
			pxi.clearAllBreakpoints( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}		
		catch (Exception e) 
		{
			throwServerException(e);
		}
	}

	public void enableAllBreakpoints(int clientId)
		throws PXIBORegisterException
	{
		try
		{
			pxi.enableAllBreakpoints( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}		
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void disableAllBreakpoints(int clientId)
		throws PXIBORegisterException
	{ 
		try
		{
			pxi.disableAllBreakpoints( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	/**
	 * Accepts the call and returns without touching the engine, so no exception filter is ever
	 * recorded.
	 */
	public void catchException(int clientId, String pipelineName, String exceptionClassName)
		throws PXIBORegisterException {
		// not supported, does nothing
	}

	/**
	 * Likewise a no-op; there is nothing to remove because catchException stores nothing.
	 */
	public void ignoreException(int clientId, String pipelineName, String exceptionClassName)
		throws PXIBORegisterException {
		// not supported, does nothing
	}

	public void stepNext(int clientId)
		throws PXIBORegisterException { 
		try
		{
			pxi.stepNext( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void stepInto(int clientId)
		throws PXIBORegisterException { 
		try
		{
			pxi.stepInto( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}
		
	public void stepOver(int clientId)
	throws PXIBORegisterException {
		try
		{
			pxi.stepOver( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}
	
	public void stepNode(int clientId, String targetPipelineName, String targetNodeId)
		throws PXIBORegisterException {
		try
		{
			pxi.stepNode( clientId, targetPipelineName, targetNodeId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void stepOut(int clientId)
		throws PXIBORegisterException {
		try
		{
			pxi.stepOut( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void run(int clientId)
		throws PXIBORegisterException { 
		try
		{
			pxi.run( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public void stop(int clientId)
		throws PXIBORegisterException { 
		try
		{
			pxi.stop( clientId );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}			
		catch (Exception e) 
		{
			throwServerException(e);
		}	
	}

	public PositionCtnr getHaltedPipelinePosition(int clientId)
		throws PXIBORegisterException
	{
		try
		{
			Position position = pxi.getHaltedPipelinePosition( clientId );
			// A null position means no pipeline is halted for this client and is passed on as
			// null, not as an empty container.
			if (position == null)
				return null;
			return new PositionCtnr( position.getPipelineName(),
							     position.getNodeId(),
							     position.getNextNodeId() );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}	
		catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;
	}

	public PositionCtnr[] getHaltedPipelineCallStack(int clientId)
		throws PXIBORegisterException
	{
		try
		{
			Position[] pos = pxi.getHaltedPipelineCallStack( clientId );
            // Unlike getHaltedPipelinePosition, a null call stack is reported as an empty array.
            if (pos == null)
                return new PositionCtnr[0];
            PositionCtnr[] positionCtnr = new PositionCtnr[pos.length];
            // The array is filled from its end, reversing the engine order: with three positions,
            // i=0 goes to index 2, i=1 to index 1 and i=2 to index 0, so the engine's last entry
            // comes first.
            int size = pos.length - 1;
            // fill the result in reverse order
            for (int i = 0; i < pos.length; i++)
            {
                positionCtnr[size] = new PositionCtnr( pos[i].getPipelineName(), pos[i].getNodeId(),
                        pos[i].getNextNodeId() );
                size--;
            }
            return positionCtnr;
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}	
		catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;
	}

	/**
	 * Always returns null without contacting the engine, so callers cannot distinguish this from a
	 * halted pipeline with no exception.
	 */
	public ExceptionCtnr getHaltedPipelineException(int clientId)
		throws PXIBORegisterException
	{
		// not supported
		return null;
	}
	
	public DictionaryItemCtnr[] getDictionaryContents(int clientId)
		throws PXIBORegisterException
	{
		try
		{
			DictionaryItem[] dictionaryItems = pxi.getDictionaryContents( clientId );
			if (dictionaryItems == null)
				return new DictionaryItemCtnr[0];
			DictionaryItemCtnr[] itemCtnrs = new DictionaryItemCtnr[dictionaryItems.length];
			for (int i=0; i<dictionaryItems.length; i++)
			{
				DictionaryItem item = dictionaryItems[i];
				// The container is placed in the result before being filled; if a later getter
				// throws, the partly built array is discarded with the exception.
				DictionaryItemCtnr itemCtnr = new DictionaryItemCtnr();
				itemCtnrs[i] = itemCtnr;
				itemCtnr.setItemKey( item.getItemKey() );
				itemCtnr.setItemType( item.getItemType() );
				itemCtnr.setToStringValue( item.getToStringValue() );
				DictionaryItemMember[] members = item.getItemMembers(); 
				// Items without members keep whatever member array the container defaults to; only
				// non-null engine member arrays are copied, member by member, name and value.
				if (members != null)
				{
					int nItems = members.length;
					DictionaryItemMemberCtnr[] memberCtnrs = new DictionaryItemMemberCtnr[nItems];
					for (int k=0; k<nItems; k++)
					{
						memberCtnrs[k] = new DictionaryItemMemberCtnr();
						memberCtnrs[k].setMemberName( members[k].getMemberName() );
						memberCtnrs[k].setMemberValue( members[k].getMemberValue() );
					}
					itemCtnr.setItemMembers( memberCtnrs );
				}
			}
			return itemCtnrs;
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}	
		catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;
	}
	
	public ObjectMemberCtnr getExpressionValue(int clientId, String expression)
		throws PXIBORegisterException
	{
		try
		{
			// The engine already returns an ObjectMemberCtnr, so the value is passed through
			// without conversion.
			return pxi.getExpressionValue( clientId, expression );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}	
		catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;
	}
	
	public ObjectMemberCtnr[] getObjectMembers( int clientId, String expression, int parents )
		throws PXIBORegisterException, PXIBOHandlingException
	{
	try
		{
			// Also passed through as returned; PXIHandlingException is mapped separately so
			// callers can tell an expression that is not a complex object from a registration
			// problem.
			return pxi.getObjectMembers( clientId, expression, parents );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}
		catch( PXIHandlingException phe )
		{
			throw new PXIBOHandlingException( phe.getMessage() );
		}
		catch (Exception e) 
		{
			throwServerException(e);
		}
		return null;
	}
	
	public void setCurrentSite( int clientId, String siteName )
		throws PXIBORegisterException
	{
		try
		{
			// Delegates directly; the interface notes the site change has no effect when the debug
			// session runs outside that site.
			pxi.setCurrentSite( clientId, siteName );
		}
		catch( PXIRegisterException pre )
		{
			throw new PXIBORegisterException( pre.getMessage() );
		}	
		catch (Exception e) 
		{
			throwServerException(e);
		}
	}
	
	private void throwServerException(Exception e)
		throws PXIBORegisterException
	{
		// The stack trace is printed into an in-memory character buffer so its full text,
		// including causes, can travel as the message of the thrown SystemException; the original
		// exception object itself is not attached.
		CharArrayWriter buffer = new CharArrayWriter();
		PrintWriter printWriter = new PrintWriter( buffer );
		e.printStackTrace( printWriter );
		throw new SystemException( buffer.toString() );
	}

}
