// Stand-in for ExoPlayer's 2.8-era SimpleExoPlayerView (not served here): only the members ui/quiz/VideoFragment2.kt calls.
// An empty FrameLayout holding its player.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

class SimpleExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Setting it shows no video here.
     */
    var player: SimpleExoPlayer? = null

    var useController: Boolean = true
}
