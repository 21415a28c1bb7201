package lv.lu.mii.lx.runtime.stdLib;

/**
 * A boolean value that a compiled transformation passes by reference.
 */
public class MutableBoolean {

	/** The value. */
	public boolean val;
}
