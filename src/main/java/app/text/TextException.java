/*
 * An IOException subtype that carries only a message string.
 */
package app.text;

import java.io.IOException;

public final class TextException extends IOException {

	private static final long serialVersionUID = 1L;

	public TextException(String msg) {
		super(msg);
	}

}
