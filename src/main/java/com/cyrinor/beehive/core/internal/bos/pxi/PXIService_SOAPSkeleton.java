package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  A SOAP skeleton class for exposing the PXI service as a Web service.
 */
public class PXIService_SOAPSkeleton extends CoreService_SOAPSkeleton
{
   /**
    *  Dispatches a SOAP request based on the requested method name.
    *
    *  @param      service      The responder instance to handle the request.
    *  @param      methodElt    A node reference to the SOAP entry for the
    *                           method that is being called.
    *  @param      methodName   The method name.
    *
    *  @return     StringBuffer The response to be sent to the client.
    */
   @Override
   public StringBuffer dispatch(Object service, Element methodElt,
                                       String methodName) throws SOAPException
   {
      // Method names are matched exactly and case-sensitively. A name handled here is never passed
      // to the superclass, even if the superclass also knows it.
      if (methodName.equals("registerClient"))
         return registerClient(service, methodElt, methodName);
      if (methodName.equals("unregisterClient"))
         return unregisterClient(service, methodElt, methodName);
      if (methodName.equals("unregisterAllClients"))
         return unregisterAllClients(service, methodElt, methodName);
      if (methodName.equals("getBreakpoints"))
         return getBreakpoints(service, methodElt, methodName);
      if (methodName.equals("setBreakpoints"))
         return setBreakpoints(service, methodElt, methodName);
      if (methodName.equals("clearBreakpoints"))
         return clearBreakpoints(service, methodElt, methodName);
      if (methodName.equals("clearAllBreakpoints"))
         return clearAllBreakpoints(service, methodElt, methodName);
      if (methodName.equals("enableAllBreakpoints"))
         return enableAllBreakpoints(service, methodElt, methodName);
      if (methodName.equals("disableAllBreakpoints"))
         return disableAllBreakpoints(service, methodElt, methodName);
      if (methodName.equals("catchException"))
         return catchException(service, methodElt, methodName);
      if (methodName.equals("ignoreException"))
         return ignoreException(service, methodElt, methodName);
      if (methodName.equals("stepNext"))
         return stepNext(service, methodElt, methodName);
      if (methodName.equals("stepInto"))
         return stepInto(service, methodElt, methodName);
      if (methodName.equals("stepOver"))
         return stepOver(service, methodElt, methodName);
      if (methodName.equals("stepNode"))
         return stepNode(service, methodElt, methodName);
      if (methodName.equals("stepOut"))
         return stepOut(service, methodElt, methodName);
      if (methodName.equals("run"))
         return run(service, methodElt, methodName);
      if (methodName.equals("stop"))
         return stop(service, methodElt, methodName);
      if (methodName.equals("getHaltedPipelinePosition"))
         return getHaltedPipelinePosition(service, methodElt, methodName);
      if (methodName.equals("getHaltedPipelineCallStack"))
         return getHaltedPipelineCallStack(service, methodElt, methodName);
      if (methodName.equals("getHaltedPipelineException"))
         return getHaltedPipelineException(service, methodElt, methodName);
      if (methodName.equals("getDictionaryContents"))
         return getDictionaryContents(service, methodElt, methodName);
      if (methodName.equals("getObjectMembers"))
         return getObjectMembers(service, methodElt, methodName);
      if (methodName.equals("setBreakOnException"))
         return setBreakOnException(service, methodElt, methodName);
      if (methodName.equals("getBreakOnException"))
         return getBreakOnException(service, methodElt, methodName);
      if (methodName.equals("setBreakOnToplevelPipeline"))
         return setBreakOnToplevelPipeline(service, methodElt, methodName);
      if (methodName.equals("getBreakOnToplevelPipeline"))
         return getBreakOnToplevelPipeline(service, methodElt, methodName);
      if (methodName.equals("getExpressionValue"))
         return getExpressionValue(service, methodElt, methodName);
      if (methodName.equals("setCurrentSite"))
         return setCurrentSite(service, methodElt, methodName);

      // Any name not listed above is handed to CoreService_SOAPSkeleton unchanged.
      return super.dispatch(service, methodElt, methodName);
   }


   /**
    * Creates an object input stream for decoding a parameter value. Only
    * classes of this package, classes of java.lang and arrays of these are
    * resolved.
    *
    * @param in The stream holding the serialized parameter value.
    * @return ObjectInputStream The stream to read the parameter value from.
    * @throws IOException If the stream header could not be read
    */
   private static ObjectInputStream createParameterInputStream(InputStream in)
      throws IOException
   {
      // Object-valued parameters are read through this stream, so every class a payload names is
      // checked before it is loaded. The constructor reads the 4-byte stream header, so an empty
      // or truncated byte array already fails here with an IOException.
      return new ObjectInputStream(in)
      {
         @Override
         protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException
         {
            // resolveClass runs once for every class descriptor in the stream. That includes array
            // classes and the classes of nested field values, so the package rule below covers the
            // whole object graph, not only the top-level object. A String is written with its own
            // type code and no class descriptor, so reading a plain String never reaches this
            // method.
            String name = desc.getName();
            String elementName = name;
            // Array classes arrive in descriptor form, for example
            // "[Lcom.cyrinor.beehive.core.internal.bos.pxi.BreakpointCtnr;" for BreakpointCtnr[]
            // or "[[I" for int[][]. Taking the package of that raw name would give
            // "[Lcom.cyrinor.beehive.core.internal.bos.pxi", which matches nothing, so every
            // array would be rejected. The element type is extracted and checked instead.
            if (elementName.startsWith("["))
            {
               // Strips every dimension, so arrays of any depth are judged by their innermost
               // element type. For example, "[[Ljava.lang.String;" becomes "Ljava.lang.String;".
               while (elementName.startsWith("["))
                  elementName = elementName.substring(1);
               if (elementName.length() == 1)
                  return super.resolveClass(desc);
               // Drops the leading L and the trailing semicolon of an object element descriptor.
               // For example, "Lcom.cyrinor.beehive.core.internal.bos.pxi.BreakpointCtnr;"
               // becomes "com.cyrinor.beehive.core.internal.bos.pxi.BreakpointCtnr".
               elementName = elementName.substring(1, elementName.length() - 1);
            }
            // A non-array name is checked as it stands. A name with no dot yields an empty
            // package, which equals neither permitted package.
            String pkg = packageOf(elementName);
            // The comparison is exact, so subpackages are not covered. java.lang.reflect, or any
            // package below this one, is rejected like an unrelated package. The permitted package
            // is taken from this class's own name, so moving the class moves the permitted package
            // with it. The rejection is an InvalidClassException, an IOException, so callers
            // report it as a Client decoding fault.
            if (!pkg.equals("java.lang") &&
                !pkg.equals(packageOf(PXIService_SOAPSkeleton.class.getName())))
               throw new InvalidClassException(name,
                  "class not permitted in parameter data");
            // Only names that passed the package check get here. A permitted name that does not
            // exist still ends in ClassNotFoundException, which callers also map to a Client
            // fault.
            return super.resolveClass(desc);
         }
      };
   }

   /**
    * Returns the package part of a fully qualified class name.
    */
   private static String packageOf(String className)
   {
      // Splits at the last dot. "java.lang.String" gives "java.lang" and
      // "java.lang.reflect.Method" gives "java.lang.reflect". A nested name such as
      // "java.lang.Thread$State" keeps the outer class in the simple name and so gives
      // "java.lang".
      int i = className.lastIndexOf('.');
      // A name without any dot maps to the empty string.
      return i < 0 ? "" : className.substring(0, i);
   }


   /**
    * Dispatches the registerClient invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer registerClient(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the string parameter p_clientName
      String p_clientName;
      // Only the local name is compared, so a namespace prefix on the argument element is
      // accepted. The error message shows the full tag name, including any prefix.
      if ( paramElt.getLocalName().equals("clientName"))
      {
         try {
            // normalize merges adjacent text nodes and drops empty ones. A Base64 value that the
            // parser delivered in several pieces is therefore read below as one string; without
            // this step only the first piece would be decoded.
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            // An empty element has no child. A value wrapped in CDATA, or preceded by a comment or
            // a child element, has a first child that is not a TEXT_NODE. Both cases are rejected
            // as malformed instead of being decoded.
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::registerClient(): " +
                  "decoding of parameter 'clientName' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // The client name is an object parameter, so it goes through the package-filtered
            // stream.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            // A serialized null passes the cast and reaches the service as a null client name. Any
            // bytes after the first object are never read.
            p_clientName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::registerClient(): " +
               "decoding of parameter 'clientName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::registerClient(): " +
               "decoding of parameter 'clientName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::registerClient(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the int parameter p_timeout
      int p_timeout;
      // Arguments are positional. getNextArgument moves to the sibling after clientName, and that
      // sibling must be named timeout. Sending the two in the other order fails the first name
      // check with a Client fault.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("timeout"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::registerClient(): " +
                  "decoding of parameter 'timeout' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // readInt reads primitive block data only and resolves no class, so this parameter is
            // read through a plain stream. A stream that holds an object, or fewer than four data
            // bytes, fails with an IOException and becomes a Client fault.
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            // Any 32-bit value is accepted, including zero and negatives. No range is checked
            // before the service receives it. Bytes after the first four are never read.
            p_timeout = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::registerClient(): " +
               "decoding of parameter 'timeout' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::registerClient(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Declared outside the try so the value survives into the separate encoding step. Invocation
      // failures and encoding failures therefore produce different fault messages.
      int returnValue;
      try
      {
         // Any Exception from the service, checked or unchecked, becomes a Server fault carrying
         // the original as its cause. Errors are not caught and leave this method as they are.
         returnValue = myService.registerClient(p_clientName, p_timeout);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::registerClient(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         // The constructor writes the stream header at once, so every encoded result begins with
         // it. The decoding side must therefore use an object stream as well.
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // The encoded result is 10 bytes: the 4-byte stream header, a 2-byte block-data marker
         // and length, and the 4 int bytes. Base64 turns these into 16 characters. A client must
         // read them back with an ObjectInputStream and readInt, not as text.
         outS2.writeInt(returnValue);
            // ObjectOutputStream buffers written data internally. Without this flush the int would
            // still sit in that buffer, and toByteArray would return only the 4-byte stream
            // header.
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         // The xsi and SOAP-ENC prefixes are written as literal text. They only resolve where the
         // surrounding envelope declares them.
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::registerClient(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      // The returned buffer holds only the result element; the envelope around it is produced by
      // the caller.
      return encodedResult;

   }

   /**
    * Dispatches the unregisterClient invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer unregisterClient(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // clientId is the only argument. Any further argument elements are never examined.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::unregisterClient(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            // The id is read as block data from its own stream, with its own header. It is not
            // shared with any other parameter.
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::unregisterClient(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::unregisterClient(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.unregisterClient(p_clientId);
         // The empty result element is appended only after the call returns normally, so a failing
         // call never leaves a partial response.
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::unregisterClient(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the unregisterAllClients invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer unregisterAllClients(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {

      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // This call takes no arguments. methodElt is never read, so argument elements sent with it
      // are ignored.
      try
      {
         // No client id is decoded, so the call does not depend on the request body.
         myService.unregisterAllClients();
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::unregisterAllClients(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the getBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The single clientId argument. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Holds the service result so it can be encoded outside the invocation try.
      BreakpointCtnr[] returnValue;
      try
      {
         returnValue = myService.getBreakpoints(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // The whole array graph is serialized, so BreakpointCtnr and everything it references
         // must be serializable. Otherwise NotSerializableException, an IOException, becomes the
         // Server encoding fault below. A null array is written as a null marker and reaches the
         // client as null.
         outS2.writeObject(returnValue);
            // Required before toByteArray; without it buffered object data would be missing from
            // the result.
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getBreakpoints(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the setBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer setBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the BreakpointCtnr[] parameter p_breakpoints
      BreakpointCtnr[] p_breakpoints;
      // breakpoints must follow clientId directly. A missing or renamed element fails with a
      // Client fault before the service is called.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("breakpoints"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakpoints(): " +
                  "decoding of parameter 'breakpoints' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // The array class and every class inside it must lie in java.lang or this package. A
            // field value from any other package, such as a java.util collection, makes the whole
            // parameter fail with a Client fault.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            // A serialized null yields a null array for the service.
            p_breakpoints = (BreakpointCtnr[])inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakpoints(): " +
               "decoding of parameter 'breakpoints' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::setBreakpoints(): " +
               "decoding of parameter 'breakpoints' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // The service is called only after both parameters decoded without error. A bad
         // breakpoints value therefore changes nothing.
         myService.setBreakpoints(p_clientId, p_breakpoints);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::setBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the clearBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer clearBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::clearBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::clearBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::clearBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the BreakpointCtnr[] parameter p_breakpoints
      BreakpointCtnr[] p_breakpoints;
      paramElt = getNextArgument(paramElt);
      // The same positional rule as setBreakpoints: clientId first, then breakpoints.
      if ( paramElt.getLocalName().equals("breakpoints"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::clearBreakpoints(): " +
                  "decoding of parameter 'breakpoints' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // The same package rule applies as for setBreakpoints, so both calls accept the same
            // payload shape.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_breakpoints = (BreakpointCtnr[])inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::clearBreakpoints(): " +
               "decoding of parameter 'breakpoints' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::clearBreakpoints(): " +
               "decoding of parameter 'breakpoints' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::clearBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Called only when both arguments decoded, so a malformed array clears nothing.
         myService.clearBreakpoints(p_clientId, p_breakpoints);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::clearBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the clearAllBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer clearAllBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The only argument. No breakpoint list is read for this call.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::clearAllBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::clearAllBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::clearAllBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Runs after clientId decoded. Other argument elements have no effect.
         myService.clearAllBreakpoints(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::clearAllBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the enableAllBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer enableAllBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The single clientId argument. Later elements are not inspected.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::enableAllBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::enableAllBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::enableAllBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Reached only after a successful decode. Service exceptions turn into Server faults.
         myService.enableAllBreakpoints(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::enableAllBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the disableAllBreakpoints invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer disableAllBreakpoints(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The single clientId argument. Later elements are not inspected.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::disableAllBreakpoints(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::disableAllBreakpoints(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::disableAllBreakpoints(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Reached only after a successful decode. Service exceptions turn into Server faults.
         myService.disableAllBreakpoints(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::disableAllBreakpoints(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the catchException invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer catchException(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::catchException(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::catchException(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::catchException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_pipelineName
      String p_pipelineName;
      // pipelineName must be the second argument, directly after clientId.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("pipelineName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::catchException(): " +
                  "decoding of parameter 'pipelineName' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Each String parameter carries its own Base64 value and stream header. The strings
            // cannot share one stream.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_pipelineName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::catchException(): " +
               "decoding of parameter 'pipelineName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::catchException(): " +
               "decoding of parameter 'pipelineName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::catchException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_exceptionClassName
      String p_exceptionClassName;
      // exceptionClassName must be the third argument. The order is clientId, pipelineName,
      // exceptionClassName.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("exceptionClassName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::catchException(): " +
                  "decoding of parameter 'exceptionClassName' failed - " +
                  "malformed XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // The class name arrives as a String, so no class of that name is loaded while
            // decoding.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_exceptionClassName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::catchException(): " +
               "decoding of parameter 'exceptionClassName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::catchException(): " +
               "decoding of parameter 'exceptionClassName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::catchException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // All three values are decoded before this call, and either String may be null if the
         // client serialized null.
         myService.catchException(p_clientId, p_pipelineName, p_exceptionClassName);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::catchException(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the ignoreException invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer ignoreException(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::ignoreException(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::ignoreException(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::ignoreException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_pipelineName
      String p_pipelineName;
      // The same positional order as catchException: clientId, pipelineName, exceptionClassName.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("pipelineName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::ignoreException(): " +
                  "decoding of parameter 'pipelineName' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_pipelineName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::ignoreException(): " +
               "decoding of parameter 'pipelineName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::ignoreException(): " +
               "decoding of parameter 'pipelineName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::ignoreException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_exceptionClassName
      String p_exceptionClassName;
      // The third argument. A different local name here yields a Client fault naming the
      // unexpected tag.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("exceptionClassName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::ignoreException(): " +
                  "decoding of parameter 'exceptionClassName' failed - " +
                  "malformed XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Filtered like every object parameter. A plain String never reaches the class check.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_exceptionClassName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::ignoreException(): " +
               "decoding of parameter 'exceptionClassName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::ignoreException(): " +
               "decoding of parameter 'exceptionClassName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::ignoreException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Reached only when all three arguments decoded.
         myService.ignoreException(p_clientId, p_pipelineName, p_exceptionClassName);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::ignoreException(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stepNext invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stepNext(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // stepNext takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepNext(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepNext(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stepNext(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Service exceptions, including unchecked ones, become Server faults.
         myService.stepNext(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stepNext(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stepInto invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stepInto(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // stepInto takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepInto(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepInto(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stepInto(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.stepInto(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stepInto(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stepOver invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stepOver(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // stepOver takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepOver(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepOver(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stepOver(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.stepOver(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stepOver(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stepNode invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stepNode(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepNode(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepNode(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stepNode(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_targetPipelineName
      String p_targetPipelineName;
      // The target pipeline name is the second argument and must directly follow clientId.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("targetPipelineName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepNode(): " +
                  "decoding of parameter 'targetPipelineName' failed - " +
                  "malformed XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Uses the filtered stream because the value is read with readObject.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_targetPipelineName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepNode(): " +
               "decoding of parameter 'targetPipelineName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::stepNode(): " +
               "decoding of parameter 'targetPipelineName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::stepNode(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_targetNodeId
      String p_targetNodeId;
      // targetNodeId is the third argument. The order is clientId, targetPipelineName,
      // targetNodeId.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("targetNodeId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepNode(): " +
                  "decoding of parameter 'targetNodeId' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            // A serialized null passes the cast and reaches the service as null.
            p_targetNodeId = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepNode(): " +
               "decoding of parameter 'targetNodeId' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::stepNode(): " +
               "decoding of parameter 'targetNodeId' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::stepNode(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Called only after all three arguments decoded.
         myService.stepNode(p_clientId, p_targetPipelineName, p_targetNodeId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stepNode(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stepOut invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stepOut(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // stepOut takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stepOut(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stepOut(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stepOut(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.stepOut(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stepOut(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the run invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer run(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // run takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::run(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::run(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::run(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.run(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::run(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the stop invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer stop(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // stop takes only clientId. Elements after it are ignored.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::stop(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::stop(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::stop(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         myService.stop(p_clientId);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::stop(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the getHaltedPipelinePosition invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getHaltedPipelinePosition(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getHaltedPipelinePosition(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getHaltedPipelinePosition(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getHaltedPipelinePosition(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Kept outside the try so encoding can run as a separate step with its own fault message.
      PositionCtnr returnValue;
      try
      {
         returnValue = myService.getHaltedPipelinePosition(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getHaltedPipelinePosition(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // A null position is written as a null marker, and the client receives null. A
         // non-serializable position becomes a Server encoding fault.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getHaltedPipelinePosition(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the getHaltedPipelineCallStack invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getHaltedPipelineCallStack(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getHaltedPipelineCallStack(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getHaltedPipelineCallStack(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getHaltedPipelineCallStack(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Holds the call stack for the separate encoding step.
      PositionCtnr[] returnValue;
      try
      {
         returnValue = myService.getHaltedPipelineCallStack(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getHaltedPipelineCallStack(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // The array and every element are serialized together. Each element type must be
         // serializable for the response to be produced.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getHaltedPipelineCallStack(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the getHaltedPipelineException invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getHaltedPipelineException(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getHaltedPipelineException(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getHaltedPipelineException(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getHaltedPipelineException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Holds the exception container for the separate encoding step.
      ExceptionCtnr returnValue;
      try
      {
         returnValue = myService.getHaltedPipelineException(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getHaltedPipelineException(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // Serialized with a plain ObjectOutputStream; no package rule applies on the way out.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getHaltedPipelineException(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the getDictionaryContents invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getDictionaryContents(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getDictionaryContents(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getDictionaryContents(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getDictionaryContents(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // Holds the dictionary items for the separate encoding step.
      DictionaryItemCtnr[] returnValue;
      try
      {
         returnValue = myService.getDictionaryContents(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getDictionaryContents(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // Every item and every object it references is serialized, so all of them must be
         // serializable. Otherwise the call ends in a Server fault, even though the service call
         // itself succeeded.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getDictionaryContents(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the getObjectMembers invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getObjectMembers(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getObjectMembers(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getObjectMembers(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getObjectMembers(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_expression
      String p_expression;
      paramElt = getNextArgument(paramElt);
      // expression must be the second argument. mode follows it.
      if ( paramElt.getLocalName().equals("expression"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getObjectMembers(): " +
                  "decoding of parameter 'expression' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Uses the filtered stream because the value is read with readObject.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_expression = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getObjectMembers(): " +
               "decoding of parameter 'expression' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::getObjectMembers(): " +
               "decoding of parameter 'expression' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::getObjectMembers(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the int parameter p_mode
      int p_mode;
      // mode is the third argument. The order is clientId, expression, mode.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("mode"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getObjectMembers(): " +
                  "decoding of parameter 'mode' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // mode is a primitive, so it is read with readInt from a plain stream. The filtered
            // stream is used only for object parameters.
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            // Any int is passed through. Its meaning is left entirely to the service.
            p_mode = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getObjectMembers(): " +
               "decoding of parameter 'mode' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getObjectMembers(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      ObjectMemberCtnr[] returnValue;
      try
      {
         // Called only when all three arguments decoded.
         returnValue = myService.getObjectMembers(p_clientId, p_expression, p_mode);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getObjectMembers(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // The returned array is serialized whole. A null result reaches the client as null.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getObjectMembers(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the setBreakOnException invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer setBreakOnException(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakOnException(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakOnException(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakOnException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the boolean parameter p_flag
      boolean p_flag;
      // flag must directly follow clientId.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("flag"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakOnException(): " +
                  "decoding of parameter 'flag' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // A primitive boolean resolves no class, so a plain stream is used.
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            // Reads one data byte, and any nonzero byte counts as true. The client must send the
            // value written by writeBoolean inside an object stream, not the text true.
            p_flag = inS2.readBoolean();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakOnException(): " +
               "decoding of parameter 'flag' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakOnException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Called only after both arguments decoded.
         myService.setBreakOnException(p_clientId, p_flag);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::setBreakOnException(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the getBreakOnException invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getBreakOnException(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The single clientId argument. Later elements are not inspected.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getBreakOnException(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getBreakOnException(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getBreakOnException(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      boolean returnValue;
      try
      {
         returnValue = myService.getBreakOnException(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getBreakOnException(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // The result is 7 bytes: the 4-byte header, the 2-byte block marker and length, and 1
         // data byte. Base64 turns these into 12 characters.
         outS2.writeBoolean(returnValue);
                  // Without this flush the boolean would stay buffered, and only the header would
                  // be encoded.
                  outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getBreakOnException(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the setBreakOnToplevelPipeline invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer setBreakOnToplevelPipeline(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the boolean parameter p_flag
      boolean p_flag;
      // flag must directly follow clientId, as in setBreakOnException.
      paramElt = getNextArgument(paramElt);
      if ( paramElt.getLocalName().equals("flag"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): " +
                  "decoding of parameter 'flag' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            // One data byte, and nonzero means true.
            p_flag = inS2.readBoolean();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): " +
               "decoding of parameter 'flag' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Called only after both arguments decoded.
         myService.setBreakOnToplevelPipeline(p_clientId, p_flag);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::setBreakOnToplevelPipeline(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

   /**
    * Dispatches the getBreakOnToplevelPipeline invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getBreakOnToplevelPipeline(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      // The single clientId argument. Later elements are not inspected.
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getBreakOnToplevelPipeline(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getBreakOnToplevelPipeline(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getBreakOnToplevelPipeline(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      boolean returnValue;
      try
      {
         returnValue = myService.getBreakOnToplevelPipeline(p_clientId);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getBreakOnToplevelPipeline(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // Encoded the same way as getBreakOnException: 7 bytes, 12 Base64 characters.
         outS2.writeBoolean(returnValue);
                  outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getBreakOnToplevelPipeline(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the getExpressionValue invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer getExpressionValue(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getExpressionValue(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getExpressionValue(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::getExpressionValue(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_expression
      String p_expression;
      paramElt = getNextArgument(paramElt);
      // expression must be the second argument.
      if ( paramElt.getLocalName().equals("expression"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::getExpressionValue(): " +
                  "decoding of parameter 'expression' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Uses the filtered stream because the value is read with readObject.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            p_expression = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::getExpressionValue(): " +
               "decoding of parameter 'expression' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::getExpressionValue(): " +
               "decoding of parameter 'expression' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::getExpressionValue(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      // A single container, unlike the array returned by getObjectMembers.
      ObjectMemberCtnr returnValue;
      try
      {
         returnValue = myService.getExpressionValue(p_clientId, p_expression);
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::getExpressionValue(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // Encode the return value
      try
      {
         // Construct a byte[] from this object
         ByteArrayOutputStream  outS = new ByteArrayOutputStream();
         ObjectOutputStream     outS2 = new ObjectOutputStream(outS);
         // A null result is written as a null marker. A non-serializable result becomes a Server
         // encoding fault.
         outS2.writeObject(returnValue);
            outS2.flush();
         byte[] out = outS.toByteArray();

         // Create base64 representation with correct element names
         encodedResult.append("<result xsi:type=\"");
         encodedResult.append("SOAP-ENC");
         encodedResult.append(":base64\">");
         if ( out.length > 0 ) encodedResult.append(Base64.encode(out));
         encodedResult.append("</result>");
      }
      catch (IOException eIO)
      {
         throw new SOAPException("PXIService::getExpressionValue(): " +
         "encoding response message failed", "SOAP-ENV:Server", eIO);
      }

      return encodedResult;

   }

   /**
    * Dispatches the setCurrentSite invocation to the responder instance.
    *
    * @param service The responder instance.
    * @param methodElt The method element to be invoked.
    * @param methodName The methodName of the method to be invoked.
    * @return StringBuffer The response message
    * @throws SOAPException If the request could not be processed
    */
   private StringBuffer setCurrentSite(Object service, Element methodElt,
                               String methodName) throws SOAPException
   {
      // Setup the argument parameter
      Element paramElt = getFirstArgument(methodElt);


      // Decode the int parameter p_clientId
      int p_clientId;
      if ( paramElt.getLocalName().equals("clientId"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setCurrentSite(): " +
                  "decoding of parameter 'clientId' failed - malformed XML " +
                  "representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            ObjectInputStream      inS2 = new ObjectInputStream(inS);
            p_clientId = inS2.readInt();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setCurrentSite(): " +
               "decoding of parameter 'clientId' failed",
                      "SOAP-ENV:Client", eIO);
         }
      }  else {
         throw new SOAPException("PXIService::setCurrentSite(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Decode the java.lang.String parameter p_siteName
      String p_siteName;
      paramElt = getNextArgument(paramElt);
      // siteName must directly follow clientId.
      if ( paramElt.getLocalName().equals("siteName"))
      {
         try {
            paramElt.normalize();
            Node dataNode = paramElt.getFirstChild();
            if ( dataNode == null || dataNode.getNodeType() != Node.TEXT_NODE)
               throw new SOAPException("PXIService::setCurrentSite(): " +
                  "decoding of parameter 'siteName' failed - malformed " +
                  "XML representation", "SOAP-ENV:Client");
            byte[] bytes = Base64.decode(dataNode.getNodeValue());
            ByteArrayInputStream   inS = new ByteArrayInputStream(bytes);
            // Uses the filtered stream because the value is read with readObject.
            ObjectInputStream      inS2 = createParameterInputStream(inS);
            // A serialized null is passed to the service as a null site name.
            p_siteName = (String)inS2.readObject();
         }  catch (IOException eIO) {
            throw new SOAPException("PXIService::setCurrentSite(): " +
               "decoding of parameter 'siteName' failed",
                      "SOAP-ENV:Client", eIO);
         } catch (ClassNotFoundException eCNF) {
            throw new SOAPException("PXIService::setCurrentSite(): " +
               "decoding of parameter 'siteName' failed",
                      "SOAP-ENV:Client", eCNF);
         }
      }  else {
         throw new SOAPException("PXIService::setCurrentSite(): not " +
            "supported parameter element <"+paramElt.getTagName()+
                  "> encountered", "SOAP-ENV:Client");
      }


      // Make sure service is of correct type
      PXIService myService = (PXIService)service;


      // Invoke method on service
      StringBuffer encodedResult = new StringBuffer();
      try
      {
         // Called only after both arguments decoded. Service exceptions become Server faults.
         myService.setCurrentSite(p_clientId, p_siteName);
         encodedResult.append("<result/>");
      }
      catch (Exception e)
      {
         // In case of any exception, return a Server fault code:
         throw new SOAPException("PXIService::setCurrentSite(): " +
            "exception occured during method invocation",
                       "SOAP-ENV:Server", e);
      }


      // No result to encode -> leave.
      return encodedResult;

   }

}
