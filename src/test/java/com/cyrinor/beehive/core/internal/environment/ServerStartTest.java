package com.cyrinor.beehive.core.internal.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The server, begun behind the licence check on the shipped settings and the Oracle stand-in, runs; stopped,
 * it starts again.
 */
@Tag("server")
class ServerStartTest
{
    @Test
    void serverRunsAndStartsAgain() throws Exception
    {
        for (int i = 0; i < 2; i++)
        {
            ServerEnvironment env = TestServer.start();
            try
            {
                assertEquals("running", env.getServerStatus());
            }
            finally
            {
                TestServer.stop();
            }
            assertEquals("stopped", env.getServerStatus());
        }
    }
}
