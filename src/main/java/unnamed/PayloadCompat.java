/*
 * Holds one of three payloads, marked by kind: 0 is a view, 1 is a copied APDU response of at
 * least two bytes, and 2 is a wrapped ContentInfo. The content methods cast payload to ContentInfo
 * and getStatusWord casts it to byte[], so each method works only for its matching kind; with
 * another kind the cast throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;
import android.view.View;

import java.util.Arrays;

public final class PayloadCompat implements CompatContent
{
	public final Object payload;
	public final int kind;

	public PayloadCompat(ContentInfo contentInfo)
	{
		this.kind = 2;
		// Throws NullPointerException on a null argument before any wrapping.
		contentInfo.getClass();
		this.payload = ContentInfoWrapper.wrap(contentInfo);
	}

	public PayloadCompat(View view)
	{
		this.kind = 0;
		this.payload = view;
	}

	public PayloadCompat(byte[] response)
	{
		this.kind = 1;
		if (response.length < 2)
		{
			ArgChecks.fail("Invalid APDU response data");
			throw null;
		} else {
			// Copied, so later changes to the caller's array do not alter the stored response.
			this.payload = Arrays.copyOf(response, response.length);
		}
	}

	@Override
	public ClipData getClip() {
		return ContentInfoClip.getClipData((ContentInfo) payload);
	}

	@Override
	public int getFlags() {
		return ContentInfoFlags.getFlags((ContentInfo) payload);
	}

	@Override
	public ContentInfo toContentInfo() {
		return (ContentInfo) payload;
	}

	public short getStatusWord()
	{
		byte[] data = (byte[]) payload;
		// The last two bytes form the status word, high byte first: a response ending 0x90 0x00
		// gives 0x9000.
		return (short) ((0xff & data[data.length - 2]) << 8 | (0xff & data[data.length - 1]));
	}

	@Override
	public int getSource() {
		return ContentInfoSource.getSource((ContentInfo) payload);
	}

	@Override
	public String toString() {
		// Only kind 2 gets the ContentInfoCompat text; the other kinds use Object's default.
		switch (this.kind) {
			case 2:
				break;
			default:
				return super.toString();
		}
		return "ContentInfoCompat{" + payload + "}";
	}
}
