package com.obmevan.scheduler.common;

import java.io.Serializable;

/**
 * This interface defines the user information
 */

public interface UserInfoIfc extends Serializable{


	/**
	 * This static final constant value gives the access type of scheduler user
	 */
	public static int ACCESS_TYPE_USER = 0;
	/**
	 * Interface fields are implicitly public, static and final, so these access levels are
	 * constants even without the final keyword. Real access types run from 0 to 2.
	 */
	public static int ACCESS_TYPE_ORGANIZER = 1;
	public static int ACCESS_TYPE_ADMINISTRATOR = 2;
	/**
	 * -1 lies outside the 0 to 2 range of real access types and marks a type that has not been
	 * set.
	 */
	public static int ACCESS_TYPE_UNDEFINED = -1;

	/**
	 * This method gives the unique user identifier for this object,
	 * to facilitate its identification
	 * @return String value giving the unique user identifier
	 */
	public String getUserIdentifier();

	/**
	 * Returns the String representation of this UserIfc object
	 * @return the string representation of the object
	 */
	public String toString();


	/**
	 * Compares the specified object with this user for equality.
	 *
	 * @param o the object to be compared for equality with this user.
	 * @return <tt>true</tt> if the specified object is equal to this user.
	 */

	public boolean equals(Object o);

	/**
	 * This method gives the accesstype for this object
	 * @return int value giving the accesstype of the user
	 */
	public int getType();

	/**
	 *This method takes password as the input and checks whether the password
	 * for the user list matches the user name
	 * @param passwd The password entered by the user
	 * @return the user information resulting from the validation
	 */
	public UserInfoIfc validateUser(String passwd);

	/**
	 * This method adds properties to the object
	 * @param key The key corresponding to the property being set, has to be 
	 *  unique within the object
	 * @param val The value corresponding to the key property
	 * @throws IllegalArgumentException if the set key is the same, as one of the 
	 *  standard assumed properties of this interface (example:'type') 
	 */
	public void addProperty(String key, String val)
		throws IllegalArgumentException;

}
