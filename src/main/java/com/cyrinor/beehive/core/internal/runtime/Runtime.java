/*
 * Loads the native library named runtime when the class initializes and exposes one native call
 * that takes a mode built from the SEM_ bit constants.
 */
package com.cyrinor.beehive.core.internal.runtime;

public class Runtime {

    public static final int		SEM_FAILCRITICALERRORS      = 0x0001;
    public static final int		SEM_NOGPFAULTERRORBOX       = 0x0002;
    public static final int		SEM_NOALIGNMENTFAULTEXCEPT  = 0x0004;
    public static final int		SEM_NOOPENFILEERRORBOX      = 0x8000;   

	static
	{
		try 
		{
			System.loadLibrary("runtime");
		}
		catch (UnsatisfiedLinkError x)
		{
			// A load failure is only printed to stderr, so the class still initializes; calls to
			// setErrorMode then throw UnsatisfiedLinkError.
			System.err.println("\nCould not load native code for com.cyrinor.beehive.core.internal.runtime.Runtime!\n");
		}            
	}
    public static native int setErrorMode( int mode );
}
