/*
 * Finds the ids of work specs linked to the given name whose state is not 2, 3 or 5, then cancels
 * each one through WorkCanceller with the processor. All ids are read into a list before any
 * cancellation begins.
 */
package unnamed;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

/**
 * A runnable task that cancels the work with the specified {@code name}.
 */
/** @noinspection unused, unused*/
public final class CancelWorkByNameTask implements Runnable {
    public final WorkDatabase database;
    public final String name ;
    public final WorkSpecToken processor ;
    public CancelWorkByNameTask(WorkDatabase database, String tag, WorkSpecToken processor) {
        this.database = database;
        this.name = tag ;
        this.processor = processor ;
    }

     @Override
     public void run() {
        WorkSpecDao dao = database.v();
         RoomStatement statement = RoomStatement.acquire(1, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
         // Binds the name to the query's single placeholder at index 1.
         statement.bindString(1, name);
         WorkDatabase workDatabase = dao.database;
         workDatabase.b();
         Cursor query = workDatabase.m( statement );
         ArrayList arrayList;
         try {
             arrayList = new ArrayList(query.getCount());
             while (query.moveToNext()) {
                 arrayList.add(query.getString(0));
             }
         } finally {
             // Closes the cursor and releases the statement even if reading rows throws.
             query.close();
             statement.release();
         }
        // Cancellation runs only after the cursor is closed, so no cursor stays open while work is
        // cancelled.
        for ( Object object : arrayList )
        {
            WorkCanceller.cancel( processor, (String) object );
        }
    }
}
