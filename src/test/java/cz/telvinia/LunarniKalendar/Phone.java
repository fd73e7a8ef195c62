package cz.telvinia.LunarniKalendar;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.LocalizedStrings;

/** Drives ApplicationMidlet in MicroEmulator, headless, through its own screens and commands. */
final class Phone {
    private static boolean booted;

    private Phone() {
    }

    /** Starts the MIDlet as on a phone where it was never installed, and waits for the day's form. */
    static Form install() throws Exception {
        if (!booted) {
            Headless.main(new String[] { "--appclassloader", "system", ApplicationMidlet.class.getName() });
            booted = true;
            awaitForm();
        }
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        return restart();
    }

    /** Starts the MIDlet anew on the same record stores and waits for the day's form. */
    static Form restart() {
        start();
        return awaitForm();
    }

    /** Starts the MIDlet anew on the same record stores. */
    static void start() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    static Form awaitForm() {
        return (Form) await(null, Form.class);
    }

    /** Waits until the screen shown is one of the given class other than the one left. */
    static Displayable await(Displayable left, Class screen) {
        long end = System.currentTimeMillis() + 10000;
        while (current() == left || !screen.isInstance(current())) {
            if (System.currentTimeMillis() > end) {
                fail("no " + screen.getName() + " after 10 s, showing " + current());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return current();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Labels of the commands that the current screen offers. */
    static Vector commands() {
        Vector ui = display().getCurrentUI().getCommandsUI();
        Vector labels = new Vector();
        for (int i = 0; i < ui.size(); i++) {
            labels.addElement(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the current screen's command with this label. */
    static void press(String label) {
        Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                return;
            }
        }
        fail("no command " + label + " on " + current().getTitle());
    }

    /** Presses the command with this label and waits for the screen that it opens. */
    static Displayable open(String label, Class screen) {
        Displayable left = current();
        press(label);
        return await(left, screen);
    }

    /** Picks an entry of the current implicit list; returns the list it opens. */
    static List select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
        return (List) await(list, List.class);
    }

    /** Configurar > entry; returns the list it opens. */
    static List settings(int entry) {
        open(LocalizedStrings.mainMenu[3], List.class);
        return select(entry);
    }

    /** Atrás on a settings list, then Atrás on Configurar: back on the day's form. */
    static Form backToForm() {
        open(LocalizedStrings.mainMenu[4], List.class);
        return (Form) open(LocalizedStrings.mainMenu[4], Form.class);
    }

    /** Today, as the phone's clock gives it, plus the given days, as a date in GMT. */
    private static Calendar day(int days) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + days);
        return c;
    }

    /** The day's form title for today plus the given days. */
    static String title(int days) {
        Calendar c = day(days);
        return LocalizedStrings.weekdays[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7] + " " + c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "."
                + c.get(Calendar.YEAR);
    }

    /** Goes back with Ayer from today to the given day. */
    static Form goBackTo(int year, int month, int day) {
        Calendar target = day(0);
        target.set(year, month - 1, day);
        long days = (day(0).getTime().getTime() - target.getTime().getTime()) / 86400000L;
        for (long i = 0; i < days; i++) {
            press(LocalizedStrings.mainMenu[2]);
        }
        Form form = (Form) current();
        assertTrue(form.getTitle(), form.getTitle().endsWith(" " + day + "." + month + "." + year));
        return form;
    }

    /** The texts of the form's string items, each after its label, a line each. */
    static String text(Form form) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                StringItem item = (StringItem) form.get(i);
                if (item.getLabel() != null) {
                    text.append(item.getLabel()).append(' ');
                }
                text.append(item.getText()).append('\n');
            }
        }
        return text.toString();
    }
}
