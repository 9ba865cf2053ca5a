/*
 * Checked exception whose getMessage returns the text given to its constructor.
 */
package app.track.parse;

public final class FontException extends Exception {

	private final String message;

	public FontException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
