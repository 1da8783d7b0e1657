package unnamed

/*
 * What the fragment component hands two panels beside their view-model factories
 * (Hilt_DeliveryOptionsPanel's panelHelper, Hilt_PriravikCarriersPanel's priravikCarriersHelper):
 * neither panel reads a member, so they hold nothing.
 */

/** DeliveryOptionsPanel.panelHelper. */
class PanelHelper

/** PriravikCarriersPanel's dependency. */
class PriravikCarriersHelper

/** PriravikCarriersPanel's name for it. */
typealias CarriersPanelDependency = PriravikCarriersHelper

/** TariffsPanel's name for the tariffs repository Hilt_TariffsPanel hands it (the panel reads no member). */
typealias Router = TariffsRepository
