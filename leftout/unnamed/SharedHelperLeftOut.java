/*
 * SharedHelper kind 20 (a trip comment submitted from the services selection) that nothing in
 * the tree constructs (SharedHelper is built with kinds 3, 21 and 25 only) and whose names
 * (submitComment, TextFieldRef) exist nowhere else, moved here verbatim from onSelected and
 * onDismiss (18:00 DECISION 2). Left out of the build (see the README's list of pending files).
 */
package unnamed;

final class SharedHelperLeftOut {
    public void onSelected(List list, String label, String description, SelectedInfo selectedInfo) {
        switch (this.kind) {
            case 20:
                {
                    TripActivity activity = (TripActivity) this.target;
                    int defaultMode = TripActivity.DEFAULT_MODE;
                    OrderViewModel2 viewModel = activity.getViewModel();
                    EditText input = (EditText) ((TextFieldRef) this.extra).editText;
                    Editable text;
                    String comment;
                    // A missing field or text submits an empty comment.
                    if (input == null || (text = input.getText()) == null || (comment = text.toString()) == null) {
                        comment = "";
                    }
                    viewModel.submitComment(comment, list, selectedInfo);
                    return;
                }
        }
    }

    public void onDismiss() {
        switch (this.kind) {
            // Kind 20 ignores dismissal.
            case 20:
                break;
        }
    }
}
