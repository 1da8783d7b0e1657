package unnamed

/** An intro action its analytics tracks (TrackButtonPressed: "IntroBtnClk" with its type, SessionFlowCoroutine 12, left out); a marker, no members read. */
interface TrackedAction
