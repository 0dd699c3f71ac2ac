package com.cyrinor.beehive.core.internal.search.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;

class LDAPSearchMgrImplTest
{
    /**
     * A directory server of the test's own: it answers a bind with success and a search with no
     * entries, and counts the connections that the client still holds open.
     */
    private static void serve(ServerSocket server, AtomicInteger open)
    {
        // one connection at a time, in this thread: the client holds one
        while (!server.isClosed())
        {
            try (Socket socket = server.accept(); DataInputStream in = new DataInputStream(socket.getInputStream()))
            {
                open.incrementAndGet();
                OutputStream out = socket.getOutputStream();
                while (in.read() == 0x30)
                {
                    int length = in.read();
                    if (length > 0x7f)
                    {
                        int n = length & 0x7f;
                        for (length = 0; n > 0; n--)
                        {
                            length = (length << 8) | in.read();
                        }
                    }
                    byte[] message = new byte[length];
                    in.readFully(message);
                    int idLength = message[1];
                    int op = message[2 + idLength] & 0xff;
                    if (op == 0x60 || op == 0x63)
                    {
                        // BindResponse or SearchResultDone, success
                        out.write(new byte[] { 0x30, (byte)(idLength + 11), 0x02, (byte)idLength });
                        out.write(message, 2, idLength);
                        out.write(new byte[] { (byte)(op == 0x60 ? 0x61 : 0x65), 0x07, 0x0a, 0x01, 0x00, 0x04, 0x00, 0x04, 0x00 });
                        out.flush();
                    }
                }
            }
            catch (IOException ex)
            {
                // the client went away, or the server was closed
            }
            open.set(0);
        }
    }

    @Test
    void queryReleasesItsConnectionOnceItsResultsAreRead() throws Exception
    {
        AtomicInteger open = new AtomicInteger();
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
        {
            // a thread that inherits no thread-locals of the test's thread (an application context left by another test)
            new Thread(null, () -> serve(server, open), "directory", 0, false).start();
            LDAPConfiguration config = TestNaming.fake(LDAPConfiguration.class, Map.of("getHostName", "127.0.0.1",
                "getPort", String.valueOf(server.getLocalPort()), "getSearchBaseDN", "o=test"));
            PageableIterator result = new LDAPSearchMgrImpl().executeQuery("(cn=*)", config, null);
            assertFalse(result.hasNext());
            for (long end = System.currentTimeMillis() + 5000; open.get() > 0 && System.currentTimeMillis() < end;)
            {
                Thread.sleep(50);
            }
            assertEquals(0, open.get());
        }
    }
}
