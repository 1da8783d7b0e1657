/*
 * Works with paths as byte strings. rootLength classifies POSIX, UNC and drive roots, and resolve
 * joins a child onto a base. toPath splits leading separators, a drive prefix and segments, then
 * rebuilds them with one separator, optionally collapsing '..'.
 */
package unnamed

/** The slash used to separate segments in POSIX paths. */
val SLASH: mi0 = kj3.k("/")

/** The backslash used to separate segments in Windows paths. */
val BACKSLASH: mi0 = kj3.k("\\")

/** Both [SLASH] and [BACKSLASH], for finding either of them. */
val SLASH_OR_BACKSLASH: mi0 = kj3.k("/\\")

/** A single dot. */
val DOT: mi0 = kj3.k(".")

/** Two dots, meaning "parent directory". */
val DOT_DOT: mi0 = kj3.k("..")

fun wz5.resolve(
  child: wz5,
  normalize: Boolean
): wz5 {
  // A child that has a root, or whose e() is non-null, replaces the base instead of being
  // appended.
  if (child.rootLength() != -1 || child.e() != null) return child

  // The separator comes from the base first, then from the child, then from wz5.b. For example,
  // base "a\b" with child "c" is joined by a backslash.
  val slash = rootSeparator() ?: child.rootSeparator() ?: wz5.b.toSeparator()

  val buffer = nf0()
  buffer.j0(a)
  if (buffer.b_2 > 0L) {
    buffer.j0(slash)
  }
  buffer.j0(child.a)
  // toPath parses the joined bytes again, so separators are unified and '..' may be collapsed.
  return toPath(buffer, normalize)
}

/** Returns [SLASH] if this path contains one, else [BACKSLASH] if it contains one, else null. */
fun wz5.rootSeparator(): mi0? = when {
  mi0.g(a, SLASH) != -1 -> SLASH
  mi0.g(a, BACKSLASH) != -1 -> BACKSLASH
  else -> null
}

/** Returns the number of bytes of this path's root, or -1 if it has none. */
fun wz5.rootLength(): Int {
  val bytes = a
  if (bytes.d() == 0) return -1

  if (bytes.i(0) == '/'.code.toByte()) {
    // Absolute POSIX path.
    return 1
  }
  if (bytes.i(0) == '\\'.code.toByte()) {
    // "\\" or "\".
    if (bytes.d() > 2 && bytes.i(1) == '\\'.code.toByte()) {
      // Absolute UNC path: "\\<server>\<share>\" or "\\<server>\<share>".
      // Keep the share in the root: "\\<server>\<share>\some\dir" --> "\\<server>\<share>\"
      val uncRootEnd = bytes.f(BACKSLASH.h(), 2)
      return if (uncRootEnd == -1) bytes.d() else uncRootEnd
    }
    // Relative path on current volume: "\" or "\some\dir".
    return 1
  }

  // A drive root needs a letter, a colon, a backslash and at least one more byte. "C:\x" gives 3,
  // while "1:\x" or "C:/x" gives -1.
  if (bytes.d() > 2 && bytes.i(1) == ':'.code.toByte() && bytes.i(2) == '\\'.code.toByte()) {
    // Absolute path on volume (e.g. Windows): C:\ or C:\some\dir.
    val volumeLetter = bytes.i(0).toInt().toChar()
    if (volumeLetter in 'a'..'z' || volumeLetter in 'A'..'Z') {
      return 3
    }
  }

  return -1
}

/** Reads a path from [pathBuffer]; when [normalize] is true, '..' segments are resolved. */
fun toPath(
  pathBuffer: nf0,
  normalize: Boolean
): wz5 {
  val result = nf0()
  var rootSeparator: mi0? = null
  var segmentCount = 0
  // Path separators are not necessarily the same in all parts if the path is malformed.
  while (pathBuffer.U(SLASH.d(), 0L, SLASH) || pathBuffer.U(BACKSLASH.d(), 0L, BACKSLASH)) {
    val rootChar = pathBuffer.readByte()
    if (rootSeparator == null) {
      rootSeparator = rootChar.asSeparator()
    }
    segmentCount++
  }

  // Only two or more leading separators that start with a backslash keep a double-backslash root.
  val isUncPath = segmentCount >= 2 && rootSeparator == BACKSLASH
  if (isUncPath) {
    result.j0(rootSeparator!!)
    result.j0(rootSeparator)
  } else if (segmentCount > 0) {
    result.j0(rootSeparator!!)
  } else {
    // With no leading separator, the first separator found in the path sets the style, or wz5.b
    // when there is none.
    val separatorIndexOfFirstSegment = pathBuffer.L(SLASH_OR_BACKSLASH)
    if (rootSeparator == null) {
      rootSeparator = if (separatorIndexOfFirstSegment == -1L) {
        wz5.b.toSeparator()
      } else {
        pathBuffer.F(separatorIndexOfFirstSegment).asSeparator()
      }
    }

    // Windows: If this is a drive-absolute path, like "C:\dir\file", retain the volume as part of
    // the root.
    if (rootSeparator == BACKSLASH && pathBuffer.b_2 >= 2L && pathBuffer.F(1L) == ':'.code.toByte()) {
      val driveLetter = pathBuffer.F(0L).toInt().toChar()
      if (driveLetter in 'a'..'z' || driveLetter in 'A'..'Z') {
        if (separatorIndexOfFirstSegment == 2L) {
          // Drive followed by a separator: keep both.
          result.T(3L, pathBuffer)
        } else {
          // Drive without a separator: keep only the drive.
          result.T(2L, pathBuffer)
        }
      }
    }
  }

  // Once any root is written, '..' can never climb above it.
  val mustKeepTrailingSeparator = result.b_2 > 0L
  val segments = mutableListOf<mi0>()
  while (!pathBuffer.d()) {
    val segmentEndIndex = pathBuffer.L(SLASH_OR_BACKSLASH)
    val segment: mi0
    if (segmentEndIndex == -1L) {
      segment = pathBuffer.m(pathBuffer.b_2)
    } else {
      segment = pathBuffer.m(segmentEndIndex)
      pathBuffer.readByte() // Discard the separator.
    }
    if (segment == DOT_DOT) {
      // Either ignore or throw away the last segment for '..'.
      when {
        // With a root and no segments yet, '..' is dropped. When normalizing, it removes the
        // previous segment if there is a root or that segment is not '..'. A UNC path keeps its
        // first segment. In every other case '..' is kept. "a/../b" becomes "b", but "../x" stays
        // as it is.
        mustKeepTrailingSeparator && segments.isEmpty() -> Unit // Ignore '..'.
        normalize && (
                mustKeepTrailingSeparator || (segments.isNotEmpty() && segments.last() != DOT_DOT)
                ) -> {
          if (!(isUncPath && segments.size == 1)) {
            segments.removeLast()
          }
        }
        else -> segments += segment
      }
    } else if (segment != DOT && segment != mi0.d) {
      segments += segment
    }
  }

  // Segments are rejoined with the single root separator, so "a\b/c" parsed with a backslash
  // becomes "a\b\c".
  for (i in segments.indices) {
    if (i > 0) {
      result.j0(rootSeparator!!)
    }
    result.j0(segments[i])
  }

  // A path that reduces to nothing becomes ".".
  if (result.b_2 == 0L) {
    result.j0(DOT)
  }

  return wz5(result.m(result.b_2))
}

/** Returns the separator for a single separator byte. */
fun Byte.asSeparator(): mi0 {
  // Any other byte fails through preconditionFailed.
  return when (this) {
    '/'.code.toByte() -> SLASH
    '\\'.code.toByte() -> BACKSLASH
    else -> preconditionFailed("not a directory separator: $this")
  }
}

/** Returns the separator spelled by this string. */
fun String.toSeparator(): mi0 {
  // Any other string fails through preconditionFailed.
  return when (this) {
    "/" -> SLASH
    "\\" -> BACKSLASH
    else -> preconditionFailed("not a directory separator: $this")
  }
}
