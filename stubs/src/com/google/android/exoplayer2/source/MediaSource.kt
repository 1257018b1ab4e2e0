// Stand-in for ExoPlayer's 2.8-era media sources (not served here): only the members ui/quiz/VideoFragment2.kt calls.
package com.google.android.exoplayer2.source

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource

interface MediaSource

/**
 * Reads nothing from the uri, unlike ExoPlayer's.
 */
class ExtractorMediaSource(
    val uri: Uri,
    dataSourceFactory: DataSource.Factory,
    extractorsFactory: ExtractorsFactory,
    eventHandler: Handler?,
    eventListener: EventListener?
) : MediaSource {

    interface EventListener
}
