package dorrador.com.agps;

/**
 * Exception indicating required permissions are not satisfied
 */
public class PermissionException extends Exception {

  /**
   * Checked exception, so callers must handle or declare it.
   */
  public PermissionException(String message) {
    super(message);
  }
}
