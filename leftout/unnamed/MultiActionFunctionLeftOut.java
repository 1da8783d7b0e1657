/*
 * MultiActionFunction's (value, ChatBinding) constructor and its case 0 (a text dialog config over a
 * ChatBinding's value view), which no file builds (only kind 1, TextAccentButton, is built) and whose
 * names (ChatBinding, DialogConfigBuilder, MergedFunctionReference) stand nowhere in the tree, moved
 * here verbatim (18:00 DECISION 2). Left out of the build (see the README's list of pending files).
 */
package unnamed;

// class MultiActionFunction:

    public MultiActionFunction(int value, ChatBinding chatBinding) {
        this.$r8$classId = 0;
        this.argument = chatBinding;
        this.value = value;
    }
            case 0:
                ChatBinding chatBinding = (ChatBinding) argument;
                DialogConfigBuilder dialogConfig = (DialogConfigBuilder) receiver;
                dialogConfig.mode = 4;
                dialogConfig.maxLength = value;
                MaterialTextView materialTextView = (MaterialTextView) chatBinding.valueView;
                CharSequence text = materialTextView.getText();
                String str = "";
                dialogConfig.text = text != null ? text.toString() : null;
                if (dialogConfig.text == null) {
                    dialogConfig.text = "";
                }
                dialogConfig.inputType = 147457;
                CharSequence text2 = ((MaterialTextView) chatBinding.titleView).getText();
                dialogConfig.title = text2 != null ? text2.toString() : null;
                if (dialogConfig.title != null) {
                    str = dialogConfig.title;
                }
                dialogConfig.title = str;
                dialogConfig.onResult = new MergedFunctionReference(1, materialTextView, MaterialTextView.class, "setText", "setText(Ljava/lang/CharSequence;)V", 0, 26);
                return Unit.INSTANCE;
