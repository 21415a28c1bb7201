package lv.lu.mii.lx.runtime.stdLib;

/**
 * A double value that a compiled transformation passes by reference.
 */
public class MutableDouble {

	/** The value. */
	public double val;
}
