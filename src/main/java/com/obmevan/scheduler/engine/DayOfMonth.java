package com.obmevan.scheduler.engine;

import java.util.Calendar;
import java.util.Date;

/**
 * The day-of-month field. A value with the LAST flag counts back from the end of the month instead
 * of forward from day 1.
 */
public class DayOfMonth extends Field
{
    /**
     * Minimum value for day-of-month (1).
     */
    public static final int MIN = 1;

    /**
     * Maximum value for day-of-month (31).
     */
    public static final int MAX = 31;
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfMonth</code> instance 
     * with the specified single day.
     *
     * @param day the day-of-month value
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfMonth(int day)
        throws IllegalArgumentException
    {
        super(day);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfMonth</code> instance
     * with <code>start</code> and <code>end</code> as
     * the earliest and latest days for scheduling.
     *
     * @param start the earliest day of month to use
     * @param end   the latest day of month to use
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfMonth(int start, int end)
        throws IllegalArgumentException
    {
        super(start, end);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfMonth</code> instance
     * with <code>start</code>, <code>end</code> and step
     * as the earliest day, latest day and day interval
     * for scheduling.
     *
     * @param start the earliest day to use
     * @param end   the latest day to use
     * @param step  the interval between days to use
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfMonth(int start, int end, int step)
        throws IllegalArgumentException
    {
        super(start, end, step);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfMonth</code> instance
     * with an array of specific days-of-month to use
     * for scheduling.
     *
     * @param days the array of days to use
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfMonth(int[] days)
        throws IllegalArgumentException
    {
        super(days);
    }
//-----------------------------------------------------

    /**
     * Returns the minimum value allowed for day of month.
     *
     * @return the minimum value allowed for day of month (0)
     */
    public int getMin()
    {
        // Field's range checks call this, so 0 is accepted when a value is built, even though MIN
        // is 1.
        return 0;
    }
//-----------------------------------------------------

    /**
     * Returns the maximum value allowed for day of month.
     *
     * @return the maximum value allowed for day of month (31)
     */
    public int getMax()
    {
        return MAX;
    }
//-----------------------------------------------------

    /*
     * Bit		Meaning
     * 0-5		day-of-month
     * 6    	all
     * 12   	0 = on nth day-of-month, 1 = on nth last day-of-month
     *
     */
    public boolean has(Calendar next)
    {
        // return true if this is the "all" case or
        // if we have a specific e_dom or n_last_dom that matches

        boolean b = false;

        if (isEvery())
        {
            b = true;
        }
        else
        {
            // Calendar.DATE is the same field as DAY_OF_MONTH.
            int e_dom = next.get(Calendar.DATE);

            for (int i = 0; i < values.length; i++)
            {
                boolean e_flag = (values[i] & Field.LAST) == Field.LAST ?
                    false : true;

                if (e_flag)
                {
                    // b is overwritten on each pass, but the loop returns at the first match, so
                    // no earlier match is lost.
                    b = (e_dom == (values[i] & Field.MASK));
                }
                else
                {
                    // nth last day-of-month
                    int n_last_dom = (values[i] & Field.MASK);

                    // preserve state
                    Date save = next.getTime();
                    // add() below moves the caller's calendar. The saved time is restored
                    // afterwards, so the caller sees no change.
                    int save_mon = next.get(Calendar.MONTH);

                    // The nth last day matches when adding n+1 days lands on day 1 of the next
                    // month. Example: n=0 matches Jan 31 (31+1 gives Feb 1), and n=1 matches Jan
                    // 30.
                    next.add(Calendar.DATE, (n_last_dom + 1));
                    int last_mon = next.get(Calendar.MONTH);;

                    // The +12 keeps the month difference positive across a year end: December(11)
                    // to January(0) gives (0-11+12)%12 = 1.
                    b = (next.get(Calendar.DATE) == 1 &&
                        (last_mon - save_mon + 12) % 12 == 1);
                    // restore state
                    next.setTime(save);
                }

                if (b)
                {
                    return b;
                }
            }
        }

        return b;
    }
//-----------------------------------------------------

    /**
     * Compares this object against the specified object. 
     * The result is <code>true</code> if and only if the 
     * argument is not <code>null</code> and is an instance
     * of the <code>DayOfMonth</code> class with the same 
     * internal representation as this object.
     *
     * @param obj the object to compare to
     *
     * @return true if this object is the same as the obj
     *         argument; false otherwise
     */	
	public boolean equals(Object obj)
	{
         // Only another DayOfMonth can be equal; the value comparison is done by Field.
         if (this == obj)
        {
            return true;
        }

        if (obj == null || !(obj instanceof DayOfMonth))
        {
            return false;
        }
        return super.equals(obj);
	}

}
