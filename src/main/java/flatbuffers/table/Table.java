package flatbuffers.table;

import java.nio.ByteBuffer;

public abstract class Table {

   /**
    * Position of this table in the buffer.
    */
   protected int tableOffset;

   protected ByteBuffer buffer;

   private int vtableOffset;

   private int vtableSize;

   TableCache cache = TableCache.getDefault();

   /**
    * Resolve the relative offset stored at `offset` to an absolute position.
    */
   protected int indirect(int offset) {
      return offset + this.buffer.getInt(offset);
   }

   /**
    * Get the relative offset of field `field`.
    */
   protected int offset(int field) {
      // Fields past the end of the vtable read as absent (0), so callers fall back to defaults.
      return field < this.vtableSize ? this.buffer.getShort(this.vtableOffset + field) : 0;
   }

   /**
    * Initialize sub class.
    */
   protected void init(int pos, ByteBuffer buf) {
      this.buffer = buf;
      // A null buffer zeroes vtableSize, so offset() returns 0 for every field.
      if (buf != null) {
         this.tableOffset = pos;
         // For example, a table at 40 holding 10 has its vtable at 30.
         this.vtableOffset = this.tableOffset - this.buffer.getInt(this.tableOffset);
         // The first short of the vtable is its own size in bytes.
         this.vtableSize = this.buffer.getShort(this.vtableOffset);
      } else {
         this.tableOffset = 0;
         this.vtableOffset = 0;
         this.vtableSize = 0;
      }
   }

   /**
    * Get the position of the target vector that stored at field `offset` in the vtable.
    */
   protected int vector(int offset) {
      offset += this.tableOffset;
      // The extra 4 skips the vector's length prefix, landing on the first element.
      return offset + this.buffer.getInt(offset) + 4;
   }

   /**
    * Get the `int` stored at the location referenced by `offset`.
    */
   protected int getIndirectInt(int offset) {
      offset += this.tableOffset;
      offset += this.buffer.getInt(offset);
      return this.buffer.getInt(offset);
   }
}
