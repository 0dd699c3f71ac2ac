package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** Class representing a property editor.
  */
public class DPropertyEditor extends DObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** String for the editor class.
        */
	private String editorClass;

	/** Parameters of the property editor (DPropertyEditorParameter elements).
        */
	public Vector parameters = new Vector(1);

        /** Setter of the editor class.
          * @param p String
          */
        public void setEditorClass(String p)
        {
            editorClass = p;
        }

        /** Getter of the editor class.
          * @return String
          */
        public String getEditorClass()
        {
            return editorClass;
        }

        /** Add element to the parameters.
          * @param element com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditorParameter
          */
        public void addToParameters(DPropertyEditorParameter element)
        {
            if (parameters == null)
            {
                // Recreates the vector if the field was nulled, so adding always succeeds.
                parameters = new Vector(2);
            }
            parameters.addElement(element);
        }

        /** Remove element from parameters
          * @param element com.cyrinor.beehive.core.rapi.pipeline.DPropertyEditorParameter
          */
        public void removeFromParameters(DPropertyEditorParameter element)
        {
            if (parameters != null) {
                // Removes only the first element equal to the argument. It does nothing if the
                // element is absent or the vector is null.
                parameters.removeElement(element);
            }
        }

        /** Returns all elements from parameters
          */
        public Enumeration getParameters()
        {
            if (parameters == null)
                return Iterators.createEmptyEnumeration();
            return parameters.elements();
        }

        /** Returns the current number of elements in parameters.
          * @return int
          */
        public int getParametersCount()
        {
            if (parameters == null)
                return 0;
            return parameters.size();
        }

}
