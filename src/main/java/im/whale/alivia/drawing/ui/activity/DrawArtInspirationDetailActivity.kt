/*
 * Shows one drawing inspiration, fetched by the key passed as the "id" extra, and returns its
 * prompt, effect key and ratio to the caller as the activity result. initUI fires the detail
 * request. createObserver fills the banner and text views from the Success state and stores the
 * effect key. The confirm listener reads those views and effectKey, so it returns whatever the
 * last Success wrote.
 */
package im.whale.alivia.drawing.ui.activity

import android.content.Intent
import android.os.Bundle

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityDrawArtInspirationDetailBinding
import im.whale.alivia.drawing.adapter.DrawArtInspirationDetailAdapter
import im.whale.alivia.drawing.http.request.getInspirationDetailRequest
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState

class DrawArtInspirationDetailActivity :
    BaseVMActivity<DrawViewModel, ActivityDrawArtInspirationDetailBinding>() {
    /**
     * Effect key from the last successful detail response. No view holds it, so it is kept here
     * and stays at its initial value until a Success arrives.
     */
    private var effectKey = ""
    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    private fun initUI() {
        binding.banner.setAutoPlayAble(false)
        binding.banner.setAdapter(DrawArtInspirationDetailAdapter())
        binding.btConfirm.setContent(getString(R.string.drawing_art_inspiration_confirm))
        binding.btConfirm.setState(2)
        mViewModel.getInspirationDetail(getInspirationDetailRequest().apply {
            // A missing "id" extra becomes an empty key through orEmpty, not a null.
            key = intent.getStringExtra("id").orEmpty()
        })
    }

    private fun initListener() {
        binding.ivClose.setOnClickListener { finish() }
        binding.btConfirm.setOnClickListener {
            var intent = Intent()
            intent.putExtra("prompt", binding.tvPrompt.text.toString())
            intent.putExtra("effect_key", effectKey)
            // The ratio is read back from the text view, so it is whatever ratio_key the response
            // put there.
            intent.putExtra("ratio_key", binding.tvScale.text.toString())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun createObserver() {
        mViewModel.getInspirationDetailState.observe(this) {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }

                is ResultState.Success -> {
                    dismissLoadingDialog()
                    binding.banner.setData(
                        it.data!!.images, arrayListOf("", "")
                    )
                    binding.tvPrompt.text = it.data!!.prompt
                    binding.tvResult.text = it.data!!.effect_name
                    binding.tvScale.text = it.data!!.ratio_key
                    effectKey = it.data!!.effect_key
                }

                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
            }
        }
    }
}
