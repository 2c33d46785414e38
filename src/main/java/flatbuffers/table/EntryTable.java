package flatbuffers.table;

import java.nio.ByteBuffer;

/**
 * One element of the root table's vector; positioned by initAt like the root itself.
 */
public final class EntryTable extends Table {

    public EntryTable initAt(int pos, ByteBuffer bb) {
        init(pos, bb);
        return this;
    }
}
