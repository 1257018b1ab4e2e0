// Stand-in for ExoPlayer's 2.8-era upstream classes (not served here): only the members ui/quiz/VideoFragment2.kt calls.
package com.google.android.exoplayer2.upstream

interface BandwidthMeter

class DefaultBandwidthMeter : BandwidthMeter

interface DataSource {
    interface Factory
}

class DefaultHttpDataSourceFactory(userAgent: String) : DataSource.Factory
