package unnamed

/** State of the chat filter, MessageFilter (id 267), read there as AddressSearchBinding; no first-commit class found (SP id 268). */
class PermissionState
