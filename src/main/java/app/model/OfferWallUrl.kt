package app.model

/**
 * オファーウォールのURL
 */
data class OfferWallUrl(val result: String, val url: String)
