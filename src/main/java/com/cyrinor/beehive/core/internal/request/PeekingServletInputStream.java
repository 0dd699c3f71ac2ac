package com.cyrinor.beehive.core.internal.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

/**
 * Wraps an {@code ServletInputStream}, providing implementation for peeking. Stream data can be buffered, so that it can be
 * read a second time.
 * Any data traversing this stream can only be read once, if
 * buffering was never started.
 * The wrapper is a finite state machine, that mostly simply forwards reads to the underlying stream to avoid additional
 * overhead. When peeking is started, data read from the underlying stream is also written to a backup stream. Peeking is
 * stopped by creating a new buffer stream, which will be read first when the client reads from this stream. Only after this
 * new stream was finished will data be read from the original stream again.
 */
public class PeekingServletInputStream extends ServletInputStream
{
    /**
     * State for the Finite State Machine.
     */
    private enum State
    {
        /**
         * Initial state, needed to allow the creation of a peeking stream before this stream is read, but before peeking is
         * started for this stream.
         */
        CREATED,
        /**
         * When peeking was started, but not finished.
         */
        PEEKING_STARTED,

        /**
         * When peeking was finished, but not started again for the buffered data.
         */
        PEEKING_FINISHED,

        /**
         * Default state, forwards to set stream without buffering data.
         */
        UNBUFFERED_PROXY,

        /**
         * State when the stream was closed.
         */
        CLOSED
    }

    // stream to read from
    private ServletInputStream inStream;

    // buffering stream, if peeking (on stream data) is/was started
    private ByteArrayOutputStream peekingBackupStream;

    private ByteArrayInputStream peekingRereadStream;

    private State state;

    /**
     * Wraps, but does not buffer.
     * 
     * @param inStream the stream to read from
     */
    public PeekingServletInputStream(ServletInputStream inStream)
    {
        this.inStream = inStream;
        state = State.CREATED;
    }

    /**
     * @return Integer value of data read, or -1 at endOfStream
     */
    @Override
    public int read() throws IOException
    {
        if (state == State.CLOSED)
        {
            throw new IOException("Stream closed.");
        }

        if (state == State.CREATED)
        {
            // first read before peeking
            state = State.UNBUFFERED_PROXY;
        }

        // forward to set stream, buffer stream data
        if (state == State.PEEKING_STARTED)
        {
            int data = inStream.read();
            if (data != -1)
            {
                peekingBackupStream.write(data);
            }
            return data;
        }

        if (state == State.PEEKING_FINISHED)
        {
            // re-read buffered data
            int data = peekingRereadStream.read();
            if (data != -1)
            {
                return data;
            }

            // finished re-reading
            state = State.UNBUFFERED_PROXY;
            peekingRereadStream = null;
        }

        if (state == State.UNBUFFERED_PROXY)
        {
            // default case after creation, just forward to parent stream
            return inStream.read();
        }

        throw new IllegalStateException("Unknown state: " + state.toString());
    }

    /**
     * Starts a peeking mode by creating a backup stream, until {@code finishPeeking()} will be called.
     */
    public void startPeeking(int initialBufferSize)
    {
        if (state != State.CREATED)
        {
            throw new IllegalStateException("Can only start peeking after construction. Current state: " + state);
        }

        // every read afterwards will store data in the peekingBackupStream
        state = State.PEEKING_STARTED;

        // the given size is only the initial capacity of the backup buffer
        peekingBackupStream = new ByteArrayOutputStream(initialBufferSize);
    }

    /**
     * Finishes the peeking and discards the old peeking stream (if there was one).
     */
    public void finishPeeking()
    {
        if (state != State.PEEKING_STARTED)
        {
            throw new IllegalStateException("Peeking can only be finished after starting. Current state: " + state);
        }

        state = State.PEEKING_FINISHED;

        byte[] buffer = peekingBackupStream.toByteArray();
        peekingRereadStream = new ByteArrayInputStream(buffer);
        peekingBackupStream = null;
    }

    /**
     * Closes the stream and clears all buffers. No further operations are allowed after closing.
     */
    @Override
    public void close() throws IOException
    {
        if (state == State.CLOSED)
        {
            return;
        }

        state = State.CLOSED;
        peekingBackupStream = null;
        peekingRereadStream = null;
        inStream.close();
    }

    @Override
    public boolean isFinished()
    {
        return state == State.CLOSED;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public void setReadListener(ReadListener readListener)
    {
        //Not Implemented
    }
}
