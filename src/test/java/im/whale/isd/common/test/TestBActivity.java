package im.whale.isd.common.test;

import android.os.Bundle;

import im.whale.isd.common.base.BActivity;
import im.whale.isd.common.databinding.DialogFullscreenLoadingBinding;

/** A screen of the common base class (its layout: a spinner and the text @string/loading_text). */
public class TestBActivity extends BActivity<DialogFullscreenLoadingBinding> {
    @Override
    public void init(Bundle savedInstanceState) {
        path = "test/page";
    }
}
