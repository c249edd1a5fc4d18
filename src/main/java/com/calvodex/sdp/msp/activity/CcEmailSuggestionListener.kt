/*
 * Handles each query from the Cc recipient field: it tints the Cc border line with the accent
 * colour and, for a non-blank query, asks the view model for address suggestions.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityReplyBinding
import com.calvodex.sdp.msp.util.getReplayEmailIdSuggestionTest

class CcEmailSuggestionListener(
    private val binding: ActivityReplyBinding,
    private val activity: ReplyActivity
) : (String) -> Unit {

    override fun invoke(query: String) {
        binding.ccBorderLineView.background.colorFilter =
            activity.sdpUtil.createColorFilterCompat(activity, R.color.accent_color)
        // Redraw so the changed filter shows immediately.
        binding.ccBorderLineView.invalidate()
        if (query.isNotBlank()) {
            activity.viewModel.getReplyEmailIdSuggestion(getReplayEmailIdSuggestionTest(query))
        }
    }
}
