/*
 * Checks the day's text read from moon.dat by going back with Ayer from today to fixed dates.
 * Install deletes the stored settings first, so the default zone and summer-time choice apply.
 * Each test matches exact Spanish sentences in the joined string items, so a change of wording,
 * time or data fails here.
 */
package cz.telvinia.LunarniKalendar;

import static cz.telvinia.LunarniKalendar.Phone.goBackTo;
import static cz.telvinia.LunarniKalendar.Phone.install;
import static cz.telvinia.LunarniKalendar.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.IconStripItem;
import unnamed.LocalizedStrings;

/** The day's information read from moon.dat, in the default zone España (UTC+1, summer time automatic). */
public class DayInformationTest {

    @Test
    public void fullMoonDayShowsSignPhaseIconsAndEverySection() throws Exception {
        install();
        Form form = goBackTo(2026, 1, 3);
        String text = text(form);
        // The trailing newline shows that the sign and the phase sentence form one string item.
        assertTrue(text, text.startsWith("La luna se mueve en Cáncer. La Luna Llena acontece a las 11:03.\n"));
        assertTrue(text, text.indexOf("Comer durante el día comidas livianas o ayunar.") >= 0);
        for (int i = 0; i < LocalizedStrings.adviceCategories.length; i++) {
            assertTrue(text, text.indexOf(LocalizedStrings.adviceCategories[i] + ":") >= 0);
        }
        // The form's first item is the icon strip, which must hold at least three icons.
        assertTrue("phase, sign and advice icons", ((IconStripItem) form.get(0)).iconCount >= 3);
    }

    @Test
    public void signChangeTodayIsAnnouncedWithItsLocalTime() throws Exception {
        install();
        String text = text(goBackTo(2026, 1, 2));
        assertTrue(text, text.startsWith("La luna se mueve en Géminis. A las 14:09 entra en Cáncer.\n"));
    }

    @Test
    public void phaseInSummerTimeIsMarked() throws Exception {
        install();
        String text = text(goBackTo(2026, 6, 15));
        assertTrue(text, text.indexOf("La Luna Nueva acontece a las 4:54 (H. Verano).") >= 0);
    }

    @Test
    public void dayBeforeTheDataHasNone() throws Exception {
        install();
        // A date before the data begins yields only the first error message.
        assertEquals(LocalizedStrings.errorMessages[0] + "\n", text(goBackTo(2019, 12, 31)));
    }
}
