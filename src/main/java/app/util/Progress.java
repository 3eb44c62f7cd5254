/*
 * Immutable pair of current and max counts passed to ProgressListener, with value equality over
 * both fields.
 */
package app.util;

public final class Progress {
   private final int current;
   private final int max;

   public final int getCurrent() {
      return this.current;
   }

   public final int getMax() {
      return this.max;
   }

   /**
    * No relation between current and max is enforced; current may exceed max or be negative.
    */
   public Progress(int current, int max) {
      this.current = current;
      this.max = max;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Progress)) {
         return false;
      } else {
         Progress progress = (Progress)other;
         if(this.current != progress.current) {
            return false;
         } else {
            return this.max == progress.max;
         }
      }
   }

   @Override
   public int hashCode() {
      // Example: current 3 and max 10 give 3 * 31 + 10 = 103; equal objects hash the same because
      // both fields feed in.
      return this.current * 31 + this.max;
   }

   @Override
   public String toString() {
      return "Progress(current=" + this.current + ", max=" + this.max + ")";
   }
}
