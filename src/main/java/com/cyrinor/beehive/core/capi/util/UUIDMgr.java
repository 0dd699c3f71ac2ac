package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.internal.util.TestCaseUUIDGenerator;
import com.cyrinor.beehive.core.internal.util.UUIDGeneratorImpl;

/**
 * Manager that creates unique identifiers for objects.
 *
 * <p>There are two modes:
 *
 * <p>normal: the uuid string is created by the live generator.
 *
 * <p>debug: the uuid string is created by a test case generator, intended for JUnit testing.
 *
 * @deprecated Use {@link UUIDGenerator} instead.
 *          For test cases, use
 *    {@link com.cyrinor.beehive.core.internal.util.TestCaseUUIDGenerator}
 *
 */
@Deprecated
public class UUIDMgr
{
    /**
     * Created eagerly at class load together with both generators. Every caller shares this
     * instance and its mode.
     */
    private static UUIDMgr instance = new UUIDMgr();

    /** The live generator. */
    private final UUIDGeneratorImpl liveGenerator = new UUIDGeneratorImpl();

    /**
     * The debug mode generator intended to be used at JUnit tests only.
     */
    private final TestCaseUUIDGenerator testGenerator = new TestCaseUUIDGenerator();

    /**
     * Starts in live mode, and only setDebugMode changes it.
     */
    private boolean  debugMode = false;

    private UUIDMgr()
    {
        // intentionally do nothing
    }

    /**
     * Provides the singleton instance.
     *
     * @return the singleton instance.
     */
    @Deprecated
    public static UUIDMgr getInstance()
    {
        return instance;
    }

    /**
     * Generates an UUID. The class name is ignored.
     *
     * @param aClassName the name of the class for which the UUID is created.
     *
     * @return the unique identifier.
     *
     * @deprecated Use the {@link UUIDGenerator} instead
     */
    @Deprecated
    public String  createUUIDString (final String aClassName)
    {
        // The class name has no effect on the result.
        return createUUIDString();
    }

    /**
     * Generates an UUID, using the test generator in debug mode and the live generator otherwise.
     *
     * @return the unique identifier.
     *
     * @deprecated Use the {@link UUIDGenerator} instead
     */
    @Deprecated
    public String createUUIDString()
    {
        // The generator is chosen on each call, so a mode change applies to the next UUID.
        return (this.debugMode ? this.testGenerator : this.liveGenerator).createUUIDString();
    }

    /**
     * Adjusts the 'debug' mode. For more details have a look at the description above.
     *
     * @param modetype If true, the debug mode will be active.
     */
    public void setDebugMode(final boolean modetype)
    {
        this.debugMode = modetype;
    }

    /**
     * Adjusts the 'debug' mode. For more details have a look at the description
     * above. Additionally sets the initial debug mode counter to a given value.
     *
     * @param modetype If true, the debug mode will be active.
     * @param initcount the initial debug mode count value.
     */
    public void setDebugMode(final boolean modetype, final int initcount)
    {
        this.setDebugMode(modetype);
        // The counter is set even when modetype is false. It only affects the test generator,
        // which is used once debug mode is on.
        this.setInitialCount(initcount);
    }

    /**
     * Sets the initial counter of the debug mode generator.
     *
     * @param debugCounter the new counter of the debug mode generator.
     */
    public void setInitialCount(final int debugCounter)
    {
        this.testGenerator.setInitialCount(debugCounter);
    }
}
