package lv.lu.mii.lx.runtime;

/**
 * State of an {@link L0_Var_2} variable.
 */
public abstract class L0_Var_2_State<OBJECT, CLASS, ASSOCIATION> {

	/** The variable this state belongs to. */
	protected final L0_Var_2<OBJECT, CLASS, ASSOCIATION> container;

	/**
	 * Constructor.
	 * 
	 * @param container
	 *            the variable this state belongs to
	 */
	protected L0_Var_2_State(L0_Var_2<OBJECT, CLASS, ASSOCIATION> container) {
		// Set once here, so a state stays bound to the variable it was created for.
		this.container = container;
	}
}
