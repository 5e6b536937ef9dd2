package com.obmevan.scheduler.common.converter;

/**
 * This exception is thrown by the adapter,
 * when converting web interface data to JobIfc object
 **/
public class InvalidDateException extends Exception{
	private String message;
	/**
	 * The message is held here and returned by toString; it is not passed to Exception.
	 */
	public InvalidDateException(String pMessage){
		message = pMessage;
	}

	public String toString(){
		return message;
	}
}
