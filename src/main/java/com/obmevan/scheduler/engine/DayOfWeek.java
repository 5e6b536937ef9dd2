package com.obmevan.scheduler.engine;

import java.util.Calendar;
import java.util.Date;

/**
 * The day-of-week field. A value may carry one week-of-month flag, FIRST to FIFTH or LAST, to
 * restrict it to that occurrence in the month.
 */
public class DayOfWeek extends Field
{
    /**
     * Minimum value for day-of-week (1).
     */
    public static final int MIN = 1;

    /**
     * Maximum value for day-of-week (7).
     */
    public static final int MAX = 7;
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfWeek</code> instance 
     * with the specified single day.
     *
     * @param day the day-of-week value
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfWeek(int day)
        throws IllegalArgumentException
    {
        super(day);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfWeek</code> instance
     * with <code>start</code> and <code>end</code> as
     * the earliest and latest days for scheduling.
     *
     * @param start the earliest day of week to use
     * @param end   the latest day of week to use
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfWeek(int start, int end)
        throws IllegalArgumentException
    {
        super(start, end);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfWeek</code> instance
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
    public DayOfWeek(int start, int end, int step)
        throws IllegalArgumentException
    {
        super(start, end, step);
    }
//-----------------------------------------------------

    /**
     * Constructs a <code>DayOfWeek</code> instance
     * with an array of specific days-of-week to use
     * for scheduling.
     *
     * @param days the array of days to use
     *
     * @throws IllegalArgumentException for invalid parameters
     */
    public DayOfWeek(int[] days)
        throws IllegalArgumentException
    {
        super(days);
    }
//-----------------------------------------------------

    /**
     * Returns the minimum value allowed for day of week.
     *
     * @return the minimum value allowed for day of week (1)
     */
    public int getMin()
    {
        return MIN;
    }
//-----------------------------------------------------

    /**
     * Returns the maximum value allowed for day of week.
     *
     * @return the maximum value allowed for day of week (7)
     */
    public int getMax()
    {
        return MAX;
    }
//-----------------------------------------------------

    /*
     * Bit		Meaning
     * 0-5		day-of-week
     * 6    	all
     * 7-12     week of month
     *
     */
    public boolean has(Calendar next)
    {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching MIN and MAX.
        int e_dow = next.get(Calendar.DAY_OF_WEEK);
        boolean b = false || isEvery();

        // Stops at the first value that matches.
        for (int i = 0; !b && i < values.length; i++)
        {
            // 0x1f80 keeps bits 7 to 12, the FIRST to LAST flags. Only a single flag matches a
            // case below; a value with no flag or with several flags keeps the plain weekday
            // match.
            int n = values[i] & 0x1f80;
            b = e_dow == (values[i] & Field.MASK);

            if (b)
            {
                switch (n)
                {
                case Field.FIRST:  b = isNthOccurance(1, next); break;
                case Field.SECOND: b = isNthOccurance(2, next); break;
                case Field.THIRD:  b = isNthOccurance(3, next); break;
                case Field.FOURTH: b = isNthOccurance(4, next); break;
                case Field.FIFTH:  b = isNthOccurance(5, next); break;
                case Field.LAST:   b = isLastOccurance(next);   break;
                default: break;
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

    private boolean isNthOccurance(int nth, Calendar next)
    {
        // preserve state
        Date save = next.getTime();
        // Steps back a week at a time until the month changes; the number of steps is the
        // occurrence. Example: for Tuesday the 15th, the 8th and the 1st stay in the month, and
        // the next step leaves it, giving 3.
        int save_mon = next.get(Calendar.MONTH);
        int nth_i = 1;

        while (true)
        {
            next.add(Calendar.DATE, -7);
            int last_mon = next.get(Calendar.MONTH);;

            // The +12 keeps the result positive when stepping back from January into December.
            if ((save_mon - last_mon + 12) % 12 == 1)
            {
                break;
            }
            nth_i++;
        }

        // restore state
        next.setTime(save);

        // compare to nth occurance
        if (nth_i != nth)
        {
            return false;
        }
        return true;
    }
//-----------------------------------------------------

    private boolean isLastOccurance(Calendar next)
    {
        // preserve state; check for last occurance
        Date save = next.getTime();
        int save_mon = next.get(Calendar.MONTH);
        // The last occurrence is the one whose date a week later falls in the next month. The
        // calendar is restored right after reading the month.
        next.add(Calendar.DATE, 7);
        int last_mon = next.get(Calendar.MONTH);
        next.setTime(save);

        if ((last_mon - save_mon + 12) % 12 != 1)
        {
            return false;
        }
        return true;
    }
//-----------------------------------------------------

    /**
     * Compares this object against the specified object. 
     * The result is <code>true</code> if and only if the 
     * argument is not <code>null</code> and is an instance
     * of the <code>DayOfWeek</code> class with the same 
     * internal representation as this object.
     *
     * @param obj the object to compare to
     *
     * @return true if this object is the same as the obj
     *         argument; false otherwise
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || !(obj instanceof DayOfWeek))
        {
            return false;
        }
        return super.equals(obj);
    }
}
