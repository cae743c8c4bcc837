/*
 * Runs the study in the host stand-in, as a page would, and drives it with the mouse, key and
 * button events a user makes. Needs a display (Xvfb under CI).
 */
package MoT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.AppletHost;
import jc.TextBox;

/**
 * Each test opens a new study through AppletHost.open and drives it with AWT events sent straight
 * to its components. Results are read from the study's fields or from what it prints, which is
 * captured in printed.
 */
public class MoT_2Test {

	/**
	 * Both randomisations are turned off so that cards and groups come in file order. The expected
	 * card texts and report strings rely on this: the first group shows items 1, 2 and 3.
	 */
	static final String FIXED = "randomise_triad_sequence=false randomise_triad_sets=false ";

	/**
	 * Collects everything the study prints between capture and close; the wrReport lines are
	 * checked by searching this text.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Keeps the real standard output so that close can put it back.
	 */
	PrintStream stdout = System.out;

	@Before
	public void capture() {
		// Autoflush is on so that each println reaches printed before an assertion reads it.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void close() {
		System.setOut(stdout);
		// Disposes every window, including any alert or font picker left open, so no frame or
		// dialog carries over into the next test.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	/**
	 * The parameters are split on single spaces, so a value cannot contain a space; each
	 * name=value word becomes a page parameter.
	 */
	MoTBean open(String params) {
		return AppletHost.open(params.split(" ")).mot;
	}

	/**
	 * The event goes to the card's TextBox rather than to the panel. Here BUTTON1 chooses the card
	 * as most and BUTTON3 as least, and the id picks a press or a release.
	 */
	void click(CardPanel cp, int button, int id, int x, int y) {
		cp.textBox.dispatchEvent(new MouseEvent(cp.textBox, id, 0, 0, x, y, 1, false, button));
	}

	void press(Button b) {
		// The command is the button's label, so the listeners see what a real click would give.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	void key(MoTBean mot, int code, int modifiers) {
		// The key goes to the bean itself, where the key handling is registered; modifiers carry
		// Ctrl for Ctrl+B.
		mot.dispatchEvent(new KeyEvent(mot, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** Start what may show a modal alert on a thread of its own, and close the alert it shows. */
	Dialog closeAlert(Runnable r) throws Exception {
		// Alert.present blocks until the alert closes, so the action runs on its own thread while
		// this one looks for the dialog.
		Thread t = new Thread(r);
		t.start();
		// Polls up to 100 times, 50 ms apart, which is about five seconds. Disposing the dialog
		// ends present, and join then waits for the thread.
		for (int n = 0; n < 100; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof Dialog && windows[i].isShowing()) {
					windows[i].dispose();
					t.join(5000);
					return (Dialog) windows[i];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no alert shown");
	}

	String alertText(Dialog d) {
		// Component 0 is the TextBox because Alert adds its text before the button panel.
		return ((TextBox) d.getComponent(0)).getText();
	}

	@Test
	public void startShowsThreeCardsProgressInstructionsAndButtons() {
		MoTBean mot = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		assertTrue(mot.getBeanFrame().isShowing());
		assertEquals("Working with friendly colleagues", mot.cardPanel1.textBox.getText());
		assertEquals("Good pay", mot.cardPanel2.textBox.getText());
		assertEquals("Flexible working hours", mot.cardPanel3.textBox.getText());
		assertTrue(mot.totalProgress.isShowing());
		assertTrue(mot.instructionPane.isShowing());
		assertTrue(mot.instructionPane.text.getText().startsWith("<b>1. Left-click on the item"));
		Component[] buttons = mot.controlPanel.getComponents();
		// With no show flags given, Quit, Help and Font all join Show Next Group.
		assertEquals(4, buttons.length);
		assertSame(mot.controlPanel.nextButton, buttons[0]);
		// Show Next Group stays disabled while no card is chosen.
		assertFalse(mot.controlPanel.nextButton.isEnabled());
	}

	@Test
	public void sortingEveryGroupAndSubmittingSendsTheReport() {
		MoTBean mot = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		for (int g = 0; g < 4; g++) {
			// most is card 3, least card 1
			click(mot.cardPanel3, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED, 5, 5);
			click(mot.cardPanel1, MouseEvent.BUTTON3, MouseEvent.MOUSE_RELEASED, 5, 5);
			// For groups 0 to 2 the Next button is in the panel; before the last group submitReady
			// has replaced it with Submit.
			assertEquals(g < 3, mot.controlPanel.nextButton.getParent() == mot.controlPanel);
			press(g < 3 ? mot.controlPanel.nextButton : mot.controlPanel.submitButton);
		}
		// Each group is written most, middle, least. The fourth group holds items 1, 5 and 9, so
		// choosing card 3 as most and card 1 as least gives "9 5 1".
		assertTrue(printed.toString().contains("wrReport report: 3 2 1;6 5 4;9 8 7;9 5 1;\n"));
		assertTrue(printed.toString().matches("(?s).*wrReport duration: \\d+\n.*"));
	}

	@Test
	public void oneChoiceRanksTheOtherTwoEqual() {
		// With PRT one left-click ranks that card first and writes the other two as equal, joined
		// by '='.
		MoTBean mot = open(FIXED+"mot_type=PRT dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		for (int g = 0; g < 4; g++) {
			click(mot.cardPanel1, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED, 5, 5);
			press(g < 3 ? mot.controlPanel.nextButton : mot.controlPanel.submitButton);
		}
		assertTrue(printed.toString().contains("wrReport report: 1 3=2;4 6=5;7 9=8;1 9=5;\n"));
	}

	@Test
	public void groupsPassedUnsortedRankAllThreeEqual() {
		// constrain=0 lets a group be passed with nothing chosen, and such a group is reported
		// with all three equal.
		MoTBean mot = open(FIXED+"constrain=0 dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		for (int g = 0; g < 4; g++) press(g < 3 ? mot.controlPanel.nextButton : mot.controlPanel.submitButton);
		assertTrue(printed.toString().contains("wrReport report: 1=2=3;4=5=6;7=8=9;1=5=9;\n"));
	}

	@Test
	public void theLastOddOneOutGroupAsksForSubmit() {
		// Three groups are done, so the fourth and last group's instructions name Submit instead
		// of Show Next Group.
		MoTBean mot = open(FIXED+"mot_type=OOO dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		for (int g = 0; g < 3; g++) {
			click(mot.cardPanel1, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED, 5, 5);
			press(mot.controlPanel.nextButton);
		}
		String text = mot.instructionPane.text.getText();
		assertTrue(text.contains("click the Submit button"));
		assertFalse(text.contains("Show Next Group"));
		assertTrue(text.contains("click on the card again to unselect it"));
	}

	@Test
	public void encAndZipGiveTheStudyOfTheTextCards() {
		Vector text = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt").cardstrings;
		assertTrue(text.contains("4 \"Being my own boss\", as my father always said"));
		// The .enc file must decode to the same card list as the text file.
		assertEquals(text, open(FIXED+"dataurl=examples/cards.enc triadsurl=examples/triads.txt").cardstrings);
		MoTBean mot = open(FIXED+"dataurl=examples/images.zip triadsurl=examples/triads.txt");
		for (int i = 0; i < text.size(); i++) {
			// Card strings from the zip must match, index by index, the item numbers of the text
			// cards.
			assertEquals(mot.getItemNumber((String) text.elementAt(i)), mot.cardstrings.elementAt(i));
		}
		assertTrue(mot.cardPanel1.pictureBox.isShowing());
		assertNotNull(mot.images.get("1"));
	}

	@Test
	public void aWideImageFitsTheWidthOfAWiderCard() {
		MoTBean mot = open(FIXED+"dataurl=examples/images.zip triadsurl=examples/triads.txt");
		// A 200×100 red image is drawn on a 400×100 box; black at x=50 shows it is not stretched
		// across the full width.
		BufferedImage wide = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = wide.getGraphics();
		g.setColor(java.awt.Color.red);
		g.fillRect(0, 0, 200, 100);
		mot.cardPanel1.pictureBox.setImage(wide);
		mot.cardPanel1.pictureBox.setSize(400, 100);
		BufferedImage card = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		mot.cardPanel1.pictureBox.paint(card.getGraphics());
		assertEquals(0xff0000, card.getRGB(200, 50) & 0xffffff);
		assertEquals(0, card.getRGB(50, 50) & 0xffffff);
	}

	@Test
	public void aShortTriadLineIsAFormatErrorAndTheDeckIsShuffled() throws Exception {
		File triads = File.createTempFile("triads", ".txt");
		triads.deleteOnExit();
		FileWriter w = new FileWriter(triads);
		// The second line holds only two numbers.
		w.write("1 2 3\n4 5\n");
		w.close();
		// FIXED is left out, so the deck is shuffled.
		MoTBean mot = open("dataurl=examples/cards.txt triadsurl="+triads);
		assertTrue(printed.toString().contains("Triad format error: triad 1, 2"));
		assertNull(mot.triads);
		// The triads are dropped, so the nine cards make three groups of three, and none of them
		// is lost in shuffling.
		assertEquals(3, mot.numGroups);
		assertEquals(9, mot.cardstrings.size());
		assertFalse(mot.cardstrings.contains(null));
	}

	@Test
	public void keysSelectHitAlertAndFinish() throws Exception {
		final MoTBean mot = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		// From no selection, Right selects card 3, the next Right wraps to card 1, and Left wraps
		// back to card 3.
		key(mot, KeyEvent.VK_RIGHT, 0);
		assertSame(mot.cardPanel3, mot.selectedCardPanel);
		key(mot, KeyEvent.VK_RIGHT, 0);
		assertSame(mot.cardPanel1, mot.selectedCardPanel);
		key(mot, KeyEvent.VK_LEFT, 0);
		assertSame(mot.cardPanel3, mot.selectedCardPanel);
		// Enter before the group is sorted shows a Halt alert and stays on group 0.
		Dialog halt = closeAlert(new Runnable() {
			public void run() {
				key(mot, KeyEvent.VK_ENTER, 0);
			}
		});
		assertEquals("Halt", halt.getTitle());
		assertEquals(0, mot.currentGroup);
		key(mot, KeyEvent.VK_SPACE, 0);
		assertEquals(CardPanel.MOST, mot.cardPanel3.status);
		key(mot, KeyEvent.VK_LEFT, 0);
		key(mot, KeyEvent.VK_SPACE, 0);
		assertEquals(CardPanel.LEAST, mot.cardPanel2.status);
		// With card 3 as most and card 2 as least, Enter moves on to group 1.
		key(mot, KeyEvent.VK_ENTER, 0);
		assertEquals(1, mot.currentGroup);
		// a card chosen before Ctrl+B does not keep the random hits from ranking the group
		key(mot, KeyEvent.VK_SPACE, 0);
		// Ctrl+B ranks the remaining groups at random and prints the report. The first group reads
		// "3 1 2", and the pattern needs exactly three more groups.
		key(mot, KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK);
		assertTrue(printed.toString().matches("(?s).*wrReport report: 3 1 2;(\\d \\d \\d;){3}\n.*"));
	}

	@Test
	public void theFontPickerChangesTheCardsFont() {
		MoTBean mot = open(FIXED+"dataurl=examples/cards.txt");
		press(mot.controlPanel.fontButton);
		assertTrue(mot.fp.isShowing());
		((Choice) mot.fp.getComponent(2)).select("20");
		((Choice) mot.fp.getComponent(1)).select(1);
		press((Button) mot.fp.getComponent(3));
		assertFalse(mot.fp.isShowing());
		// The picked font reaches every card, checked here on cards 1 and 3.
		assertEquals(20, mot.cardPanel1.textBox.getFont().getSize());
		assertTrue(mot.cardPanel3.textBox.getFont().isBold());
	}

	@Test
	public void aLongCardScrollsWithoutBeingChosen() throws Exception {
		MoTBean mot = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		// Two doNext calls bring up the third group, whose first card must scroll.
		mot.doNext();
		mot.doNext();
		TextBox box = mot.cardPanel1.textBox;
		int x = box.getWidth() - 3, y = box.getHeight() - 3;
		// paint sets the scrolling state on the event thread, so this waits up to about five
		// seconds for the bottom-right point to fall in the down half of the strip.
		for (int n = 0; n < 100 && box.inScrollRegion(x, y) != TextBox.DOWN_REGION; n++) Thread.sleep(50);
		// 20 pixels to the left lies outside the 12-pixel strip.
		assertEquals(TextBox.NO_REGION, box.inScrollRegion(x - 20, y));
		click(mot.cardPanel1, MouseEvent.BUTTON1, MouseEvent.MOUSE_PRESSED, x, y);
		click(mot.cardPanel1, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED, x, y);
		// The press scrolls down one line, from 1 to 2, and the release in the strip leaves the
		// card unchosen.
		assertEquals(2, box.startline);
		assertEquals(CardPanel.NONE, mot.cardPanel1.status);
	}

	@Test
	public void helpShowsTheInstructions() throws Exception {
		final MoTBean mot = open(FIXED+"dataurl=examples/cards.txt");
		Dialog help = closeAlert(new Runnable() {
			public void run() {
				press(mot.controlPanel.helpButton);
			}
		});
		assertEquals("Help", help.getTitle());
		// The help alert repeats the instruction pane's text.
		assertEquals(mot.instructionPane.text.getText(), alertText(help));
	}

	@Test
	public void quitEndsTheStudyWithoutAReport() throws Exception {
		final MoTBean mot = open(FIXED+"dataurl=examples/cards.txt triadsurl=examples/triads.txt");
		click(mot.cardPanel3, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED, 5, 5);
		click(mot.cardPanel1, MouseEvent.BUTTON3, MouseEvent.MOUSE_RELEASED, 5, 5);
		Dialog quit = closeAlert(new Runnable() {
			public void run() {
				press(mot.controlPanel.quitButton);
			}
		});
		assertEquals("Quit", quit.getTitle());
		// After Quit, Next, Submit and Quit are all disabled and no report is printed.
		assertFalse(mot.controlPanel.nextButton.isEnabled());
		assertFalse(mot.controlPanel.submitButton.isEnabled());
		assertFalse(mot.controlPanel.quitButton.isEnabled());
		assertFalse(printed.toString().contains("wrReport"));
	}

	@Test
	public void showinstructionpaneFalseHidesThePane() {
		assertFalse(open(FIXED+"dataurl=examples/cards.txt showinstructionpane=false").instructionPane.isVisible());
	}
}
