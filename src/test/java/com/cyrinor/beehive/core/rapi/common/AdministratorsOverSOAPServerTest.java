/*
 * Exercises the user, domain, file and pipeline management services over SOAP against a running
 * test server. start creates the site "shop" through the test's own Sites pipeline, gives its
 * admin user a known password and starts the servlet engine. It leaves port, site, the SMC UUID
 * and the Greeting file's path in static fields that the single test reads. Each stub is
 * subclassed so that dispatchMethodCall hands its body to post. post sends the envelope with the
 * basic authorization, UserDomain and AuthorizationObjectID headers that as put into the
 * ConnectionProperties. The test checks each effect on the server side, through the managers, a
 * JDBC query or the pipeline manager.
 */
package com.cyrinor.beehive.core.rapi.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr;
import com.cyrinor.beehive.core.internal.bos.domain.DomainService_SOAPStub;
import com.cyrinor.beehive.core.internal.bos.file.DirectoryCtnr;
import com.cyrinor.beehive.core.internal.bos.file.FileCtnr;
import com.cyrinor.beehive.core.internal.bos.file.FileMgmtService_SOAPStub;
import com.cyrinor.beehive.core.internal.bos.user.UserCtnr;
import com.cyrinor.beehive.core.internal.bos.user.UserMgmtService_SOAPStub;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DEndNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.PipelineService_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;

/**
 * With the roles and permissions that the database initialisation makes: the admin of a site made by the pipelet
 * CreateSite, a member of its administrative user groups, calls the management services over SOAP with the login
 * and AuthorizationObjectID headers that SOAPServlet reads; a user of the site in no such group is refused.
 */
@Tag("server")
class AdministratorsOverSOAPServerTest
{
    /** The test's own pipelines: Sites-CreateSite and Sites-CreateUnit run the pipelets; the site's Greeting ends at Hello, then at Bye. */
    private static final String SITES = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Sites">
          <nodes xsi:type="pipeline:StartNode" name="CreateSite" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.2"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="CreateUnit" nodeID="Start1">
            <nodeSuccessors name="next" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateSite">
            <nodeSuccessors name="next" next="//@nodes.4"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateUnit">
            <configurationValues name="CreateAdminUser" value="false"/>
            <nodeSuccessors name="next" next="//@nodes.4"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.2/@nodeSuccessors.0 //@nodes.3/@nodeSuccessors.0"/>
        </pipeline:Pipeline>
        """;

    /**
     * Builds a Greeting pipeline with one start node leading to one end node, whose name replaces
     * %s. Writing it first with Hello and later with Bye shows whether a reload took effect.
     */
    private static String greeting(String end)
    {
        return """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Greeting">
              <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
                <nodeSuccessors name="next" next="//@nodes.1"/>
              </nodes>
              <nodes xsi:type="pipeline:EndNode" name="%s" nodeID="End0" before="//@nodes.0/@nodeSuccessors.0"/>
            </pipeline:Pipeline>
            """.formatted(end);
    }

    /**
     * Set for the site's admin in start, given to every user the test saves, and sent in every
     * authorization header.
     */
    private static final String PASSWORD = "Adm1n!pass";

    private static String port;
    private static Domain site;
    /**
     * The SMC domain's UUID, used as the site of the createUnit action.
     */
    private static String smc;
    /**
     * Path of the deployed Greeting file, which the test overwrites to change the pipeline.
     */
    private static Path greeting;

    @BeforeAll
    static void start() throws Exception
    {
        // The server must run before any manager is looked up, and the Sites pipeline must be
        // deployed at SMC before it is run.
        TestServer.start();
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        TestServer.pipeline("SMC", "Sites", SITES);
        smc = domainMgr.getDomainByName("SMC").getUUID();
        // CreateSite makes "shop" under the root site with the lead locale, and the run must end
        // at Next.
        assertEquals("Next", TestServer.runPipeline(domainMgr.getDomainByName("SMC").getDefaultApplication(), "Sites",
            "CreateSite", Map.of("DomainName", "shop", "ParentDomain", domainMgr.getRootSite(), "LocaleInformation",
                NamingMgr.getManager(LocaleMgr.class).getLeadLocale())).getEndName());
        site = domainMgr.getDomainByName("shop");
        greeting = TestServer.pipeline("shop", "Greeting", greeting("Hello"));
        // the site's admin user, whom CreateSite put into the administrative groups, is given a password of the test's
        UserMgr userMgr = NamingMgr.getManager(UserMgr.class);
        // The password change runs inside a transaction of the test server.
        TestServer.inTransaction(() -> userMgr.setPassword(userMgr.getUserByLogin("admin", site), PASSWORD));
        // The servlet engine starts only after the site and password exist, so every SOAP call
        // finds them in place.
        port = String.valueOf(TestServer.startServletEngine());
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops the servlet engine along with the server.
        TestServer.stopWithServletEngine();
    }

    /** The connection of a user of the site on the given authorization object. */
    private static ConnectionProperties as(String login, String authorizationObjectID)
    {
        ConnectionProperties properties = new ConnectionProperties("http", "127.0.0.1:" + port, null);
        properties.setRequestSite("SMC");
        // For login "admin" the header is "BASIC " followed by the Base64 of "admin:" and
        // PASSWORD, encoded as US-ASCII bytes.
        properties.put("EMC-AUTHORIZATION", "BASIC "
            + Base64.getEncoder().encodeToString((login + ":" + PASSWORD).getBytes(StandardCharsets.US_ASCII)));
        properties.put("UserDomain", "shop");
        // Callers pass the site's UUID, or the system domain's UUID for the pipeline reload.
        properties.put("AuthorizationObjectID", authorizationObjectID);
        return properties;
    }

    /** A stub's call, posted with the headers of its connection. */
    private static URLConnection post(ConnectionProperties properties, String service, StringBuffer body) throws SOAPException
    {
        try
        {
            // The service URL comes from the connection properties for the named service.
            HttpURLConnection connection = (HttpURLConnection)new URL(properties.getServiceURL(service)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The SOAPAction header carries the service name in double quotes.
            connection.setRequestProperty("SOAPAction", "\"" + service + "\"");
            // Only these three properties are sent as headers, and as puts all three, so none is
            // null here.
            for (String header : new String[] { "EMC-AUTHORIZATION", "UserDomain", "AuthorizationObjectID" })
            {
                connection.setRequestProperty(header, (String)properties.get(header));
            }
            // Closing the writer flushes the whole envelope before the connection goes back to the
            // stub.
            try (Writer out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8))
            {
                // The stub's body is placed unchanged inside a SOAP envelope and body element.
                out.write("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                    + "xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"><SOAP-ENV:Body>" + body
                    + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
            }
            return connection;
        }
        catch (java.io.IOException ex)
        {
            // IO failures reach the stub as a SOAPException that carries only the text of the
            // original exception.
            throw new SOAPException(ex.toString());
        }
    }

    private static UserMgmtService_SOAPStub users(ConnectionProperties properties)
    {
        // The anonymous subclass routes every call of this stub through post.
        return new UserMgmtService_SOAPStub(properties)
        {
            @Override
            protected URLConnection dispatchMethodCall(String service, StringBuffer body) throws SOAPException
            {
                return post(getConnectionProperties(), service, body);
            }
        };
    }

    /**
     * Saves a user of the site over SOAP as the given connection's user. The login doubles as last
     * name and business partner number, and the method returns the UUID from the service's reply.
     */
    private static String saveUser(ConnectionProperties properties, String login) throws Exception
    {
        UserCtnr user = new UserCtnr();
        user.setDomainID(site.getUUID());
        user.setFirstName("Carl");
        user.setLastName(login);
        user.setBusinessPartnerNo(login);
        user.getCredentials().setLogin(login);
        user.getCredentials().setPassword(PASSWORD);
        // No groups, so the saved user is in no administrative group, which is the refused case
        // below.
        user.setUserGroups(new UserGroupRefCtnr[0]);
        return users(properties).saveUser(user).uuid;
    }

    /**
     * Names of the pipeline's end nodes, in node order; Collections.list turns the Enumeration
     * from getNodes into a list.
     */
    private static List<String> endNodes(DPipeline pipeline)
    {
        return Collections.list(pipeline.getNodes()).stream().filter(DEndNode.class::isInstance)
            .map(node -> ((DEndNode)node).getName()).toList();
    }

    @Test
    void siteAdministratorsManageUsersUnitsFilesAndPipelines() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // The site's admin, authorised on the site itself.
        ConnectionProperties admin = as("admin", site.getUUID());

        // a user of the site: made, then refused as a member of no administrative group, then deleted
        String clerk = saveUser(admin, "clerk");
        // Checked on the server side, not through the service that saved the user.
        assertEquals("clerk", NamingMgr.getManager(UserMgr.class).getUserByLogin("clerk", site).getProfile()
            .getCredentials().getLogin());
        // the stub hands on the service's exception as the cause of its own
        assertInstanceOf(PermissionCheckFailedException.class,
            assertThrows(SOAPException.class, () -> saveUser(as("clerk", site.getUUID()), "clerk2")).getCause());
        // One result per UUID passed; 0 is the value expected for the deleted clerk.
        assertArrayEquals(new int[] { 0 }, users(admin).deleteUsers(new String[] { clerk }));
        // After the delete, the login lookup finds no user in the site.
        assertNull(NamingMgr.getManager(UserMgr.class).getUserByLogin("clerk", site));

        // a unit of the site, which the site uses as a repository
        DomainService_SOAPStub domains = new DomainService_SOAPStub(admin)
        {
            @Override
            protected URLConnection dispatchMethodCall(String service, StringBuffer body) throws SOAPException
            {
                return post(getConnectionProperties(), service, body);
            }
        };
        // The action runs pipeline Sites at start node CreateUnit in the SMC site, as the shop
        // admin and in the lead locale. That pipelet is configured with CreateAdminUser false.
        ActionParameterCtnr action = new ActionParameterCtnr();
        action.siteID = smc;
        action.localeID = NamingMgr.getManager(LocaleMgr.class).getLeadLocale().getLocaleID();
        action.userID = NamingMgr.getManager(UserMgr.class).getUserByLogin("admin", site).getID();
        action.pipelineName = "Sites";
        action.startNodeName = "CreateUnit";
        action.parameters = new Hashtable<>(Map.of("DisplayName", "Shop staff"));
        // The unit's name is "shop-staff" and its parent is the site; errorCode 0 is expected of
        // success.
        assertEquals(0, domains.createUnit("shop-staff", site.getUUID(), action).errorCode);
        Domain unit = domainMgr.getDomainByName("shop-staff");
        // The relation goes from the site to the new unit with the type REPOSITORY.
        assertEquals(0, domains.createOutboundDomainRelation(site.getUUID(), unit.getUUID(), "REPOSITORY"));

        // a search word of the site's page cache, invalidated
        TestServer.inTransaction(() -> site.setPageCachingAllowed(true));
        // Page caching was switched on for the site just before this, in its own transaction.
        assertEquals(0, domains.invalidatePageCacheSelective(site.getUUID(), new String[] { "try" }));
        // The effect is read straight from the table through the "default" connection;
        // try-with-resources closes the statement and the connection.
        try (Connection connection = JDBCUtils.getConnection("default"); PreparedStatement statement = connection
            .prepareStatement("SELECT searchWord FROM InvalidatedPageCacheSearchWord WHERE domainID=?"))
        {
            statement.setString(1, site.getUUID());
            try (ResultSet words = statement.executeQuery())
            {
                // The first row for the site must be "try", so another word stored earlier for
                // this site could make this fail.
                assertTrue(words.next());
                assertEquals("try", words.getString(1));
            }
        }

        // a file of the site's static content, written and read
        FileMgmtService_SOAPStub files = new FileMgmtService_SOAPStub(admin)
        {
            @Override
            protected URLConnection dispatchMethodCall(String service, StringBuffer body) throws SOAPException
            {
                return post(getConnectionProperties(), service, body);
            }
        };
        // The root directory of the site "shop"; the node's ctnr is cast to the container type the
        // test needs.
        DirectoryCtnr root = (DirectoryCtnr)files.getSiteRootNode("shop", 1).ctnr;
        FileCtnr file = (FileCtnr)files.createFileNode(root, "hello.txt").ctnr;
        file.setContent("Hello".getBytes(StandardCharsets.UTF_8));
        // The content is written with an update, then read back through a separate getFileNode
        // call.
        assertEquals(0, files.updateFileNode(file));
        assertEquals("Hello", new String(((FileCtnr)files.getFileNode(file).ctnr).getContent(), StandardCharsets.UTF_8));

        // a pipeline of the site, changed and reloaded, on the system domain where SYSTEM_ADMIN is assigned
        PipelineMgr pipelineMgr = NamingMgr.getManager(PipelineMgr.class);
        // Identifies the pipeline Greeting in the pipeline set "shop".
        DPipelineSetIdentifier set = new DPipelineSetIdentifier();
        set.setId("shop");
        DPipelineIdentifier id = new DPipelineIdentifier();
        id.setPipelineName("Greeting");
        id.setPipelineSetIdentifier(set);
        // Before the file changes, the loaded pipeline ends at Hello.
        assertEquals(List.of("Hello"), endNodes(pipelineMgr.getPipeline(id)));
        Files.writeString(greeting, greeting("Bye"));
        // Still Hello after the file is overwritten, which shows that the Bye checked below comes
        // from the reload.
        assertEquals(List.of("Hello"), endNodes(pipelineMgr.getPipeline(id)));
        // This connection is authorised on the system domain, not on the site.
        new PipelineService_SOAPStub(as("admin", domainMgr.getSystemDomain().getUUID()))
        {
            @Override
            protected URLConnection dispatchMethodCall(String service, StringBuffer body) throws SOAPException
            {
                return post(getConnectionProperties(), service, body);
            }
        }.reloadPipeline(id);
        // After the reload over SOAP, the pipeline manager returns the Bye version.
        assertEquals(List.of("Bye"), endNodes(pipelineMgr.getPipeline(id)));
    }
}
