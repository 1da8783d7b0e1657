package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import android.os.Parcelable
import com.priravik.priravik.struct.SuccessMessageResponse
import java.io.Serializable

data class KasproConfirmCodeFragmentArgs(
    val name: String?,
    val surname: String?,
    val response: SuccessMessageResponse?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KasproConfirmCodeFragmentArgs? {
            bundle.classLoader = KasproConfirmCodeFragmentArgs::class.java.classLoader
            val name: String? =
                if (bundle.containsKey("name")) {
                    bundle.getString("name")
                } else {
                    null
                }
            val surname: String? =
                if (bundle.containsKey("surname")) {
                    bundle.getString("surname")
                } else {
                    null
                }
            val response: SuccessMessageResponse? =
                if (bundle.containsKey("response")) {
                    if (
                        Parcelable::class.java.isAssignableFrom(
                            SuccessMessageResponse::class.java,
                        ) ||
                            Serializable::class.java.isAssignableFrom(
                                SuccessMessageResponse::class.java,
                            )
                    ) {
                        bundle.get("response") as SuccessMessageResponse?
                    } else {
                        Errors.fail(
                            SuccessMessageResponse::class.java.name +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum.",
                        )
                        return null
                    }
                } else {
                    null
                }
            return KasproConfirmCodeFragmentArgs(name, surname, response)
        }
    }

    override fun toString(): String {
        val str =
            "CreateKasproConfirmCodeFragmentArgs(name=" + name + ", surname=" + surname + ", " +
                "response=" + response + ")"
        return str
    }
}
