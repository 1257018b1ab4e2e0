// Stand-in for ExoPlayer's 2.8-era track selection (not served here): only the members ui/quiz/VideoFragment2.kt calls.
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.upstream.BandwidthMeter

interface TrackSelection {
    interface Factory
}

class AdaptiveTrackSelection private constructor() {
    class Factory(bandwidthMeter: BandwidthMeter) : TrackSelection.Factory
}

abstract class TrackSelector

class DefaultTrackSelector(adaptiveTrackSelectionFactory: TrackSelection.Factory) : TrackSelector()
