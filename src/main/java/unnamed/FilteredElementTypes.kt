package unnamed

/*
 * The element types SuspendLambdaDispatcher's filter kinds pass on (0, 6-9, 18-24, 27, 28: `value is X`), written
 * in their plainest form: the lines read no member of them, so each is a marker interface. Their flows are
 * the ones ResumeDispatcher 14-18 and 22-28 wrap (CountProvider's kinds 0-2 build 24-26); no element class of those
 * flows stands in the tree, so nothing implements them yet.
 */
interface EventA
interface ItemB
interface ItemC
interface ItemD
interface ItemE
interface ItemF
interface ItemG
interface ItemH
interface ItemI
interface ItemJ
interface ItemK
interface ItemL
interface ItemM
interface ItemN

/*
 * SuspendLambdaDispatcher 1, 3 and 12's sources and mappers: no line reads a member of RawResult or ColorSource
 * nor gives the mappers' bodies, so the types are marker interfaces and each mapper hands its value on as it is.
 */
interface RawResult
interface ColorSource
fun BundleUtils.convert(item: Item): Any? = item
fun GeoConversions.mapRawResult(raw: RawResult): Any? = raw
fun GeoConversions.mapColorSource(source: ColorSource): Any? = source
