package com.obmevan.scheduler.common.converter;

/**
 * This exception is thrown by the adapter,
 * when converting web interface data to JobIfc object
 **/
public class IllegalParameterException extends Exception{
	String errMsg;
	/**
	 * The message is kept in errMsg and shown through toString; it is not passed to Exception.
	 */
	public IllegalParameterException(String msg){
		errMsg = msg;
	}
	public String toString(){
		return errMsg;
	}
}
