/*
 * Runs the SaveSchedule pipelet for a new one-time job and a new interval job against proxy
 * managers. It checks that exactly one condition is created and that it is the one set on the job.
 * setUp swaps Logger's static logging engine for one with its own MDC helper, installs fake job,
 * locale and currency managers, and binds a Request carrying a fake locale to the thread. tearDown
 * unbinds the request, resets the naming service and puts the old engine back. The static created
 * list and jobCondition slot are shared by all fakes, and save resets them before each run.
 */
package com.cyrinor.beehive.smc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;
import com.cyrinor.beehive.core.internal.log.MDCHelper;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;

/**
 * A new job gets exactly one persisted condition: the one it is given, with no orphan beside it.
 */
class SaveScheduleTest
{
    /** Every condition the fake job manager created. */
    private static final List<Object> created = new ArrayList<>();

    /** The condition set on the job. */
    private static final Object[] jobCondition = new Object[1];

    /**
     * The engine Logger held before setUp, restored in tearDown.
     */
    private static Object logging;

    /**
     * Static so the proxy handler can return it from getLeadLocale.
     */
    private static LocaleInformation locale;

    @BeforeAll
    static void setUp() throws Exception
    {
        // a request records its site in the logging context
        logging = loggingEngine().get(null);
        // Logger's field is static, hence the null target; the replacement keeps one MDC helper
        // built from empty properties.
        loggingEngine().set(null, new LoggingEngineImpl()
        {
            private final MDCHelper mdc = new MDCHelper(new Properties());

            @Override
            public MDCHelper getMDCHelper()
            {
                return mdc;
            }
        });
        locale = (LocaleInformation)Proxy.newProxyInstance(LocaleInformation.class.getClassLoader(),
            new Class<?>[] { LocaleInformation.class }, (proxy, method, args) -> switch (method.getName())
            {
                // Style 2 gets the time pattern and any other style the date pattern, so
                // "14:30:00" and "2026-12-24" both parse.
                case "getDateFormatForStyle" -> new StaticDateFormat(
                    new SimpleDateFormat((Integer)args[0] == 2 ? "HH:mm:ss" : "yyyy-MM-dd", Locale.US));
                // The integer pattern "0" reads numeric entries such as "1", "2" and "3".
                case "getIntegerFormat" -> new StaticDecimalFormat(new DecimalFormat("0"));
                default -> null;
            });
        // The one job that every createJobConfiguration call returns; its condition is kept in
        // jobCondition.
        JobConfiguration job = fake(JobConfiguration.class, null);
        MapNamingMgr.install(JobMgr.REGISTRY_NAME, fake(JobMgr.class, job), LocaleMgr.REGISTRY_NAME,
            fake(LocaleMgr.class, null), CurrencyMgr.REGISTRY_NAME, fake(CurrencyMgr.class, null));
        new Request(null, null, null).setLocale(locale);
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        // the request made in setUp is bound to this thread; unbind it for the tests that follow
        java.lang.reflect.Method remove = com.cyrinor.beehive.core.internal.request.RequestImpl.class
            .getDeclaredMethod("removeCurrent");
        // removeCurrent is a private static method of RequestImpl, so it is made accessible and
        // invoked with a null target.
        remove.setAccessible(true);
        remove.invoke(null);
        NamingMgr.setInstance(null);
        loggingEngine().set(null, logging);
    }

    private static Field loggingEngine() throws Exception
    {
        Field engine = Logger.class.getDeclaredField("loggingEngine");
        engine.setAccessible(true);
        return engine;
    }

    /** A fake whose creators record what they create, and whose job holds the condition set on it. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object job)
    {
        // One handler serves every faked type and answers by method name alone, so, for example,
        // getUUID gives "JOB-1" whichever fake is asked.
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) ->
        {
            switch (method.getName())
            {
                case "createJobConfiguration": return job;
                // Each call records a new condition proxy and returns that same object, so
                // created.size() counts creations and assertSame can match it against the
                // condition set on the job.
                case "createJobRelativeTimeCondition": created.add(fake(JobRelativeTimeCondition.class, null)); return created.get(created.size() - 1);
                case "createJobIntermittentTimeCondition": created.add(fake(JobIntermittentTimeCondition.class, null)); return created.get(created.size() - 1);
                case "setJobCondition": jobCondition[0] = args[0]; return null;
                case "getJobCondition": return jobCondition[0];
                case "getUUID": return "JOB-1";
                case "getLeadLocale": return locale;
                // A proxy that returns null for a boolean or int method throws
                // NullPointerException, so those methods get false and 0; any other method gets
                // null.
                default: return method.getReturnType() == boolean.class ? Boolean.FALSE
                    : method.getReturnType() == int.class ? (Object)0 : null;
            }
        });
    }

    /** Saves a new job of the given type, with the given extra entries, and returns the dictionary. */
    private static PipelineDictionaryImpl save(String type, Map<String, Object> entries) throws Exception
    {
        // Cleared so each test counts only the conditions its own save creates.
        created.clear();
        jobCondition[0] = null;
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(SaveSchedule.DN_NAME, "Cleanup");
        dict.put(SaveSchedule.DN_DESCRIPTION, "");
        dict.put(SaveSchedule.DN_PIPELINE, "Job-Cleanup");
        dict.put(SaveSchedule.DN_START_NODE, "Start");
        dict.put(SaveSchedule.DN_TYPE, type);
        dict.put(SaveSchedule.DN_SMCDOMAIN, fake(Domain.class, null));
        // Extra entries go in last, so they override any base entry with the same key.
        entries.forEach(dict::put);
        SaveSchedule pipelet = new SaveSchedule();
        pipelet.setConfiguration(new Hashtable<>());
        pipelet.init();
        assertEquals(SaveSchedule.PIPELET_NEXT, pipelet.execute(dict));
        assertEquals("JOB-1", dict.get(SaveSchedule.DN_SCHEDULE_UUID));
        return dict;
    }

    @Test
    void oneTimeJobGetsOneRelativeTimeCondition() throws Exception
    {
        // Type "0" is the one-time job, read from the runtime and start date with the _ONCE keys.
        save("0", Map.of(SaveSchedule.DN_RUNTIME_ONCE, "14:30:00", SaveSchedule.DN_START_DATE_ONCE, "2026-12-24"));
        assertEquals(1, created.size());
        // The single condition created is the one set on the job, so none is left orphaned.
        assertSame(created.get(0), jobCondition[0]);
    }

    @Test
    void intervalJobGetsOneIntermittentTimeCondition() throws Exception
    {
        // Type "1" with an empty end date; the numeric entries are parsed with the "0" integer
        // format.
        save("1", Map.of(SaveSchedule.DN_RUNTIME, "14:30:00", SaveSchedule.DN_START_DATE, "2026-12-24",
            SaveSchedule.DN_END_DATE, "", SaveSchedule.DN_RECURRENCE_PATTERN, "1", SaveSchedule.DN_INTERVAL, "2",
            SaveSchedule.DN_UNIT, "3"));
        assertEquals(1, created.size());
        assertSame(created.get(0), jobCondition[0]);
    }
}
