/*
 * An Iterable whose kind of iterator is picked by the public, mutable mode field on each
 * iterator() call: 0 wraps this object, 1 transforms the source's iterator, and any other value
 * iterates the source as a List.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SwitchingIterable implements Iterable {
   public int mode;
   public final Iterable source;

   public SwitchingIterable(Iterable iterable, int mode) {
      this.mode = mode;
      this.source = iterable;
   }

   /**
    * Starts with an empty ArrayList sized for two elements and a mode that selects list iteration.
    */
   public SwitchingIterable() {
      this(new ArrayList(2), 2);
      this.mode = 2;
   }

   public final Iterator iterator() {
      Iterator result;
      switch(this.mode) {
      case 0:
         result = new WrapperIterator(this);
         break;
      case 1:
         result = new TransformingIterator(this.source.iterator(), 2);
         break;
      // Reached for any mode except 0 and 1; a source that is not a List throws ClassCastException
      // here.
      default:
         // the default mode is always backed by a list
         result = ((List)this.source).iterator();
      }

      return result;
   }
}
