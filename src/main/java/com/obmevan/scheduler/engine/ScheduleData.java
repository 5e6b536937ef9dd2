/*
 * Describes when a job runs: a minute, hour, day-of-month, month and day-of-week field plus a
 * start date and an optional end date. The constructor checks its arguments, then init()
 * classifies the schedule into one of four types, validates the field values that type relies on
 * and sets the next-run Calendar to one step before the first allowed time. Other code reads that
 * Calendar through nextTime and replaces it through setNextTime. matches, hasExpired and
 * nextEquals test calendars against the fields and the end date, and the string methods describe
 * the schedule.
 */
package com.obmevan.scheduler.engine;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * ScheduleData class
 *
 */
public class ScheduleData implements Serializable {

    /**
     * Schedule types chosen by init from which fields are every-value fields.
     */
    public static final int NORMAL = 1;
    public static final int EVERY_N_MIN = 2;
    public static final int EVERY_N_HOUR = 3;
    public static final int INTERVAL = 4;

    private Minute min;
    private Hour hour;
    private DayOfMonth dom;
    private Month month;
    private DayOfWeek dow;
    private GeneralNumber schedNum;
    private boolean firstTime;
    private boolean LOWdebugLevel;
    private Date time0;
    private Date from;
    private Date to;
    private Calendar next;
    private boolean expired;
    private int type;

    /**
     * before, after and equals compare dates in whole minutes, so seconds and milliseconds are
     * ignored: 10:00:05 and 10:00:50 are equal, and neither is before the other.
     */
    static boolean before(Date d1, Date d2) {
        if (getMin(d1) >= getMin(d2)) {
            return false;
        }
        return true;
    }

    static boolean after(Date d1, Date d2) {
        if (getMin(d1) <= getMin(d2)) {
            return false;
        }
        return true;
    }

    static boolean equals(Date d1, Date d2) {
        if (getMin(d1) != getMin(d2)) {
            return false;
        }
        return true;
    }

    /**
     * Milliseconds since the epoch divided by 60000, truncated to a minute count.
     */
    static long getMin(Date d) {
        return d.getTime() / (60 * 1000);
    }

    /**
     * These convenience constructors fix one field and build each of the others from the value 64.
     * Without a start date they start from now, and without an end date they leave the end open.
     */
    public ScheduleData(Minute min) throws IllegalArgumentException {
        this(min, new Hour(64), new DayOfMonth(64), new Month(64), new DayOfWeek(64));
    }

    public ScheduleData(Minute min, Date from) throws IllegalArgumentException {
        this(min, new Hour(64), new DayOfMonth(64), new Month(64), new DayOfWeek(64), from);
    }

    public ScheduleData(Minute min, Date from, Date to) throws IllegalArgumentException {
        this(min, new Hour(64), new DayOfMonth(64), new Month(64), new DayOfWeek(64), from, to);
    }

    public ScheduleData(Hour hour) throws IllegalArgumentException {
        this(new Minute(64), hour, new DayOfMonth(64), new Month(64), new DayOfWeek(64));
    }

    public ScheduleData(Hour hour, Date from) throws IllegalArgumentException {
        this(new Minute(64), hour, new DayOfMonth(64), new Month(64), new DayOfWeek(64), from);
    }

    public ScheduleData(Hour hour, Date from, Date to) throws IllegalArgumentException {
        this(new Minute(64), hour, new DayOfMonth(64), new Month(64), new DayOfWeek(64), from, to);
    }

    public ScheduleData(Minute min, Hour hour, DayOfMonth dom, Month month, DayOfWeek dow) throws IllegalArgumentException {
        this(min, hour, dom, month, dow, new Date(), null);
    }

    public ScheduleData(Minute min, Hour hour, DayOfMonth dom, Month month, DayOfWeek dow, Date from) throws IllegalArgumentException {
        this(min, hour, dom, month, dow, from, null);
    }

    // All Date objects may need normalisation to the minute,
    // as the fields upto and including minutes are only considered to define a schedule

    public ScheduleData(Minute min, Hour hour, DayOfMonth dom, Month month, DayOfWeek dow, Date from, Date to) throws IllegalArgumentException {
        // The end date may be null, meaning no end; any other null argument is rejected.
        if (min == null || hour == null || dom == null || month == null || dow == null || from == null) {

            throw new IllegalArgumentException("Invalid field value");
        }

        // An end in the same minute as the start is allowed, and toHelpString reports it as a
        // single run.
        if ((to != null) && before(to, from)) {
            throw new IllegalArgumentException("to < from");
        }

        this.min = min;
        this.hour = hour;
        this.dom = dom;
        this.month = month;
        this.dow = dow;
        this.from = from;
        this.to = to;

        init();
    }

    void init() {
        // Make an instance of the data structure for default limits
        schedNum = new GeneralNumber(5, 10);

        //This makes the data structure to hold limits for a schedule,  and shld be initialised
        //based on the intial(default) values in the schedule specification
        schedNum.addLimit(0, min.getLimit());
        // Index 2 is fixed at 31 and index 4 at Integer.MAX_VALUE instead of being read from the
        // day-of-month and day-of-week fields.
        schedNum.addLimit(1, hour.getLimit());
        schedNum.addLimit(2, 31);
        schedNum.addLimit(3, month.getLimit());
        schedNum.addLimit(4, Integer.MAX_VALUE);

        next = Calendar.getInstance();
        boolean iv = false;
        if (min != null && min instanceof Interval) {
            iv = true;
        }

        // The schedule is NORMAL unless day of month, month and day of week are all every-value
        // fields. In that case an every-value hour gives INTERVAL when min is an Interval and
        // EVERY_N_MIN otherwise; a fixed hour gives EVERY_N_HOUR when the minute is every-value
        // and NORMAL otherwise. So a schedule built from Minute(15) alone is EVERY_N_MIN, and one
        // built from Hour(2) alone is EVERY_N_HOUR.
        type = (dom.isEvery() && month.isEvery() && dow.isEvery()) ? (hour.isEvery()) ? ((iv) ? INTERVAL : EVERY_N_MIN) :
                ((min.isEvery()) ? EVERY_N_HOUR : NORMAL) : NORMAL;

        //Ensure default Times are not in the past
        Date d = next.getTime();
        // time0 is the later of now and the start date, so a start date in the past makes the
        // schedule begin from the current time.
        if (d != null && from.getTime() < d.getTime()) {
            time0 = d;
        } else {
            time0 = from;
        }
        // time0 is used as an inigital schedule time upperlimit
        if ((type == ScheduleData.EVERY_N_MIN || type == ScheduleData.NORMAL) && !min.isEvery()) {
            // Only the first minute value is range-checked; an every-minute field has none.
            int minutes = min.getValues(0);
            if (minutes < 0 || minutes > 59) {
                throw new IllegalArgumentException("Value specified for minute is not valid: " + minutes);
            }
        }

        // A value of zero is rejected where it would be the step of a repeating schedule; for
        // NORMAL schedules the day-of-month and day-of-week fields are checked and named in the
        // message.
        if ((type == ScheduleData.EVERY_N_MIN) || (type == ScheduleData.INTERVAL)) {
            checkValue(min, null);
        }

        if (type == ScheduleData.EVERY_N_HOUR) {
            checkValue(hour, null);
        }

        if (type == ScheduleData.NORMAL) {
            checkValue(dom, "DayOfMonth");
            checkValue(dow, "DayOfWeek");
        }


        switch (type) {
            case EVERY_N_MIN:
                // An every-value minute in an EVERY_N_MIN schedule becomes a one-minute step.
                if (min.isEvery()) min = min = new Minute(1);
                if (min.getValues().length > 1) {
                    throw new IllegalArgumentException("Only one value is allowed for this type of schedule");
                }
                // next starts one step before time0: a step of 15 with time0 at 10:30 gives 10:15.
                next.setTime(new Date(time0.getTime() - min.getValues(0) * 60 * 1000));
                break;
            case EVERY_N_HOUR:
                if (hour.getValues().length > 1) {
                    throw new IllegalArgumentException("Only one value is allowed for this type of schedule");
                }
                // The same in hours: a step of 2 with time0 at 10:30 gives 08:30.
                next.setTime(new Date(time0.getTime() - hour.getValues(0) * 60 * 60 * 1000));
                break;
            case INTERVAL:
                if (min.getValues().length > 1) {
                    throw new IllegalArgumentException("Only one value is allowed for this type of schedule");
                }
                // The 60L makes the product long, since an Interval value may go up to
                // Interval.MAX, far past what an int count of milliseconds can hold.
                next.setTime(new Date(time0.getTime() - min.getValues(0) * 60L * 1000));
                break;
            case NORMAL:
                // NORMAL schedules start one minute before time0.
                next.setTime(time0);
                next.add(Calendar.MINUTE, -1);
                break;
            default:
        }

        firstTime = true;
    }

    /**
     * Compares minute, hour, day of month, month and day of week only, so year and seconds are
     * ignored; a null Calendar on either side gives false.
     */
    public static boolean nextEquals(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) {
            return false;
        }
        if ((c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE)) && (c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY))
                && (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) && (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
                && (c1.get(Calendar.DAY_OF_WEEK) == c2.get(Calendar.DAY_OF_WEEK)))
            return true;
        else
            return false;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else if (obj == null || !(obj instanceof ScheduleData))
            return false;
        else {
            ScheduleData cfltData = (ScheduleData) obj;
            // Equality, and hashCode with it, uses the five fields only; start date, end date,
            // type and next time take no part.
            if (min.equals(cfltData.getMinute()) && hour.equals(cfltData.getHour())
                    && dom.equals(cfltData.getDayOfMonth()) && month.equals(cfltData.getMonth())
                    && dow.equals(cfltData.getDayOfWeek()))
                return true;
            else
                return false;
        }
    }

    public int hashCode() {
        return java.util.Objects.hash(min, hour, dom, month, dow);
    }

    public boolean matches(Calendar cal) {
        if (min.has(cal) && hour.has(cal) && month.has(cal)) {
            // When either day field is every-value, both day checks must pass; when both are
            // restricted, a match on either day of month or day of week is enough.
            if (dom.isEvery() || dow.isEvery()) {
                if (dom.has(cal) && dow.has(cal))
                    return true;
                else
                    return false;
            } else if (dom.has(cal) || dow.has(cal))
                return true;
            else
                return false;
        } else
            return false;
    }

    public boolean hasExpired() {
        return hasExpired(next);
    }

    /**
     * Expired only when an end date is set and cal lies strictly after it, compared to the
     * millisecond rather than the minute; without an end date nothing expires.
     */
    public boolean hasExpired(Calendar cal) {
        boolean exp = false;

        if ((to != null) && (cal != null)) {
            long curTime = cal.getTime().getTime();
            if (curTime > to.getTime())
                exp = true;
        }
        return exp;
    }

    public Calendar nextTime() {
        return next;
    }

    public String toHelpString() {
        int sglReminder = 0;
        StringBuffer buf = new StringBuffer();


        // A start and end in the same minute mean a single run, so the text opens with "Once at"
        // instead of "Every".
        if ((to != null) && (from.getTime() / (60 * 1000) == to.getTime() / (60 * 1000))) sglReminder = 1;

        buf.append((sglReminder == 1) ? "Once at " : "Every ");


        // NORMAL adds text only when day of month, month and day of week are all every-value. It
        // uses the first hour and minute without zero padding, so hour 9 and minute 5 read "9:5",
        // and adds ".." when either field has more values. INTERVAL adds nothing here.
        switch (type) {
            case NORMAL:
                if (dom.isEvery() && month.isEvery() && dow.isEvery()) {
                    buf.append((sglReminder == 1) ? "" : "day at ").append(hour.getValues(0)).append(":").append(min.getValues(0));
                    if ((min.getValues().length > 1) || (hour.getValues().length > 1)) {
                        buf.append("..");
                    }
                    buf.append(" hours");
                }
                break;
            case EVERY_N_MIN:
                buf.append(min.getValues(0)).append(" minutes");
                break;
            case EVERY_N_HOUR:
                buf.append(hour.getValues(0)).append(" hours");
                break;
            default:
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        buf.append(" starting from ");
        buf.append(this.toString(cal));

        return buf.toString();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(min).append(" : ").append(hour).append(" : ").append(dom).append(" : ").append(month).append(" : ").append(dow);
        return buf.toString();
    }

    public String toString(Calendar cal) {
        StringBuffer buf = new StringBuffer();
        // Formats as day/month-name/year hour:minute weekday, with no zero padding.
        buf.append(cal.get(Calendar.DAY_OF_MONTH)).append("/").append(Months[cal.get(Calendar.MONTH)]).append("/").append(cal.get(Calendar.YEAR))
                .append(" ").append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE)).append(" ").append(DayOfWeeks[cal.get(Calendar.DAY_OF_WEEK)]);
        return buf.toString();
    }

    public Minute getMinute() {
        return min;
    }

    public Hour getHour() {
        return hour;
    }

    public DayOfMonth getDayOfMonth() {
        return dom;
    }

    public Month getMonth() {
        return month;
    }

    public DayOfWeek getDayOfWeek() {
        return dow;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public GeneralNumber getGeneralNumber() {
        return schedNum;
    }

    public int getType() {
        return type;
    }

    public Date getEndDate() {
        return to;
    }

    public Date getStartDate() {
        return from;
    }

    public void setFirstTime(boolean f) {
        firstTime = f;
    }

    /**
     * A null Calendar is refused with a message on standard error, and the previous next time
     * stays.
     */
    public void setNextTime(Calendar cal) {
        if (cal != null)
            next = cal;
        else
            System.err.println("Null Calendar passed");
    }

    /**
     * Starts with a filler entry because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, whereas
     * Months is indexed directly by the 0-based Calendar.MONTH.
     */
    private static String[] DayOfWeeks = {"***", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static String[] Months =
            {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private void checkValue(Field field, String fName) {
        // A null field passes, and otherwise only the first value is tested. With no field name
        // the message includes toHelpString(), which reads type, so type must already be set when
        // this runs.
        if (field != null && field.getValues(0) == 0) {
            if (fName == null) {
                throw new IllegalArgumentException("For defined schedule: " + toHelpString() +
                        " value of zero is invalid");
            } else {
                throw new IllegalArgumentException(fName + " [value of zero is invalid]");
            }
        }
    }
}
