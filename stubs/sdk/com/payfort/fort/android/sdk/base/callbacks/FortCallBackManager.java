// Stand-in for the PayFort FORT SDK's FortCallBackManager (not served here). The stand-in FortSdk
// opens no payment screen, so no activity result is ever its own.
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

public class FortCallBackManager {

    public static class Factory {
        public static FortCallBackManager create() {
            return new FortCallBackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
