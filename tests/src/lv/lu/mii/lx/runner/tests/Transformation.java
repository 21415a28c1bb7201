package lv.lu.mii.lx.runner.tests;

import lv.lu.mii.lx.repository.ILxModelRepository;
import lv.lu.mii.lx.runtime.stdLib.MutableLong;
import lv.lu.mii.lx.runtime.stdLib.StdLib;

/**
 * A compiled transformation as the launch test packs it into a JAR: it leaves
 * its trace in a system property.
 */
public class Transformation {

	/** The system property of the trace. */
	public static final String TRACE = "lv.lu.mii.lx.runner.tests.trace";

	private final ILxModelRepository<?, ?, ?> repository;

	/**
	 * Takes the repository in its constructor, as the main class of a transformation does.
	 */
	public Transformation(ILxModelRepository<?, ?, ?> repository) {
		this.repository = repository;
	}

	/**
	 * The entry point the launch invokes. WithoutMain lacks it, which the launch reports as a
	 * NoSuchMethodException.
	 */
	public void L0_Func__mainMOLAfunction() {
		MutableLong answer = new MutableLong();
		answer.val = 42;
		// The trace reads "42" followed by the simple name of the repository's class.
		System.setProperty(TRACE, StdLib.L0_Func_IntToStr(answer) + " " + repository.getClass().getSimpleName());
	}

	/** A transformation class without the main MOLA function. */
	public static class WithoutMain {

		public WithoutMain(ILxModelRepository<?, ?, ?> repository) {
		}
	}
}
