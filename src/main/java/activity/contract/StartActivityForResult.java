/*
 * Passes a caller-built Intent through as the launch intent and wraps the returned code and Intent
 * in an ActivityResult; the base's null synchronous result is kept.
 */
package activity.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StartActivityForResult extends ActivityResultContract {

   public static final Companion Companion = new Companion(null);

   @Override
   public Intent createIntent(Context context, Object input) {
      return this.createIntentFromInput(context, (Intent) input);
   }

   @Override
   public ActivityResult parseResult(int resultCode, Intent intent) {
      return new ActivityResult(resultCode, intent);
   }

   public Intent createIntentFromInput(Context context, Intent input) {
      // Returns the caller's own Intent object, not a copy.
      return input;
   }

   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
