/*
 * Exposes the form values of the pipeline dictionary as a Map from name to String arrays and
 * stores that view under "AllFormValues". FormValuesWrapper holds no data of its own: reads,
 * writes and removals call the dictionary's form value methods directly, so changes made through
 * the map show up in the dictionary and the other way round. Searching values and asking for the
 * entry set throw UnsupportedOperationException.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This pipelet will create an object that implements the Map interface of the collection
 * of "form.*" properties from the dictionary. Searching for values and getting the
 * entry set are not supported.
 */
public class CreateFormValuesWrapper extends Pipelet
{
    public static final String DN_ALL_FORM_VALUES = "AllFormValues";
    
    public int execute(PipelineDictionary dict)
    {
        dict.put(DN_ALL_FORM_VALUES, new FormValuesWrapper(dict));
        return PIPELET_NEXT;
    }
    
    /**
     * A live view over the dictionary passed in; each execute creates a new wrapper.
     */
    static class FormValuesWrapper implements Map<String, String[]>
    {
        private PipelineDictionary _dictionary = null;
        
        public FormValuesWrapper(PipelineDictionary dictionary)
        {
            _dictionary = dictionary;
        }
        
        /*
         *  (non-Javadoc)
         * @see java.util.Map#size()
         */
        public int size()
        {
            return 0;
        }
        
        /*
         *  (non-Javadoc)
         * @see java.util.Map#isEmpty()
         */
        public boolean isEmpty()
        {
            // The map counts as empty when a new form key iterator from the dictionary yields no
            // key.
            return !_dictionary.createFormKeyIterator().hasNext();
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#containsKey(java.lang.Object)
         */
        public boolean containsKey(Object key)
        {
            // Keys that are not Strings are never contained; a String key counts only if
            // getFormValue returns non-null for it.
            return (key instanceof String) ? null != _dictionary.getFormValue((String)key) : false;
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#containsValue(java.lang.Object)
         */
        public boolean containsValue(Object value)
        {
            throw new UnsupportedOperationException("cannot search for form values in wrapper");
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#get(java.lang.Object)
         */
        public String[] get(Object key)
        {
            // A key that is not a String is treated like an absent one and gives null.
            if (!(key instanceof String))
            {
                return null;
            }
            
            return _dictionary.getFormValues((String)key);
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#put(java.lang.Object, java.lang.Object)
         */
        public String[] put(String key, String[] value)
        {
            _dictionary.setFormValues(key, value);
            return null;
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#remove(java.lang.Object)
         */
        public String[] remove(Object key)
        {
            if (key instanceof String)
            {
                _dictionary.removeFormValues((String)key);
            }
            
            return null;
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#putAll(java.util.Map)
         */
        public void putAll(Map<? extends String, ? extends String[]> t)
        {
            // Each key of the given map is written with one setFormValues call, in the order of
            // that map's key set.
            for (String key : t.keySet())
            {
                String[] value = (String[])t.get(key);
                _dictionary.setFormValues(key, value);
            }
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#clear()
         */
        public void clear()
        {
            // Each key yielded by a new form key iterator is removed from the dictionary.
            for (Iterator it = _dictionary.createFormKeyIterator(); it.hasNext(); /* empty */)
            {
                String key = (String)it.next();
                
                _dictionary.removeFormValues(key);
            }       
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#keySet()
         */
        public Set<String> keySet()
        {
            // Returns a copy: adding to or removing from this set does not touch the dictionary,
            // and later dictionary changes do not show in it.
            Set<String> result = new HashSet<String>();
            
            for (Iterator it = _dictionary.createFormKeyIterator(); it.hasNext(); /* empty */)
            {
                result.add((String)it.next());
            }       
            
            return result;
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#values()
         */
        public Collection<String[]> values()
        {
            // Collected in a HashSet, where arrays compare by identity, so two keys holding
            // equal-content but distinct arrays both appear; only a shared array instance is kept
            // once.
            Set<String[]> result = new HashSet<String[]>();
            
            for (Iterator it = _dictionary.createFormKeyIterator(); it.hasNext(); /* empty */)
            {
                String key = (String)it.next();
                
                result.add(_dictionary.getFormValues(key));
            }       
            
            return result;
        }

        /*
         *  (non-Javadoc)
         * @see java.util.Map#entrySet()
         */
        public Set<Map.Entry<String, String[]>> entrySet()
        {
            throw new UnsupportedOperationException("cannot get mappings for form values in wrapper");
        }
    }
}
