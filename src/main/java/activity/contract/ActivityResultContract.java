/*
 * Base contract: builds a launch Intent from an input, may answer without launching, and parses a
 * result code and Intent into a value.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {

   public static final class SyncResult {
      private final Object value;

      public SyncResult(Object value) {
         this.value = value;
      }

      public final Object getValue() {
         return this.value;
      }
   }

   public abstract Intent createIntent(Context context, Object input);

   /**
    * Null by default; subclasses return a SyncResult to answer immediately.
    */
   public SyncResult getSynchronousResult(Context context, Object input) {
      return null;
   }

   public abstract Object parseResult(int resultCode, Intent intent);
}
