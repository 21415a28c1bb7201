package lv.lu.mii.lx.runtime.stdLib;

/**
 * A long value that a compiled transformation passes by reference.
 */
public class MutableLong {

	/** The value. */
	public long val;
}
