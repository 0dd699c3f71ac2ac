package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Some commonly used operations.
 */
public class CommonTools {

    private final static Logger logger = LoggerFactory.getLogger(CommonTools.class);

    /**
     * Checks if both given elements are equal.
     *
     * @param   element1
     * @param   element2
     * @return  <code>true</code> if the given elements are deeply equal.
     */
    public static boolean equals(Object element1, Object element2) {
        // deepEquals compares array contents element by element, and two nulls count as equal.
        return Objects.deepEquals(element1, element2);
    }

    /**
     * Returns '<tt>true</tt>' if the status is OK indicating success.
     */
    public static boolean isOk(IStatus status) {
        // A missing status counts as success.
        return (null == status) || status.isOK();
    }

    /**
     * Returns '<tt>true</tt>' if the status indicates an error.
     */
    public static boolean isError(IStatus status) {
        return (null != status) && (IStatus.ERROR == status.getSeverity());
    }

    /**
     * Returns '<tt>true</tt>' if the status indicates a cancellation.
     */
    public static boolean isCancel(IStatus status) {
        return (null != status) && (IStatus.CANCEL == status.getSeverity());
    }

    /**
     * Returns <tt>true</tt> if the given notifier is set and is not an unresolved proxy.
     * Proxies typically indicate missing targets or errors in the model or similary related problems.
     */
    public static boolean exists(Notifier notifier){
        // Only EObjects can be proxies. Any other non-null notifier, such as a Resource, always
        // counts as existing.
        if(null != notifier){
            if(notifier instanceof EObject){
                return !((EObject)notifier).eIsProxy();
            }
            // NOTE - Currently, we cannot handle Resource proxies.
            return true;
        }
        return false;
    }

    /**
     * Returns true if the given element is not a proxy.
     */
    public static boolean exists(EObject element) {
        return ((null != element) && !element.eIsProxy());
    }

    /**
     * Returns true if the given resource exists on the disk.
     */
    public static boolean exists(File resource) {
        return ((null != resource) && resource.exists());
    }

    /**
     * Returns true if the given path is empty.
     */
    public static boolean isEmpty(IPath path) {
        return ((null == path) || path.isEmpty());
    }

    /**
     * Returns true if the given path exists on the disk.
     */
    public static boolean exists(IPath path) {
        return ((null != path) && CommonTools.exists(path.toFile()));
    }

    /**
     * Transforms the internal path into the URL, handling also archive:/-paths.
     */
    public static URL toURL(IPath path) {
        if (null != path) {
            try {
                // A path that exists on disk becomes a file URL. Otherwise the "archive:" scheme
                // is rewritten to "jar:" so URL can parse entries inside archives.
                if (path.toFile().exists()) {
                    return path.toFile().toURI().toURL();
                } else {
                    return new URL(path.toString().replace("archive:", "jar:"));
                }
            } catch (MalformedURLException e) {
                // A malformed URL is logged and null is returned instead of throwing.
                logger.error("Unable to transform " + path + " into an URL.", e);
            }
        }
        return null;
    }

    /**
     * Transforms the internal path into the URL, handling also archive:/-paths.
     * As internal path, a common URI is used. If the URI is actually describing a path, note that it may as well
     * contain archive paths.
     */
    public static URL toURL(URI uri) {
        if (null != uri) {
            try {
                return new URL(uri.toString().replace("archive:", "jar:"));
            } catch (MalformedURLException e) {
                logger.error("Unable to transform " + uri + " into an URL.", e);
            }
        }
        return null;
    }

    /**
     * Returns the common IPath for the corresponding File.
     */
    public static IPath getPath(File f) {
        // A null file maps to Path.EMPTY, never null.
        if (null != f) {
            return new Path(f.getAbsolutePath());
        }
        return Path.EMPTY;
    }

    /**
     * Returns the flags with the specified flag set to the given value. If the flag value is <tt>true</tt>, the flag
     * will be set, otherwise it will be clearend.
     */
    public static int setFlag(int flags, int flag, boolean value) {
        // For example, flags 0b0101 with flag 0b0010 set gives 0b0111, and with flag 0b0100
        // cleared gives 0b0001.
        if (value) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
        return flags;
    }

    /**
     * Closes the given stream and ignores all errors.
     */
    public static void close(Closeable stream) {
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignore - already catched.
            }
        }
    }

    /**
     * Disposes the given object and ignores all errors.
     */
    public static void dispose(Object disposable) {
        // The content is disposed first, recursively. Collections and maps are cleared afterwards,
        // keys before values. Errors at this stage are swallowed.
        if (null != disposable) {
            // dispose elements
            try {
                if ((disposable instanceof Object[])) {
                    for (Object element : (Object[]) disposable) {
                        dispose(element);
                    }
                }
                if ((disposable instanceof Collection)) {
                    for (Object element : (Collection) disposable) {
                        dispose(element);
                    }
                    ((Collection) disposable).clear();
                }
                if ((disposable instanceof Map)) {
                    for (Object key : ((Map) disposable).keySet()) {
                        dispose(key);
                    }
                    for (Object value : ((Map) disposable).values()) {
                        dispose(value);
                    }
                    ((Map) disposable).clear();
                }
            } catch (Exception e) {
                // Ignore - nothing can be done
            }
            
            // view disposal
            if (disposable instanceof ResourceSet) {
                // Resources and resource sets are also released through EMFResourceTools, outside
                // the try, so failures there propagate.
                EMFResourceTools.disposeResourceSet((ResourceSet) disposable);
            } else if (disposable instanceof Resource) {
                EMFResourceTools.disposeResource((Resource) disposable);
            }

            // reflective disposal
            try {
                // Last, any public no-argument dispose method is invoked by reflection. A missing
                // method or any error from it is ignored.
                disposable.getClass().getMethod("dispose", (Class<?>[]) null).invoke(disposable, (Object[]) null);
            } catch (Throwable e) {
                // Ignore - nothing can be done
            }
        }
    }

    /**
     * Creates a IPath from the given segments.
     */
    public static IPath toPath(String... segments) {
        IPath result = Path.EMPTY;
        for (String segment : segments) {
            result = result.append(segment);
        }
        return result;
    }

    /**
     * Throws a {@link CoreException} based on the given status, if the status is not <tt>null</tt>
     * and if the status reports an error.
     * 
     * @param status                                The status to be checked.
     * @throws CoreException                        The core exception to be thrown, if the status is not <tt>null</tt> and of severity error.
     */
    public static void throwAsCoreExceptionIfError(IStatus status) throws CoreException {
        if (isError(status)) {
            throw new CoreException(status);
        }
    }

    /**
     * Throws a potentially given exception as a core exception.
     * 
     * @param e                                     The exception to be thrown (maybe null).
     * @throws CoreException                        
     */
    public static void throwAsCoreException(
            Exception e,
            String logMessage)
            throws CoreException {
        // Null and cancellation return quietly. A cancellation is never converted, so callers can
        // rethrow it with rethrowCanceled.
        if (null != e && !(e instanceof OperationCanceledException)) {
            CoreException coreException = BeehiveStatus.asCoreException(e);
            if (coreException != null) {
                // The exception is logged only when a log message with content is given. It is
                // thrown in either case.
                if(StringTools.hasContent(logMessage)) {
                    logger.error(logMessage, e);           
                }
                throw coreException;
            }
        } 
    }
    
    /**
     * Rethrows the given exception, if it is an OperationCanceledException.
     * @param e                                                 The exception to be rethrown.
     * @throws OperationCanceledException                       If the given exception is an OperationCanceledException.
     */
    public static void rethrowCanceled(Exception e) throws OperationCanceledException {
        if (e instanceof OperationCanceledException) {
            throw (OperationCanceledException)e;
        }
    }
    
    /**
     * Rethrows the given exception as RuntimeException unless it is OperationCanceledException or null-value.
     * @param e                                                 The exception to be rethrown.
     * @throws RuntimeException                                 A wrapped version of the given exception that was neither OperationCanceledException nor null.
     */
    public static void rethrowRuntimeException(String message, Exception e) throws RuntimeException {
        // Null and cancellation return silently; everything else is wrapped, even if it is already
        // a RuntimeException.
        if (e != null && !(e instanceof OperationCanceledException)) {
            throw new RuntimeException(message, e);
        }
    }
    
    /**
     * Tries to get any method of the given class by given name and parameters. 
     * All super classes of the given class will be searched.
     * @param clazz
     * @param name
     * @param parameterTypes
     * @return Returns the Method Object. If no method is not found or the clazz is null, null will be returned.
     */
    public static Method getMethod(
            Class<?> clazz,
            String name,
            Class<?>... parameterTypes) {
        if (null != clazz) {
            try { // public methods
                // getMethod finds public methods, including inherited ones. getDeclaredMethod then
                // covers non-public ones declared on this class only.
                return clazz.getMethod(name, parameterTypes);
            } catch (Exception e) {
                try { // non-public methods
                    return clazz.getDeclaredMethod(name, parameterTypes);
                } catch (Exception e1) {
                    // check for super classes
                    if (Object.class != clazz.getSuperclass()) {
                        // Walks up the superclasses until their parent is Object. For an
                        // interface, the superclass is null, so the recursion returns null.
                        return getMethod(clazz.getSuperclass(), name, parameterTypes);
                    }
                    // not found, give up
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Tries to get any field of the given class by given name or null if no such field exists.
     * 
     * @param clazz
     * @param name
     * @return Returns the Field Object. If no Field is not found or the clazz is null, null will be returned.
     */
    public static Field getField(Class<?> clazz, String name) {
        if (null != clazz) {
            try { // public methods
                // The lookup order is the same as in getMethod: public fields including inherited
                // ones, then declared fields, then superclasses.
                return clazz.getField(name);
            } catch (Exception e) {
                try { // non-public methods
                    return clazz.getDeclaredField(name);
                } catch (Exception e1) {
                    // check for super classes
                    if (Object.class != clazz.getSuperclass()) {
                        return getField(clazz.getSuperclass(), name);
                    }
                    // not found, give up
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Invokes the given method with the given arguments and returns the result.
     * The method is made accessible before the invocation.
     * 
     * @param element                               The object (e.g. emf-proxy) to be instrumented.
     * @param method                                The method to be invoked.
     * @param arguments                             The optional arguments for the invocation.
     * @return                                      The result of the method invocation.
     * @throws Exception                            forwarded from the method invocation.
     */
    public static Object invokeMethod(Object element, Method method, Object... arguments) throws Exception {
        if (null != element && null != method) {

            // This changes the accessibility flag on the shared Method object, and the change
            // remains for later callers.
            method.setAccessible(true);
            return method.invoke(element, arguments);
        }
        // A null element or method gives null, the same value as a method that returns null.
        return null;

    }

    /**
     * Returns a string representation of the given object, considering various types of objects.
     * @param object
     * @return
     */
    public static String toString(Object object) {
        if (null != object) {
            Iterator<?> iterator = null;
            // An Iterator argument is consumed by printing and cannot be iterated again
            // afterwards.
            if(object instanceof Iterator) {
                iterator = (Iterator<?>)object;
            } else if(object instanceof Collection) {
                iterator = ((Collection<?>)object).iterator();
            } else if(object instanceof Object[]) {
                iterator = Arrays.asList((Object[])object).iterator();
            } else if (object instanceof Map) {
                iterator = ((Map<?,?>)object).entrySet().iterator();
            }
            
            if(null != iterator) {
                StringBuilder s = new StringBuilder();
                // The container's simple name prefixes the elements. For example, new
                // Object[]{"a", null} prints "Object[][a,null]".
                s.append(object.getClass().getSimpleName());
                s.append('[');
                while(iterator.hasNext()) {
                    s.append(toString(iterator.next()));
                    if(iterator.hasNext()) {
                        s.append(',');
                    }
                }
                s.append(']');
                return s.toString();
            } else if (object instanceof Map.Entry) {
                // Map entries print as key->value, so a map prints as "HashMap[k->v,...]".
                return toString(((Map.Entry<?, ?>)object).getKey()) + "->" + toString(((Map.Entry<?, ?>)object).getValue());
            } else {
                return object.toString();
            }
        } else {
            return "null";
        }
    }
}
