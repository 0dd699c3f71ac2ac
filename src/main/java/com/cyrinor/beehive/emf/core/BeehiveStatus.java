package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;

/**
 * This class creates default status, and exceptions
 */
public class BeehiveStatus extends Status {

    private Object subject;

    /**
     * Converts the given cause into a core exception. If the cause is not set, <code>null</code> is returned.
     * If the cause is a core exception or has a core exception in its cause chain, that one is returned. Otherwise,
     * a core exception will be created using the cause. It will be converted to an error status
     * where the message will corresponds to the cause's message.
     */
    public final static CoreException asCoreException(Throwable cause) {
        // A null cause gives null. Otherwise the result is never null: the first CoreException in
        // the cause chain is returned as is, else the cause is wrapped.
        if (null != cause) {
            if (cause instanceof CoreException) {
                return (CoreException) cause;
            }
            
            // search for cause of CoreException in chain
        	{
        		int i = 0;
        		Throwable coreException = cause;
        		while (null != (coreException = coreException.getCause())) {
        			if (coreException instanceof CoreException) {
        				return (CoreException) coreException;	//NOSONAR
        			}
        		}
        	}
            
            // No CoreException was found in the chain, so the cause is wrapped with an error, or
            // cancel, status from createError.
            return new CoreException(createError(cause));
        }
        return null;
    }

    /**
     * Converts the given message into a core exception with an error status. If the message is not set,
     * <code>null</code> is returned.
     */
    public final static CoreException asCoreException(String message) {
        if (null != message) {
            return new CoreException(createError(message));
        }
        return null;
    }

    /**
     * Creates a core exception with an error status for the given message and cause.
     */
    public final static CoreException asCoreException(String message, Throwable e) {
        return new CoreException(createError(e, message));
    }

    /**
     * Creates a new status message.
     */
    public final static MultiStatus createMultiStatus(String message) {
        // The defaults "common" and code -1 are the same plugin id and code that the other factory
        // methods use.
        return new MultiStatus(
                "common",
                -1,
                message,
                null);
    }

    /**
     * Creates a new status message.
     */
    public final static IStatus createInfo(String message) {
        return createStatus(IStatus.INFO, "common", -1, message, null);
    }

    /**
     * Creates a new status message.
     */
    public final static IStatus createWarning(String message) {
        return createStatus(IStatus.WARNING, "common", -1, message, null);
    }

    /**
     * Creates a new status message.
     */
    public final static IStatus createError(String message) {
        return createStatus(IStatus.ERROR, "common", -1, message, null);
    }

    /**
     * Creates a new error status with the given message and cause.
     */
    public final static IStatus createError(String message, Throwable cause) {
        return createStatus(IStatus.ERROR, "common", -1, message, cause);
    }

    /**
     * Creates a new status following the given cause and it's message. By default, the status
     * will be an error status and it's plugin id set to common.
     */
    public final static IStatus createError(Throwable cause) {
        // An existing CoreException status is reused only if its severity is ERROR. A weaker one
        // is wrapped again at ERROR severity.
        if (cause instanceof CoreException) {
            IStatus status = ((CoreException) cause).getStatus();
            if (IStatus.ERROR == status.getSeverity()) {
                return status;
            }
        }
        // With a null message, createStatus falls back to the CoreException's own status or to its
        // default text.
        return createStatus(
                (cause instanceof OperationCanceledException ? IStatus.CANCEL : IStatus.ERROR),
                "common",
                -1,
                null,
                cause);
    }

    /**
     * Creates a new status following the given cause and it's message. By default, the status will be an error status and
     * it's plugin id set to "common".
     */
    public final static IStatus createError(Throwable cause, String message) {
        return createStatus(
                IStatus.ERROR,
                "common",
                -1,
                message,
                cause);
    }

    /**
     * Creates a new error status containing the given plugin id and message.
     */
    public final static IStatus createError(String pluginId, String message) {
        return createStatus(
                IStatus.ERROR,
                pluginId,
                -1,
                message,
                null);
    }

    /**
     * Creates a new error status for the given plugin id, message and cause.
     */
    public final static IStatus createError(String pluginId, String message, Throwable cause) {
        return createStatus(
                IStatus.ERROR,
                pluginId,
                -1,
                message,
                cause);
    }

    /**
     * Creates a new error status for the given plugin id, code, message and cause.
     */
    public final static IStatus createError(String pluginId, int code, String message, Throwable cause) {
        return createStatus(
                IStatus.ERROR,
                pluginId,
                code,
                message,
                cause);
    }

    /**
     * Creates a default status and uses the previous status as cause. Note that if the cause is an InterruptedException or OperationCanceledException a
     * cancel status is returned instead of a default status.
     */
    public final static IStatus createStatus(
            int severity,
            String pluginId,
            int code,
            String message,
            Throwable cause) {
        // The status is built from the innermost meaningful exception, so the attached exception
        // may be a nested one rather than cause itself.
        final Throwable t = getActualReason(cause);
        // Cancellation overrides the requested severity and message. The result has CANCEL
        // severity, code OK and a fixed text.
        if ((t instanceof InterruptedException) || (t instanceof OperationCanceledException)) {
            return new BeehiveStatus(IStatus.CANCEL, pluginId, IStatus.OK, "Operation cancelled.", t);
        }
        // A CoreException with no message of its own is passed through with its original status,
        // ignoring severity, pluginId and code.
        if ((t instanceof CoreException) && !StringTools.hasContent(message)) {
            return (((CoreException) t).getStatus());
        }
        // A blank but non-null message is kept as given; only null is replaced.
        if (null == message) {
            message = "An unexpected exception occured.";
        }
        return new BeehiveStatus(
                severity,
                pluginId,
                code,
                message,
                t);
    }

    /**
     * Creates a new status of default type. By default, the status will be an error status and it's plugin to "common".
     */
    public BeehiveStatus(String message) {
        super(
                IStatus.ERROR,
                "common",
                -1,
                message,
                null);
    }

    /**
     * Creates a default status.
     */
    public BeehiveStatus(int severity, String pluginId, int code, String message, Throwable exception) {
        super(
                severity,
                pluginId,
                code,
                message,
                exception);
    }

    /**
     * Sets an optional subject for the status. This is only client information!
     */
    public void setSubject(Object subject) {
        // The subject is stored for callers only; nothing in this class reads it.
        this.subject = subject;
    }

    /**
     * Returns the optional subject for the status, which is only client information!
     */
    public Object getSubject() {
        return this.subject;
    }

    /**
     * Computes the real reason for the given exception. This is a heuristic operation that searches
     * the underlying exceptions for usable ones (based on their messages).
     */
    public static Throwable getActualReason(Throwable e) {
        Throwable actualReason = e;
        int         i        = 0;
        // Loop while the current exception has no message, or is a wrapper: an
        // InvocationTargetException or a CoreException.
        while (((null != actualReason) && ((actualReason.getMessage() == null) || (actualReason.getMessage().length() == 0))) || (actualReason instanceof InvocationTargetException) || (actualReason instanceof CoreException)) {
            if (actualReason instanceof InvocationTargetException) {
                actualReason = ((InvocationTargetException) actualReason).getTargetException();
            } else if (actualReason instanceof CoreException) {
                CoreException ce     = (CoreException) actualReason;
                // A status with no exception and a single child is treated as that child.
                IStatus       status = getActualStatus(ce.getStatus());
                if (null != status.getException()) {
                    actualReason = status.getException();
                } else if (!status.isOK()) {
                    if (status != ce.getStatus()) {
                        actualReason = new CoreException(status);
                    }
                } else {
                    // An OK status without an exception ends the search. The original exception is
                    // then returned below.
                    actualReason = null;
                }
            } else {
                actualReason = e.getCause();
            }
            // to prevent indefinite loops
            if (i++ > 10) {
                break;
            }
        }

        // If the search runs out without finding anything, the original exception is returned
        // unchanged, so a non-null input never yields null.
        return (null != actualReason) ? actualReason : e;
    }

    /**
     * Computes the real status for the given status. If the status has no exception and exactly one child,
     * that child is returned.
     */
    public static IStatus getActualStatus(IStatus status) {
        // Only a status without its own exception is collapsed, and only when it has exactly one
        // child. Otherwise it is returned unchanged.
        if ((null != status) && (null == status.getException())) {
            IStatus[] children = status.getChildren();
            if (1 == children.length) {
                return children[0];
            }
        }
        return status;
    }
}
