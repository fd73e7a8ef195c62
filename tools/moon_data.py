#!/usr/bin/python3
"""Writes moon.dat, the moon's sign changes and phases that ApplicationMidlet.refreshInfo reads.

Needs PyEphem (Debian: python3-ephem). Layout: byte 0 format (1); bytes 1-5 start in UTC
(year - 2000, month, day, hour, minute); byte 6 sign at the start (Aquarius = 0); byte 7 last
phase before the start (0 new, 1 first quarter, 2 full, 3 last quarter); bytes 8-21 zero; then a
16-bit little-endian record an event: kind in the low 4 bits (0 sign change, 1 phase), minutes
since the event before in the high 12 bits.
"""
import math
import struct
import sys

import ephem

START = ephem.Date('2020/1/1 00:00:00')
# A few days past the end of 2040, so that 31.12.2040 has data in every zone.
END = ephem.Date('2041/1/4 00:00:00')
OUT = 'src/main/resources/cz/telvinia/LunarniKalendar/res/data/moon.dat'
PHASES = [ephem.next_new_moon, ephem.next_first_quarter_moon, ephem.next_full_moon, ephem.next_last_quarter_moon]
PREVIOUS = [ephem.previous_new_moon, ephem.previous_first_quarter_moon, ephem.previous_full_moon, ephem.previous_last_quarter_moon]


def sign(date):
    """Equal 30-degree sign of the moon's geocentric ecliptic longitude of date, Aries = 0."""
    moon = ephem.Moon()
    moon.compute(date, epoch=date)
    return int(math.degrees(ephem.Ecliptic(moon, epoch=date).lon) // 30) % 12


def sign_changes():
    events, t, s = [], START, sign(START)
    while t < END:
        n = ephem.Date(t + ephem.hour)
        now = sign(n)
        if now != s:
            lo, hi = t, n
            while hi - lo > ephem.second / 2:
                mid = ephem.Date((lo + hi) / 2)
                if sign(mid) == s:
                    lo = mid
                else:
                    hi = mid
            s = now
            if hi < END:
                events.append((hi, 0))
        t = n
    return events


def phases():
    events = []
    for find in PHASES:
        t = find(START)
        while t < END:
            events.append((t, 1))
            t = find(ephem.Date(t + ephem.minute))
    return events


def main():
    last = max(range(4), key=lambda k: PREVIOUS[k](START))
    y, mo, d, h, mi, _ = START.tuple()
    out = bytearray([1, y - 2000, mo, d, h, mi, (sign(START) + 2) % 12, last]) + bytes(14)
    before = round(START * 1440)
    for t, kind in sorted(sign_changes() + phases()):
        minute = round(t * 1440)
        gap = minute - before
        if not 0 <= gap <= 4095:
            sys.exit('gap of %d minutes at %s' % (gap, ephem.Date(t)))
        out += struct.pack('<H', gap << 4 | kind)
        before = minute
    with open(OUT, 'wb') as f:
        f.write(out)


if __name__ == '__main__':
    main()
