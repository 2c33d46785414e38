package flatbuffers.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {

   public static RootTable getRootAs(ByteBuffer _bb) {
      return initRoot(_bb, new RootTable());
   }

   public static RootTable initRoot(ByteBuffer _bb, RootTable obj) {
      // This sets the order on the caller's own buffer, so later reads through it are
      // little-endian too.
      _bb.order(ByteOrder.LITTLE_ENDIAN);
      // The root offset is relative to the position: position 8 holding 12 puts the table at 20.
      return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
   }

   public RootTable initAt(int i, ByteBuffer _bb) {
      initFromBuffer(i, _bb);
      return this;
   }

   public void initFromBuffer(int i, ByteBuffer _bb) {
      super.init(i, _bb);
   }


   public EntryTable lookupElement(EntryTable obj, int j) {
      int o = offset(6);
      if (o != 0) {
         int x = vector(o);
         // Each element is a 4-byte offset, and j must be below the vector length.
         x += j * 4;
         x = indirect(x);
         return obj.initAt(x, buffer);
      }
      // Returns null, not obj, when field 6 is absent.
      return null;

   }

   public int getIndirectInt() {
      int o = offset(6);
      if (o != 0) {
         return getIndirectInt(o);
      }
      return 0;
   }

   public int getFieldInt() {
      int o = offset(4);
      if (o != 0) {
         return this.buffer.getInt(o + this.tableOffset);
      }
      return 0;
   }
}
