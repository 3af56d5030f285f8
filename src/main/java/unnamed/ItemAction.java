/*
 * A single-method callback that receives one untyped value and returns nothing.
 */
package unnamed;

public interface ItemAction {
    void accept(Object value);
}
