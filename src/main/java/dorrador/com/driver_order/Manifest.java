/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package dorrador.com.driver_order;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dorrador.com.driver_order.permission.C2D_MESSAGE";
    }
}
