/*
 * Runs in the background and, on each pass, walks engine.getAllAppenders, unwraps a
 * DelegatingAppender, flushes the streams that qualify, and then sleeps for the configured number
 * of seconds. The loop ends when the thread is interrupted, which shutDown does before waiting for
 * the thread to finish. Any unexpected throwable also ends it.
 */
package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.OutputStreamAppender;
import ch.qos.logback.core.encoder.Encoder;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The LogFlushThread flushes the outputStream of all appenders for which the 
 * corresponding encoder property "immediateFlush" is "false".
 */
public class LogFlushThread  extends Thread {

    private LoggingEngineImpl engine;
    private long sleeptime;

    /**
     * Constructor gets a reference to the engine and a sleeping 
     * time in seconds.
     * 
     * @param engine
     * @param interval time in seconds
     * 
     */
    public LogFlushThread(LoggingEngineImpl engine, int interval) {

        super("LogFlushThread");
        this.engine = engine;

        if (interval < 1) {
            throw new IllegalArgumentException(
                "The sleep interval must be at least 1 second.");
        }

        // Seconds are turned into the milliseconds that sleep expects; for example, an interval of
        // 5 gives 5000.
        this.sleeptime = interval * 1000;
    }

    /** 
     * Interrupts the running thread and waits for it to die.
     */
    public void shutDown() {

        // The interrupt either wakes the thread from sleep or is seen by the interrupted() check
        // at the start of the next pass; join then waits for run to return. If the thread was
        // never started, join returns at once.
        interrupt();
        try {
            join();
        } catch (InterruptedException ex) {
            Logger.error(this, 
                "Interrupted while waiting for closing of the LogFlushThread.", 
                ex);
        }
    }
    

    /**
     * Runs the thread.
     */
    @Override
	public void run() {
        try{
            while (true) {
                // interrupted() also clears the flag. An interrupt that arrives while appenders
                // are being flushed is caught here rather than lost.
                if (interrupted()) {
                    throw new InterruptedException();
                }

                for (Appender<ILoggingEvent> appender: engine.getAllAppenders()) { 
                    // Only one level of delegation is unwrapped; the delegate then goes through
                    // the same checks.
                    if (appender instanceof DelegatingAppender){
                        appender = ((DelegatingAppender)appender).getDelegate();
                    }                
                    if (appender instanceof OutputStreamAppender && appender.isStarted()) {
                        OutputStreamAppender<ILoggingEvent> outputStreamAppender = 
                                (OutputStreamAppender<ILoggingEvent>) appender; 
                        
                        Encoder<ILoggingEvent> encoder = outputStreamAppender.getEncoder();
                        // Appenders whose encoder is not a LayoutWrappingEncoder are skipped, even
                        // when they buffer their output.
                        if (encoder instanceof LayoutWrappingEncoder) {
                            LayoutWrappingEncoder<ILoggingEvent> lwEncoder = 
                                (LayoutWrappingEncoder<ILoggingEvent>)encoder;
                            // Appenders that flush on every event are left alone. Only buffered
                            // output is flushed here.
                            if (!outputStreamAppender.isImmediateFlush()) {
                                OutputStream outputStream = 
                                        outputStreamAppender.getOutputStream();
                                if(outputStream != null) {
                                    try {
                                        outputStream.flush();
                                    } catch (IOException exc) {
                                        // A failing flush is logged, and the pass continues with
                                        // the next appender.
                                        Logger.error(this, 
                                            "Error flushing buffer for appender '{}'.",
                                            outputStreamAppender.getName(), exc);
                                    }
                                }
                            }
                        }
                    }
                }

                sleep(sleeptime);
            }            

        } catch (InterruptedException ex) {
            Logger.debug(this, "Closing LogFlushThread.");
        } catch (Throwable t) {
            // Any other exception or error ends the thread for good, and no flushing happens
            // afterwards.
            Logger.error(this, 
                "Closing LogFlushThread because of unexpected exception.", t);
        }
    }
}
