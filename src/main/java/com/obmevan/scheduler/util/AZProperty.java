package com.obmevan.scheduler.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
*Stores an AZProperty for a property in a properties file.
*<br>Instances of this class can be compared by value and/or reference.- 
*Invoking equals(anObject) on an instance of this class
*will compare its members' values to anObject's members' values.
*<p>
*Instances of this class can be serialized to a byte-stream/
*restored from a serialized byte-stream without problem.
*Collections of property objects can also be treated likewise.
*/
public class AZProperty implements Serializable
{
	/**
	 * Both stay null only after the no-arg constructor; the setters reject null and empty strings.
	 */
	private String name;
	private String value;

	/**
	*Default constructor
	*/	
	public AZProperty()
	{
	}

	/**
	*Initialises properties of this class using provided property name and value
	*@param name String value which is the name of a property
	*@param value String value which is the value of a property
	*/	
	public AZProperty(String name, String value)
		throws AZPropertyException
	{
		setName(name);
		setValue(value);
	}
	
	/**
	*Gets the String representation of the name of a property
	*@return String the name of a property
	*/
    public String getName()
    {
		return name;
    }
	
	/**
	*Sets the name of a property to a String
	*@param name String to set the property name to
	*/
    public void setName(String name)
		throws AZPropertyException
    {
		if((name == null) || (name.length() <= 0))
			throw new AZPropertyException("Null or zero-length name passed");		
		this.name = name;		
    }
	
	/**
	*Sets the value of a property to a String
	*@param value String to set the property to
	*/
    public void setValue(String value)
		throws AZPropertyException
    {
		if((value == null) || (value.length() <= 0))
			throw new AZPropertyException("Null or zero-length Value passed");		
		this.value = value;		
    }

	/**
	*Gets the String representation of the value of a property
	*@return String the value of a property
	*/
    public String getValue()
    {
		return value;
    }
    
	/**
	*Gets the String representation of the property;
	*<br>format: (name, value)
	*@return String the String representation of the property
	*/
	public String toString()
	{
		return "(" + name + ", " + value + ")";
	}
	
	/**
	*Determines whether an instance of this class is functionally/referentially equal
	*to the instance of this class that has been passed as a parameter
	*@param obj AZProperty to compare to
	*@return boolean true if equal, otherwise false
	*/
	public boolean equals(Object obj)
	{
		boolean flag = false;
		String name = null;
		String value = null;
		AZProperty myObj = null;

		if(obj != null)
			if(obj instanceof AZProperty)
				flag = true;

		if(flag)
		{
			myObj = (AZProperty)obj;
			name = myObj.getName();
			value = myObj.getValue();
			// Shortcut for identical references in both fields, which also makes two instances
			// with null name and value equal.
			flag =(name == this.name) &&(value == this.value);
			if(flag)
				return flag;
			// Otherwise the other instance's name and value must be non-null and equal by value:
			// (a, b) equals a separate (a, b), but (a, null) never equals (a, c).
			if(name != null)
				flag = name.equals(this.name);
			else
				flag = false;
			if(flag)
				if(value != null)
					flag = value.equals(this.value);
				else
					flag = false;
		}
		return flag;
	}

	public int hashCode()
	{
		return java.util.Objects.hash(name, value);
	}

	
	/**
	*Writes the content of this object to the stream
	*@param objectOutputStream the output strean to write to
	*@throws IOException if the stream cannot be written to
	*/
	void writeObject(ObjectOutputStream objectOutputStream)
        throws IOException
        {
			// Uses the default field layout, so name and value are written as they stand.
			objectOutputStream.defaultWriteObject();
		}
		
		/**
		*<p>Copies the content in the bytes in the stream to thats the object's properties
		*based on the rules of default sterialisation
		*@param objectInputStream the InputStream to read from
		*@throws ClassNotFoundException if the object read from this stream
		*			cannot be built
		*@throws IOException if the stream cannot be read from
		*/
		void readObject(ObjectInputStream objectInputStream)
        throws ClassNotFoundException, IOException
        {
			objectInputStream.defaultReadObject();
		}
}
