package com.cyrinor.beehive.core.internal.bos.usergroup;

/**
  This class is used to execute remote method calls for the UserGroupMgmtService
  service on a UserGroupMgmtService server object which resides in another
  Java Virtual Machine.
 */
public class UserGroupMgmtService_SOAPStub 
    extends com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub
    implements com.cyrinor.beehive.core.internal.bos.usergroup.UserGroupMgmtService {

	/** Name space of message body block */
	private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/usergroup";

/**
  Creates a stub object.
  
  @param   props  SOAP connection settings
 */
public UserGroupMgmtService_SOAPStub(com.cyrinor.beehive.core.rapi.soap.ConnectionProperties props) {
    super(props);
}


/**
  Implementation of remote method '*'.
  This method adds the users in the parameter <code>userIDs</code>
  to the user group which is specified by the parameter <code>aUserGroupRef</code>.
  
  @param   userIDs       The ID's of the user to be added.
  @param   aUserGroupRef The user group to be added the users.
  @return  The status codes returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public int[] addUsersToUserGroup(java.lang.String[] userIDs, com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr aUserGroupRef)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":addUsersToUserGroup");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(userIDs);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<userIDs xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</userIDs>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aUserGroupRef);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aUserGroupRef xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aUserGroupRef>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":addUsersToUserGroup>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'int[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((int[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method creates a new user group with the given
  <code>aUserGroupCtnr</code>'s attributes.
  
  @param   aUserGroupCtnr  The user group container, which contains all
                           the attributes for the new user group.
  @param   aDomainID       The PK of the domain on which the new user
                           group will be created.
  @return  The <code>CreateResultCtnr</code> returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public com.cyrinor.beehive.core.bos.util.CreateResultCtnr createUserGroup(UserGroupCtnr aUserGroupCtnr, java.lang.String aDomainID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":createUserGroup");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aUserGroupCtnr);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aUserGroupCtnr xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aUserGroupCtnr>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aDomainID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":createUserGroup>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'com.cyrinor.beehive.core.bos.util.CreateResultCtnr' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return (com.cyrinor.beehive.core.bos.util.CreateResultCtnr)objectStream.readObject();
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method deletes all user groups who can be found by
  the PK's given in the parameter <code>userGroupIDs</code>.
  
  @param   userGroupIDs  The list of the user group PK's, which
                         should be deleted.
  @param   aDomainID     The PK of the domain, on which the user
                         groups reside.
  @return  The status codes returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public int[] deleteUserGroups(java.lang.String[] userGroupIDs, java.lang.String aDomainID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":deleteUserGroups");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(userGroupIDs);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<userGroupIDs xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</userGroupIDs>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aDomainID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":deleteUserGroups>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'int[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((int[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns all user groups belonging to this domain.
  
  @param   aDomainID  The PK of the domain, on which all user
                      groups are queried.
  @return  The list of the <code>UserGroupBaseCtnr</code>,
           which contain basic attributes of the user groups.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public UserGroupBaseCtnr[] getAllUserGroups(java.lang.String aDomainID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getAllUserGroups");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aDomainID);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getAllUserGroups>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'UserGroupBaseCtnr[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((UserGroupBaseCtnr[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns all user groups permitted for the
  user, indicated by the parameter <code>aUserID</code>.
  
  @param   aCurrentDomainID    The PK of the current domain, on which
                               the user logged on.
  @param   aProvidingDomainID  The ID of the current providing
                               domain, on which the user logged on.
  @param   aUserID            The ID of a user.
  @return  The user groups which are permitted for the user.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public UserGroupBaseCtnr[] getPermittedUserGroups(java.lang.String aCurrentDomainID, java.lang.String aProvidingDomainID, java.lang.String aUserID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getPermittedUserGroups");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aCurrentDomainID);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aCurrentDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aCurrentDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aProvidingDomainID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aProvidingDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aProvidingDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream2 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream2 = new java.io.ObjectOutputStream (byteStream2);
    		objectStream2.writeObject(aUserID);
    		objectStream2.flush();

    		byte[] byteArray2 = byteStream2.toByteArray();
    		objectStream2.close();
    		bodyBlock.append("<aUserID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray2.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray2));
        }
    		bodyBlock.append("</aUserID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getPermittedUserGroups>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'UserGroupBaseCtnr[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((UserGroupBaseCtnr[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns the user group identified by
  <code>aUserGroupID</code> and <code>aDomainID</code>.
  
  @param   aUserGroupID  The PK of a user group.
  @param   aDomainID     The PK of the domain on which a user group will
                         be queried
  @param   aLocaleID     The locale ID, which indicates the user groups'
                         attributes language.
  @return  The <code>UserGroupCtnr</code> returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public UserGroupCtnr getUserGroup(java.lang.String aUserGroupID, java.lang.String aDomainID, java.lang.String aLocaleID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroup");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aUserGroupID);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aUserGroupID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aUserGroupID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aDomainID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream2 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream2 = new java.io.ObjectOutputStream (byteStream2);
    		objectStream2.writeObject(aLocaleID);
    		objectStream2.flush();

    		byte[] byteArray2 = byteStream2.toByteArray();
    		objectStream2.close();
    		bodyBlock.append("<aLocaleID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray2.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray2));
        }
    		bodyBlock.append("</aLocaleID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroup>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'UserGroupCtnr' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return (UserGroupCtnr)objectStream.readObject();
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns all user groups who were searched by
  their ID's combined in the <code>UserGroupRefCtnr</code>.
  
  @param   refCtnrs  The list of <code>UserGroupRefCtnr</code>, which
                     contain the ID's of the user groups and their
                     appropriate locale ID.
  @return  The list of the <code>UserGroupBaseCtnr</code>,
           which contain the basic attributes of the user groups.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public UserGroupBaseCtnr[] getUserGroupsByRefs(com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr[] refCtnrs)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupsByRefs");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(refCtnrs);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<refCtnrs xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</refCtnrs>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupsByRefs>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'UserGroupBaseCtnr[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((UserGroupBaseCtnr[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns the domains on which users can be found, who
  are in the user group which lives on the domain indicated by the
  parameter <code>aDomainID</code>.
  
  @param   aDomainID  The PK of the domain, on which the interested user
                      group resides.
  @param   aUserID    The ID of a user.
  @return  The list of the appropriate domains.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public java.lang.String[] getUserGroupProvidingDomains(java.lang.String aDomainID, java.lang.String aUserID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupProvidingDomains");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aDomainID);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aUserID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aUserID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aUserID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupProvidingDomains>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'java.lang.String[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((java.lang.String[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method returns the domains on which users can be found who
  are members in groups that reside on the domain indicated by
  the parameter <code>aDomainID</code>.
  
  @param   aDomainID  The PK of the domain, on which user groups
                      reside.
  @return  The list of the appropriate domains.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public java.lang.String[] getUserGroupUsingDomains(java.lang.String aDomainID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupUsingDomains");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aDomainID);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":getUserGroupUsingDomains>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'java.lang.String[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((java.lang.String[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method removes the users in the parameter <code>userIDs</code>
  from the user group which is specified by the parameter <code>aUserGroupRef</code>.
  
  @param   userIDs       The ID's of the user to be removed.
  @param   aUserGroupRef The user group where the users to be
                         removed from.
  @return  The status codes returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public int[] removeUsersFromUserGroup(java.lang.String[] userIDs, com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr aUserGroupRef)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":removeUsersFromUserGroup");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(userIDs);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<userIDs xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</userIDs>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aUserGroupRef);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aUserGroupRef xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aUserGroupRef>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":removeUsersFromUserGroup>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'int[]' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return ((int[])objectStream.readObject());
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
	 catch ( java.lang.ClassNotFoundException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			 "UserGroupMgmtService: decoding of SOAP response message failed",
		 			 "SOAP-ENV:Client",
		 			 ex);
}
	}


/**
  Implementation of remote method '*'.
  This method updates an existing user group. The new user group
  attributes are expected in the <code>UserGroupCtnr</code>.
  
  @param   aUserGroupCtnr  The user group container, which contains all
                           the new attributes of the user group
                           which will be updated.
  @param   aDomainID       The PK of the domain, on which the user group
                           has to be updated.
  @return  The status code returned by the service.
  @exception  RemoteException  Exception encoding method invocation 
              parameters, dispatching method invocation or decoding its 
              result. See attached cause exception for details.
 */
@Override
public int updateUserGroup(UserGroupCtnr aUserGroupCtnr, java.lang.String aDomainID)
throws java.rmi.RemoteException {
    /* prepare message body block */
    StringBuffer bodyBlock = new StringBuffer();

    /* start element */
    bodyBlock.append("<");
    bodyBlock.append("m");
    bodyBlock.append(":updateUserGroup");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("m");
	  bodyBlock.append("=\"");
	  bodyBlock.append(UserGroupMgmtService_SOAPStub.BODYBLOCK_NAMESPACE_URI);
    bodyBlock.append("\"");
    bodyBlock.append(" xmlns:");
	  bodyBlock.append("SOAP-ENC");
	  bodyBlock.append("=\"");
	  bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
    bodyBlock.append("\">");

    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream0 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream0 = new java.io.ObjectOutputStream (byteStream0);
    		objectStream0.writeObject(aUserGroupCtnr);
    		objectStream0.flush();

    		byte[] byteArray0 = byteStream0.toByteArray();
    		objectStream0.close();
    		bodyBlock.append("<aUserGroupCtnr xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray0.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray0));
        }
    		bodyBlock.append("</aUserGroupCtnr>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* start parameter */
        try {
    		java.io.ByteArrayOutputStream byteStream1 = new java.io.ByteArrayOutputStream();
    		java.io.ObjectOutputStream objectStream1 = new java.io.ObjectOutputStream (byteStream1);
    		objectStream1.writeObject(aDomainID);
    		objectStream1.flush();

    		byte[] byteArray1 = byteStream1.toByteArray();
    		objectStream1.close();
    		bodyBlock.append("<aDomainID xsi:type=\"");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append(":base64\">");
        if ( byteArray1.length > 0 ) {
    		    bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(byteArray1));
        }
    		bodyBlock.append("</aDomainID>");
    	}
    catch ( java.io.IOException ex ) {
    		throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
    		    "UserGroupMgmtService: encoding of parameters failed", 
    		    "SOAP-ENV:Client",
    		    ex);
    	}    /* end parameter */

    /* end element */
    bodyBlock.append("</");
    bodyBlock.append("m");
    bodyBlock.append(":updateUserGroup>");

	/* contact SOAP server and get response message */
	java.net.URLConnection soapConnection = dispatchMethodCall("UserGroupMgmtService", bodyBlock);
	org.w3c.dom.Element payload = getPayload(soapConnection);

    /* get result element */
    org.w3c.dom.Element resultElement = null;
    try {
        resultElement = getResultElement(payload);
    } catch ( java.lang.Exception ex ) {
        if ( ex instanceof java.rmi.RemoteException ) {
            throw (java.rmi.RemoteException)ex;
        }
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
            "UserGroupMgmtService: decoding of SOAP response message failed",
            "SOAP-ENV:Client",
            ex);
    }

	/* analyze and decode result 'int' */
	/* returned by service object     */
	try {
		resultElement.normalize();
		org.w3c.dom.Node child = resultElement.getFirstChild();
		if ( (child == null) || (child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) ) {
			/* return value is not appropriate */
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
				"UserGroupMgmtService: malformed SOAP response message",
				"SOAP-ENV:Client");
		}
		byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());
		java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result); 
		java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
		return objectStream.readInt();
	}
	 catch ( java.io.IOException ex ) {
		 throw new com.cyrinor.beehive.core.rapi.soap.SOAPException(
		 			"UserGroupMgmtService: decoding of SOAP response message failed",
		 			"SOAP-ENV:Client",
		 			ex);
	 }
}
}
