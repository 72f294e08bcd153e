package im.whale.alivia.login.ui

/**
 * Suspends while collecting; SelectCountryCollector handles each emitted value.
 */
suspend fun PhoneLoginFragment.collectSelectCountryInfo() {
    viewModel.selectCountryInfo.collect(
        SelectCountryCollector(this@collectSelectCountryInfo)
    )
}
