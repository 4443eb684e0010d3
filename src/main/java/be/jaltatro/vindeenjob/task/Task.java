/*
 * Base for background jobs: each instance takes the next id from a shared static counter and gets
 * a fresh TaskResult that execute fills in.
 */
package be.jaltatro.vindeenjob.task;

import android.content.Context;

public abstract class Task<T> {

	private static int counter = 0;
	public final int taskId = counter++;

	protected TaskResult<T> taskResult;

	public Task() {
		taskResult = new TaskResult<T>();
	}

	public int getTaskId() {
		return taskId;
	}

	public TaskResult<T> getResult() {
		return taskResult;
	}

	public abstract void execute(Context context);
}
