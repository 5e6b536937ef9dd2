package com.obmevan.scheduler.engine;

/********************************************************************
	Interval class
				This class contains the information table for Interval.

	Methods:

		public Interval(int value)					Constructs a default interval instance with the specified value
		public boolean equals(Object obj)							Tests whether an instance equals the specified object

	Inner Classes:
*********************************************************************/
public class Interval extends Minute {
/*	DATA MEMBERS	********************************************/
	public static final int MAX = 0x7FFFFFFF;
/*	CONSTRUCTORS	********************************************/
	/***************************************************************************************
	DESCRIPTION:		Constructs default interval instance with the specified values
	PARAMETERS:		[1]		defValue:		(int)		= Default minute value
						[0,MAX]
	*/
	public Interval(int value) {
		// The super constructor fills values through Minute. The array is then replaced so that it
		// holds exactly this one value.
		super(value);
		values = new int[1];
		values[0] = value;
	}
/*	METHODS			********************************************/
	@Override
	public boolean equals(Object obj) {
		if(this==obj)
			return true;
		else if(obj==null || !(obj instanceof Interval))
			return false;
		else
			return super.equals(obj);
	}
	@Override
	public int getMax() {
		// This replaces Minute's 59, so an interval value is not capped at one hour.
		return MAX;
	}
/*	INNER CLASSES	********************************************/
}
