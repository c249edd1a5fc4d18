/*
 * Handles each query from the Bcc recipient field: it tints the Bcc border line with the accent
 * colour and asks the activity's view model for address suggestions built from the query.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityReplyBinding
import com.calvodex.sdp.msp.util.getReplayEmailIdSuggestionTest

class BccEmailSuggestionListener(
    private val binding: ActivityReplyBinding,
    private val activity: ReplyActivity
) : (String) -> Unit {

    override fun invoke(query: String) {
        binding.bccBorderLineView.background.colorFilter =
            activity.sdpUtil.createColorFilterCompat(activity, R.color.accent_color)
        // Redraw so the new colour filter shows at once.
        binding.bccBorderLineView.invalidate()
        // Blank queries still tint the border but request nothing.
        if (query.isNotBlank()) {
            activity.viewModel.getReplyEmailIdSuggestion(getReplayEmailIdSuggestionTest(query.toString()))
        }
    }
}
