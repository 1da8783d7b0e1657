/*
 * A store specialised to PushPayload values, with no members of its own.
 */
package unnamed

class TariffsPanelState : BaseStore<PushPayload>()
