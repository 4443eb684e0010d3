/*
 * Generic mutable pair of a TaskStatus and a value of type T; the result stays null until
 * setResult is called, whatever the status.
 */
package be.jaltatro.vindeenjob.task;

/**
 * Status and result of a task; the status stays UNKOWN until the task sets it.
 */
public class TaskResult<T> {

	private TaskStatus status = TaskStatus.UNKOWN;
	private T result;

	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
