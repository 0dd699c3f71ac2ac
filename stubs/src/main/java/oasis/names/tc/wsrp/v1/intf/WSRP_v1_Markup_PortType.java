package oasis.names.tc.wsrp.v1.intf;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.InitCookie;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;
import oasis.names.tc.wsrp.v1.types.ReleaseSessions;
import oasis.names.tc.wsrp.v1.types.ReturnAny;

/**
 * STAND-IN for the WSRP 1.0 port type <code>WSRP_v1_Markup_PortType</code> of the OASIS WSDL
 * (namespace urn:oasis:names:tc:wsrp:v1:wsdl), which no served library holds:
 * the operations that render portlets and handle the user's interactions.
 */
public interface WSRP_v1_Markup_PortType extends java.rmi.Remote
{
    MarkupResponse getMarkup(GetMarkup request) throws RemoteException;

    BlockingInteractionResponse performBlockingInteraction(PerformBlockingInteraction request)
                    throws RemoteException;

    ReturnAny releaseSessions(ReleaseSessions request) throws RemoteException;

    ReturnAny initCookie(InitCookie request) throws RemoteException;
}
