/*
 * Calls the StdLib functions the way compiled transformation code does: strings as StringBuilder
 * and numbers and booleans in the Mutable wrappers. The dialog test runs L0_Func_showMsg on its
 * own thread, because the call returns only once the dialog closes. It polls the open windows to
 * find the dialog and disposes of it on the Swing event thread.
 */
package lv.lu.mii.lx.runner.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lv.lu.mii.lx.runtime.stdLib.MutableBoolean;
import lv.lu.mii.lx.runtime.stdLib.MutableDouble;
import lv.lu.mii.lx.runtime.stdLib.MutableLong;
import lv.lu.mii.lx.runtime.stdLib.StdLib;

import org.junit.jupiter.api.Test;

/**
 * The runtime library as a compiled transformation calls it.
 */
public class StdLibTest {

	private static StringBuilder s(String text) {
		return new StringBuilder(text);
	}

	/**
	 * Wraps a long the way a compiled transformation passes it by reference.
	 */
	private static MutableLong l(long val) {
		MutableLong m = new MutableLong();
		m.val = val;
		return m;
	}

	@Test
	public void conversions() {
		assertTrue(StdLib.L0_Func_IsInt(s("-42")));
		// A decimal point makes the text not an int, though "4.2" passes IsReal below.
		assertFalse(StdLib.L0_Func_IsInt(s("4.2")));
		assertFalse(StdLib.L0_Func_IsInt(s("x")));
		assertTrue(StdLib.L0_Func_IsReal(s("4.2")));
		assertFalse(StdLib.L0_Func_IsReal(s("4,2x")));
		// Case is ignored for booleans, while "yes" is neither a bool nor true.
		assertTrue(StdLib.L0_Func_IsBool(s("False")));
		assertFalse(StdLib.L0_Func_IsBool(s("yes")));
		assertEquals(-7L, StdLib.L0_Func_StrToInt(s("-7")));
		assertEquals(2.5, StdLib.L0_Func_StrToReal(s("2.5")));
		assertTrue(StdLib.L0_Func_StrToBool(s("TRUE")));
		assertFalse(StdLib.L0_Func_StrToBool(s("yes")));

		assertEquals("12", StdLib.L0_Func_IntToStr(l(12)));
		assertEquals("-3", StdLib.L0_Func_IntToString(l(-3)));
		MutableDouble d = new MutableDouble();
		d.val = 1.5;
		assertEquals("1.5", StdLib.L0_Func_RealToStr(d));
		MutableBoolean b = new MutableBoolean();
		b.val = true;
		assertEquals("true", StdLib.L0_Func_BoolToStr(b));
	}

	@Test
	public void strings() {
		assertEquals(5L, StdLib.L0_Func_Size(s("hello")));
		assertEquals(5L, StdLib.L0_Func_Length(s("hello")));
		// Indexes from 0: "hello" at 1 gives "e".
		assertEquals("e", StdLib.L0_Func_Char(s("hello"), l(1)));
		// Substring takes a start and a length, so (1, 3) gives "ell". SubString takes inclusive
		// start and end indexes, so (0, 4) gives all of "hello".
		assertEquals("ell", StdLib.L0_Func_Substring(s("hello"), l(1), l(3)));
		assertEquals("hello", StdLib.L0_Func_SubString(s("hello"), l(0), l(4)));
		// Joins the type name and literal with "::", and EnumToStr returns such a string
		// unchanged.
		assertEquals("Color::red", StdLib.L0_Func_StrToEnum(s("Color"), s("red")));
		assertEquals("Color::red", StdLib.L0_Func_EnumToStr(s("Color::red")));
	}

	@Test
	public void showMsgOpensADialog() throws Exception {
		Thread caller = new Thread(() -> new StdLib(null).L0_Func_showMsg(s("Hello from Lx")));
		caller.start();
		JDialog dialog = null;
		// Polls up to 200 times at 50 ms, about 10 s, for a showing JDialog.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog) window;
				}
			}
		}
		assertNotNull(dialog);
		assertEquals("L0_Runtime", dialog.getTitle());
		// The option pane is the content pane's first component and holds the message passed in.
		assertEquals("Hello from Lx", ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		// Disposing of the dialog must let showMsg return, so the caller thread ends within 5 s.
		caller.join(5000);
		assertFalse(caller.isAlive());
	}
}
