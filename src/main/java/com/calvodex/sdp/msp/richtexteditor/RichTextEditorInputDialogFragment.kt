/*
 * Shows an input dialog for the rich text editor in one of two modes chosen by its arguments: a
 * text mode with optional regex validation, or a table mode that asks for a row count and a column
 * count. onCreate reads the arguments that the two factory functions store, onCreateDialog
 * inflates the view and sets it up for the chosen mode, and onResume takes over the OK button so
 * the dialog stays open while input is invalid. Results leave through whichever listener the
 * caller has set: text mode passes its type and two trimmed values, and table mode passes two
 * integers. The view binding is usable only between onCreateDialog and onDestroyView.
 */
package com.calvodex.sdp.msp.richtexteditor

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.DialogRichTextEditorInputFieldsBinding
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class RichTextEditorInputDialogFragment : DialogFragment() {

    companion object {
        private const val DIALOG_TITLE = "title"
        private const val DIALOG_MESSAGE = "message"
        private const val INPUT_TYPE = "input_type"
        private const val PATTERN_TO_VALIDATE = "pattern_to_validate"
        private const val ERROR_MESSAGE = "error_message"
        private const val HELPER_TEXT = "helper_text"
        private const val TABLE_ROW_COLUMN_INPUT_DIALOG = "table_row_column_input"

        /**
         * Builds a text-mode dialog. inputType, title and message are required, and readArguments
         * throws if any is missing. A null pattern turns validation off, a null helperText hides
         * the helper line, and the inputType "image_link" hides the second field and needs a
         * network connection on confirm.
         */
        fun newInstance(
            inputType: String,
            title: String,
            message: String,
            patternToValidate: String?,
            errorMessage: String?,
            helperText: String? = null
        ): RichTextEditorInputDialogFragment {
            return RichTextEditorInputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INPUT_TYPE, inputType)
                    putString(DIALOG_TITLE, title)
                    putString(DIALOG_MESSAGE, message)
                    putString(PATTERN_TO_VALIDATE, patternToValidate)
                    putString(ERROR_MESSAGE, errorMessage)
                    putString(HELPER_TEXT, helperText)
                }
            }
        }

        /**
         * Builds a table-mode dialog that stores only the flag and the title. readArguments
         * returns before reading inputType and message, so those lateinit fields stay unset in
         * this mode.
         */
        fun createTableRowColumnDialog(dialogTitle: String): RichTextEditorInputDialogFragment {
            return RichTextEditorInputDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(TABLE_ROW_COLUMN_INPUT_DIALOG, true)
                    putString(DIALOG_TITLE, dialogTitle)
                }
            }
        }
    }

    /**
     * Set in onCreateDialog and cleared in onDestroyView. The binding getter throws outside that
     * window.
     */
    private var _binding: DialogRichTextEditorInputFieldsBinding? = null
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var inputType: String
    private var patternToValidate: String? = null
    private var errorMessage: String? = null
    private var helperText: String? = null
    /**
     * Gets inputType and both trimmed values; the second value has already fallen back to the
     * first if it was blank.
     */
    private var onCompletionListener: ((inputType: String, inputValue1: String, inputValue2: String) -> Unit)? =
        null
    private var onTableRowColumnPickedListener: ((Int, Int) -> Unit)? = null
    private var isTableRowColumnInputDialog: Boolean = false
    /**
     * Used only for the network check before an image_link is confirmed; as a public var it can be
     * reassigned from outside.
     */
    var sdpUtil = SDPUtil

    private val binding: DialogRichTextEditorInputFieldsBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, 0)
        // This must run before onCreateDialog, which reads the mode flag, title, message and
        // helper text set here. A missing required argument throws IllegalArgumentException at
        // this point.
        readArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the root is handed to the AlertDialog through setView
        // below.
        _binding =
            DialogRichTextEditorInputFieldsBinding.inflate(LayoutInflater.from(context), null, false)

        if (isTableRowColumnInputDialog)
            getTableRowColumnCountInputDialogView()
        else
            getTextInputLayout(message, helperText)

        val myAlertDialog = AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)

        myAlertDialog.setTitle(title)

        // Both buttons get null listeners, so AlertDialog's default close-on-click applies until
        // onResume attaches the real OK handler.
        myAlertDialog.setView(binding.root)
            .setPositiveButton(getString(R.string.sdp_msp_ok), null)
            .setNegativeButton(getString(R.string.sdp_msp_cancel), null)

        return myAlertDialog.create()
    }

    override fun onResume() {
        super.onResume()

        // Replace the positive button's click handling so the dialog only closes on valid input.
        val dialog = dialog
        if (dialog is AlertDialog) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener {
                    var inputValue1 = binding.editTextPrimary.text.toString().trim()
                    var inputValue2 = binding.editTextSecondary.text.toString().trim()
                    // A blank second field copies the first: primary "abc" and secondary "  " both
                    // become "abc".
                    if (inputValue2.isBlank()) {
                        inputValue2 = inputValue1
                    }

                    if (isTableRowColumnInputDialog) {
                        updateTableRowColumsResult(isValidRowColumnsInput())
                    } else {
                        // A null pattern counts as a match. matches needs the whole trimmed text
                        // to fit, so the pattern "\\d+" accepts "42" but rejects "42a".
                        val doesMatchPattern =
                            patternToValidate?.let { inputValue1.matches(Regex(it)) } ?: true

                        // If pattern match fails then show an error to the UI.
                        binding.textInputLayoutPrimary.isErrorEnabled = !doesMatchPattern
                        if (!doesMatchPattern) {
                            binding.textInputLayoutPrimary.error = errorMessage
                            return@setOnClickListener
                        }

                        binding.textInputLayoutPrimary.error = null

                        // Only image_link needs a network connection. Without one, a toast is
                        // shown and the dialog stays open.
                        if (inputType == "image_link" && !sdpUtil.checkNetworkConnection()) {
                            showToast(getString(R.string.sdp_msp_no_network_connectivity))
                            return@setOnClickListener
                        }

                        // The listener runs before dismiss, while the fragment is still attached.
                        onCompletionListener?.invoke(inputType, inputValue1, inputValue2)
                        // Close the dialog to indicate completion.
                        dismiss()
                    }
                }
        }
    }

    private fun readArguments() {
        // A missing flag reads as false, which selects text mode.
        isTableRowColumnInputDialog = arguments?.getBoolean(TABLE_ROW_COLUMN_INPUT_DIALOG) ?: false
        title = arguments?.getString(DIALOG_TITLE)
            ?: throw IllegalArgumentException("Dialog title cannot be null.")

        // In table mode nothing after this point is read, and onResume never touches inputType or
        // message in that mode.
        if (isTableRowColumnInputDialog)
            return

        inputType = arguments?.getString(INPUT_TYPE)
            ?: throw IllegalArgumentException("Input type cannot be null.")
        message = arguments?.getString(DIALOG_MESSAGE)
            ?: throw IllegalArgumentException("Dialog message cannot be null.")

        patternToValidate = arguments?.getString(PATTERN_TO_VALIDATE)
        errorMessage = arguments?.getString(ERROR_MESSAGE)
        helperText = arguments?.getString(HELPER_TEXT)
    }

    /**
     * Sets up text mode: the primary field shows the message as its hint, and a helper line only
     * when helperText is non-null.
     */
    private fun getTextInputLayout(hintText: String, helperText: String?) {
        binding.textInputLayoutPrimary.apply {
            hint = hintText
            isHelperTextEnabled = helperText != null
            this.helperText = helperText
        }

        // image_link uses only the primary field. Any other type shows the second field with an
        // empty hint and an empty helper line.
        if (inputType == "image_link")
            binding.textInputLayoutSecondary.visibility = View.GONE
        else
            binding.textInputLayoutSecondary.apply {
                this.hint = ""
                isHelperTextEnabled = true
                this.helperText = ""
                visibility = View.VISIBLE
            }
    }

    /**
     * Both fields take numbers limited to one character, so each count is a single digit.
     * isValidRowColumnsInput also rejects empty and "0", which leaves 1 to 9 as the accepted
     * values.
     */
    private fun getTableRowColumnCountInputDialogView() {

        binding.textInputLayoutPrimary.apply {
            hint = context.getString(R.string.sdp_msp_rich_text_table_row_title)
            isHelperTextEnabled = false
        }
        binding.textInputLayoutSecondary.apply {
            hint = context.getString(R.string.sdp_msp_rich_text_table_columns_title)
            isHelperTextEnabled = false
        }

        binding.editTextPrimary.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Adds to the field's existing filters rather than replacing them.
            filters = filters + InputFilter.LengthFilter(1)
        }
        binding.editTextSecondary.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = filters + InputFilter.LengthFilter(1)
        }
    }

    /**
     * Valid only when both trimmed fields are non-empty and not "0": "3" and "4" pass, "3" and "0"
     * fail. It returns true when the dialog is not an AlertDialog.
     */
    private fun isValidRowColumnsInput(): Boolean {
        val isValidInput: Boolean
        val dialog = dialog
        if (dialog is AlertDialog) {
            val rowStr = binding.editTextPrimary.text.toString().trim()
            val columnStr = binding.editTextSecondary.text.toString().trim()

            isValidInput =
                rowStr != "" && rowStr != "0" && columnStr != "" && columnStr != "0"
        } else
            isValidInput = true
        return isValidInput
    }

    /**
     * The cast throws if the dialog is not an AlertDialog. On valid input it clears the error
     * states, dismisses, then passes the parsed counts, so "3" and "4" give (3, 4).
     */
    private fun updateTableRowColumsResult(isValidInput: Boolean) {
        val dialog = dialog as AlertDialog
        val rowStr = binding.editTextPrimary.text.toString().trim()
        val columnStr = binding.editTextSecondary.text.toString().trim()

        if (isValidInput) {
            binding.textInputLayoutPrimary.isErrorEnabled = false
            binding.textInputLayoutSecondary.isErrorEnabled = false

            dismiss()

            onTableRowColumnPickedListener?.invoke(
                rowStr.toInt(),
                columnStr.toInt()
            )
        } else {
            // Each field is checked separately, so only the bad field is marked. An empty error
            // string turns on the error styling without showing a message.
            var isValid = rowStr != "" && rowStr != "0"
            binding.textInputLayoutPrimary.apply {
                isErrorEnabled = !isValid
                error = if (isValid) null else ""
            }
            isValid = columnStr != "" && columnStr != "0"
            binding.textInputLayoutSecondary.apply {
                isErrorEnabled = !isValid
                error = if (isValid) null else ""
            }
        }
    }

    fun setOnCompletionListener(listener: (inputType: String, inputValue1: String, inputValue2: String) -> Unit) {
        onCompletionListener = listener
    }

    fun setOnTableRowColumnPickerListener(listener: (rows: Int, columns: Int) -> Unit) {
        onTableRowColumnPickedListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; any later access through binding throws.
        _binding = null
    }

    fun showToast(message: String?, length: Int = Toast.LENGTH_SHORT) {
        // A null message shows nothing.
        message ?: return
        Toast.makeText(context, message, length).show()
    }
}
