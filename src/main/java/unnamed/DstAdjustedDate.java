/*
 * Keeps a moment as local wall-clock milliseconds: UTC plus a fixed offset plus a daylight saving
 * picked by a numeric rule. getDstSaving works the saving out only when first needed and caches it
 * in dstSaving, where -1 means unknown. getUtcMillis, startOfDay and endOfDay take the offset and
 * saving off again to return UTC instants.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DstAdjustedDate {
	private static final long _24h = 86400000L;
	private static final long _1h = 3600000L;

	/**
	 * Holds local wall time, not UTC.
	 */
	private long millis;
	private long offset;
	/**
	 * 1 means a fixed one-hour saving and 2 means the March-to-October window, while any other
	 * value means no saving.
	 */
	private int dstRule;
	private long dstSaving;

	public DstAdjustedDate(long offset, int dstRule, long millis) {
		this.offset = offset;
		this.dstRule = dstRule;
		dstSaving = -1;
		// The offset is added before the saving because rule 2 recovers UTC as millis minus
		// offset.
		this.millis = millis+this.offset;
		this.millis += getDstSaving();
	}

	/**
	 * The fields are stored as local wall time, with no offset or saving added, and month is
	 * zero-based as in Calendar.
	 */
	public DstAdjustedDate(long offset, int dstRule, int year, int month, int day, int hour, int minute, int second, int millis) {
		this.offset = offset;
		this.dstRule = dstRule;
		dstSaving = -1;
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millis);
		this.millis = calendar.getTime().getTime();
	}
	
	/**
	 * Takes the current fields in the JVM default zone as local time.
	 */
	public static DstAdjustedDate ofNow(long offset, int dstRule) {
		Calendar calendar = Calendar.getInstance();
		return new DstAdjustedDate(offset, dstRule, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
								   calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
	}

	public final void addDays(int days) {
		// The shift may cross a saving boundary, so the cached value is cleared.
		dstSaving = -1;
		millis += days*_24h;
	}

	public final Calendar getCalendar() {
		Calendar cal =  Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTime(new Date(millis));
		return cal;
	}

	public final long getUtcMillis() {
		return millis-offset-getDstSaving();
	}

	public final long startOfDay() {
		// For non-negative millis this floors to local midnight: 1.5 days gives a mod of 12h and a
		// day start of 86400000.
		long mod = millis%_24h;
		return (millis-mod)-offset-getDstSaving();
	}

	public final long endOfDay() {
		long mod = millis%_24h;
		return (millis-mod)+_24h-1-offset-getDstSaving();
	}

	public final long getDstSaving() {
		if(dstSaving==-1) {
			switch(dstRule) {
			//no dst
			default:
				dstSaving = 0;
				break;
			case 1:
				dstSaving = _1h;
				break;
			case 2:
				long utc = millis-offset;
				Calendar begin = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				begin.setTime(new Date(utc));
				// Uses the UTC instant's year, sets March 31 at 01:00 GMT, then steps back to that
				// week's Sunday.
				begin.set(Calendar.MONTH, Calendar.MARCH);
				begin.set(Calendar.DAY_OF_MONTH, 31);
				begin.set(Calendar.HOUR_OF_DAY, 1);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND,0);
				begin.set(Calendar.MILLISECOND, 0);
				int wd = begin.get(Calendar.DAY_OF_WEEK);
				// If March 31 is a Wednesday, the shift is -3, giving March 28.
				int shift = weekdayShift(wd);
				begin.set(Calendar.DAY_OF_MONTH, begin.get(Calendar.DAY_OF_MONTH)+shift);

				long b = begin.getTime().getTime();

				begin.set(Calendar.MONTH, Calendar.OCTOBER);
				begin.set(Calendar.DAY_OF_MONTH, 31);
				begin.set(Calendar.HOUR_OF_DAY, 1);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND,0);
				begin.set(Calendar.MILLISECOND, 0);
				wd = begin.get(Calendar.DAY_OF_WEEK);
				shift = weekdayShift(wd);
				begin.set(Calendar.DAY_OF_MONTH, begin.get(Calendar.DAY_OF_MONTH)+shift);

				long e = begin.getTime().getTime();

				if(utc>=b && utc<e) {
					dstSaving = _1h;
				}
				else
					dstSaving = 0;
				break;
			}
		}
		return dstSaving;
	}

	/**
	 * Gives the days back to the same or previous Sunday.
	 */
	private static int weekdayShift(int wd) {
		int ret = 0;
		switch(wd) {
		case Calendar.SUNDAY:
			ret = 0;
			break;
		case Calendar.MONDAY:
			ret = -1;
			break;
		case Calendar.TUESDAY:
			ret = -2;
			break;
		case Calendar.WEDNESDAY:
			ret = -3;
			break;
		case Calendar.THURSDAY:
			ret = -4;
			break;
		case Calendar.FRIDAY:
			ret = -5;
			break;
		case Calendar.SATURDAY:
			ret = -6;
			break;
		}
		return ret;
	}
}
