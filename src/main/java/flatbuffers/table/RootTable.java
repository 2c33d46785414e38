/*
 * Reads the root table of a little-endian FlatBuffers-style buffer through the vtable helpers of
 * Table. initRoot locates the root; accessors then read vtable slot 4 as an inline int and slot 6
 * as a vector of table offsets or an indirect int. Absent slots give 0 or null.
 */
package flatbuffers.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {

   public static RootTable getRootAs(ByteBuffer bb) {
      return initRoot(bb, new RootTable());
   }

   public static RootTable initRoot(ByteBuffer bb, RootTable table) {
      // Changes the caller's buffer to little-endian as a side effect.
      bb.order(ByteOrder.LITTLE_ENDIAN);
      // The root offset is relative to the current position: position 8 holding 16 puts the table
      // at 24.
      return table.initAt(bb.getInt(bb.position()) + bb.position(), bb);
   }

   public RootTable initAt(int pos, ByteBuffer bb) {
      initFromBuffer(pos, bb);
      return this;
   }

   public void initFromBuffer(int pos, ByteBuffer bb) {
      super.init(pos, bb);
   }


   public EntryTable lookupElement(EntryTable entry, int index) {
      int o = offset(6);
      if (o != 0) {
         int x = vector(o);
         // Each element is a 4-byte offset, and index must be below the vector length.
         x += index * 4;
         x = indirect(x);
         return entry.initAt(x, buffer);
      }
      // Returns null, not entry, when field 6 is absent.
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
