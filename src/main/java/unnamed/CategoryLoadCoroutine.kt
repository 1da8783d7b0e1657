/*
 * Loads the message's custom-header image URL, which is null if any link in the chain is absent.
 */
package unnamed

suspend fun loadCategory(binding: DetailsItemBinding, message: MessageEnvelope) {
    binding.apply {
        val imageUrl = message.pushParams?.customHeader?.imgUrl

        imageLoader().loadMessageImage(imageUrl)
    }
}
