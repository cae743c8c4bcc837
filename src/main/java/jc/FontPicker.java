/*
 * A window for choosing a font's name, style and size. OK stores the choice in font, hides the
 * window and sends the listener an ActionEvent from this picker with the id FONT_PICKED.
 */
package jc;

import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Let the user pick a font.
 */
public class FontPicker extends Frame implements ActionListener {

	/** The id of the event sent when a font is picked. */
	public static final int FONT_PICKED = ActionEvent.ACTION_LAST + 1;

	/** The font picked last. */
	public Font font;

	ActionListener listener;
	Choice name = new Choice(), style = new Choice(), size = new Choice();

	public FontPicker(ActionListener l) {
		super("Font");
		listener = l;
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < names.length; i++) name.add(names[i]);
		// The item indices are the Font style values.
		style.add("Plain");
		style.add("Bold");
		style.add("Italic");
		style.add("Bold Italic");
		String[] sizes = {"9", "10", "11", "12", "14", "16", "18", "20", "24"};
		for (int i = 0; i < sizes.length; i++) size.add(sizes[i]);
		Button ok = new Button("OK");
		ok.addActionListener(this);
		setLayout(new FlowLayout());
		add(name);
		add(style);
		add(size);
		add(ok);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Show the picker with the given font chosen.
	 */
	public void showWithFont(Font f) {
		font = f;
		name.select(f.getName());
		style.select(f.getStyle());
		size.select(String.valueOf(f.getSize()));
		pack();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		font = new Font(name.getSelectedItem(), style.getSelectedIndex(), Integer.parseInt(size.getSelectedItem()));
		setVisible(false);
		listener.actionPerformed(new ActionEvent(this, FONT_PICKED, "font"));
	}
}
