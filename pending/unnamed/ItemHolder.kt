/*
 * Store of ApiResponse values with no behaviour beyond BaseStore.
 */
package unnamed

internal class ItemHolder : BaseStore<ApiResponse>()
