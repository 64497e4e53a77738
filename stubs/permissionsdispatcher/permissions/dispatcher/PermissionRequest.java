// Replacement of PermissionsDispatcher's PermissionRequest (not served): the answer to a permission rationale.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
