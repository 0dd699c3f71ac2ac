/*
 * Tests how a MessengerProvider builds messengers from Properties keyed by channel name. The
 * helper jgroups writes a JGroups loopback stack to the test's temp directory and gives every
 * requested channel the same cluster name, so two messengers made from it join one in-process
 * group. Each test creates its messengers through the provider, checks what an Inbox on the second
 * one receives, and releases both in a finally block so the group is torn down even when an
 * assertion fails. The last test covers the provider's bookkeeping: failed creation registers
 * nothing, a name can be taken only once, and release frees it.
 */
package com.cyrinor.beehive.messaging.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.mutable.MutableInt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.event.EventTransportMessage;
import com.cyrinor.beehive.messaging.internal.jgroups.JGroupsMessenger;

/**
 * Messengers made from the server properties by channel name; the JGroups ones talk over an
 * in-process loopback stack.
 */
class MessengerProviderTest
{
    /**
     * A fresh temp directory per test; its file name also goes into the cluster name, so each
     * test's messengers form their own group.
     */
    @TempDir
    Path dir;

    /**
     * JUnit Jupiter makes a new test instance per method by default, so each test starts with a
     * provider that has no messengers registered.
     */
    private final MessengerProvider provider = new MessengerProvider();

    /**
     * Listener that queues everything it is given, so tests can wait for deliveries with poll
     * timeouts; text messages get a "text:" prefix so they can be told apart from object messages.
     */
    private static class Inbox implements MessageListener
    {
        final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

        @Override
        public void receiveMessage(Serializable message)
        {
            received.add(message);
        }

        @Override
        public void receiveTextMessage(String message)
        {
            received.add("text:" + message);
        }
    }

    /**
     * Writes the stack file and returns, for each channel name, three settings: the messenger
     * class, the shared cluster name and the stack file's path.
     */
    private Properties jgroups(String... channels) throws Exception
    {
        Path stack = dir.resolve("loopback.xml");
        // SHARED_LOOPBACK and SHARED_LOOPBACK_PING keep all members inside this JVM, so no network
        // is needed.
        Files.write(stack, ("<config xmlns=\"urn:org:jgroups\"><SHARED_LOOPBACK/><SHARED_LOOPBACK_PING/>"
            + "<pbcast.NAKACK2/><UNICAST3/><pbcast.STABLE/><pbcast.GMS/><FRAG2/></config>").getBytes(StandardCharsets.UTF_8));
        Properties p = new Properties();
        for (String channel : channels)
        {
            p.setProperty(channel + ".messengerClass", JGroupsMessenger.class.getName());
            p.setProperty(channel + ".jgroupsChannelName", "test-cluster-" + dir.getFileName());
            // The path is padded with blanks, so successful creation also shows that the provider
            // accepts the path with surrounding whitespace.
            p.setProperty(channel + ".jgroupsProtocolStackConfigFile", " " + stack + " ");
        }
        return p;
    }

    @Test
    void messagesSentOnOneNodeReachTheListenersOfTheCluster() throws Exception
    {
        Properties p = jgroups("cache.a", "cache.b");
        Messenger a = provider.createMessenger("cache.a", p);
        Messenger b = provider.createMessenger("cache.b", p);
        try
        {
            Inbox inbox = new Inbox();
            b.registerListener(inbox);
            // The same inbox is registered twice; the empty poll below then shows that each
            // message still arrives only once.
            b.registerListener(inbox);
            a.sendMessage(42);
            a.sendTextMessage("flush");
            // Both messages come from one sender and are expected in the order they were sent; 42
            // is compared as a boxed Integer.
            assertEquals(42, inbox.received.poll(20, TimeUnit.SECONDS));
            assertEquals("text:flush", inbox.received.poll(20, TimeUnit.SECONDS));
            // Nothing else may arrive within 300 ms, so there are no duplicates from the double
            // registration.
            assertNull(inbox.received.poll(300, TimeUnit.MILLISECONDS));
            // The provider hands back the very instance it created under that name.
            assertSame(a, provider.getMessenger("cache.a"));
        }
        finally
        {
            provider.releaseMessenger(a);
            provider.releaseMessenger(b);
        }
        // After release the messenger reports itself released and not initialised, and its name is
        // no longer known to the provider.
        assertTrue(a.isReleased());
        assertFalse(a.isInitialized());
        assertNull(provider.getMessenger("cache.a"));
    }

    @Test
    void onlyThePlatformsMessagesAreRead() throws Exception
    {
        Properties p = jgroups("event.a", "event.b");
        Messenger a = provider.createMessenger("event.a", p);
        Messenger b = provider.createMessenger("event.b", p);
        try
        {
            Inbox inbox = new Inbox();
            b.registerListener(inbox);
            // A platform event message wrapping a cache event is sent and is expected to arrive
            // intact, payload type and all.
            a.sendMessage(new EventTransportMessage("cache", "cluster", "process", new CacheEvent("initCache", new String[] { "Bean" })));
            EventTransportMessage received = assertInstanceOf(EventTransportMessage.class, inbox.received.poll(20, TimeUnit.SECONDS));
            assertEquals("initCache", ((CacheEvent)received.getPayload()).getType());
            // MutableInt is Serializable too, yet the test expects it to be dropped on the
            // receiving side: nothing may arrive within 3 seconds.
            a.sendMessage(new MutableInt(7));
            assertNull(inbox.received.poll(3, TimeUnit.SECONDS));
        }
        finally
        {
            provider.releaseMessenger(a);
            provider.releaseMessenger(b);
        }
    }

    @Test
    void aChannelIsCreatedOnceAndNeedsItsSettings() throws Exception
    {
        Properties p = jgroups("search");
        // Without the cluster name the channel's settings are incomplete and creation must fail.
        p.remove("search.jgroupsChannelName");
        assertThrows(MessagingException.class, () -> provider.createMessenger("search", p));
        // A channel with no settings at all in the properties fails the same way.
        assertThrows(MessagingException.class, () -> provider.createMessenger("other", p));
        // A failed creation leaves nothing registered under the name.
        assertNull(provider.getMessenger("search"));

        // The no-op messenger takes the name, so a real messenger with full settings can no longer
        // be created for it, and a second no-op one is refused with IllegalStateException.
        Messenger noop = provider.createNoOpMessenger("search");
        assertThrows(MessagingException.class, () -> provider.createMessenger("search", jgroups("search")));
        assertThrows(IllegalStateException.class, () -> provider.createNoOpMessenger("search"));
        // Releasing the no-op messenger frees the name again.
        provider.releaseMessenger(noop);
        assertNull(provider.getMessenger("search"));
    }
}
