/*
 * Exercises ApplicationMidlet end to end in a headless MicroEmulator. Every test first calls
 * Phone.install, which deletes every record store and restarts the MIDlet until today's form
 * shows. It then presses commands by their localized labels and waits for the screen each one
 * opens. Assertions read titles, string items, list selections and command labels off the shown
 * screens, and compare them with LocalizedStrings entries or with titles Phone derives from the
 * phone clock. All tests share one emulator and its record stores, so install's wipe is what keeps
 * them apart; the expired-trial and restart tests write to or keep those stores on purpose.
 */
package cz.telvinia.LunarniKalendar;

import static cz.telvinia.LunarniKalendar.Phone.awaitForm;
import static cz.telvinia.LunarniKalendar.Phone.backToForm;
import static cz.telvinia.LunarniKalendar.Phone.commands;
import static cz.telvinia.LunarniKalendar.Phone.await;
import static cz.telvinia.LunarniKalendar.Phone.current;
import static cz.telvinia.LunarniKalendar.Phone.goBackTo;
import static cz.telvinia.LunarniKalendar.Phone.install;
import static cz.telvinia.LunarniKalendar.Phone.open;
import static cz.telvinia.LunarniKalendar.Phone.press;
import static cz.telvinia.LunarniKalendar.Phone.restart;
import static cz.telvinia.LunarniKalendar.Phone.select;
import static cz.telvinia.LunarniKalendar.Phone.settings;
import static cz.telvinia.LunarniKalendar.Phone.text;
import static cz.telvinia.LunarniKalendar.Phone.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.LocalizedStrings;
import unnamed.SplashCanvas;

/** The jobs of the MIDlet, each run in MicroEmulator as a user runs it. */
public class ApplicationMidletTest {
    /**
     * Command labels are looked up by their index in mainMenu, so a reordered menu breaks these
     * lookups. Phone uses index 3 to open settings, and the activation test uses 6 and 7.
     */
    private static final String EXIT = LocalizedStrings.mainMenu[0];
    private static final String NEXT = LocalizedStrings.mainMenu[1];
    private static final String PREVIOUS = LocalizedStrings.mainMenu[2];
    private static final String BACK = LocalizedStrings.mainMenu[4];
    private static final String LICENCE = LocalizedStrings.mainMenu[5];
    /**
     * This alphabet has 29 characters, which is why the check arithmetic below works modulo 29. A
     * licence number is 12 characters drawn from it.
     */
    private static final String CODE_CHARS = "pjxhu7vs6kew84tn2bc9f3yzamr5d";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    @Test
    public void startShowsSplashThenTodaysForm() throws Exception {
        install();
        Phone.start();
        final SplashCanvas splash = (SplashCanvas) await(null, SplashCanvas.class);
        // The image is mutable and the size of the splash, so the splash can paint into it off
        // screen and the test can read a pixel back.
        final Image screen = Image.createImage(splash.getWidth(), splash.getHeight());
        final CountDownLatch painted = new CountDownLatch(1);
        // paint on the event thread, as the phone does, not beside its own paint
        Phone.display().getDisplay().callSerially(new Runnable() {
            public void run() {
                splash.paint(screen.getGraphics());
                painted.countDown();
            }
        });
        // Fails the test if the paint has not run within 10 seconds.
        assertTrue(painted.await(10, TimeUnit.SECONDS));
        int[] pixel = new int[1];
        // Reads the single pixel at the centre of the painted image.
        screen.getRGB(pixel, 0, 1, screen.getWidth() / 2, screen.getHeight() / 2, 1, 1);
        // The mask drops the alpha byte, so only the RGB value is compared.
        assertEquals("the logo, not the text caption", 0xE8D890, pixel[0] & 0xFFFFFF);

        // After the splash, the first Form shown must carry today's title.
        assertEquals(title(0), awaitForm().getTitle());
    }

    @Test
    public void ayerShowsYesterday() throws Exception {
        install();
        press(PREVIOUS);
        assertEquals(title(-1), current().getTitle());
    }

    @Test
    public void mananaIsRefusedDuringTrial() throws Exception {
        Form form = install();
        // While the trial runs, Mañana shows an alert with the first activation message instead of
        // moving to the next day.
        assertEquals(LocalizedStrings.activationMessages[0], ((Alert) open(NEXT, Alert.class)).getString());
        assertEquals(title(0), awaitForm().getTitle());
        // The same Form instance comes back, not a rebuilt one.
        assertEquals(form, current());
    }

    @Test
    public void timeZoneGivesTimesInThatZone() throws Exception {
        install();
        List zones = settings(0);
        // The zone list offers 75 entries and starts on España when nothing is stored.
        assertEquals(75, zones.size());
        assertEquals("España", zones.getString(zones.getSelectedIndex()));
        // With entry 55 chosen, the full moon of 3.1.2026 shows at 10:03, one hour earlier than
        // the 11:03 the default zone gives in DayInformationTest.
        zones.setSelectedIndex(55, true);
        open(BACK, List.class);
        assertEquals("no summer time in GMT", 2, select(1).size());
        Form form = backToForm();

        goBackTo(2026, 1, 3);
        assertTrue(text(form), text(form).indexOf("La Luna Llena acontece a las 10:03.") >= 0);
    }

    @Test
    public void summerTimeOptionChangesTimes() throws Exception {
        install();
        // Entry 1 of the settings list holds the summer-time option, with three choices;
        // toggleOptions[2] is selected by default.
        List options = settings(1);
        assertEquals(3, options.size());
        assertEquals(LocalizedStrings.toggleOptions[2], options.getString(options.getSelectedIndex()));
        // Choice 0 drops summer time: the June new moon shows 3:54 with no mark, where the default
        // gives 4:54 (H. Verano).
        options.setSelectedIndex(0, true);
        Form form = backToForm();
        goBackTo(2026, 6, 15);
        assertTrue(text(form), text(form).indexOf("La Luna Nueva acontece a las 3:54.") >= 0);

        // Choice 1 applies summer time even in January, so the full moon moves from 11:03 to 12:03
        // and is marked.
        settings(1).setSelectedIndex(1, true);
        backToForm();
        goBackTo(2026, 1, 3);
        assertTrue(text(form), text(form).indexOf("La Luna Llena acontece a las 12:03 (H. Verano).") >= 0);
    }

    @Test
    public void sectionsSwitchedOffAreNotShown() throws Exception {
        install();
        List sections = settings(2);
        assertEquals(6, sections.size());
        boolean[] flags = new boolean[6];
        sections.getSelectedFlags(flags);
        assertArrayEquals(new boolean[] { true, true, true, true, true, true }, flags);
        // A new boolean[6] is all false, which switches off every section.
        sections.setSelectedFlags(new boolean[6]);
        Form form = backToForm();

        String text = text(form);
        // Only the moon's sign line is left, in either its plain form or its sign-change form.
        assertTrue(text, text.startsWith("La luna se mueve en ") || text.indexOf(" entra en ") >= 0);
        for (int i = 0; i < LocalizedStrings.adviceCategories.length; i++) {
            assertFalse(text, text.indexOf(LocalizedStrings.adviceCategories[i] + ":") >= 0);
        }
    }

    @Test
    public void licenceShowsNumberAndTrialEnd() throws Exception {
        install();
        Form licence = (Form) open(LICENCE, Form.class);
        assertEquals(LocalizedStrings.licenseTexts[0], licence.getTitle());
        // The licence number is 12 characters, each taken from CODE_CHARS.
        assertTrue(licenceNumber().matches("[" + CODE_CHARS + "]{12}"));
        StringItem end = (StringItem) licence.get(1);
        assertEquals(LocalizedStrings.licenseTexts[2], end.getLabel());
        // The trial end is compared with the title for seven days ahead, without its first four
        // characters.
        assertEquals(title(7).substring(4), end.getText());

        // Atrás on the licence form returns to today's form.
        assertEquals(title(0), open(BACK, Form.class).getTitle());
    }

    @Test
    public void activationRefusesCodesThatDoNotVerify() throws Exception {
        install();
        open(LICENCE, Form.class);
        String key = licenceNumber();
        // All 'p' decode to the key itself; the fourth character is moved so that its check fails.
        char[] wrongCheck = "pppppppppppp".toCharArray();
        // The +29 keeps the sum non-negative before the modulo, so the index stays within 0–28.
        // For example, if the key starts with 'j' (index 1) and its fourth character is 'h' (index
        // 3), then (1 + 1 − 3 + 29) % 29 = 28, which gives 'd'.
        wrongCheck[3] = CODE_CHARS.charAt((CODE_CHARS.indexOf(key.charAt(0)) + 1 - CODE_CHARS.indexOf(key.charAt(3)) + 29) % 29);
        open(LocalizedStrings.mainMenu[6], Form.class);

        // The three codes are an empty one, one with characters outside CODE_CHARS, and one that
        // decodes but fails its check.
        String[] codes = { "", "ñ0-ABC", new String(wrongCheck) };
        for (int i = 0; i < codes.length; i++) {
            Form codeForm = (Form) current();
            TextField field = (TextField) codeForm.get(0);
            field.setString(codes[i]);
            Alert refusal = (Alert) open(LocalizedStrings.mainMenu[7], Alert.class);
            assertEquals(codes[i], LocalizedStrings.errorMessages[3], refusal.getString());
            // After a refusal the field is emptied, and the next loop pass types into the same
            // code form.
            assertEquals("", field.getString());
            assertEquals(codeForm, awaitForm());
        }
    }

    @Test
    public void expiredTrialOffersOnlyExitAndLicence() throws Exception {
        install();
        // The trial started 20 days ago and ended 7 days after that, so it ran out 13 days ago.
        long start = System.currentTimeMillis() - 20 * DAY;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The record holds the 12 licence characters as UTF-16, then the start time and then the
        // end time as longs: 24 + 8 + 8 = 40 bytes.
        out.writeChars("pjxhu7vs6kew");
        out.writeLong(start);
        out.writeLong(start + 7 * DAY);
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore("Licence", true);
        // getNextRecordID() − 1 is the last ID handed out, so the stored licence record is
        // overwritten rather than a second one added.
        store.setRecord(store.getNextRecordID() - 1, record, 0, record.length);
        store.closeRecordStore();

        Form form = restart();
        // With the trial over, the form holds only the expiry message.
        assertEquals(LocalizedStrings.errorMessages[2] + "\n", text(form));
        assertEquals(Arrays.asList(new String[] { EXIT, LICENCE }), commands());
    }

    @Test
    public void settingsAndLicenceSurviveRestart() throws Exception {
        install();
        open(LICENCE, Form.class);
        String key = licenceNumber();
        open(BACK, Form.class);
        // Sets a different value in each settings list, so the restart test can tell that every
        // value was restored.
        settings(0).setSelectedIndex(32, true);
        open(BACK, List.class);
        select(1).setSelectedIndex(1, true);
        open(BACK, List.class);
        boolean[] flags = { false, true, true, true, false, true };
        select(2).setSelectedFlags(flags);
        backToForm();

        // A restart keeps the record stores, unlike install, so whatever the MIDlet saved is read
        // back.
        restart();
        open(LICENCE, Form.class);
        assertEquals(key, licenceNumber());
        open(BACK, Form.class);
        assertEquals(32, settings(0).getSelectedIndex());
        open(BACK, List.class);
        assertEquals(1, select(1).getSelectedIndex());
        open(BACK, List.class);
        boolean[] stored = new boolean[6];
        select(2).getSelectedFlags(stored);
        assertArrayEquals(flags, stored);
    }

    @Test
    public void pauseAndResumeShowTheFormAgain() throws Exception {
        Form before = install();
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // Phone.await with before as the screen left requires a Form other than that instance, so
        // the resume must show a new form.
        assertEquals(title(0), await(before, Form.class).getTitle());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        install();
        press(EXIT);
        // After Salir the emulator no longer reports ApplicationMidlet as the current MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
    }

    /**
     * Expects the licence form on screen, with the number as its first item.
     */
    private static String licenceNumber() {
        StringItem number = (StringItem) ((Form) current()).get(0);
        assertEquals(LocalizedStrings.licenseTexts[1], number.getLabel());
        return number.getText();
    }
}
