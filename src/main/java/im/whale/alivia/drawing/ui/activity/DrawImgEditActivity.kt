package im.whale.alivia.drawing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityDrawImgEditBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.StatusBarTool

/**
 * Screen that previews an image and lets the user edit a prompt, then hands the edited prompt back
 * to the caller as an activity result.
 */
class DrawImgEditActivity : BaseVMActivity<DrawViewModel, ActivityDrawImgEditBinding>() {

    /**
     * Path or URL taken from the "img" extra and used only to load the preview; empty when the
     * extra is absent.
     */
    private var photoPath = ""

    /**
     * Starting prompt from the "prompt" extra; the returned value is read from the text field
     * instead, so this field is not updated while editing.
     */
    private var prompt = ""

    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun createObserver() {
    }

    override fun onResume() {
        super.onResume()
        StatusBarTool.initStatusBarStyle(this, true)
    }

    private fun initUI() {
        photoPath = intent.getStringExtra("img") ?: ""
        prompt = intent.getStringExtra("prompt") ?: ""
        binding.etPrompt.setText(prompt)
        // The text watcher is attached only after this, so filling in the starting prompt does not
        // enable the button; it stays disabled until the user edits the text.
        binding.tvConfirm.isEnabled = false
        Glide.with(this).load(photoPath).into(binding.ivImg)
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = binding.etPrompt.text.length
                // Enabled state and color change together, so the button looks disabled whenever
                // the field is empty, for example after the last character is deleted.
                if (length > 0) {
                    binding.tvConfirm.isEnabled = true
                    binding.tvConfirm.setTextColor(
                        ContextCompat.getColor(
                            this@DrawImgEditActivity,
                            R.color.color_1f222d
                        )
                    )
                } else {
                    binding.tvConfirm.isEnabled = false
                    binding.tvConfirm.setTextColor(
                        ContextCompat.getColor(
                            this@DrawImgEditActivity,
                            R.color.color_cacbd6
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.tvConfirm.setOnClickListener {
            binding.etPrompt.text.toString().let {
                // Nothing happens on an empty prompt.
                if (it.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("prompt", it)
                    // The back button finishes without setting a result, so in that case the
                    // caller gets the default canceled result instead.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }
}
