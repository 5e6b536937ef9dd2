package com.obmevan.scheduler.common.converter;

/** This class defines set of functions, used
 * by clients to represent date-time options
 */

public class OptionParameter{

	/** This public poperty indicates
	* date options type, 1)Specific  2)range  3)textbox
	*/
	public static final String SPECIFIC_TYPE = "Specific";
	/**
	 * Range options read from, to and step. Values options read the comma separated string.
	 */
	public static final String RANGE_TYPE   = "Range";
	public static final String VALUES_TYPE   = "Values";
	
	/**
	 * A new option counts as Specific until setType changes it.
	 */
	private String type = SPECIFIC_TYPE;

	/** properties used to represent date-time options */
	private int from,to,step ;
	/**
	 * values is null until setValues is called. from, to and step default to 0.
	 */
	private String values;

	/**This function sets the type of option to be represented
	* @param type , this value should set to Specific if there is specific value
	* otherwise you should set to Range if you specified range of values
	*/
	public void setType(String type){     this.type = type;}
	
	/**This function sets the start value of range, to be used for this particular option*/
	public void setFromValue(int from){   this.from = from;}
	
	/**This function sets the end value of range, to be used for this particular option*/
	public void setToValue(int to){       this.to = to;}
	
	/**This function sets the interval in range, to be used for this particular option*/
	public void setStepValue(int step){   this.step = step;}
	
	/**This function sets the list of values separated by comma ex: 1,2,5, to be used for this particular option*/	
	public void setValues(String values){ this.values = values;}
	
	/**This function returns the type of this option
	* @return type
	*/
	public String getType(){   return this.type;}
	
	/**This function returns the start value for a range option
	* @return from
	*/
	public int getFromValue(){ return from;}
	
	/**This function returns the end value for a range option
	* @return to
	*/
	public int getToValue(){   return to;}
	
	/**This function returns the interval for a range option
	* @return step
	*/
	public int getStepValue(){ return step;}
	
	/**This function returns the set of values for a particular option,used in vals
	* @return values
	*/
	public String getValues(){ return values;}

}
