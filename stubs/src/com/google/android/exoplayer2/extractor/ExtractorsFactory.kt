// Stand-in for ExoPlayer's 2.8-era extractors (not served here): only the members ui/quiz/VideoFragment2.kt calls.
package com.google.android.exoplayer2.extractor

interface ExtractorsFactory

class DefaultExtractorsFactory : ExtractorsFactory
