package com.cyrinor.beehive.core.internal.messenger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.Session;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.messenger.MessengerMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.domain.AppContextStack;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.messenger.jms.QueueConnectionMessengerFactoryImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.messenger.ReceiveMessage;
import com.cyrinor.beehive.core.pipelet.messenger.SendMessage;

/**
 * The messenger pools of the shipped settings, on the JMS broker embedded in the server: a message
 * the SendMessage pipelet sends on the pool 'jmsOut' is the one the ReceiveMessage pipelet gets
 * from the pool 'jmsIn', whose in-destination is that queue; a pool that is not enabled takes the error exit.
 */
class MessengerMgrImplTest
{
    @Test
    void sentMessageIsReceivedFromTheQueueOfThePools() throws Exception
    {
        // the broker's threads inherit the application context of this thread, which a test
        // before may have left
        new AppContextStack().discard();
        ORMMgrImpl orm = TestCore.install("messenger");
        try (AutoCloseable shipped = TestCore.shippedConfiguration())
        {
            MessengerMgr messengerMgr = (MessengerMgr)NamingMgr.getInstance().lookupManager("MessengerMgr");
            Pipelet send = pipelet(new SendMessage(), Map.of("MessengerPoolID", "jmsOut"));
            Pipelet receive = pipelet(new ReceiveMessage(), Map.of("MessengerPoolID", "jmsIn", "Timeout", "5000"));

            PipelineDictionaryImpl sent = new PipelineDictionaryImpl();
            sent.put("Message", "order 4711 shipped");
            assertEquals(Pipelet.PIPELET_NEXT, send.execute(sent));
            PipelineDictionaryImpl received = new PipelineDictionaryImpl();
            assertEquals(Pipelet.PIPELET_NEXT, receive.execute(received));
            assertEquals("order 4711 shipped", received.get("Message"));
            // the queue is empty again
            receive = pipelet(new ReceiveMessage(), Map.of("MessengerPoolID", "jmsIn", "Timeout", "100"));
            PipelineDictionaryImpl none = new PipelineDictionaryImpl();
            assertEquals(Pipelet.PIPELET_NEXT, receive.execute(none));
            assertNull(none.get("Message"));

            Pipelet unknown = pipelet(new SendMessage(), Map.of("MessengerPoolID", "jms"));
            assertEquals(Pipelet.PIPELET_ERROR, unknown.execute(sent));

            QueueConnectionMessengerFactoryImpl factory = new QueueConnectionMessengerFactoryImpl();
            factory.initialize("cyrinor.messenger.jmsIn.");
            Session session = factory.createSession(factory.createConnection());
            assertEquals("messages", ((Queue)factory.getInDestination(session)).getQueueName());
            assertNull(factory.getOutDestination(session));
            factory.shutdown();
            ((MessengerMgrImpl)messengerMgr).shutdown();
        }
        finally
        {
            orm.onShutdownHook();
            TestNaming.reset();
        }
    }

    private static Pipelet pipelet(Pipelet pipelet, Map<String, String> configuration) throws Exception
    {
        pipelet.setConfiguration(new Hashtable<>(configuration));
        NamingMgr.injectMembers(pipelet);
        pipelet.init();
        return pipelet;
    }
}
