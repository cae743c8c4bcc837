/*
 * The common Canvas base of the jc display components, PictureBox and TextBox.
 */
package jc;

import java.awt.Canvas;

/**
 * A Canvas that the jc components extend.
 */
public class CanvasEx extends Canvas {
}
