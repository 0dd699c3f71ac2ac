package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet tries to get the string representation of the passed objects.
 * If an object is not set in the input dictionary, then the corresponding
 * output String will be not set as well. If an object is set the pipelet
 * simply calls the toString() function on that object.
 */
public class ToString extends Pipelet
{
    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT1_NAME =
        "Object1";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT2_NAME =
        "Object2";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT3_NAME =
        "Object3";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT4_NAME =
        "Object4";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT5_NAME =
        "Object5";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT6_NAME =
        "Object6";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT7_NAME =
        "Object7";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT8_NAME =
        "Object8";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT9_NAME =
        "Object9";

    /**
     * Name of optional input parameter associated with specified object.
     *
     * @optional
     * @pipevar Object
     */
    public static final String IO_OBJECT10_NAME =
        "Object10";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING1_NAME = "String1";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING2_NAME = "String2";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING3_NAME = "String3";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING4_NAME = "String4";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING5_NAME = "String5";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING6_NAME = "String6";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING7_NAME = "String7";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING8_NAME = "String8";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING9_NAME = "String9";

    /**
     * Name of output parameter associated with string representation of object.
     *
     * @pipevar String
     */
    public static final String IO_STRING10_NAME = "String10";

    /**
      * Initializes the pipelet.
      *
      * @throws PipelineInitializationException
      *             pipelet initialization failed
      * @throws SystemException
      *             other exception occurred
      */
    public void init()	throws PipelineInitializationException, SystemException
    {
    	// nothing to initialize
    }

    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     * @throws PipeletExecutionException
     *             A runtime error occurred while pipelet execution
     * @throws SystemException
     * 			   Any other error occurred (ie. persistence error)
     */
    public int execute(PipelineDictionary dict)
    	throws PipeletExecutionException, SystemException
    {
        // The ten slots are independent, and each ObjectN feeds only StringN. A gap in the
        // numbering does not shift the others: with Object2 missing and Object3 set, String2 stays
        // unset and String3 is filled.
        Object object1 = dict.get(IO_OBJECT1_NAME);
        Object object2 = dict.get(IO_OBJECT2_NAME);
        Object object3 = dict.get(IO_OBJECT3_NAME);
        Object object4 = dict.get(IO_OBJECT4_NAME);
        Object object5 = dict.get(IO_OBJECT5_NAME);
        Object object6 = dict.get(IO_OBJECT6_NAME);
        Object object7 = dict.get(IO_OBJECT7_NAME);
        Object object8 = dict.get(IO_OBJECT8_NAME);
        Object object9 = dict.get(IO_OBJECT9_NAME);
        Object object10 = dict.get(IO_OBJECT10_NAME);

        // A missing input leaves its output entry untouched rather than removing or nulling it, so
        // a StringN set earlier in the pipeline survives this step. A String input comes back as
        // itself, since String.toString returns the same object. No other conversion or formatting
        // is applied; the result is whatever the object's own toString gives. There is no loop
        // over the names, so another slot needs its own constant pair, read and write. Writes
        // happen only after all ten reads, so putting a String value never changes what was read
        // for any slot.
        if (object1 != null) dict.put(IO_STRING1_NAME, object1.toString());
        if (object2 != null) dict.put(IO_STRING2_NAME, object2.toString());
        if (object3 != null) dict.put(IO_STRING3_NAME, object3.toString());
        if (object4 != null) dict.put(IO_STRING4_NAME, object4.toString());
        if (object5 != null) dict.put(IO_STRING5_NAME, object5.toString());
        if (object6 != null) dict.put(IO_STRING6_NAME, object6.toString());
        if (object7 != null) dict.put(IO_STRING7_NAME, object7.toString());
        if (object8 != null) dict.put(IO_STRING8_NAME, object8.toString());
        if (object9 != null) dict.put(IO_STRING9_NAME, object9.toString());
        if (object10 != null) dict.put(IO_STRING10_NAME, object10.toString());

        // This pipelet always continues, even when all ten inputs are absent. It has no error exit
        // of its own.
        return PIPELET_NEXT;
    }
}
