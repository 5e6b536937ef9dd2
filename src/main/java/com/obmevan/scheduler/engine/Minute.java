package com.obmevan.scheduler.engine;

import java.util.Calendar;

/********************************************************************
	Minute class
				This class contains the information table for minutes.

	Methods:

		public Minute(int[] values)								Constructs a default minute instance with the specified values
		public Minute(int value)									Constructs a default minute instance with the specified values
		public Minute(int value1,int value2)
		public Minute(int value1,int value2,int value3)

		public boolean has(Calendar cal)							Tests whether an instance is in the next Calendar
		public boolean equals(Object obj)							Tests whether an instance equals the specified object
		public boolean isEvery()									Returns true if every minute
		public int[] getValues()									Returns the package-access default values
		public int getValues(int indx)								Returns the value at the indexed element of the package-access default values

	Inner Classes:
*********************************************************************/
public class Minute extends Field {
/*	DATA MEMBERS	********************************************/
	public static final int MIN = 0; //Minute of hour - 00 to 59
	/**
	 * The range follows Calendar.MINUTE, which has() reads. Interval raises the upper bound.
	 */
	public static final int MAX = 59;
/*	CONSTRUCTORS	********************************************/
	public Minute(int value) {
		super(value);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default minute instance with the specified values
	PARAMETERS:		[1]		defValue1:		(int)		= Default minute value
						[0,59]				[2]		defValue2:		(int)		= Default minute value
						[0,59]
	*/
	public Minute(int value1, int value2) {
		super(value1, value2);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default minute instance with the specified values
	PARAMETERS:		[1]		defValue1:		(int)		= Default minute value
						[0,59]				[2]		defValue2:		(int)		= Default minute value
						[0,59]				[3]		defValue3:		(int)		= Default minute value
						[0,59]
	*/
	public Minute(int value1, int value2, int value3) {
		super(value1, value2, value3);
	}
	/***************************************************************************************
	DESCRIPTION:		Constructs default minute instance with the specified values
	PARAMETERS:		[1]		values:			(int[])	= Default minute values
						[0,59]
	*/
	public Minute(int[] values) {
		super(values);
	}
/*	METHODS			********************************************/
	@Override
	public int getMin() {
		return MIN;
	}

	@Override
	public int getMax() {
		// Interval overrides this with Integer.MAX_VALUE.
		return MAX;
	}

	@Override
	public boolean has(Calendar cal) {
		// Each value is compared with the minute within the hour, 0 to 59.
		int curValue = cal.get(Calendar.MINUTE);
		// An every-minute field matches without looking at the values.
		boolean inSched = isEvery();
		// The loop stops at the first match. Six bits hold 0 to 63, which covers every minute, so
		// 64 compares as 0.
		for (int i = 0; !inSched && i < values.length; i++)
			inSched = curValue == (values[i] & 0x3f);
		return inSched;
	}

	@Override
	public boolean equals(Object obj) {
		// An Interval also passes this test. Interval.equals, in turn, accepts only another
		// Interval.
		if (this == obj)
			return true;
		else if (obj == null || !(obj instanceof Minute))
			return false;
		else
			return super.equals(obj);
	}
/*	INNER CLASSES	********************************************/
}
