/*
 * Pairs an int value with an int mask, each read through its own getter.
 */
package unnamed;

public interface MaskedValue {

    int getValue();

    int getMask();
}
