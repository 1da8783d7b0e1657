package unnamed

/** A named property of a rendered image (CommonUtils.IMAGE_DESTINATION, IMAGE_SIZE ...). */
class RenderProp(val name: String)
