/*
 * Declares a final IOException subtype with no added members, for application-specific I/O
 * failures.
 */
package app.error;

import java.io.IOException;

public final class AppIoException extends IOException {
}
