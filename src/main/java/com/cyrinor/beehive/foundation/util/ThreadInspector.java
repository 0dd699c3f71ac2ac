package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Static diagnostics only; the private constructor prevents instances.
 */
public class ThreadInspector {
	/**
	 * Constructor for the ThreadInspector object
	 */
	private ThreadInspector() {
		super();
	}

	/**
	 * Method to list the Threads of the system.
	 *
	 * @param aStream a {@link PrintStream} to print to
	 */
	public static void listThreads(PrintStream aStream) {
		// Walks up to the root group so the enumeration covers every thread in the JVM, not just
		// the caller's group.
		ThreadGroup thread_group = Thread.currentThread().getThreadGroup();

		while (thread_group.getParent() != null) {
			thread_group = thread_group.getParent();
		}

		// activeCount is an estimate; enumerate silently drops threads that do not fit into the
		// array.
		Thread[] threads = new Thread[thread_group.activeCount()];

		int count = thread_group.enumerate(threads, true);

		Vector vec = new Vector();

		vec.addAll(Arrays.asList(threads).subList(0, count));

		listThreads(vec.elements(), aStream);
	}

	/**
	 * Prints thread information (all). Contents of the <code>Enumeration</code>
	 * <code>anEnum</code>
	 * can be just anything, not only Thread objects.
	 *
	 * @param anEnum a {@link Enumeration} object.
	 * @param aStream a {@link PrintStream} object.
	 */
	public static void listThreads(Enumeration anEnum, PrintStream aStream) {
		if (anEnum == null || aStream == null) {
			throw new IllegalArgumentException("No null argument allowed.");
		}

		Vector daemon_vec = new Vector();
		Vector worker_vec = new Vector();

		// Non-Thread elements are reported by class name; threads are printed afterwards, workers
		// before daemons.
		aStream.println(">> Listing Threads...");

		try {
			while (anEnum.hasMoreElements()) {
				Object obj = anEnum.nextElement();

				if (obj instanceof Thread) {
					Thread t = (Thread) obj;

					if (t.isDaemon()) {
						daemon_vec.add(t);
					} else {
						worker_vec.add(t);
					}
				} else {
					aStream.println(">>> Object is instance of " + obj.getClass().getName() + ".");
				}
			}

			_listThreads(worker_vec.elements(), aStream);
			_listThreads(daemon_vec.elements(), aStream);
		} catch (Exception e) {
			Logger.debug(ThreadInspector.class, e.getMessage(), e);
		}

		aStream.println(">> Finished listing Threads.");
	}

	/**
	 * Lists just threads.
	 *
	 * @param anEnum a {@link Enumeration} object.
	 * @param aStream a {@link PrintStream} object.
	 */
	private static void _listThreads(Enumeration anEnum, PrintStream aStream) {
		while (anEnum.hasMoreElements()) {
			Object obj = anEnum.nextElement();

			if (obj instanceof Thread) {
				Thread t = (Thread) obj;

				aStream.println(
						(t.isDaemon() ? ">>> Daemon-Thread " : ">>> Worker-Thread ") +
								(t.isAlive() ? "Alive " : "Dead  ") + t.getName() +
								"(" + t.getClass().getName() + "), group: " +
								t.getThreadGroup().getName());
			}
		}
	}
}
