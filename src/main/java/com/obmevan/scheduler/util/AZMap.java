package com.obmevan.scheduler.util;

import java.util.Hashtable;
import java.util.Vector;

/**
	This class maps the key to multiple values. The values 
	assigned to each key is stored and returned in a Vector. 
	Contains all the methods of hashtable class. Only the following 
	have been refactored <code>get, put, remove, containsKey</code>
	The other methods have not been touched
*/

public class AZMap extends Hashtable
{
	/**
		Default contructor. Allocates the hastable
		with default capacity of 1
	*/
	public AZMap() {this(1);}

	/**
		Constructor
		@param capacity of this map
	*/
	public AZMap(int capacity) {super(capacity);}	
	
	/**
		Constructor
		@param capacity of this map
		@param loadFactor of this map
	*/
	public AZMap(int capacity, float loadFactor) {super(capacity, loadFactor);}
	
 	/**
 		Tests whether the specified key is mapped in this map.
 		@param key the key to look for
 		@return true if the key is mapped; false if it is not or if it is null
	*/
	public synchronized boolean containsKey(Object key)
	{
		// Hashtable throws on a null key; here a null key reports absent instead.
		if(key == null)
			return false;
			
		return super.containsKey(key);
	}
	
	/**
		Gets the value associated with the specified
		key in this hashtable.
		@param key key whose associated value is to be returned.
		@return the value to which the key is mapped in this hashtable;
		null if the key is not mapped to any value in this hashtable.
		@see #put(Object, Object)
	*/
	public synchronized Object get(Object key)
	{
		// A null key yields null instead of the exception Hashtable would throw.
		if(key == null)
			return null;
			
		return super.get(key);
	}
	
	
	/**
		Maps the specified <code>key</code> to the specified
		<code>value</code> in this Map. Neither the key nor the
		value can be <code>null</code>; in that case nothing is stored
		and <code>null</code> is returned.
		The value can be retrieved by calling the <code>get</code> method
		with a key that is equal to the original key.
		@param key the hashtable key
		@param value the value
		@return the previous value of the specified key in this Map, or 
			<code>null</code> if it did not have one.
		@see			java.lang.Object#equals
		@see			java.util.Map#get
	*/
	public synchronized Object put(Object key, Object value)  
	{
		Object obj = null;
		Vector vector = null;
		
		if(key == null)
			return null;
		
		if(value == null)
			return null;
		
		// Each key holds one Vector of values; the first put for a key starts a new one.
		obj = get(key);
		if(obj == null)
			vector = new Vector();
		else
			if(obj instanceof Vector)
				vector = (Vector)obj;
				
		// Reached only if the key holds something other than a Vector; nothing is stored then.
		if(vector == null) 	
		
			return null;
		
		// Duplicates are kept, so putting the same value twice lists it twice. For a key already
		// present the same Vector is stored again, so the return is that Vector, already holding
		// value.
		vector.addElement(value);
		return super.put(key, vector);	
	}
	
	/**
		Removes the key (and its corresponding
		value) from this map. This method does nothing
		if the key is not in the map.
		@param key the key that needs to be removed
		@return the value to which the key had been mapped in this map,
			or null if the key did not have a mapping
	*/
	public synchronized Object remove(Object key)
	{
		if(key == null)
			return null;
			
		// Drops the key with every value mapped to it and returns the whole Vector.
		return super.remove(key);
	}

	/**
		Removes a single value from the values mapped to the key.
		This method does nothing if the key is not in the map
		or the value is not mapped to it.
		@param key the key whose value needs to be removed	
		@param value the value to be removed		
		@return the removed value, or null if it was not mapped to the key
	*/
	public synchronized Object remove_2(Object key, Object value)
	{
		Object obj = null;
		Vector vector = null;
		
		// A null key gets null from get, so it ends here too.
		obj = get(key);
		if(obj == null)
			return null;
			
		if(obj instanceof Vector)
			vector = (Vector)obj;
		
		if(value == null)
			return null;
			
		// Vector.removeElement drops only the first equal element. The key stays mapped even when
		// its Vector becomes empty.
		if(vector != null)
			if(vector.removeElement(value))
				return value;			
		return null;
	}
	
	/**
		Gets all items associated with the specified key
		@param key whose associated value is to be returned.
		@return Object[] all items associated with the specified key
		@see #remove_2(Object, Object)
		@see #put(Object, Object)
	*/
	public synchronized Object[] getItem(Object key)
	{
		Object obj = null;
		Vector vector = null;
		Object[] objArray = null;
		
		obj = get(key);
		if(obj == null)
			return null;
			
		if(obj instanceof Vector)
			vector = (Vector)obj;
		
		// An empty Vector gives null here, not a zero-length array.
		if(vector != null)
			objArray = copy(vector);
		
		return(objArray);
	}
	
	/**
		Removes the specified key and returns all items that were associated with it
		@param key whose associated values are to be removed and returned.
		@return Object[] all items associated with the specified key
		@see #remove_2(Object, Object)
		@see #put(Object, Object)
	*/
	public Object[] removeItem(Object key)
	{
		Object obj = null;
		Object[] objArray = null;
				
		// The key is removed first, so it is gone even if the values cannot be copied.
		obj = remove(key);
		if(obj == null)
			return null;
			
		if(obj instanceof Vector)
			objArray = copy((Vector)obj);
		
		return(objArray);
	}

	/**
		Copies all elements in the vector to an array and returns
		that array.
		@param vector to copy
		@return the array which contains all the elements in the vector
	*/
	private Object[] copy(Vector vector)
	{
		Vector v = null;
		Object[] obj = null;
		
		// Null or empty input gives null, which callers treat as no values.
		if((vector == null) || (vector.size() <= 0))
			return(obj);
		
		v = new Vector();
		// Values that are themselves Vectors are flattened: put(k, a Vector holding 1 and 2) then
		// put(k, 3) reads back as 1, 2, 3.
		copy(vector, v);
		try
		{
			obj = VectorArray.VectorToArray(v);
		}
		catch(ClassCastException e)
		{
			// A failed conversion is reported as no values rather than thrown.
			e.printStackTrace();
			obj = null;
		}
		return(obj);
	}
	
	/**
		Recursively copies all elements in the source to target vector
		@param source vector to copy from
		@param target vector to copy to
	*/
	private void copy(Vector source, Vector target)
	{
		Object obj = null;
		
		if(source == null)
			return;
		
		for(int i = 0; i < source.size(); i++)
		{
			obj = source.elementAt(i);
			// Null elements are skipped, so they never reach the result.
			if(obj == null)
				continue;
				
			if(obj instanceof Vector)
				copy((Vector)obj, target);
			else
				target.addElement(obj);
		}
	}
}
