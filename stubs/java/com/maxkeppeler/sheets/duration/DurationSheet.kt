/*
 * Stand-in for the sheets library's duration module (com.maxkeppeler.sheets:duration), which no
 * registry serves here. It has only the members the app calls, built on the served core Sheet and
 * the first commit's SheetsDurationBinding.
 */
package com.maxkeppeler.sheets.duration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.maxkeppeler.sheets.core.Sheet
import com.maxkeppeler.sheets.duration.databinding.SheetsDurationBinding

/** Picks a duration in whole seconds: typed digits fill min:s from the right, e.g. 1 3 0 is 1:30. */
class DurationSheet : Sheet() {

    override val dialogTag = "DurationSheet"

    private lateinit var binding: SheetsDurationBinding
    private var seconds = 0L
    private var listener: ((Long) -> Unit)? = null

    fun currentTime(seconds: Long) {
        this.seconds = seconds
    }

    fun onPositive(listener: (Long) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutView(): View =
        SheetsDurationBinding.inflate(LayoutInflater.from(activity)).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var digits = ""
        showTime()
        binding.numericalInput.digitListener { digit ->
            digits = (digits + digit).trimStart('0').takeLast(4)
            val number = digits.ifEmpty { "0" }.toLong()
            seconds = number / 100 * 60 + number % 100
            showTime()
        }
        setButtonPositiveListener {
            listener?.invoke(seconds)
            dismiss()
        }
    }

    private fun showTime() {
        binding.timeValue.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    fun show(ctx: Context, func: DurationSheet.() -> Unit): DurationSheet {
        windowContext = ctx
        this.func()
        show()
        return this
    }
}
