/*
 * Packs several unrelated helpers into one class, chosen by the constructor. The (FragmentHost,
 * Metadata) form opens a file when a result arrives. Kind 1 serializes events into one reused byte
 * buffer. Kind 3 tracks per-holder FlagRecords with pre and post results in a map and keeps a
 * parallel list of holders. Any other kind queues file requests and lets one run at a time. The
 * two fields change meaning with the form, so each method only works on an instance built by its
 * matching constructor.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.alrinex.fileexplorer.Metadata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public final class MediaRequestTracker implements ResultListener {
	/**
	 * Stashed Metadata, the byte buffer, a KeyedMap of FlagRecords, or a HashSet of pending
	 * requests, depending on the constructor.
	 */
	public final Object state;
	/**
	 * The fragment host, a data stream over the buffer, the list of holders, or the currently
	 * running request (null when idle).
	 */
	public Object holder;

	public MediaRequestTracker(FragmentHost holder, Metadata state) {
		this.state = state;
		this.holder = holder;
	}

	@Override
	public void onResult(Object t) {
		Metadata stash = (Metadata)state;
		SearchDialogFragment sheet = ((FragmentHost)holder).fragment;
		Metadata metadata = (Metadata)t;
		// The result only gates the open; the stashed Metadata is what gets opened, once the
		// result's file exists on disk. A null result or a missing file does nothing.
		if (metadata != null && new File(metadata.getFilePath()).exists()) {
			FileOpener opener = new FileOpener(sheet.getActivity(), sheet, sheet.serverInfo, stash.source, null);
			opener.open(stash);
		}
	}

	public MediaRequestTracker(int kind) {
		switch (kind) {
			case 1:
			{
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
				this.state = buffer;
				this.holder = new DataOutputStream(buffer);
				return;
			}
			case 3:
				this.state = new KeyedMap(0);
				this.holder = new SparseObjectList();
				return;
			default:
				// Kinds other than 1 and 3 leave holder null, which enqueue reads as no request
				// running.
				this.state = new HashSet<>();
				return;
		}
	}

	/**
	 * Stores the given {@link PostResult} for the holder and sets flag 8 on its record.
	 */
	public void setPostValue(ItemViewHolder holder, PostResult result) {
		KeyedMap map = (KeyedMap)state;
		FlagRecord record = (FlagRecord)map.get(holder);
		// Records come from FlagRecord's pool and are created on first use.
		if (record == null) {
			record = FlagRecord.obtain();
			map.put(holder, record);
		}
		record.postInfo = result;
		record.flags |= 8;
	}

	/**
	 * Serialize the given {@link SerializedEvent} to a byte array.
	 *
	 * @param event Event to serialize to bytes.
	 * @return Bytes for the serialized event, or null if it could not be serialized.
	 */
	public byte[] serializeEvent(SerializedEvent event) {
		DataOutputStream dataStream = (DataOutputStream)holder;
		ByteArrayOutputStream byteArrayStream = (ByteArrayOutputStream)state;
		// The shared buffer is reset so the returned bytes hold only this event.
		byteArrayStream.reset();
		try {
			// Layout: scheme, a 0 byte, value, a 0 byte, duration and id as 8-byte big-endian
			// longs, then the raw payload. writeBytes keeps only the low byte of each char.
			dataStream.writeBytes(event.scheme);
			dataStream.writeByte(0);
			dataStream.writeBytes(event.value);
			dataStream.writeByte(0);
			dataStream.writeLong(event.duration);
			dataStream.writeLong(event.id);
			dataStream.write(event.payload);
			dataStream.flush();
			return byteArrayStream.toByteArray();
		} catch (IOException e) {
			// Should never happen.
			ErrorRethrower.propagate(e);
			return null;
		}
	}

	public void failAll(Exception exception, boolean isCancelled) {
		// Clearing the running request first lets a request enqueued from an error callback start
		// at once.
		holder = null;
		HashSet requests = (HashSet)state;
		// Iterating a copy lets onError callbacks change the set without breaking the loop. Error
		// code 1 marks cancellation and 3 marks failure.
		ImmutableList snapshot = ImmutableList.copyOf(requests);
		requests.clear();
		UnmodifiableListIterator iterator = snapshot.listIterator(0);
		while (iterator.hasNext()) {
			FileRequest task = (FileRequest)iterator.next();
			task.onError(isCancelled ? 1 : 3, exception);
		}
	}

	/**
	 * Clears the given flag and returns the matching stored {@link PostResult} if the flag was
	 * set. The record is dropped once neither flag 4 nor flag 8 remains.
	 *
	 * @param holder View holder for the layout associated with this entry.
	 * @param flag     Flag whose state to check, 4 or 8.
	 * @return The stored {@link PostResult} if the flag was set, otherwise null.
	 */
	public PostResult consumeFlag(ItemViewHolder holder, int flag) {
		PostResult v = null;
		KeyedMap map = (KeyedMap)state;
		int mapIndex = map.indexOfKey(holder);
		if (mapIndex >= 0) {
			FlagRecord onceInfo = (FlagRecord)map.valueAt(mapIndex);
			if (onceInfo != null && (onceInfo.flags & flag) != 0) {
				onceInfo.flags &= ~flag;
				int newMask = onceInfo.flags;
				// With flags 4|8 (12), consuming 8 returns postInfo and keeps the record with
				// flags 4; consuming 4 next returns preInfo and drops the record.
				if (flag == 4) {
					v = onceInfo.preInfo;
				} else if (flag == 8) {
					v = onceInfo.postInfo;
				} else {
					ErrorThrowingAdapter.fail("Must provide flag PRE or POST");
					return v;
				}
				// Other bits such as 1 don't keep the record alive. Its fields are wiped before it
				// returns to the pool, so pooled records carry no stale results.
				if ((newMask & (4 | 8)) == 0) {
					map.removeAt(mapIndex);
					onceInfo.flags = 0;
					onceInfo.preInfo = null;
					onceInfo.postInfo = null;
					FlagRecord.pool.release(onceInfo);
				}
			}
		}
		return v;
	}

	public void enqueue(FileRequest runnable) {
		((HashSet)state).add(runnable);
		if ((FileRequest)holder != null) {
			return;
		}
		holder = runnable;
		RequestPayload request = runnable.backend.createRequest();
		runnable.currentRequest = request;
		Handler handler = runnable.requestHandler;
		String info = MediaUtil.buildInfo;
		// Message what-code 1 carries a fresh id from a shared counter, the current
		// elapsed-realtime timestamp and the new request.
		handler.obtainMessage(1, new TaskMessage(TaskIdSource.counter.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
	}

	/**
	 * Clears flag 1 for the given view holder.
	 */
	public void clearPreFlag(ItemViewHolder holder) {
		FlagRecord info = (FlagRecord)((KeyedMap)state).get(holder);
		if (info == null) {
			return;
		}
		info.flags &= ~1;
	}

	public void removeEntry(ItemViewHolder holder) {
		SparseObjectList holders = (SparseObjectList)this.holder;
		// The search runs from the end, so only the last matching slot is marked DELETED, and
		// hasGarbage records that the list now holds such a slot.
		int rIndex = holders.size() - 1;
		while (rIndex >= 0) {
			if (holder == holders.valueAt(rIndex)) {
				Object[] values = holders.values;
				Object temp = values[rIndex];
				Object removed = RemovedMarker.DELETED;
				if (temp != removed) {
					values[rIndex] = removed;
					holders.hasGarbage = true;
				}
				break;
			}
			rIndex--;
		}
		// The holder's flag record is wiped and returned to the pool, as in consumeFlag.
		FlagRecord info = (FlagRecord)((KeyedMap)state).remove(holder);
		if (info != null) {
			info.flags = 0;
			info.preInfo = null;
			info.postInfo = null;
			FlagRecord.pool.release(info);
		}
	}
}
