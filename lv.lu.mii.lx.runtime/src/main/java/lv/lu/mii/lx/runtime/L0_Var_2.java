package lv.lu.mii.lx.runtime;

/**
 * Variable of a compiled Lx transformation. Its value is held by its state,
 * which is {@link UnInitialized} until the variable is assigned.
 */
public class L0_Var_2<OBJECT, CLASS, ASSOCIATION> {

	/** Current state of this variable. */
	protected L0_Var_2_State<OBJECT, CLASS, ASSOCIATION> state = new UnInitialized<OBJECT, CLASS, ASSOCIATION>(this);
}
