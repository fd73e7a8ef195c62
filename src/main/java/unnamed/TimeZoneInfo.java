package unnamed;

/**
 * Contains time zone data (name, offset and DST rule).
 */
public final class TimeZoneInfo {

    /** Time zone index (position) in list. */
    public int index;
    /** Time zone name (e.g. <code>"GMT+2"</code>). */
    public String name;
    /** Millisecond offset of the time zone from GMT. */
    public long offsetMillis;
    /** DST rule under which time zone uses DST. */
    public int dstRule;
    /** Indicates weather time zone uses DST. */
    public boolean usesDst;

    /**
     * Creates new empty time zone info.
     */
    private TimeZoneInfo() {
    }

    /**
     * Parses one time zone data line.
     * @param idx Index in list.
     * @param data One time zone data line
     *             (format: <code>"NAME;OFFSET(min);RULE"</code>).
     * @return Instance of parsed time zone info or <code>null</code> if the
     *         separators are missing.
     */
    private static TimeZoneInfo parse(int idx, String data) {
        // Only the first two ';' split the line; a third ';' would stay inside the rule field and
        // fail parsing.
        String d[] = new String[3];
        TimeZoneInfo info = null;
        int index, index1;

        // parse data
        if ((index = data.indexOf(';')) != -1) {
            d[0] = data.substring(0, index);
            data = data.substring(index + 1);

            if ((index1 = data.indexOf(';')) != -1) {
                d[1] = data.substring(0, index1);
                d[2] = data.substring(index1 + 1);

                info = new TimeZoneInfo();
                info.index = idx;
                info.name = d[0];
                // Minutes become milliseconds, so 60 gives 3,600,000. The long factor keeps large
                // offsets from overflowing int. A non-numeric field throws NumberFormatException
                // out of this method.
                info.offsetMillis = Integer.parseInt(d[1]) * 60000L;
                info.dstRule = Integer.parseInt(d[2]);
                // Only rule 2 turns DST on; rule 0 or any other value leaves it off.
                info.usesDst = (info.dstRule == 2);
            }
        }

        return info;
    }

    /**
     * Returns time zone info for specified time zone index.
     * @param idx Index of time zone to return info for. [0, count - 1].
     * @return Time zone info instance for specified index.
     */
    public static TimeZoneInfo get(int idx) {
        // An index outside the table throws ArrayIndexOutOfBoundsException. Each call parses anew
        // and returns a new instance.
        return parse(idx, LocalizedStrings.timeZoneData[idx]);
    }

    /**
     * Gets time zone info list for all time zones in i18n data.
     * @return By index ordered time zone info list.
     */
    public static TimeZoneInfo[] getAll() {
        // An entry is null where its data line lacks the separators.
        TimeZoneInfo[] zones = new TimeZoneInfo[LocalizedStrings.timeZoneData.length];

        for (int i = 0; i < zones.length; i++) {
            zones[i] = get(i);
        }

        return zones;
    }
}
