package com.obmevan.scheduler.engine;

import java.util.Calendar;

/********************************************************************
	Hour class
				This class contains the information table for hours.

	Methods:

		public Hour(int[] values)				Constructs a default hour instance with the specified values
		public Hour(int value)					Constructs a default hour instance with the specified value
		public Hour(int value1,int value2)
		public Hour(int value1,int value2,int value3)

		public boolean has(Calendar cal)							Tests whether an instance is in the next Calendar
		public boolean equals(Object obj)							Tests whether an instance equals the specified object
		public boolean isEvery()									Returns true if every hour
		public int[] getValues()									Returns the package-access default values
		public int getValues(int indx)								Returns the value at the indexed element of the package-access default values

	Inner Classes:
*********************************************************************/
public class Hour extends Field {
/*	DATA MEMBERS	********************************************/
	public static final int MIN = 0;  // Hour of day - 00 to 23
	/**
	 * The range follows Calendar.HOUR_OF_DAY, which has() reads, so 0 is midnight and 23 is the
	 * last hour.
	 */
	public static final int MAX = 23;
/*	CONSTRUCTORS	********************************************/
	/***************************************************************************************
	DESCRIPTION:		Constructs default hour instance with specified value
	PARAMETERS:		[1]		defValue:		(int)		= Default hour value
						[0,23]
	*/
	public Hour(int value) {
		super(value);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default hour instance with the specified values
	PARAMETERS:		[1]		defValue1:		(int)		= Default hour value
						[0,23]				[2]		defValue2:		(int)		= Default hour value
						[0,23]
	*/
	public Hour(int value1, int value2) {
		super(value1, value2);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default hour instance with the specified values
	PARAMETERS:		[1]		defValue1:		(int)		= Default hour value
						[0,23]				[2]		defValue2:		(int)		= Default hour value
						[0,23]				[3]		defValue3:		(int)		= Default hour value
						[0,23]
	*/
	public Hour(int value1, int value2, int value3) {
		super(value1, value2, value3);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default hour instance with the specified value
	PARAMETERS:		[1]		values:			(int[])	= Default hour values
						[0,23]
	*/
	public Hour(int[] values) {
		super(values);
	}
/*	METHODS			********************************************/
	@Override
	public int getMin() {
		return MIN;
	}
	@Override
	public int getMax() {
		return MAX;
	}
	@Override
	public boolean has(Calendar cal) {
		// HOUR_OF_DAY is the 24-hour field. Calendar.HOUR runs 0 to 11 and would never match
		// values 12 to 23.
		int curValue = cal.get(Calendar.HOUR_OF_DAY);
		// An every-hour field matches without looking at the values.
		boolean inSched = isEvery();
		// The loop stops at the first match. Only the low six bits of each value are compared, so
		// 64 compares as 0. When the field is not every-hour, an empty values array never matches.
		for(int i=0; !inSched && i<values.length; i++)
			inSched = curValue == (values[i] & 0x3f);
		return inSched;
	}
	@Override
	public boolean equals(Object obj) {
		// Any Hour subclass passes this test. Comparing the values is left to Field.equals.
		if(this==obj)
			return true;
		else if(obj==null || !(obj instanceof Hour))
			return false;
		else
			return super.equals(obj);
	}
/*	INNER CLASSES	********************************************/
}
