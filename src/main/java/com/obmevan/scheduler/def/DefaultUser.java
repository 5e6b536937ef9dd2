package com.obmevan.scheduler.def;

import com.obmevan.scheduler.common.UserInfoIfc;

/**
 * DefaultUser is the default implementation of <code>UserInfoIfc</code>.
 */
public class DefaultUser implements UserInfoIfc 
{
	/**
	 * Every instance reports this identifier, and toString returns it as well.
	 */
	private static final String 	defaultUser = "default";
	
	/**
	 * @see UserInfoIfc#getUserIdentifier()
	 */
	public String getUserIdentifier()
	{
		return defaultUser;
	}
	
	/**
	 * @see UserInfoIfc#addProperty(String, String)
	 */
	public void addProperty(String key, String property) 
		throws IllegalArgumentException 
	{
	}
	
	/**
	 * @see UserInfoIfc#validateUser(String)
	 */
	public UserInfoIfc validateUser(String username)
	{
		// The username is ignored; any name yields a new default user.
		return new DefaultUser();
	}

	public boolean equals(Object userInfoIfc)
	{
		if(userInfoIfc == null)
		{
			// return false since object passed is null
			return false;		
		}
		if(!(userInfoIfc instanceof UserInfoIfc))
		{
			// return false since object passed is not of type UserInfoIfc
			return false;
		}
		// any UserInfoIfc is treated as equal to the default user
		return true;
	}

	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return this.getUserIdentifier();
	}
	
	/**
	 * @see UserInfoIfc#getType()
	 */	
	public int getType()
	{
		// Every instance reports the same fixed type code.
		return 2;
	}
}
