/*
 * Sends user-management calls to a remote service as SOAP requests and turns each reply back into
 * a Java value. Every method does three things in turn. It builds an XML body with one method
 * element and one child per parameter, each child holding that parameter Java-serialized and
 * Base64-encoded. It sends the body through the inherited dispatchMethodCall and reads the reply
 * with getPayload and getResultElement. Then it Base64-decodes the result element's text and
 * deserializes the return value. This class adds no state beyond a namespace constant, so each
 * method builds its request from scratch and does not depend on any other method being called
 * first.
 */
package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
import com.cyrinor.beehive.core.bos.util.QueryResultCtnr;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;
import java.rmi.RemoteException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP client stub for the UserMgmtService. Parameters and return values are
 * transferred as Base64 encoded serialized Java objects.
 */
public class UserMgmtService_SOAPStub extends CoreService_SOAPStub implements UserMgmtService {

/**
 * Member fields
 */
static final private String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/user";

/**
 * UserMgmtService_SOAPStub constructor. Initializes the SOAP protocol handler.
 *
 * @param connectionProps the connection properties for the server to connect to
 */
public UserMgmtService_SOAPStub(ConnectionProperties connectionProps)
{
   // All connection settings go to the superclass, whose inherited helpers every method below
   // calls. This class keeps no copy of them itself.
   super(connectionProps);
}

/**
 * Checks this LDAP connection container.
 *
 * @param aConnCtnr the LDAP connection container to check
 * @throws RemoteException if any error occurs.
 * @return int 
 */
@Override
public int checkLDAPConnection(LDAPConnectionCtnr aConnCtnr) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   // The opening tag is built piece by piece. It names the element m:checkLDAPConnection, binds
   // prefix m to the class namespace constant, and binds SOAP-ENC to the SOAP encoding namespace,
   // so the SOAP-ENC:base64 type on each parameter child resolves.
   bodyBlock.append("<");
   bodyBlock.append("m");
   bodyBlock.append(":checkLDAPConnection");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
// The parameter is serialized into a fresh in-memory stream made just for it. Its bytes therefore
// start with their own serialization header, and the receiving side must read each parameter
// element as a separate stream.
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   objStream.writeObject(aConnCtnr);
   // ObjectOutputStream holds written bytes in an internal buffer. Flushing before toByteArray
   // makes the copy complete; taking the array first could give a truncated object.
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   // The stream only wraps memory, so closing it after the copy frees nothing external and leaves
   // data unchanged.
   objStream.close();
   // The child element is named after the Java parameter and typed as base64 content.
   bodyBlock.append("<aConnCtnr xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   // Even a null aConnCtnr serializes to the 4-byte stream header plus a one-byte null marker, 5
   // bytes in all. The element therefore gets Base64 content, and the receiver can deserialize a
   // null.
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aConnCtnr>");
}
catch (java.io.IOException e) {
   // Any IOException from serialization, such as a non-serializable object reachable from the
   // container, stops the call before anything is sent. It becomes a SOAPException with the cause
   // attached.
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   // The closing tag must repeat the exact m-prefixed name of the opening tag, or the body is not
   // well-formed XML.
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":checkLDAPConnection>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   // Declared outside the try so the decoding block further down can use it. If getResultElement
   // throws, control never reaches that block.
   Element resultElement = null;

   try {
      // getResultElement is inherited. This method relies only on getting back the element whose
      // text holds the encoded return value.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      // A RemoteException passes through with its original type and message. Only other exceptions
      // are wrapped, so a remote error never reaches the caller wrapped twice.
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         // Each wrapper here uses the fault code SOAP-ENV:Client, for response decoding too. Only
         // the message text tells an encoding failure apart from a decoding failure.
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   // normalize merges adjacent text nodes. A Base64 value that the parser split into several
   // pieces becomes one node; without this, getFirstChild could return only the first piece and
   // decoding would see a truncated value.
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   // An empty result element (child is null), or one whose first child is an element or comment,
   // is rejected as malformed before any decoding starts.
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   // Turns the text back into the serialization bytes the other side produced.
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   // Constructing the ObjectInputStream already reads and checks the stream header, so a reply
   // that is not serialization data fails here with an IOException.
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The value is read as a primitive int, so the reply must hold an int written as primitive
   // data, not an Integer object. Otherwise the read fails with an IOException, which the catch
   // below wraps.
   return objStream.readInt();
}
catch (IOException e) {
   // Only IOException is caught because readInt loads no class, unlike the object-returning
   // methods, which also catch ClassNotFoundException.
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Deletes the LDAP connection description files for the given unit.
 *
 * @param aUnitID the ID of the unit
 * @param fileNames the names of the LDAP connection description files
 * @throws RemoteException if any error occurs.
 */
@Override
public void deleteLDAPConnections(String aUnitID, String[] fileNames) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   // Same body layout as the other calls, with the method element named m:deleteLDAPConnections
   // and two parameter children in the order of the Java signature.
   bodyBlock.append("<");
   bodyBlock.append("m");
   bodyBlock.append(":deleteLDAPConnections");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // A null aUnitID still becomes a serialized null reference, not an omitted element, so the
   // request always carries both children.
   objStream.writeObject(aUnitID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aUnitID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aUnitID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}
// A second, independent stream is used for fileNames. The two children share no serialization
// back-references, and each carries its own header and can be decoded alone.
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The whole array is serialized as one object, including its length and any null entries. An
   // empty fileNames array is sent as an empty array, not as nothing.
   objStream.writeObject(fileNames);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<fileNames xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</fileNames>");
}
catch (java.io.IOException e) {
   // A failure here comes after aUnitID was encoded but before dispatch, so no partial request
   // leaves the client.
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   // The closing tag is appended only after both children, so the parameters sit inside the method
   // element.
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":deleteLDAPConnections>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   // The result element is fetched only for the checks and exceptions inside getResultElement. Its
   // content is not read because the operation returns void.
   try {
      getResultElement(element);
   }
   catch (Exception e) {
      // Even with no value to decode, a RemoteException from the reply still reaches the caller
      // with its own type.
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Ignore return value of type void.
}


/**
 * Deletes the users with the given UUIDs.
 *
 * @param uuids the UUIDs of the users to delete
 * @throws RemoteException if any error occurs.
 * @return int[] 
 */
@Override
public int[] deleteUsers(String[] uuids) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element for this call is m:deleteUsers, with one child, uuids.
   bodyBlock.append(":deleteUsers");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // uuids goes out as a single serialized String array. Order, duplicates and null entries pass
   // through unchanged, since nothing on the client inspects them.
   objStream.writeObject(uuids);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<uuids xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</uuids>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":deleteUsers>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // As in every value-returning call, resultElement stays null only if this line throws. In
      // that case the method leaves through the catch below.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   // Same text-node requirement as the other calls. An element child here means the reply is not
   // in the base64 form this stub sends.
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The cast accepts null, so a null result reaches the caller as null. An object of any other
   // type throws ClassCastException, which neither catch clause below handles.
   return (int[])objStream.readObject();
}
catch (IOException e) {
   // IOException covers bad Base64 output, a corrupt stream header and truncated data alike.
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   // ClassNotFoundException comes up when the serialized reply names a class this client cannot
   // load. It is wrapped like an IOException, so callers see one exception type for all decoding
   // failures.
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Performs a user query.
 *
 * @param aQueryCtnr the query container
 * @throws RemoteException if any error occurs.
 * @return QueryResultCtnr 
 */
@Override
public QueryResultCtnr executeQuery(UserQueryBaseCtnr aQueryCtnr) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:executeQuery, with the single child aQueryCtnr.
   bodyBlock.append(":executeQuery");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // Serialization records the runtime class of aQueryCtnr. A subclass of UserQueryBaseCtnr goes
   // out under its own class name, and the receiver must be able to load that class.
   objStream.writeObject(aQueryCtnr);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aQueryCtnr xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aQueryCtnr>");
}
catch (java.io.IOException e) {
   // A query container holding a non-serializable field fails here, before any request is sent.
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":executeQuery>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // The reply is read with the same inherited helpers as every other call. Nothing in this
      // method depends on the query type sent.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   // Merges split text so the whole encoded result sits in one node.
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // One readObject call rebuilds the whole QueryResultCtnr object graph, so the result's size is
   // limited only by the reply.
   return (QueryResultCtnr)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   // Wrapping keeps the original ClassNotFoundException as the cause, so its message still names
   // the missing class.
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Fetches more entries for the query with the given queryID.
 *
 * @param aQueryID the ID of the query
 * @throws RemoteException if any error occurs.
 * @return QueryResultCtnr 
 */
@Override
public QueryResultCtnr findNextUsers(String aQueryID) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:findNextUsers, with the single child aQueryID.
   bodyBlock.append(":findNextUsers");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // Only the query ID is sent. The stub keeps no record of earlier queries, so the result depends
   // only on the ID passed and on how the service handles it.
   objStream.writeObject(aQueryID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aQueryID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aQueryID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":findNextUsers>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // A RemoteException from the reply leaves here unchanged; other exceptions become the
      // decoding SOAPException.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // Same return type as executeQuery and decoded the same way, so callers can handle both replies
   // with the same code.
   return (QueryResultCtnr)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Fetches the LDAP connection containers for the given domain.
 *
 * @param aDomainID the ID of the domain
 * @throws RemoteException if any error occurs.
 * @return LDAPConnectionCtnr[] 
 */
@Override
public LDAPConnectionCtnr[] getLDAPConnections(String aDomainID) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:getLDAPConnections, with the single child aDomainID.
   bodyBlock.append(":getLDAPConnections");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The domain ID is serialized as a String object. A null ID reaches the receiver as a null
   // reference.
   objStream.writeObject(aDomainID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aDomainID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aDomainID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":getLDAPConnections>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // Reply handling matches the other value-returning calls; only the cast at the end differs.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The array's runtime type must be LDAPConnectionCtnr[] or an array of a subtype. An Object[]
   // holding such containers would still fail this cast with ClassCastException.
   return (LDAPConnectionCtnr[])objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Returns an LDAP search filter for the given query.
 *
 * @param aQuery the LDAP user query container
 * @throws RemoteException if any error occurs.
 * @return String 
 */
@Override
public String getLDAPSearchFilter(LDAPUserQueryCtnr aQuery) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:getLDAPSearchFilter, with the single child aQuery.
   bodyBlock.append(":getLDAPSearchFilter");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The filter is computed remotely. The client only sends the serialized query container and
   // gets text back.
   objStream.writeObject(aQuery);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aQuery xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aQuery>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":getLDAPSearchFilter>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The String comes back as a serialized object, not as plain XML text, so the element text is
   // Base64 of serialization bytes. A null filter arrives as null because casting null to String
   // succeeds.
   return (String)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Retrieves the user container.
 *
 * @param aDomainID the ID of the domain
 * @param aUUID the UUID of the user
 * @param aConnCtnr the LDAP connection container
 * @throws RemoteException if any error occurs.
 * @return UserCtnr 
 */
@Override
public UserCtnr getUser(String aDomainID, String aUUID, LDAPConnectionCtnr aConnCtnr) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:getUser, with three children.
   bodyBlock.append(":getUser");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The three parameters are encoded in signature order, aDomainID, aUUID, aConnCtnr, each in its
   // own element and stream.
   objStream.writeObject(aDomainID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aDomainID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aDomainID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // A null aUUID is still sent as a serialized null reference, so the element count stays at
   // three.
   objStream.writeObject(aUUID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aUUID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aUUID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // This is the same container type that checkLDAPConnection sends. Here it travels with the two
   // IDs and is serialized in full on every call.
   objStream.writeObject(aConnCtnr);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aConnCtnr xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aConnCtnr>");
}
catch (java.io.IOException e) {
   // The message is the same for all three parameters, so only the wrapped cause shows which one
   // failed to serialize.
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":getUser>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // Reply handling is the same as in the one-parameter calls; the number of request children
      // does not affect it.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // A UserCtnr object graph is rebuilt on the client, so any class it references must also be
   // loadable here.
   return (UserCtnr)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Retrieves the unique ID of the user with the given login name.
 *
 * @param aLoginName the login name of the user
 * @param aDomainName the name of the domain
 * @throws RemoteException if any error occurs.
 * @return String 
 */
@Override
public String getUserID(String aLoginName, String aDomainName) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // For getUserID, the finished body is the m:getUserID element with both namespace declarations.
   // Inside it come an aLoginName child typed SOAP-ENC:base64 holding the Base64 of the serialized
   // login name, then an aDomainName child in the same form, then the closing m:getUserID tag.
   bodyBlock.append(":getUserID");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The login name goes first, matching the first Java parameter.
   objStream.writeObject(aLoginName);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aLoginName xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aLoginName>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The domain name is encoded in a stream of its own, separate from the login name's.
   objStream.writeObject(aDomainName);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aDomainName xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aDomainName>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":getUserID>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The ID is returned exactly as deserialized; a null reply gives null.
   return (String)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Stores the given LDAP connection containers.
 *
 * @param aDomainID the ID of the domain
 * @param connCtnrs the LDAP connection containers
 * @throws RemoteException if any error occurs.
 * @return CreateResultCtnr 
 */
@Override
public CreateResultCtnr saveLDAPConnections(String aDomainID, LDAPConnectionCtnr[] connCtnrs) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:saveLDAPConnections, with children aDomainID and connCtnrs.
   bodyBlock.append(":saveLDAPConnections");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   objStream.writeObject(aDomainID);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aDomainID xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aDomainID>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // All containers in the array go through one stream. A container object that appears twice in
   // the array is written once and then referenced, and it deserializes as one shared object.
   objStream.writeObject(connCtnrs);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<connCtnrs xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</connCtnrs>");
}
catch (java.io.IOException e) {
   // Serialization failure of any single container fails the whole call, since the array is
   // written as one object.
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":saveLDAPConnections>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The reply type is CreateResultCtnr, the same as saveUser, and it is decoded in the same way.
   return (CreateResultCtnr)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Saves a user.
 *
 * @param aUserCtnr the user container
 * @throws RemoteException if any error occurs.
 * @return CreateResultCtnr 
 */
@Override
public CreateResultCtnr saveUser(UserCtnr aUserCtnr) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:saveUser, with the single child aUserCtnr.
   bodyBlock.append(":saveUser");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // Everything reachable from aUserCtnr through non-transient fields is serialized with it.
   // Adding a field to the user container changes what this request sends.
   objStream.writeObject(aUserCtnr);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aUserCtnr xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aUserCtnr>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":saveUser>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      // A RemoteException raised while reading the reply reaches the caller unchanged.
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The cast works only if the serialized reply is a CreateResultCtnr or one of its subclasses.
   return (CreateResultCtnr)objStream.readObject();
}
catch (IOException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
 catch (ClassNotFoundException e) {
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}


/**
 * Updates the password of an existing user.
 *
 * @param aLoginUserName the login name of the user
 * @param aLoginDomainName the name of the login domain
 * @param anOldPassword the old password
 * @param aNewPassword the new password
 * @throws RemoteException if any error occurs.
 * @return int 
 */
@Override
public int updatePassword(String aLoginUserName, String aLoginDomainName, String anOldPassword, String aNewPassword) throws RemoteException {

   // Construct body block of SOAP message, i.e. the payload.
   StringBuffer bodyBlock = new StringBuffer();
   bodyBlock.append("<");
   bodyBlock.append("m");
   // The method element is m:updatePassword, with four children.
   bodyBlock.append(":updatePassword");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("m");
   bodyBlock.append("=\"");
   bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
   bodyBlock.append("\"");
   bodyBlock.append(" xmlns:");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append("=\"");
   bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
   bodyBlock.append("\">");
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The four parameters follow signature order: login name, login domain, old password, new
   // password.
   objStream.writeObject(aLoginUserName);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aLoginUserName xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aLoginUserName>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The login domain name gets its own element, named aLoginDomainName after the Java parameter.
   objStream.writeObject(aLoginDomainName);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aLoginDomainName xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aLoginDomainName>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // anOldPassword and aNewPassword are both Strings, so the compiler cannot catch them being
   // swapped in this sequence. The element name is the only thing that tells them apart in the
   // request.
   objStream.writeObject(anOldPassword);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<anOldPassword xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</anOldPassword>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
   // The new password is the last child, just before the closing tag.
   objStream.writeObject(aNewPassword);
   objStream.flush();
   byte[] data = byteStream.toByteArray();
   objStream.close();
   bodyBlock.append("<aNewPassword xsi:type=\"");
   bodyBlock.append("SOAP-ENC");
   bodyBlock.append(":base64\">");
   if (data.length > 0) {
      bodyBlock.append(Base64.encode(data));
   }
   bodyBlock.append("</aNewPassword>");
}
catch (java.io.IOException e) {
   throw new SOAPException("UserMgmtService: encoding of parameters failed",
                           "SOAP-ENV:Client",
                           e);
}  
   // All four children must be appended before this closing tag, so they sit inside the method
   // element.
   bodyBlock.append("</");
   bodyBlock.append("m");
   bodyBlock.append(":updatePassword>");
   // Send SOAP request.
   URLConnection connection = dispatchMethodCall("UserMgmtService", bodyBlock);
   // Retrieve SOAP response.
   Element element = getPayload(connection);

   Element resultElement = null;

   try {
      resultElement = getResultElement(element);
   }
   catch (Exception e) {
      if (e instanceof RemoteException) {
         throw (RemoteException)e;
      }
      else {
         throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                                 "SOAP-ENV:Client",
                                 e);
      }
   }

   // Retrieve return value.
try {
   resultElement.normalize();
   Node child = resultElement.getFirstChild();
   if (child == null || child.getNodeType() != Node.TEXT_NODE) {
      throw new SOAPException("UserMgmtService: malformed SOAP response message",
                              "SOAP-ENV:Client");
	} 
   byte[] encodedReturnValue = Base64.decode(child.getNodeValue());
   ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedReturnValue);
   ObjectInputStream objStream = new ObjectInputStream(byteStream);
   // The status is read as primitive int data, as in checkLDAPConnection. An Integer object in the
   // reply would fail here with an IOException.
   return objStream.readInt();
}
catch (IOException e) {
   // Any decoding failure, including a malformed stream header, reaches the caller as this
   // SOAPException.
   throw new SOAPException("UserMgmtService: decoding of SOAP response message failed",
                           "SOAP-ENV:Client",
                           e);
}   
}

} // end of class UserMgmtService_SOAPStub
