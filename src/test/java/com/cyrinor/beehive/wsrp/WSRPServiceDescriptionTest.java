/*
 * Sends a SOAP getServiceDescription request through an AxisServer built from the deployment
 * descriptor file and checks the parsed reply: no fault, one response element, one portlet handle,
 * the MIME type and the title's language. setUp installs a naming object graph with the WSRP
 * naming module once for the class. tearDown clears the static naming state so later test classes
 * start without it.
 */
package com.cyrinor.beehive.wsrp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.NamingMgrImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.wsrp.internal.modules.WsrpNamingModule;
import com.google.inject.util.Providers;

/**
 * A consumer's getServiceDescription call goes through Axis with the shipped wsrp.wsdd to the
 * WSRPEngine, and the portlet of service_description.xml comes back. The request names a member
 * of the WSRP schema (desiredLocales) that the producer does not read.
 */
class WSRPServiceDescriptionTest
{
    /**
     * Namespace of the WSRP v1 types, used both to write the request and to find elements in the
     * reply.
     */
    private static final String TYPES = "urn:oasis:names:tc:wsrp:v1:types";

    @BeforeAll
    static void setUp()
    {
        NamingMgr.setObjectGraph(new GuiceObjectGraph("test", new AbstractNamingModule()
        {
            @Override
            protected void configure()
            {
                bind(NamingMgr.class).to(NamingMgrImpl.class);
                // No database is used: anything that asks for an ORMEngine gets null.
                bind(ORMEngine.class).toProvider(Providers.of((ORMEngine)null));
                install(new WsrpNamingModule());
            }
        }));
    }

    @AfterAll
    static void tearDown()
    {
        // Both the graph and the instance are reset, since NamingMgr keeps them in static state
        // shared by every test in the JVM.
        NamingMgr.setObjectGraph(null);
        NamingMgr.setInstance(null);
    }

    @Test
    void getServiceDescriptionReturnsThePortlet() throws Exception
    {
        // A relative path, resolved against the working directory, so the test must run from the
        // checkout root.
        File wsdd = new File("server/share/system/config/cluster/wsrp.wsdd");
        AxisServer server = new AxisServer(new FileProvider(wsdd.getAbsolutePath()));

        String request = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:types=\"" + TYPES + "\"><soapenv:Body>"
            + "<types:getServiceDescription><types:desiredLocales>en</types:desiredLocales></types:getServiceDescription>"
            + "</soapenv:Body></soapenv:Envelope>";
        MessageContext context = new MessageContext(server);
        // The name must match a service declared in the descriptor so that Axis can route the
        // request to it.
        context.setTargetService("WSRP_v1_ServiceDescription_Service");
        context.setRequestMessage(new Message(request));
        // invoke runs the request through the server and leaves the reply on the same context.
        server.invoke(context);

        String response = context.getResponseMessage().getSOAPPartAsString();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups below; without it
        // they find nothing.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder()
            .parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));

        // "*" matches a Fault element in any namespace; the whole reply is passed as the failure
        // message so a failing run shows it.
        assertEquals(0, document.getElementsByTagNameNS("*", "Fault").getLength(), response);
        assertEquals(1, document.getElementsByTagNameNS(TYPES, "getServiceDescriptionResponse").getLength(), response);
        NodeList handles = document.getElementsByTagNameNS(TYPES, "portletHandle");
        assertEquals(1, handles.getLength(), response);
        assertEquals("Storefront", handles.item(0).getTextContent());
        assertEquals("text/html", document.getElementsByTagNameNS(TYPES, "mimeType").item(0).getTextContent());
        Element title = (Element)document.getElementsByTagNameNS(TYPES, "title").item(0);
        // The title's language is its xml:lang attribute, read through the XML namespace URI.
        assertEquals("en", title.getAttributeNS(XMLConstants.XML_NS_URI, "lang"));
    }
}
