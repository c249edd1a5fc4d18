/*
 * Shows the subject clear button only while the watched text is non-blank; null, empty or
 * whitespace-only text hides it. The before and after callbacks are empty because TextWatcher
 * requires them.
 */
package com.calvodex.sdp.msp.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.core.view.isVisible

import com.calvodex.sdp.msp.databinding.ActivityReplyBinding

class SubjectTextWatcher(private val binding: ActivityReplyBinding): TextWatcher  {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Based on the text changes it will show/hide clear Image View
        binding.subjectClearImageView.isVisible = !s.isNullOrBlank()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
