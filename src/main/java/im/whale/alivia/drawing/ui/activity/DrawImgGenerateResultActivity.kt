/*
 * Runs one image generation and shows its result. The request is built from the launching intent's
 * photo, optional mask, prompt, effect, ratio and type, then sent through DrawViewModel. The
 * generateImgState observer drives the loading, success and retry views. A success stores the
 * returned image path and id; the id is sent as pre_draw_id so later requests build on the last
 * result. The change, edit and poster screens receive the current image and feed their results
 * back as new requests or a replaced image. Save and both share paths all read generatePath.
 */
package im.whale.alivia.drawing.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ShareCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.common.widget.TipPopupWindows
import im.whale.alivia.databinding.ActivityDrawImgGenerateResultBinding
import im.whale.alivia.drawing.http.request.GenerateImgRequest
import im.whale.alivia.drawing.http.request.GenerateImgRequest.Inpaint
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.DrawImgGenerateCancelDialog
import im.whale.alivia.drawing.widget.DrawImgShareDialog
import im.whale.alivia.idea.ui.api.IdeaNoteImageAttributes
import im.whale.alivia.idea.ui.api.IdeaNoteImageBlock
import im.whale.alivia.idea.ui.api.IdeaNoteImageInsert
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.alivia.idea.ui.fragment.dialog.SaveIdeaNoteDialog
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.ClickUtil

class DrawImgGenerateResultActivity : BaseVMActivity<DrawViewModel, ActivityDrawImgGenerateResultBinding>() {

  /**
   * Taken from the "img" extra; when empty, the request is sent without an image.
   */
  private var photoPath: String = ""
  /**
   * Non-null only when the "inpaintPath" extra is non-empty, and once set it makes every
   * generateImg call a type 2 request.
   */
  private var inpaint: Inpaint? = null
  private var prompt: String = ""
  private var effectId: String = ""
  private var ratio: String = ""
  /**
   * Empty until the first success, so the first request carries no pre_draw_id.
   */
  private var lastGenerateId: String = ""
  private var generateType = 1
  /**
   * Path of the image on screen, set on success or by the poster result; before any success the
   * change, edit, poster, save and share actions all pass an empty string.
   */
  private var generatePath: String = ""

  private var tipPopup: TipPopupWindows? = null
  private var shareDialog: DrawImgShareDialog? = null
  private var cancelGenerateDialog: DrawImgGenerateCancelDialog? = null

  /**
   * Kept so a retry can resend the exact change request.
   */
  private var changeImgRequest: GenerateImgRequest? = null
  /**
   * Set when a change is launched and cleared only on success, so after a failed change both retry
   * buttons replay changeImgRequest instead of generating anew.
   */
  private var isChangeImg = false

  override fun init(bundle: Bundle?) {
    initUI()
    initListener()
  }

  private fun initUI() {
    // Every missing string extra falls back to an empty string.
    photoPath = intent.getStringExtra("img") ?: ""
    val inpaintPath = intent.getStringExtra("inpaintPath") ?: ""
    if (!TextUtils.isEmpty(inpaintPath)) {
      val tmpInpaint = Inpaint()
      tmpInpaint.masked_img_url = inpaintPath
      inpaint = tmpInpaint
    }
    prompt = intent.getStringExtra("prompt") ?: ""
    effectId = intent.getStringExtra("effectId") ?: ""
    ratio = intent.getStringExtra("ratio") ?: ""
    generateType = intent.getIntExtra("generateType", 1)
    binding.btConfirm.setContent(getString(R.string.common_share))
    binding.btConfirm.setState(2)
    binding.btRetry.setContent(getString(R.string.drawing_img_generate_retry))
    binding.btRetry.setState(2)

    // 生成图片
    generateImg()
  }

  private fun initListener() {
    binding.ivBack.setOnClickListener {
      // The loading row being visible means a request is in flight, so leaving first asks for
      // confirmation.
      if (binding.llLoading.visibility == View.VISIBLE) {
        showCancelGenerateDialog()
      } else {
        finish()
      }
    }
    binding.llChange.setOnClickListener {
      val intent = Intent(this, DrawImgChangeActivity::class.java)
      intent.putExtra("img", generatePath)
      launchForChange.launch(intent)
    }
    binding.llEdit.setOnClickListener {
      val intent = Intent(this, DrawImgEditActivity::class.java)
      intent.putExtra("img", generatePath)
      intent.putExtra("prompt", prompt)
      launchForEdit.launch(intent)
    }
    binding.llPoster.setOnClickListener {
      val intent = Intent(this, DrawImgPosterActivity::class.java)
      intent.putExtra("img", generatePath)
      launchForPoster.launch(intent)
    }
    // Both retry controls share the same branch, so any change to one must be mirrored in the
    // other.
    binding.ivRetry.setOnClickListener {
      if (isChangeImg) {
        changeImgRequest?.let { changeImg(it) }
      } else {
        generateImg()
      }
    }
    binding.btRetry.setOnClickListener {
      if (isChangeImg) {
        changeImgRequest?.let { changeImg(it) }
      } else {
        generateImg()
      }
    }
    binding.ivSave.setOnClickListener {
      // Clicks within 1000 ms of the last one are dropped so one image is not saved twice.
      if (ClickUtil.isFastDoubleClick(it, 1000)) {
        return@setOnClickListener
      }
      // The image is decoded to a Bitmap first because the gallery helper saves a Bitmap as PNG;
      // success shows the tip popup and failure a toast.
      Glide.with(this)
        .asBitmap()
        .load(generatePath)
        .into(object : CustomTarget<Bitmap>() {
          override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
          ) {
            val save: Boolean = PhotoUtils.saveBitmap2GalleryForPng(this@DrawImgGenerateResultActivity, resource)
            if (save) {
              showTip(getString(R.string.common_save_success))
            } else {
              ToastUtil.toastMsg(getString(R.string.common_save_error))
            }
          }

          // The bitmap is used only inside onResourceReady, so nothing is held that needs
          // clearing.
          override fun onLoadCleared(placeholder: Drawable?) {
          }
        })
    }
    binding.btConfirm.setOnClickListener {
      showShareDialog()
    }
  }

  private fun generateImg() {
    val request = GenerateImgRequest()
    // Reset to the caller's type on every call so a previous masked run cannot leave type 2 behind.
    // The request becomes type 2 when a mask exists.
    generateType = intent.getIntExtra("generateType", 1)
    if (photoPath.isNotEmpty()) {
      request.image = photoPath
    }
    if (lastGenerateId.isNotEmpty()) {
      request.pre_draw_id = lastGenerateId
    }
    // The local copy allows a smart cast from the mutable property.
    val inpaint = this.inpaint
    if (inpaint != null) {
      request.inpaint = inpaint
      generateType = 2
    }
    request.effect_key = effectId
    request.prompt = prompt
    request.ratio_key = ratio
    request.type = generateType
    mViewModel.generateImg(request)
  }

  /**
   * Registered as a property initializer so registration happens before the activity starts, which
   * the Activity Result API requires.
   */
  private val launchForChange =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result?.resultCode == Activity.RESULT_OK) {
        val maskImg = result.data?.getStringExtra("img")
        val request = GenerateImgRequest()
        // The change always works on the currently shown image and is always type 2, with mask and
        // prompt taken from the result. The activity's own prompt and inpaint fields are left
        // unchanged, so a later generateImg still uses the original values.
        request.image = generatePath
        if (maskImg != null) {
          val inpaint = Inpaint()
          inpaint.masked_img_url = maskImg
          request.inpaint = inpaint
        }
        val prompt = result.data?.getStringExtra("prompt")
        if (prompt != null) {
          request.prompt = prompt
        }
        request.pre_draw_id = lastGenerateId
        request.effect_key = effectId
        request.ratio_key = ratio
        request.type = 2

        isChangeImg = true
        changeImg(request)
      }
    }

  /**
   * A returned prompt replaces the stored one and starts a fresh generation. That generation keeps
   * photoPath, any original mask and lastGenerateId; a cancel or a missing prompt does nothing.
   */
  private val launchForEdit =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result?.resultCode == Activity.RESULT_OK) {
        val promptResult = result.data?.getStringExtra("prompt")
        if (promptResult != null) {
          prompt = promptResult
          generateImg()
        }
      }
    }

  private val launchForPoster =
    registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) { result ->
      if (result?.resultCode == Activity.RESULT_OK) {
        val posterImg = result.data?.getStringExtra("img")
        if (posterImg != null) {
          // Only the local image changes; lastGenerateId still points at the last generated
          // result.
          generatePath = posterImg
          Glide.with(binding.ivContent).load(generatePath).into(binding.ivContent)
        }
      }
    }

  private fun changeImg(request: GenerateImgRequest) {
    // Stored before sending so a failure can be retried with the same request.
    changeImgRequest = request
    mViewModel.changeImg(request)
  }

  override fun createObserver() {
    // Only generateImgState is observed here, and retry decisions rely on isChangeImg rather than
    // on which call produced the state.
    mViewModel.generateImgState.observe(this) {
      when (it) {
        is ResultState.Loading -> {
          binding.llLoading.visibility = View.VISIBLE
          binding.llRetry.visibility = View.GONE
          binding.ivSave.visibility = View.GONE
          binding.rlProgress.setProgress(0)
          // The bar animates from 0 toward 99 over 9000 ms and stops short of 100; success or
          // error stops it and resets it to 0.
          binding.rlProgress.startAnim(99f, 9000)
        }

        is ResultState.Success -> {
          isChangeImg = false
          binding.rlProgress.stopAnim()
          binding.rlProgress.setProgress(0)
          binding.ivSave.visibility = View.VISIBLE
          binding.llLoading.visibility = View.GONE
          binding.llRetry.visibility = View.GONE
          // The returned image becomes the source for every later action, and its id becomes the
          // next pre_draw_id.
          generatePath = it.data!!.image
          lastGenerateId = it.data!!.id
          updateImg(it.data!!.image)
          // State loss is allowed because the result may arrive after the activity's state has
          // been saved.
          cancelGenerateDialog?.dismissAllowingStateLoss()
        }

        is ResultState.Error -> {
          binding.rlProgress.stopAnim()
          binding.rlProgress.setProgress(0)
          binding.llLoading.visibility = View.GONE
          // ivSave stays hidden from the Loading branch, so a failed run offers only retry.
          binding.llRetry.visibility = View.VISIBLE
          ToastUtil.toastMsg(it.error.errorMsg)
          cancelGenerateDialog?.dismissAllowingStateLoss()
        }
      }
    }
  }

  private fun updateImg(path: String) {
    Glide.with(binding.ivContent)
      .load(path)
      .into(binding.ivContent)
  }

  /**
   * The dialog is created once and reused. Confirming finishes the activity, while cancelling
   * leaves the request running.
   */
  private fun showCancelGenerateDialog() {
    if (cancelGenerateDialog == null) {
      cancelGenerateDialog = DrawImgGenerateCancelDialog()
      cancelGenerateDialog?.setCallback(object : DrawImgGenerateCancelDialog.CallBack {
        override fun onConfirm() {
          finish()
        }

        override fun onCancel() {
        }
      })
    }
    cancelGenerateDialog?.show(supportFragmentManager, "cancelGenerateDialog")
  }

  /**
   * The dialog and its callback are built once, and the callback reads generatePath when invoked,
   * so later results are still shared correctly.
   */
  private fun showShareDialog() {
    if (shareDialog == null) {
      shareDialog = DrawImgShareDialog()
      shareDialog?.callBack = object : DrawImgShareDialog.CallBack {
        override fun onNote() {
          // The note receives a single image block pointing at generatePath, and creating or
          // updating a note shows the same tip.
          val json = IdeaNoteImageBlock(
            IdeaNoteImageInsert(true), IdeaNoteImageAttributes(generatePath)
          ).toJson()
          SaveIdeaNoteDialog(
            arrayListOf(json),
            null,
            object : SaveIdeaNoteDialog.OnConfirmListener {
              override fun onUpdate(note: IdeaNote) {
                showTip(getString(R.string.common_share_success))
              }

              override fun onCreate(note: IdeaNote) {
                showTip(getString(R.string.common_share_success))
              }

              override fun onCancel() {}
            }
          ).show(supportFragmentManager, "saveIdeaNoteDialog")
        }

        override fun onMore() {
          // The image path is shared as plain text, not as an image stream.
          val intent = ShareCompat.IntentBuilder(this@DrawImgGenerateResultActivity)
            .setType("text/plain")
            .setText(generatePath)
            .intent
          startActivity(intent)
        }

        override fun onDismiss() {
        }
      }
    }
    shareDialog?.show(supportFragmentManager, "drawImgShareDialog")
  }

  /**
   * The popup is created lazily once and anchored at the root view for every message.
   */
  fun showTip(content: String) {
    if (tipPopup == null) {
      tipPopup = TipPopupWindows(this)
    }
    tipPopup?.setTip(content)
    tipPopup?.show(binding.root)
  }
}
