/*
 * Requests several permissions at once and reports a map from permission name to a granted
 * Boolean. createIntent wraps the name array in a REQUEST_PERMISSIONS intent via
 * Companion.buildIntent. getSynchronousResult answers without launching when nothing needs asking.
 * parseResult rebuilds the map from the names and grant codes in the returned intent's extras.
 */
package activity.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract {

   public static final Companion Companion = new Companion(null);

   @Override
   public Intent createIntent(Context context, Object input) {
      // Input must be a String[]; anything else throws ClassCastException here.
      return this.createPermissionIntent(context, (String[]) input);
   }

   @Override
   public SyncResult getSynchronousResult(Context context, Object input) {
      return this.checkPermissions(context, (String[]) input);
   }

   @Override
   public Map parseResult(int resultCode, Intent intent) {
      // Any code but Activity.RESULT_OK, or a missing intent, yields an empty map rather than
      // null.
      if (resultCode != Activity.RESULT_OK) {
         return MapsKt.emptyMap();
      } else if (intent == null) {
         return MapsKt.emptyMap();
      } else {
         String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
         int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
         // If either extra is missing the result is an empty map.
         if (grantResults != null && permissions != null) {
            Collection<Boolean> collection = new ArrayList<Boolean>(grantResults.length);
            for (int grantResult : grantResults) {
               // Every grant code but PackageManager.PERMISSION_GRANTED becomes false.
               collection.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }
            // zip stops at the shorter list, so 3 names with 2 codes keep only the first two
            // names; toMap keeps the last flag for a repeated name.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), collection));
         }
         return MapsKt.emptyMap();
      }
   }

   public Intent createPermissionIntent(Context context, String[] input) {
      return Companion.buildIntent(input);
   }

   public ActivityResultContract.SyncResult checkPermissions(Context context, String[] input) {
      // An empty request is answered at once with an empty map.
      if (input.length == 0) {
         return new SyncResult(MapsKt.emptyMap());
      } else {
         // Only answer synchronously when every permission is already granted
         for (String permission : input) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
               // Null, as in the base default, means no synchronous result.
               return null;
            }
         }

         // For 3 permissions mapCapacity gives 4, which the floor raises to 16.
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
         // Insertion order keeps the result in request order, and every value is TRUE.
         LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>(capacity);

         for (String permission : input) {
            Pair pair = TuplesKt.to(permission, Boolean.TRUE);
            map.put(pair.getFirst(), pair.getSecond());
         }

         return new SyncResult(map);
      }
   }

   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final Intent buildIntent(String[] input) {
         // parseResult reads the names back from this same PERMISSIONS extra key.
         Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS");
         return intent.putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
      }
   }
}
