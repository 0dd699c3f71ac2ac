package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * This class observes a process. The output and error streams of the process
 * are copied to given streams, and an optional input is fed to the process.
 */
public class ProcessLogger {
    /**
     * The process to log
     */
    protected Process process;

    /**
     * The stream fed to the process input.
     */
    protected InputStream inputStream;

    /**
     * The stream receiving the process output.
     */
    protected OutputStream outputStream;

    /**
     * The stream receiving the process error messages.
     */
    protected OutputStream errorStream;

    /**
     * Create a new process logger
     * 
     * @param process
     *            the process to log
     * @param in
     *            the stream whose lines are written to the process input
     * @param out
     *            the stream with the derived process output
     * @param err
     *            the stream with the derived process error
     */
    public ProcessLogger(Process process, InputStream in, OutputStream out,
        OutputStream err) {
        // Output and error streams are set by the other constructor; only the input is added here.
        this(process, out, err);
        inputStream = in;
    }

    /**
     * Create a new process logger
     * 
     * @param process
     *            the process to log
     * @param out
     *            the stream with the derived process output
     * @param err
     *            the stream with the derived process error
     */
    public ProcessLogger(Process process, OutputStream out, OutputStream err) {
        this.process = process;

        outputStream = out;
        errorStream = err;
    }

    /**
     * run the logger
     * 
     * @return the state of the process
     * @throws IOException
     * @throws InterruptedException
     */
    protected int run() throws IOException, InterruptedException {
        // start stream consumption for std-out and std-err streams.

        StreamLogger stdOutLogger = new StreamLogger(process.getInputStream(),
            outputStream);
        // Both loggers start before any input is written, so the process cannot block on a full
        // output pipe while being fed.
        StreamLogger stdErrLogger = new StreamLogger(process.getErrorStream(),
            errorStream);

        stdOutLogger.start();
        stdErrLogger.start();

        if (inputStream != null) {
            PrintWriter out = null;

            try {
                // Uses the platform default charset. Each line gets the platform line separator,
                // so a missing final newline is added.
                BufferedReader in = new BufferedReader(new InputStreamReader(
                            inputStream));

                out = new PrintWriter(process.getOutputStream());

                String line;

                while ((line = in.readLine()) != null) {
                    out.println(line);
                }

                out.flush();
            } finally {
                // Closing the process input signals end-of-file and happens even if copying fails.
                // The source input stream is not closed here.
                if (out != null) {
                    out.close();
                }
            }
        }

        // wait for output consumption and process termination
        stdOutLogger.join();
        // Joining before waitFor ensures all output is copied before the exit code is returned.
        // Without an input stream, the process input stays open.
        stdErrLogger.join();

        return process.waitFor();
    }

    /**
     * A thread that pumps data between input and output streams.
     */
    static class StreamLogger extends Thread {
        private BufferedInputStream in;
        private BufferedOutputStream out;

        /**
         * Create a new stream logger
         * @param anInputStream the stream to read from
         * @param anOutputSream the stream to write to
         */
        public StreamLogger(InputStream anInputStream,
            OutputStream anOutputSream) {
            in = new BufferedInputStream(anInputStream);
            out = new BufferedOutputStream(anOutputSream);
        }

        /** 
         * Run the logger
         */
        @Override
        public void run() {
            // Flushes only once, at end of stream, and never closes the target. Errors are logged
            // and end the copy.
            try {
                int bytesRead = 0;
                byte[] buffer = new byte[4096];

                while ((bytesRead = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }

                out.flush();
            } catch (Exception ex) {
                Logger.error(this, "Cannot read output from sub process.", ex);
            }
        }
    }
}
