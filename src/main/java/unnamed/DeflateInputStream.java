/*
 * Decodes the Huffman-coded symbols of one compressed block into bytes for callers of read.
 * Literals go straight to the caller. Each length/distance pair copies a run out of the shared
 * history ring into window, and any part of that run the caller had no room for is handed out
 * first on the next read. Every output byte is also appended to decoder.history, so later
 * back-references can reach it. Decoding stops at the end-of-block symbol; after that read returns
 * -1 and getState reports INITIAL.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads the Huffman coded literal/length and distance symbols of one
 * compressed block and returns the uncompressed data
 */
public final class DeflateInputStream extends BlockSource
{
	/**
	 * Huffman tree for distance symbols
	 */
	public final HuffmanTree distanceTable;
	/**
	 * Huffman tree for literal and length symbols
	 */
	public final HuffmanTree literalTable;

	public final HuffmanInflater decoder;

	public final InflaterState state;

	/**
	 * End of the valid run in window; bytes from readPos up to this limit were decoded but not yet
	 * returned.
	 */
	public int bufferLimit;

	/**
	 * Uncompressed internal buffer
	 */
	public byte[] window;

	/**
	 * Current position in the buffer
	 */
	public int readPos;

	/**
	 * Flag indicating that the end-of-block symbol was read
	 */
	public boolean finished;

	public DeflateInputStream(final HuffmanInflater in, final InflaterState state,
	                          final int[] literalLengths, final int[] distanceLengths) {
		decoder = in;
		window = Decoder.EMPTY_BYTES;
		this.state = state;
		// Both trees are built once, from the code lengths given for this block.
		this.literalTable = HuffmanInflater.buildTree(literalLengths);
		this.distanceTable = HuffmanInflater.buildTree(distanceLengths);
	}

	@Override
	public int available() {
		// Counts only leftover run bytes already decoded, not input that has yet to be decoded.
		return bufferLimit - readPos;
	}

	@Override
	public boolean isOpen() {
		return !finished;
	}

	@Override
	public int read(final byte[] b, int off, final int len) throws IOException
	{
		if (len == 0)
			return 0;
		if (finished)
			return -1;

		int read = 0;
		// Leftover bytes from a run that overflowed the previous caller buffer must be returned
		// before any new symbol is decoded, or the output order would change.
		int remaining = bufferLimit - readPos;

		if (remaining > 0)
		{
			// get existing data from current window
			final int copy = Math.min(len, remaining);
			System.arraycopy(window, readPos, b, off, copy);
			readPos += copy;
			read = copy;
		}

		// The loop decodes only after window has been drained, so overwriting window for a new run
		// never loses bytes; a run longer than the space left ends the loop with its tail kept in
		// window.
		while (read < len)
		{
			// decompress from stream
			int leftOverLen = len - read;
			final SlidingWindow history = decoder.history;
			final byte[] memory = history.buffer;
			final int sym = HuffmanInflater.nextSymbol(decoder.bits, literalTable); // Use next literal Huffman table
			// Symbols 0-255 are literal bytes, 256 ends the block, and 257 and up start a
			// length/distance pair.
			if (sym < 256)
			{
				final byte literal = (byte) sym;
				// copy to buffer
				b[off + read++] = literal;
				// record the literal in the history
				final int pos = history.pos;
				memory[pos] = literal;
				// Positions are masked to 16 bits, so the history is addressed as a 65536-entry
				// ring; wrapped records that the ring has been filled once, after which every
				// position holds written data.
				final int next = pos + 1 & 0xffff;
				if (!history.wrapped && next < pos)
					history.wrapped = true;
				history.pos = next;
			}
			else if (sym > 256)
			{
				final int leng;
				final int dist;
				final int distSym; // dist code
				int sub; // number of extra bits
				int code; // base value

				// get length
				code = HuffmanInflater.LENGTH_TABLE[sym - 257] >>> 5;
				sub = HuffmanInflater.LENGTH_TABLE[sym - 257] & 0x1f;
				leng = Arith.combine(code, HuffmanInflater.readBits(decoder.bits, sub));

				// get dist
				distSym = HuffmanInflater.nextSymbol(decoder.bits, distanceTable);
				code = HuffmanInflater.DISTANCE_TABLE[distSym] >>> 4;
				sub = HuffmanInflater.DISTANCE_TABLE[distSym] & 0xf;
				dist = Arith.combine(code, HuffmanInflater.readBits(decoder.bits, sub));

				// Expand current window if it's not large enough
				if (window.length < leng)
				{
					window = new byte[leng];
				}

				bufferLimit = leng;
				readPos = 0;

				if (dist > memory.length)
				{
					StateChecks.fail(StringConcat.of(dist, "Illegal distance parameter: "));
					return 0;
				}
				final int start = history.pos;
				// Before the ring has wrapped, a source at or after the write position would be
				// data never written. Example: pos 10 and dist 20 give from (10 - 20) & 0xffff =
				// 65526, which is not below 10, so it is rejected.
				int from = start - dist & 0xffff;
				if (!history.wrapped && from >= start)
				{
					StateChecks.fail(StringConcat.of(dist, "Attempt to read beyond memory: dist="));
					return 0;
				}

				// copy the run from the history into our window, recording it in the history again
				for (int i = 0; i < leng; i++)
				{
					final byte value = memory[from];
					final int pos = history.pos;
					memory[pos] = value;
					final int next = pos + 1 & 0xffff;
					if (!history.wrapped && next < pos)
						history.wrapped = true;
					history.pos = next;
					window[i] = value;
					final int nextFrom = from + 1 & 0xffff;
					if (!history.wrapped && nextFrom < from)
						history.wrapped = true;
					from = nextFrom;
				}

				// copy bytes from our window to buffer on the fly
				final int available = bufferLimit - readPos;
				final int copy;
				if (available > 0)
				{
					copy = Math.min(leftOverLen, available);
					System.arraycopy(window, readPos, b, off + read, copy);
					readPos += copy;
				}
				else
				{
					copy = 0;
				}
				read += copy;
			}
			else
			{
				// Symbol 256 ends the block; bytes already placed in b during this call are still
				// returned.
				finished = true;
				break;
			}
		}
		return read;
	}

	@Override
	public InflaterState getState()
	{
		final InflaterState state = this.state;
		// Once the block has ended the caller sees INITIAL; until then it sees the state passed in
		// at construction.
		return finished ? InflaterState.INITIAL : state;
	}
}
