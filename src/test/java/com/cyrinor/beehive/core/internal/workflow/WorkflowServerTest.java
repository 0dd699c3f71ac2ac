package com.cyrinor.beehive.core.internal.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;
import com.cyrinor.beehive.core.capi.workflow.WorkflowThread;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;

/**
 * On the server begun behind the licence check, a workflow runs through the workflow pipelets of a
 * pipeline of the test's own, one step a run, none of which opens a transaction: the pipelets that
 * write get theirs from the engine. An approval process is created with its thread, gets an
 * activity, which its user accepts (another user no longer can) and completes; the next activity goes
 * to the user groups of the role 'APPROVER' and becomes the thread's current one; it is completed,
 * then the process; removing the process removes its thread, its activities and their assignments.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class WorkflowServerTest
{
    /** The steps: a start node, the pipelet (with its configuration) and an end for each exit. */
    private static final String[][] STEPS = {
        { "Create", "CreateWorkflowProcess", "<configurationValues name=\"WorkflowName\" value=\"Approval\"/>" },
        { "Activity", "CreateWorkflowActivity", "<configurationValues name=\"PipelineName\" value=\"Approval-Review\"/>" },
        { "Accept", "AcceptWorkflowActivity", "" },
        { "Complete", "CompleteWorkflowActivity", "" },
        { "Next", "CreateNextActivity", "<configurationValues name=\"Role\" value=\"APPROVER\"/>"
            + "<configurationValues name=\"PipelineName\" value=\"Approval-Approve\"/>" },
        { "CompleteProcess", "CompleteWorkflowProcess", "" },
        { "Remove", "RemoveWorkflowProcess", "" },
    };

    /** The parameters of each start node (and the return values of its end): those that the steps hand on, and the user. */
    private static final String PARAMETERS = """
        <parameters xsi:type="pipelet:StartParameter" name="CurrentUser" type="com.cyrinor.beehive.core.capi.user.User" optional="true"/>
        <parameters xsi:type="pipelet:StartParameter" name="WorkflowProcess" type="com.cyrinor.beehive.core.capi.workflow.WorkflowProcess" optional="true"/>
        <parameters xsi:type="pipelet:StartParameter" name="WorkflowThread" type="com.cyrinor.beehive.core.capi.workflow.WorkflowThread" optional="true"/>
        <parameters xsi:type="pipelet:StartParameter" name="WorkflowActivity" type="com.cyrinor.beehive.core.capi.workflow.WorkflowActivity" optional="true"/>
        """;

    @Test
    void processRunsThroughItsActivitiesAndIsRemovedWithThem() throws Exception
    {
        Domain site = TestServer.site("approvals", "core");
        writePipeline("approvals");
        User[] users = new User[2];
        UserGroup[] approvers = new UserGroup[1];
        TestServer.inTransaction(() -> {
            UserMgr userMgr = NamingMgr.getManager(UserMgr.class);
            users[0] = userMgr.createUser(site, "editor");
            users[1] = userMgr.createUser(site, "reviewer");
            // the role and its user groups in the site, as a user of the console makes them
            approvers[0] = NamingMgr.getManager(UserGroupMgr.class).createUserGroup("Approvers", site);
            RoleMgr roleMgr = NamingMgr.getManager(RoleMgr.class);
            PermissionMgrImpl permissionMgr = (PermissionMgrImpl)NamingMgr.getManager(PermissionMgr.class);
            roleMgr.assignRoleToUserGroup(approvers[0],
                roleMgr.createRole("APPROVER", permissionMgr.getPermissionType("UNTYPED"), "Approver"), site);
        });
        WorkflowMgr workflowMgr = NamingMgr.getManager(WorkflowMgr.class);

        PipelineDictionary dict = run(site, "Create", Map.of("CurrentUser", users[0]), "Next");
        WorkflowProcess process = dict.get("WorkflowProcess");
        WorkflowThread thread = dict.get("WorkflowThread");
        WorkflowActivity first = run(site, "Activity", Map.of("WorkflowThread", thread, "CurrentUser", users[0]), "Next")
            .get("WorkflowActivity");
        run(site, "Accept", Map.of("WorkflowActivity", first, "CurrentUser", users[0]), "Next");
        // accepted by the editor: the reviewer's accepting takes the error exit
        run(site, "Accept", Map.of("WorkflowActivity", first, "CurrentUser", users[1]), "Error");
        assertEquals(users[0].getID(), ((WorkflowActivityPO)workflowMgr.getActivity(first.getUUID())).getAcceptorID());
        run(site, "Complete", Map.of("WorkflowActivity", first), "Next");
        assertEquals(3, workflowMgr.getActivity(first.getUUID()).getState());

        WorkflowActivity next = run(site, "Next", Map.of("WorkflowThread", thread, "CurrentUser", users[0]), "Next")
            .get("WorkflowActivity");
        next = workflowMgr.getActivity(next.getUUID());
        assertEquals(2, next.getState());
        assertSame(next, next.getThread().getCurrentActivity());
        assertTrue(workflowMgr.isUserGroupAssignedToActivity(next, approvers[0]));
        run(site, "Complete", Map.of("WorkflowActivity", next), "Next");
        assertNull(workflowMgr.getActivity(next.getUUID()).getThread().getCurrentActivity());
        run(site, "CompleteProcess", Map.of("WorkflowProcess", process), "Next");
        assertEquals(2, rows("SELECT state FROM WorkflowProcess WHERE UUID=?", process.getUUID()));

        // the rows of the process, its thread, its two activities and the assignment of the second
        String[][] rows = { { "SELECT COUNT(*) FROM WorkflowProcess WHERE UUID=?", process.getUUID() },
            { "SELECT COUNT(*) FROM WorkflowThread WHERE UUID=?", thread.getUUID() },
            { "SELECT COUNT(*) FROM WorkflowActivity WHERE UUID=?", first.getUUID() },
            { "SELECT COUNT(*) FROM WorkflowActivity WHERE UUID=?", next.getUUID() },
            { "SELECT COUNT(*) FROM ActivityUserGroupAssignment WHERE activityID=?", next.getUUID() } };
        int[] counts = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            counts[i] = rows(rows[i][0], rows[i][1]);
        }
        assertEquals("[1, 1, 1, 1, 1]", Arrays.toString(counts));
        run(site, "Remove", Map.of("WorkflowProcess", process), "Next");
        for (String[] row : rows)
        {
            assertEquals(0, rows(row[0], row[1]), row[0]);
        }
    }

    /** A value of a process's dictionary that cannot be stored is left out; the others read back. */
    @Test
    void dictionaryKeepsItsStorableValues() throws Exception
    {
        WorkflowDictionaryAttributeHandler handler = new WorkflowDictionaryAttributeHandler();
        Hashtable<String, Object> dictionary = new Hashtable<>(Map.of("Note", "approved", "Lock", new Object()));
        assertEquals(Map.of("Note", "approved"), handler.deserializeDictionary(handler.serializeDictionary(dictionary)));
    }

    /** Runs the step of the pipeline, as a request of the site does, and checks the end it reaches. */
    private static PipelineDictionary run(Domain site, String step, Map<String, Object> parameters, String end)
    {
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class)
            .executePipeline(site.getDefaultApplication(), "Workflow", step, new HashMap<>(parameters), false);
        assertNull(result.getException(), () -> String.valueOf(result.getException()));
        assertEquals(end, result.getEndName());
        return result.getPipelineDictionary();
    }

    private static int rows(String sql, String parameter) throws Exception
    {
        try (Connection connection = JDBCUtils.getConnection("default");
             PreparedStatement statement = connection.prepareStatement(sql))
        {
            statement.setString(1, parameter);
            try (ResultSet set = statement.executeQuery())
            {
                set.next();
                return set.getInt(1);
            }
        }
    }

    private static void writePipeline(String site) throws Exception
    {
        StringBuilder nodes = new StringBuilder();
        for (int i = 0; i < STEPS.length; i++)
        {
            int start = 4 * i;
            nodes.append(String.format("""
                <nodes xsi:type="pipeline:StartNode" name="%2$s" nodeID="Start%1$d" strict="true">
                  <nodeSuccessors name="next" next="//@nodes.%5$d"/>%9$s</nodes>
                <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet%1$d" before="//@nodes.%4$d/@nodeSuccessors.0" cartridgeName="core" pipeletName="%3$s">
                  <nodeSuccessors name="next" next="//@nodes.%6$d"/><nodeSuccessors name="error" next="//@nodes.%7$d"/>%8$s</nodes>
                <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="EndNext%1$d" before="//@nodes.%5$d/@nodeSuccessors.0" strict="true">%10$s</nodes>
                <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="EndError%1$d" before="//@nodes.%5$d/@nodeSuccessors.1"/>
                """, i, STEPS[i][0], STEPS[i][1], start, start + 1, start + 2, start + 3, STEPS[i][2], PARAMETERS, PARAMETERS.replace("parameters xsi:type=\"pipelet:StartParameter\"", "returnValues xsi:type=\"pipeline:EndNodeReturnValue\"")));
        }
        TestServer.pipeline(site, "Workflow", """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" xmlns:pipelet="http://www.cyrinor.de/pipelet/2010" name="Workflow">
            """ + nodes + "</pipeline:Pipeline>\n");
    }
}
