package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Executes a task in a separate thread with its separate database transaction. The calling thread remains blocked until
 * the task finishes.
 *
 */
public class TransactionalTaskExecutor implements Executor {

    /**
     * Wraps exceptions from the task to allow distinguishing exceptions thrown from the task itself from common
     * exceptions, such as: InterruptedException, ExecutionException, etc.
     */
    public static class TransactionalTaskException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         *
         * @param th exception original exception
         */
        public TransactionalTaskException(Throwable th) {
            super(th);
        }
    }

    @Inject
    private ORMMgr ormMgr;
    @Inject
    private TransactionManager transactionMgr;

    /**
     * Constructor that initializes instance fields
     */
    public TransactionalTaskExecutor() {
        // Injection runs in the constructor, so both managers are set before any execute call,
        // even when the instance is created with plain new.
        NamingMgr.injectMembers(this);
    }

    /**
     * Executes the specified task in a separate thread. Any exception thrown by the task is thrown to the caller in a
     * wrapped form of {@link TransactionalTaskException}.
     *
     * @param task task to execute
     * @see Executor#execute(Runnable)
     */
    @Override
    public void execute(final Runnable task) {
        // The Runnable is adapted to a Callable that returns null, so both overloads share the
        // same transaction handling and exception wrapping.
        execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                task.run();
                return null;
            }
        });
    }

    /**
     * Executes the specified task in a separate thread. Any exception thrown by the task is thrown to the caller in a
     * wrapped form of {@link TransactionalTaskException}.
     *
     * @param task task to execute
     * @param <T> result type of the task
     * @return result of the task
     * @throws TransactionalTaskException If an exception occurs executing the task. If the exception was thrown from
     *                                    the task itself the original exception can be recovered by calling
     *                                    {@link Exception#getCause()} on the exception.
     */
    public <T> T execute(final Callable<T> task) throws TransactionalTaskException {
        ExecutorService executorService = null;
        try {
            // Each call creates a new single-thread executor, so the task runs on a thread of its
            // own with its own transaction context.
            executorService = Executors.newSingleThreadExecutor();
            // get() blocks the caller until the task ends. An exception from the task arrives
            // wrapped in an ExecutionException.
            return executorService.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    try (TransactionContext ctx = transactionMgr.getTransactionContext()) {
                        try {
                            return task.call();
                        } catch (Exception ex) {
                            // The transaction is marked rollback-only before the exception leaves
                            // the try-with-resources, so closing the context does not commit the
                            // failed work.
                            ctx.getTransaction().markRollbackOnly();
                            throw ex;
                        }
                    } finally {
                        // This runs after the context is closed, on both success and failure, and
                        // releases the worker thread's current ORM resources before the thread is
                        // discarded.
                        ormMgr.closeCurrentResources();
                    }
                }
            }).get();
        } catch (Exception ex) {
            // Every exception is wrapped, including InterruptedException. For a failing task, the
            // cause is the ExecutionException, and its own cause is the task's exception.
            throw new TransactionalTaskException(ex);
        } finally {
            if (executorService != null) {
                // Ends the worker thread. If the caller was interrupted while waiting, this also
                // interrupts a task that is still running.
                executorService.shutdownNow();
            }
        }
    }
}
