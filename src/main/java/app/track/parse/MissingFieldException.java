/*
 * Checked exception without a message, thrown by FontParser when a needed field is still unset.
 */
package app.track.parse;

public final class MissingFieldException extends Exception {

	public MissingFieldException() {
	}

}
