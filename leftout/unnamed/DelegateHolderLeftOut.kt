/*
 * DelegateHolder's members that copy library code (checked against the jars): lottie's NetworkCache
 * (cacheFileName = filenameForUrl, findCachedFile = getCachedFile, getNetworkCacheDir = parentDir, writeToCache =
 * writeTempCacheFile), appcompat's menu presenter callbacks (onCloseMenu/onOpenSubMenu: type 2
 * ActionMenuPresenter.PopupPresenterCallback, else AppCompatDelegateImpl.ActionMenuPresenterCallback), material's
 * ExtendedFloatingActionButton collapsed Size (getWidth, getHeight, getPaddingStart/End, getLayoutParams) and
 * BottomSheetDialog's edge-to-edge insets listener (onApplyWindowInsets). onStateChanged and the two constructors went
 * back, and onAction's else; library copies alone now.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.viewbinding.ViewBindings
import unnamed.ThrowHelper as ErrorUtils
import unnamed.StringConcat as StringHelper
import androidx.appcompat.view.menu.MenuBuilder as ActionMenu
import androidx.appcompat.view.menu.SubMenuBuilder as ActionSubMenu
import androidx.core.view.WindowInsetsCompat as WindowInsetsSnapshot
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuCallback
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.route.EditRoutePanel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import com.airbnb.lottie.network.FileExtension as CacheFileFormat

/**
 * Each instance serves one role chosen by what target holds: type 2 makes the menu callbacks treat
 * target as an OverflowMenuPresenter and any other type as an ActivityDelegate, while the other
 * members cast target to ExtendedFloatingActionButton, SheetDialog or AppContextHolder, so calling
 * a member meant for another role throws ClassCastException.
 */
internal class DelegateHolderLeftOut(@JvmField var target: Any?, @JvmField val type: Int) {


		@JvmStatic
		fun cacheFileName(url: String, format: CacheFileFormat, isTemp: Boolean): String {
			val extension = if (isTemp) {
				format.tempExtension()
			} else {
				format.extension
			}
			var name = url.replace("\\W+".toRegex(), "")
			// Long names are replaced by their MD5 hash to stay within the file name length limit
			val maxLength = 242 - extension.length
			if (name.length > maxLength) {
				val digest = try {
					MessageDigest.getInstance("MD5")
				} catch (e: NoSuchAlgorithmException) {
					// Without MD5, the over-long name is cut to maxLength instead, so the result
					// still fits.
					name = name.substring(0, maxLength)
					return StringHelper.concat("lottie_cache_", name, extension)
				}
				val bytes = digest.digest(name.toByteArray())
				val builder = StringBuilder()
				for (value in bytes) {
					// "%02x" gives exactly two hex digits per byte, negative bytes included, so
					// the 16-byte digest always becomes a 32-character name.
					builder.append(String.format("%02x", value))
				}
				name = builder.toString()
			}
			return StringHelper.concat("lottie_cache_", name, extension)
		}
	/**
	 * For a submenu, the root of its parent menu is closed first, passing false, and the close is
	 * then still forwarded to the presenter's callback when one is set.
	 */
	override fun onCloseMenu(menu: ActionMenu, allMenusAreClosing: Boolean) {
		when (type) {
			2 -> {
				if (menu is ActionSubMenu) {
					menu.parentMenu.getRootMenu().close(false)
				}
				val callback = (target as OverflowMenuPresenter).callback
				callback?.onCloseMenu(menu, allMenusAreClosing)
			}
			else -> (target as ActivityDelegate).closeActionMenu(menu)
		}
	}

	/**
	 * The collapsed size is used for both width and height, so the reported collapsed shape is a
	 * square.
	 */
	override fun getWidth(): Int {
		return (target as ExtendedFloatingActionButton).collapsedSize
	}

	override fun getPaddingStart(): Int {
		return (target as ExtendedFloatingActionButton).collapsedPadding
	}

	override fun getHeight(): Int {
		return (target as ExtendedFloatingActionButton).collapsedSize
	}

	/**
	 * A fresh square LayoutParams is built on each call from collapsedSize.
	 */
	override fun getLayoutParams(): ViewGroup.LayoutParams {
		val button = target as ExtendedFloatingActionButton
		return ViewGroup.LayoutParams(button.collapsedSize, button.collapsedSize)
	}

	/**
	 * Type 2 returns false for the presenter's own menu or when no callback is set; any other menu
	 * must be an ActionSubMenu, and its item id is stored before the callback is asked. The other
	 * branch always returns true.
	 */
	override fun onOpenSubMenu(subMenu: ActionMenu): Boolean {
		when (type) {
			2 -> {
				val presenter = target as OverflowMenuPresenter
				if (subMenu !== presenter.menu) {
					presenter.openSubMenuId = (subMenu as ActionSubMenu).item.id
					val callback = presenter.callback
					if (callback != null) {
						return callback.onOpenSubMenu(subMenu)
					}
				}
				return false
			}
			else -> {
				val callback: Window.Callback? = (target as ActivityDelegate).window.callback
				// 108 is the feature id of the support action bar
				callback?.onMenuOpened(108, subMenu)
				return true
			}
		}
	}

	/**
	 * Checks the non-temp JSON, ZIP and GZIP names in that order and returns the first file that
	 * exists, or null when none does.
	 */
	fun findCachedFile(cacheKey: String): File? {
		val jsonFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileFormat.JSON, false))
		if (jsonFile.exists()) {
			return jsonFile
		}
		val zipFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileFormat.ZIP, false))
		if (zipFile.exists()) {
			return zipFile
		}
		val gzipFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileFormat.GZIP, false))
		if (gzipFile.exists()) {
			return gzipFile
		}
		return null
	}

	override fun getPaddingEnd(): Int {
		return (target as ExtendedFloatingActionButton).collapsedPadding
	}

	/**
	 * The old callback is removed before the new one is added, so the behavior holds at most one
	 * insets callback from this listener; the insets are returned unchanged.
	 */
	override fun onApplyWindowInsets(view: View, insets: WindowInsetsSnapshot): WindowInsetsSnapshot {
		val dialog = target as SheetDialog
		val callback = dialog.edgeToEdgeCallback
		if (callback != null) {
			dialog.behavior.removeCallback(callback)
		}
		val newCallback = InsetsSheetCallback(dialog.container, insets)
		dialog.edgeToEdgeCallback = newCallback
		newCallback.setWindow(dialog.window)
		dialog.behavior.addCallback(newCallback)
		return insets
	}

	/**
	 * A plain file at the cache path is deleted so that the directory can be created; this runs on
	 * every lookup and write.
	 */
	fun getNetworkCacheDir(): File {
		val context: Context = (target as AppContextHolder).appContext
		val dir = File(context.cacheDir, "lottie_network_cache")
		if (dir.isFile) {
			dir.delete()
		}
		if (!dir.exists()) {
			dir.mkdirs()
		}
		return dir
	}

	@Throws(IOException::class)
	fun writeToCache(cacheKey: String, stream: InputStream, format: CacheFileFormat): File {
		val fileName = cacheFileName(cacheKey, format, true)
		val file = File(getNetworkCacheDir(), fileName)
		try {
			val output: OutputStream = FileOutputStream(file)
			try {
				val buffer = ByteArray(1024)
				while (true) {
					val read = stream.read(buffer)
					if (read == -1) {
						break
					}
					output.write(buffer, 0, read)
				}
				output.flush()
			} finally {
				output.close()
			}
		} finally {
			// The input stream is closed even when opening or writing the output fails, so the
			// caller must not reuse it.
			stream.close()
		}
		return file
	}
}
