/*
 * A modal message box: the message, wrapped in a TextBox, above an OK button. present blocks
 * until the box is closed by OK or by its window's close box.
 */
package jc;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Show a message to the user.
 */
public class Alert extends Dialog implements ActionListener {

	public Alert(Frame frame, String title, String message) {
		super(frame, title, true);
		TextBox text = new TextBox(message, new Font("SansSerif", Font.PLAIN, 12), Color.black, new Dimension(320, -1));
		text.setLayoutFont(new Font("SansSerif", Font.BOLD, 12));
		Button ok = new Button("OK");
		ok.addActionListener(this);
		Panel buttons = new Panel();
		buttons.add(ok);
		add("Center", text);
		add("South", buttons);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Show the message and wait until it is closed.
	 */
	public void present() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
