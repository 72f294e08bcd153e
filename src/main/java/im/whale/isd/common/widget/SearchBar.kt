/*
 * A search bar with a text field, a clear button and a cancel button, inflated from
 * LayoutSearchBarBinding and set up from styled attributes. Text reaches the consumer registered
 * through setListener in one of two ways. In instant mode, every text change is sent. Otherwise,
 * text is sent only when the keyboard's search action is pressed. When attached, the bar adjusts
 * its top padding using the status bar height. Key events are also watched so focus is dropped
 * once the soft keyboard closes.
 */
package im.whale.isd.common.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import com.tellalor.base.BaseActivity
import com.tellalor.base.utils.ViewUtils
import im.whale.isd.common.R
import im.whale.isd.common.databinding.LayoutSearchBarBinding
import im.whale.isd.common.utils.ResourceUtil

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setListener is called; any text typed before then is not delivered.
     */
    private var consumer: Consumer<String>? = null
    val binding: LayoutSearchBarBinding

    /**
     * Looks up the platform dimension by name and returns 0 if it is not found.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height;
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var toolbarHeight: Int = ResourceUtil.getDimen(R.dimen.dp_52)
        // 状态栏高度
        toolbarHeight -= getStatusBarHeight()
        // The padding is 52dp minus the status bar height. If the status bar is taller than 52dp,
        // the value is negative.
        binding.root.setPadding(0, toolbarHeight, 0, 0)
    }

    /**
     * Read once in init, so instant mode cannot be changed after construction.
     */
    private val instantSearch: Boolean

    init {
        binding = LayoutSearchBarBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SearchBar)
        ta.getDrawable(R.styleable.SearchBar_bar_bg)?.let {
            binding.layout2.background = it
        }
        val strhint = ta.getString(R.styleable.SearchBar_hint_text)
        binding.input.hint = strhint
        //控制首次进来是否显示键盘
        if (ta.getBoolean(R.styleable.SearchBar_first_show_keyboard, true)) {
            // Posting moves requestFocus out of the constructor and onto the view's message queue.
            binding.input.post {
                //显示键盘
                binding.input.requestFocus()
            }
        }
        instantSearch = ta.getBoolean(R.styleable.SearchBar_instant_search, true) //默认输入即刻搜索

        val clear = binding.clear
        val input = binding.input

        //清空text
        clear.setOnClickListener { input.editableText.clear() }
        val tvCancel: TextView = binding.cancel
        tvCancel.setText(R.string.cancel)
        // The activity is finished only when the context is a BaseActivity; otherwise pressing
        // cancel just hides the keyboard.
        tvCancel.setOnClickListener {
            /////隐藏键盘
            input.clearFocus()
            ViewUtils.hide_keyboard_from(context, input)
            if (context is BaseActivity) {
                context.finish()
            }
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // In instant mode, every change is sent to the consumer, including the empty string
            // after the text is cleared.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 0) {
                    clear.visibility = GONE
                } else {
                    clear.visibility = VISIBLE
                }
                if (instantSearch && consumer != null) {
                    consumer!!.accept(s.toString())
                }
            }
        })

        // 即刻搜索时显示“完成”键，否则显示“搜索”键
        input.imeOptions = if (instantSearch) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_SEARCH
        // DONE only hides the keyboard and never calls the consumer. SEARCH sends the current
        // text.
        input.setOnEditorActionListener { textView, action, keyEvent ->
            when (action) {
                EditorInfo.IME_ACTION_DONE -> {
                    ViewUtils.hide_keyboard_from(context, this@SearchBar)
                    return@setOnEditorActionListener true
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (consumer != null) {
                        consumer!!.accept(input.text.toString())
                    }
                    return@setOnEditorActionListener true
                }
            }
            false //return true if the listener has consumed the event (explicit action pressed) or false if not (useful if, for instance, the enter key was pressed and shift is down and multi-line input is allowed in the view). Use the softKeyboard to determine if it was an explicit action or not
        }
        ta.recycle()
    }

    /**
     * Replaces any consumer set earlier.
     */
    fun setListener(consumer: Consumer<String>) {
        this.consumer = consumer
    }

    /**
     * Each pre-IME key event, such as the back key closing the keyboard, schedules a check 100 ms
     * later. If the activity then reports the keyboard closed, the input loses focus. The event
     * itself is still passed on unchanged.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (context is BaseActivity) {
            Log.i("SearchBar", "dispatchKeyEventPreIme: $event")
            postDelayed({
                if (!(context as BaseActivity).isSoftKeyboardOpened) {
                    binding.input.clearFocus()
                }
            }, 100)
        }
        return super.dispatchKeyEventPreIme(event)
    }

}
