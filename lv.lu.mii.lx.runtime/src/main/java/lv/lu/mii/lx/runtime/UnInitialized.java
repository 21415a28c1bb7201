/*
 * A state of an L0_Var_2 container that adds no fields, only passing its owning container to the
 * base state.
 */
package lv.lu.mii.lx.runtime;

public class UnInitialized<OBJECT, CLASS, ASSOCIATION>
        extends L0_Var_2_State<OBJECT, CLASS, ASSOCIATION> {

    /**
     * Builds the copy from the container alone, ignoring orig.
     */
    public UnInitialized(UnInitialized<OBJECT, CLASS, ASSOCIATION> orig, L0_Var_2<OBJECT, CLASS, ASSOCIATION> container) {
        this(container);
    }

    public UnInitialized(L0_Var_2<OBJECT, CLASS, ASSOCIATION> container) {
        super(container);
    }
}
