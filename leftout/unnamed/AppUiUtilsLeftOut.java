/*
 * AppUiUtils.awaitLastLocation, which nothing in the tree calls and which copies play-services
 * location internals (GoogleApiClient, the fused location client and its current-location request),
 * moved here verbatim (17:35 note: uncalled members that need library internals). Left out of the
 * build (see the README's list of pending files).
 */
package unnamed;

// class AppUiUtils:
    public static Location awaitLastLocation(ApiClientWrapper client) {
        boolean interrupted = false;
        // Rejects a null client up front, before getClient() is called.
        MapMarkerHelper.checkArgument("GoogleApiClient parameter is required.", client != null);
        ApiDescriptor locationApi = LocationApiClient.clientFactory;
        LocationServiceClient locationClient = (LocationServiceClient) client.getClient();
        AtomicReference atomicreference = new AtomicReference();
        CountDownLatch countdownlatch = new CountDownLatch(1);
        TaskCompletionSource taskcompletionsource = new TaskCompletionSource();
        // If the request itself throws, the method returns null without waiting.
        try {
            locationClient.requestCurrentLocation(new LocationQuery(Long.MAX_VALUE, 0, false, null), taskcompletionsource);
        } catch (Exception e) {
            return null;
        }

        taskcompletionsource.getTask().addOnCompleteListener(new TaskResultListener(18, atomicreference, countdownlatch));

        try {
            // The deadline is 30 s, or 30,000,000,000 ns, measured from here. Retries after an
            // interrupt only wait out what is left of it.
            long l = System.nanoTime() + 30000000000L;
            long l1 = 30000000000L;
            boolean flag;
            // Waits uninterruptibly, restoring the interrupt flag afterwards.
            while (true) {
                try {
                    flag = countdownlatch.await(l1, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                    // If the deadline has already passed, the next await gets a non-positive
                    // timeout and returns false at once.
                    l1 = l - System.nanoTime();
                }
            }

            Location location = null;
            // A timeout leaves location null. The result comes only from the completion listener
            // through the atomic reference.
            if (flag) {
                location = (Location)atomicreference.get();
            }

            return location;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }

        }

    }

