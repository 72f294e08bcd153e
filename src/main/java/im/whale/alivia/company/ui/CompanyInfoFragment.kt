/*
 * Runs the enterprise-info form. The user types a personal name and a company name, which are
 * checked as they change, and fills six picker fields through one shared bottom PopupWindow fed
 * from data held by the shared CompanyViewModel. The chosen country decides where residence
 * options come from: for code "CN" they are provinces and cities from the view model, and for any
 * other code they are an area list fetched per country and kept in countryAreas. On commit,
 * checkInfo marks every invalid field, and only if all pass are the field texts put in a map and
 * handed to the view model. Its showCompanyValid flow reports a duplicate company name back to the
 * form.
 */
package im.whale.alivia.company.ui

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import com.tellalor.base.utils.ToastUtil
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.company.bean.rsp.CompanyAreaItem
import im.whale.alivia.company.bean.rsp.CompanyAreaResp
import im.whale.alivia.company.bean.rsp.CompanyCountry
import im.whale.alivia.company.bean.rsp.NewIndustryTypeResp
import im.whale.alivia.company.mode.CompanyViewModel
import im.whale.alivia.company.ui.adapter.NewCompanyInfoAdapter
import im.whale.alivia.databinding.FragmentCompanyInfoBinding
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.http.next
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.company.utils.shareViewModels
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * 填写企业信息
 */
@WhalePage(pageName = "user_join_demo_enterprise")
@AndroidEntryPoint
class CompanyInfoFragment : Hilt_CompanyInfoFragment<FragmentCompanyInfoBinding>(),
    View.OnClickListener {
    /**
     * Obtained through shareViewModels with the "COMPANY_STORE" key. Its industryTypeInfo,
     * countryResp, provinceResp and cityResp must already be loaded before the matching picker can
     * open, since each picker toasts or returns silently when its data is null.
     */
    private val viewModel: CompanyViewModel by shareViewModels<CompanyViewModel>("COMPANY_STORE")

    /**
     * A single popup is reused for every picker. showPopupWindow replaces its content view and
     * dismiss listener each time it opens, so only one picker is shown at a time.
     */
    private val mPopupWindow: PopupWindow by lazy { PopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    /**
     * The last country picked. Its code chooses the residence source in onClick and is compared
     * against when an area reply arrives.
     */
    private var selectedCountry: CompanyCountry? = null
    /**
     * The area list for a non-CN selectedCountry. It is cleared on every country change and filled
     * only by the reply for the country still selected, so the residence picker does nothing until
     * that reply lands.
     */
    private var countryAreas: CompanyAreaResp? = null
    /**
     * Non-null only between the first and second tap of the CN residence picker. It tells the
     * shared item listener whether a tap picks a province or a city, and the dismiss listener
     * clears it so the next opening starts at provinces again.
     */
    private var selectedProvince: CompanyAreaItem? = null
    /**
     * The city picked in the CN flow. It is cleared when a different country or a non-CN area is
     * picked.
     */
    private var selectedCity: CompanyAreaItem? = null
    /**
     * The area picked in the non-CN flow. It is cleared when a different country or a CN city is
     * picked.
     */
    private var selectedArea: CompanyAreaResp.Children? = null

    /**
     * Lazy because requireContext() only works once the fragment is attached. It is first read in
     * onCreate.
     */
    private val fadeTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.fade)
    }
    private val slideRightTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.slide_right)
    }

    companion object {
        val TAG: String = CompanyInfoFragment::class.simpleName!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment slides in from the right and fades on exit. Both are set in onCreate so
        // they are in place before the fragment is shown.
        enterTransition = slideRightTransition
        exitTransition = fadeTransition
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle starts collecting each time the fragment reaches STARTED and cancels
        // below it. Only a false value acts: it shows the duplicate-name message under the company
        // field. A true value leaves the form unchanged.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showCompanyValid.collect {
                    if (!it) {
                        binding.etInputYourCompanyName.setVisibility(true)
                        binding.tvInputCompanyNameError.setVisibility(true)
                        binding.tvInputCompanyNameError.setText(R.string.login_create_enterprise_company_name_duplicate)
                    }
                }
            }
        }
        binding.tvChooseIndustryType.setOnClickListener(this)
        binding.tvChooseStaffSize.setOnClickListener(this)
        binding.tvChooseResidence.setOnClickListener(this)
        binding.tvChooseCountry.setOnClickListener(this)
        binding.tvChooseYourScene.setOnClickListener(this)
        binding.tvChooseJob.setOnClickListener(this)
        binding.btnCommit.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.etInputYourName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()
                if (string.isEmpty()) {
                    setErrorInputBackground(binding.etInputYourName, true)
                    binding.tvInputYourNameError.setVisibility(true)
                    binding.tvInputYourNameError.setText(R.string.login_create_enterprise_your_name_empty)
                } else if (!Pattern.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,15}\$", string)) {
                    setErrorInputBackground(binding.etInputYourName, true)
                    binding.tvInputYourNameError.setVisibility(true)
                    binding.tvInputYourNameError.setText(R.string.login_create_enterprise_name_format)
                } else {
                    setErrorInputBackground(binding.etInputYourName, false)
                    binding.tvInputYourNameError.setVisibility(false)
                    // While hidden, the error view is reset to the empty-name message, the same as
                    // checkInfo's valid branch.
                    binding.tvInputYourNameError.setText(R.string.login_create_enterprise_your_name_empty)
                }
            }
        })
        binding.etInputYourCompanyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()
                if (string.isEmpty()) {
                    setErrorInputBackground(binding.etInputYourCompanyName, true)
                    binding.tvInputCompanyNameError.setVisibility(true)
                    binding.tvInputCompanyNameError.setText(R.string.login_create_enterprise_your_company_name_empty)
                } else if (!Pattern.matches("^[a-zA-Z\\u4e00-\\u9fa5]{1,100}\$", string)) {
                    setErrorInputBackground(binding.etInputYourCompanyName, true)
                    binding.tvInputCompanyNameError.setVisibility(true)
                    binding.tvInputCompanyNameError.setText(R.string.login_create_enterprise_company_name_format)
                } else {
                    setErrorInputBackground(binding.etInputYourCompanyName, false)
                    binding.tvInputCompanyNameError.setVisibility(false)
                }
            }
        })
        // Picker fields are TextViews filled only by popup taps. These watchers flip their error
        // state whenever the text changes, including when a country change clears the residence.
        setTextChangeListener(binding.tvChooseIndustryType, binding.tvIndustryNameError)
        setTextChangeListener(binding.tvChooseStaffSize, binding.tvStaffSizeError)
        setTextChangeListener(binding.tvChooseJob, binding.tvJobError)
        setTextChangeListener(binding.tvChooseResidence, binding.tvResidenceError)
        setTextChangeListener(binding.tvChooseCountry, binding.tvChooseCountryError)
        setTextChangeListener(binding.tvChooseYourScene, binding.tvYourSceneError)

        // Opens the keyboard on the name field. showPopupWindow hides it again before any picker
        // opens.
        KeyboardUtils.showSoftInput(binding.etInputYourName)
    }

    /**
     * Generic over the option type T. The caller's adapterCallBack builds the adapter and holds
     * all selection logic. This method only sets the title from typeInfo.key, wires up the list
     * and the close icon, and shows the shared popup at the bottom of the decor view. An unknown
     * key leaves the title empty.
     */
    private fun <T> showPopupWindow(
        typeInfo: NewIndustryTypeResp.NewTypeInfo<T>,
        adapterCallBack: (NewIndustryTypeResp.NewTypeInfo<T>) -> NewCompanyInfoAdapter<T>
    ) {
        // The keyboard is hidden first so it does not cover the popup. SOFT_INPUT_ADJUST_NOTHING
        // below keeps the window from resizing while the popup is up.
        KeyboardUtils.hideSoftInput(requireActivity())
        val contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_company_choose_type_layout, null)
        contentView.findViewById<TextView>(R.id.tv_title)!!.text = when (typeInfo.key) {
            "industry" -> getString(R.string.login_create_enterprise_your_type_empty)
            "area" -> getString(R.string.login_create_enterprise_your_region_empty)
            "staffCount" -> getString(R.string.login_create_enterprise_your_number_empty)
            "scene" -> getString(R.string.login_create_enterprise_your_scene_empty)
            "new_industry" -> getString(R.string.login_create_enterprise_your_type_empty)
            "new_job" -> getString(R.string.login_create_enterprise_your_position_empty)
            "country" -> getString(R.string.login_create_enterprise_your_country_empty)
            else -> ""
        }
        val rvContainer = contentView.findViewById<RecyclerView>(R.id.list)!!
        contentView.findViewById<ImageView>(R.id.iv_dismiss)!!
            .setOnClickListener { mPopupWindow.dismiss() }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvContainer.layoutManager = layoutManager
        // The callback runs after the RecyclerView has its layout manager but before the popup is
        // shown, so the adapter's first list is already set when the popup appears.
        val adapter = adapterCallBack.invoke(typeInfo)
        rvContainer.adapter = adapter
        with(mPopupWindow) {
            this.contentView = contentView
            width = RelativeLayout.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Focusable with outside touches enabled, so a tap outside or the back key closes the
            // popup and fires the dismiss listener.
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        }
        val r = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(r)
        mPopupWindow.showAtLocation(
            requireActivity().window.decorView,
            Gravity.BOTTOM, 0, 0
        )
        // The mask shows while the popup is up. The dismiss listener hides it and clears
        // selectedProvince, however the popup was closed.
        binding.vChooseMask.visibility = View.VISIBLE
        mPopupWindow.setOnDismissListener {
            selectedProvince = null
            binding.vChooseMask.visibility = View.GONE
        }
    }

    /**
     * Every field's clicks come here. v is the tapped field, and each picker branch writes the
     * chosen label back into v itself.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.tvChooseIndustryType.id -> {
                val newTypeInfo = viewModel.industryTypeInfo?.newIndustry
                newTypeInfo?.let {
                    showPopupWindow(it) {
                        val options = it.options
                        // newIndustry options form a flat list linked by parent_id, and the roots
                        // have parent_id -1. The popup opens on the roots only.
                        val list = it.options.filter { it.parent_id == -1 }
                        val adapter = NewCompanyInfoAdapter<NewIndustryTypeResp.NewIndustry>(
                            mapKey = {
                                it.name
                            })
                        adapter.setList(list)
                        adapter.setItemClickListener {
                            // A tap on an item that has children swaps the list to those children;
                            // a tap on a leaf writes its name and closes. For example, tapping
                            // root id 5 shows the options with parent_id 5, and tapping one of
                            // those with no children fills the field.
                            val toList = options.filter { child -> child.parent_id == it.id }
                            if (toList.isEmpty()) {
                                (v as? TextView)?.text = it.name
                                mPopupWindow.dismiss()
                            } else {
                                adapter.setList(toList)
                            }
                        }
                        adapter
                    }
                }
            }

            binding.tvChooseStaffSize.id,
            binding.tvChooseJob.id,
            binding.tvChooseYourScene.id,
                -> {
                // Staff size, job and scene are flat string lists from industryTypeInfo. If
                // industryTypeInfo is missing, a toast is shown instead of the popup.
                val industryTypeInfo = viewModel.industryTypeInfo
                if (industryTypeInfo == null) {
                    ToastUtil.toastMsg("资源丢失")
                    return
                }
                var typeInfo: NewIndustryTypeResp.NewTypeInfo<String>? = null
                // v is non-null here because its id matched one of the three cases above.
                when (v!!.id) {
                    binding.tvChooseStaffSize.id -> {
                        typeInfo = industryTypeInfo.staffCount
                    }
                    binding.tvChooseYourScene.id -> {
                        typeInfo = industryTypeInfo.scene
                    }
                    binding.tvChooseJob.id -> {
                        typeInfo = industryTypeInfo.job
                    }
                }
                typeInfo?.let {
                    showPopupWindow(it)
                    {
                        // Each string is shown as it is, and the tapped string becomes the field
                        // text.
                        val adapter = NewCompanyInfoAdapter<String>(mapKey = { it })
                        adapter.setList(it.options)
                        adapter.setItemClickListener {
                            when (v.id) {
                                binding.tvChooseStaffSize.id, binding.tvChooseJob.id, binding.tvChooseYourScene.id -> {
                                    (v as? TextView)?.text = it
                                }
                            }

                            mPopupWindow.dismiss()
                        }
                        adapter
                    }
                }
            }

            binding.tvChooseCountry.id -> {
                // No popup opens until the country list is loaded. typeInfo carries only the
                // "country" key for the title; the country list goes straight to the adapter.
                val countries = viewModel.countryResp ?: return
                val typeInfo = NewIndustryTypeResp.NewTypeInfo<CompanyCountry>(
                    key = "country"
                )
                showPopupWindow(
                    typeInfo = typeInfo,
                )
                {
                    val adapter = NewCompanyInfoAdapter<CompanyCountry>(mapKey = { getDisplayName(it) })
                    adapter.setList(countries)
                    adapter.setItemClickListener {
                        // Tapping the current country again only closes the popup, so the
                        // residence and any fetched areas stay. A different country clears
                        // countryAreas, the residence text and the chosen area and city. CN needs
                        // no fetch, since its provinces come from the view model; any other code
                        // starts a request.
                        if (selectedCountry?.code != it.code) {
                            selectedCountry = it
                            countryAreas = null
                            if (it.code != "CN") {
                                // The code is captured so the reply can be compared with the
                                // selection at reply time. If country A is picked and then country
                                // B before A's reply lands, A's reply is dropped.
                                val requestedCode = it.code
                                lifecycleScope.launch {
                                    viewModel.requestCountryArea(requestedCode)
                                        .next { resp ->
                                            // countryAreas stays null from the switch above until
                                            // the callback for the still-selected country stores
                                            // the response.
                                            viewModel.setLoadingEvent(false)
                                            // Loading is turned off for every reply, including one
                                            // that is then dropped.
                                            if (selectedCountry?.code == requestedCode) {
                                                countryAreas = resp
                                            }
                                        }
                                }
                            }
                            (v as? TextView)?.text = getDisplayName(it)
                            // Clearing the residence text also fires its watcher, which marks that
                            // field as in error until a new residence is picked.
                            binding.tvChooseResidence.text = ""
                            selectedArea = null
                            selectedCity = null
                        }
                        mPopupWindow.dismiss()
                    }
                    adapter
                }
            }

            binding.tvChooseResidence.id -> {
                // Residence depends on the country, so with no country picked the user gets a
                // toast and no popup.
                val selectedCountry = selectedCountry
                if (selectedCountry == null) {
                    ToastUtil.toastMsg(R.string.login_create_enterprise_please_select_country)
                    return
                }
                if (selectedCountry.code == "CN") {
                    // CN uses a two-step pick in one popup. The first tap stores selectedProvince
                    // and replaces the list with the cities whose provinceCode equals that
                    // province's code. The second tap is taken as the city.
                    val provinces = viewModel.provinceResp ?: return
                    val typeInfo = NewIndustryTypeResp.NewTypeInfo<CompanyAreaItem>(
                        key = "area"
                    )
                    showPopupWindow(
                        typeInfo = typeInfo,
                    )
                    {
                        val adapter = NewCompanyInfoAdapter<CompanyAreaItem>(mapKey = { getDisplayName(it) })
                        adapter.setList(provinces)
                        adapter.setItemClickListener {
                            // If cities are not loaded, taps do nothing and the popup stays open.
                            val cities = viewModel.cityResp ?: return@setItemClickListener
                            if (selectedProvince == null) {
                                selectedProvince = it
                                val city = cities.filter { city ->
                                    city.provinceCode == it.code
                                }
                                adapter.setList(city)
                            } else {
                                selectedCity = it
                                selectedArea = null
                                // The label is "Province/City" in the app language, or only the
                                // city when the province name is empty.
                                val provinceName = selectedProvince?.let { it1 -> getDisplayName(it1) }
                                if (provinceName.isNullOrEmpty()) {
                                    (v as? TextView)?.text = getDisplayName(it)
                                } else {
                                    (v as? TextView)?.text = "$provinceName/${getDisplayName(it)}"
                                }
                                mPopupWindow.dismiss()
                            }
                        }
                        adapter
                    }
                } else {
                    // Non-CN residence needs the fetched areas. Until the reply for the selected
                    // country arrives, or if it has no children, tapping does nothing.
                    val countryAreas = countryAreas ?: return
                    val area = countryAreas.children ?: return
                    val typeInfo = NewIndustryTypeResp.NewTypeInfo<CompanyAreaResp.Children>(
                        key = "area"
                    )
                    showPopupWindow(
                        typeInfo = typeInfo,
                    )
                    {
                        val adapter = NewCompanyInfoAdapter<CompanyAreaResp.Children>(mapKey = { getDisplayName(it) })
                        adapter.setList(area)
                        adapter.setItemClickListener {
                            // Areas form a single level, so one tap sets the label and closes the
                            // popup.
                            selectedArea = it
                            selectedCity = null
                            (v as? TextView)?.text = getDisplayName(it)
                            mPopupWindow.dismiss()

                        }
                        adapter
                    }
                }
            }

            binding.ivBack.id -> {
                requireActivity().onBackPressed()
            }

            binding.btnCommit.id -> {
                // Nothing is sent unless every field passes checkInfo.
                if (checkInfo()) {
                    val map = mutableMapOf<String, String>()
                    map["name"] = binding.etInputYourName.text.toString()
                    map["industry"] = binding.tvChooseIndustryType.text.toString()
                    map["staffCount"] = binding.tvChooseStaffSize.text.toString()
                    // Scene is sent as a one-element JSON-style array string, so scene text Retail
                    // becomes ["Retail"]. The other values are the raw field texts.
                    map["scene"] = """["${binding.tvChooseYourScene.text}"]"""
                    map["job"] = binding.tvChooseJob.text.toString()
                    val companyName = binding.etInputYourCompanyName.text.toString()
                    map["company"] = companyName
                    // For CN this is the "Province/City" label built by the residence picker.
                    map["area"] = binding.tvChooseResidence.text.toString()
                    map["country"] = binding.tvChooseCountry.text.toString()
                    // The company name is also passed on its own. A false value on
                    // showCompanyValid, collected in onViewCreated, shows the duplicate-name
                    // message.
                    viewModel.requestCheckCompanyNameAndSubmit(companyName, map)
                }
            }
        }
    }

    /**
     * 检查信息完整性
     */
    private fun checkInfo(): Boolean {
        // Checks all eight fields without stopping at the first failure, so every error shows at
        // once. info only ever changes from true to false, so the result is true only when every
        // field passed.
        var info = true
        val views = listOf(
            binding.etInputYourName,
            binding.etInputYourCompanyName,
            binding.tvChooseYourScene,
            binding.tvChooseIndustryType,
            binding.tvChooseStaffSize,
            binding.tvChooseJob,
            binding.tvChooseResidence,
            binding.tvChooseCountry
        )
        views.forEach {
            // Pairs each field with its own error TextView. The two text inputs get the same regex
            // checks as their live watchers, and the six pickers only need non-empty text.
            var errorView = when {
                it.id == binding.etInputYourName.id -> {
                    binding.tvInputYourNameError
                }
                it.id == binding.etInputYourCompanyName.id -> {
                    binding.tvInputCompanyNameError
                }
                it.id == binding.tvChooseJob.id -> {
                    binding.tvJobError
                }
                it.id == binding.tvChooseResidence.id -> {
                    binding.tvResidenceError
                }
                it.id == binding.tvChooseCountry.id -> {
                    binding.tvChooseCountryError
                }
                it.id == binding.tvChooseIndustryType.id -> {
                    binding.tvIndustryNameError
                }
                it.id == binding.tvChooseStaffSize.id -> {
                    binding.tvStaffSizeError
                }
                it.id == binding.tvChooseYourScene.id -> {
                    binding.tvYourSceneError
                }
                else -> {
                    TextView(activity)
                }
            }

            if (it.id == binding.etInputYourName.id) {
                val string = it.text.toString()
                if (string.isEmpty()) {
                    info = false
                    setErrorInputBackground(it, true)
                    errorView.setVisibility(true)
                    errorView.setText(R.string.login_create_enterprise_your_name_empty)
                } else if (!Pattern.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{2,15}\$", string)) {
                    info = false
                    setErrorInputBackground(it, true)
                    errorView.setVisibility(true)
                    errorView.setText(R.string.login_create_enterprise_name_format)
                } else {
                    setErrorInputBackground(it, false)
                    errorView.setVisibility(false)
                    errorView.setText(R.string.login_create_enterprise_your_name_empty)
                }
            } else if (it.id == binding.etInputYourCompanyName.id) {
                val string = it.text.toString()
                if (string.isEmpty()) {
                    info = false
                    setErrorInputBackground(it, true)
                    errorView.setVisibility(true)
                    errorView.setText(R.string.login_create_enterprise_your_company_name_empty)
                } else if (!Pattern.matches("^[a-zA-Z\\u4e00-\\u9fa5]{1,100}\$", string)) {
                    info = false
                    setErrorInputBackground(it, true)
                    errorView.setVisibility(true)
                    errorView.setText(R.string.login_create_enterprise_company_name_format)
                } else {
                    setErrorInputBackground(it, false)
                    errorView.setVisibility(false)
                    errorView.setText(R.string.login_create_enterprise_your_company_name_empty)
                }
            } else {
                if (TextUtils.isEmpty(it.text)) {
                    info = false
                    setErrorInputBackground(it, true)
                    errorView.setVisibility(true)

                    // Empty pickers also get a spring animation on both the field and its error
                    // view, which the live watchers never add.
                    it.startSpringAnimation()
                    errorView.startSpringAnimation()
                } else {
                    setErrorInputBackground(it, false)
                    errorView.setVisibility(false)
                }
            }
        }

        return info
    }

    /**
     * Picks the name by app language: English and Japanese have their own fields, and every other
     * language uses chName. The two overloads below follow the same rule for area items.
     */
    private fun getDisplayName(country: CompanyCountry): String {
        return when (MultiLanguages.getAppLanguageEnum(context)) {
            MultiLanguages.SupportLanguage.ENGLISH -> country.enName
            MultiLanguages.SupportLanguage.JAPANESE -> country.jpName
            else -> country.chName
        }
    }

    private fun getDisplayName(item: CompanyAreaItem): String {
        return when (MultiLanguages.getAppLanguageEnum(context)) {
            MultiLanguages.SupportLanguage.ENGLISH -> item.enName
            MultiLanguages.SupportLanguage.JAPANESE -> item.jpName
            else -> item.chName
        }
    }

    private fun getDisplayName(item: CompanyAreaResp.Children): String {
        return when (MultiLanguages.getAppLanguageEnum(context)) {
            MultiLanguages.SupportLanguage.ENGLISH -> item.enName
            MultiLanguages.SupportLanguage.JAPANESE -> item.jpName
            else -> item.chName
        }
    }

    /**
     * Only swaps the background drawable. Each caller handles the error text and its visibility.
     */
    private fun setErrorInputBackground(view: View, error: Boolean) {
        if (error) {
            view.setBackgroundResource(R.drawable.bg_company_info_input_error)
        } else {
            view.setBackgroundResource(R.drawable.bg_company_info_code_et)
        }
    }

    /**
     * 设置监听事件
     */
    private fun setTextChangeListener(tv: TextView, errorText: TextView) {
        // Unlike the two name watchers, this one only flips the background and the error view's
        // visibility. It leaves the error text as it was.
        tv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    setErrorInputBackground(tv, true)
                    errorText.setVisibility(true)
                } else {
                    setErrorInputBackground(tv, false)
                    errorText.setVisibility(false)
                }
            }
        })
    }
}
