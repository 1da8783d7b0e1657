/*
 * Lines of FioPanel.kt kept verbatim outside the build (DECISION 2: a field nothing reads or sets).
 */
package com.priravik.priravik.ui.fragments

import unnamed.PanelViewModel

class FioPanelLeftOut {
    var viewModel : PanelViewModel? = null
}
