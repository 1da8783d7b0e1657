package unnamed

/** Permission state read by the second PermissionGate; no first-commit class found (SP id 268). */
class PermissionState
