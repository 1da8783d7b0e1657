/*
 * Describes a camera move for the map: it keeps a target, bearing, tilt, zoom and optional
 * padding, and turns them into a CameraPosition. It compares and hashes by value, so equal updates
 * can be detected.
 */
package unnamed

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import java.util.Arrays

class CameraPositionUpdate(@JvmField val target: LatLng?, @JvmField val bearing: Double, @JvmField val tilt: Double, @JvmField val zoom: Double, @JvmField val padding: DoubleArray?) :
	org.maplibre.android.camera.CameraUpdate {
	override fun getCameraPosition(map: org.maplibre.android.maps.MapLibreMap): CameraPosition {
		// A null target keeps the map's current camera target, so only zoom, tilt, bearing and
		// padding change.
		return CameraPosition.Builder().target(target ?: map.cameraPosition.target).zoom(zoom).tilt(tilt).bearing(bearing)
			.padding(padding).build()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other != null && other is CameraPositionUpdate) {
			other as CameraPositionUpdate?
			return if (other.bearing.compareTo(bearing) != 0) {
				false
			} else if (other.tilt.compareTo(tilt) != 0) {
				false
			} else if (other.zoom.compareTo(zoom) != 0) {
				false
			} else {
				if (target != other.target) {
					false
				} else {
					if (!padding.contentEquals(other.padding)) {
						false
					} else {
						true
					}
				}
			}
		} else {
			return false
		}
	}

	override fun hashCode(): Int {
		// Each double is folded from its 64-bit pattern into 32 bits, matching the equality rules
		// used in equals. A null padding array hashes to 0.
		var bits = java.lang.Double.doubleToLongBits(bearing)
		var result = (bits xor (bits ushr 32)).toInt()
		result = result * 31 + target.hashCode()
		bits = java.lang.Double.doubleToLongBits(tilt)
		result = result * 31 + (bits xor (bits ushr 32)).toInt()
		bits = java.lang.Double.doubleToLongBits(zoom)
		result = result * 31 + (bits ushr 32 xor bits).toInt()
		result = result * 31 +
			Arrays.hashCode(
				padding
			)
		return result
	}

	override fun toString(): String {
		return "CameraPositionUpdate{" +
			"bearing=" + bearing +
			", target=" + target +
			", tilt=" + tilt +
			", zoom=" + zoom +
			", padding=" + Arrays.toString(
			padding
		) +
			"}"
	}
}
