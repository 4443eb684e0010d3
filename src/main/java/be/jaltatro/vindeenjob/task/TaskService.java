/*
 * Runs queued Task objects on the IntentService worker thread and keeps each finished task for
 * later pickup. Callers add tasks to a static queue through addTask and then send an intent with
 * ACTION_TASKS_EXECUTE. onHandleIntent drains that queue, runs each task, stores it in a static
 * map by id and broadcasts ACTION_TASKS_DONE carrying the id. A receiver then fetches the task
 * with getTask.
 */
package be.jaltatro.vindeenjob.task;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import be.jaltatro.vindeenjob.Constants;
import be.jaltatro.vindeenjob.db.DatabaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class TaskService extends IntentService {

	private static ConcurrentLinkedQueue<Task> taskQueue;
	private static ConcurrentMap<Integer, Task> taskMap;
	private DatabaseHelper databaseHelper = null;

	public TaskService() {
		super("TaskService");
	}

	public static void addTask(Task task) {
		if (taskQueue == null) {
			taskQueue = new ConcurrentLinkedQueue<Task>();
			taskMap = new ConcurrentHashMap<Integer, Task>();
		}

		taskQueue.add(task);

	}

	public static Task getTask(int taskId) {
		return getTask(taskId, true);
	}

	/**
	 * Returns null when the id is absent; with remove true the entry is dropped, so a second
	 * lookup of the same id returns null.
	 */
	public static Task getTask(int taskId, boolean remove) {
		Task task = null;
		if (taskMap.containsKey(taskId)) {
			task = taskMap.get(taskId);

			if (remove) {
				taskMap.remove(taskId);
			}
		}
		return task;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// DEBUG
		Log.d(Constants.TAG, "onHandleIntent " + intent.getAction());

		if (intent.getAction().equals(Constants.ACTION_TASKS_EXECUTE)) {
			while (taskQueue.isEmpty() == false) {
				Task task = taskQueue.poll();

				task.execute(this);

				// The task is stored before the broadcast so a receiver can already find it by id.
				taskMap.put(task.getTaskId(), task);
				Intent broadcast = new Intent(Constants.ACTION_TASKS_DONE);
				broadcast.putExtra(Constants.EXTRA_TASK_ID, task.getTaskId());
				this.sendBroadcast(broadcast);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
}
