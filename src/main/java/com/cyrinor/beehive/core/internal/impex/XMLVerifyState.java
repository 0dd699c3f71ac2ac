package com.cyrinor.beehive.core.internal.impex;

/**
 * This class makes a verification state instance available that contains the state
 * of verification encountered up to the point that some verifier was executed. This
 * lets future verifiers be aware of certain verification errors that had been found.
 */
public class XMLVerifyState
{

	/**
	 * The number of warnings encountered
	 */
	public long warnings = 0;

	/**
	 * The number of errors encountered (non fatal parse errors)
	 */
	public long errors = 0;

	/**
	 * The number of fatal parse errors encountered.
	 */
	public long fatalerrors = 0;
}
