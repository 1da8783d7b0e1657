/*
 * PhoneAuthViewModel2's loadTypesJob, which nothing reads: its builder forms (FlowBuilder(kind, upstream, owner),
 * BundleUtils.toLiveData) exist nowhere (DECISION 2, members).
 */
package unnamed

class PhoneAuthViewModel2LeftOut {
    private val loadTypesJob: EventSubject<*>
        val source = coroutineScope.dispatcher()
        loadTypesJob = BundleUtils.toLiveData(FlowBuilder(9, source, this), null, 3)
}
