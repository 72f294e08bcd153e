package im.whale.alivia.login.ui

/**
 * Suspends while collecting; SelectCountryInfoCollector handles each emitted value.
 */
suspend fun PhoneLoginFragment.collectSelectCountryInfo() {
    viewModel.selectCountryInfo.collect(
        SelectCountryInfoCollector(this@collectSelectCountryInfo)
    )
}
