// Stand-in for input-mask's MaskedTextChangedListener (not served here): only the members this app calls.
// A mask such as "+38 ([000]) [000]-[00]-[00]": characters outside brackets are literal, each 0 or 9 in
// brackets takes one digit. The typed digits are put into the mask and the cursor is kept at the end.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(format: String, private val field: EditText) : TextWatcher {

    /** The mask as slots: a literal character, or null for one digit. */
    private val slots: List<Char?> = parse(format)
    private var formatting = false

    /** The mask with each digit slot shown as 0, e.g. "+38 (000) 000-00-00". */
    fun placeholder(): String = slots.joinToString("") { (it ?: '0').toString() }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return
        val formatted = apply(s.toString())
        formatting = true
        if (formatted != s.toString()) s.replace(0, s.length, formatted)
        field.setSelection(field.text.length)
        formatting = false
    }

    /**
     * Walks the mask over the text: a literal is written (and taken from the text if it is the next
     * character there), a digit slot takes the next digit. Writing stops when the text is used up, so
     * deleting a literal is possible.
     */
    private fun apply(text: String): String {
        val out = StringBuilder()
        var i = 0
        for (slot in slots) {
            if (slot != null) {
                if (i >= text.length) break
                out.append(slot)
                if (text[i] == slot) i++
            } else {
                while (i < text.length && !text[i].isDigit()) i++
                if (i >= text.length) break
                out.append(text[i++])
            }
        }
        return out.toString()
    }

    private companion object {
        fun parse(format: String): List<Char?> {
            val slots = mutableListOf<Char?>()
            var inBrackets = false
            for (c in format) {
                when {
                    c == '[' -> inBrackets = true
                    c == ']' -> inBrackets = false
                    // Other bracketed characters, such as A for a letter in the library, stay
                    // literals here.
                    inBrackets && (c == '0' || c == '9') -> slots.add(null)
                    else -> slots.add(c)
                }
            }
            return slots
        }
    }
}
