/*
 * Checks, on a running test server, that a pipeline task of a process chain writes its login and
 * password into the process it creates, with the password encrypted. Two tasks are made on one
 * chain through the chain manager. Each task's createProcess result is looked up again by UUID
 * through the process manager, so the assertions read the attributes of the process that the
 * manager resolves.
 */
package com.cyrinor.beehive.core.internal.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainPipeline;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

/**
 * On the server begun behind the licence check, a process chain of a site of the test's own, made through the
 * process chain manager, stores the process of its pipeline task with the task's attributes.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ProcessChainServerTest
{
    @Test
    void pipelineTaskStoresItsPasswordEncrypted() throws Exception
    {
        ProcessChainMgr chainMgr = NamingMgr.getManager(ProcessChainMgr.class);
        ProcessChain chain = chainMgr.createChain(TestServer.site("chains", "core"));
        ProcessChainPipeline task = chainMgr.createPipelineTask(chain);
        task.setPipelineName("ImportProducts");
        task.setStartNode("Start");
        task.setLogin("operator");
        // The plain text set here must differ from the stored value, yet equal it once the stored
        // value is decrypted.
        task.setPassword("Secret-1");
        // The second task on the same chain gets no login or password, so it covers a process
        // created without a password attribute.
        ProcessChainPipeline other = chainMgr.createPipelineTask(chain);
        other.setPipelineName("ImportPrices");
        other.setStartNode("Start");

        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        // createProcess is given null. The returned process is resolved again by its UUID, so the
        // checks read what the process manager finds for that ID.
        Process stored = processMgr.resolveProcessFromID(task.createProcess(null).getUUID());
        assertEquals("operator", stored.getString(TaskPipelineImpl.ATTRIBUTE_PROCESS_LOGIN));
        String password = stored.getString(TaskPipelineImpl.ATTRIBUTE_PROCESS_PASSWORD);
        // The stored value differs from the plain text yet decrypts back to it through
        // EncryptionUtils, so the attribute holds a reversible encrypted form.
        assertNotEquals("Secret-1", password);
        assertEquals("Secret-1", EncryptionUtils.decryptString(password));
        // a task without a password stores none
        assertNull(processMgr.resolveProcessFromID(other.createProcess(null).getUUID())
            .getString(TaskPipelineImpl.ATTRIBUTE_PROCESS_PASSWORD));
    }
}
