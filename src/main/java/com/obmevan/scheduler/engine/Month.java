package com.obmevan.scheduler.engine;

import java.util.Calendar;

/********************************************************************
	Month class
				This class contains the information table for months.

	Methods:

		public Month(int[] values)								Constructs a default month instance with the specified values
		public Month(int value)									Constructs a default month instance with the specified value
		public Month(int value1,int value2)
		public Month(int value1,int value2,int value3)

		public boolean has(Calendar cal)							Tests whether an instance is in the next Calendar
		public boolean equals(Object obj)							Tests whether an instance equals the specified object
		public boolean isEvery()									Returns true if every month
		public int[] getValues()									Returns the package-access default values
		public int getValues(int indx)								Returns the value at the indexed element of the package-access default values

	Inner Classes:
*********************************************************************/
public class Month extends Field {
/*	DATA MEMBERS	********************************************/
	public static final int MIN = 0;  // Month of year - 00 to 11
	/**
	 * This is zero-based like Calendar.MONTH, so 0 is January and 11 is December.
	 */
	public static final int MAX = 11;
/*	CONSTRUCTORS	********************************************/
    /***************************************************************************************
     DESCRIPTION:		Constructs default month instance with specified value
     PARAMETERS:		[1]		defValue:		(int)		= Default month value
     [0,11]
     */
    public Month(int value) {
        super(value);
    }
    /***************************************************************************************
     DESCRIPTION:		Constructs default month instance with the specified values
     PARAMETERS:		[1]		defValue1:		(int)		= Default month value
     [0,11]				[2]		defValue2:		(int)		= Default month value
     [0,11]
     */
    public Month(int value1, int value2) {
        super(value1, value2);
    }
    /***************************************************************************************
     DESCRIPTION:		Constructs default month instance with the specified values
     PARAMETERS:		[1]		defValue1:		(int)		= Default month value
     [0,11]				[2]		defValue2:		(int)		= Default month value
     [0,11]				[3]		defValue3:		(int)		= Default month value
     [0,11]
     */
    public Month(int value1, int value2, int value3) {
        super(value1, value2, value3);
    }
    /***************************************************************************************
     DESCRIPTION:		Constructs default month instance with the specified values
     PARAMETERS:		[1]		defValues:		(int[])	= Default month values
     [0,11]
     */
    public Month(int[] values) {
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
		// Calendar.MONTH is also zero-based, so values in 0 to 11 are compared without any offset.
		int curValue = cal.get(Calendar.MONTH);
		// An every-month field matches without looking at the values.
		boolean inSched = isEvery();
		// The loop stops at the first match. Only the low six bits of each value are compared, so
		// 64 compares as 0 and 11 compares as 11.
		for(int i=0; !inSched && i<values.length; i++)
			inSched = curValue == (values[i] & 0x3f);
		return inSched;
	}
	@Override
	public boolean equals(Object obj) {
		// Any Month subclass passes this test. Comparing the values is left to Field.equals.
		if(this==obj)
			return true;
		else if(obj==null || !(obj instanceof Month))
			return false;
		else
			return super.equals(obj);
	}
/*	INNER CLASSES	********************************************/
}
