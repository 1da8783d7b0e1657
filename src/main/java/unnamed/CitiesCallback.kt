package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pyaterochka.client.R
import com.priravik.priravik.feature.cities.CitiesActivity

/**
 * CitiesActivity's observers by kind: 0 loading, 1 the city list, 2 the extras, 3 a city chosen (the screen closes),
 * 4 back.
 */
class CitiesCallback(private val activity: CitiesActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value == true) activity.showProgress(null) else activity.hideProgress()
            // The list has come: the city list takes the screen unless a list already shows (the country list the
            // chooser opened over it loads the lists again).
            1 -> if (!activity.intent.getBooleanExtra("ONLY_COUNTRIES", false) &&
                activity.supportFragmentManager.findFragmentById(R.id.fragment_container) == null
            ) {
                show(CitySelectFragment(), activity.intent.extras)
            }
            // Only countries were asked for: the country list comes first.
            2 -> if ((value as Bundle).getBoolean("ONLY_COUNTRIES") &&
                activity.supportFragmentManager.findFragmentById(R.id.fragment_container) == null
            ) {
                show(CountrySelectFragment(), value)
            }
            // The chosen city (extraCity) goes back with its country, as the sign-in's phone step takes it (extraCountry).
            3 -> {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("extraCity", value as UserLocation).putExtra("extraCountry", activity.viewModel.country.value?.let {
                    CountryInfoDto(it.code, it.mcc, it.name, it.phoneFormats.filterIsInstance<PhoneFormatParcelDto>())
                }))
                activity.finish()
            }
            // DENY_CLOSE keeps the screen open until a city is chosen.
            else -> if (!activity.intent.getBooleanExtra("DENY_CLOSE", false)) activity.finish()
        }
    }

    private fun show(fragment: CountriesCitiesFragment, args: Bundle?) {
        fragment.arguments = args
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
