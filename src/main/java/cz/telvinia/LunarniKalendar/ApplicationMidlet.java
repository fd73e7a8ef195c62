package cz.telvinia.LunarniKalendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.DstAdjustedDate;
import unnamed.IconStripItem;
import unnamed.LocalizedStrings;
import unnamed.SplashCanvas;
import unnamed.TimeZoneInfo;

public class ApplicationMidlet extends MIDlet implements CommandListener {

	/** Characters allowed in licence keys and activation codes */
	private static final String CODE_CHARS = "pjxhu7vs6kew84tn2bc9f3yzamr5d";

	/** Commands */
	private static final Command cmdExit = new Command(LocalizedStrings.mainMenu[0], Command.EXIT, 0);
	private static final Command cmdNext = new Command(LocalizedStrings.mainMenu[1], Command.SCREEN, 1);
	private static final Command cmdPrevious = new Command(LocalizedStrings.mainMenu[2], Command.SCREEN, 2);
	private static final Command cmdSettings = new Command(LocalizedStrings.mainMenu[3], Command.SCREEN, 3);
	private static final Command cmdBack = new Command(LocalizedStrings.mainMenu[4], Command.BACK, 0);
	private static final Command cmdLicence = new Command(LocalizedStrings.mainMenu[5], Command.SCREEN, 4);
	private static final Command cmdEnterCode = new Command(LocalizedStrings.mainMenu[6], Command.SCREEN, 1);
	private static final Command cmdSubmit = new Command(LocalizedStrings.mainMenu[7], Command.SCREEN, 1);

	/** Global state variables */
	private boolean started;
	private Display display;
	private TimeZoneInfo location;
	private DstAdjustedDate today;

	/** One-time execution tasks */
	private Timer timer;

	/** Displayable - Information */
	private Form infoForm;

	/** Displayable - Settings */
	private List settingsList;

	/** Displayable - Options */
	private List optionList;

	/** Displayable - Locations */
	private List locationList;

	/** Displayable - Feature selection */
	private List featureList;

	/** Displayable - Licence + code activation */
	private Form licenceForm;
	private Form codeForm;
	private char[] licenceKey;
	private boolean expired;
	private long licenceStart;
	private long licenceEnd;
	private boolean trial;

	/** Feature enable/disable flags */
	private boolean[] featureFlags;

	/** Initializes internal state. */
	public ApplicationMidlet() {
		// Load settings & initialize "today"
		loadSettings();
		today = DstAdjustedDate.ofNow(location.offsetMillis, location.dstRule);

		// Load licence
		loadLicence();
	}

	/**
	 * If running for the first time, shows splash screen and schedules the transition to the information form. Otherwise
	 * just shows the information form.
	 */
	public void startApp() {
		if (!started) {
			started = true;

			// Get display and show splash screen
			display = Display.getDisplay(this);
			display.setCurrent(new SplashCanvas());

			// Continue after 2 seconds
			scheduleSplash(2000L);
		} else {
			showInfo();
		}
	}

	/**
	 * Clears references to all objects except settings and licence data.
	 */
	public void pauseApp() {
		resetState();
	}

	/** Empty. */
	public void destroyApp(boolean unconditional) {}

	/** Clears all memory structures that are not required for basic functionality. */
	private void resetState() {
		cancelTimer();
		clearInfoForm();
		clearLists();
		clearLicenceForms();
	}

	/** Handle user choice */
	public void commandAction(Command c, Displayable d) {

		if (d == settingsList) {
			if (c == List.SELECT_COMMAND) {
				switch (settingsList.getSelectedIndex()) {
				case 0:
					showLocationList();
					break;
				case 1:
					showOptionList();
					break;
				case 2:
					showFeatureList();
					break;
				}
			} else if (c == cmdBack) {
				clearLists();

				// Recalculate "today" to fit new location
				today = DstAdjustedDate.ofNow(location.offsetMillis, location.dstRule);

				showInfo();
			}
		} else if (d == locationList) {
			if (c == cmdBack) {
				// If location has changed...
				int i = locationList.getSelectedIndex();
				if (i != location.index) {
					location = TimeZoneInfo.get(i);
					saveSettings();
				}

				showSettings();
			}
		} else if (d == optionList) {
			if (c == cmdBack) {
				// If option has changed...
				int i = optionList.getSelectedIndex();
				if (i != location.dstRule) {
					location.dstRule = i;
					saveSettings();
				}

				showSettings();
			}
		} else if (d == featureList) {
			if (c == cmdBack) {
				// Read status of each feature from feature list and store it to flags
				boolean[] newFlags = new boolean[featureFlags.length];
				featureList.getSelectedFlags(newFlags);

				// Save changes
				for (int i = 0; i < newFlags.length; i++) {
					if (newFlags[i] != featureFlags[i]) {
						featureFlags = newFlags;
						saveSettings();
					}
				}

				showSettings();
			}
		} else if (d == licenceForm) {
			if (c == cmdBack) {
				clearLicenceForms();
				showInfo();
			} else if (c == cmdEnterCode) {
				showCodeForm();
			}
		} else if (d == codeForm) {
			if (c == cmdBack) {
				showLicence(false);
			} else if (c == cmdSubmit) {
				/*
				 * Code decoding:
				 * 1. Read 12 characters from the text field and convert them to lowercase.
				 * 2. Shift each character by the corresponding licence key character.
				 * 3. Compare fourth, eighth and twelfth decoded chars with the first, sixth and twelfth key chars.
				 * 4. Split the rest into 3 chunks; the third minus the first must equal the second.
				 * 5. If verified, calculate licence start, licence end, set trial=false and save the licence.
				 */

				try {
					char[] original = new char[12];
					((TextField) codeForm.get(0)).getChars(original);

					// Code must have 12 characters
					if (original.length != 12) {
						throw new Exception();
					}

					// Convert original code to all lowercase
					for (int i = 0; i < 12; i++) {
						original[i] = Character.toLowerCase(original[i]);
					}

					// Shift each character by the corresponding licence key character
					for (int i = 0; i < 12; i++) {
						int j = CODE_CHARS.indexOf(original[i]);
						if (j < 0) {
							throw new Exception();
						}
						original[i] = CODE_CHARS.charAt((j + CODE_CHARS.indexOf(licenceKey[i])) % CODE_CHARS.length());
					}

					// Verify code for correctness
					boolean valid = original[3] == licenceKey[0] && original[7] == licenceKey[5] && original[11] == licenceKey[11];
					if (!valid) {
						throw new Exception();
					}

					// Verify that the chunks are consistent
					int chunk1 = encodeCode(new int[] { original[0], original[1], original[2] });
					int chunk2 = encodeCode(new int[] { original[4], original[5], original[6] });
					int chunk3 = encodeCode(new int[] { original[8], original[9], original[10] });
					valid = chunk3 - chunk1 == chunk2;
					if (!valid) {
						throw new Exception();
					}

					// Decoded successfully, calculate dates
					long baseDate = new DstAdjustedDate(0L, 0, 2000, 0, 1, 0, 0, 0, 0).getUtcMillis();
					long expireDate = new DstAdjustedDate(0L, 0, 2015, 11, 31, 0, 0, 0, 0).getUtcMillis();
					licenceStart = baseDate + chunk1 * 86400000L;
					licenceEnd = (chunk1 == chunk3) ? expireDate : (baseDate + chunk3 * 86400000L);
					trial = false;
					saveLicence();

					// "Return" to start of licence screens and show message
					clearLicenceForms();
					showLicence(true);
				} catch (Exception e) {
					e.printStackTrace();

					// Display error
					clearCodeField();
					Alert a = new Alert("", LocalizedStrings.errorMessages[3], null, AlertType.ERROR);
					a.setTimeout(2000);
					display.setCurrent(a, codeForm);
				}
			}
		} else if (d == infoForm) {
			if (c == cmdExit) {
				exitApp();
			} else if (c == cmdNext) {
				if (!trial) {
					today.addDays(1);
					refreshInfo();
				} else {
					Alert a = new Alert("", LocalizedStrings.activationMessages[0], null, AlertType.INFO);
					a.setTimeout(2000);
					display.setCurrent(a, infoForm);
				}
			} else if (c == cmdPrevious) {
				today.addDays(-1);
				refreshInfo();
			} else if (c == cmdSettings) {
				showSettings();
			} else if (c == cmdLicence) {
				showLicence(false);
			}
		}
	}

	/**
	 * Schedules automatic transition from splash screen to actual content.
	 * 
	 * @param delay - Transition delay from now.
	 */
	private void scheduleSplash(long delay) {
		// Create appropriate task
		TimerTask task = new TimerTask() {
			public final void run() {
				cancelTimer();
				startApp();
			}
		};

		// Schedule task
		timer = new Timer();
		timer.schedule(task, delay);
	}

	/** Cancels running timer task. */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Shows the information form, creating it on first use. */
	private void showInfo() {
		if (infoForm == null) {
			// Create form
			infoForm = new Form("");
			infoForm.addCommand(cmdExit);
			if (!expired) {
				infoForm.addCommand(cmdNext);
				infoForm.addCommand(cmdPrevious);
				infoForm.addCommand(cmdSettings);
			}
			infoForm.addCommand(cmdLicence);
			infoForm.setCommandListener(this);
		}

		// Recreate form contents
		refreshInfo();

		// Set display
		display.setCurrent(infoForm);
	}

	/** Refreshes information form data and title according to current time and location. */
	private void refreshInfo() {
		// Set title to "today"
		infoForm.setTitle(formatDate(today, true));
		infoForm.deleteAll();

		// Verify licence
		if (expired) {
			infoForm.append(LocalizedStrings.errorMessages[trial ? 2 : 1]);
			return;
		}

		// Check if information for current date is available
		int[] eventCounts = new int[2];
		long[] eventTimes = new long[2];
		long fullMoon = 0;

		// Open resource stream
		InputStream stream = getClass().getResourceAsStream("/cz/telvinia/LunarniKalendar/res/data/moon.dat");
		try {
			// Read "start of data" date
			stream.read(); // Skip first byte
			DstAdjustedDate dataStart = new DstAdjustedDate(0L, 0, 2000 + stream.read(), stream.read() - 1, stream.read(), stream.read(), stream.read(), 0, 0);
			long dayEnd = today.endOfDay() + today.getDstSaving();
			long utime = dataStart.getUtcMillis();
			if (dayEnd >= utime) {
				// Data for current date is available
				for (int i = 0; i < eventCounts.length; i++) {
					// Read initial count of each event type
					eventCounts[i] = stream.read();
				}
				stream.skip(14L);

				// Count the events up to the end of the day
				int tmp;
				while (true) {
					// Read next 2 bytes
					tmp = stream.read() | (stream.read() << 8);

					// Adjust parsed date
					utime += (tmp >>> 4) * 60000L;
					if (utime > dayEnd || tmp < 0)
						break;

					// Increase the event type's count and record the time of its last event
					tmp &= 0xF;
					eventCounts[tmp]++;
					eventTimes[tmp] = utime;

					// If a phase with an even count...
					if (tmp == 1 && eventCounts[tmp] % 2 == 0)
						fullMoon = utime;
				}

				if (tmp < 0) {
					// End of data reached
					eventCounts = null;
					eventTimes = null;
				}
			} else {
				eventCounts = null;
				eventTimes = null;
			}
		} catch (IOException e) {
			eventCounts = null;
			eventTimes = null;
		} finally {
			// Close stream
			try {
				stream.close();
			} catch (IOException e) {
			}
		}

		if (eventCounts == null || eventTimes == null) {
			// Append error message and return
			infoForm.append(LocalizedStrings.errorMessages[0]);
			return;
		}

		// Create icon strip
		IconStripItem iconStrip = new IconStripItem("", infoForm.getWidth());

		// Add planetary information
		StringBuffer tmp = new StringBuffer();

		// First piece of info: Which sign the moon enters next?
		int index = eventCounts[0];
		if (eventTimes[0] >= today.startOfDay() + today.getDstSaving()) {
			// The moon enters a new sign today or tomorrow
			index %= 12;
			DstAdjustedDate next = new DstAdjustedDate(location.offsetMillis, location.dstRule, eventTimes[0]);
			tmp.append(LocalizedStrings.format(((eventTimes[0] > today.endOfDay()) ? "Mañana {0} entra en {1}." : "{0} entra en {1}."), new Object[] { formatTime(next, (byte) 1, false),
					LocalizedStrings.zodiacSignsAlt[index] }));
			tmp.append(" ");

			// The moon is still in the previous sign
			index += 11;
		}

		// Second piece of info: What sign does the moon move in?
		index %= 12;
		tmp.insert(0, " ");
		tmp.insert(0, LocalizedStrings.format("La luna se mueve en {0}.", new Object[] { LocalizedStrings.zodiacSigns[index] }));

		// Add moon phase information depending on the phase state
		int phaseState = eventCounts[1] % 4;
		phaseState *= 2;
		if (eventTimes[1] < today.startOfDay()) {
			phaseState++;
		} else if (eventTimes[1] > today.endOfDay()) {
			phaseState--;
		}
		boolean phaseToday = phaseState == 0 || phaseState == 2 || phaseState == 4 || phaseState == 6;
		if (phaseToday) {
			DstAdjustedDate phase = new DstAdjustedDate(location.offsetMillis, location.dstRule, eventTimes[1]);
			tmp.append(LocalizedStrings.format(LocalizedStrings.moonPhaseMessages[phaseState], new Object[] { formatTime(phase, (byte) 1, true) }));
			tmp.append(" ");
		}
		boolean waning = phaseState >= 4;

		// Strip trailing space and append to form
		tmp.setLength(tmp.length() - 1);
		infoForm.append(tmp.toString());

		// Add icons to icon strip - moon phase and current sign
		iconStrip.addIcon((byte) (12 + phaseState));
		iconStrip.addIcon((byte) index);

		// Fasting advice
		if (featureFlags[0]) {
			Vector fastingAdvice = new Vector();
			int chosenAdvice = -1;

			// Add phase rule
			if (phaseState == 0 || phaseState == 4) {
				String[] s = new String[] { LocalizedStrings.fastingMessages[0], "Beber suficiente cantidad de agua o tés medicinales." };
				fastingAdvice.addElement(s);
				chosenAdvice = fastingAdvice.size() - 1;

				// Add related icon to icon strip
				iconStrip.addIcon((byte) 22);
			}

			// Add "+11 days from full moon" rule
			long utime;
			if ((utime = fullMoon + 950400000L) >= today.startOfDay() && utime <= today.endOfDay()) {
				String[] s = new String[] { LocalizedStrings.fastingMessages[1], "Beber suficiente cantidad de agua o tés medicinales." };
				fastingAdvice.addElement(s);
				chosenAdvice = fastingAdvice.size() - 1;

				// Add related icon to icon strip
				iconStrip.addIcon((byte) 23);
			}

			// No advice chosen yet: pick a random one every third day
			if (chosenAdvice < 0 && fastingAdvice.size() > 0) {
				long dayNumber = today.startOfDay() / 86400000L;
				Random r = new Random(dayNumber);
				if (dayNumber % 3 == 0) {
					chosenAdvice = Math.abs(r.nextInt() % fastingAdvice.size());
				}
			}

			// Add fasting advice if necessary and append it to form
			if (chosenAdvice > -1) {
				String subTitle = LocalizedStrings.adviceCategories[0] + ":";
				String[] s = (String[]) fastingAdvice.elementAt(chosenAdvice);
				if (s.length == 2) {
					s[0] = LocalizedStrings.format(s[0], new Object[] { s[1] });
				}
				infoForm.append(new StringItem(subTitle, s[0]));
			}

			// Clean up
			fastingAdvice.removeAllElements();
		}

		// Add afflicted body parts of current sign
		if (featureFlags[1]) {
			tmp = new StringBuffer();

			// Append sign name and list of afflicted body parts
			tmp.append(LocalizedStrings.format("La luna en {0} influye en {1}.", new Object[] { LocalizedStrings.zodiacSignsExtra[index], LocalizedStrings.zodiacBodyParts[index] }));

			if (tmp.length() > 0) {
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[1] + ":", tmp.toString()));
			}
		}

		// Add daily moon sign advice
		if (featureFlags[2]) {
			tmp = new StringBuffer();

			if (index == 6) {
				tmp.append(LocalizedStrings.dailyAdvice[0]);
				iconStrip.addIcon((byte) 20);
			} else if (index == 7) {
				tmp.append(LocalizedStrings.dailyAdvice[1]);
				iconStrip.addIcon((byte) 28);
			} else if (index == 1 || index == 5) {
				tmp.append(LocalizedStrings.dailyAdvice[2]);
			}

			if (index == 11) {
				if (today.getCalendar().get(Calendar.MONTH) < Calendar.JUNE && waning) {
					tmp.append(LocalizedStrings.dailyAdvice[5]);
				} else {
					tmp.append(LocalizedStrings.dailyAdvice[6]);
				}
			} else if (!waning) {
				tmp.append(LocalizedStrings.dailyAdvice[4]);
			} else {
				tmp.append(LocalizedStrings.dailyAdvice[3]);
			}

			if (tmp.length() > 0) {
				tmp.setLength(tmp.length() - 1);
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[2] + ":", tmp.toString()));
			}
		}

		// Other advice
		if (featureFlags[3]) {
			tmp = new StringBuffer();

			if (index == 5 || index == 9 || index == 1) {
				tmp.append(LocalizedStrings.dailyAdvice[7]);
				iconStrip.addIcon((byte) 21);
			}

			if (index == 2 || index == 6 || index == 10 || index == 4 || index == 8 || index == 0) {
				tmp.append(LocalizedStrings.dailyAdvice[8]);
				iconStrip.addIcon((byte) 26);
				if (waning) {
					tmp.append(LocalizedStrings.dailyAdvice[9]);
				}
			}

			if (waning) {
				if (index == 1 || index == 5 || index == 9) {
					tmp.append(LocalizedStrings.dailyAdvice[11]);
					iconStrip.addIcon((byte) 27);
					iconStrip.addIcon((byte) 24);
				}
				if (index == 4 || index == 8 || index == 0) {
					tmp.append(LocalizedStrings.dailyAdvice[12]);
				}
			}

			if (index == 6 || index == 5 || index == 9 || index == 1) {
				tmp.append(LocalizedStrings.dailyAdvice[14]);
			} else if (waning) {
				tmp.append(LocalizedStrings.dailyAdvice[13]);
				iconStrip.addIcon((byte) 25);
			}

			if (tmp.length() > 0) {
				// Append advice to form
				tmp.setLength(tmp.length() - 1);
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[3] + ":", tmp.toString()));
			}
		}

		// Add "basic gardening advice" feature
		if (featureFlags[4]) {
			tmp = new StringBuffer();

			// First piece of gardening advice is derived directly from moon sign
			byte[][] chunks = new byte[][] { { 2, 1 }, { 3, 1 }, { 0, 0 }, { 1, 0 }, { 2, 2 }, { 3, 1 }, { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 0, 2 },
					{ 1, 0 } };
			tmp.append(LocalizedStrings.dayTypes[chunks[index][0]]).append(LocalizedStrings.forceSuffixes[chunks[index][1]]).append(" ");
			switch (index) {
			case 0:
				tmp.append("El día de hoy no es adecuado para casi todos los trabajos de jardín.");
				break;
			case 1:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][3]);
				tmp.append(". ");
				tmp.append("Todo lo que coseche hoy debería consumirlo cuanto antes.");
				break;
			case 2:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				if (phaseState == 0 || waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][3]).append(".");
				break;
			case 3:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				tmp.append(".");
				break;
			case 4:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]).append(".");
				break;
			case 5:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]).append(".");
				break;
			case 6:
				tmp.append("Día adecuado para").append(" ");
				if (!waning)
					tmp.append(LocalizedStrings.gardeningTasks[index][0]).append(", ");
				tmp.append(LocalizedStrings.gardeningTasks[index][1]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				if (!waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][3]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][4]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][5]);
				tmp.append(".");
				break;
			case 7:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				if (!waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][3]).append(".");
				break;
			case 8:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]).append(".");
				break;
			case 9:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]).append(".");
				break;
			case 10:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]);
				if (phaseState == 0 || waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				tmp.append(".");
				break;
			case 11:
				tmp.append("Día adecuado para").append(" ").append(LocalizedStrings.gardeningTasks[index][0]);
				if (waning)
					tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][1]).append(", ").append(LocalizedStrings.gardeningTasks[index][2]);
				tmp.append(", ").append(LocalizedStrings.gardeningTasks[index][3]).append(".");
				break;
			}

			infoForm.append(new StringItem(LocalizedStrings.adviceCategories[4] + ":", tmp.toString()));
		}

		// Add daily moon sign chakra advice
		if (featureFlags[5]) {
			tmp = new StringBuffer();
			byte[][] chunks = new byte[][] { { 4, 5 }, { 5, 6 }, { 0, 6 }, { 0, 4 }, { 4 }, { 1 }, { 2, 3 }, { 2 }, { 1, 3 }, { 0, 1 }, { 2, 5 }, { 0 } };
			for (int i = 0; i < chunks[index].length; i++) {
				tmp.append(LocalizedStrings.chakraNames[chunks[index][i]]);
				if (i == chunks[index].length - 2) {
					tmp.append(" y ");
				} else {
					if (i < chunks[index].length - 1) {
						tmp.append(", ");
					}
				}
			}
			if (tmp.length() > 0) {
				StringBuffer chakraAdvice = new StringBuffer(LocalizedStrings.format("La luna en {0} influye en {1}.", new Object[] { LocalizedStrings.zodiacSignsExtra[index],
						tmp.toString() }));
				chakraAdvice.append(LocalizedStrings.format("Usted puede armonizar {0} con el uso de los colores, piedras y esencias abajo indicados.",
						new Object[] { LocalizedStrings.chakraLabels[(chunks[index].length > 1) ? 1 : 0] }));
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[5] + ":", chakraAdvice.toString()));
			}

			// Display color names
			chunks = new byte[][] { { 4, 5 }, { 5, 6 }, { 0, 6 }, { 0, 4 }, { 4 }, { 1 }, { 2, 3 }, { 2 }, { 1, 3 }, { 0, 1 }, { 2, 5 }, { 0 } };
			tmp = new StringBuffer();
			for (int i = 0; i < chunks[index].length; i++) {
				tmp.append(LocalizedStrings.colorNames[chunks[index][i]]).append(", ");
			}
			if (tmp.length() > 0) {
				tmp.setLength(tmp.length() - 2);
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[6] + ":", tmp.toString()));

				// Generate and display color swatches depending on display capabilities
				if (display.isColor() && display.numColors() > 4095) {
					int[] colors = new int[] { 0xED1C24, 0xF7941D, 0xFFE600, 0x9ACA3C, 0x23AAE5, 0x381482, 0x8B0EA6, 0xFFFFFF };
					int swatchSize = new Canvas() {
						public final void paint(Graphics g) {}
					}.getWidth() / 8;
					if (swatchSize > 24) {
						swatchSize = 24;
					}

					Image img = Image.createImage((swatchSize - 2) * chunks[index].length + 2, swatchSize);
					Graphics g = img.getGraphics();
					g.setColor(0x000000);
					g.fillRect(0, 0, img.getWidth(), img.getHeight());
					for (int i = 0; i < chunks[index].length; i++) {
						g.setColor(colors[chunks[index][i]]);
						g.fillRect(i * (swatchSize - 2) + 2, 2, swatchSize - 4, swatchSize - 4);
					}

					// Append an immutable copy of the image
					infoForm.append(new ImageItem(null, Image.createImage(img), Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER, null));
				}
			}
		}

		// Display gemstones
		if (featureFlags[5]) {
			tmp = new StringBuffer();
			byte[][] chunks = new byte[][] { { 17, 18, 19, 20, 21, 22 }, { 20, 21, 22, 23, 24 }, { 0, 1, 2, 3, 4, 5, 23, 24 }, { 0, 1, 2, 3, 4, 5, 17, 18, 19 },
					{ 17, 18, 19 }, { 6, 7 }, { 8, 9, 10, 11, 12, 13, 14, 15, 16 }, { 8, 9, 10, 11 }, { 6, 7, 12, 13, 14, 15, 16 }, { 0, 1, 2, 3, 4, 5, 6, 7 },
					{ 8, 9, 20, 21, 22 }, { 0, 1, 2, 3, 4, 5 } };
			for (int i = 0; i < chunks[index].length; i++) {
				tmp.append(LocalizedStrings.gemstones[chunks[index][i]]).append(", ");
			}
			if (tmp.length() > 0) {
				tmp.setLength(tmp.length() - 2);
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[7] + ":", tmp.toString()));
			}
		}

		// Display list of suitable scents
		if (featureFlags[5]) {
			tmp = new StringBuffer();
			byte[][] chunks = new byte[][] { { 8, 9, 10, 11 }, { 10, 11, 12, 13 }, { 0, 1, 12, 13 }, { 0, 1, 8, 9 }, { 8, 9 }, { 2, 3 }, { 4, 5, 6, 7 }, { 4, 5, 6 },
					{ 2, 3, 7 }, { 0, 1, 2, 3 }, { 4, 5, 6, 10, 11 }, { 0, 1 } };
			for (int i = 0; i < chunks[index].length; i++) {
				tmp.append(LocalizedStrings.scents[chunks[index][i]]).append(", ");
			}
			if (tmp.length() > 0) {
				tmp.setLength(tmp.length() - 2);
				infoForm.append(new StringItem(LocalizedStrings.adviceCategories[8] + ":", tmp.toString()));
			}
		}

		// Display icon strip if not empty
		if (iconStrip.iconCount > 0) {
			infoForm.insert(0, iconStrip);
		}
	}

	/**
	 * Return localised string representation of date.
	 * 
	 * @param dst - DST-adjusted date.
	 * @param withWeekday - Whether to prepend the day of week.
	 * @return Date as localised string in specified format.
	 */
	private static String formatDate(DstAdjustedDate dst, boolean withWeekday) {
		Calendar calendar = dst.getCalendar();
		String d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String m = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String y = String.valueOf(calendar.get(Calendar.YEAR));
		if (withWeekday) {
			String weekDay = null;
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				weekDay = LocalizedStrings.weekdays[0];
				break;
			case Calendar.TUESDAY:
				weekDay = LocalizedStrings.weekdays[1];
				break;
			case Calendar.WEDNESDAY:
				weekDay = LocalizedStrings.weekdays[2];
				break;
			case Calendar.THURSDAY:
				weekDay = LocalizedStrings.weekdays[3];
				break;
			case Calendar.FRIDAY:
				weekDay = LocalizedStrings.weekdays[4];
				break;
			case Calendar.SATURDAY:
				weekDay = LocalizedStrings.weekdays[5];
				break;
			case Calendar.SUNDAY:
				weekDay = LocalizedStrings.weekdays[6];
				break;
			default:
				weekDay = "";
			}
			return LocalizedStrings.format("{3} {0}.{1}.{2}", new Object[] { d, m, y, weekDay });
		} else {
			return LocalizedStrings.format("{0}.{1}.{2}", new Object[] { d, m, y });
		}
	}

	/**
	 * Returns straightforward textual representation of time specified with DST-local time.
	 * 
	 * @param dst - DST-adjusted date/time.
	 * @param format - Format specifier; 1 prefixes the time with "A las".
	 * @param lowercase - Whether the prefix is written in lowercase.
	 * @return Adjusted date represented by time using specified format.
	 */
	private static String formatTime(DstAdjustedDate dst, byte format, boolean lowercase) {
		Calendar calendar = dst.getCalendar();
		StringBuffer tmp = new StringBuffer();
		String timePrefix = "";
		switch (format) {
		case 1:
			timePrefix = "A las";
			break;
		}
		if (timePrefix.length() > 0) {
			tmp.append((lowercase) ? timePrefix.toLowerCase() : timePrefix).append(" ");
		}
		String h1 = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String h2 = String.valueOf(calendar.get(Calendar.HOUR));
		String m = String.valueOf(calendar.get(Calendar.MINUTE));
		if (m.length() < 2) {
			m = "0" + m;
		}
		String ampm = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM";
		tmp.append(LocalizedStrings.format("{0}:{2}", new Object[] { h1, h2, m, ampm }));
		if (dst.getDstSaving() > 0) {
			tmp.append(" ");
			tmp.append("(H. Verano)");
		}
		return tmp.toString();
	}

	/** Clear information form. */
	private void clearInfoForm() {
		infoForm = null;
	}

	/** Shows settings list, creating it on first use. */
	private void showSettings() {
		if (settingsList == null) {
			// Create Settings list
			settingsList = new List("Configurar", Choice.IMPLICIT);
			for (int i = 0; i < LocalizedStrings.settingsMenu.length; i++) {
				settingsList.append(LocalizedStrings.settingsMenu[i], null);
			}
			settingsList.addCommand(cmdBack);
			settingsList.setCommandListener(this);
		}
		display.setCurrent(settingsList);
	}

	/** Clears all List objects for reuse. */
	private void clearLists() {
		settingsList = null;
		optionList = null;
		locationList = null;
		featureList = null;
	}

	/** Shows location list, creating it on first use. */
	private void showLocationList() {
		if (locationList == null) {
			// Create location list
			locationList = new List(LocalizedStrings.settingsMenu[0], Choice.EXCLUSIVE);
			TimeZoneInfo[] zones = TimeZoneInfo.getAll();
			for (int i = 0; i < zones.length; i++) {
				locationList.append(zones[i].name, null);
			}
			locationList.addCommand(cmdBack);
			locationList.setCommandListener(this);
		}
		locationList.setSelectedIndex(location.index, true);
		display.setCurrent(locationList);
	}

	private void showOptionList() {
		if (optionList == null) {
			// Create option list
			optionList = new List(LocalizedStrings.settingsMenu[1], Choice.EXCLUSIVE);
			optionList.addCommand(cmdBack);
			optionList.setCommandListener(this);
		} else {
			optionList.deleteAll();
		}
		optionList.append(LocalizedStrings.toggleOptions[0], null);
		optionList.append(LocalizedStrings.toggleOptions[1], null);
		if (location.usesDst) {
			optionList.append(LocalizedStrings.toggleOptions[2], null);
		}
		optionList.setSelectedIndex(location.dstRule, true);
		display.setCurrent(optionList);
	}

	private void showFeatureList() {
		if (featureList == null) {
			// Create feature selection list
			featureList = new List(LocalizedStrings.settingsMenu[2], Choice.MULTIPLE);
			featureList.addCommand(cmdBack);
			featureList.setCommandListener(this);
		} else {
			featureList.deleteAll();
		}
		for (int i = 0; i < LocalizedStrings.adviceCategoriesShort.length; i++) {
			featureList.append(LocalizedStrings.adviceCategoriesShort[i], null);
		}
		featureList.setSelectedFlags(featureFlags);
		display.setCurrent(featureList);
	}

	/** Shows licence form, creating it on first use. */
	private void showLicence(boolean verbose) {
		if (licenceForm == null) {
			licenceForm = new Form(LocalizedStrings.licenseTexts[0]);
			licenceForm.append(new StringItem(LocalizedStrings.licenseTexts[1], new String(licenceKey)));
			String date = formatDate(new DstAdjustedDate(location.offsetMillis, location.dstRule, licenceEnd), false);
			licenceForm.addCommand(cmdBack);
			if (trial) {
				licenceForm.append(new StringItem(LocalizedStrings.licenseTexts[expired ? 3 : 2], date));
				licenceForm.addCommand(cmdEnterCode);
			} else {
				licenceForm.append(new StringItem(LocalizedStrings.licenseTexts[expired ? 5 : 4], date));
			}
			licenceForm.setCommandListener(this);
		}

		if (verbose) {
			Alert a = new Alert("", LocalizedStrings.activationMessages[1], null, AlertType.INFO);
			a.setTimeout(2000);
			display.setCurrent(a, licenceForm);
		} else {
			display.setCurrent(licenceForm);
		}
	}

	/** Clears all licence form objects for reuse. */
	private void clearLicenceForms() {
		licenceForm = null;
		codeForm = null;
	}

	/** Shows code entry form, creating it on first use. */
	private void showCodeForm() {
		if (codeForm == null) {
			codeForm = new Form(LocalizedStrings.activationTexts[0]);
			codeForm.append(new TextField(LocalizedStrings.activationTexts[1], "", 12, TextField.SENSITIVE | TextField.NON_PREDICTIVE));
			codeForm.addCommand(cmdBack);
			codeForm.addCommand(cmdSubmit);
			codeForm.setCommandListener(this);
		}

		clearCodeField();
		display.setCurrent(codeForm);
	}

	/** Clear code entry field. */
	private void clearCodeField() {
		try {
			if (codeForm != null) {
				((TextField) codeForm.get(0)).setString("");
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	private void loadLicence() {
		licenceKey = new char[12];
		try {
			// Open or create record store
			RecordStore r = RecordStore.openRecordStore("Licence", true);

			// Read and parse licence record
			int recCount = r.getNumRecords();
			if (recCount > 0) {
				// Read record (licence always stored in one record)
				byte[] b = r.getRecord(r.getNextRecordID() - 1);

				// Initialize streams for reading
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dais = new DataInputStream(bais);

				// Read licence data
				for (int i = 0; i < 12; i++) {
					licenceKey[i] = dais.readChar();
				}
				licenceStart = dais.readLong();
				licenceEnd = dais.readLong();

				// Close streams
				dais.close();
				bais.close();
			}

			// Close record store
			r.closeRecordStore();

			// If no licence record found, create new licence
			if (recCount == 0) {
				// Calculate bits per character
				int depth = CODE_CHARS.length() - 1;
				int degree = 0;
				while (depth > 0) {
					depth /= 2;
					degree++;
				}

				// Generate first 11 chars randomly
				Random r2 = new Random();
				long out = 0;
				for (int i = 0; i < 11; i++) {
					int j = Math.abs(r2.nextInt()) % CODE_CHARS.length();
					licenceKey[i] = CODE_CHARS.charAt(j);
					out = (out << degree) + j;
				}

				// Calculate check digit
				int k = (int) (out % CODE_CHARS.length());
				licenceKey[11] = CODE_CHARS.charAt(k);

				// Generate start and end dates
				licenceStart = today.getUtcMillis();
				licenceEnd = licenceStart + (7 * 86400000L);

				// Save key to record store
				saveLicence();
			}

			// Verify trial period
			long startTrial = today.getUtcMillis();
			expired = startTrial < (licenceStart - 43200000L) || startTrial > (licenceEnd + 43200000L);
			trial = licenceEnd - licenceStart == (7 * 86400000L);
		} catch (Exception e) {
			exitApp();
		}
	}

	/** Saves licence data to record store. */
	private void saveLicence() {
		try {
			// Open record store
			RecordStore r = RecordStore.openRecordStore("Licence", true);

			// Initialize streams for writing
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			// Write licence data
			String s = new String(licenceKey);
			daos.writeChars(s);
			daos.writeLong(licenceStart);
			daos.writeLong(licenceEnd);

			// Get bytearray
			byte[] b = baos.toByteArray();

			// Write licence into record
			if (r.getNumRecords() > 0) {
				int id = r.getNextRecordID() - 1;
				r.setRecord(id, b, 0, b.length);
			} else {
				r.addRecord(b, 0, b.length);
			}

			// Close streams
			daos.close();
			baos.close();

			// Close record store
			r.closeRecordStore();

		} catch (Exception e) {}
	}

	private void loadSettings() {
		featureFlags = new boolean[LocalizedStrings.adviceCategories.length];
		try {
			// Open or create record store
			RecordStore r = RecordStore.openRecordStore("Settings", true);

			// Read and parse settings record
			int recCount = r.getNumRecords();
			if (recCount > 0) {
				// Read record (settings always stored in one record)
				byte[] b = r.getRecord(r.getNextRecordID() - 1);

				// Initialize streams for reading
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dais = new DataInputStream(bais);

				// Read current settings
				int selectedLocation = dais.readInt();
				int selectedOption = dais.readInt();
				for (int i = 0; i < featureFlags.length; i++) {
					featureFlags[i] = dais.readBoolean();
				}

				// Locations
				location = TimeZoneInfo.get(selectedLocation);
				location.dstRule = selectedOption;

				// Close streams
				dais.close();
				bais.close();
			}

			// Close record store
			r.closeRecordStore();

			// If no settings record found, write default settings
			if (recCount == 0) {
				// Default settings
				location = TimeZoneInfo.get(11);
				for (int i = 0; i < featureFlags.length; i++) {
					featureFlags[i] = true;
				}

				saveSettings();
			}
		} catch (Exception e) {
			location = TimeZoneInfo.get(11);
			for (int i = 0; i < featureFlags.length; i++) {
				featureFlags[i] = true;
			}
		}
	}

	/** Saves current settings to record store. */
	private void saveSettings() {
		try {
			// Open record store
			RecordStore r = RecordStore.openRecordStore("Settings", true);

			// Initialize streams for writing
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);

			// Write current settings
			daos.writeInt(location.index);
			daos.writeInt(location.dstRule);
			for (int i = 0; i < featureFlags.length; i++) {
				daos.writeBoolean(featureFlags[i]);
			}

			// Get bytearray
			byte[] b = baos.toByteArray();

			// Write settings into record
			if (r.getNumRecords() > 0) {
				int id = r.getNextRecordID() - 1;
				r.setRecord(id, b, 0, b.length);
			} else {
				r.addRecord(b, 0, b.length);
			}

			// Close streams
			daos.close();
			baos.close();

			// Close record store
			r.closeRecordStore();

		} catch (Exception e) {}
	}

	/**
	 * Encodes string chunk into number using the code character set.
	 * 
	 * @param chunk - Array of three code characters.
	 * @return Number that corresponds to chunk, known as chunk "value".
	 */
	private static int encodeCode(int[] chunk) {
		int out = CODE_CHARS.indexOf(chunk[0]) * (CODE_CHARS.length() * CODE_CHARS.length()) + CODE_CHARS.indexOf(chunk[1])
				* CODE_CHARS.length() + CODE_CHARS.indexOf(chunk[2]);
		return out;
	}

	/** Terminates application. */
	private void exitApp() {
		destroyApp(true);
		notifyDestroyed();
	}
}
