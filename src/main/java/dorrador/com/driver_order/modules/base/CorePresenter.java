/*
 * Declares an empty abstract base class with no fields or methods.
 */
package dorrador.com.driver_order.modules.base;

public abstract class CorePresenter {
}
