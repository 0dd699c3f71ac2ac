/*
 * Replaces Logger's private static loggingEngine by reflection with an engine whose global
 * threshold is fixed. The original engine is saved before each test and put back after it, so
 * later tests log through the real engine again.
 */
package com.cyrinor.beehive.core.internal.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * SQL messages are written at trace level, so the SQL scope counts as enabled only when trace is.
 */
public class EnfinityLogAdapterTest
{
    /**
     * This holds the engine in place before the test. It is static because the field it restores
     * is static.
     */
    private static Object previous;

    private static Field engine() throws Exception
    {
        Field engine = Logger.class.getDeclaredField("loggingEngine");
        engine.setAccessible(true);
        return engine;
    }

    private static void threshold(LogLevel level) throws Exception
    {
        // Only the global threshold is overridden; everything else behaves as in
        // LoggingEngineImpl.
        engine().set(null, new LoggingEngineImpl()
        {
            @Override
            public LogLevel getGlobalThresholdLevel()
            {
                return level;
            }
        });
    }

    @BeforeEach
    void keep() throws Exception
    {
        previous = engine().get(null);
    }

    @AfterEach
    void reset() throws Exception
    {
        engine().set(null, previous);
    }

    @Test
    void sqlScopeFollowsTheTraceLevelItIsLoggedAt() throws Exception
    {
        // At INFO, the system-event scope is enabled, but the performance and SQL scopes are not.
        threshold(LogLevel.INFO);
        assertTrue(Logger.isLogScopeEnabled(LogScope.SYSEVENT));
        assertFalse(Logger.isLogScopeEnabled(LogScope.PERFORMANCE));
        assertFalse(Logger.isLogScopeEnabled(LogScope.SQL));

        // Lowering the threshold to TRACE turns the SQL scope on.
        threshold(LogLevel.TRACE);
        assertTrue(Logger.isLogScopeEnabled(LogScope.SQL));
    }
}
