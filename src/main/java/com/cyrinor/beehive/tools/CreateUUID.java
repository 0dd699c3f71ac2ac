/*
 * Command-line tool that prints generated UUID strings to standard out, one per line and each
 * prefixed with "UUID: ". main creates an instance and lets parseCommandLine read the options into
 * createUUIDAmount. It calls run only when parsing reports no error, and run then asks a
 * UUIDGenerator for that many strings. A help request or a malformed option prints the usage text
 * instead, and no UUIDs are generated.
 */
package com.cyrinor.beehive.tools;

import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.util.UUIDGeneratorImpl;

/**
 * create UUIDs
 */
public class CreateUUID 
{
    
    /**
     * How many UUIDs run prints; it stays 1 unless -n supplies a value, and a zero or negative
     * value makes run print nothing.
     */
    private int createUUIDAmount = 1;


    /**
     * main method
     */
    public static void main(String[] args)
    {
        CreateUUID myCreateUUID = new CreateUUID();
        // parseCommandLine has already printed usage when it returns false, so run is skipped for
        // -h and for bad input.
        if (myCreateUUID.parseCommandLine(args))
        {
            myCreateUUID.run();
        }
    }


    /**
     * start point of the tool
     */
    private void run()
    {
        // current UUIDs
        UUIDGenerator generator = new UUIDGeneratorImpl();
        String currentUUID;
        
        // create the UUIDs
        for (int i = 0; i < createUUIDAmount; i++)
        {
            currentUUID = generator.createUUIDString();
            System.out.println("UUID: " + currentUUID); //$NON-NLS-1$
        }
        
    }

    /**
     * scan the commandLine and extract the parameters into the tool configuration instance 
     * @param args
     * @return true if the commandLine is parsed with no error.
     */
    private boolean parseCommandLine(String[] args)
    {
        boolean result = true;
        // Because result is part of the loop condition, parsing stops at the first error.
        // Unrecognised arguments are skipped silently, and options match case-insensitively by
        // prefix, so "-H", "-help" and "-Number" are all accepted.
        for (int i = 0; result && i < args.length; i++)
        {
            if (args[i].toLowerCase().startsWith("-h")) //$NON-NLS-1$
            {
                this.usage();
                result = false;
            }
            else if (args[i].toLowerCase().startsWith("-c")) //$NON-NLS-1$
            {
                if (args.length > i+1)
                {
                    // The value after -c is stepped over and never used; a -c given as the last
                    // argument has no value, so usage is printed instead.
                    i++;
                    // classname argument is deprecated and ignored
                }
                else
                {
                    this.usage();
                    result = false;
                }
            }
            else if (args[i].toLowerCase().startsWith("-n")) //$NON-NLS-1$
            {
                if (args.length > i+1)
                {
                    i++;
                    try
                    {
                        // For "-n 3" the amount becomes 3; with "-n 5 -n 2" the later value wins
                        // and the amount is 2. A value such as "abc" throws NumberFormatException,
                        // which is caught below to show usage.
                        createUUIDAmount = Integer.valueOf(args[i]).intValue();
                    }
                    catch(NumberFormatException e)
                    {
                        this.usage();
                        result = false;
                    }
                    
                }
                else
                {
                    this.usage();
                    result = false;
                }
                
            }
        }
        return result;
    }

    /**
     * Print usage help to standard out.
     */
    private void usage()
    {
        System.out.println("createUUID: create unique UUIDs and print to STDOUT\n\n" + //$NON-NLS-1$
                        "Usage: isjava createUUID [options]\n\n" + //$NON-NLS-1$
                        "options are: \n" + //$NON-NLS-1$
                        "\t-h[elp]              print this usage information\n" + //$NON-NLS-1$
                        "\t-c[lass] <CLASSNAME> specifies the classname the UUIDs are generated for (deprecated)\n" + //$NON-NLS-1$
                        "\t-n[umber] <AMOUNT>   specifies the amount of UUIDs to generate\n" + //$NON-NLS-1$
                        "\n" + //$NON-NLS-1$
                        "example: java createUUID -c com.cyrinor.beehive.core.capi.common.localization.LocaleInformation -n 1\n"); //$NON-NLS-1$
        
    }

}
