/*
 * The cases of OrderServiceSuspendLambda's invokeSuspend that nothing in the tree constructs and
 * whose view-model members (load, refresh with readyToSubmit, sync) the order service screen's
 * view model does not have, moved here verbatim (DECISION 2). Left out of the build.
 */
package unnamed

      4 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.load(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
      6 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            val context = fragment.requireContext()
            label = 1
            if (viewModel.refresh(context, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          2 -> {
            `$result`.getOrThrow()
            return Unit
          }
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A submit happens only after refresh completes and readyToSubmit is true; null counts as
        // false. Label 2 marks the submit as the second suspension point.
        val readyToSubmit = fragment.orderViewModel().readyToSubmit.value as Boolean?
        if (readyToSubmit ?: false) {
          val viewModel = fragment.orderViewModel()
          label = 2
          if (viewModel.submitOrder(false, false, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      7 -> {
        when (label) {
          0 -> {
            `$result`.getOrThrow()
            val viewModel = fragment.orderViewModel()
            label = 1
            if (viewModel.sync(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
          1 -> `$result`.getOrThrow()
          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
      }
