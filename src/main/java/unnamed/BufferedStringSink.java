/*
 * Records the symbol table index of each accepted string into an int buffer window beginning at
 * start. accept adds the string to the table and stores its lastIndex at start plus count. It
 * returns whether count has reached capacity.
 */
package unnamed;

public final class BufferedStringSink
    extends IndexedSink {

    public int[] buffer;
    public final SymbolTable sink;

    public BufferedStringSink(SymbolTable sink) {
        super(0, 40);
        this.buffer = new int[40];
        this.sink = sink;
    }

    public BufferedStringSink(int[] buffer, int offset, int length, SymbolTable sink) {
        super(offset, length);
        this.buffer = buffer;
        this.sink = sink;
    }

    @Override
	public final boolean accept(String value) {
        SymbolTable sink = this.sink;
        sink.add(value);
        int[] buffer = this.buffer;
        int start = this.start;
        int count = this.count;
        int position = start + count;
        buffer[position] = sink.lastIndex;
        this.count = count + 1;
        return this.count >= capacity;
    }

    @Override
	public final void grow() {
        int[] buffer = this.buffer;
        int capacity = buffer.length;
        int newCapacity;
        // Buffers under 4000 grow fourfold and larger ones double: 40 becomes 160, 4000 becomes
        // 8000. The window is then moved to index 0.
        if (capacity < 4000) {
            newCapacity = capacity << 2;
        } else {
            newCapacity = capacity + capacity;
        }
        int[] newBuffer = new int[newCapacity];
        this.buffer = newBuffer;
        System.arraycopy(buffer, this.start, newBuffer, 0, capacity);
        this.start = 0;
        this.capacity = newCapacity;
    }
}
