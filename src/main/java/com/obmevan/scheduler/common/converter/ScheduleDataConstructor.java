/*
 * Builds a ScheduleData from a Parameter object. constructSchedule checks the parameter, then
 * fills one field per schedule part (minute, hour, day of month, month, day of week) according to
 * that part's selection type. getScheduleData then reads the optional start and end dates and
 * picks a ScheduleData constructor. The get methods pass their results to each other only through
 * these instance fields, so they must run in the order constructSchedule calls them, and the
 * fields keep their values between calls on the same instance. Integer.MAX_VALUE in any Parameter
 * value field means that value was not given.
 */
package com.obmevan.scheduler.common.converter;

import com.obmevan.scheduler.engine.DayOfMonth;
import com.obmevan.scheduler.engine.DayOfWeek;
import com.obmevan.scheduler.engine.Hour;
import com.obmevan.scheduler.engine.Minute;
import com.obmevan.scheduler.engine.Month;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.DateCheck;

import java.util.Calendar;
import java.util.Date;

/**
* This class performs Schedule data Construction. From the Parameter
* Object it finds the schedule data packets and combines them together to <br>
* Construct Schedule Data object
*/
public class ScheduleDataConstructor{
	
	/**
	 * Each schedule-part field is null when its selection type is not Specific, Range or
	 * ValueList, and getScheduleData may replace those nulls with filled-in parts before building
	 * the schedule.
	 */
	private Minute min;

	private Hour hr;

	private DayOfMonth dayMon;

	private Month mon;

	private DayOfWeek dayWeek;

	/**
	 * Start of the schedule window; null when all five start date-time parts are MaxInt.
	 */
	private Date from;

	private Date to;
	
	/**
	 * Selection-type codes compared with the Parameter's minType, hourType and other type fields.
	 * NotSelected, like any code other than 1 to 3, reaches the switch defaults and leaves the
	 * part null. Being final ints with constant initialisers, they count as constants and can
	 * serve as case labels.
	 */
	public final int Specific = 1;

	public final int Range = 2;

	public final int ValueList = 3;

	public final int NotSelected = 4;
	
	/**
	 * Result of the last constructSchedule call; set to null when a RuntimeException occurs while
	 * it is being built.
	 */
	private ScheduleData schedule;

	/* To mark that the value is not specified */
	private final int MaxInt=Integer.MAX_VALUE;
	
	/**
	 * This method constructs the Schedule Data Object
	 * @param parameterObject Object of type Parameter
	 * @return Schedule Data object
	 * @throws IllegalParameterException Illegal values are
	 * specified
	 * @throws InvalidDateException Invalid date is 
	 * specified
	 * @throws Exception Null Parameter object is passed
	 */
	public ScheduleData constructSchedule(Parameter parameterObject)
		throws InvalidDateException, Exception {

		if (parameterObject == null) {
			throw new Exception("Null Parameter object passed");
		}
		// Called before any part is built, so whatever it rejects never reaches the Minute, Hour
		// or other part constructors.
		parameterObject.checkForCorrectRange();

		getMinute(parameterObject);
		getHour(parameterObject);

		// At least one of minute and hour must be selected, and the remaining parts are read only
		// after this check passes.
		if (hr == null && min == null) {
			throw new IllegalParameterException("Both Minute and Hour are Null");
		}
		getDayOfMonth(parameterObject);
		getMonth(parameterObject);
		getDayOfWeek(parameterObject);
		getScheduleData(parameterObject); 
		return schedule;
	}

	/**
	 * Sets min from the minute selection type. Specific needs sMinute; Range needs fMinute and
	 * tMinute, and uses stMinute only when it is not MaxInt; ValueList passes minList with no
	 * MaxInt check; any other type clears min. For example, fMinute 0, tMinute 30 and stMinute
	 * MaxInt give new Minute(0, 30). An IllegalArgumentException from a Minute constructor is
	 * rethrown as IllegalParameterException with its message appended.
	 */
	private void getMinute(Parameter parameterObject)
		throws IllegalParameterException {

		try {
			switch (parameterObject.minType) {
				case Specific :
					if (parameterObject.sMinute != MaxInt) {
						min = new Minute(parameterObject.sMinute);
					} else {
						throw new IllegalParameterException(
							"Minute Value Not Specified for the Chosen Option:Specific");
					}
					break;

				case Range :
					if ((parameterObject.fMinute != MaxInt)
						&& (parameterObject.tMinute != MaxInt)) {
						if (parameterObject.stMinute == MaxInt) {
							min =
								new Minute(
									parameterObject.fMinute,
									parameterObject.tMinute);
						} else {
							min =
								new Minute(
									parameterObject.fMinute,
									parameterObject.tMinute,
									parameterObject.stMinute);
						}
					} else {
						throw new IllegalParameterException(
							"Minute Value Not Specified for the Chosen Option:Range");
					}
					break;

				case ValueList :
					min = new Minute(parameterObject.minList);
					break;

				default :
					min = null;
					break;
			}
		} catch (IllegalArgumentException illegalArgException) {
			throw new IllegalParameterException(
				"Invalid Minute value specified: "
					+ illegalArgException.getMessage());
		}

	}

	/**
	 * Same steps as getMinute for the hour part, using sHour, fHour, tHour, stHour and hourList.
	 */
	private void getHour(Parameter parameterObject)
		throws IllegalParameterException {

		try {
			switch (parameterObject.hourType) {

				case Specific :
					if (parameterObject.sHour != MaxInt) {
						hr = new Hour(parameterObject.sHour);
					} else {
						throw new IllegalParameterException(
							"Hour Value Not Specicfied for"
								+ "the Chosen Option:Specicfic");
					}
					break;

				case Range :
					if ((parameterObject.fHour != MaxInt)
						&& (parameterObject.tHour != MaxInt)) {
						if (parameterObject.stHour == MaxInt) {
							hr = new Hour(parameterObject.fHour, parameterObject.tHour);
						} else {
							hr =
								new Hour(
									parameterObject.fHour,
									parameterObject.tHour,
									parameterObject.stHour);
						}
					} else {
						throw new IllegalParameterException(
							"Hour Value Not Specicfied" + "for the Chosen Option:Range");
					}
					break;

				case ValueList :
					hr = new Hour(parameterObject.hourList);
					break;

				default :
					hr = null;
					break;
			}
		} catch (IllegalArgumentException illegalArgException) {
			throw new IllegalParameterException(
				"Invalid Hour value specified: "
					+ illegalArgException.getMessage());
		}
	}

	/**
	 * Same steps as getMinute for the day-of-month part, using sDayMonth, fDayMonth, tDayMonth,
	 * stDayMonth and dayMonthList.
	 */
	private void getDayOfMonth(Parameter parameterObject) throws IllegalParameterException {

		try {

			switch (parameterObject.dayMonthType) {

				case Specific :
					if (parameterObject.sDayMonth != MaxInt) {
						dayMon =
							new DayOfMonth(parameterObject.sDayMonth);
					} else {
						 throw new IllegalParameterException(
							"DayOfMonth not specified for the chosen option: Specific");
					}
					break;

				case Range :
					if ((parameterObject.fDayMonth != MaxInt)
						&& (parameterObject.tDayMonth != MaxInt)) {

						if (parameterObject.stDayMonth == MaxInt) {
							dayMon =
								new DayOfMonth(
									parameterObject.fDayMonth,
									parameterObject.tDayMonth);
						} else {
							dayMon =new DayOfMonth(parameterObject.fDayMonth,
																			parameterObject.tDayMonth,
																			parameterObject.stDayMonth);
						}
					} else {
						 throw new IllegalParameterException(
							"DayOfMonth not specifiedfor the chosen option: Range");
					}
					break;

				case ValueList :
					dayMon = new DayOfMonth(parameterObject.dayMonthList);
					break;

				default :
					dayMon = null;
					break;
			}
		} catch (IllegalArgumentException illegalArgException) {
			throw new IllegalParameterException("Invalid DayOfMonth value specified: "
				+ illegalArgException.getMessage());
		}			
	}

	/**
	 * Same steps as getMinute for the month part, using sMonth, fMonth, tMonth, stMonth and
	 * monthList.
	 */
	private void getMonth(Parameter parameterObject)
		throws IllegalParameterException {

		try {
			switch (parameterObject.monthType) {
				case Specific :
					if (parameterObject.sMonth != MaxInt) {
						mon = new Month(parameterObject.sMonth);
					} else {
						 throw new IllegalParameterException(
							"Month not Specified for the chosen option: Speciifc ");
					}
					break;

				case Range :
					if ((parameterObject.fMonth != MaxInt)
						&& (parameterObject.tMonth != MaxInt)) {

						if (parameterObject.stMonth == MaxInt) {
							mon =
								new Month(
									parameterObject.fMonth,
									parameterObject.tMonth);
						} else {
							mon =
								new Month(
									parameterObject.fMonth,
									parameterObject.tMonth,
									parameterObject.stMonth);
						}
					} else {
						 throw new IllegalParameterException(
							"Month not Specified for the chosen option: Range ");
					}
					break;

				case ValueList :
					mon = new Month(parameterObject.monthList);
					break;

				default :
					mon = null;
					break;
			}
		} catch (IllegalArgumentException illegalArgException) {
			throw new IllegalParameterException(
				"Invalid Month value specified: "
					+ illegalArgException.getMessage());
		}
	}

	/**
	 * Same steps as getMinute for the day-of-week part, using sDayWeek, fDayWeek, tDayWeek,
	 * stDayWeek and dayWeekList.
	 */
	private void getDayOfWeek(Parameter parameterObject)
		throws IllegalParameterException {

		try {
			switch (parameterObject.dayWeekType) {

				case Specific :
					if (parameterObject.sDayWeek != MaxInt) {
						dayWeek = new DayOfWeek(parameterObject.sDayWeek);
					} else {
						 throw new IllegalParameterException(
							"DayOfWeek not Speciffied for the chosen option: Specific");
					}
					break;

				case Range :

					if ((parameterObject.fDayWeek != MaxInt)
						&& (parameterObject.tDayWeek != MaxInt)) {

						if (parameterObject.stDayWeek == MaxInt) {

							dayWeek =new DayOfWeek(parameterObject.fDayWeek,
								parameterObject.tDayWeek);
						} else {

							dayWeek =
								new DayOfWeek(
									parameterObject.fDayWeek,
									parameterObject.tDayWeek,
									parameterObject.stDayWeek);
						}
					} else {
						 throw new IllegalParameterException(
							" DayOfWeek not specified for the chosen Option: Range");
					}
					break;

				case ValueList :
					dayWeek = new DayOfWeek(parameterObject.dayWeekList);
					break;

				default :
					dayWeek = null;
					break;
			}
		} catch (IllegalArgumentException illegalArgException) {
			throw new IllegalParameterException("Invalid DayOfWeek value specified: "
					+illegalArgException.getMessage());
		}
	}

	/**
	 * Reads and checks the dates, then chooses a ScheduleData constructor from which parts are
	 * set. The checks run in this order: the start must not be earlier than now, the end must not
	 * be earlier than now, an end needs a start, and the start must not be after the end.
	 */
	private void getScheduleData(Parameter parameterObject)
		throws InvalidDateException, Exception {
		try {
			getStartDate(parameterObject);
			if ((from != null) && (!checkForProperDate(from))) {
				 throw new IllegalParameterException(
					" Start Date Specified is less than the current Date");
			}

			getEndDate(parameterObject);
			if (to != null) {

				if (!checkForProperDate(to)) {
					 throw new IllegalParameterException(
						"End Date Specified is less than the current Date");
				}

				// Because of this rule, the constructor choices below only ever see neither date,
				// a start only, or both dates.
				if (from == null) {
					 throw new IllegalParameterException(
						"NO Start Date  Specified");
				}
			
			}

			if ((from != null) && (to != null) && (from.after(to))) {
				 throw new IllegalParameterException(
					" Start date is grater then the End Date");
			}

			/*
			 * Minute or hour alone gives a simple schedule; otherwise the
			 * missing fields are filled in and a full schedule is built.
			 */
			if (min == null) {
				// Repeats the check already made in constructSchedule.
				if (hr == null) {
					throw new Exception("Both minute and hour can't be null");
				} else if (mon == null && dayMon == null && dayWeek == null) {
					// Hour is the only part selected, so an hour-only constructor is used, and the
					// date pair picks the overload.
					if (from == null && to == null)
						schedule = new ScheduleData(hr);
					else if (to == null)
						schedule = new ScheduleData(hr, from);
					else
						schedule = new ScheduleData(hr, from, to);
				} else {
					
					// Once any day or month part is selected the full constructor is needed, so
					// the missing minute is built from 0 and each missing day or month part from
					// 0x40.
					min = new Minute(0);
					
					if (mon == null) {
						mon = new Month(0x40);
					}
					if (dayMon == null) {
						dayMon = new DayOfMonth(0x40);
					}
					if (dayWeek == null) {
						dayWeek = new DayOfWeek(0x40);
					}
					if (from == null && to == null) {
						
						schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek);
					}
					else if (to == null){
						
						schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek,from);
					}
					else {
						
						schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek,from,to);
					} 
				}
			} else {
				
				/* Minute is set */
				if (hr == null) {
					
					// With minute as the only part selected, a minute-only constructor is used.
					if (mon == null && dayMon == null && dayWeek == null) {

						if (from == null && to == null)
							schedule = new ScheduleData(min);
						else if (to == null)
							schedule = new ScheduleData(min, from);
						else
							schedule = new ScheduleData(min, from, to);
					} else {

						// The missing hour and any missing day or month parts are built from 0x40
						// so the full constructor can be used, while the minute keeps its given
						// value.
						hr = new Hour(0x40);
						if (mon == null) {
							mon = new Month(0x40);
						}
						if (dayMon == null) {
							dayMon = new DayOfMonth(0x40);
						}
						if (dayWeek == null) {
							dayWeek = new DayOfWeek(0x40);
						}
						if (from == null && to == null) {
							
							schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek);
						}
						else if (to == null){
							
							schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek,from);
						}
						else {
							
							schedule=new ScheduleData(min,hr,dayMon,mon,dayWeek,from,to);
						} 						
					}
				} else {

					// Both minute and hour are given, so only the missing day and month parts are
					// filled in.
					if (mon == null) {
						mon = new Month(0x40);
					}
					if (dayMon == null) {
						dayMon = new DayOfMonth(0x40);
					}
					if (dayWeek == null) {
						dayWeek = new DayOfWeek(0x40);
					}
					if (from == null && to == null) {
						
						schedule = new ScheduleData(min, hr, dayMon, mon, dayWeek);
					}
					else if (to == null){
						
						schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek,from);
					}
					else {
						
						schedule =new ScheduleData(min,hr,dayMon,mon,dayWeek,from,to);
					} 
				}
			}
		} catch (RuntimeException re) {
			
			// A RuntimeException from any ScheduleData or part constructor in this block is not
			// passed on. schedule becomes null, so constructSchedule returns null instead of
			// throwing.
			schedule = null;
			re.printStackTrace();
		}
	}

	/* GetStartDate */
	private void getStartDate(Parameter parameterObject)
		throws InvalidDateException {

		// Calendar.getInstance starts at the current moment, and set with five fields leaves
		// seconds and milliseconds untouched, so the start time carries the current ones. For
		// example, a call at 10:15:42.300 with year 2030, month 0, day 5, hour 9 and minute 0
		// gives 5 January 2030 09:00:42.300 local time.
		Calendar calendar = Calendar.getInstance();

		try {
			int startMon = parameterObject.startMon;
			int startDay = parameterObject.startDay;
			int startYear = parameterObject.startYear;
			int startHour = parameterObject.startHour;
			int startMin = parameterObject.startMin;

			// The start counts as absent only when all five parts are MaxInt; any other mix goes
			// on to validation and Calendar.
			if ((startMon == MaxInt) && (startDay == MaxInt)
				&& (startYear == MaxInt) && (startHour == MaxInt) && (startMin == MaxInt)) {
				from = null;
				return;

			}
			// Calendar months count from 0, so startMon is passed to DateCheck one higher:
			// startMon 1 is checked as 2.
			if (!validateDate(startYear, startMon + 1, startDay)) {

				throw new InvalidDateException("Invalid Start Date Specified");

			}
			calendar.set(startYear, startMon, startDay, startHour, startMin);
			from = calendar.getTime();

		} catch (NumberFormatException e) {
			System.err.println(
				"In GetStartDate NumberformatException" + e.toString());
		}
	}

	/**
	 * Same steps as getStartDate applied to the end fields, setting to.
	 */
	private void getEndDate(Parameter parameterObject)
		throws InvalidDateException {

		Calendar calendar = Calendar.getInstance();

		try {
			int endMon = parameterObject.endMon;
			int endDay = parameterObject.endDay;
			int endYear = parameterObject.endYear;
			int endHour = parameterObject.endHour;
			int endMin = parameterObject.endMin;

			if ((endMon == MaxInt)
				&& (endDay == MaxInt)
				&& (endYear == MaxInt)
				&& (endHour == MaxInt)
				&& (endMin == MaxInt)) {
				to = null;
				return;

			}
			if (!validateDate(endYear, endMon + 1, endDay)) {
				throw new InvalidDateException("Invalid End Date Specified");
			}
			calendar.set(endYear, endMon, endDay, endHour, endMin);
			to = calendar.getTime();

		} catch (NumberFormatException e) {
			System.err.println(
				"getInt End Date number format exception" + e.toString());
		}
	}

	private boolean validateDate(int year, int month, int day) {
		return DateCheck.checkDate(year, month, day);
	}
	
	/**
	 * Returns false only when the current time is strictly after the date, so a date equal to now
	 * to the millisecond passes.
	 */
	private boolean checkForProperDate(java.util.Date date) {
		java.util.Date currentDate  = new java.util.Date();
		
		if (currentDate.after(date)) {
			return false;
		}
		else {
			return true;
		}
	}
}
