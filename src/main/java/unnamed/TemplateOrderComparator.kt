package unnamed

/** Orders favourites (templates) by their position in the rider's list. */
class TemplateOrderComparator : Comparator<Template> {
    override fun compare(first: Template, second: Template): Int = first.position.compareTo(second.position)
}
