package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentChangeLanguageBinding
import im.whale.alivia.login.ui.adapter.ChangeAdapter
import im.whale.alivia.login.ui.mode.ChangeBean
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.back
import im.whale.isd.common.widget.dialog.CommonDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChangeFragment : Hilt_ChangeFragment<FragmentChangeLanguageBinding>() {


    companion object {
        val TAG: String = ChangeFragment::class.simpleName!!
        const val KEY_CHANGE_TYPE = "ChangeFragment_KEY_CHANGE_TYPE"
        const val TAG_CHANGE_LANG_DIALOG = "TAG_CHANGE_LANG_DIALOG"
    }

    /**
     * Activity-scoped, so changeType and the flows are shared with other screens of the activity;
     * both collectors therefore check changeType before touching the shared adapter.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    private val adapter = ChangeAdapter()
    private var configDialog: CommonDialog? = null

    /**
     * Lazy because requireContext only works once the fragment is attached; first read happens in
     * onCreate.
     */
    private val exitTransition by lazy { TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade) }
    private val enterTransition by lazy { TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_bottom) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnterTransition(enterTransition)
        setExitTransition(exitTransition)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Default -1 when the key is absent, and only 1 (country) and 2 (language) are
            // handled, so any other value leaves the title unset and item clicks do nothing. If
            // there are no arguments at all, changeType keeps its earlier value and loadConfig is
            // not called.
            viewModel.changeType = it.getInt(KEY_CHANGE_TYPE, -1)
            viewModel.loadConfig()
            changeType(viewModel.changeType)
        }
        adapter.onItemClick = { position ->
            when (viewModel.changeType) {
                1 -> {
                    viewModel.changeCountry(position)
                    activity?.back()
                }
                2 -> {
                    // One dialog is reused across clicks; its buttons are set again on every click
                    // so confirm acts on the latest position.
                    if (configDialog == null) {
                        configDialog = CommonDialog()
                    }
                    activity?.let {
                        configDialog?.apply {
                            setTitle(it.getString(R.string.login_change_lang_reverse), true)
                            setLeftText(it.getString(R.string.cancel), ContextCompat.getColor(it, R.color.black_a_65)) {
                                dismissAllowingStateLoss()
                            }
                            setRightText(it.getString(R.string.common_confirm), ContextCompat.getColor(it, R.color.blue)) {
                                // Dismiss first, then apply the language and leave this screen.
                                dismissAllowingStateLoss()
                                viewModel.changeLang(position)
                                activity?.back()
                            }
                            setContent(it.getString(R.string.login_change_lang_restart_app), true)
                        }
                        configDialog?.show(childFragmentManager, TAG_CHANGE_LANG_DIALOG)
                    }
                }
            }
        }
        binding.rvContent.apply {
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = this@ChangeFragment.adapter
        }
        binding.titleBar.setIvBack {
            activity?.back()
        }

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts, so the list is re-rendered from the
            // latest value on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.langInfo.collect {
                    when (it) {
                        is LoginData.LangMode -> {
                            if (viewModel.changeType == 2) {
                                showLangData(it)
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.countryInfo.collect {
                    when (it) {
                        is LoginData.CountryMode -> {
                            if (viewModel.changeType == 1) {
                                showCountryInfo(it)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showLangData(it: LoginData) {
        // Marked as selected when the item's lang contains the current one, e.g. item "en-US" with
        // current "en", so more than one row can be marked.
        val _list = (it as? LoginData.LangMode)?.data?.map { item ->
            ChangeBean(
                item.lang.contains(viewModel.mLoginParams.lang),
                item.lang_name
            )
        }
        adapter.setList(_list)
    }

    private fun showCountryInfo(it: LoginData) {
        val _list = (it as? LoginData.CountryMode)?.data?.map { item ->
            ChangeBean(
                isSelected = viewModel.mLoginParams.ccc == item.ccc,
                name = "${item.country_name} ${item.ccc}"
            )
        }
        adapter.setList(_list)
    }


    private fun changeType(changeType: Int?) {
        if (changeType == 1) {
            binding.titleBar.apply {
                setTvCenter(getString(R.string.login_change_country))
                setIvBeckIcon(R.drawable.ic_close_2)
            }
        } else if (changeType == 2) {
            binding.titleBar.apply {
                setTvCenter(getString(R.string.login_switch_language))
                setIvBeckIcon(R.drawable.ic_close_2)
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {
    }
}
