/*
 * The row of buttons below the cards. init adds Show Next Group and whichever of Quit, Help and
 * Font the show flags of MoTBean.mot ask for, each reporting to MoTBean.mot; submitReady puts
 * Submit in the place of Show Next Group for the last group.
 */
package MoT;

import java.awt.Button;
import java.awt.Panel;

public class ControlPanel extends Panel {

	Button nextButton = new Button("Show Next Group");
	Button submitButton = new Button("Submit");
	Button quitButton = new Button("Quit");
	Button helpButton = new Button("Help");
	Button fontButton = new Button("Font");

	public ControlPanel() {
		Button[] buttons = {nextButton, submitButton, quitButton, helpButton, fontButton};
		// Mouse releases on the buttons go to MoTBean.mot too, which takes the focus back for its
		// keys.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(MoTBean.mot);
			buttons[i].addMouseListener(MoTBean.mot);
		}
		addMouseListener(MoTBean.mot);
	}

	public void init() {
		add(nextButton);
		if (MoTBean.mot.showquitbutton) add(quitButton);
		if (MoTBean.mot.showhelpbutton) add(helpButton);
		if (MoTBean.mot.showfontbutton) add(fontButton);
	}

	/**
	 * Swap Show Next Group for Submit.
	 */
	public void submitReady() {
		remove(nextButton);
		add(submitButton, 0);
		validate();
	}
}
