/*
 * Subclasses receive a component of type T in bind.
 */
package core.app.foundation;

/** Binds a component when the product registers it. */
public abstract class ComponentBinder<T> {
    public abstract void bind(T component);
}
