package lv.lu.mii.lx.repository;

/**
 * Model repository over which a compiled Lx transformation runs. The
 * transformation's main class gets it in its constructor.
 * 
 * @param <OBJECT>
 *            type of the model objects
 * @param <CLASS>
 *            type of the model classes
 * @param <ASSOCIATION>
 *            type of the model associations
 */
public interface ILxModelRepository<OBJECT, CLASS, ASSOCIATION> {
}
