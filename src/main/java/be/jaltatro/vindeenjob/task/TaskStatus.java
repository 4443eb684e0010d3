/*
 * Outcome codes a task stores in its TaskResult after execute.
 */
package be.jaltatro.vindeenjob.task;

public enum TaskStatus {
	UNKOWN, 
	SUCCES, 
	WEBSERVICE_UNAVAILABLE,
	WEBSERVICE_PARSING_ERROR;
}
