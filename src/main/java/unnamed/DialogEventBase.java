/*
 * The base for dialog analytics events: it maps an int dialog kind to a fixed dialog name and
 * passes that name and the section to DialogEvent.
 */
package unnamed;

public abstract class DialogEventBase extends DialogEvent {

    public DialogEventBase(String section, int dialogKind) {
        // The helper must be static because no instance method can run before the super call
        // returns.
        super(dialogNameFor(dialogKind), section);
    }

    /**
     * Kinds 1 to 28 map to names in alphabetical order; for example, 3 gives "clear_pin" and 28
     * gives "trip_cancel_confirm". Inserting a name in the middle would shift every later number
     * and change the name logged for existing callers.
     */
    private static String dialogNameFor(int i) {
        switch (i) {
            case 1:
                return "biometric_setup";
            case 2:
                return "clear_address_history";
            case 3:
                return "clear_pin";
            case 4:
                return "confirm_close_app";
            case 5:
                return "confirm_recover_profile";
            case 6:
                return "delete_account";
            case 7:
                return "delete_account_confirm";
            case 8:
                return "delete_account_money_check";
            case 9:
                return "delete_address_from_favorite";
            case 10:
                return "delete_emergency_contact";
            case 11:
                return "delete_order_dialog";
            case 12:
                return "delete_order_from_favorite";
            case 13:
                return "delete_payment_card";
            case 14:
                return "delivery_data_selection";
            case 15:
                return "delivery_type_selection";
            case 16:
                return "geo_permission_system";
            case 17:
                return "logout_pin";
            case 18:
                return "logout_profile";
            case 19:
                return "many_orders";
            case 20:
                return "micro_permission_call";
            case 21:
                return "payment_inactive";
            case 22:
                return "ping_redirect_error";
            case 23:
                return "receiver_data_selection";
            case 24:
                return "region_not_available";
            case 25:
                return "sender_data_selection";
            case 26:
                return "suggest_call_login";
            case 27:
                return "support_request";
            case 28:
                return "trip_cancel_confirm";
            // Covers 0, negatives and anything above 28, so an unexpected kind is logged as
            // "apply_new_hosts" instead of failing.
            default:
                return "apply_new_hosts";
        }
    }
}
