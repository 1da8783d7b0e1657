package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.priravik.feature.about.ui.AboutActivity
import com.pyaterochka.client.R

/**
 * AboutActivity's about page: the title, about text and legal information of the screen's store
 * state, and the version line.
 */
class AboutFragment : Fragment(R.layout.fragment_about) {
    private val binding: FragmentAboutBinding by FragmentViewBindingDelegate(this, 0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AndroidUtils.observe((requireActivity() as AboutActivity).store, viewLifecycleOwner, { render(it as AboutScreenState) }, null)
    }

    private fun render(state: AboutScreenState) {
        binding.aboutTittle.text = state.title
        binding.aboutText.text = state.text.value
        binding.legalInformationText.text = state.legalInfo
        binding.version.text = state.version
    }
}
