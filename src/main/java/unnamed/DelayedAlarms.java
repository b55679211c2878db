/*
 * Schedules exact alarms that start SystemAlarmService with ACTION_DELAY_MET for a work item
 * identified by a Delegate. setDelayedAlarm looks up the system id stored for that item. With an
 * id, it cancels any alarm under that id and sets a new one. Without one, it takes a fresh id from
 * the database, stores the mapping first, then sets the alarm. The system id serves as the
 * PendingIntent request code, which is how cancelExistingAlarm finds the earlier alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;

public abstract class DelayedAlarms {

	public static final String TAG = Logger2.makeTag("Alarms");

	public static void setDelayedAlarm(@NonNull Context context, @NonNull WorkDatabase workDatabase, @NonNull Delegate delegate, long triggerAtMillis)
	{
		SystemIdDao workSpecIdAlarmDao = workDatabase.r();
		SystemIdRecord systemIdInfo = workSpecIdAlarmDao.getSystemIdInfo(delegate);
		
		if(systemIdInfo != null)
		{
			cancelExistingAlarm(context, delegate, systemIdInfo.systemId);
			setAlarm(context, delegate, triggerAtMillis, systemIdInfo.systemId);
		}
		else
		{
			// The new id comes from running a NextIdCallable through workDatabase.o. getClass
			// throws if that result is null.
			IdGenerator task = new IdGenerator(workDatabase);
			Object obj = workDatabase.o(new NextIdCallable(task));
			obj.getClass();
			int intValue = ((Number) obj).intValue();
			workSpecIdAlarmDao.insertSystemIdInfo(new SystemIdRecord(delegate.workSpecId, delegate.generation, intValue));
			setAlarm(context, delegate, triggerAtMillis, intValue);
		}
	}

	private static void setAlarm(@NonNull Context context, @NonNull Delegate delegate, long triggerAtMillis, int systemId) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, SystemAlarmService.class);
		intent.setAction("ACTION_DELAY_MET");
		AlarmCommandHandler.writeWorkId(intent, delegate);
		// The request code is the system id, so the same work item always yields the same
		// PendingIntent request.
		PendingIntent alarmPendingIntent = PendingIntent.getService(context, systemId, intent, 201326592);
		// With no AlarmManager service, nothing is scheduled and no error is raised.
		if (alarmManager != null) {
			alarmManager.setExact(0, triggerAtMillis, alarmPendingIntent);
		}
	}

	public static void cancelExistingAlarm(@NonNull Context context, @NonNull Delegate delegate, int systemId) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, SystemAlarmService.class);
		intent.setAction("ACTION_DELAY_MET");
		AlarmCommandHandler.writeWorkId(intent, delegate);
		PendingIntent pendingIntent = PendingIntent.getService(context, systemId, intent, 603979776);
		// Cancels only when a PendingIntent came back and the alarm service exists.
		if (pendingIntent != null && alarmManager != null) {
			Logger2.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) (" + delegate + ", " + systemId + ")");
			alarmManager.cancel(pendingIntent);
		}
	}
}
