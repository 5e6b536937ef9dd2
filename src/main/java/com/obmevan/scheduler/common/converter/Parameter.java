package com.obmevan.scheduler.common.converter;

import java.util.StringTokenizer;

/**This class defines set of parameter constants
 * used by job adapter classes.
*/
public class Parameter{
	
	/**
	 * MAX is the "not set" sentinel. Every numeric field starts at it, so validate can tell an
	 * untouched field from a real 0.
	 */
	private static final int MAX = Integer.MAX_VALUE;

	/** properties used to represent date-time options */
	public int sMinute=MAX, sHour=MAX, sDayMonth=MAX, sMonth=MAX, sDayWeek=MAX;
	public int fMinute=MAX, tMinute=MAX, stMinute=MAX;
	public int fHour=MAX, tHour=MAX, stHour=MAX;
	public int fDayMonth=MAX, tDayMonth=MAX, stDayMonth=MAX;
	public int fMonth=MAX, tMonth=MAX, stMonth=MAX;
	public int fDayWeek=MAX, tDayWeek=MAX, stDayWeek=MAX;
	public int startMon=MAX, startDay=MAX, startYear=MAX, startHour=MAX, startMin=MAX;
	public int endMon=MAX, endDay=MAX, endYear=MAX, endHour=MAX, endMin=MAX;
	public String vHour,vMin,vDayMonth,vMonth,vDayWeek;
	public int[] minList,hourList,dayMonthList,monthList,dayWeekList;
	public int minType=MAX,hourType=MAX,dayMonthType=MAX,monthType=MAX,dayWeekType=MAX;
	/**
	 * Type codes that validate stores in minType, hourType and the others. Until validate runs,
	 * those fields hold MAX instead of one of 1 to 4.
	 */
	public final int Specific =1,Range=2,ValueList=3,NotSelected=4 ;

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Specific minute attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_SPEC_MIN = "sminute";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Specific hour attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_SPEC_HOUR = "shour";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Specific Month attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_SPEC_MONTH = "smonth";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by a specific day of week attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_SPEC_DOW = "sdayweek";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Specific day of month attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_SPEC_DOM = "sdaymonth";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Range minute attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_RANGE_MIN = "rminute";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Range hour attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_RANGE_HOUR = "rhour";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Range month attribute will be mapped  in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_RANGE_MONTH = "rmonth";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by a range of day of week attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_RANGE_DOW = "rdayweek";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by Range day of month attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_RANGE_DOM = "rdaymonth";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by ValueList minute attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_VALUES_MIN = "vminute";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by ValueList hour attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_VALUES_HOUR = "vhour";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by ValueList Month attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_VALUES_MONTH = "vmonth";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by a values list of day of week attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_VALUES_DOW = "vdayweek";

	/**
	 * This template String defines the property String under which all jobs
	 * specified by ValueList day of month attribute will be mapped in the job properties
	 * definition file
	 */
	public static final String PARAM_JOB_VALUES_DOM = "vdaymonth";

	/**
	 * This variable stores the minute option selected by the user
	 */
	public String rMin;

	/**
	 * This variable stores the hour option selected by the user
	 */
	public String rHr;

	/**
	 * This variable stores the day of Week option selected by the user.
	 */
	public String rDayWeek;

	/**
	 * This variable stores the option selected by the user for the month field.
	 */
	public String rMon;

	/**
	 * This variable stores the option selected by the user for the day of month field.
	 */
	public String rDayMon;

	/**
	 * This constant marks an unset or unparseable integer value.
	 */
	public final int MaxInt = Integer.MAX_VALUE;

	/**
	 * For each of the five fields, the selected option string is matched against its PARAM
	 * constant. Only the chosen kind's inputs are checked, and then the kind is recorded. A null
	 * option gives NotSelected. A non-null string matching none of the three leaves the type
	 * unchanged. The first failure throws, so later fields keep their earlier types.
	 */
	public void validate() throws IllegalParameterException{
		if(rMin != null){
		    if(rMin.equals(PARAM_JOB_SPEC_MIN)){
				// A specific value counts as given once it differs from the MAX sentinel.
				if(sMinute == MAX) //have we set any value
					throw new IllegalParameterException("Invalid Minute Value ");
				minType = Specific; //we set specific value so specific type
			}      
		    else if(rMin.equals(PARAM_JOB_RANGE_MIN)){
				 if(fMinute == MAX || tMinute == MAX){ //we should specify values for range
						throw new IllegalParameterException("Invalid Minute Value");
					}
				 // Equal ends are accepted, e.g. from 5 to 5 is a one-value range.
				 if (fMinute > tMinute)  //case-"from" value of range is greater than "to" value of range
					throw new IllegalParameterException("Invalid Minute Value : from:"+fMinute+" grater than to:"+tMinute);
				 minType = Range;//we set range value so range type
			}
		    else if(rMin.equals(PARAM_JOB_VALUES_MIN)){
				// An empty string is rejected here. A list whose tokens are all non-integers, such
				// as "a,b", gets past this check and yields an empty minList.
				if(vMin.equals("")){//invalid, if you selected value list but did not enter values.
					throw new IllegalParameterException("Invalid Minute Value");
				}
				minList = parseValueList(vMin); //parse the values list
				// Example: "5,70" parses to [5,70] and throws, because 70 > 59.
				checkValidList(minList,59); //valid minutes are from 0-59.
				minType = ValueList;//we set valuelist so value list type
		    }
		}else{ //in case, no radio button selected, then that options is skipped
				 minType = NotSelected;
		}
		if(rHr != null){
			if(rHr.equals(PARAM_JOB_SPEC_HOUR)){
				if(sHour == MAX)
					throw new IllegalParameterException("Invalid Hour Value");
				hourType = Specific;
				} 
			else if(rHr.equals(PARAM_JOB_RANGE_HOUR)){
				 if(fHour == MAX || tHour == MAX){ //we should specify values for range
						throw new IllegalParameterException("Invalid Hour Value");
					}
				 if (fHour > tHour)    //case-"from" value of range is greater than "to" value of range
					throw new IllegalParameterException("Invalid Hour Value : from:"+fHour+" grater than to:"+tHour);
				 hourType = Range;//we set range value so range type
			}
		    else if(rHr.equals(PARAM_JOB_VALUES_HOUR)){
				if(vHour.equals("")){
					throw new IllegalParameterException("Invalid Hour Value");
				}
				hourList = parseValueList(vHour);
				checkValidList(hourList,23); // valid hours are fromm 0-23
				hourType = ValueList;//we set valuelist so value list type
			}
		}else{
				hourType = NotSelected;
				
			}

		
		// Head over to create list for day of month and create if option selected is list.
		if(rDayMon != null){
			if(rDayMon.equals(PARAM_JOB_SPEC_DOM)){
				if(sDayMonth == MAX)
					throw new IllegalParameterException("Invalid Day Of Month Value");
				dayMonthType = Specific;
				} 
			else if(rDayMon.equals(PARAM_JOB_RANGE_DOM)){
				 if(fDayMonth == MAX || tDayMonth == MAX){ //we should specify values for range
						throw new IllegalParameterException("Invalid Day Of Month Value");
					}
				 if (fDayMonth > tDayMonth)  //case-"from" value of range is greater than "to" value of range
					throw new IllegalParameterException("Invalid DayOfMonth Value: From graterthan To");
				 dayMonthType = Range;//we set range value so range type
			}		 
		else if(rDayMon.equals(PARAM_JOB_VALUES_DOM)){
				if(vDayMonth.equals("")){
					throw new IllegalParameterException("Invalid Day Of Month Value");
				}
				dayMonthList = parseValueList(vDayMonth);
				checkValidList(dayMonthList,31); //valid values are from 0-31
				dayMonthType = ValueList;//we set valuelist so value list type
			}
		}else{
				dayMonthType = NotSelected; //in case, no radio button selected, then that options is skipped
			}


		// Head over to create list for month and create if option selected is list.
		if(rMon != null){
			if(rMon.equals(PARAM_JOB_SPEC_MONTH)){
				if(sMonth == MAX)
					throw new IllegalParameterException("Invalid Month Value");
				monthType = Specific;
				} 
			else if(rMon.equals(PARAM_JOB_RANGE_MONTH)){
				 if(fMonth == MAX || tMonth == MAX){ //we should specify values for range
						throw new IllegalParameterException("Invalid Month Value");
					}
				 if (fMonth > tMonth)    //case-"from" value of range is greater than "to" value of range
					throw new IllegalParameterException("Invalid Month Value: from graterthan To");
				 monthType = Range;//we set range value so range type
			}		    
			else if(rMon.equals(PARAM_JOB_VALUES_MONTH)){
				if(vMonth.equals("")){
					throw new IllegalParameterException("Invalid Month Value");
				}
				monthList = parseValueList(vMonth);
				checkValidList(monthList,11); //valid values are from 0-11
				monthType = ValueList;//we set valuelist so value list type
			}
		}else{
				monthType = NotSelected;
				} //in case, no radio button selected, then that options is skipped


		// Head over to create list for dayOfWeek and create if option selected is list.
		if(rDayWeek != null){
		if(rDayWeek.equals(PARAM_JOB_SPEC_DOW)){
			if(sDayWeek == MAX)
				throw new IllegalParameterException("Invalid DayOfWeek Value");
			dayWeekType = Specific;} 
		else if(rDayWeek.equals(PARAM_JOB_RANGE_DOW)){
			 if(fDayWeek == MAX || tDayWeek == MAX){ //we should specify values for range
				 throw new IllegalParameterException("Invalid DayOfWeek");
			 }
			 if (fDayWeek > tDayWeek)    //case-"from" value of range is greater than "to" value of range
				 throw new IllegalParameterException("Invalid DayOfWeek: from graterthan To");
			 dayWeekType = Range;//we set range value so range type
			}		    
		else if(rDayWeek.equals(PARAM_JOB_VALUES_DOW)){
			if(vDayWeek.equals("")){
				throw new IllegalParameterException("Invalid DayOfWeek Value ");
			}
			dayWeekList = parseValueList(vDayWeek);
			checkValidList(dayWeekList,7); //valid dayweeks are from 0-7
			dayWeekType = ValueList;//we set valuelist so value list type
			}
		}else{
			dayWeekType=NotSelected;
		}

	}

	/** This function parses the comma separated values from the values textbox and
	 * converts them into an integer array. Tokens that are not integers
	 * (e.g. doubles or text) are skipped.
	 * @param vals : The comma separated list of values.
	 * @return int[]: An array of integers that contains the list.
	 */
	private int[] parseValueList(String vals)throws IllegalParameterException{
		int index =0;
		int temp=0;
		int []orig = null;
		int [] refine =null;
		StringTokenizer s=new StringTokenizer(vals,",");
		// The array is sized to the token count. StringTokenizer skips empty tokens, so "1,,5"
		// gives two tokens, not three.
		orig = new int[s.countTokens()];
		while (s.hasMoreElements()){
			temp = getIntValue(s.nextToken());
			// Non-integer tokens come back as MaxInt and are skipped. A real value of
			// Integer.MAX_VALUE is dropped the same way, because it equals the sentinel.
			if(temp!=MaxInt) orig[index++] = temp;
			}
		//drop the slots left unused by skipped tokens
		refine = new int[index];
		// Example: "1, x,5" gives orig [1,5,0] with index 2, so refine is [1,5].
		System.arraycopy(orig,0,refine,0,index);
		return refine;
	}

	/**
	 * Writes the five type codes to standard error: 1 to 4 after validate, MAX before it.
	 */
	public void printType(){
		System.err.println("MinType:"+minType);
		System.err.println("HourType:"+hourType);
		System.err.println("DayMonthType:"+dayMonthType);
		System.err.println("MonthType:"+monthType);
		System.err.println("DayWeekType:"+dayWeekType);
	}


	/** This function checks whether each value in the list lies between 0 and max
	 * If even one value is outside, then exits with exception
	 * @param maxVal : Contains the maximum value allowed.
	 * @throws : If there is a value greater than that of max.
	 */
	private void checkValidList(int[] list, int maxVal) throws IllegalParameterException{
		// Values equal to maxVal are accepted, and an empty list passes without error.
		for(int ctr=0;ctr<list.length;ctr++){
			if(list[ctr]>maxVal || list[ctr]<0){
				throw new IllegalParameterException("Inavlid value specified in the list options");
			}
		}
	}

	/** This function checks whether the range values are correctly populated. It
	 *  throws the exception when the minute or hour field is a range or value list
	 *  and none of month, day of month or day of week is selected.
	 */
	public void checkForCorrectRange()throws IllegalParameterException{

		// Relies on validate having set the types. Before validate all types are MAX, so neither
		// check fires. A Specific or NotSelected minute or hour needs no companion field.
		if((minType == Range || minType == ValueList) && monthType == NotSelected && dayMonthType == NotSelected && dayWeekType == NotSelected){
			throw new IllegalParameterException("Minute in Range Must have accompanyingMonth or DayOfMonth or DayOfWeek specified");
		}
		if((hourType == Range || hourType == ValueList) && monthType == NotSelected && dayMonthType == NotSelected && dayWeekType == NotSelected){
			throw new IllegalParameterException("Hour in Range Must have accompanyingMonth or DayOfMonth or DayOfWeek specified");
		}
	}

	/** This function converts the corresponding object to int.
	 *  It returns MaxInt when the object is null or not an integer.
	 */
	private int getIntValue(Object o) {
		// Starts at the sentinel, so null input and unparseable text both return MaxInt.
		int iRet = MaxInt;
		String value = null;
		if (o!=null) {
			// Non-String objects are converted through their toString before parsing.
			if(o instanceof String)
				value = (String)o;
			else
				value = o.toString();
			// trim lets " 5" parse as 5. "2.5" and out-of-range text such as "99999999999" throw
			// NumberFormatException, which leaves MaxInt.
			try{iRet = (Integer.valueOf(value.trim()).intValue()); }
			catch(NumberFormatException nfe){}
		}
		return iRet;
	}
}//END:PARAMETER CLASS
