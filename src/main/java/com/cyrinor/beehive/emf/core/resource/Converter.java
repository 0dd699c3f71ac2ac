package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.BeehiveStatus;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * @param {S}
 *            internal representation of the resource content
 * @param {T}
 *            exposed data element of this resource
 */
public abstract class Converter<S, T> {
	private final S source;

	private T converted;

	private MultiStatus status;

	/**
	 * Create a new internal representation of a data model resource.
	 * 
	 * @param source
	 *            the resource content
	 */
	public Converter(S source) {
		this.source = source;
	}

	/**
	 * Gets the resource content.
	 * 
	 * @return the resource content
	 */
	public S getSource() {
		return source;
	}

	/**
	 * Internal conversion logic should be implemented by sub classes.
	 * 
	 * @return the converted resource content.
	 */
	protected abstract T convert();

	/**
	 * Gets the converted content of this resource.
	 * 
	 * @return the converted resource content
	 */
	public final T getConverted() {
		// The result is cached only once it is non-null; a null result or a thrown exception
		// causes convert to run again on the next call, and each failure adds another problem.
		if (converted == null)
			try {
				converted = convert();
			} catch (Exception e) {
				// Exceptions from convert are recorded in the status instead of being thrown; the
				// caller then sees a null result.
				addProblem(BeehiveStatus.createError(e));
			}
		return converted;
	}

	/**
	 * Add an error message into the error list of this resource.
	 * 
	 * @param problem
	 *            the string which should be converted to an
	 *            {@link IStatus#ERROR} {@link IStatus}
	 */
	protected void addProblem(String problem) {
		if (StringTools.hasContent(problem))
			addProblem(BeehiveStatus.createError(problem));
	}
	
	/**
	 * add a new status to the status of this resource
	 * @param problem a new status
	 */
	protected void addProblem(IStatus problem) {
		// Null and OK statuses are ignored, so getStatus stays OK_STATUS until the first real
		// problem arrives.
		if (problem != null && !problem.isOK()) {
			if (status == null)
				status = BeehiveStatus.createMultiStatus(
						"Errors occured while transforming DObject(s).");
			
			status.add(problem);
		}
	}

	/**
	 * Gets the status of the transformation process.
	 * 
	 * @return the status
	 */
	public final IStatus getStatus() {
		return status != null ? status : Status.OK_STATUS;
	}
	
	/**
	 * This method cleans the instance of the converter. Overwrite this method 
	 * to clean all allocated objects.
	 */
	public void dispose(){}
}
