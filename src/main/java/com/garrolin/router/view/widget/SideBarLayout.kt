package com.garrolin.router.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrolin.router.databinding.ViewSidebarLayoutBinding

/**
 * The letter index beside a grouped list: the column of letters (SideBarSortView) and a tip that
 * shows the letter under the finger while the column is touched.
 */
class SideBarLayout : FrameLayout {

    private val binding = ViewSidebarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ((String) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        binding.sortView.onSideBarListener = object : SideBarSortView.OnSideBarListener {
            override fun onSideBarScrollUpdateItem(word: String) {
                binding.tvTips.text = word
                binding.tvTips.visibility = VISIBLE
                listener?.invoke(word)
            }

            override fun onSideBarScrollEndHideText() {
                binding.tvTips.visibility = GONE
            }
        }
    }

    /**
     * The letters of the column, in the order of the list's groups; null empties the column.
     */
    fun setLetterList(letters: List<String>?) {
        binding.sortView.setLetters(letters.orEmpty())
    }

    /**
     * @param listener called with the letter the user touched, to scroll the list to its group
     */
    fun setSideBarLayout(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * Follows the list: marks the letter of the first visible row.
     */
    fun OnItemScrollUpdateText(word: String?) {
        binding.sortView.onItemScrollUpdateText(word)
    }
}
