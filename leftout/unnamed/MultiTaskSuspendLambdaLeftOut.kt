/*
 * MultiTaskSuspendLambda's cases that no file builds (only NetworkDiagnostics builds kind 3), moved here
 * verbatim (DECISION 2, s7-misc): 0 writes through okio's internal channel (OutputChannel, flushChannel),
 * 1 (OrderActionViewModel, OrderInteractorImpl, ServerResponse), 2 (SelectionHandler) and the else
 * (PositionHandler) name types that stand nowhere. Left out of the build (see the README's list).
 */
package unnamed

// invoke(scope), when (kind):
            0 -> {
                val channel = target as OutputChannel
                // Only the low 8 bits are written, so 300 writes 44. The channel is flushed right
                // after.
                channel.buffer().writeByte(value.toByte())
                flushChannel(channel)
            }
            1 -> {
                val viewModel = target as OrderActionViewModel
                (viewModel.orderInteractor as OrderInteractorImpl).refresh()
                viewModel.cache.clear()
                val result = viewModel.actionRepository.execute(value)
                val response = (result as? SuccessResult)?.value as ServerResponse?
                if (response?.success ?: false) {
                    viewModel.successEvent.post(Unit)
                } else {
                    viewModel.errorEvent.post(Exception(response?.message ?: ""))
                }
            }
            2 -> (target as SelectionHandler).onSelect(value)
            else -> (target as PositionHandler).handlePosition(value)
