/*
 * Copyable base whose final copy always throws UnsupportedOperationException; clone delegates to
 * copy, so it throws too.
 */
package app.flags;

public abstract class AbstractCopyable implements Copyable {
    @Override
    public final Copyable copy() {
        throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
