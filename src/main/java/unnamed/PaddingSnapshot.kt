package unnamed

/** A view's padding as it was before window insets were applied (AppUtils2.doOnApplyWindowInsets). */
class PaddingSnapshot {
    var start = 0
    var top = 0
    var end = 0
    var bottom = 0
}
